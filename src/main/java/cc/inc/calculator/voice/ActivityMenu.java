package cc.inc.calculator.voice;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen; the calculator rereads the settings when it comes back.
 */
public class ActivityMenu extends PreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
