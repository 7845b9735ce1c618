/*
 * Exercises the two home-screen widgets, using Robolectric, by calling their providers and
 * services directly and reading back what they push. A shadow AppWidgetManager records every
 * RemoteViews pushed by component, and every data-change refresh, in static lists that setUp
 * clears. lastPushed applies the latest push so the test can read and click it like a real widget.
 * The calculator-widget tests send key actions into CalcService through press and check the
 * speech, vibration, shared display, saved CSV rows and pushed number. The stack-widget tests
 * write CSV files, build the RemoteViewsService factory, and check its items after refreshes,
 * resizes, deletes and saves.
 */
package cc.inc.calculator.voice;

import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService.RemoteViewsFactory;
import android.widget.StackView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home-screen widgets: the calculator widget driven through CalcService and the stack of saved
 * files driven through StackViewAppWidgetProvider and its RemoteViewsFactory.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.RecordingAppWidgetManager.class)
public class WidgetTest {

    /** Keeps what Robolectric's AppWidgetManager drops: views pushed by component, refreshes. */
    @Implements(AppWidgetManager.class)
    public static class RecordingAppWidgetManager extends ShadowAppWidgetManager {
        /**
         * Static, so the shadow instance Robolectric creates and the test share these lists. Each
         * list keeps its entries in arrival order, and the tests read the last or the first one.
         */
        static final List<RemoteViews> pushed = new ArrayList<>();
        static final List<int[]> refreshed = new ArrayList<>();

        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Only the views are kept; the provider argument is not checked, so pushes for any
            // component land in this one list.
            pushed.add(views);
        }

        @Implementation
        protected void notifyAppWidgetViewDataChanged(int[] appWidgetIds, int viewId) {
            // Any refresh aimed at a view other than the names stack fails the test at the moment
            // it happens.
            assertEquals(R.id.names_stackview, viewId);
            // The id array is stored as given, and tests compare it with assertArrayEquals.
            refreshed.add(appWidgetIds);
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The static lists could still hold a previous test's entries. Clearing them makes each
        // test's first push and first refresh sit at index 0.
        RecordingAppWidgetManager.pushed.clear();
        RecordingAppWidgetManager.refreshed.clear();
    }

    // MainActivity stops, WidgetProvider starts CalcService, the widget shows its number.
    @Test
    public void mainActivityStopPushesWidgetWithItsNumber() {
        // Stored before the calculator starts, so the widget is later drawn in blue.
        settings().putString("background_color_preference", "blue").commit();
        ActivityController<MainActivity> main = startMain(null);
        main.get().findViewById(R.id.seven).performClick();
        // Stopping the calculator sends an update broadcast to WidgetProvider. Idling runs what
        // was posted to the main looper before the broadcast list is read.
        main.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();

        Intent update = lastBroadcastTo(WidgetProvider.class);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
        // Earlier service starts are cleared so getNextStartedService returns the start that
        // onReceive makes.
        shadowOf(app).clearStartedServices();
        // Robolectric only records the broadcast, so the test hands it to a new provider itself.
        new WidgetProvider().onReceive(app, update);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(CalcService.class.getName(), start.getComponent().getClassName());

        // The service pushes the widget's views while handling this start command, and lastPushed
        // reads that push.
        Robolectric.buildService(CalcService.class, start).create().startCommand(0, 1);
        View widget = lastPushed();
        assertEquals("7", text(widget, R.id.textview_input_widget));
        assertEquals(Color.parseColor(CalcColor.BLUE.getValueBackground()),
                ((ColorDrawable) widget.findViewById(R.id.linear_layout_widget_layout).getBackground()).getColor());
        // The two arrays run in parallel: tapping key i must start CalcService with action i.
        int[] keys = {R.id.times_widget, R.id.zero_widget, R.id.comma_widget, R.id.equal_widget, R.id.allclear_widget};
        String[] actions = {"times", "zero", "comma", "equal", "clear_all"};
        shadowOf(app).clearStartedServices();
        for (int i = 0; i < keys.length; i++) {
            // Clicking an applied RemoteViews fires its pending intent, which Robolectric records
            // as a started service.
            widget.findViewById(keys[i]).performClick();
            Intent tap = shadowOf(app).getNextStartedService();
            assertEquals(CalcService.class.getName(), tap.getComponent().getClassName());
            assertEquals(actions[i], tap.getAction());
        }
        // Removing the last widget stops the service.
        new WidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertEquals(CalcService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    // Each widget key runs through CalcService: spoken, vibrated, computed, saved, pushed.
    @Test
    public void widgetKeysComputeSpeakVibrateAndSaveTheRow() throws Exception {
        // The vibration setting is switched on under its stored key name, spelled as the code
        // stores it.
        settings().putBoolean("viblation_checkbox_preference", true).commit();
        // The three actions go to one service instance, and it is returned so later presses reach
        // the same one.
        ServiceController<CalcService> service = press(null, "seven", "times", "six");
        assertEquals("6", shadowOf(Constant.textToSpeech).getLastSpokenText());
        // Each tap vibrates for 30 milliseconds once the setting is on.
        assertEquals(30, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());

        // equal completes the pending seven times six on the same service.
        press(service, "equal");
        // Calc.displayAbstract is static display state that the service writes and the test reads.
        assertEquals("42", Calc.displayAbstract.inputOutputText.getText().toString());
        assertEquals("42", shadowOf(Constant.textToSpeech).getLastSpokenText());
        assertEquals("42", text(lastPushed(), R.id.textview_input_widget));
        // The row saved on equal goes to today's file. It holds the formula at index 0 and the
        // result at index 1.
        List<String[]> rows = new CsvDataAccess().openCSVReadAll(Constant.fileNameToday());
        assertEquals(1, rows.size());
        assertEquals("42", rows.get(0)[1]);
        assertEquals("7" + Constant.TIMES + "6", rows.get(0)[0]);
    }

    // The widget's title saves the state and opens MainActivity with the widget's number.
    @Test
    public void widgetTitleOpensMainActivityWithTheWidgetsNumber() {
        settings().putString("name_preference", "Shop").commit();
        // eight followed by double_zero builds 800 on the widget's display.
        ServiceController<CalcService> service = press(null, "eight", "double_zero");
        View widget = lastPushed();
        assertEquals("Shop", text(widget, R.id.widget_go_to_main));
        shadowOf(app).clearStartedServices();
        widget.findViewById(R.id.widget_go_to_main).performClick();
        // The title tap's intent goes back into the same service, which saves the state and starts
        // MainActivity.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 9);

        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // startMain follows the first-launch restart if there is one, and the calculator must show
        // the widget's 800.
        MainActivity main = startMain(open).get();
        assertEquals("800", ((TextView) main.findViewById(R.id.textview_input)).getText().toString());
    }

    // The stack widget lists the files by name in the set colours; an item opens its grand
    // total, the title opens MainActivity.
    @Test
    public void stackWidgetListsFilesAndOpensTheirGrandTotal() throws Exception {
        settings().putString("background_color_preference", "blue")
                .putString("text_color_preference", "yellow").commit();
        // old.csv gets an old modification time and new.csv gets the current one. new.csv
        // appearing first shows that the newest file leads the stack.
        writeFile("old.csv", "2" + Constant.PLUS + "2", "4", 1_000_000_000L);
        writeFile("new.csv", "2" + Constant.TIMES + "3", "6", System.currentTimeMillis());
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget runs the provider for a new widget id, and getViewFor returns the view the
        // provider pushed for it.
        View widget = widgets.getViewFor(widgets.createWidget(StackViewAppWidgetProvider.class, R.layout.stackview_appwidget));
        RemoteViewsFactory factory = factory();
        // One item for each CSV file written above.
        assertEquals(2, factory.getCount());

        StackView stack = widget.findViewById(R.id.names_stackview);
        TextView first = showItems(stack, factory);
        assertEquals("new.csv", first.getText().toString());
        assertEquals(Color.parseColor(CalcColor.BLUE.getValueBackground()), ((ColorDrawable) first.getBackground()).getColor());
        assertEquals(Color.parseColor(CalcColor.YELLOW.getValueText()), first.getCurrentTextColor());

        // Clicking the first item fires its fill-in intent, which opens the grand total of
        // new.csv.
        stack.performItemClick(first, 0, 0);
        Intent total = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityGrandTotal.class.getName(), total.getComponent().getClassName());
        ActivityGrandTotal screen = Robolectric.buildActivity(ActivityGrandTotal.class, total).setup().get();
        // new.csv holds one row with the result 6, so its grand total is 6.
        assertEquals("6", ((TextView) screen.findViewById(R.id.gt_sum)).getText().toString());

        widget.findViewById(R.id.stackview_widget_go_to_main).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // Deleting files on the list screen and saving one on the grand total screen refresh it.
    @Test
    public void stackWidgetFollowsDeletesAndSaves() throws Exception {
        writeFile("a.csv", "1" + Constant.PLUS + "1", "2", System.currentTimeMillis());
        writeFile("b.csv", "5" + Constant.MINUS + "1", "4", System.currentTimeMillis());
        // The id is kept to check that each refresh targets exactly this widget.
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(StackViewAppWidgetProvider.class, R.layout.stackview_appwidget);
        RemoteViewsFactory factory = factory();

        // The ACTIVITY_GRAND_TOTAL extra names the file the screen opens.
        ActivityGrandTotal total = Robolectric.buildActivity(ActivityGrandTotal.class,
                new Intent(app, ActivityGrandTotal.class).putExtra("ACTIVITY_GRAND_TOTAL", "a.csv")).setup().get();
        shadowOf(total).clickMenuItem(R.id.save_grand_total);
        AlertDialog save = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(save).getView()).setText("c.csv");
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        refreshStack(id, factory);
        // After the save and its refresh the stack lists b.csv and c.csv, and a.csv is no longer
        // among them.
        assertEquals(Arrays.asList("b.csv", "c.csv"), names(factory));

        ActivityCalcList list = Robolectric.buildActivity(ActivityCalcList.class).setup().get();
        ((CheckBox) list.findViewById(R.id.checkbox_category)).setChecked(true);
        list.findViewById(R.id.delete_element_button).performClick();
        refreshStack(id, factory);
        assertEquals(0, factory.getCount());
    }

    // Resizing sets the item text size (a tenth of the diagonal); deleting resets it to 10.
    @Test
    public void stackWidgetTextSizeFollowsItsSize() throws Exception {
        writeFile("a.csv", "1" + Constant.PLUS + "1", "2", System.currentTimeMillis());
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(StackViewAppWidgetProvider.class, R.layout.stackview_appwidget);
        RemoteViewsFactory factory = factory();
        Bundle size = new Bundle();
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 300);
        // A 300 by 400 size has a diagonal of 500, and a tenth of that gives 50 sp.
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 400);
        new StackViewAppWidgetProvider().onAppWidgetOptionsChanged(app, manager, id, size);
        // The resize refreshes this widget alone.
        assertArrayEquals(new int[] {id}, RecordingAppWidgetManager.refreshed.get(0));
        assertEquals(sp(50), itemTextSize(factory), 0.01f);

        // Deleting the widget brings the item text back to 10 sp.
        new StackViewAppWidgetProvider().onDeleted(app, new int[] {id});
        assertEquals(sp(10), itemTextSize(factory), 0.01f);
    }

    // The service is not sticky: a calculation goes on across a service killed between taps.
    @Test
    public void calculationSurvivesTheServiceBeingKilled() {
        // The first service is destroyed after nine minus. A new instance still completes the
        // calculation, nine minus four giving 5, so the state lives outside the instance.
        press(null, "nine", "minus").destroy();
        press(null, "four", "equal");
        assertEquals("5", text(lastPushed(), R.id.textview_input_widget));
    }

    private SharedPreferences.Editor settings() {
        return PreferenceManager.getDefaultSharedPreferences(app).edit();
    }

    /** Starts MainActivity as Android does, following its restart on the first launch. */
    private ActivityController<MainActivity> startMain(Intent intent) {
        // A null intent starts the calculator as a plain launch.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        Intent restart = shadowOf(app).getNextStartedActivity();
        return restart == null ? main : Robolectric.buildActivity(MainActivity.class, restart).setup();
    }

    /** Sends the widget keys' actions to the service (a new one when null), as their taps do. */
    private ServiceController<CalcService> press(ServiceController<CalcService> service, String... actions) {
        for (String action : actions) {
            Intent tap = new Intent(app, CalcService.class).setAction(action);
            // The first action creates the service from its own intent. Later actions reuse that
            // instance through withIntent, as repeated taps do.
            service = service == null ? Robolectric.buildService(CalcService.class, tap).create() : service.withIntent(tap);
            service.startCommand(0, 1);
        }
        return service;
    }

    private Intent lastBroadcastTo(Class<?> receiver) {
        Intent found = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // Broadcasts with no component are skipped. The loop keeps the last match, so the
            // newest broadcast to the receiver wins.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(receiver.getName())) {
                found = intent;
            }
        }
        assertNotNull("no broadcast to " + receiver.getSimpleName(), found);
        return found;
    }

    /** The calculator widget as the home screen shows the views CalcService pushed last. */
    private View lastPushed() {
        List<RemoteViews> pushed = RecordingAppWidgetManager.pushed;
        // apply inflates the views into a throwaway FrameLayout parent, so ids can be found and
        // clicks fire their pending intents.
        return pushed.get(pushed.size() - 1).apply(app, new FrameLayout(app));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void writeFile(String name, String formula, String result, long modified) throws Exception {
        new CsvDataAccess().openCSVWrite(name, formula, result);
        // The modification time is set after writing, because the write itself would replace it.
        new File(Constant.filePath() + name).setLastModified(modified);
    }

    private RemoteViewsFactory factory() {
        // The factory comes from the service as the host would get it. onCreate must run before
        // getCount or getViewAt.
        StackViewAppWidgetRemoteViewsService service = Robolectric.buildService(StackViewAppWidgetRemoteViewsService.class).create().get();
        RemoteViewsFactory factory = service.onGetViewFactory(new Intent(app, StackViewAppWidgetRemoteViewsService.class));
        factory.onCreate();
        return factory;
    }

    /** Fills the stack view from the factory as the host does; returns the first item. */
    private TextView showItems(StackView stack, final RemoteViewsFactory factory) {
        final View[] items = new View[factory.getCount()];
        stack.setAdapter(new ArrayAdapter<View>(app, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                RemoteViews item = factory.getViewAt(position);
                // The item is marked as a collection child, as the host marks items, so its click
                // goes through the stack's item handling.
                item.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
                // Items are filled only when the stack asks for them. Returning items[0] relies on
                // setAdapter building position 0 at once.
                items[position] = item.apply(parent.getContext(), parent);
                return items[position];
            }
        });
        return (TextView) items[0];
    }

    /** Delivers the last refresh broadcast to the stack widget and reloads its factory. */
    private void refreshStack(int id, RemoteViewsFactory factory) {
        // Cleared so that refreshed.get(0) is the refresh this broadcast causes.
        RecordingAppWidgetManager.refreshed.clear();
        new StackViewAppWidgetProvider().onReceive(app, lastBroadcastTo(StackViewAppWidgetProvider.class));
        // Clearing the broadcasts makes the next lastBroadcastTo find only the ones sent
        // afterwards.
        shadowOf(app).clearBroadcastIntents();
        assertArrayEquals(new int[] {id}, RecordingAppWidgetManager.refreshed.get(0));
        // Reloads the file list, as the host does after a data-change refresh.
        factory.onDataSetChanged();
    }

    private List<String> names(RemoteViewsFactory factory) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            names.add(text(factory.getViewAt(i).apply(app, new FrameLayout(app)), R.id.name_textview));
        }
        // Sorted so the comparison does not depend on the order in which the factory lists the
        // files.
        Collections.sort(names);
        return names;
    }

    private float itemTextSize(RemoteViewsFactory factory) {
        // getTextSize reports pixels, so callers convert the expected sp value with sp before
        // comparing.
        return ((TextView) factory.getViewAt(0).apply(app, new FrameLayout(app))).getTextSize();
    }

    private float sp(int size) {
        // Converts sp to pixels with the test display's metrics, the same units that getTextSize
        // returns.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, app.getResources().getDisplayMetrics());
    }
}
