package cc.inc.calculator.voice;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: starts the app as Android does, saves a screenshot of the calculator to
 * target/calculator.png and prints the number on its display. Run it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On its first launch MainActivity stores the locale's symbols and restarts itself.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (restart != null) {
            activity = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        }
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/calculator.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Display: " + ((TextView) activity.findViewById(R.id.textview_input)).getText());
        System.out.println("Screenshot: target/calculator.png");
    }
}
