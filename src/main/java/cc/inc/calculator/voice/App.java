package cc.inc.calculator.voice;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * The application: gives every class the app's context and the screen's size.
 */
public class App extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // The zip that the list screen mails lies beside the CSV folder, not in it.
        Constant.FILE_ZIP = getExternalFilesDir(null) + File.separator + "Calculator.zip";
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The screen's diagonal in inches.
     */
    public static double getSizeByInch() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        double width = metrics.widthPixels / metrics.xdpi;
        double height = metrics.heightPixels / metrics.ydpi;
        return Math.sqrt(width * width + height * height);
    }
}
