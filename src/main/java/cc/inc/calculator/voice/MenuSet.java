/*
 * Starts or cancels a device vibration through the system Vibrator service, depending on a flag.
 */
package cc.inc.calculator.voice;

import android.content.Context;
import android.os.Vibrator;

/**
 * This is utility class for setting properties
 */
public class MenuSet {

    private static Vibrator vib;

    /**
     * This method is for setting vibration
     */
    public static void vibrateSetAction (boolean vibrate , int min) {

        AppCalcLog.d("vibrate:" + String.valueOf(vibrate));
        AppCalcLog.d("min:" + String.valueOf(min));
        // The service is looked up again on every call, replacing the field each time.
        vib = (Vibrator) App.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if(vibrate) {
            // The int is widened to the long duration that Vibrator.vibrate takes, in
            // milliseconds.
            vib.vibrate(min);
            AppCalcLog.d("vibration -ON");
        } else {
            vib.cancel();
            AppCalcLog.d("vibration -OFF");
        }
    }
}
