/*
 * Base for screens whose options menu has one item that leads back to MainActivity; subclasses
 * inherit both menu callbacks.
 */
package cc.inc.calculator.voice;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

/**
 * A screen whose menu only leads back to the calculator.
 */
public abstract class ActivityCommonMenu extends Activity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.common, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.go_to_main) {
            finish();
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP drops any screens above an existing MainActivity instead of stacking a new
            // one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // True for every item, so the selection counts as handled.
        return true;
    }
}
