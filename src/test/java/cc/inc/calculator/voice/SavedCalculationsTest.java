/*
 * Tests the screens that read saved calculations: the calculator writes a CSV row on =,
 * ActivityCalcList lists the files, ActivityGrandTotal sums and edits one file's rows, and
 * ActivitySearch finds rows by their comment. Fixtures are written through
 * CsvDataAccess.openCSVWrite and then dated with setLastModified, which lets tests control the
 * list order. start() points the intent at the screen, builds it, and runs the main looper until
 * idle so posted work has finished before assertions. answer() fills a dialog's text field and
 * confirms it, while the row helpers read rows through the adapter and tap() clicks the laid-out
 * children.
 */
package cc.inc.calculator.voice;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The saved calculations: the file list, the grand total, mail, search and the way back,
 * each from the screen a user opens it on, over CSV files written as the calculator writes them.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedCalculationsTest {

    @Test
    public void equalsSavesARowThatTheGrandTotalAndTheListShow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The restart intent appears only when the locale's symbols have not been stored yet, so
        // it may be absent.
        if (restart != null) {
            main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        }
        // Types 1234 + 5 =, which saves one row to today's file.
        for (int key : new int[] {R.id.one, R.id.two, R.id.three, R.id.four, R.id.plus, R.id.five, R.id.equal}) {
            main.findViewById(key).performClick();
        }
        shadowOf(main).clickMenuItem(R.id.menu_gt);
        ActivityGrandTotal gt = start(ActivityGrandTotal.class, shadowOf(main).getNextStartedActivity());
        // The sum of the single row, grouped as 1,239.
        assertEquals("1,239", text(gt, R.id.gt_sum));
        ListView rows = gt.findViewById(R.id.csv_list_View);
        assertEquals(1, rows.getCount());
        // The screen shows the formula with the Constant.PLUS display symbol, while the file
        // stores an ASCII +.
        assertEquals("1234" + Constant.PLUS + "5", rowText(rows, 0, R.id.formula));
        assertEquals("1,239", rowText(rows, 0, R.id.result));

        shadowOf(main).clickMenuItem(R.id.menu_list);
        ActivityCalcList list = start(ActivityCalcList.class, shadowOf(main).getNextStartedActivity());
        // Today's file is the only one listed, so it is in the first row.
        assertEquals(Constant.fileNameToday(), rowText(list.findViewById(R.id.file_list_View), 0, R.id.file_name));
    }

    @Test
    public void listShowsFilesNewestFirstChecksAndDeletesTheChecked() throws Exception {
        // Calendar months are zero-based, so month 0 is January and month 5 is June.
        write("old.csv", at(2024, 0, 2), "1+2", "3");
        write("new.csv", at(2024, 5, 7), "2*3", "6");
        write("mid.csv", at(2024, 2, 4), "9-1", "8");
        ActivityCalcList activity = start(ActivityCalcList.class, new Intent());
        ListView rows = activity.findViewById(R.id.file_list_View);
        assertEquals(3, rows.getCount());
        // Files are sorted by last-modified time, newest first, with the time shown as yyyy/MM/dd
        // HH:mm:ss.
        assertEquals("new.csv", rowText(rows, 0, R.id.file_name));
        assertEquals("2024/06/07 12:00:00", rowText(rows, 0, R.id.file_last_modified));
        assertEquals("mid.csv", rowText(rows, 1, R.id.file_name));
        assertEquals("old.csv", rowText(rows, 2, R.id.file_name));

        // Tapping a row toggles its check box, so two taps leave it unchecked.
        tap(rows, 1);
        assertTrue(rowCheck(rows, 1));
        tap(rows, 1);
        assertFalse(rowCheck(rows, 1));
        // The header check box checks or unchecks every row at once.
        CheckBox all = activity.findViewById(R.id.checkbox_category);
        all.performClick();
        assertTrue(rowCheck(rows, 0) && rowCheck(rows, 1) && rowCheck(rows, 2));
        all.performClick();
        assertFalse(rowCheck(rows, 0) || rowCheck(rows, 1) || rowCheck(rows, 2));

        // Checks new.csv and old.csv, so deleting leaves only mid.csv in both the list and the
        // folder.
        tap(rows, 0);
        tap(rows, 2);
        activity.findViewById(R.id.delete_element_button).performClick();
        assertEquals(1, rows.getCount());
        assertEquals("mid.csv", rowText(rows, 0, R.id.file_name));
        assertEquals(Arrays.asList("mid.csv"), Arrays.asList(new File(Constant.filePath()).list()));
        // Deleting broadcasts a widget update aimed at StackViewAppWidgetProvider; the last
        // broadcast is the one checked.
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent widget = broadcasts.get(broadcasts.size() - 1);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, widget.getAction());
        assertEquals(StackViewAppWidgetProvider.class.getName(), widget.getComponent().getClassName());
    }

    @Test
    public void longPressOnAFileOpensItsGrandTotal() throws Exception {
        write("a.csv", at(2024, 0, 2), "1+2", "3");
        write("b.csv", at(2024, 0, 3), "2+2", "4");
        ActivityCalcList activity = start(ActivityCalcList.class, new Intent());
        ListView rows = activity.findViewById(R.id.file_list_View);
        // b.csv is newer and comes first, so position 1 is a.csv, whose single row sums to 3.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(1), 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityGrandTotal.class.getName(), opened.getComponent().getClassName());
        ActivityGrandTotal gt = start(ActivityGrandTotal.class, opened);
        assertEquals("3", text(gt, R.id.gt_sum));
    }

    @Test
    public void grandTotalSumsRowsEditsACommentAndDeletesCheckedRows() throws Exception {
        // All three rows go into one file; the sum is 1234.5 − 234.25 + 0.75 = 1001, shown as
        // 1,001.
        write("gt.csv", at(2024, 0, 2), "1234.5+0", "1234.5");
        write("gt.csv", at(2024, 0, 2), "0-234.25", "-234.25");
        write("gt.csv", at(2024, 0, 2), "1.5/2", "0.75");
        ActivityGrandTotal activity = start(ActivityGrandTotal.class, gtIntent("gt.csv"));
        ListView rows = activity.findViewById(R.id.csv_list_View);
        assertEquals(3, rows.getCount());
        assertEquals("1,001", text(activity, R.id.gt_sum));

        // A long press on a row opens a dialog for its comment.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(1), 1, 1);
        answer(ShadowAlertDialog.getLatestAlertDialog(), "taxi, \"night\"");
        // A comment does not change the sum.
        assertEquals("1,001", text(activity, R.id.gt_sum));
        assertEquals("taxi, \"night\"", rowText(rows, 1, R.id.comment));
        // The comment cell is quoted and its inner quotes are doubled, so the comma stays inside
        // the cell; only the edited row changes in the file.
        assertEquals(Arrays.asList("\"1234.5+0\",\"1234.5\",\"\"", "\"0-234.25\",\"-234.25\",\"taxi, \"\"night\"\"\"",
                "\"1.5/2\",\"0.75\",\"\""), lines("gt.csv"));

        // Rows 0 and 2 are deleted, leaving the -234.25 row; both the sum and the file are
        // rewritten from what remains.
        tap(rows, 0);
        tap(rows, 2);
        activity.findViewById(R.id.delete_element_button).performClick();
        assertEquals(1, rows.getCount());
        assertEquals("-234.25", text(activity, R.id.gt_sum));
        assertEquals(Arrays.asList("\"0-234.25\",\"-234.25\",\"taxi, \"\"night\"\"\""), lines("gt.csv"));
    }

    @Test
    public void grandTotalSavesUnderANewName() throws Exception {
        write("2024-01-02.csv", at(2024, 0, 2), "1+2", "3");
        write("2024-01-02.csv", at(2024, 0, 2), "1000*2", "2000");
        ActivityGrandTotal activity = start(ActivityGrandTotal.class, gtIntent("2024-01-02.csv"));
        shadowOf(activity).clickMenuItem(R.id.save_grand_total);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The name field starts with the current file name.
        EditText name = (EditText) shadowOf(dialog).getView();
        assertEquals("2024-01-02.csv", name.getText().toString());
        // A name that cannot be written keeps the file and says so.
        answer(dialog, "");
        assertEquals("ファイルの書き込みに失敗しました。", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(2, lines("2024-01-02.csv").size());
        shadowOf(activity).clickMenuItem(R.id.save_grand_total);
        answer(ShadowAlertDialog.getLatestAlertDialog(), "trip.csv");

        // A valid name finishes the screen and opens the file list.
        assertTrue(activity.isFinishing());
        // Only trip.csv remains, so the rows move to the new name rather than being copied beside
        // the old file.
        assertEquals(Arrays.asList("trip.csv"), Arrays.asList(new File(Constant.filePath()).list()));
        // The rows keep their order and gain empty comment cells.
        assertEquals(Arrays.asList("\"1+2\",\"3\",\"\"", "\"1000*2\",\"2000\",\"\""), lines("trip.csv"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityCalcList.class.getName(), next.getComponent().getClassName());
        ListView files = start(ActivityCalcList.class, next).findViewById(R.id.file_list_View);
        assertEquals(1, files.getCount());
        assertEquals("trip.csv", rowText(files, 0, R.id.file_name));
    }

    @Test
    public void grandTotalOfAMissingFileSaysSoAndSumsZero() {
        // The file does not exist; the screen still opens, with a toast, a zero sum and no rows.
        ActivityGrandTotal activity = start(ActivityGrandTotal.class, gtIntent("1999-01-01.csv"));
        assertEquals("FILE NOT EXIST!", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(activity, R.id.gt_sum));
        assertEquals(0, ((ListView) activity.findViewById(R.id.csv_list_View)).getCount());
    }

    @Test
    public void mailSendsTheZippedFolderFromTheListAndOneFileFromTheGrandTotal() throws Exception {
        write("a.csv", at(2024, 0, 2), "1+2", "3");
        write("b.csv", at(2024, 0, 3), "2+2", "4");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("mail_preference", "me@example.com").commit();
        ActivityCalcList list = start(ActivityCalcList.class, new Intent());
        // From the list, mail zips the whole folder to Constant.FILE_ZIP and attaches that
        // archive.
        shadowOf(list).clickMenuItem(R.id.mail_grand_total);
        Intent mail = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"me@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(Uri.fromFile(new File(Constant.FILE_ZIP)), mail.getParcelableExtra(Intent.EXTRA_STREAM));
        // The archive holds every CSV file in the folder, listed by name.
        assertEquals(Arrays.asList("a.csv", "b.csv"), CsvDataAccessTest.zipEntries(Constant.FILE_ZIP));
        // The folder still holds only the two CSV files, so the archive is written elsewhere.
        assertEquals(2, new File(Constant.filePath()).list().length);

        ActivityGrandTotal gt = start(ActivityGrandTotal.class, gtIntent("b.csv"));
        // From the grand total, mail attaches only that file and uses its name as the subject.
        shadowOf(gt).clickMenuItem(R.id.mail_grand_total);
        mail = shadowOf(gt).getNextStartedActivity();
        assertEquals("b.csv", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(Uri.fromFile(new File(Constant.filePath() + "b.csv")), mail.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    @Config(shadows = ScreensTest.ShadowPaidPurchaseClient.class, instrumentedPackages = "billing")
    public void searchListsTheRowsWhoseCommentHoldsTheWord() throws Exception {
        write("a.csv", at(2024, 0, 2), "1+2", "3");
        write("b.csv", at(2024, 0, 3), "1000*2", "2000");
        ActivityGrandTotal gt = start(ActivityGrandTotal.class, gtIntent("b.csv"));
        ListView rows = gt.findViewById(R.id.csv_list_View);
        // Gives row 0 of b.csv the comment that the search must find.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
        answer(ShadowAlertDialog.getLatestAlertDialog(), "hotel lunch");
        // Before the purchase, the list has no search item.
        assertNull(menu(start(ActivityCalcList.class, new Intent())).findItem(R.id.action_search));
        // Pressing the billing button with the shadowed client unlocks the search item for the
        // list built next.
        start(ActivityBilling.class, new Intent()).findViewById(R.id.billing_button).performClick();

        ActivityCalcList list = start(ActivityCalcList.class, new Intent());
        assertNotNull(menu(list).findItem(R.id.action_search));
        // lunch is found inside the comment hotel lunch, so a match need not cover the whole
        // comment.
        ListView found = search(list, "lunch").findViewById(R.id.search_list_View);
        assertEquals(1, found.getCount());
        assertEquals("b.csv", rowText(found, 0, R.id.file_name));
        // Search results show the Constant.TIMES symbol and a grouped result, as the grand total
        // does.
        assertEquals("1000" + Constant.TIMES + "2", rowText(found, 0, R.id.formula));
        assertEquals("2,000", rowText(found, 0, R.id.result));
        assertEquals("hotel lunch", rowText(found, 0, R.id.comment));

        // No comment contains dinner, so the list is empty.
        found = search(list, "dinner").findViewById(R.id.search_list_View);
        assertEquals(0, found.getCount());

        // A row without the remainder cell stores none, not the row before's.
        Files.write(new File(Constant.filePath() + "c.csv").toPath(),
                "\"1+1\",\"2\",\"\",\"r\"\n\"2+2\",\"4\",\"\"\n".getBytes(StandardCharsets.UTF_8));
        // Running the search again loads c.csv into the database.
        search(list, "lunch");
        // The database is opened read-only so the stored rows can be checked directly; ORDER BY
        // rowid keeps the rows in insertion order.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("calculator.db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        Cursor remainders = db.rawQuery("SELECT remainder FROM csvtable WHERE file_name = ? ORDER BY rowid", new String[] {"c.csv"});
        assertTrue(remainders.moveToFirst());
        assertEquals("r", remainders.getString(0));
        assertTrue(remainders.moveToNext());
        // getString returns null for an SQL NULL, which is what the row without a fourth cell must
        // store.
        assertNull(remainders.getString(0));
        remainders.close();
        db.close();
    }

    @Test
    public void goToMainReturnsToTheCalculatorFromEachScreen() {
        // Each screen gets an intent it can start from; the grand total's file does not exist, so
        // that screen opens empty.
        Intent[] intents = {new Intent(), gtIntent("none.csv"), new Intent().putExtra("ACTIVITY_CALC_LIST", "x")};
        Class<?>[] screens = {ActivityCalcList.class, ActivityGrandTotal.class, ActivitySearch.class};
        for (int i = 0; i < screens.length; i++) {
            @SuppressWarnings("unchecked")
            Activity screen = start((Class<? extends Activity>) screens[i], intents[i]);
            shadowOf(screen).clickMenuItem(R.id.go_to_main);
            // The screen's name is used as the assertion message, so a failure names the screen.
            assertTrue(screens[i].getSimpleName(), screen.isFinishing());
            Intent back = shadowOf(screen).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
            // FLAG_ACTIVITY_CLEAR_TOP returns to an existing calculator and drops the screens
            // above it.
            assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }
    }

    private static ActivitySearch search(ActivityCalcList list, String word) {
        shadowOf(list).clickMenuItem(R.id.action_search);
        // Entering the word in the search dialog starts ActivitySearch, and that intent is then
        // popped from the queue.
        answer(ShadowAlertDialog.getLatestAlertDialog(), word);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivitySearch.class.getName(), intent.getComponent().getClassName());
        return start(ActivitySearch.class, intent);
    }

    /** The options menu as the activity builds it (no super call, so the shadow keeps none). */
    private static Menu menu(Activity activity) {
        // A fresh RoboMenu is used for each call, so items from an earlier check cannot carry
        // over.
        Menu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        return menu;
    }

    /** Types into the dialog's field and presses its positive button. */
    private static void answer(AlertDialog dialog, String text) {
        ((EditText) shadowOf(dialog).getView()).setText(text);
        // Confirms with the positive button, then idles the main looper so work posted by the
        // click finishes before the caller checks.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setClass sets the component, so callers can pass a bare Intent that carries only extras.
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs the tasks the screen posted during setup, such as loading its list, before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Intent gtIntent(String fileName) {
        return new Intent().putExtra("ACTIVITY_GRAND_TOTAL", fileName);
    }

    /** Appends a row as Calc.saveCSV does and dates the file. */
    private static void write(String name, long time, String formula, String result) throws Exception {
        new CsvDataAccess().openCSVWrite(name, formula, result);
        // The date is set after the write, because appending updates the modified time; each call
        // therefore leaves the file at the given time.
        assertTrue(new File(Constant.filePath() + name).setLastModified(time));
    }

    private static long at(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the milliseconds and other fields, so the time is exactly 12:00:00.000 in
        // the default time zone.
        calendar.clear();
        calendar.set(year, month, day, 12, 0, 0);
        return calendar.getTimeInMillis();
    }

    private static List<String> lines(String name) throws Exception {
        // readAllLines without a charset reads UTF-8.
        return Files.readAllLines(new File(Constant.filePath() + name).toPath());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate a fresh row, so any position can be read
        // from the adapter's current data, even if it is not laid out.
        return list.getAdapter().getView(position, null, list);
    }

    private static String rowText(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static boolean rowCheck(ListView list, int position) {
        return ((CheckBox) row(list, position).findViewById(R.id.checkbox)).isChecked();
    }

    private static void tap(ListView list, int position) {
        // Clicks the laid-out child at that position, passing the position as the id too, as a
        // user tap would.
        list.performItemClick(list.getChildAt(position), position, position);
    }
}
