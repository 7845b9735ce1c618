/*
 * Drives the screens that the calculator's menu opens, using Robolectric. Each test starts
 * MainActivity through its first-launch restart, picks a menu item, builds the activity that the
 * resulting intent names, and checks what that screen shows or stores. Default shared preferences
 * carry settings and purchase state from one screen to another. backTo then resumes the paused
 * calculator to learn whether it recreated itself. Two shadows change outside behaviour: one makes
 * the billing client report a paid purchase, and one makes the banner record its lifecycle calls
 * in a static list.
 */
package cc.inc.calculator.voice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextView;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import billing.PurchaseClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens that the calculator's menu opens, and the ad area. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The Robolectric application for the current test. Its shadow queues the activities that get
     * started, and nextStarted reads that queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The billing service answering paid: test code only. */
    @Implements(PurchaseClient.class)
    public static class ShadowPaidPurchaseClient {
        /**
         * Replaces purchase so the listener hears the answer at once, without any billing
         * connection. It applies only to the test whose Config names this shadow.
         */
        @Implementation
        protected void purchase(Activity activity, String productId, PurchaseClient.Listener listener) {
            // Answering true is what leads the billing screen to show billing_paid in the paid
            // test.
            listener.onPurchaseResult(true);
        }
    }

    /** Records the lifecycle calls that reach the banner. */
    @Implements(AdView.class)
    public static class ShadowRecordingAdView extends ShadowTextView {
        /**
         * Static, so the test can read the calls without reaching the shadow instance that
         * Robolectric creates. The test clears it just before the lifecycle run it compares.
         */
        static final List<String> calls = new ArrayList<>();

        /**
         * These overrides only record the method's name and skip the ad SDK's own code, so the
         * test compares the calls and their order.
         */
        @Implementation protected void pause() { calls.add("pause"); }

        @Implementation protected void resume() { calls.add("resume"); }

        @Implementation protected void destroy() { calls.add("destroy"); }
    }

    /** Starts the app as Android does: the first launch stores the locale's symbols and restarts. */
    private ActivityController<MainActivity> startApp() {
        // The first controller is dropped. The instance that is returned is built from the intent
        // the first launch started, so callers pause and resume the calculator a user would see.
        Robolectric.buildActivity(MainActivity.class).setup();
        return Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();
    }

    private Intent nextStarted() {
        // Removes and returns the oldest activity start not yet read, so each call uses up one
        // start. It returns null when nothing is queued.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Picks an item of the activity's options menu and returns the intent it starts. */
    private Intent choose(Activity activity, int itemId) {
        // The shadow's clickMenuItem runs the activity's item handling for that id, as a tap on
        // the options menu would.
        shadowOf(activity).clickMenuItem(itemId);
        return nextStarted();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails early, before building anything, when the intent names a different screen than the
        // caller expects.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup runs the lifecycle through to resume, so the returned screen has created its
        // views.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Comes back to the calculator; returns the new instance if it recreated itself, else null. */
    private MainActivity backTo(ActivityController<MainActivity> main) {
        // If resuming makes the calculator finish, the intent it started on its way out is opened
        // as the new instance. Otherwise null tells the caller it carried on as it was.
        main.resume();
        return main.get().isFinishing() ? open(MainActivity.class, nextStarted()) : null;
    }

    private Menu optionsMenu(Activity activity) {
        // A PopupMenu supplies a real Menu to fill, so the test can look up the items the activity
        // adds without showing any menu.
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private View adArea(Activity activity) {
        // layout_ad holds the banner. Tests check its visibility and its first child.
        return activity.findViewById(R.id.layout_ad);
    }

    /** The calculator and the list and grand total screens that it opens: the screens with ads. */
    private Activity[] screensWithAds(MainActivity main) {
        // Both screens are opened through main's own menu. Each one is built with whatever
        // preferences are stored at the moment of the call.
        return new Activity[] {main, open(ActivityCalcList.class, choose(main, R.id.menu_list)),
                open(ActivityGrandTotal.class, choose(main, R.id.menu_gt))};
    }

    private <T extends View> T find(View root, Class<T> type) {
        // A depth-first search. It returns root itself if root has the type; otherwise it returns
        // the first match among the children in order. The loop condition stops at the first child
        // subtree that yields a match, and null comes back when there is none.
        T found = type.isInstance(root) ? type.cast(root) : null;
        for (int i = 0; found == null && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found = find(((ViewGroup) root).getChildAt(i), type);
        }
        return found;
    }

    @Test
    public void settingsChangedInTheMenuRecreateTheCalculatorWithThem() {
        ActivityController<MainActivity> main = startApp();
        ActivityMenu menu = open(ActivityMenu.class, choose(main.get(), R.id.menu_set));
        // Pausing the calculator while the settings screen is open makes the later resume in
        // backTo a real return to it.
        main.pause();
        // The settings screen stores its defaults; they are the calculator's, so nothing changes.
        assertNull(backTo(main));

        // Paused again before the values change, so the next resume compares against the new ones.
        main.pause();
        ((ListPreference) menu.findPreference("background_color_preference")).setValue("red");
        ((ListPreference) menu.findPreference("font_preference")).setValue("serif_bold");
        // The red background and the bold serif font differ from what the calculator was created
        // with, so here it must recreate itself.
        MainActivity again = backTo(main);

        assertNotNull(again);
        View screen = again.findViewById(R.id.linear_layout_activity_main);
        // The stored value red must map to CalcColor.RED, whose background string is parsed into
        // the int colour the screen's drawable holds.
        assertEquals(Color.parseColor(CalcColor.RED.getValueBackground()),
                ((ColorDrawable) screen.getBackground()).getColor());
        Typeface keys = ((TextView) again.findViewById(R.id.seven)).getTypeface();
        // Both the serif family and the bold style are checked, so serif_bold has to give a bold
        // serif face.
        assertEquals(Typeface.create(Typeface.SERIF, Typeface.BOLD), keys);
        assertEquals(Typeface.BOLD, keys.getStyle());
    }

    @Test
    public void intSettingIsChosenOnASeekBarAndStoredAsInt() {
        ActivityController<MainActivity> main = startApp();
        ActivityMenu menu = open(ActivityMenu.class, choose(main.get(), R.id.menu_set));
        main.pause();

        // 0 is where the bar starts before anything is stored. Pressing OK then writes 30.
        assertEquals(0, chooseOnSeekBar(menu, "corner_radius", 30, DialogInterface.BUTTON_POSITIVE));
        // The default of -1 makes a missing key fail the check, and it cannot be mistaken for a
        // stored 0.
        assertEquals(30, prefs().getInt("corner_radius", -1));
        // Cancelling keeps the stored value, and the bar opens on it.
        assertEquals(30, chooseOnSeekBar(menu, "corner_radius", 10, DialogInterface.BUTTON_NEGATIVE));
        assertEquals(30, prefs().getInt("corner_radius", -1));

        // The stored radius of 30 differs from the one the calculator started with, so coming back
        // recreates it.
        assertNotNull(backTo(main));
    }

    /** Taps the setting's row, moves the bar in its dialog and presses a button; returns where the bar began. */
    private int chooseOnSeekBar(ActivityMenu menu, String key, int progress, int button) {
        // The root adapter lists the screen's rows in display order. position ends on the row
        // whose item is the preference itself, and the key must be on the screen because the loop
        // has no bound of its own.
        ListAdapter rows = menu.getPreferenceScreen().getRootAdapter();
        int position = 0;
        while (rows.getItem(position) != menu.findPreference(key)) {
            position++;
        }
        // Clicking the row with a null view is enough to open the preference's dialog.
        menu.getListView().performItemClick(null, position, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The bar has no id to look up here, so find searches the dialog's view tree for it.
        SeekBar bar = find(dialog.getWindow().getDecorView(), SeekBar.class);
        int start = bar.getProgress();
        bar.setProgress(progress);
        dialog.getButton(button).performClick();
        // Runs the work the button click posted to the main looper, so it finishes before the
        // caller reads the stored value.
        shadowOf(Looper.getMainLooper()).idle();
        return start;
    }

    @Test
    public void manualShowsTheManualAndLeadsBackToTheCalculator() {
        ActivityManual manual = open(ActivityManual.class, choose(startApp().get(), R.id.menu_manual));

        // The manual's text is read from the first TextView inside its content view.
        String shown = find(manual.findViewById(android.R.id.content), TextView.class).getText().toString();
        for (String topic : new String[] {"Keys", "Memory", "Tax", "Rate", "Lists", "Widgets"}) {
            // Each topic must be followed by a line break, so a topic name that appears only
            // inside a sentence does not count.
            assertTrue(topic, shown.contains(topic + "\n"));
        }
        // The manual's own go_to_main item both finishes the manual and starts the calculator.
        Intent back = choose(manual, R.id.go_to_main);
        assertTrue(manual.isFinishing());
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP brings back the calculator already in the task, instead of
        // stacking a new one above the manual.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /** Buys the ad removal from the calculator's menu; returns the calculator as it comes back. */
    private MainActivity buyAdRemoval(ActivityController<MainActivity> main, int answer) {
        ActivityBilling billing = open(ActivityBilling.class, choose(main.get(), R.id.menu_ad_removal));
        main.pause();
        // The button asks PurchaseClient to buy. Which answer comes back depends on whether the
        // test installs ShadowPaidPurchaseClient.
        billing.findViewById(R.id.billing_button).performClick();
        assertEquals(app.getString(answer), ((TextView) billing.findViewById(R.id.billing_result)).getText().toString());
        MainActivity again = backTo(main);
        // When the calculator was not recreated, the same instance is returned, so callers compare
        // identity to tell the two cases apart.
        return again == null ? main.get() : again;
    }

    private Menu listMenu(MainActivity main) {
        // Each call opens a new list screen from main's menu and fills that screen's options menu.
        return optionsMenu(open(ActivityCalcList.class, choose(main, R.id.menu_list)));
    }

    @Test
    public void unpaidPurchaseKeepsTheAdsAndTheListWithoutSearch() {
        ActivityController<MainActivity> main = startApp();
        MainActivity back = buyAdRemoval(main, R.string.billing_unpaid);

        // An unpaid purchase stores nothing, so the calculator is not recreated.
        assertSame(main.get(), back);
        // contains is used so that neither key may be written at all, not even as true.
        assertFalse(prefs().contains("prefs_adView") || prefs().contains("prefs_search"));
        assertEquals(View.VISIBLE, adArea(back).getVisibility());
        assertNull(listMenu(back).findItem(R.id.action_search));
    }

    @Test
    @Config(shadows = ShadowPaidPurchaseClient.class, instrumentedPackages = "billing")
    public void paidPurchaseRemovesTheAdsAndAddsSearchToTheList() {
        ActivityController<MainActivity> main = startApp();
        MainActivity back = buyAdRemoval(main, R.string.billing_paid);

        // A paid purchase writes both flags, which makes the calculator recreate itself on resume.
        assertNotSame(main.get(), back);
        // With a default of true, this passes only if both keys exist and hold false.
        assertFalse(prefs().getBoolean("prefs_adView", true) || prefs().getBoolean("prefs_search", true));
        assertEquals(View.GONE, adArea(back).getVisibility());
        assertNotNull(listMenu(back).findItem(R.id.action_search));
    }

    @Test
    public void encourageCyclesThePicturesWithTheirToastsAndShowsTheVersion() {
        ActivityEncourage encourage = open(ActivityEncourage.class, choose(startApp().get(), R.id.menu_encourage));
        // Opening the screen shows its first toast straight away.
        assertEquals(app.getString(R.string.toast_message), ShadowToast.getTextOfLatestToast());
        ImageView picture = encourage.findViewById(R.id.usagi);
        assertEquals(R.drawable.usagi_ganbare, shadowOf(picture.getDrawable()).getCreatedFromResId());

        // Each pair is a picture and the toast it shows. Three clicks cycle from ganbare through
        // arigatou and dentaku, and the third step returns to the starting picture.
        for (int[] step : new int[][] {{R.drawable.usagi_arigatou, R.string.toast_arigatou},
                {R.drawable.usagi_dentaku, R.string.toast_dentaku}, {R.drawable.usagi_ganbare, R.string.toast_ganbare}}) {
            picture.performClick();
            assertEquals(step[0], shadowOf(picture.getDrawable()).getCreatedFromResId());
            assertEquals(app.getString(step[1]), ShadowToast.getTextOfLatestToast());
        }
        // The manifest's android:versionCode and android:versionName.
        assertEquals("1", ((TextView) encourage.findViewById(R.id.encourage_version_code)).getText().toString());
        assertEquals("1.0", ((TextView) encourage.findViewById(R.id.encourage_version_name)).getText().toString());
    }

    @Test
    @Config(shadows = ShadowRecordingAdView.class, instrumentedPackages = "com.google.android.gms.ads")
    public void afterTheTrialEveryScreenShowsTheBannerAndHandsItsLifecycleOn() {
        // The install time is left as it is, and the trial counts as over, so each screen must
        // show the banner.
        ActivityController<MainActivity> main = startApp();
        for (Activity screen : screensWithAds(main.get())) {
            LinearLayout area = (LinearLayout) adArea(screen);
            assertEquals(screen.getLocalClassName(), View.VISIBLE, area.getVisibility());
            // The banner is added as the area's first child.
            assertTrue(area.getChildAt(0) instanceof AdView);
        }
        // Cleared after opening the screens, so the resume calls from the three screens' own setup
        // are not counted.
        ShadowRecordingAdView.calls.clear();
        // stop adds nothing because only pause, resume and destroy are recorded. Five lifecycle
        // steps therefore give four entries.
        main.pause().resume().pause().stop().destroy();
        assertEquals(Arrays.asList("pause", "resume", "pause", "destroy"), ShadowRecordingAdView.calls);
    }

    @Test
    public void adAreaIsHiddenAfterTheRemovalAndDuringTheTrial() {
        // commit writes synchronously, so the screens opened next already read false.
        prefs().edit().putBoolean("prefs_adView", false).commit();
        for (Activity screen : screensWithAds(startApp().get())) {
            assertEquals(screen.getLocalClassName(), View.GONE, adArea(screen).getVisibility());
        }
        // Installed just now: the trial hides the ads whatever prefs_adView says.
        prefs().edit().putBoolean("prefs_adView", true).commit();
        // Setting the first install time to now puts the app inside its trial period.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis();
        // A plain intent is enough here because startApp has already handled the first-launch
        // restart earlier in this test.
        for (Activity screen : screensWithAds(open(MainActivity.class, new Intent(app, MainActivity.class)))) {
            assertEquals(screen.getLocalClassName(), View.GONE, adArea(screen).getVisibility());
        }
    }
}
