/*
 * Feeds the stack widget its items. The service returns a new factory for each request, and that
 * factory lists files through CsvDataAccess.readFileList and keeps their names. The list is
 * rebuilt in onCreate and in onDataSetChanged, which the provider triggers through
 * notifyAppWidgetViewDataChanged. getViewAt rereads the colours from the default preferences and
 * the text size from "pref_calculator" each time, so a change in either shows on the next redraw
 * without a reload. Each item's fill-in intent gives the provider's ActivityGrandTotal template
 * the tapped file name.
 */
package cc.inc.calculator.voice;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import java.io.File;
import java.util.ArrayList;

public class StackViewAppWidgetRemoteViewsService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new StackViewAppWidgetRemoteViewsFactory();
    }

    /**
     * It is an inner class, not static, so it can call the enclosing service's
     * getApplicationContext and getSharedPreferences.
     */
    class StackViewAppWidgetRemoteViewsFactory implements RemoteViewsFactory {
        private String textColor;
        private String backgroundColor;
        /**
         * These are parallel to list: names[i] is list.get(i).getName(). getCount uses names,
         * while getViewAt checks list.
         */
        private String[] names;
        private ArrayList<File> list;
        private CsvDataAccess csvDataAccess;
        private int textSize;

        /**
         * Replaces both arrays on each call. names is sized to the new list and filled in list
         * order, so positions follow readFileList's order.
         */
        private void getList() {
            csvDataAccess = new CsvDataAccess();
            list = csvDataAccess.readFileList();
            AppCalcLog.d("list.size()::" + list.size());
            names = new String[list.size()];
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    File file = list.get(i);
                    AppCalcLog.d("openCSVRead: files[i]:Name::" + file.getName());
                    names[i] = file.getName();
                }

            }
        }

        @Override
        public void onCreate() {
            AppCalcLog.d("RemoteViewsFactory#onCreate() : Hello");
            getList();
            AppCalcLog.d("RemoteViewsFactory#onCreate() : Bye");
        }

        @Override
        public void onDataSetChanged() {
            AppCalcLog.d("RemoteViewsFactory#onDataSetChanged() : Hello");
            getList();
            AppCalcLog.d("RemoteViewsFactory#onDataSetChanged() : Bye");
        }

        @Override
        public void onDestroy() {
            AppCalcLog.d("RemoteViewsFactory#onDestroy() : Hello");
            AppCalcLog.d("RemoteViewsFactory#onDestroy() : Bye");
        }

        @Override
        public int getCount() {
            int count = 0;
            AppCalcLog.d("RemoteViewsFactory#getCount() : Hello");
            // names is built in onCreate, so before that the count stays 0 and the host shows the
            // empty view.
            if (names != null) {
                count = names.length;
            }
            AppCalcLog.d("RemoteViewsFactory#getCount() : count => " + count);
            AppCalcLog.d("RemoteViewsFactory#getCount() : Bye");
            return count;
        }

        @Override
        public RemoteViews getViewAt(int position) {
            AppCalcLog.d("RemoteViewsFactory#getViewAt() : Hello");
            RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
                    R.layout.stackview_item);

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.getContext());
            backgroundColor = sharedPreferences.getString("background_color_preference", "black");
            AppCalcLog.d("backgroundColor:" + backgroundColor);
            // The preference string goes to MenuColor, and its background and text fields are then
            // passed to Color.parseColor. parseColor throws IllegalArgumentException for a string
            // it does not recognise.
            MenuColor.setBackgroundColor(backgroundColor);
            textColor = sharedPreferences.getString("text_color_preference", "white");
            AppCalcLog.d("textColor:" + textColor);
            MenuColor.setTextColor(textColor);

            // The default of 10 matches the value the provider stores in onDeleted.
            // setTextSize(float) takes this as scaled pixels (sp).
            textSize = getSharedPreferences("pref_calculator", MODE_PRIVATE)
                    .getInt("pref_widget_text_size", 10);
            AppCalcLog.d("textSize:" + textSize);

            remoteViews.setInt(R.id.name_textview, "setBackgroundColor", Color.parseColor(MenuColor.background));
            remoteViews.setInt(R.id.name_textview, "setTextColor", Color.parseColor(MenuColor.text));
            remoteViews.setFloat(R.id.name_textview, "setTextSize", textSize);

            AppCalcLog.d("RemoteViewsFactory#getViewAt() : position => " + position);
            // With an empty list the item is returned with its colours and size set, but with no
            // text and no click.
            if (list.size() == 0) {
                AppCalcLog.d("NO DATA");
            } else {
                AppCalcLog.d("list.size()::" + list.size() + "なので、それぞれにセット");
                remoteViews.setTextViewText(R.id.name_textview, names[position]);
                // Tapping an item opens the grand total screen for that file
                Intent fillInIntent = new Intent();
                fillInIntent.putExtra("ACTIVITY_GRAND_TOTAL", names[position]);
                remoteViews.setOnClickFillInIntent(R.id.name_textview, fillInIntent);
            }
            AppCalcLog.d("RemoteViewsFactory#getViewAt() : Bye");
            return remoteViews;
        }

        @Override
        public RemoteViews getLoadingView() {
            AppCalcLog.d("RemoteViewsFactory#getLoadingView() : Hello");
            AppCalcLog.d("RemoteViewsFactory#getLoadingView() : Bye");
            // Returning null lets the host use its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            AppCalcLog.d("RemoteViewsFactory#getViewTypeCount() : Hello");
            AppCalcLog.d("RemoteViewsFactory#getViewTypeCount() : Bye");
            // Must be 1, because every item inflates the same stackview_item layout.
            return 1;
        }

        @Override
        public long getItemId(int position) {
            AppCalcLog.d("RemoteViewsFactory#getItemId() : Hello");
            AppCalcLog.d("RemoteViewsFactory#getItemId() : position => " + position);
            AppCalcLog.d("RemoteViewsFactory#getItemId() : Bye");
            // Ids are plain positions, and hasStableIds returns false, because each reload can
            // reorder or replace the files.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            AppCalcLog.d("RemoteViewsFactory#hasStableIds() : Hello");
            AppCalcLog.d("RemoteViewsFactory#hasStableIds() : Bye");
            return false;
        }

    }
}
