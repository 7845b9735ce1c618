/*
 * Lists the saved CSV calculation files as checkable rows, and lets the user delete the checked
 * ones, open one in ActivityGrandTotal with a long press, mail them all as a zip, or search their
 * comments after loading them into a database. onCreate builds one FileData per file returned by
 * CsvDataAccess.readFileList() and wires the row, delete and select-all listeners. These listeners
 * all read and write the same FileData check flags held by fileDataListAdapter, so the flags, not
 * the row views, decide what gets deleted. Preferences choose the menu variant, screen keep-on and
 * ad visibility, and the ad object follows the pause, resume and destroy lifecycle.
 */
package cc.inc.calculator.voice;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 計算リスト画面のアクティビティクラス
 */
public class ActivityCalcList extends Activity implements CompoundButton.OnCheckedChangeListener {
    /** リスト表示 */
    private ListView fileListView;

    /** ファイルデータリスト用アダプター */
    private FileDataListAdapter fileDataListAdapter;

    /** CSVデータアクセス(DAO) */
    private CsvDataAccess csvDataAccess;

    /** チェック */
    private CheckBox ch;

    /** 広告 */
    private Ads ads;

    /**
     * オプションメニュー生成時処理
     * @param menu メニュー
     * @return boolean
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 設定した値を取得するためには、getDefaultSharedPreferencesメソッドを使用
        // getSharedPreferencesを使用した場合は一意のファイルになってしまう
        boolean prefsSearch = PreferenceManager.getDefaultSharedPreferences(App.getContext()).getBoolean("prefs_search", true);

        // prefs_search defaults to true when it has never been set, so a fresh install gets the
        // menu chosen by the first branch.
        if (prefsSearch) {
            // Trueの場合、検索ボタンなし
            AppCalcLog.d("検索ボタン非表示");

            // 検索ボタンなしのメニュー
            getMenuInflater().inflate(R.menu.calc_list, menu);

        } else {
            // Falseの場合、追加
            AppCalcLog.d("検索ボタンを表示");

            // メニュー追加
            getMenuInflater().inflate(R.menu.calc_list_add_search, menu);
        }

        // Returning true lets the system show the inflated menu.
        return true;
    }

    /**
     * オプションメニューボタン押下時処理
     * @param item MenuItem
     * @return boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The method returns true after the switch even for ids that match no case, so every
        // selection is reported as handled.
        AppCalcLog.d("item.getItemId():" + String.valueOf(item.getItemId()));
        // アイテムの取得
        switch (item.getItemId()) {
            // メール送信処理
            case R.id.mail_grand_total: {
                AppCalcLog.d("mail_grand_total");

                // 設定からmailアドレスを取得
                String mail_address = PreferenceManager.getDefaultSharedPreferences(this).getString("mail_preference", "");
                AppCalcLog.d("mail_address:" + mail_address);

                // Zipファイルの作成
                ZipCompressUtils.compressDirectory(Constant.FILE_ZIP, Constant.filePath());

                // By this point the directory under Constant.filePath() has been zipped into
                // Constant.FILE_ZIP, so the attachment built below holds the files as they are at
                // this tap.
                AppCalcLog.d(Constant.FILE_ZIP);

                // 送信するZipファイルのFileインスタンスを生成する
                File sendFile = new File(Constant.FILE_ZIP);

                // 送信するIntentを設定する
                Intent intent = new Intent();
                // ACTION_SEND lets the user pick the sending app; the address from the
                // mail_preference setting goes in as a one-element EXTRA_EMAIL array, and the zip
                // goes in EXTRA_STREAM as a file Uri.
                intent.setAction(android.content.Intent.ACTION_SEND);
                // 送信先アドレス
                intent.putExtra(Intent.EXTRA_EMAIL, new String[] {mail_address});
                //件名、本文
                intent.putExtra(Intent.EXTRA_SUBJECT, "Calcurator.zip");
                intent.putExtra(Intent.EXTRA_TEXT, "Calcurator.zip");
                intent.setType("text/plain");

                // Zipファイルを添付する
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(sendFile));

                // 送信するIntentの呼出しを行う
                startActivity(intent);

                break;
            }

            case R.id.go_to_main: {
                // finish() runs before MainActivity starts, and FLAG_ACTIVITY_CLEAR_TOP removes
                // activities above an existing MainActivity, so this list screen does not stay in
                // the back stack.
                AppCalcLog.d("go_to_main");

                // 遷移元アクティビティ終了
                finish();

                // アクティビティの遷移
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                break;
            }

            // 検索ボタン押下時
            case R.id.action_search: {
                AppCalcLog.d("action_search");
                // 保存しているCSVファイルの内容をまとめて読み込む
                List<String[]> csvList = new ArrayList<String[]>();
                // A new CsvDataAccess replaces the one set in onCreate; the delete button later
                // uses whichever instance the field holds.
                csvDataAccess = new CsvDataAccess();
                // ファイル一覧取得
                ArrayList<File> list = csvDataAccess.readFileList();
                // A null file list leaves csvList empty. A file whose read throws CalcException is
                // printed and skipped, and the remaining files are still read.
                if (list != null) {

                    // CSVファイル読み込み
                    for(int i = 0; i < list.size(); i++){
                        File file = list.get(i);
                        try {
                            csvList.addAll(csvDataAccess.openCSVReadAllAddFileName(file.getName()));
                        } catch (CalcException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // AlertDialog のビューを作成。
                final EditText editViewSearch = new EditText(this);

                // テキストをセット。
                editViewSearch.setText("");

                // DB削除、作成、書き込み処理
                Database database = new Database(this);
                // The database is emptied and refilled from csvList every time the search item is
                // chosen, before the dialog opens, so ActivitySearch works on rows built from the
                // files present now; the count is only logged.
                database.deleteDB();
                database.createDB();
                database.writeALlDB(csvList);

                // 件数確認
                int count = database.getCount();
                AppCalcLog.d("件数:" + String.valueOf(count));
                database.closeDB();

                // 検索文字入力アラート
                new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_menu_search)
                .setTitle("SEARCH COMMENTS")
                .setView(editViewSearch)
                .setPositiveButton("SEARCH", new DialogInterface.OnClickListener() {
                    // OK button pressed
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The typed text goes to ActivitySearch under the key ACTIVITY_CALC_LIST;
                        // the search starts only on SEARCH, while CANCEL just dismisses the
                        // dialog.
                        Intent intent = new Intent(App.getContext(), ActivitySearch.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // 検索文字取得
                        intent.putExtra("ACTIVITY_CALC_LIST", editViewSearch.getText().toString());
                        startActivity(intent);
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    // Cancel button pressed
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();

                break;
            }
        }
        return true;
    }

    /**
     * ライフサイクル：onCreate<br>
     * 起動時のみ
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppCalcLog.d("savedInstanceState");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_calc_list);

        // 広告準備
        ads = new Ads((LinearLayout) findViewById(R.id.layout_ad));

        // インスタンス取得
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // スリープ状態にさせないようにする
        boolean keepScreen = sharedPreferences.getBoolean("keep_screen_checkbox_preference", true);
        AppCalcLog.d("keepScreen:" + String.valueOf(keepScreen));

        // keep_screen_checkbox_preference defaults to true, so the screen stays on unless the user
        // turned the setting off; in that case the flag is cleared explicitly.
        if (keepScreen) {
            AppCalcLog.d("Keep screen on");
            //スリープモードにさせない
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            AppCalcLog.d("Keep screen off");
            //スリープモードにさせない状態を解除
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // 画面下にある広告表示領域
        LinearLayout linearLayoutAdView = (LinearLayout) findViewById(R.id.layout_ad);

        // 試用期間中
        if (Constant.traial()) {
            // During the trial, ads are hidden whatever prefs_adView says; outside it,
            // prefs_adView decides and defaults to true.
            AppCalcLog.d("試用期間中");
            // 無条件に広告を非表示
            linearLayoutAdView.setVisibility(View.GONE);
            AppCalcLog.d("linearLayoutAdView @@@ VISIBLE");
        } else {
            AppCalcLog.d("試用期間外");

            boolean adViewSetting = sharedPreferences.getBoolean("prefs_adView", true);
            if (adViewSetting) {
                linearLayoutAdView.setVisibility(View.VISIBLE);
                AppCalcLog.d("linearLayoutAdView @@@ VISIBLE");
            } else {
                linearLayoutAdView.setVisibility(View.GONE);
                AppCalcLog.d("linearLayoutAdView @@@ GONE");
            }
        }

        CheckBox checkbox_category = (CheckBox) findViewById(R.id.checkbox_category);
        // The cast binds before the multiply, so the fraction is dropped first: if
        // App.getSizeByInch() returns 4.7, the size is 4 * 5 = 20, not 23.5.
        checkbox_category.setTextSize((int) App.getSizeByInch() * 5);

        Button delete_element_button = (Button) findViewById(R.id.delete_element_button);
        delete_element_button.setTextSize((int) App.getSizeByInch() * 5);

        // 使用したCSVファイルをlistView表示
        FileData fileData;
        csvDataAccess = new CsvDataAccess();
        ArrayList<FileData> fileDatalist = new ArrayList<FileData>();
        // ファイル一覧取得
        ArrayList<File> list = csvDataAccess.readFileList();
        // Each file becomes one FileData on which only setFile is called; a null list leaves the
        // screen empty.
        if(list != null){

            // CSVファイル読み込み
            for(int i = 0; i < list.size(); i++){
                File file = list.get(i);
                AppCalcLog.d("openCSVRead: files[i]:Name::" + file.getName());
                fileData = new FileData();
                fileData.setFile(file);
                fileDatalist.add(fileData);
            }
        }
        fileDataListAdapter = new FileDataListAdapter(this, 0, fileDatalist);

        fileListView = (ListView) findViewById(R.id.file_list_View);
        fileListView.setAdapter(fileDataListAdapter);

        // リストのタッチ時クリックイベントの設定
        fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                AppCalcLog.d("ActivityCalcList: onCreate: setOnItemClickListener onItemClick");
                // 該当アイテムのチェック状態を変化させる。
                CheckBox chk = (CheckBox) view.findViewById(R.id.checkbox);
                // The row checkbox is flipped, then its new state is copied into this position's
                // FileData, because the delete button reads only FileData.getCheck().
                chk.setChecked(!chk.isChecked());

                // リストの内容を一致させるための処理
                FileData fileData = fileDataListAdapter.getItem(position);
                fileData.setCheck(chk.isChecked());

                AppCalcLog.d(String.valueOf(fileData.getCheck()));
            }
        });

        // リストの長押し時イベントの設定
        fileListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position,
                    long id) {
                AppCalcLog.d("ActivityCalcList: onCreate: setOnItemLongClickListener:" +
                        "position onItemLongClick");
                AppCalcLog.d("position：" + String.valueOf(position));
                AppCalcLog.d(" id ：" + String.valueOf(id));
                AppCalcLog.d(" fileDataListAdapter.getItem(position).getFile().getName() ：" +
                        fileDataListAdapter.getItem(position).getFile().getName());

                // The long-pressed file's name is passed under ACTIVITY_GRAND_TOTAL; CLEAR_TOP
                // with SINGLE_TOP lets an existing ActivityGrandTotal receive it instead of
                // stacking a new one.
                Intent intent = new Intent(getApplicationContext(), ActivityGrandTotal.class);
                // ActivityGrandTotalの起動
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // 選択したファイル付与
                intent.putExtra("ACTIVITY_GRAND_TOTAL",
                        fileDataListAdapter.getItem(position).getFile().getName());
                startActivity(intent);

                // Returning true consumes the long press, so the item click listener does not also
                // toggle the row's check.
                return true;
            }
        });

        // 要素削除ボタン
        findViewById(R.id.delete_element_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //元のリストから削除したいアイテム群を新しいリストにコピー
                List<FileData> delItems = new ArrayList<FileData>();
                // リストアダプター取得
                AppCalcLog.d("adapter.getCount(): " + String.valueOf(fileDataListAdapter.getCount()));

                // Checked items are collected first and removed in a second loop, because removing
                // inside this index loop would shift later items down. For example, with items 1
                // and 2 checked, removing 1 moves the old item 2 to index 1, and i = 2 would then
                // skip it.
                for (int i = 0; i < fileDataListAdapter.getCount(); i++) {
                    AppCalcLog.d("position:" + String.valueOf(i));
                    AppCalcLog.d("fileDataListAdapter.getItemId(position)) :" + String.valueOf(fileDataListAdapter.getItemId(i)));
                    AppCalcLog.d("fileDataListAdapter.getItem(position) :" + String.valueOf(fileDataListAdapter.getItem(i)));
                    AppCalcLog.d("fileDataListAdapter.getCheck(position) :" + fileDataListAdapter.getItem(i).getCheck());


                    // チェックがtrueの場合、アダプターアイテムを消す。
                    if (fileDataListAdapter.getItem(i).getCheck()) {
                        AppCalcLog.d(" 削除アイテム追加:" + String.valueOf(fileDataListAdapter.getItemId(i)));
                        // 消すリストに追加
                        delItems.add(fileDataListAdapter.getItem(i));
                    }
                }
                for(int i = 0; i < delItems.size(); i++) {
                    AppCalcLog.d("削除実行:" + String.valueOf(delItems.get(i)));
                    // Each checked item leaves the adapter and its CSV file is deleted from
                    // storage by name; unchecked files stay.
                    fileDataListAdapter.remove(delItems.get(i));
                    // ストレージにCSV削除しにいく
                    csvDataAccess.deleteFile(delItems.get(i).getFile().getName());
                }
                AppCalcLog.d("対象ファイルをリストから削除しました");

                // ウィジェット更新処理
                Intent widgetUpdateStackView = new Intent(getApplicationContext(), StackViewAppWidgetProvider.class);
                // After the loop, an ACTION_APPWIDGET_UPDATE broadcast with GRAND_TOTAL_ACITIVITY
                // set to START_STACK_VIEW goes to StackViewAppWidgetProvider so the stack widget
                // can reload the file set; it is sent even when nothing was checked.
                widgetUpdateStackView.putExtra("GRAND_TOTAL_ACITIVITY", "START_STACK_VIEW");
                widgetUpdateStackView.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                sendBroadcast(widgetUpdateStackView);
            }
        });

        // チェックボックス取得
        ch = (CheckBox) findViewById(R.id.checkbox_category);
        // イベント処理クラスのセット
        ch.setOnCheckedChangeListener(this);

        AppCalcLog.d("ActivityCalcList onCreateEND");
    }

    /**
     * チェックボックスの変化を処理するイベントリスナ
     * @param buttonView コンパウンドボタン
     * @param isChecked チェックされたかどうか
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // チェックボックスの状態を取得
        AppCalcLog.d("onCheckedChangedCompoundButton::isChecked" + isChecked);
        // イベントの発生元をチェック
        if (ch == buttonView) {
            // Only the select-all box is handled here. Every item's flag is set to match it, and
            // notifyDataSetChanged then redraws the rows from those flags, so a later delete or
            // single tap starts from the same state.
            AppCalcLog.d("onCheckedChanged");
            // チェックボックスの状態に合わせて全アイテムのチェックを変える
            if (isChecked) {
                AppCalcLog.d("checked true");
                for (int i = 0; i < fileDataListAdapter.getCount(); i++) {
                    fileDataListAdapter.getItem(i).setCheck(true);
                }
            } else {
                AppCalcLog.d("checked false");
                for (int i = 0; i < fileDataListAdapter.getCount(); i++) {
                    fileDataListAdapter.getItem(i).setCheck(false);
                }
            }
            fileDataListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * ライフサイクル：onPause<br>
     */
    @Override
    public void onPause() {
        // ads is created in onCreate, so pause, resume and destroy rely on onCreate having run;
        // each forwards its lifecycle step to the ad object.
        ads.pause();
        super.onPause();
    }

    /**
     * ライフサイクル：onResume<br>
     */
    @Override
    public void onResume() {
        AppCalcLog.d("onResume is called");
        super.onResume();

        ads.resume();
    }

    /**
     * ライフサイクル：onDestroyメソッド
     *
     */
    @Override
    protected void onDestroy() {
        AppCalcLog.d("onDestroy is called");
        ads.destroy();
        super.onDestroy();
    }

    /*
     * 画面回転の場合は行わないため、super.onSaveInstanceState(outState);の処理を呼び出さない。
     * 本来は退避するウィジェットデータはオーバーライドして書き込むが何もない。
     * 画面回転が起動されたことに関しても、オプションメニューの変化以外に特に必要ないので何もしない。
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        AppCalcLog.d("Lifecycle onSaveInstanceState()");
        AppCalcLog.d("onSaveInstanceStateのsuper処理を呼び出しません");
    }
}
