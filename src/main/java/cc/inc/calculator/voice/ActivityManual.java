/*
 * Shows the activity_manual layout under the shared back-to-calculator menu.
 */
package cc.inc.calculator.voice;

import android.os.Bundle;

/**
 * Shows the manual.
 */
public class ActivityManual extends ActivityCommonMenu {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual);
    }
}
