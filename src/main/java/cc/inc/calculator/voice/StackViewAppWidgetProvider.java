/*
 * Runs a home-screen widget that shows a stack of file names supplied by
 * StackViewAppWidgetRemoteViewsService, and keeps the widget text size in the "pref_calculator"
 * preferences. onUpdate binds the stack to that service through a remote adapter. It also makes
 * the widget's button open MainActivity and makes taps on stack items open ActivityGrandTotal. A
 * resize recomputes and stores the text size, then asks every instance of this widget to reload
 * its stack, and onDeleted resets the size to 10. onReceive also reloads the stack when an update
 * broadcast carries "GRAND_TOTAL_ACITIVITY" set to "START_STACK_VIEW".
 */
package cc.inc.calculator.voice;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

public class StackViewAppWidgetProvider extends AppWidgetProvider {

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        AppCalcLog.d("StackViewAppWidgetProvider#onEnabled() : ");

    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        AppCalcLog.d("StackViewAppWidgetProvider#onDeleted() : ");
        // Resets the stored size to 10, the same default the factory's getInt falls back to. This
        // runs when any instance is deleted, even if others remain; commit() writes synchronously.
        SharedPreferences pref = App.getContext().getSharedPreferences("pref_calculator", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("pref_widget_text_size", 10);
        editor.commit();

        AppCalcLog.d("  Constant.WIDGET_TEXT_SIZEを初期化しました" + 10);

    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        AppCalcLog.d("StackViewAppWidgetProvider#onDisabled() : ");

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        AppCalcLog.d("StackViewAppWidgetProvider#onAppWidgetOptionsChanged() : ");


        AppCalcLog.d("スタックビューupdateWidget(ウィジェットの大きさが変更されました)");

        // Bundle.getInt returns 0 for a missing key, which would give a text size of 0 below.
        int option_appwidget_min_width = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int option_appwidget_max_width = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
        int option_appwidget_min_height = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
        int option_appwidget_max_height = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
        AppCalcLog.d("OPTION_APPWIDGET_MIN_WIDTH:::" + option_appwidget_min_width);
        AppCalcLog.d("OPTION_APPWIDGET_MAX_WIDTH:::" + option_appwidget_max_width);
        AppCalcLog.d("OPTION_APPWIDGET_MIN_HEIGHT:::" + option_appwidget_min_height);
        AppCalcLog.d("OPTION_APPWIDGET_MAX_HEIGHT:::" + option_appwidget_max_height);

        // The text size is a tenth of the diagonal of the minimum width and height. For example,
        // 200 by 150 gives sqrt(40000 + 22500) = 250, so the size is 25.0. The (int) cast on store
        // truncates, so 25.9 would be saved as 25.
        double textSize = (Math.sqrt((option_appwidget_min_width * option_appwidget_min_width + option_appwidget_min_height * option_appwidget_min_height))) / 10.0;
        AppCalcLog.d("斜辺ｃ＝√(a2+b2):の１０分の一が文字の大きさ "+textSize);



        SharedPreferences pref = App.getContext().getSharedPreferences("pref_calculator", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("pref_widget_text_size", (int) textSize);
        editor.commit();

        AppCalcLog.d(" pref_widget_text_size: ウィジェットの文字の大きさ:" + textSize);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        ComponentName myWidget = new ComponentName(context,
                StackViewAppWidgetProvider.class);
        // Reloads every instance of this provider, not only the resized one. The factory's
        // onDataSetChanged rereads the file list, and its getViewAt rereads the new size for each
        // item.
        int[] allAppWidgetIds = widgetManager.getAppWidgetIds(myWidget);
        widgetManager.notifyAppWidgetViewDataChanged(allAppWidgetIds, R.id.names_stackview);


    }


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        AppCalcLog.d("StackViewAppWidgetProvider#onUpdate() : ");

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.stackview_appwidget);

        Intent btn1Intent = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                btn1Intent, 0);
        remoteViews.setOnClickPendingIntent(R.id.stackview_widget_go_to_main,
                pendingIntent);

        // The extra carries the widget ids to the service, which currently ignores the intent it
        // receives.
        Intent intent = new Intent(context, StackViewAppWidgetRemoteViewsService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        // The intent's own URI form is set as its data because Intent.filterEquals ignores extras.
        // Without it, intents that differ only in their ids would count as the same when the
        // system matches remote adapters.
        Uri intentUri = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME));
        AppCalcLog.d("onUpdate() : intentUri => " + intentUri);

        intent.setData(intentUri);
        AppCalcLog.d("onUpdate() : intent => " + intent);

        // appWidgetIds[0] requires a non-empty array. The adapter is registered with the first id,
        // and the same views are then applied to every id.
        remoteViews.setRemoteAdapter(appWidgetIds[0],
                R.id.names_stackview, intent);

        // empty_textview is shown in place of the stack whenever the factory's getCount returns 0.
        remoteViews.setEmptyView(R.id.names_stackview, R.id.empty_textview);


        // Each item's fill-in intent from getViewAt, which holds the "ACTIVITY_GRAND_TOTAL" file
        // name, is merged into this template on tap. FLAG_CANCEL_CURRENT replaces any earlier
        // template with the same request code.
        PendingIntent template = PendingIntent.getActivity(context, 0, new Intent(context, ActivityGrandTotal.class), PendingIntent.FLAG_CANCEL_CURRENT);
        remoteViews.setPendingIntentTemplate(R.id.names_stackview, template);
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
        AppCalcLog.d("onUpdate() : Bye");

    }



    @Override
    public void onReceive(Context context, Intent intent) {

        // The base class already dispatches ACTION_APPWIDGET_UPDATE to onUpdate here, so the
        // branches below only add work for tagged broadcasts.
        super.onReceive(context, intent);

        AppCalcLog.d("StackViewAppWidgetProvider#onReceive() : ");


        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE
                .equals(intent.getAction())) {
            AppCalcLog.d("ACTION_APPWIDGET_UPDATE");

            // A null value marks an ordinary update broadcast, which needs nothing beyond the
            // dispatch above.
            String keyword = intent.getStringExtra("GRAND_TOTAL_ACITIVITY");

            AppCalcLog.d("keyword:" + keyword);

            if (keyword == null) {
                AppCalcLog.d(" keyword:keyword:NULL");
            } else {
                super.onReceive(context, intent);

                // Only this keyword reloads the stack data. Any other non-null value gets only the
                // second dispatch above.
                if (keyword.equals("START_STACK_VIEW")) {
                    AppCalcLog.d(" スタックビューを更新開始");
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

                    ComponentName myWidget = new ComponentName(context, StackViewAppWidgetProvider.class);

                    int[] appWidgetIds = appWidgetManager.getAppWidgetIds(myWidget);

                    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.names_stackview);

                    AppCalcLog.d(" スタックビューの更新終了");
                }

            }

        }


    }

}
