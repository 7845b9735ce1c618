/*
 * Runs the calculator's main screen. onCreate works out the locale's digit characters, grouping
 * mark and decimal mark, loads display, speech and vibration settings, builds the keypad and the
 * memory, tax and rate panels for the current orientation, and gives every key a touch listener
 * for vibration feedback. Key presses reach onClickButton, which may speak the key and then calls
 * the matching Calc method. Calc's state is restored in onStart and saved in onStop through the
 * pref_calculator file, which also stores the locale marks. onResume reloads the settings and
 * restarts the activity when any of them changed, and the launch count drives a two-stage rating
 * prompt.
 */
package cc.inc.calculator.voice;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Locale;

import jp.co.recruit_mp.android.rmp_appiraterkit.AppiraterDialogBuilder;
import jp.co.recruit_mp.android.rmp_appiraterkit.AppiraterMeasure;
import jp.co.recruit_mp.android.rmp_appiraterkit.AppiraterUtils;

public class MainActivity extends Activity {

	// バイブレーションするか
	private static boolean viblation;
	// キーを押したときに読み上げるか
	private static boolean soundButton;
	// 読み上げの音ピッチ
	private int soundButtonPitch;
	// 読み上げのスピーチレート
	private int soundButtonRate;
	// 0-9と.の表記を言語によって変える
	private char zero_c;
	/**
	 * Together with zero_c, these are filled in onCreate from fixed positions in the default
	 * locale's formatting of 9876543210.9. The digit buttons show them and onClickButton speaks
	 * them, so a locale with other digit glyphs gets matching key labels and speech.
	 */
	private char one_c;
	private char two_c;
	private char three_c;
	private char four_c;
	private char five_c;
	private char six_c;
	private char seven_c;
	private char eight_c;
	private char nine_c;
	/**
	 * separator_c is the grouping character and point_c is the decimal mark. onCreate compares
	 * both with the separator and point strings stored in pref_calculator to detect a locale
	 * change.
	 */
	private char separator_c;
	private char point_c;
	// 画面を常にonにするか
	private boolean keepScreen;
	// 補助式の表示設定
	private String auxiliaryEquation;
	// 背景色を決定するための設定値
	private String backgroundColor;
	// テキストカラーを決定するための設定値
	private String textColor;
	// クリアテキストカラーを決定するための設定値
	private String clearTextColor;
	// フォントを決定するための設定値
	private String font;
	// 角丸角度の設定値
	private int radius;
	// 淵の太さの設定値
	private int border;
	// タッチサイズの設定値
	private int borderTouch;
	// 広告を表示するかしないかを決定するの設定値
	private boolean adViewSetting;

	/**
	 * Display views looked up by calcSetDisp. The first seven are handed to Calc, so they must be
	 * looked up again whenever the content view is rebuilt, or Calc would hold views from an old
	 * layout.
	 */
	private TextView opTxt;
	private TextView inputTxt;
	private TextView formulaTxt;
	private TextView formulaAllTxt;
	private TextView memoryTxt;
	private TextView rateTxt;
	private TextView taxTxt;
	/**
	 * Labels for the memory, rate and tax readouts. Calc does not receive them; onCreate only sets
	 * their size, color and typeface.
	 */
	private TextView text_memory;
	private TextView text_rate;
	private TextView text_tax;
	private TextView text_parsent_tax;

	// 設定値から決定したフォント
	private static Typeface font_typeface;

	/**
	 * Read in onCreate only to choose between the portrait and the landscape branch.
	 */
	private Configuration config;
	/**
	 * Holds the three-page panel pager. It is assigned only in the portrait branch and stays null
	 * in landscape.
	 */
	private LoopViewPager mPager;
	private Resources resources;
	/**
	 * Separator and decimal mark as last stored in pref_calculator. They read "NULL" when nothing
	 * has been stored yet, and that value forces the store and restart in onCreate.
	 */
	private String separator;
	private String point;

	/**
	 * calc holds the arithmetic state: it is created in onCreate, restored in onStart and saved in
	 * onStop. ads wraps the ad container and follows onPause, onResume and onDestroy.
	 */
	private Calc calc;
	private Ads ads;
	/**
	 * The rating dialog last built by showDialog, kept so that onStop can dismiss it if it is
	 * still showing.
	 */
	private Dialog dialog;

	/**
	 * Decides from the AppiraterMeasure launch count whether to show a rating prompt; onCreate
	 * records the launch just before calling this. A count of 88 modulo 100 sets a persistent
	 * open_dialog flag in the Settings file, and from then on each launch shows a dialog until a
	 * button clears the flag. The first dialog appears while evaluated is false, the thanks dialog
	 * while evaluated is true and 5evaluated is false. With both true, nothing is shown.
	 */
	private void showDialog() {
		final SharedPreferences prefs = this.getSharedPreferences("Settings", MODE_PRIVATE);
		// Launch counts are taken modulo this value, so the prompt window opens once in each block
		// of 100 launches.
		long rate_timing = 100L;

		//カウンタ
		Long counter = 0L;
		// If the launch result is unavailable, the exception is only logged and counter stays 0.
		// That never matches 88, so no new flag is set on that launch.
		try {
			counter = AppiraterMeasure.getLastAppLaunchedResult().getAppLaunchCount() % rate_timing;
		} catch (Exception e) {
			AppCalcLog.d("カウントエラー：MainActivity.java:showDialog(): AppiraterMeasure.getLastAppLaunchedResult().getAppLaunchCount()" + e);
		}
		AppCalcLog.d("counter" + counter);

		// Example: launch 88 gives 88 % 100 = 88 and sets the flag, and launch 188 sets it again.
		// Launch 89 gives 89 and does nothing.
		Long rate_amari = 88L;

		//Long型でそのままの形で比較する
		if (counter.equals(rate_amari)) {
			AppCalcLog.d("レビューダイアログをセットスタートのフラグON");

			// commit writes synchronously, so the flag is already stored when it is read back just
			// below.
			SharedPreferences.Editor prefsEditor = prefs.edit();

			prefsEditor.putBoolean("open_dialog", true);
			prefsEditor.commit();
		}

		//open_dialogのフラグがtrueのとき
		if (prefs.getBoolean("open_dialog", false) == true) {
			AppCalcLog.d("open_dialogは、true");

			if (prefs.getBoolean("evaluated", false) == false) {
				AppCalcLog.d("レビューダイアログを生成する");

				// First dialog, with three choices: rate now, report bugs, or later.
				final AppiraterDialogBuilder builder = new AppiraterDialogBuilder(this);
				builder.setTitle(R.string.rate_dialog_title) // タイトル設定
						.setMessage(R.string.rate_dialog_message) // メッセージ
						.addButton(R.string.rate_dialog_rate_now, new AppiraterDialogBuilder.OnClickListener() {
							@Override
							public void onClick(final Dialog dialog) {

								// Rate now marks evaluated but leaves open_dialog set, so the next
								// launch goes straight to the thanks dialog.
								SharedPreferences.Editor prefsEditor = prefs.edit(); // SharedPreferencesにEditorを要求する
								prefsEditor.putBoolean("evaluated", true); // 値をセット
								prefsEditor.apply(); // 値を保存
								AppiraterUtils.launchStore(MainActivity.this);
								dialog.dismiss();
							}
						}).addButton(R.string.rate_dialog_report_bugs, new AppiraterDialogBuilder.OnClickListener() {
					@Override
					public void onClick(final Dialog dialog) {

						// フィードバック画面
						Uri uri = Uri.parse("http://app-maker.example/wordpress/androidreport/");
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
						dialog.dismiss();

						SharedPreferences.Editor prefsEditor = prefs.edit(); // SharedPreferencesにEditorを要求する
						prefsEditor.putBoolean("open_dialog", false); // 値をセット
						prefsEditor.commit(); // 値を保存
					}
				}).addButton(R.string.rate_dialog_later, new AppiraterDialogBuilder.OnClickListener() {
					@Override
					public void onClick(final Dialog dialog) {

						// Later only clears open_dialog. evaluated stays false, so the first
						// dialog comes back at the next qualifying launch count.
						SharedPreferences.Editor prefsEditor = prefs.edit(); // SharedPreferencesにEditorを要求する
						prefsEditor.putBoolean("open_dialog", false); // 値をセット
						prefsEditor.commit(); // 値を保存

						dialog.dismiss();
					}
				});

				// Stored in the field so that onStop can close it.
				dialog = builder.create(); // Dialog作成
				dialog.show(); // 表示

			} else if (prefs.getBoolean("5evaluated", false) == false) {
				AppCalcLog.d("☆5まだつけてないのでダイアログ生成");

				// Thanks dialog, reached once evaluated is true. It offers three choices: already
				// rated, rate more, or bye.
				final AppiraterDialogBuilder builder = new AppiraterDialogBuilder(this);
				builder.setTitle(R.string.rate_dialog_thanks_title) // タイトル設定
						.setMessage(R.string.rate_dialog_thanks_message) // メッセージ
						.addButton(R.string.rate_dialog_thanks_rated, new AppiraterDialogBuilder.OnClickListener() {
							@Override
							public void onClick(final Dialog dialog) {

								// Marks 5evaluated and leaves open_dialog set. With evaluated and
								// 5evaluated both true, later launches pass through without a
								// dialog even though the flag remains.
								SharedPreferences.Editor prefsEditor = prefs.edit(); // SharedPreferencesにEditorを要求する
								prefsEditor.putBoolean("5evaluated", true); // 値をセット
								prefsEditor.commit(); // 値を保存
								dialog.dismiss();
							}
						}).addButton(R.string.rate_dialog_thanks_more, new AppiraterDialogBuilder.OnClickListener() {
					@Override
					public void onClick(final Dialog dialog) {

						// Clears open_dialog and opens the store again. 5evaluated stays false, so
						// the thanks dialog comes back at the next qualifying launch.
						SharedPreferences.Editor prefsEditor = prefs.edit(); // SharedPreferencesにEditorを要求する
						prefsEditor.putBoolean("open_dialog", false); // 値をセット
						prefsEditor.apply(); // 値を保存

						AppiraterUtils.launchStore(MainActivity.this);
						dialog.dismiss();
					}
				}).addButton(R.string.rate_dialog_thanks_bye, new AppiraterDialogBuilder.OnClickListener() {
					@Override
					public void onClick(final Dialog dialog) {

						// Bye clears only open_dialog, so this dialog also returns at the next
						// qualifying launch.
						SharedPreferences.Editor prefsEditor = prefs.edit(); // SharedPreferencesにEditorを要求する
						prefsEditor.putBoolean("open_dialog", false); // 値をセット
						prefsEditor.commit(); // 値を保存

						dialog.dismiss();

					}
				});

				dialog = builder.create(); // Dialog作成
				dialog.show(); // 表示
			}
		}
	}

	// 計算機の表示を設定するメソッド
	private void calcSetDisp() {
		// Needs the layout set by setContentView, because findViewById searches the current
		// content view. Called earlier, these lookups would return null and Calc would receive
		// null views. Both onCreate and onRestart call it.
		opTxt = (TextView) findViewById(R.id.textview_op);
		inputTxt = (TextView) findViewById(R.id.textview_input);
		formulaTxt = (TextView) findViewById(R.id.textview_formula);
		memoryTxt = (TextView) findViewById(R.id.textview_memory);
		rateTxt = (TextView) findViewById(R.id.textview_rate);
		taxTxt = (TextView) findViewById(R.id.textview_tax);
		formulaAllTxt = (TextView) findViewById(R.id.textview_formula_all);

		calc.setDisp(opTxt, inputTxt, formulaTxt, memoryTxt, rateTxt, taxTxt, formulaAllTxt);

		// These four labels are kept only for styling in onCreate.
		text_memory = (TextView) findViewById(R.id.text_memory);
		text_rate = (TextView) findViewById(R.id.text_rate);
		text_tax = (TextView) findViewById(R.id.text_tax);
		text_parsent_tax = (TextView) findViewById(R.id.text_parsent_tax);
	}

	/**
	 * Builds the screen in a fixed order: locale check, rating prompt, Calc and its views,
	 * settings, colors, the orientation layout, then key styling and listeners. The locale check
	 * and the screen-size read run before super.onCreate. Everything that touches views runs after
	 * setContentView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppCalcLog.d("onCreate is called");

		// DBに保存されたロケールの区切り文字を読み込む
		SharedPreferences prefs = getSharedPreferences("pref_calculator", MODE_PRIVATE);

		// Separator and point stored by an earlier run. The default "NULL" never equals a
		// one-character string, so a first run always takes the locale-change branch below.
		String prefs_separator;
		String prefs_point;

		prefs_separator = prefs.getString("prefs_separator", "NULL");
		prefs_point = prefs.getString("prefs_point", "NULL");
		AppCalcLog.d("prefs_separator:" + prefs_separator + "☆☆☆");
		AppCalcLog.d("prefs_point :" + prefs_point + "☆☆☆");

		separator = prefs_separator;
		point = prefs_point;
		AppCalcLog.d("DBのseparator:" + separator + "☆☆☆");
		AppCalcLog.d("DBのpoint :" + point + "☆☆☆");

		//現在のロケールを取得する
		Locale locale = Locale.getDefault();
		AppCalcLog.d("現在のロケールは" + locale.toString());

		//“#,###.#”の書式で数字から与えられるString型文字列
		DecimalFormat decimalformat = new DecimalFormat("#,###.#");
		// 9876543210.9を与える
		String str = decimalformat.format(9876543210.9);
		// Example for a locale that groups with ',' and uses '.' as its decimal mark: str is
		// "9,876,543,210.9". Index 0 holds 9, 2 holds 8, 3 holds 7, 4 holds 6, 6 holds 5, 7 holds
		// 4, 8 holds 3, 10 holds 2, 11 holds 1 and 12 holds 0. Index 9 is the grouping character
		// and 13 the decimal mark.
		AppCalcLog.d(" 数値の表示フォーマットを設定:str:" + str);

		// Only logs the first 15 characters. Like the reads below, it relies on the formatted
		// string having one character for each digit and each mark, 15 in all.
		int stringLength = 15;
		for (int i = 0; i < stringLength; i++) {
			AppCalcLog.d("str.charAt(" + i + " :" + str.charAt(i));
		}

		// Each digit occurs exactly once in 9876543210, so each character from zero to nine comes
		// from its own fixed position, as traced above.
		zero_c = str.charAt(12);
		one_c = str.charAt(11);
		two_c = str.charAt(10);
		three_c = str.charAt(8);
		four_c = str.charAt(7);
		five_c = str.charAt(6);
		six_c = str.charAt(4);
		seven_c = str.charAt(3);
		eight_c = str.charAt(2);
		nine_c = str.charAt(0);
		separator_c = str.charAt(9);
		point_c = str.charAt(13);

		//以前と現在のLocalの区切り文字
		AppCalcLog.d("以前：separator:" + separator + "☆☆☆");
		AppCalcLog.d("現在：String.valueOf(s):" + String.valueOf(separator_c) + "☆☆☆");
		AppCalcLog.d("以前：point:" + point + "☆☆☆");
		AppCalcLog.d("現在：String.valueOf(p):" + String.valueOf(point_c) + "☆☆☆");

		// A difference in either mark counts as a locale change. This includes the first run,
		// where "NULL" is stored.
		if (!String.valueOf(separator_c).equals(separator) || !String.valueOf(point_c).equals(point)) {
			AppCalcLog.d("MainActivity onCreate ロケールが変わっているので、初期化します。");

			//初期化
			separator = String.valueOf(separator_c);
			point = String.valueOf(point_c);
			AppCalcLog.d("初期化：separator:" + separator + "☆☆☆");
			AppCalcLog.d("初期化：point :" + point + "☆☆☆");

			//DB初期化
			SharedPreferences.Editor editor = prefs.edit();
			AppCalcLog.d("ＤＢ初期化：スタート");

			// commit is synchronous, so the restarted instance reads the new marks, its comparison
			// matches, and no further restart follows.
			editor.putString("prefs_separator", String.valueOf(separator_c));
			editor.putString("prefs_point", String.valueOf(point_c));
			editor.commit();
			AppCalcLog.d("ＤＢ初期化：完了");

			// Activityを再起動する
			finish();
			// finish and startActivity only schedule the switch. This method keeps running with
			// the new marks, and isFinishing is then true below, so the rating prompt is skipped
			// on this instance.
			startActivity(new Intent(this, getClass()));
			AppCalcLog.d("Activityを再起動します");
		}

		//画面幅を取得する
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		// Screen size in pixels, used later to size the memory readout and the portrait pager.
		Display disp = wm.getDefaultDisplay();
		Point size = new Point();
		disp.getSize(size);
		AppCalcLog.d(String.valueOf(size.x));
		AppCalcLog.d(String.valueOf(size.y));

		// super.onCreate comes after the locale check and the size read. setContentView must
		// follow it before any findViewById call.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// 起動回数を記録し、条件を満たしたらレビュー依頼を出す
		if (!isFinishing()) {
			// Records this launch first, so showDialog sees the updated count.
			AppiraterMeasure.appLaunched(MainActivity.this);
			showDialog();
			AppCalcLog.d("アプリの起動回数" + AppiraterMeasure.getLastAppLaunchedResult().getAppLaunchCount());
		}

		// The home icon shown here works as a toggle in onOptionsItemSelected, cycling the
		// percent, square root and sign keys that the subtitle lists.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setSubtitle("(%/√/±)");

		// Ads receives the ad container. The container's visibility is decided further down from
		// the trial state and the ad setting.
		ads = new Ads((LinearLayout) findViewById(R.id.layout_ad));

		// 計算機オブジェクト生成
		calc = new Calc();

		// 表示を設定する
		calcSetDisp();

		// Each setting read here is read again in onResume with the same key and default. A change
		// to a key, a default or the /10 scaling must be made in both places. Otherwise onResume
		// would see a difference and restart on every resume.
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// ボタン押しをしゃべるかどうか
		soundButton = sharedPreferences.getBoolean("sound_button_checkbox_preference", true);
		AppCalcLog.d("ボタン押しをしゃべるかどうか:" + String.valueOf(soundButton));
		// ボタンの声の高さ
		soundButtonPitch = sharedPreferences.getInt("sound_button_pitch", 50);
		AppCalcLog.d("ボタンの声の高さ、soundButtonPitch:" + soundButtonPitch);
		// ボタンの読み上げ速度
		soundButtonRate = sharedPreferences.getInt("sound_button_rate", 50);
		AppCalcLog.d("ボタンの読み上げ速度、soundButtonRate:" + soundButtonRate);
		// 角丸角度
		radius = sharedPreferences.getInt("corner_radius", 0);
		AppCalcLog.d("radius:" + radius);
		// 淵の太さ
		border = sharedPreferences.getInt("border", 0) / 10;
		// border and borderTouch are stored scaled by ten and divided with integer division. For
		// example, a stored 25 becomes 2, and the touch default of 100 becomes 10.
		AppCalcLog.d("border:" + border);
		// タッチサイズ
		borderTouch = sharedPreferences.getInt("border_touch", 100) / 10;
		AppCalcLog.d("borderTouch:" + borderTouch);
		// 広告を表示するか
		adViewSetting = sharedPreferences.getBoolean("prefs_adView", true);
		// バイブレーションの真偽を受け取る
		viblation = sharedPreferences.getBoolean("viblation_checkbox_preference", false);
		// viblation is static, so the touch listeners here and in SimpleFragment read its current
		// value at each touch.
		AppCalcLog.d(String.valueOf(viblation));
		// 画面をいつもonの状態で表示するか
		keepScreen = sharedPreferences.getBoolean("keep_screen_checkbox_preference", true);
		AppCalcLog.d("keepScreen:" + String.valueOf(keepScreen));
		// Both branches act explicitly, so the window flag always matches the current setting.
		if (keepScreen == true) {
			AppCalcLog.d("Keep screen on");
			//  画面onにする
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			AppCalcLog.d("Keep screen off");
			//  画面onの設定を解除
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		// フォントを決定するための設定値
		font = sharedPreferences.getString("font_preference", "stylish");
		// A value that matches no branch leaves font_typeface unchanged. As a static field it then
		// keeps what an earlier onCreate set, or null if none did. The two named font files are
		// loaded from the app's assets.
		AppCalcLog.d(font);
		if (font.equals("universal")) {
			// 書体「universal」に設定
			font_typeface = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
		} else if (font.equals("stylish")) {
			// 書体「stylish」に設定
			font_typeface = Typeface.createFromAsset(getAssets(), "LigatureSymbols-2.11.ttf");
		} else if (font.equals("default_mormal")) {
			// 書体「default_mormal」に設定
			font_typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
		} else if (font.equals("default_italic")) {
			// 書体「default_italic」に設定
			font_typeface = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
		} else if (font.equals("default_bold")) {
			// 書体「default_bold」に設定
			font_typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
		} else if (font.equals("serif_mormal")) {
			// 書体「serif_mormal」に設定
			font_typeface = Typeface.create(Typeface.SERIF, Typeface.NORMAL);
		} else if (font.equals("serif_italic")) {
			// 書体「serif_italic」に設定
			font_typeface = Typeface.create(Typeface.SERIF, Typeface.ITALIC);
		} else if (font.equals("serif_bold")) {
			// 書体「serif_bold」に設定
			font_typeface = Typeface.create(Typeface.SERIF, Typeface.BOLD);
		} else if (font.equals("sans_serif_mormal")) {
			// 書体「sans_serif_mormal」に設定
			font_typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		} else if (font.equals("sans_serif_italic")) {
			// 書体「sans_serif_italic」に設定
			font_typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.ITALIC);
		} else if (font.equals("sans_serif_bold")) {
			// 書体「sans_serif_bold」に設定
			font_typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		} // ここまでフォント準備
		// 補助式の表示設定
		auxiliaryEquation = sharedPreferences.getString("auxiliary_equation_preference", "button");
		// "all" shows the formula, full-formula and operator lines. "formula" shows only the
		// formula line. "button" shows the operator and full-formula lines. Any other value leaves
		// the visibility the layout defines.
		AppCalcLog.d(auxiliaryEquation);
		if (auxiliaryEquation.equals("all")) {
			AppCalcLog.d("auxiliaryEquation:all");
			formulaTxt.setVisibility(View.VISIBLE);
			formulaAllTxt.setVisibility(View.VISIBLE);
			opTxt.setVisibility(View.VISIBLE);
		} else if (auxiliaryEquation.equals("formula")) {
			AppCalcLog.d("auxiliaryEquation:formula");
			formulaTxt.setVisibility(View.VISIBLE);
			formulaAllTxt.setVisibility(View.GONE);
			opTxt.setVisibility(View.GONE);
		} else if (auxiliaryEquation.equals("button")) {
			AppCalcLog.d("auxiliaryEquation:button");
			formulaTxt.setVisibility(View.GONE);
			formulaAllTxt.setVisibility(View.VISIBLE);
			opTxt.setVisibility(View.VISIBLE);
		}
		// 背景色
		backgroundColor = sharedPreferences.getString("background_color_preference", "black");
		AppCalcLog.d(backgroundColor);
		// MenuColor receives the three color settings before any drawable or color string is read
		// from it below. The pager fragments read it too, so this must happen before the pager is
		// given its adapter.
		MenuColor.setBackgroundColor(backgroundColor);
		// テキストカラー
		textColor = sharedPreferences.getString("text_color_preference", "white");
		AppCalcLog.d(textColor);
		MenuColor.setTextColor(textColor);
		// クリアテキストカラー
		clearTextColor = sharedPreferences.getString("clear_text_color_preference", "orange");
		AppCalcLog.d(clearTextColor);
		MenuColor.setClearTextColor(clearTextColor);

		LinearLayout linearLayoutAdView = (LinearLayout) findViewById(R.id.layout_ad);
		// During the trial the ad area is hidden whatever the setting says. After the trial,
		// adViewSetting decides.
		if (Constant.traial()) {
			// 試用期間中
			AppCalcLog.d("試用期間中");
			linearLayoutAdView.setVisibility(View.GONE);
			AppCalcLog.d("linearLayoutAdView @@@ GONE");
		} else {
			//期間外
			AppCalcLog.d("試用期間外");
			// 広告設定を見て表示を決める
			if (adViewSetting) {
				// 広告を表示する設定が真のとき
				// 表示と設定する
				linearLayoutAdView.setVisibility(View.VISIBLE);
				AppCalcLog.d("linearLayoutAdView @@@ VISIBLE");
			} else {
				// 広告を表示する設定が偽のとき
				// 非表示と設定する
				linearLayoutAdView.setVisibility(View.GONE);
				AppCalcLog.d("linearLayoutAdView @@@ GONE");
			}
		}

		// Example: a screen 1080 pixels wide gives the memory readout a width of 360 pixels.
		ViewGroup.LayoutParams params_textview_memory = findViewById(R.id.textview_memory).getLayoutParams();
		params_textview_memory.width = size.x / 3;
		memoryTxt.setLayoutParams(params_textview_memory);

		// レイアウト
		resources = getResources();
		config = resources.getConfiguration();

		// Portrait puts the memory, tax and rate panels into the pager. Landscape styles the panel
		// buttons inside the main layout. Any other orientation value runs neither branch.
		switch (config.orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				//=========================================================================
				//= 縦レイアウトスタート
				//=========================================================================

				// 文字サイズを設定する
				ViewGroup parent_linear_layout_activity_main = (ViewGroup) findViewById(R.id.linear_layout_activity_main);
				// Constant.setTextSizes runs before the explicit setTextSize calls after the
				// switch, so those later calls decide the sizes of the views they name.
				Constant.setTextSizes(parent_linear_layout_activity_main, App.getSizeByInch() / 4);

				RelativeLayout layout = (RelativeLayout) findViewById(R.id.linear_layout_activity_main);
				// 背景色を設定
				AppCalcLog.d(MenuColor.background);
				// Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
				// MenuColor.background must hold a color string that it accepts.
				layout.setBackgroundColor(Color.parseColor(MenuColor.background));

				// FragmentStatePagerAdapterを生成
				int pageNum = 3;
				// Pages 0, 1 and 2 are the memory, tax and rate panels built by SimpleFragment.
				mPager = (LoopViewPager) findViewById(R.id.pager);
				MyFragmentStatePagerAdapter adapter = new MyFragmentStatePagerAdapter(getFragmentManager(), pageNum);
				mPager.setAdapter(adapter);

				ViewGroup.LayoutParams params_pager = findViewById(R.id.pager).getLayoutParams();
				// Example: a screen 1920 pixels high gives the pager a height of 192 pixels.
				params_pager.height = size.y / 10;
				mPager.setLayoutParams(params_pager);

				// The portrait layout's own panel rows are hidden here, and the pager's pages show
				// these buttons instead.
				LinearLayout layout_memory = (LinearLayout) findViewById(R.id.layout_memory);
				layout_memory.setVisibility(LinearLayout.GONE);

				LinearLayout layout_tax = (LinearLayout) findViewById(R.id.layout_tax);
				layout_tax.setVisibility(LinearLayout.GONE);

				LinearLayout layout_rate = (LinearLayout) findViewById(R.id.layout_rate);
				layout_rate.setVisibility(LinearLayout.GONE);

				LinearLayout layout_parts = (LinearLayout) findViewById(R.id.layout_parts);
				layout_parts.setVisibility(LinearLayout.GONE);

				//=========================================================================
				//= 縦レイアウト　→　終わり
				//=========================================================================
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				//=========================================================================
				//= 横レイアウトスタート
				//=========================================================================

				//=========================================================================
				//= 共通設定
				//=========================================================================
				ViewGroup parent_linear_layout_activity_main_land = (ViewGroup) findViewById(R.id.linear_layout_activity_main_land);
				// Same scaling as in portrait, applied to the landscape root.
				Constant.setTextSizes(parent_linear_layout_activity_main_land, App.getSizeByInch() / 4);

				RelativeLayout layout_land = (RelativeLayout) findViewById(R.id.linear_layout_activity_main_land);
				// 背景色を設定
				AppCalcLog.d(MenuColor.background);
				layout_land.setBackgroundColor(Color.parseColor(MenuColor.background));

				// The landscape panel buttons get the same drawable, text color and font that
				// SimpleFragment gives the pager pages.
				Button memory_clear = (Button) findViewById(R.id.memory_clear);
				memory_clear.setBackgroundDrawable(MenuColor.getButtonLoopView());
				Button memory_recall = (Button) findViewById(R.id.memory_recall);
				memory_recall.setBackgroundDrawable(MenuColor.getButtonLoopView());
				Button memory_plus = (Button) findViewById(R.id.memory_plus);
				memory_plus.setBackgroundDrawable(MenuColor.getButtonLoopView());
				Button memory_minus = (Button) findViewById(R.id.memory_minus);
				memory_minus.setBackgroundDrawable(MenuColor.getButtonLoopView());

				memory_clear.setTextColor(Color.parseColor(MenuColor.text));
				memory_recall.setTextColor(Color.parseColor(MenuColor.text));
				memory_plus.setTextColor(Color.parseColor(MenuColor.text));
				memory_minus.setTextColor(Color.parseColor(MenuColor.text));

				// フォント設定
				memory_clear.setTypeface(font_typeface);
				memory_recall.setTypeface(font_typeface);
				memory_plus.setTypeface(font_typeface);
				memory_minus.setTypeface(font_typeface);

				Button rate_set = (Button) findViewById(R.id.rate_set);
				rate_set.setBackgroundDrawable(MenuColor.getButtonLoopView());
				Button rate_times = (Button) findViewById(R.id.rate_times);
				rate_times.setBackgroundDrawable(MenuColor.getButtonLoopView());
				Button rate_divide = (Button) findViewById(R.id.rate_divide);
				rate_divide.setBackgroundDrawable(MenuColor.getButtonLoopView());
				Button rate_backspace = (Button) findViewById(R.id.rate_backspace);
				rate_backspace.setBackgroundDrawable(MenuColor.getButtonLoopView());

				rate_set.setTextColor(Color.parseColor(MenuColor.text));
				rate_times.setTextColor(Color.parseColor(MenuColor.text));
				rate_divide.setTextColor(Color.parseColor(MenuColor.text));
				// The rate backspace takes the clear color, as the other clearing keys do.
				rate_backspace.setTextColor(Color.parseColor(MenuColor.clearText));

				// フォント設定
				rate_set.setTypeface(font_typeface);
				rate_times.setTypeface(font_typeface);
				rate_divide.setTypeface(font_typeface);
				rate_backspace.setTypeface(font_typeface);

				Button tax_set = (Button) findViewById(R.id.tax_set);
				tax_set.setBackgroundDrawable(MenuColor.getButtonLoopView());
				Button tax_times = (Button) findViewById(R.id.tax_times);
				tax_times.setBackgroundDrawable(MenuColor.getButtonLoopView());
				Button tax_plus = (Button) findViewById(R.id.tax_plus);
				tax_plus.setBackgroundDrawable(MenuColor.getButtonLoopView());
				Button tax_minus = (Button) findViewById(R.id.tax_minus);
				tax_minus.setBackgroundDrawable(MenuColor.getButtonLoopView());

				tax_set.setTextColor(Color.parseColor(MenuColor.text));
				tax_times.setTextColor(Color.parseColor(MenuColor.text));
				tax_plus.setTextColor(Color.parseColor(MenuColor.text));
				tax_minus.setTextColor(Color.parseColor(MenuColor.text));

				// フォント設定
				tax_set.setTypeface(font_typeface);
				tax_times.setTypeface(font_typeface);
				tax_plus.setTypeface(font_typeface);
				tax_minus.setTypeface(font_typeface);

				// リスナのセット
				memory_clear.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Each key's touch listener returns Constant.viburatMotion's result. A
						// true result consumes the touch, so the view's own click handling would
						// not run. viblation is read at every touch, not captured when the
						// listener is set.
						return Constant.viburatMotion(event, viblation);
					}
				});
				memory_recall.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return Constant.viburatMotion(event, viblation);
					}
				});
				memory_plus.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return Constant.viburatMotion(event, viblation);
					}
				});
				memory_minus.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return Constant.viburatMotion(event, viblation);
					}
				});
				rate_backspace.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return Constant.viburatMotion(event, viblation);
					}
				});
				rate_set.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return Constant.viburatMotion(event, viblation);
					}
				});
				rate_times.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return Constant.viburatMotion(event, viblation);
					}
				});
				rate_divide.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return Constant.viburatMotion(event, viblation);
					}
				});
				rate_set.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return Constant.viburatMotion(event, viblation);
					}
				});
				rate_times.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return Constant.viburatMotion(event, viblation);
					}
				});
				rate_divide.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return Constant.viburatMotion(event, viblation);
					}
				});
				tax_set.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return Constant.viburatMotion(event, viblation);
					}
				});
				tax_times.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return Constant.viburatMotion(event, viblation);
					}
				});
				tax_plus.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return Constant.viburatMotion(event, viblation);
					}
				});
				tax_minus.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return Constant.viburatMotion(event, viblation);
					}
				});

				//=========================================================================
				//= 共通設定終わり
				//=========================================================================
				rate_backspace.setVisibility(Button.GONE);

				// After styling, the landscape containers and calculator rows for memory, tax and
				// rate are all hidden, along with the rate backspace above.
				LinearLayout land_layout_memory = (LinearLayout) findViewById(R.id.land_layout_memory);
				land_layout_memory.setVisibility(LinearLayout.GONE);

				LinearLayout land_layout_tax = (LinearLayout) findViewById(R.id.land_layout_tax);
				land_layout_tax.setVisibility(LinearLayout.GONE);

				LinearLayout land_layout_rate = (LinearLayout) findViewById(R.id.land_layout_rate);
				land_layout_rate.setVisibility(LinearLayout.GONE);

				LinearLayout clacLayoutRowMemory = (LinearLayout) findViewById(R.id.clacLayoutRowMemory);
				clacLayoutRowMemory.setVisibility(LinearLayout.GONE);

				LinearLayout clacLayoutRowTax = (LinearLayout) findViewById(R.id.clacLayoutRowTax);
				clacLayoutRowTax.setVisibility(LinearLayout.GONE);

				LinearLayout clacLayoutRowRate = (LinearLayout) findViewById(R.id.clacLayoutRowRate);
				clacLayoutRowRate.setVisibility(LinearLayout.GONE);

				//=========================================================================
				//= 横レイアウト　→　終わり
				//=========================================================================
				break;
		}

		// Display sizes are multiples of App.getSizeByInch(). Here the cast applies before the
		// multiplication, while the lines below cast the product. For a size of 4.5, this line
		// gives 4 × 7 = 28, whereas casting the product would give 31.
		inputTxt.setTextSize((int) App.getSizeByInch() * 7);
		opTxt.setTextSize((int) (App.getSizeByInch() * 5));
		formulaTxt.setTextSize((int) (App.getSizeByInch() * 5));
		memoryTxt.setTextSize((int) (App.getSizeByInch() * 3));
		rateTxt.setTextSize((int) (App.getSizeByInch() * 3));
		taxTxt.setTextSize((int) (App.getSizeByInch() * 3));
		formulaAllTxt.setTextSize((int) (App.getSizeByInch() * 5));

		text_memory.setTextSize((int) (App.getSizeByInch() * 4));
		text_rate.setTextSize((int) (App.getSizeByInch() * 4));
		text_tax.setTextSize((int) (App.getSizeByInch() * 4));
		text_parsent_tax.setTextSize((int) (App.getSizeByInch() * 3));

		// Operator and clear keys use the edge-state drawable, and digit keys use the plain button
		// drawable.
		Button allclear = (Button) findViewById(R.id.allclear);
		allclear.setBackgroundDrawable(MenuColor.getButtonEdgeState());
		Button clear = (Button) findViewById(R.id.clear);
		clear.setBackgroundDrawable(MenuColor.getButtonEdgeState());
		Button sign = (Button) findViewById(R.id.sign);
		sign.setBackgroundDrawable(MenuColor.getButtonEdgeState());
		Button percent = (Button) findViewById(R.id.percent);
		percent.setBackgroundDrawable(MenuColor.getButtonEdgeState());
		Button sqrt = (Button) findViewById(R.id.sqrt);
		sqrt.setBackgroundDrawable(MenuColor.getButtonEdgeState());
		// Starting state of the cycle run by the home icon: percent is shown, and sign and square
		// root are hidden.
		percent.setVisibility(View.VISIBLE);
		sign.setVisibility(View.GONE);
		sqrt.setVisibility(View.GONE);
		Button divide = (Button) findViewById(R.id.divide);
		divide.setBackgroundDrawable(MenuColor.getButtonEdgeState());
		Button times = (Button) findViewById(R.id.times);
		times.setBackgroundDrawable(MenuColor.getButtonEdgeState());
		Button minus = (Button) findViewById(R.id.minus);
		minus.setBackgroundDrawable(MenuColor.getButtonEdgeState());
		Button plus = (Button) findViewById(R.id.plus);
		plus.setBackgroundDrawable(MenuColor.getButtonEdgeState());
		Button equal = (Button) findViewById(R.id.equal);
		equal.setBackgroundDrawable(MenuColor.getButtonEdgeState());
		Button nine = (Button) findViewById(R.id.nine);
		nine.setBackgroundDrawable(MenuColor.getButton());
		// Digit keys show the locale characters derived above, so their labels follow the device
		// locale. onClickButton still passes fixed Number values to Calc.
		nine.setText(String.valueOf(nine_c));
		Button eight = (Button) findViewById(R.id.eight);
		eight.setBackgroundDrawable(MenuColor.getButton());
		eight.setText(String.valueOf(eight_c));
		Button seven = (Button) findViewById(R.id.seven);
		seven.setBackgroundDrawable(MenuColor.getButton());
		seven.setText(String.valueOf(seven_c));
		Button six = (Button) findViewById(R.id.six);
		six.setBackgroundDrawable(MenuColor.getButton());
		six.setText(String.valueOf(six_c));
		Button five = (Button) findViewById(R.id.five);
		five.setBackgroundDrawable(MenuColor.getButton());
		five.setText(String.valueOf(five_c));
		Button four = (Button) findViewById(R.id.four);
		four.setBackgroundDrawable(MenuColor.getButton());
		four.setText(String.valueOf(four_c));
		Button three = (Button) findViewById(R.id.three);
		three.setBackgroundDrawable(MenuColor.getButton());
		three.setText(String.valueOf(three_c));
		Button two = (Button) findViewById(R.id.two);
		two.setBackgroundDrawable(MenuColor.getButton());
		two.setText(String.valueOf(two_c));
		Button one = (Button) findViewById(R.id.one);
		one.setBackgroundDrawable(MenuColor.getButton());
		one.setText(String.valueOf(one_c));
		Button comma = (Button) findViewById(R.id.comma);
		comma.setBackgroundDrawable(MenuColor.getButton());
		// This key shows the decimal mark point_c, not the grouping character, and onClickButton
		// sends Number.COMMA for it.
		comma.setText(String.valueOf(point_c));
		Button doublezero = (Button) findViewById(R.id.doublezero);
		doublezero.setBackgroundDrawable(MenuColor.getButton());
		// The double-zero label is the locale zero repeated, for example "00" when zero_c is '0'.
		doublezero.setText(String.valueOf(zero_c) + String.valueOf(zero_c));
		Button zero = (Button) findViewById(R.id.zero);
		zero.setBackgroundDrawable(MenuColor.getButton());
		zero.setText(String.valueOf(zero_c));
		Button backspace = (Button) findViewById(R.id.backspace);
		// Backspace uses the LigatureSymbols asset whatever font is chosen, and that asset is
		// loaded again on every create. It gets a flat background in the screen color rather than
		// a key drawable.
		backspace.setTextSize((int) (App.getSizeByInch() * 8));
		Typeface bs_font = Typeface.createFromAsset(getAssets(), "LigatureSymbols-2.11.ttf");
		backspace.setTypeface(bs_font);
		backspace.setBackgroundColor(Color.parseColor(MenuColor.background));

		// Clearing keys take MenuColor.clearText. All other keys and labels take MenuColor.text.
		text_memory.setTextColor(Color.parseColor(MenuColor.text));
		text_rate.setTextColor(Color.parseColor(MenuColor.text));
		text_tax.setTextColor(Color.parseColor(MenuColor.text));
		text_parsent_tax.setTextColor(Color.parseColor(MenuColor.text));

		opTxt.setTextColor(Color.parseColor(MenuColor.text));
		inputTxt.setTextColor(Color.parseColor(MenuColor.text));
		formulaTxt.setTextColor(Color.parseColor(MenuColor.text));
		memoryTxt.setTextColor(Color.parseColor(MenuColor.text));
		rateTxt.setTextColor(Color.parseColor(MenuColor.text));
		taxTxt.setTextColor(Color.parseColor(MenuColor.text));
		formulaAllTxt.setTextColor(Color.parseColor(MenuColor.text));
		allclear.setTextColor(Color.parseColor(MenuColor.clearText));
		clear.setTextColor(Color.parseColor(MenuColor.clearText));
		backspace.setTextColor(Color.parseColor(MenuColor.clearText));
		sign.setTextColor(Color.parseColor(MenuColor.text));
		percent.setTextColor(Color.parseColor(MenuColor.text));
		sqrt.setTextColor(Color.parseColor(MenuColor.text));
		divide.setTextColor(Color.parseColor(MenuColor.text));
		times.setTextColor(Color.parseColor(MenuColor.text));
		minus.setTextColor(Color.parseColor(MenuColor.text));
		plus.setTextColor(Color.parseColor(MenuColor.text));
		equal.setTextColor(Color.parseColor(MenuColor.text));
		nine.setTextColor(Color.parseColor(MenuColor.text));
		eight.setTextColor(Color.parseColor(MenuColor.text));
		seven.setTextColor(Color.parseColor(MenuColor.text));
		six.setTextColor(Color.parseColor(MenuColor.text));
		five.setTextColor(Color.parseColor(MenuColor.text));
		four.setTextColor(Color.parseColor(MenuColor.text));
		three.setTextColor(Color.parseColor(MenuColor.text));
		two.setTextColor(Color.parseColor(MenuColor.text));
		one.setTextColor(Color.parseColor(MenuColor.text));
		comma.setTextColor(Color.parseColor(MenuColor.text));
		doublezero.setTextColor(Color.parseColor(MenuColor.text));
		zero.setTextColor(Color.parseColor(MenuColor.text));

		// フォント設定
		text_memory.setTypeface(font_typeface);
		text_rate.setTypeface(font_typeface);
		text_tax.setTypeface(font_typeface);
		text_parsent_tax.setTypeface(font_typeface);
		opTxt.setTypeface(font_typeface);
		inputTxt.setTypeface(font_typeface);
		formulaTxt.setTypeface(font_typeface);
		memoryTxt.setTypeface(font_typeface);
		rateTxt.setTypeface(font_typeface);
		taxTxt.setTypeface(font_typeface);
		formulaAllTxt.setTypeface(font_typeface);
		// Backspace is left out of this list, so it keeps its own symbol font.
		allclear.setTypeface(font_typeface);
		clear.setTypeface(font_typeface);
		sign.setTypeface(font_typeface);
		percent.setTypeface(font_typeface);
		sqrt.setTypeface(font_typeface);
		divide.setTypeface(font_typeface);
		times.setTypeface(font_typeface);
		minus.setTypeface(font_typeface);
		plus.setTypeface(font_typeface);
		equal.setTypeface(font_typeface);
		nine.setTypeface(font_typeface);
		eight.setTypeface(font_typeface);
		seven.setTypeface(font_typeface);
		six.setTypeface(font_typeface);
		five.setTypeface(font_typeface);
		four.setTypeface(font_typeface);
		three.setTypeface(font_typeface);
		two.setTypeface(font_typeface);
		one.setTypeface(font_typeface);
		comma.setTypeface(font_typeface);
		doublezero.setTypeface(font_typeface);
		zero.setTypeface(font_typeface);

		// リスナのセット
		allclear.setOnTouchListener(new View.OnTouchListener() {
			// Same listener as on the landscape panels, with vibration decided at each touch from
			// the static viblation.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return Constant.viburatMotion(event, viblation);
			}
		});
		clear.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return Constant.viburatMotion(event, viblation);
			}
		});
		sign.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return Constant.viburatMotion(event, viblation);
			}
		});
		percent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return Constant.viburatMotion(event, viblation);
			}
		});
		sqrt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return Constant.viburatMotion(event, viblation);
			}
		});
		divide.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return Constant.viburatMotion(event, viblation);
			}
		});
		times.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return Constant.viburatMotion(event, viblation);
			}
		});
		minus.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return Constant.viburatMotion(event, viblation);
			}
		});
		plus.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return Constant.viburatMotion(event, viblation);
			}
		});
		equal.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return Constant.viburatMotion(event, viblation);
			}
		});
		nine.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return Constant.viburatMotion(event, viblation);
			}
		});
		eight.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return Constant.viburatMotion(event, viblation);
			}
		});
		seven.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return Constant.viburatMotion(event, viblation);
			}
		});
		six.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return Constant.viburatMotion(event, viblation);
			}
		});
		five.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return Constant.viburatMotion(event, viblation);
			}
		});
		four.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return Constant.viburatMotion(event, viblation);
			}
		});
		three.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return Constant.viburatMotion(event, viblation);
			}
		});
		two.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return Constant.viburatMotion(event, viblation);
			}
		});
		one.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return Constant.viburatMotion(event, viblation);
			}
		});

		// separator
		comma.setOnTouchListener(new View.OnTouchListener() {
			// The comma key enters the decimal mark and gets the same vibration listener.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return Constant.viburatMotion(event, viblation);
			}
		});
		doublezero.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return Constant.viburatMotion(event, viblation);
			}
		});
		zero.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return Constant.viburatMotion(event, viblation);
			}
		});
		// Backspace gets the same listener as the other keys.
		backspace.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return Constant.viburatMotion(event, viblation);
			}
		});
	}

	/**
	 * Restores Calc and Calc.displayAbstract from pref_calculator, the file that onStop writes. By
	 * this point onCreate has created calc and calcSetDisp has given it the views it updates.
	 */
	@Override
	public void onStart() {
		AppCalcLog.d("onStart is called");
		super.onStart();
		// 共有データ復元
		SharedPreferences prefs = getSharedPreferences("pref_calculator", MODE_PRIVATE);
		calc.getSharedPreferences(prefs);
		Calc.displayAbstract.getSharedPreferences(prefs);
	}

	/**
	 * Ads are paused before the framework pause. onResume resumes them after super, mirroring this
	 * order.
	 */
	@Override
	public void onPause() {
		ads.pause();
		super.onPause();
	}

	/**
	 * Compares each setting that onCreate loaded with its current stored value, and restarts the
	 * activity if any differ, so changes made in the settings screen take effect. On the first
	 * resume after onCreate the values match and no restart happens.
	 */
	@Override
	public void onResume() {
		AppCalcLog.d("onResume is called");
		super.onResume();
		ads.resume();

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		// != between a Boolean and a boolean unboxes the Boolean, so the comparisons below compare
		// values, not references.
		Boolean spViblation = sharedPreferences.getBoolean("viblation_checkbox_preference", false);
		AppCalcLog.d("viblation:" + viblation);
		AppCalcLog.d("spViblation:" + spViblation);

		Boolean spKeepScreen = sharedPreferences.getBoolean("keep_screen_checkbox_preference", true);
		AppCalcLog.d("keepScreen:" + keepScreen);
		AppCalcLog.d("spKeepScreen:" + spKeepScreen);

		String spFont = sharedPreferences.getString("font_preference", "stylish");
		AppCalcLog.d("font:" + font);
		AppCalcLog.d("spFont:" + spFont);

		String spAuxiliaryEquation = sharedPreferences.getString("auxiliary_equation_preference", "button");
		AppCalcLog.d("auxiliaryEquation:" + auxiliaryEquation);
		AppCalcLog.d("spAuxiliaryEquation:" + spAuxiliaryEquation);

		String spBackgroundColor = sharedPreferences.getString("background_color_preference", "black");
		AppCalcLog.d("backgroundColor:" + backgroundColor);
		AppCalcLog.d("spBackgroundColor:" + spBackgroundColor);

		String spTextColor = sharedPreferences.getString("text_color_preference", "white");
		AppCalcLog.d("textColor:" + textColor);
		AppCalcLog.d("spTextColor:" + spTextColor);

		String spClearTextColor = sharedPreferences.getString("clear_text_color_preference", "orange");
		AppCalcLog.d("clearTextColor:" + clearTextColor);
		AppCalcLog.d("spClearTextColor:" + spClearTextColor);

		Boolean spAdViewSetting = sharedPreferences.getBoolean("prefs_adView", true);
		AppCalcLog.d("adViewSetting:" + adViewSetting);
		AppCalcLog.d("spAdViewSetting:" + spAdViewSetting);

		// 角丸角度の設定値
		int spRadius = sharedPreferences.getInt("corner_radius", 0);
		AppCalcLog.d("radius:" + radius);
		AppCalcLog.d("spRadius:" + spRadius);

		// 淵の太さの設定値
		int spBorder = sharedPreferences.getInt("border", 0) / 10;
		// Scaled with the same integer division as in onCreate, so a stored 25 is compared as 2
		// against border.
		AppCalcLog.d("border:" + border);
		AppCalcLog.d("spBorder:" + spBorder);

		int spBorderTouch = sharedPreferences.getInt("border_touch", 100) / 10;
		AppCalcLog.d("borderTouch:" + borderTouch);
		AppCalcLog.d("spBorderTouch:" + spBorderTouch);

		Boolean spSoundButton = sharedPreferences.getBoolean("sound_button_checkbox_preference", true);
		AppCalcLog.d("soundButton:" + soundButton);
		AppCalcLog.d("spSoundButton:" + spSoundButton);

		// spキーを押す音を鳴らす時の音ピッチ
		int spSoundButtonPitch = sharedPreferences.getInt("sound_button_pitch", 50);
		AppCalcLog.d("soundButtonPitch:" + soundButtonPitch);
		AppCalcLog.d("spSoundButtonPitch:" + spSoundButtonPitch);

		// spキーを押す音を鳴らす時のスピーチレート
		int spSoundButtonRate = sharedPreferences.getInt("sound_button_rate", 50);
		AppCalcLog.d("soundButtonRate:" + soundButtonRate);
		AppCalcLog.d("spSoundButtonRate:" + spSoundButtonRate);

		// Example: switching the text color from white to another value makes spTextColor differ,
		// which triggers finish and a fresh start. The new instance rebuilds every drawable and
		// color from MenuColor.
		if (spSoundButton != (soundButton)
				|| spSoundButtonRate != soundButtonRate
				|| spSoundButtonPitch != soundButtonPitch
				|| !spFont.equals(font)
				|| spBorderTouch != borderTouch
				|| spBorder != border
				|| spRadius != radius
				|| spAdViewSetting != adViewSetting
				|| spViblation != viblation
				|| spKeepScreen != keepScreen
				|| !spAuxiliaryEquation.equals(auxiliaryEquation)
				|| !spBackgroundColor.equals(backgroundColor)
				|| !spTextColor.equals(textColor)
				|| !spClearTextColor.equals(clearTextColor)
				) {
			//設定が変更されたときに読み込みを行う
			AppCalcLog.d("finish-startActivity");
			// finish and startActivity replace this instance with a new one, whose onCreate runs
			// again with the new settings.
			finish();
			startActivity(new Intent(this, getClass()));
		}
	}

	/**
	 * Closes the rating dialog and saves Calc state into pref_calculator. Unless the stop comes
	 * from a rotation or a size change, it also asks both widget providers to update.
	 */
	@Override
	public void onStop() {
		AppCalcLog.d("onStop is called");
		super.onStop();

		// Dismissing here keeps the dialog window from outliving a stopped activity.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			AppCalcLog.d("ダイアログを閉じる");
		}

		// 共有データ保存
		SharedPreferences prefs = getSharedPreferences("pref_calculator", MODE_PRIVATE);
		// Both saves share one editor and one synchronous commit, so they are written together.
		SharedPreferences.Editor editor = prefs.edit();
		calc.saveSharedPreferences(editor);
		Calc.displayAbstract.saveSharedPreferences(editor);
		editor.commit();

		//getChangingConfigurations()が値を返すのは
		//設定変更でアクティビティが終了するときのみ
		int change = getChangingConfigurations();
		AppCalcLog.d(String.valueOf(change));
		// Example: rotating sets the CONFIG_ORIENTATION bit, the mask is non-zero, and no
		// broadcast is sent. Leaving for the home screen gives 0, so both providers receive
		// ACTION_APPWIDGET_UPDATE.
		if ((change & (ActivityInfo.CONFIG_ORIENTATION | ActivityInfo.CONFIG_SCREEN_SIZE)) != 0) {
			// 画面向きが変わった　または　画面のサイズが変わった
			AppCalcLog.d("画面向きが変わっただけなので、ウィジット更新よばないよ。");
		} else {
			// 他のアプリでオーバレイしたときと、バックグランドに入ったとき
			AppCalcLog.d("バックグランドになったので、ウィジット更新呼ぶよ");

			// Each intent names its provider class explicitly and carries its own marker extra
			// beside the standard update action.
			Intent intent01 = new Intent(getApplicationContext(), WidgetProvider.class);
			// Widget更新用のExtraを追加
			intent01.putExtra("MAIN_ACITIVITY", "START_SERVICE");
			intent01.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			// ウィジットの更新を通知
			sendBroadcast(intent01);

			Intent intentStackViewUpdate = new Intent(getApplicationContext(), StackViewAppWidgetProvider.class);
			intentStackViewUpdate.putExtra("GRAND_TOTAL_ACITIVITY", "START_STACK_VIEW");
			intentStackViewUpdate.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			sendBroadcast(intentStackViewUpdate);
		}

	}

	/**
	 * Looks up the display views again and hands them to Calc, then runs the onStart restore.
	 */
	@Override
	public void onRestart() {
		AppCalcLog.d("restart is called");
		super.onRestart();
		// 計算機の表示部を表示
		calcSetDisp();
		onStart();
	}

	/**
	 * Releases ads before the framework teardown.
	 */
	@Override
	protected void onDestroy() {
		AppCalcLog.d("onDestroy is called");
		ads.destroy();
		super.onDestroy();
	}

	/**
	 * The super call is left out, so the framework places none of its view or fragment state in
	 * outState. Calc state instead survives through pref_calculator, written in onStop.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		AppCalcLog.d("Lifecycle onSaveInstanceState()");

		//スーパークラスのonSaveInstanceStateは呼ばない
		AppCalcLog.d("onSaveInstanceStateのsuper処理を呼びません");
	}

	/**
	 * Handles each key by view id. Most keys first call Constant.speak with a label plus
	 * soundButton and the stored pitch and rate, then call the matching Calc method. Digits speak
	 * the locale character; named keys speak a string resource. The memory, tax and rate keys call
	 * Calc without speech. Unknown ids fall to the default case and are ignored.
	 */
	public void onClickButton(View view) {
		AppCalcLog.d("onClickButton is called");
		switch (view.getId()) {
			// click backspace button
			case R.id.backspace:
				Constant.speak(App.getContext().getString(R.string.backspace_read), soundButton, soundButtonPitch, soundButtonRate);
				calc.onButtonBackspace();
				break;
			// click allclear button
			case R.id.allclear:
				Constant.speak(App.getContext().getString(R.string.clear_all_read), soundButton, soundButtonPitch, soundButtonRate);
				calc.onButtonAllClear();
				break;
			// click seven button
			case R.id.seven:
				Constant.speak(String.valueOf(seven_c), soundButton, soundButtonPitch, soundButtonRate);
				calc.onButtonNumber(Number.SEVEN);
				break;
			// click four button
			case R.id.four:
				Constant.speak(String.valueOf(four_c), soundButton, soundButtonPitch, soundButtonRate);
				calc.onButtonNumber(Number.FOUR);
				break;
			// click one button
			case R.id.one:
				Constant.speak(String.valueOf(one_c), soundButton, soundButtonPitch, soundButtonRate);
				calc.onButtonNumber(Number.ONE);
				break;
			// click zero button
			case R.id.zero:
				Constant.speak(String.valueOf(zero_c), soundButton, soundButtonPitch, soundButtonRate);
				calc.onButtonNumber(Number.ZERO);
				break;
			// click clear button
			case R.id.clear:
				Constant.speak(App.getContext().getString(R.string.clear_read), soundButton, soundButtonPitch, soundButtonRate);
				calc.onButtonClear();
				break;
			// click eight button
			case R.id.eight:
				Constant.speak(String.valueOf(eight_c), soundButton, soundButtonPitch, soundButtonRate);
				calc.onButtonNumber(Number.EIGHT);
				break;
			// click five button
			case R.id.five:
				Constant.speak(String.valueOf(five_c), soundButton, soundButtonPitch, soundButtonRate);
				calc.onButtonNumber(Number.FIVE);
				break;
			// click two button
			case R.id.two:
				Constant.speak(String.valueOf(two_c), soundButton, soundButtonPitch, soundButtonRate);
				calc.onButtonNumber(Number.TWO);
				break;
			// click doublezero button
			case R.id.doublezero:
				// Double zero speaks a string resource rather than the zero character twice.
				Constant.speak(App.getContext().getString(R.string.double_zero_read), soundButton, soundButtonPitch, soundButtonRate);
				calc.onButtonNumber(Number.DOUBLE_ZERO);
				break;
			// click sign button
			case R.id.sign:
				Constant.speak(App.getContext().getString(R.string.sign_read), soundButton, soundButtonPitch, soundButtonRate);
				calc.changeSign();
				break;
			// click percent button
			case R.id.percent:
				Constant.speak(App.getContext().getString(R.string.percent_read), soundButton, soundButtonPitch, soundButtonRate);
				calc.onButtonPercent();
				break;
			// click sqrt button
			case R.id.sqrt:
				Constant.speak(App.getContext().getString(R.string.sqrt_read), soundButton, soundButtonPitch, soundButtonRate);
				calc.onButtonSqrt();
				break;
			// click nine button
			case R.id.nine:
				Constant.speak(String.valueOf(nine_c), soundButton, soundButtonPitch, soundButtonRate);
				calc.onButtonNumber(Number.NINE);
				break;
			// click six button
			case R.id.six:
				Constant.speak(String.valueOf(six_c), soundButton, soundButtonPitch, soundButtonRate);
				calc.onButtonNumber(Number.SIX);
				break;
			// click three button
			case R.id.three:
				Constant.speak(String.valueOf(three_c), soundButton, soundButtonPitch, soundButtonRate);
				calc.onButtonNumber(Number.THREE);
				break;
			// click comma button
			case R.id.comma:
				Constant.speak(App.getContext().getString(R.string.comma_read), soundButton, soundButtonPitch, soundButtonRate);
				// The decimal-mark key speaks a string resource and sends Number.COMMA to Calc.
				calc.onButtonNumber(Number.COMMA);
				break;
			// click divide button
			case R.id.divide:
				Constant.speak(App.getContext().getString(R.string.divide_read), soundButton, soundButtonPitch, soundButtonRate);
				calc.onButtonOp(Operation.DIVIDE);
				break;
			// click times button
			case R.id.times:
				Constant.speak(App.getContext().getString(R.string.times_read), soundButton, soundButtonPitch, soundButtonRate);
				calc.onButtonOp(Operation.TIMES);
				break;
			// click minus button
			case R.id.minus:
				Constant.speak(App.getContext().getString(R.string.minus_read), soundButton, soundButtonPitch, soundButtonRate);
				calc.onButtonOp(Operation.MINUS);
				break;
			// click plus button
			case R.id.plus:
				Constant.speak(App.getContext().getString(R.string.plus_read), soundButton, soundButtonPitch, soundButtonRate);
				calc.onButtonOp(Operation.PLUS);
				break;
			// click equal button
			case R.id.equal:
				Constant.speak(App.getContext().getString(R.string.equal_read), soundButton, soundButtonPitch, soundButtonRate);
				calc.onButtonEquale(true);
				break;
			// click memory_minus button
			case R.id.memory_minus:
				calc.onButtonMemoryMinus();
				break;
			// click memory_plus button
			case R.id.memory_plus:
				calc.onButtonMemoryPlus();
				break;
			// click memory_recall button
			case R.id.memory_recall:
				calc.onButtonMemoryRecall();
				break;
			// click memory_clear button
			case R.id.memory_clear:
				calc.onButtonMemoryClear();
				break;
			// click tax_minus button
			case R.id.tax_minus:
				calc.onButtonTaxMinus();
				break;
			// click tax_plus button
			case R.id.tax_plus:
				calc.onButtonTaxPlus();
				break;
			// click tax_times button
			case R.id.tax_times:
				calc.onButtonTaxTimes();
				break;
			// click tax_set button
			case R.id.tax_set:
				calc.onButtonTaxSet();
				break;
			// click rate_backspace button
			case R.id.rate_backspace:
				calc.onButtonBackspace();
				break;
			// click rate_divide button
			case R.id.rate_divide:
				calc.onButtonRateDivide();
				break;
			// click rate_times button
			case R.id.rate_times:
				calc.onButtonRateTimes();
				break;
			// click rate_set button
			case R.id.rate_set:
				calc.onButtonRateSet();
				break;
			default:
				break;
		}
	}

	/**
	 * Inflates the main menu; returning true makes it shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		AppCalcLog.d("onCreateOptionsMenu is called");
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Home cycles the three function keys, and the other items open app screens or external pages.
	 * The method returns true for every item, handled or not, so the framework takes no further
	 * action on any selection.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		AppCalcLog.d(String.valueOf(item.getItemId()));
		switch (item.getItemId()) {
			case android.R.id.home:
				AppCalcLog.d("HomeButtonアイコンがタップされた");
				// %→√→±→% の順にボタンを切り替える

				Button sign = (Button) findViewById(R.id.sign);
				Button percent = (Button) findViewById(R.id.percent);
				Button sqrt = (Button) findViewById(R.id.sqrt);

				// After onCreate exactly one of the three keys is visible, and each branch keeps
				// it that way: percent → square root → sign → percent. Each branch breaks after
				// switching, so one tap advances one step. If none is visible, nothing changes.
				if (percent.getVisibility() == View.VISIBLE) {
					sqrt.setVisibility(View.VISIBLE);
					sign.setVisibility(View.GONE);
					percent.setVisibility(View.GONE);
					break;
				}

				if (sqrt.getVisibility() == View.VISIBLE) {
					sign.setVisibility(View.VISIBLE);
					percent.setVisibility(View.GONE);
					sqrt.setVisibility(View.GONE);
					break;
				}

				if (sign.getVisibility() == View.VISIBLE) {
					percent.setVisibility(View.VISIBLE);
					sign.setVisibility(View.GONE);
					sqrt.setVisibility(View.GONE);
					break;
				}

				break;
			case R.id.menu_list:
				// 計算リスト
				AppCalcLog.d("menu_list");
				Intent intent = new Intent(this, ActivityCalcList.class);
				// FLAG_ACTIVITY_CLEAR_TOP reuses an instance of the target already in the task and
				// finishes the activities above it. The other screen launches below use the same
				// flag.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			case R.id.menu_gt:
				// 大合計
				AppCalcLog.d("menu_gt");
				Intent intent02 = new Intent(this, ActivityGrandTotal.class);
				intent02.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The grand-total screen receives today's file name from Constant.fileNameToday()
				// under the ACTIVITY_GRAND_TOTAL key.
				intent02.putExtra("ACTIVITY_GRAND_TOTAL", Constant.fileNameToday());
				startActivity(intent02);
				break;
			case R.id.menu_set:
				// 設定
				AppCalcLog.d("menu_list");
				Intent intent03 = new Intent(this, ActivityMenu.class);
				intent03.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent03);
				break;
			case R.id.menu_announce:
				// お知らせ
				AppCalcLog.d("menu_announce");
				// ACTION_SEND with text/plain hands the announcement text to an app that accepts
				// plain text.
				Intent intent04 = new Intent(Intent.ACTION_SEND);
				intent04.setType("text/plain");
				intent04.putExtra(Intent.EXTRA_TEXT, Constant.MENU_ANNOUNCE_MESSAGE.replaceAll("(http://|https://){1}[\\w\\.\\-/:]+", "$0"));
				startActivity(intent04);
				break;
			case R.id.menu_advise:
				// ご意見
				AppCalcLog.d("menu_advise");
				// Opens Constant.MENU_ADVICE_URI in whichever app handles that link.
				final Uri uriGooglePlay = Uri.parse(Constant.MENU_ADVICE_URI);
				final Intent intent05 = new Intent(Intent.ACTION_VIEW, uriGooglePlay);
				startActivity(intent05);
				break;
			case R.id.menu_encourage:
				// 応援メッセージ
				AppCalcLog.d("menu_encourage");
				Intent intent07 = new Intent(this, ActivityEncourage.class);
				intent07.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent07);
				break;
			case R.id.menu_ad_removal:
				// 広告削除
				AppCalcLog.d("menu_ad_removal");
				Intent intent06 = new Intent(this, ActivityBilling.class);
				intent06.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent06);
				break;
			case R.id.menu_manual:
				// マニュアル
				AppCalcLog.d("menu_manual");
				Intent intent08 = new Intent(this, ActivityManual.class);
				intent08.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent08);
				break;
			case R.id.menu_other:
				// アプリ別にリンク
				AppCalcLog.d("menu_other");
				final Uri uriGooglePlayOther = Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID");
				final Intent intent09 = new Intent(Intent.ACTION_VIEW, uriGooglePlayOther);
				startActivity(intent09);
				break;
		}
		AppCalcLog.d("onOptionsItemSelected return true");
		return true;
	}

	/**
	 * One page of the portrait pager. newInstance stores the position in the arguments bundle,
	 * which the framework keeps when it recreates the fragment. onCreateView builds the memory
	 * (0), tax (1) or rate (2) buttons, styled like the landscape panels. Being a static class, it
	 * reads the static viblation and font_typeface and the MenuColor values, so onCreate must set
	 * them before pages are built.
	 */
	public static class SimpleFragment extends Fragment implements View.OnClickListener {
		public static SimpleFragment newInstance(int position) {
			AppCalcLog.d("position" + String.valueOf(position));
			Bundle args = new Bundle();
			args.putInt("position", position);
			SimpleFragment sf = new SimpleFragment();
			sf.setArguments(args);
			return sf;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			AppCalcLog.d("inflater,container,savedInstanceState");

			// Any position other than 0, 1 or 2 leaves view null, and null is returned.
			int position = getArguments().getInt("position");

			View view = null;
			switch (position) {
				case 0:
					view = inflater.inflate(R.layout.memory, container, false);
					AppCalcLog.d("memory" + String.valueOf(position));

					Button memory_clear = (Button) view.findViewById(R.id.memory_clear);
					memory_clear.setBackgroundDrawable(MenuColor.getButtonLoopView());
					Button memory_recall = (Button) view.findViewById(R.id.memory_recall);
					memory_recall.setBackgroundDrawable(MenuColor.getButtonLoopView());
					Button memory_plus = (Button) view.findViewById(R.id.memory_plus);
					memory_plus.setBackgroundDrawable(MenuColor.getButtonLoopView());
					Button memory_minus = (Button) view.findViewById(R.id.memory_minus);
					memory_minus.setBackgroundDrawable(MenuColor.getButtonLoopView());
					// リスナのセット
					memory_clear.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return Constant.viburatMotion(event, viblation);
						}
					});
					memory_recall.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return Constant.viburatMotion(event, viblation);
						}
					});
					memory_plus.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return Constant.viburatMotion(event, viblation);
						}
					});
					memory_minus.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return Constant.viburatMotion(event, viblation);
						}
					});

					memory_clear.setTextColor(Color.parseColor(MenuColor.text));
					memory_recall.setTextColor(Color.parseColor(MenuColor.text));
					memory_plus.setTextColor(Color.parseColor(MenuColor.text));
					memory_minus.setTextColor(Color.parseColor(MenuColor.text));

					// フォント設定
					memory_clear.setTypeface(font_typeface);
					memory_recall.setTypeface(font_typeface);
					memory_plus.setTypeface(font_typeface);
					memory_minus.setTypeface(font_typeface);

					// Panel buttons are sized at four times the truncated inch size; for example,
					// a size of 4.5 gives 16.
					memory_clear.setTextSize((int) App.getSizeByInch() * 4);
					memory_recall.setTextSize((int) App.getSizeByInch() * 4);
					memory_plus.setTextSize((int) App.getSizeByInch() * 4);
					memory_minus.setTextSize((int) App.getSizeByInch() * 4);

					break;
				case 1:
					view = inflater.inflate(R.layout.tax, container, false);
					AppCalcLog.d("tax" + String.valueOf(position));

					Button tax_set = (Button) view.findViewById(R.id.tax_set);
					tax_set.setBackgroundDrawable(MenuColor.getButtonLoopView());
					Button tax_times = (Button) view.findViewById(R.id.tax_times);
					tax_times.setBackgroundDrawable(MenuColor.getButtonLoopView());
					Button tax_plus = (Button) view.findViewById(R.id.tax_plus);
					tax_plus.setBackgroundDrawable(MenuColor.getButtonLoopView());
					Button tax_minus = (Button) view.findViewById(R.id.tax_minus);
					tax_minus.setBackgroundDrawable(MenuColor.getButtonLoopView());
					// リスナのセット
					tax_set.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return Constant.viburatMotion(event, viblation);
						}
					});
					tax_times.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return Constant.viburatMotion(event, viblation);
						}
					});
					tax_plus.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return Constant.viburatMotion(event, viblation);
						}
					});
					tax_minus.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return Constant.viburatMotion(event, viblation);
						}
					});

					tax_set.setTextColor(Color.parseColor(MenuColor.text));
					tax_times.setTextColor(Color.parseColor(MenuColor.text));
					tax_plus.setTextColor(Color.parseColor(MenuColor.text));
					tax_minus.setTextColor(Color.parseColor(MenuColor.text));

					// フォント設定
					tax_set.setTypeface(font_typeface);
					tax_times.setTypeface(font_typeface);
					tax_plus.setTypeface(font_typeface);
					tax_minus.setTypeface(font_typeface);
					tax_set.setTextSize((int) App.getSizeByInch() * 4);
					tax_times.setTextSize((int) App.getSizeByInch() * 4);
					tax_plus.setTextSize((int) App.getSizeByInch() * 4);
					tax_minus.setTextSize((int) App.getSizeByInch() * 4);
					break;
				case 2:
					view = inflater.inflate(R.layout.rate, container, false);
					AppCalcLog.d("rate" + String.valueOf(position));

					Button rate_set = (Button) view.findViewById(R.id.rate_set);
					rate_set.setBackgroundDrawable(MenuColor.getButtonLoopView());
					Button rate_times = (Button) view.findViewById(R.id.rate_times);
					rate_times.setBackgroundDrawable(MenuColor.getButtonLoopView());
					Button rate_divide = (Button) view.findViewById(R.id.rate_divide);
					rate_divide.setBackgroundDrawable(MenuColor.getButtonLoopView());
					// This button uses the id backspace, so a click dispatched to onClickButton
					// takes the main backspace case, including its speech.
					Button backspace = (Button) view.findViewById(R.id.backspace);
					backspace.setBackgroundDrawable(MenuColor.getButtonLoopView());
					// リスナのセット
					rate_set.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return Constant.viburatMotion(event, viblation);
						}
					});
					rate_times.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return Constant.viburatMotion(event, viblation);
						}
					});
					rate_divide.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return Constant.viburatMotion(event, viblation);
						}
					});
					backspace.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return Constant.viburatMotion(event, viblation);
						}
					});

					rate_set.setTextColor(Color.parseColor(MenuColor.text));
					rate_times.setTextColor(Color.parseColor(MenuColor.text));
					rate_divide.setTextColor(Color.parseColor(MenuColor.text));
					// The backspace takes the clear color, matching the main clearing keys.
					backspace.setTextColor(Color.parseColor(MenuColor.clearText));

					// フォント設定
					rate_set.setTypeface(font_typeface);
					rate_times.setTypeface(font_typeface);
					rate_divide.setTypeface(font_typeface);
					backspace.setTypeface(font_typeface);
					rate_set.setTextSize((int) App.getSizeByInch() * 4);
					rate_times.setTextSize((int) App.getSizeByInch() * 4);
					rate_divide.setTextSize((int) App.getSizeByInch() * 4);
					backspace.setTextSize((int) App.getSizeByInch() * 4);
					break;
			}
			return view;
		}

		@Override
		public void onClick(View v) {
			// Only logs the call.
			AppCalcLog.d("onClick is called");
		}
	}

	/**
	 * Supplies SimpleFragment pages to the pager, with mPageNum as the page count (3 from
	 * onCreate). getItemPosition returns POSITION_NONE, so after notifyDataSetChanged the pager
	 * rebuilds every page. addPage and removePage change only the count; callers must then call
	 * notifyDataSetChanged themselves.
	 */
	class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
		int mPageNum = 0;

		@Override
		public float getPageWidth(int position) {
			// The superclass value is discarded, so each page takes the full pager width.
			super.getPageWidth(position);
			return 1.0f;
		}

		public MyFragmentStatePagerAdapter(FragmentManager fm, int pageNum) {
			super(fm);
			mPageNum = pageNum;
		}

		@Override
		public Fragment getItem(int position) {
			// Returns a new fragment on every call, with the position taken straight from the
			// pager. After addPage raises the count above 3, the extra positions get pages whose
			// view is null.
			return SimpleFragment.newInstance(position);
		}

		@Override
		public int getCount() {
			return mPageNum;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		public void addPage() {
			mPageNum++;
		}

		public void removePage() {
			// Keeps at least one page: removePage at a count of 1 leaves it at 1.
			if (mPageNum > 1) {
				mPageNum--;
			}
		}
	}
}
