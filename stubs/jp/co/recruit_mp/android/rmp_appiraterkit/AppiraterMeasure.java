/*
 * Stand-in for the rating-prompt library, which no registry serves: it counts the app's launches
 * in preferences of its own and gives the count that the last launch reached.
 */
package jp.co.recruit_mp.android.rmp_appiraterkit;

import android.content.Context;
import android.content.SharedPreferences;

public class AppiraterMeasure {

    private static final String PREFERENCES = "appirater_measure";
    private static final String LAUNCH_COUNT = "launch_count";

    private static Result lastResult;

    /**
     * What one launch measured.
     */
    public static class Result {
        private final long appLaunchCount;

        Result(long appLaunchCount) {
            this.appLaunchCount = appLaunchCount;
        }

        public long getAppLaunchCount() {
            return appLaunchCount;
        }
    }

    public static void appLaunched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        long count = prefs.getLong(LAUNCH_COUNT, 0) + 1;
        prefs.edit().putLong(LAUNCH_COUNT, count).commit();
        lastResult = new Result(count);
    }

    /**
     * The last launch's result, or null before the first.
     */
    public static Result getLastAppLaunchedResult() {
        return lastResult;
    }
}
