/*
 * Starts and stops CalcService in response to app widget broadcasts. onUpdate starts the service,
 * and onDisabled stops it after the base handling. onReceive filters what reaches the
 * AppWidgetProvider dispatch. An update broadcast is forwarded only when it carries the
 * MAIN_ACITIVITY extra, and it also starts the service when that extra equals START_SERVICE. A
 * disabled broadcast is always forwarded, and any other action is ignored.
 */
package cc.inc.calculator.voice;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/*
 * ウィディットの状態を監視して状況の変化があればサービスに入力の開始、停止を通知する
 */


public class WidgetProvider extends AppWidgetProvider {

    @Override    //サービスの開始
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        AppCalcLog.d("onUpdate");
        Intent i = new Intent(context, CalcService.class);
        context.startService(i);
    }

    @Override    // サービスの停止
    public void onDisabled(Context context) {
        AppCalcLog.d("onDisabled");
        super.onDisabled(context);
        Intent i = new Intent(context, CalcService.class);
        context.stopService(i);
    }

    @Override    //ウィジェット更新要求でサービスを開始
    public void onReceive(Context context, Intent intent) {
        AppCalcLog.i("onReceive");
        String keyword;
        // Update broadcasts without the extra never reach super.onReceive, so the base class does
        // not call onUpdate for them.
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            AppCalcLog.i("ACTION_APPWIDGET_UPDATE");
            keyword = intent.getStringExtra("MAIN_ACITIVITY");
            AppCalcLog.i("keyword:" + keyword);
            if (keyword == null) {
                AppCalcLog.i(" keyword:keyword:NULL");
            } else {
                super.onReceive(context, intent);
                if (keyword.equals("START_SERVICE")) {
                    AppCalcLog.i(" ACTION_APPWIDGET_UPDATE/MAIN_ACITIVITY:ACTION_APPWIDGET_UPDATE/MAIN_ACITIVITY");
                    Intent i = new Intent(context, CalcService.class);
                    context.startService(i);
                }
            }
        } else if (AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(intent.getAction())) {
            // Forwarding this action lets the base class call onDisabled, which stops the service.
            super.onReceive(context, intent);
        }
    }
}
