/*
 * Shows an encouragement screen with a rabbit image that changes picture on each tap, with a
 * matching toast. It also holds a Facebook Like view and a Google +1 button, both aimed at the
 * app's store page, and shows the installed version code and name. The static helpers read this
 * package's details from PackageManager. The +1 button field is looked up in onCreate and
 * initialised in onResume, which the lifecycle runs after onCreate, so the field is set by the
 * time it is used.
 */
package cc.inc.calculator.voice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.share.widget.LikeView;
import com.google.android.gms.plus.PlusOneButton;

/**
 * 活気画面の処理
 */
public class ActivityEncourage extends Activity {

    /** エンカレッジうさぎイメージID */
    int imageID = R.drawable.usagi_ganbare;

    private PlusOneButton mPlusOneButton;

    // 現在の自アプリのバージョンを確認するメソッド
    /** getVersionCode:バージョンコードを取得する */
    public static int getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        // If the package lookup throws NameNotFoundException, the trace is printed and this
        // initial 0 is returned.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AppCalcLog.d("versionCode:" + versionCode);
        return versionCode;
    }

    /** getVersionName:バージョンネームを取得する */
    public static String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        // On NameNotFoundException the trace is printed and this initial value is returned
        // unchanged.
        String versionName = "";
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AppCalcLog.d("versionName;" + versionName);
        return versionName;
    }

    /** getIcon:アイコン画像を取得する */
    public static Drawable getIcon(Context context) {
        PackageManager pm = context.getPackageManager();
        // Stays null when the application icon can't be found, so callers must be ready for a null
        // Drawable.
        Drawable icon = null;
        try {
            icon = pm.getApplicationIcon(context.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return icon;
    }

    /*
     * オプションメニュー生成時処理(onCreate→onCreateOptionsMenu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        AppCalcLog.d("onCreateOptionsMenu");
        // Only the common menu is shown; its go_to_main item is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.common, menu);
        return true;
    }

    /**
     * オプションメニューボタン押下時処理
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AppCalcLog.d("item.getItemId():" + String.valueOf(item.getItemId()));
        // アイテムの取得
        switch (item.getItemId()) {

            case R.id.go_to_main:
                AppCalcLog.d("go_to_main");

                // 遷移元アクティビティ終了
                finish();

                // アクティビティの遷移
                Intent intent = new Intent(this, MainActivity.class);
                // Finishing first and clearing activities above MainActivity returns the user
                // there without leaving this screen in the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                break;
        }
        return true;
    }

    /**
     * ライフサイクル：onResumeメソッド<br>
     */
    @Override
    public void onResume() {
        AppCalcLog.d("onResume is called");
        // After the super call, the +1 button is initialised on every resume with the store page
        // and request code 1.
        super.onResume();

        // アプリURL
        String url ="http://play.google.com/store/apps/details?id=cc.inc.calculator.voice";

        // plusone ボタンで使用するURLの設定
        mPlusOneButton.initialize(url, 1);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_encourage);

        Toast.makeText(this, App.getContext().getString(R.string.toast_message), Toast.LENGTH_SHORT).show();

        // イメージの変更
        ImageView iv = (ImageView) findViewById(R.id.usagi);
        iv.setImageResource(imageID);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps cycle imageID from ganbare to arigatou to dentaku and back to ganbare, each
                // with its own toast; any other value also resets to ganbare.
                if (imageID == R.drawable.usagi_ganbare) {
                    AppCalcLog.i("onTouchEvent:usagi_arigatou");
                    imageID = R.drawable.usagi_arigatou;
                    Toast.makeText(ActivityEncourage.this, App.getContext().getString(R.string.toast_arigatou), Toast.LENGTH_SHORT).show();
                } else if (imageID == R.drawable.usagi_arigatou) {
                    AppCalcLog.i("onTouchEvent:usagi_dentaku");
                    imageID = R.drawable.usagi_dentaku;
                    Toast.makeText(ActivityEncourage.this, App.getContext().getString(R.string.toast_dentaku), Toast.LENGTH_SHORT).show();
                } else {
                    AppCalcLog.i("onTouchEvent:usagi_ganbare");
                    imageID = R.drawable.usagi_ganbare;
                    Toast.makeText(ActivityEncourage.this, App.getContext().getString(R.string.toast_ganbare), Toast.LENGTH_SHORT).show();
                }
                // The view is fetched again and given the new picture, because changing imageID
                // alone does not redraw it.
                ImageView iv = (ImageView) findViewById(R.id.usagi);
                iv.setImageResource(imageID);
            }
        });

        // Facebook設定---------------------------------------------------
        // Facebook Like Viewオブジェクトを取得
        LikeView likeView = (LikeView) findViewById(R.id.like_view);
        // アプリURL
        String url = "http://play.google.com/store/apps/details?id=cc.inc.calculator.voice";
        // 正しいURLにいいねをつけるようにする
        likeView.setObjectIdAndType(url, LikeView.ObjectType.PAGE);

        // Google plus設定------------------------------------------------
        // +1 PlusOneボタンオブジェクトの取得
        mPlusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);

        // バージョン情報を表示
        TextView encourage_version_code = (TextView) findViewById(R.id.encourage_version_code);
        // The version code is an int, so it is turned into text first; passing the int straight to
        // setText would make it be read as a string resource id.
        encourage_version_code.setText(String.valueOf(getVersionCode(this)));

        TextView encourage_version_name = (TextView) findViewById(R.id.encourage_version_name);
        encourage_version_name.setText(getVersionName(this));

    }
}
