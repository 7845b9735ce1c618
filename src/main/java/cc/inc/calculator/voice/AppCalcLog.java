package cc.inc.calculator.voice;

import android.util.Log;

/**
 * The app's log, one tag for every class.
 */
public class AppCalcLog {

    private static final String TAG = "VoiceCalculator";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
