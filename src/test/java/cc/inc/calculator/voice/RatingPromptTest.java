/*
 * Checks the rating prompt that MainActivity shows at launch, using the launch counter of the
 * rating library's AppiraterMeasure. launch() builds the activity and returns the dialog only if
 * it is showing, while launchedUpTo() moves the counter forward without building the activity, so
 * a test can reach launch 87 or 187 cheaply. Each press clears earlier started intents, clicks a
 * button found by its label, and checks that the dialog closed. The outcome is then read from the
 * evaluated, open_dialog and 5evaluated flags in the "Settings" preferences.
 */
package cc.inc.calculator.voice;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jp.co.recruit_mp.android.rmp_appiraterkit.AppiraterMeasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rating prompt: the 88th launch of each hundred asks; its buttons set the "Settings" flags. */
@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {

    /**
     * The store page both rate-again buttons must open.
     */
    private static final String STORE_PAGE = "market://details?id=cc.inc.calculator.voice";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the prompt's buttons write to; tests read it after each press.
     */
    private final SharedPreferences flags = app.getSharedPreferences("Settings", Context.MODE_PRIVATE);

    /** The app as Android starts it: two launches, the first restarting for the locale's symbols. */
    @Before
    public void startApp() {
        // Each setup counts as one launch, so every test starts with the counter at 2.
        launch();
        launch();
    }

    /** Launches the calculator; returns the dialog it shows, or null. */
    private Dialog launch() {
        // Clears any dialog from an earlier launch, so a stale dialog is never returned.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was created but is no longer showing counts as no prompt.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Counts launches up to the given number without starting the calculator. */
    private void launchedUpTo(long count) {
        // Each appLaunched call adds one launch, so the loop stops with the counter exactly at
        // count; the next launch() is therefore count + 1.
        while (AppiraterMeasure.getLastAppLaunchedResult().getAppLaunchCount() < count) {
            AppiraterMeasure.appLaunched(app);
        }
    }

    private void press(Dialog dialog, int button) {
        // Clearing the queue ensures assertOpened sees only the intent from this press.
        shadowOf(app).clearNextStartedActivities();
        // The button is found by its label text; if none matches, the result is null and the click
        // throws, failing the test.
        buttonIn(dialog.getWindow().getDecorView(), app.getString(button)).performClick();
        assertFalse(dialog.isShowing());
    }

    private View buttonIn(View root, String text) {
        // Depth-first search: the root is checked first, then each child in turn until a match is
        // found.
        View found = root instanceof Button && text.equals(((Button) root).getText().toString()) ? root : null;
        for (int i = 0; found == null && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found = buttonIn(((ViewGroup) root).getChildAt(i), text);
        }
        return found;
    }

    private void assertTitle(int title, Dialog dialog) {
        assertEquals(app.getString(title), shadowOf(dialog).getTitle().toString());
    }

    private void assertOpened(String page) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(page, intent.getDataString());
    }

    @Test
    public void the88thLaunchAsksForARatingThenForFiveStars() {
        launchedUpTo(86);
        // Launch 87 shows nothing, and the next launch, 88, shows the prompt.
        assertNull(launch());
        Dialog dialog = launch();
        assertEquals(88, AppiraterMeasure.getLastAppLaunchedResult().getAppLaunchCount());
        assertTitle(R.string.rate_dialog_title, dialog);

        press(dialog, R.string.rate_dialog_rate_now);
        assertOpened(STORE_PAGE);
        // Rate now sets both evaluated and open_dialog.
        assertTrue(flags.getBoolean("evaluated", false) && flags.getBoolean("open_dialog", false));

        // Rated: the next launch asks about five stars; "rate it again" opens the store once more.
        dialog = launch();
        assertTitle(R.string.rate_dialog_thanks_title, dialog);
        press(dialog, R.string.rate_dialog_thanks_more);
        assertOpened(STORE_PAGE);
        // Asking to rate again clears open_dialog and leaves 5evaluated false, so the following
        // launch asks nothing.
        assertFalse(flags.getBoolean("open_dialog", true) || flags.getBoolean("5evaluated", false));
        assertNull(launch());

        // The 188th launch asks again; "yes, five stars" ends the prompts for good.
        launchedUpTo(187);
        // Because evaluated is set, this launch shows the five-star question, not the first
        // prompt.
        dialog = launch();
        assertTitle(R.string.rate_dialog_thanks_title, dialog);
        press(dialog, R.string.rate_dialog_thanks_rated);
        assertTrue(flags.getBoolean("5evaluated", false));
        // Once 5evaluated is set, even launch 288 asks nothing.
        launchedUpTo(287);
        assertNull(launch());
    }

    @Test
    public void reportBugsAndLaterPutThePromptOffUntilThe188thLaunch() {
        launchedUpTo(87);
        // Launch 88 shows the prompt, and reporting bugs answers it.
        press(launch(), R.string.rate_dialog_report_bugs);
        // Reporting bugs opens the report page in a browser.
        assertOpened("http://app-maker.example/wordpress/androidreport/");
        // Reporting clears open_dialog and does not mark the app as rated.
        assertFalse(flags.getBoolean("open_dialog", true) || flags.getBoolean("evaluated", false));
        assertNull(launch());

        launchedUpTo(186);
        assertNull(launch());
        // Launch 188 asks again with the first prompt, because evaluated is still false.
        Dialog dialog = launch();
        assertTitle(R.string.rate_dialog_title, dialog);
        press(dialog, R.string.rate_dialog_later);
        // Later leaves the same flags as reporting bugs.
        assertFalse(flags.getBoolean("open_dialog", true) || flags.getBoolean("evaluated", false));
        assertNull(launch());
    }
}
