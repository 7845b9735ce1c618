/*
 * Drives the calculator screen under Robolectric as a user would, by clicking its keys and reading
 * its text views. start() performs the two-step launch: the first build only produces a restart
 * intent, and the second build, started from that intent, becomes the controller that press() and
 * text() act on. Tests share state through the default SharedPreferences, which setting() writes
 * before start() so the activity sees them. They also share the static Constant.textToSpeech and
 * today's CSV file under Constant.filePath(). The default locale is captured per instance and
 * restored after each test, because one test switches it to German.
 */
package cc.inc.calculator.voice;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The calculator screen, used as a person uses it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Captured when the test instance is built, before any test body runs, so restoreLocale can
     * put back the locale the run started with.
     */
    private final Locale locale = Locale.getDefault();
    /**
     * Reassigned by start() and by tests that rebuild the activity; press() and text() always go
     * through its current activity.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /**
     * Starts the calculator; its first launch stores the locale's symbols and restarts it.
     */
    private MainActivity start() {
        // The activity from this first setup is discarded; only the intent it starts is kept.
        Robolectric.buildActivity(MainActivity.class).setup();
        // getNextStartedActivity removes the intent from the queue, so later checks, such as the
        // locale test's assertNull, see only intents started afterwards.
        Intent restart = shadowOf(app()).getNextStartedActivity();
        // Built from the restart intent, this second launch finds the symbols already stored and
        // so starts nothing further.
        controller = Robolectric.buildActivity(MainActivity.class, restart).setup();
        return controller.get();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * performClick returns false when a view has no click listener, so a key left without one
     * fails the assertion here rather than doing nothing silently.
     */
    private void press(int... keys) {
        for (int key : keys) {
            assertTrue(controller.get().findViewById(key).performClick());
        }
    }

    private String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    private static void setting(String key, String value) {
        // commit writes synchronously, so the value is in place before the activity next reads it;
        // tests may call this before start() or between key presses.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString(key, value).commit();
    }

    private static List<String> todaysCsv() throws Exception {
        // readAllLines throws if no row has been saved to today's file yet, so a missing save
        // fails the test with an exception rather than with a count.
        return Files.readAllLines(new File(Constant.filePath() + Constant.fileNameToday()).toPath(), StandardCharsets.UTF_8);
    }

    @Test
    public void screenOpensWithTheLocaleDigitsAndDefaultColours() {
        MainActivity activity = start();
        assertEquals("7", text(R.id.seven));
        assertEquals("00", text(R.id.doublezero));
        assertEquals(".", text(R.id.comma));
        // The defaults are a black background, white digit keys and an orange AC key.
        assertEquals(Color.BLACK, ((ColorDrawable) activity.findViewById(R.id.linear_layout_activity_main).getBackground()).getColor());
        assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.seven)).getCurrentTextColor());
        assertEquals(Color.parseColor("#FF9800"), ((TextView) activity.findViewById(R.id.allclear)).getCurrentTextColor());
        // The cast binds before the multiplication, so the size is truncated first and then
        // multiplied; for example 10.6 becomes 10 and then 70 px. The 1 px tolerance absorbs
        // rounding in the text size.
        assertEquals((int) App.getSizeByInch() * 7, ((TextView) activity.findViewById(R.id.textview_input)).getTextSize(), 1f);
        // The pager starts on the memory page with the rate page before it and the tax page after.
        assertNotNull(activity.findViewById(R.id.memory_plus));
        // ViewPager keeps the pages next to the current one attached by default, so keys on both
        // neighbouring pages can be found.
        assertNotNull(activity.findViewById(R.id.rate_set));
        assertNotNull(activity.findViewById(R.id.tax_set));
        // By default the percent key is shown and the root key is hidden;
        // homeButtonCyclesPercentRootAndSign covers how the home item changes this.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.percent).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sqrt).getVisibility());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeHasItsOwnLayoutWithMemoryTaxAndRateKeys() {
        MainActivity activity = start();
        // The land qualifier selects the landscape layout, which has no pager, so its memory, tax
        // and rate keys are all on screen at once.
        assertNotNull(activity.findViewById(R.id.linear_layout_activity_main_land));
        assertNull(activity.findViewById(R.id.pager));
        assertEquals(View.GONE, activity.findViewById(R.id.rate_backspace).getVisibility());
        // Each M+ adds the 10 on display, so two presses store 20; this shows the memory keys are
        // wired in this layout too.
        press(R.id.one, R.id.zero, R.id.memory_plus, R.id.memory_plus);
        assertEquals("20", text(R.id.textview_memory));
    }

    @Test
    public void aChangeOfLocaleRestartsTheScreenWithItsSymbols() {
        start();
        // After the switch, the symbols stored at the first start no longer match the locale, so a
        // fresh launch must start the restart intent again.
        Locale.setDefault(Locale.GERMANY);
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent restart = shadowOf(app()).getNextStartedActivity();
        assertNotNull(restart);
        controller = Robolectric.buildActivity(MainActivity.class, restart).setup();
        assertEquals(",", text(R.id.comma));
        // With German symbols, the comma key is the decimal separator and grouping uses a dot, so
        // 1234 followed by ,5 shows as 1.234,5.
        press(R.id.one, R.id.two, R.id.three, R.id.four, R.id.comma, R.id.five);
        assertEquals("1.234,5", text(R.id.textview_input));
        // The restarted screen keeps its symbols: no second restart.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void typingDigitsPointBackspaceSignAndClears() {
        start();
        // Leading zeros collapse, so 0 followed by 00 still shows a single 0.
        press(R.id.zero, R.id.doublezero);
        assertEquals("0", text(R.id.textview_input));
        // The comma key is the decimal-point key; the second point is ignored and 00 appends two
        // zeros, giving 1234.500 with grouping.
        press(R.id.one, R.id.two, R.id.three, R.id.four, R.id.comma, R.id.five, R.id.comma, R.id.doublezero);
        assertEquals("1,234.500", text(R.id.textview_input));
        press(R.id.backspace);
        assertEquals("1,234.50", text(R.id.textview_input));
        press(R.id.sign);
        assertEquals("-1,234.50", text(R.id.textview_input));
        press(R.id.clear);
        assertEquals("0", text(R.id.textview_input));
        // A point typed on a bare 0 keeps the zero, so 5 then gives 0.5.
        press(R.id.comma, R.id.five);
        assertEquals("0.5", text(R.id.textview_input));
        // The first backspace removes the 5 and the second removes the point, leaving 0.
        press(R.id.backspace, R.id.backspace);
        assertEquals("0", text(R.id.textview_input));
        // AC drops both the 9 and the pending addition, so 2 = shows only 2.
        press(R.id.nine, R.id.plus, R.id.one, R.id.allclear, R.id.two, R.id.equal);
        assertEquals("2", text(R.id.textview_input));
    }

    @Test
    public void digitsPastTheSetLimitAreDropped() {
        // The display limit is eight digits, so two of the ten nines are dropped.
        setting("number_of_digits_using_display_preference", "8");
        start();
        for (int i = 0; i < 10; i++) {
            press(R.id.nine);
        }
        assertEquals("99,999,999", text(R.id.textview_input));
    }

    @Test
    public void computingChainsOperatorsAndRepeatsTheFirstNumber() {
        start();
        // Operators are applied left to right as they are chained, not by precedence: (2+3)×4 =
        // 20, not 14.
        press(R.id.two, R.id.plus, R.id.three, R.id.times, R.id.four, R.id.equal);
        assertEquals("20", text(R.id.textview_input));
        // The formula line uses the full-width ＋ and the × symbol, not ASCII operators.
        assertEquals("2＋3×4", text(R.id.textview_formula_all));
        // A second operator replaces the first; "5 + =" adds 5 to itself.
        press(R.id.five, R.id.minus, R.id.plus, R.id.equal);
        assertEquals("10", text(R.id.textview_input));
        // An operator after a result carries on from it.
        press(R.id.divide, R.id.four, R.id.equal);
        assertEquals("2.5", text(R.id.textview_input));
        // A second = does not repeat the division; repeating 10 / 4 on 2.5 would have given 0.625.
        press(R.id.equal);
        assertEquals("2.5", text(R.id.textview_input));
    }

    @Test
    public void percentTakesAShareOfTheFirstNumber() {
        start();
        // With +, the percent becomes 10% of the first number: 10% of 200 is 20, which = then
        // adds, giving 220.
        press(R.id.two, R.id.zero, R.id.zero, R.id.plus, R.id.one, R.id.zero, R.id.percent);
        assertEquals("20", text(R.id.textview_input));
        press(R.id.equal);
        assertEquals("220", text(R.id.textview_input));
        // With ×, the percent acts as a factor: 50 × 10 / 100 = 5.
        press(R.id.allclear, R.id.five, R.id.zero, R.id.times, R.id.one, R.id.zero, R.id.percent, R.id.equal);
        assertEquals("5", text(R.id.textview_input));
    }

    @Test
    public void divisionAndRootAreRoundedAsSet() {
        start();
        press(R.id.two, R.id.sqrt);
        // By default the result is rounded to ten decimals: √2 = 1.41421356237… becomes
        // 1.4142135624.
        assertEquals("1.4142135624", text(R.id.textview_input));
        // This setting is written mid-test, and the result below shows it takes effect on the next
        // calculation without restarting the screen.
        setting("number_of_digits_using_round_preference", "2");
        press(R.id.allclear, R.id.two, R.id.divide, R.id.three, R.id.equal);
        // With two digits and the default rounding, 0.666… rounds to 0.67.
        assertEquals("0.67", text(R.id.textview_input));
        setting("how_to_rounding_preference", "round_down");
        press(R.id.allclear, R.id.two, R.id.divide, R.id.three, R.id.equal);
        // round_down truncates 0.666… to 0.66.
        assertEquals("0.66", text(R.id.textview_input));
        setting("how_to_rounding_preference", "round_up");
        press(R.id.allclear, R.id.one, R.id.divide, R.id.three, R.id.equal);
        // round_up raises 0.333… to 0.34.
        assertEquals("0.34", text(R.id.textview_input));
    }

    @Test
    public void errorsStayUntilAllClear() {
        start();
        press(R.id.nine, R.id.divide, R.id.zero, R.id.equal);
        assertEquals(Constant.ERROR_MESSAGE, text(R.id.textview_formula_all));
        // C, backspace and = all leave the error in place; only AC clears it.
        press(R.id.five, R.id.plus, R.id.clear, R.id.backspace, R.id.equal);
        assertEquals(Constant.ERROR_MESSAGE, text(R.id.textview_formula_all));
        press(R.id.allclear, R.id.five, R.id.equal);
        assertEquals("5", text(R.id.textview_input));
        assertEquals("5", text(R.id.textview_formula_all));
        // The square root of a negative number is an error as well.
        press(R.id.allclear, R.id.four, R.id.sign);
        // The home item makes the root key the visible one, so the test presses it as a user
        // could: 4 with its sign changed is -4, whose root gives the error.
        controller.get().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        press(R.id.sqrt);
        assertEquals(Constant.ERROR_MESSAGE, text(R.id.textview_formula_all));
        // A chained operator after a division by zero is an error too.
        press(R.id.allclear, R.id.one, R.id.divide, R.id.zero, R.id.plus, R.id.two, R.id.equal);
        assertEquals(Constant.ERROR_MESSAGE, text(R.id.textview_formula_all));
    }

    @Test
    public void editingKeysActOnTheStateTheyArePressedIn() {
        start();
        // C in the second number keeps the first number and the operator.
        press(R.id.nine, R.id.plus, R.id.five, R.id.clear, R.id.two, R.id.equal);
        // Only the 5 is cleared: 9 + 2 = 11.
        assertEquals("11", text(R.id.textview_input));
        // Backspace on a result edits the result, which starts the next calculation.
        press(R.id.backspace, R.id.plus, R.id.one, R.id.equal);
        // Backspace turns 11 into 1, which becomes the first number: 1 + 1 = 2.
        assertEquals("2", text(R.id.textview_input));
        // Emptying the second number goes back to the operator; the next digits make it anew.
        press(R.id.allclear, R.id.six, R.id.times, R.id.four, R.id.backspace, R.id.three, R.id.equal);
        // The backspace removes the 4 and leaves an empty second number, so 3 makes it anew: 6 × 3
        // = 18.
        assertEquals("18", text(R.id.textview_input));
        // % on a result takes a hundredth of it.
        press(R.id.percent);
        // 18 / 100 = 0.18.
        assertEquals("0.18", text(R.id.textview_input));
        // MR after an operator is the second number; after a result it starts a new number.
        press(R.id.allclear, R.id.seven, R.id.memory_plus, R.id.allclear, R.id.two, R.id.plus, R.id.memory_recall, R.id.equal);
        // AC clears the calculation but not the memory, so MR gives 2 + 7 = 9.
        assertEquals("9", text(R.id.textview_input));
        press(R.id.memory_recall, R.id.plus, R.id.one, R.id.equal);
        // The recalled 7 replaces the result 9 as a new first number: 7 + 1 = 8.
        assertEquals("8", text(R.id.textview_input));
    }

    @Test
    public void formulaLinesFollowTheSetting() {
        // With the formula setting, a single formula line replaces the full-formula line and the
        // operator line.
        setting("auxiliary_equation_preference", "formula");
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textview_formula).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.textview_formula_all).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.textview_op).getVisibility());
        press(R.id.one, R.id.two, R.id.plus);
        // The pending operator shows at the end of the line until the second number is typed.
        assertEquals("12＋", text(R.id.textview_formula));
        press(R.id.three, R.id.equal);
        // After =, the line shows the finished formula without the result.
        assertEquals("12＋3", text(R.id.textview_formula));
    }

    @Test
    public void memoryKeys() {
        start();
        press(R.id.one, R.id.zero, R.id.zero, R.id.memory_plus, R.id.two, R.id.five, R.id.memory_minus, R.id.memory_plus,
                R.id.memory_plus);
        // 100 - 25 + 25 + 25: each memory key adds the number shown.
        assertEquals("125", text(R.id.textview_memory));
        // AC leaves the memory, so 2 × 125 = 250.
        press(R.id.allclear, R.id.two, R.id.times, R.id.memory_recall, R.id.equal);
        assertEquals("250", text(R.id.textview_input));
        press(R.id.memory_clear);
        // MC resets the memory to 0.
        assertEquals("0", text(R.id.textview_memory));
        // A zero recalled onto a negative entry shows no sign.
        press(R.id.five, R.id.sign, R.id.memory_recall);
        // 5 with its sign changed is -5; recalling the empty memory replaces it with 0, not -0.
        assertEquals("0", text(R.id.textview_input));
    }

    @Test
    public void taxAndRateKeys() throws Exception {
        start();
        press(R.id.eight, R.id.tax_set);
        // The 8 on display becomes the tax rate, meaning 8%.
        assertEquals("8", text(R.id.textview_tax));
        press(R.id.allclear, R.id.one, R.id.zero, R.id.zero, R.id.zero, R.id.tax_plus, R.id.equal);
        // 1000 plus 8% is 1,080.
        assertEquals("1,080", text(R.id.textview_input));
        press(R.id.allclear, R.id.one, R.id.zero, R.id.zero, R.id.zero, R.id.tax_minus, R.id.equal);
        // 1000 minus 8% is 920.
        assertEquals("920", text(R.id.textview_input));
        press(R.id.allclear, R.id.one, R.id.zero, R.id.zero, R.id.zero, R.id.tax_times, R.id.equal);
        // tax_times gives the tax amount alone: 8% of 1000 is 80.
        assertEquals("80", text(R.id.textview_input));
        press(R.id.allclear, R.id.one, R.id.two, R.id.five, R.id.rate_set);
        assertEquals("125", text(R.id.textview_rate));
        // 4 × 125 = 500.
        press(R.id.allclear, R.id.four, R.id.rate_times, R.id.equal);
        assertEquals("500", text(R.id.textview_input));
        // 250 / 125 = 2.
        press(R.id.allclear, R.id.two, R.id.five, R.id.zero, R.id.rate_divide, R.id.equal);
        assertEquals("2", text(R.id.textview_input));
        // Only the = key saves: the = that the tax, rate and memory keys run inside does not.
        assertEquals(5, todaysCsv().size());
    }

    @Test
    public void keysAndResultsAreSpokenAndKeysVibrate() {
        // Turns vibration on with the large interval; commit is used so both values are set before
        // start().
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putBoolean("viblation_checkbox_preference", true).putString("interval_preference", "large").commit();
        MainActivity activity = start();
        press(R.id.seven);
        // A digit key is spoken as its digit.
        assertEquals("7", shadowOf(Constant.textToSpeech).getLastSpokenText());
        press(R.id.plus);
        // An operator is spoken through its _read string resource, not through its symbol.
        assertEquals(activity.getString(R.string.plus_read), shadowOf(Constant.textToSpeech).getLastSpokenText());
        press(R.id.eight, R.id.equal);
        // The result of 7 + 8 is spoken once = is pressed.
        assertEquals("15", shadowOf(Constant.textToSpeech).getLastSpokenText());

        long now = SystemClock.uptimeMillis();
        // The vibration comes from the touch-down event, not from the click, so a raw ACTION_DOWN
        // is dispatched to the key.
        activity.findViewById(R.id.five).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
        // The large interval gives a 100 ms vibration.
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void silentWhenSpeakingIsOff() {
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putBoolean("sound_button_checkbox_preference", false)
                .putBoolean("sound_result_checkbox_preference", false).commit();
        start();
        // Constant.textToSpeech is static, so it may be null or may still hold text spoken in an
        // earlier test; the guard and the clear cover both cases.
        if (Constant.textToSpeech != null) {
            shadowOf(Constant.textToSpeech).clearLastSpokenText();
        }
        press(R.id.seven, R.id.plus, R.id.one, R.id.equal);
        assertEquals("8", text(R.id.textview_input));
        // The test passes when there is no speech engine or when nothing has been spoken since the
        // clear.
        assertTrue(Constant.textToSpeech == null || shadowOf(Constant.textToSpeech).getLastSpokenText() == null);
    }

    @Test
    public void eachEqualsIsSavedToTodaysCsv() throws Exception {
        start();
        // The second = after 15 × 2 adds no row, so only two rows are written.
        press(R.id.one, R.id.two, R.id.plus, R.id.three, R.id.equal, R.id.times, R.id.two, R.id.equal, R.id.equal);
        List<String> rows = todaysCsv();
        assertEquals(2, rows.size());
        // Each row holds three quoted cells: the formula with ASCII operators, the result without
        // grouping, and an empty comment.
        assertEquals("\"12+3\",\"15\",\"\"", rows.get(0));
        assertEquals("\"15*2\",\"30\",\"\"", rows.get(1));
    }

    @Test
    public void aFailedSaveShowsAToast() throws Exception {
        start();
        // A file where the CSV folder should be makes the write fail.
        File folder = new File(Constant.filePath());
        Files.write(folder.toPath(), new byte[0]);
        press(R.id.one, R.id.plus, R.id.one, R.id.equal);
        // The calculation still completes even though the save fails.
        assertEquals("2", text(R.id.textview_input));
        // The toast text is compared verbatim with the message the activity shows when a write
        // fails.
        assertEquals("ファイルの書き込みに失敗しました。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theStateSurvivesStopAndStart() {
        start();
        press(R.id.five, R.id.memory_plus, R.id.eight, R.id.tax_set, R.id.allclear);
        press(R.id.one, R.id.two, R.id.plus, R.id.three);
        // The activity is fully torn down, so anything shown next must have been saved and
        // restored.
        controller.pause().stop().destroy();
        // No restart intent is needed here, because the symbols were stored by the earlier start.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The pending second number, the operator, the memory and the tax rate all come back.
        assertEquals("3", text(R.id.textview_input));
        assertEquals("＋", text(R.id.textview_op));
        assertEquals("5", text(R.id.textview_memory));
        assertEquals("8", text(R.id.textview_tax));
        press(R.id.equal);
        // The first number 12 is restored as well: 12 + 3 = 15.
        assertEquals("15", text(R.id.textview_input));
        assertEquals("12＋3", text(R.id.textview_formula_all));
    }

    @Test
    public void homeButtonCyclesPercentRootAndSign() {
        MainActivity activity = start();
        RoboMenuItem home = new RoboMenuItem(android.R.id.home);
        // The key shown after each home press, in order; starting from percent, the third press
        // returns to the start.
        int[] shown = {R.id.sqrt, R.id.sign, R.id.percent};
        for (int id : shown) {
            activity.onOptionsItemSelected(home);
            for (int key : new int[]{R.id.percent, R.id.sqrt, R.id.sign}) {
                // Exactly one of the three keys is visible after each press.
                assertEquals(key == id ? View.VISIBLE : View.GONE, activity.findViewById(key).getVisibility());
            }
        }
    }

    @Test
    public void menuOpensEachScreen() {
        MainActivity activity = start();
        // Pairs each menu item id with the activity class its click must start.
        Object[][] screens = {
                {R.id.menu_list, ActivityCalcList.class},
                {R.id.menu_gt, ActivityGrandTotal.class},
                {R.id.menu_set, ActivityMenu.class},
                {R.id.menu_manual, ActivityManual.class},
                {R.id.menu_encourage, ActivityEncourage.class},
                {R.id.menu_ad_removal, ActivityBilling.class},
        };
        for (Object[] screen : screens) {
            // clickMenuItem returns true only when the activity handles the item.
            assertTrue(shadowOf(activity).clickMenuItem((Integer) screen[0]));
            // Popping each intent keeps the next iteration from reading an earlier one.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) screen[1]).getName(), intent.getComponent().getClassName());
        }
        shadowOf(activity).clickMenuItem(R.id.menu_gt);
        // The grand total screen receives today's file name under the ACTIVITY_GRAND_TOTAL extra.
        assertEquals(Constant.fileNameToday(), shadowOf(activity).getNextStartedActivity().getStringExtra("ACTIVITY_GRAND_TOTAL"));
        shadowOf(activity).clickMenuItem(R.id.menu_announce);
        Intent announce = shadowOf(activity).getNextStartedActivity();
        // Announce shares a fixed message through a send intent.
        assertEquals(Intent.ACTION_SEND, announce.getAction());
        assertEquals(Constant.MENU_ANNOUNCE_MESSAGE, announce.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(activity).clickMenuItem(R.id.menu_advise);
        // Advise opens the fixed advice URI.
        assertEquals(Constant.MENU_ADVICE_URI, shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.menu_other);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
