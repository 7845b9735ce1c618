/*
 * Runs a calculator home-screen widget as a started service: each start command rebuilds the
 * widget's RemoteViews, applies the incoming button action to a Calc instance, and pushes the
 * refreshed view to every widget instance. onStartCommand reads the locale's digit glyphs and the
 * user preferences, picks a coloured layout, and binds key views to PendingIntents that restart
 * this same service with an action string. The incoming action then runs vibration, optional
 * speech and one Calc call. After that, the display texts are read back from the static
 * Calc.displayAbstract into the views. Calculator and display state are kept in the
 * "pref_calculator" file: loaded in onCreate, written in onDestroy and before the main activity
 * opens.
 */
package cc.inc.calculator.voice;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Android keeps one instance of this service while it runs, so onCreate happens once per instance
 * and onStartCommand once per widget tap; fields filled in onStartCommand stay on the instance
 * between taps.
 */
public class CalcService extends Service {

	/**
	 * Voice pitch and speech rate for spoken key names, re-read from the default preferences on
	 * every start (default 50 each) and passed unchanged to Constant.speak.
	 */
	private int soundButtonPitch;
	private int soundButtonRate;
	/**
	 * Digit glyphs of the default locale, taken from a formatted sample number in onStartCommand;
	 * they label the digit keys and are what the digit keys speak.
	 */
	private char five_c;
	private char zero_c;
	private char one_c;
	private char two_c;
	private char three_c;
	private char four_c;
	private char six_c;
	private char seven_c;
	private char eight_c;
	private char nine_c;
	private char separator_c;
	private char point_c;
	/**
	 * Application context from App, set in onCreate; every Intent and PendingIntent below is built
	 * on it so they all target this service class.
	 */
	private Context context;
	/**
	 * Action strings that both tag the PendingIntents and are matched in onStartCommand; a key's
	 * intent and its branch must use the same constant, or taps on that key do nothing.
	 */
	private static final String main_action = "main_action";
	private static final String minus = "minus";
	private static final String plus = "plus";
	private static final String comma = "comma";
	private static final String equal = "equal";
	private static final String one = "one";
	private static final String two = "two";
	private static final String three = "three";
	private static final String four = "four";
	private static final String five = "five";
	private static final String six = "six";
	private static final String seven = "seven";
	private static final String eight = "eight";
	private static final String nine = "nine";
	private static final String double_zero = "double_zero";
	private static final String zero = "zero";
	private static final String clear = "clear";
	private static final String clear_all = "clear_all";
	private static final String divide = "divide";
	private static final String times = "times";
	private static final String percent = "percent";
	private static final String sign = "sign";
	private static final String sqrt = "sqrt";
	private static final String memory_clear = "memory_clear";
	private static final String memory_plus = "memory_plus";
	private static final String memory_minus = "memory_minus";
	private static final String memory_recall = "memory_recall";
	private static final String tax_plus = "tax_plus";
	private static final String tax_minus = "tax_minus";
	private static final String tax_times = "tax_times";
	private static final String tax_set = "tax_set";
	private static final String rate_times = "rate_times";
	private static final String rate_divide = "rate_divide";
	private static final String rate_set = "rate_set";
	private static final String backspace = "backspace";

	/**
	 * The calculator engine for this service instance, created in onCreate, so its state lasts
	 * only as long as the instance unless written to "pref_calculator".
	 */
	private Calc calc;
	private Configuration config;
	private Resources resources;
	/**
	 * Colour names from the preferences (for example "black", "white", "orange"); backgroundColor
	 * also selects which widget layout is inflated.
	 */
	private String backgroundColor;
	private String textColor;
	private String clearTextColor;
	/**
	 * Base text unit from the screen size in inches; every text size in the widget is a multiple
	 * of it (5 for keys and helper lines, 8 for the input line).
	 */
	private int textSize;
	private boolean viblation;
	/**
	 * Static, so the last value read is shared with anything else in the process that reads this
	 * class field.
	 */
	private static boolean soundButton;

	/**
	 * Creates the calculator and a fresh Display as the shared static Calc.displayAbstract, then
	 * hands both the "pref_calculator" file that onDestroy and the main_action branch write to.
	 * Display must be assigned before its getSharedPreferences call, or that call would land on a
	 * null or an older Display.
	 */
	@Override
	public void onCreate() {
		AppCalcLog.d("onCreate");
		context = App.getContext();
		super.onCreate();
		// 電卓クラスの生成
		calc = new Calc();
		// 画面の描画クラスの生成
		Calc.displayAbstract = new Display();
		// プリファレンスの取得
		SharedPreferences sp = getSharedPreferences("pref_calculator",
				MODE_PRIVATE);
		// SharedPreferencesを使って記憶していく
		calc.getSharedPreferences(sp); // 電卓関係のSharedPreferenecses
		// 表示関係のSharedPreferenecses
		Calc.displayAbstract.getSharedPreferences(sp);
	}

	/**
	 * Binding is not supported; the service is only used through startService and widget
	 * PendingIntents.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Handles one widget tap, or a plain refresh when the intent has no action, as from
	 * onConfigurationChanged. Every string comparison puts the constant first, so a null action
	 * matches no branch and only the repaint runs. The intent itself is dereferenced, so it must
	 * not be null.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AppCalcLog.d("onStartCommand:");

		Locale current_locale = Locale.getDefault();
		AppCalcLog.d("現在のロケールは" + current_locale.toString());

		// ロケールの数字・区切り文字を取り出すための書式化
		double amount = 9876543210.9D;
		// The pattern groups by three with at most one fraction digit, so 9876543210.9 formats to
		// 15 characters, one for each digit and separator in the default locale's symbols.
		DecimalFormat df = new DecimalFormat("#,###.#");

		// With English symbols this gives "9,876,543,210.9": index 0 is '9', 1 ',', 2 '8', 3 '7',
		// 4 '6', 5 ',', 6 '5', 7 '4', 8 '3', 9 ',', 10 '2', 11 '1', 12 '0', 13 '.', 14 '9'.
		String str = df.format(amount);
		AppCalcLog.d(" 数値の表示フォーマットを設定:str:" + str);
		// These logs read indexes 0 through 14, so the formatted string must be at least 15
		// characters long; a shorter result makes charAt throw StringIndexOutOfBoundsException
		// before any widget update.
		AppCalcLog.d("str.charAt(0 :" + str.charAt(0));
		AppCalcLog.d("str.charAt(1 :" + str.charAt(1));
		AppCalcLog.d("str.charAt(2 :" + str.charAt(2));
		AppCalcLog.d("str.charAt(3 :" + str.charAt(3));
		AppCalcLog.d("str.charAt(4 :" + str.charAt(4));
		AppCalcLog.d("str.charAt(5 :" + str.charAt(5));
		AppCalcLog.d("str.charAt(6 :" + str.charAt(6));
		AppCalcLog.d("str.charAt(7 :" + str.charAt(7));
		AppCalcLog.d("str.charAt(8 :" + str.charAt(8));
		AppCalcLog.d("str.charAt(9 :" + str.charAt(9));
		AppCalcLog.d("str.charAt(10 :" + str.charAt(10));
		AppCalcLog.d("str.charAt(11 :" + str.charAt(11));
		AppCalcLog.d("str.charAt(12 :" + str.charAt(12));
		AppCalcLog.d("str.charAt(13 :" + str.charAt(13));
		AppCalcLog.d("str.charAt(14 :" + str.charAt(14));
		
		// Each digit is picked by its fixed position in the sample: 0 at index 12, 1 at 11, 2 at
		// 10, 3 at 8, 4 at 7, 5 at 6, 6 at 4, 7 at 3, 8 at 2, 9 at 0. The mapping assumes a
		// single-character separator every three digits, matching the pattern above.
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
		// Index 9 is the grouping separator and index 13 the decimal point; these method locals
		// are what the later code in this method reads, and point_c becomes the label of the comma
		// key.
		char separator_c = str.charAt(9);
		char point_c = str.charAt(13);
		
		AppCalcLog.d("現在：String.valueOf(s):" + String.valueOf(separator_c) + "☆☆☆");
		AppCalcLog.d("現在：String.valueOf(p):" + String.valueOf(point_c) + "☆☆☆");

		// The current configuration decides the base text size; an orientation other than portrait
		// or landscape leaves textSize at its previous value, which is 0 on a new instance.
		resources = getResources(); // リソースの取得
		config = resources.getConfiguration(); // コンフィグレーションの取得

		// 画面の横幅、縦幅に従って表示を決める
		switch (config.orientation) {
		// Portrait uses the screen-size value truncated to an int, for example 6.8 becomes 6.
		case Configuration.ORIENTATION_PORTRAIT:
			textSize = (int) App.getSizeByInch();
			break;
		// The cast applies before the arithmetic, so this is integer math: a size of 7.5 becomes
		// 7, then 7 * 2 / 3 = 14 / 3 = 4.
		case Configuration.ORIENTATION_LANDSCAPE:
			textSize = (int) App.getSizeByInch() * 2 / 3;
			break;
		}

		// App settings live in the default preferences, separate from the "pref_calculator" file
		// that holds calculator state.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		soundButton = sp.getBoolean("sound_button_checkbox_preference", true);
		AppCalcLog.d("ボタン押しをしゃべるかどうか:" + String.valueOf(soundButton));
		soundButtonPitch = sp.getInt("sound_button_pitch", 50);
		AppCalcLog.d("ボタンの声の高さ、soundButtonPitch:" + soundButtonPitch);
		soundButtonRate = sp.getInt("sound_button_rate", 50);
		AppCalcLog.d("ボタンの読み上げ速度、soundButtonRate:" + soundButtonRate);
		
		viblation = sp.getBoolean("viblation_checkbox_preference", true);
		AppCalcLog.d("viblation: " + String.valueOf(viblation));

		// The three colour names are handed to MenuColor; later the widget colours are parsed from
		// MenuColor's background, text and clearText fields, and Color.parseColor throws
		// IllegalArgumentException for a name it does not know.
		backgroundColor = sp.getString("background_color_preference", "black");
		AppCalcLog.d("backgroundColor:" + backgroundColor);
		MenuColor.setBackgroundColor(backgroundColor);

		textColor = sp.getString("text_color_preference", "white");
		AppCalcLog.d("textColor:" + textColor);
		MenuColor.setTextColor(textColor);
		
		clearTextColor = sp.getString("clear_text_color_preference", "orange");
		AppCalcLog.d("clearTextColor: " + clearTextColor);
		MenuColor.setClearTextColor(clearTextColor);
		

		// One explicit intent per key, all aimed at this service; only the action set below tells
		// them apart.
		Intent buttonIntent_minus = new Intent(context, CalcService.class);
		Intent buttonIntent_plus = new Intent(context, CalcService.class);
		Intent buttonIntent_divide = new Intent(context, CalcService.class);
		Intent buttonIntent_times = new Intent(context, CalcService.class);
		Intent buttonIntent_comma = new Intent(context, CalcService.class);
		Intent buttonIntent_sign = new Intent(context, CalcService.class);
		Intent buttonIntent_percent = new Intent(context, CalcService.class);
		Intent buttonIntent_sqrt = new Intent(context, CalcService.class);
		Intent buttonIntent_equal = new Intent(context, CalcService.class);
		Intent buttonIntent_zero = new Intent(context, CalcService.class);
		Intent buttonIntent_double_zero = new Intent(context, CalcService.class);
		Intent buttonIntent_one = new Intent(context, CalcService.class);
		Intent buttonIntent_two = new Intent(context, CalcService.class);
		Intent buttonIntent_three = new Intent(context, CalcService.class);
		Intent buttonIntent_four = new Intent(context, CalcService.class);
		Intent buttonIntent_five = new Intent(context, CalcService.class);
		Intent buttonIntent_six = new Intent(context, CalcService.class);
		Intent buttonIntent_seven = new Intent(context, CalcService.class);
		Intent buttonIntent_eight = new Intent(context, CalcService.class);
		Intent buttonIntent_nine = new Intent(context, CalcService.class);
		Intent buttonIntent_clear = new Intent(context, CalcService.class);
		Intent buttonIntent_clear_all = new Intent(context, CalcService.class);
		Intent buttonIntent_memory_clear = new Intent(context, CalcService.class);
		Intent buttonIntent_memory_recall = new Intent(context, CalcService.class);
		Intent buttonIntent_memory_plus = new Intent(context, CalcService.class);
		Intent buttonIntent_memory_minus = new Intent(context, CalcService.class);
		Intent buttonIntent_tax_plus = new Intent(context, CalcService.class);
		Intent buttonIntent_tax_minus = new Intent(context, CalcService.class);
		Intent buttonIntent_tax_times = new Intent(context, CalcService.class);
		Intent buttonIntent_tax_set = new Intent(context, CalcService.class);
		Intent buttonIntent_rate_times = new Intent(context, CalcService.class);
		Intent buttonIntent_rate_divide = new Intent(context, CalcService.class);
		Intent buttonIntent_rate_set = new Intent(context, CalcService.class);
		Intent buttonIntent_backspace = new Intent(context, CalcService.class);

		// Distinct actions make each intent a different PendingIntent, even though all use request
		// code 0, because the action counts in intent matching; two keys sharing an action would
		// share one PendingIntent.
		buttonIntent_minus.setAction(minus);
		buttonIntent_plus.setAction(plus);
		buttonIntent_divide.setAction(divide);
		buttonIntent_times.setAction(times);
		buttonIntent_comma.setAction(comma);
		buttonIntent_sign.setAction(sign);
		buttonIntent_percent.setAction(percent);
		buttonIntent_sqrt.setAction(sqrt);
		buttonIntent_equal.setAction(equal);
		buttonIntent_zero.setAction(zero);
		buttonIntent_double_zero.setAction(double_zero);
		buttonIntent_one.setAction(one);
		buttonIntent_two.setAction(two);
		buttonIntent_three.setAction(three);
		buttonIntent_four.setAction(four);
		buttonIntent_five.setAction(five);
		buttonIntent_six.setAction(six);
		buttonIntent_seven.setAction(seven);
		buttonIntent_eight.setAction(eight);
		buttonIntent_nine.setAction(nine);
		buttonIntent_clear.setAction(clear);
		buttonIntent_clear_all.setAction(clear_all);
		buttonIntent_memory_clear.setAction(memory_clear);
		buttonIntent_memory_recall.setAction(memory_recall);
		buttonIntent_memory_plus.setAction(memory_plus);
		buttonIntent_memory_minus.setAction(memory_minus);
		buttonIntent_tax_plus.setAction(tax_plus);
		buttonIntent_tax_minus.setAction(tax_minus);
		buttonIntent_tax_times.setAction(tax_times);
		buttonIntent_tax_set.setAction(tax_set);
		buttonIntent_rate_times.setAction(rate_times);
		buttonIntent_rate_divide.setAction(rate_divide);
		buttonIntent_rate_set.setAction(rate_set);
		buttonIntent_backspace.setAction(backspace);

		// FLAG_UPDATE_CURRENT reuses an existing PendingIntent with the same intent and updates
		// its extras instead of creating a duplicate; PendingIntents are made here only for the
		// keys bound to views below.
		PendingIntent pendingIntent_minus = PendingIntent.getService(context,
				0, buttonIntent_minus, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent pendingIntent_plus = PendingIntent.getService(context,
				0, buttonIntent_plus, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent pendingIntent_divide = PendingIntent.getService(context,
				0, buttonIntent_divide, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent pendingIntent_times = PendingIntent.getService(context,
				0, buttonIntent_times, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent pendingIntent_comma = PendingIntent.getService(context,
				0, buttonIntent_comma, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent pendingIntent_sign = PendingIntent.getService(context, 0,
				buttonIntent_sign, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent pendingIntent_percent = PendingIntent.getService(context,
				0, buttonIntent_percent, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent pendingIntent_sqrt = PendingIntent.getService(context, 0,
				buttonIntent_sqrt, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent pendingIntent_equal = PendingIntent.getService(context,
				0, buttonIntent_equal, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent pendingIntent_zero = PendingIntent.getService(context, 0,
				buttonIntent_zero, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent pendingIntent_double_zero = PendingIntent.getService(
				context, 0, buttonIntent_double_zero,
				PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent pendingIntent_one = PendingIntent.getService(context, 0,
				buttonIntent_one, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent pendingIntent_two = PendingIntent.getService(context, 0,
				buttonIntent_two, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent pendingIntent_three = PendingIntent.getService(context,
				0, buttonIntent_three, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent pendingIntent_four = PendingIntent.getService(context, 0,
				buttonIntent_four, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent pendingIntent_five = PendingIntent.getService(context, 0,
				buttonIntent_five, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent pendingIntent_six = PendingIntent.getService(context, 0,
				buttonIntent_six, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent pendingIntent_seven = PendingIntent.getService(context,
				0, buttonIntent_seven, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent pendingIntent_eight = PendingIntent.getService(context,
				0, buttonIntent_eight, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent pendingIntent_nine = PendingIntent.getService(context, 0,
				buttonIntent_nine, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent pendingIntent_clear = PendingIntent.getService(context,
				0, buttonIntent_clear, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent pendingIntent_clear_all = PendingIntent.getService(
				context, 0, buttonIntent_clear_all,
				PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent pendingIntent_backspace = PendingIntent.getService(
				context, 0, buttonIntent_backspace,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// The layout resource is chosen by the background colour name; each layout must contain
		// every view id used below, since RemoteViews only resolves ids when the widget host
		// applies them.
		RemoteViews views;
		AppCalcLog.d("backgroundColor色:" + backgroundColor);
		if (backgroundColor.equals("white")) {
			AppCalcLog.d("widget_white色:" + backgroundColor);
			views = new RemoteViews(this.getPackageName(), R.layout.widget_white);
		} else if (backgroundColor.equals("black")) {
			AppCalcLog.d("black色:" + backgroundColor);
			views = new RemoteViews(this.getPackageName(), R.layout.widget_black);
		} else if (backgroundColor.equals("blue")) {
			AppCalcLog.d("blue色:" + backgroundColor);
			views = new RemoteViews(this.getPackageName(), R.layout.widget_blue);
		} else if (backgroundColor.equals("brown")) {
			AppCalcLog.d("brown色:" + backgroundColor);
			views = new RemoteViews(this.getPackageName(), R.layout.widget_brown);
		} else if (backgroundColor.equals("cyan")) {
			AppCalcLog.d("cyan色:" + backgroundColor);
			views = new RemoteViews(this.getPackageName(), R.layout.widget_cyan);
		} else if (backgroundColor.equals("gray")) {
			AppCalcLog.d("gray色:" + backgroundColor);
			views = new RemoteViews(this.getPackageName(), R.layout.widget_gray);
		} else if (backgroundColor.equals("green")) {
			AppCalcLog.d("green色:" + backgroundColor);
			views = new RemoteViews(this.getPackageName(), R.layout.widget_green);
		} else if (backgroundColor.equals("lightgreen")) {
			AppCalcLog.d("lightgreen色:" + backgroundColor);
			views = new RemoteViews(this.getPackageName(), R.layout.widget_lightgreen);
		} else if (backgroundColor.equals("magenta")) {
			AppCalcLog.d("magenta色:" + backgroundColor);
			views = new RemoteViews(this.getPackageName(), R.layout.widget_magenta);
		} else if (backgroundColor.equals("mossgreen")) {
			AppCalcLog.d("mossgreen色:" + backgroundColor);
			views = new RemoteViews(this.getPackageName(), R.layout.widget_mossgreen);
		} else if (backgroundColor.equals("orange")) {
			AppCalcLog.d("orange色:" + backgroundColor);
			views = new RemoteViews(this.getPackageName(), R.layout.widget_orange);
		} else if (backgroundColor.equals("pink")) {
			AppCalcLog.d("pink色:" + backgroundColor);
			views = new RemoteViews(this.getPackageName(), R.layout.widget_pink);
		} else if (backgroundColor.equals("red")) {
			AppCalcLog.d("red色:" + backgroundColor);
			views = new RemoteViews(this.getPackageName(), R.layout.widget_red);
		} else if (backgroundColor.equals("yellow")) {
			AppCalcLog.d("yellow色:" + backgroundColor);
			views = new RemoteViews(this.getPackageName(), R.layout.widget_yellow);
		} else {
			// Any name not listed above, including one saved by another build of the settings,
			// falls back to the widget_init layout and logs an error.
			AppCalcLog.e("デフォ色:どこかのソースの設定間違っています" + backgroundColor);
			views = new RemoteViews(this.getPackageName(), R.layout.widget_init);
		}

		// Tapping a bound key sends its PendingIntent, which calls startService and lands back in
		// this method with that key's action.
		views.setOnClickPendingIntent(R.id.minus_widget, pendingIntent_minus);
		views.setOnClickPendingIntent(R.id.plus_widget, pendingIntent_plus);
		views.setOnClickPendingIntent(R.id.divide_widget, pendingIntent_divide);
		views.setOnClickPendingIntent(R.id.times_widget, pendingIntent_times);
		views.setOnClickPendingIntent(R.id.comma_widget, pendingIntent_comma);
		views.setOnClickPendingIntent(R.id.sign_widget, pendingIntent_sign);
		views.setOnClickPendingIntent(R.id.percent_widget, pendingIntent_percent);
		views.setOnClickPendingIntent(R.id.sqrt_widget, pendingIntent_sqrt);
		views.setOnClickPendingIntent(R.id.equal_widget, pendingIntent_equal);
		views.setOnClickPendingIntent(R.id.zero_widget, pendingIntent_zero);
		views.setOnClickPendingIntent(R.id.doublezero_widget,
				pendingIntent_double_zero);
		views.setOnClickPendingIntent(R.id.one_widget, pendingIntent_one);
		views.setOnClickPendingIntent(R.id.two_widget, pendingIntent_two);
		views.setOnClickPendingIntent(R.id.three_widget, pendingIntent_three);
		views.setOnClickPendingIntent(R.id.four_widget, pendingIntent_four);
		views.setOnClickPendingIntent(R.id.five_widget, pendingIntent_five);
		views.setOnClickPendingIntent(R.id.six_widget, pendingIntent_six);
		views.setOnClickPendingIntent(R.id.seven_widget, pendingIntent_seven);
		views.setOnClickPendingIntent(R.id.eight_widget, pendingIntent_eight);
		views.setOnClickPendingIntent(R.id.nine_widget, pendingIntent_nine);
		views.setOnClickPendingIntent(R.id.clear_widget, pendingIntent_clear);
		views.setOnClickPendingIntent(R.id.allclear_widget,
				pendingIntent_clear_all);
		views.setOnClickPendingIntent(R.id.backspace_widget, pendingIntent_backspace);

		// onMainを押したら
		Intent buttonIntent_activity = new Intent(context, CalcService.class);
		// The title view reuses this service as its target, with main_action, so opening the app
		// passes through the state-saving branch below.
		buttonIntent_activity.setAction(main_action);
		PendingIntent pendingIntent_activity = PendingIntent.getService(
				context, 0, buttonIntent_activity,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.widget_go_to_main,
				pendingIntent_activity);

		// Writes the current calculator and display state into "pref_calculator" before launching
		// MainActivity; the method then continues and still refreshes the widget.
		if ((main_action).equals(intent.getAction())) {
			AppCalcLog.d("main_action");
			SharedPreferences prefs = getSharedPreferences("pref_calculator",
					MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			calc.saveSharedPreferences(editor);
			Calc.displayAbstract.saveSharedPreferences(editor);
			// commit writes synchronously, so the file is on disk before startActivity runs.
			editor.commit();

			// 画面表示
			Intent i = new Intent(context, MainActivity.class);
			// NEW_TASK is required to start an activity from a service context; CLEAR_TASK removes
			// any activities already in that task, so MainActivity starts as the task's only
			// activity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);

		}

		// Interval setting, default "small", converted by Constant.getInterval into the int passed
		// to every vibration call below.
		String interval_preference = sp.getString(
				"interval_preference",
				"small");
		AppCalcLog.d("interval_preference:" + interval_preference + "☆☆☆");
		
		int min = Constant.getInterval(interval_preference);

		// Independent ifs rather than else-if; the action strings are all different, so at most
		// one branch runs per start. Most branches vibrate, then speak the key name if enabled,
		// then update Calc, so the display read later already shows the result.
		if ((minus).equals(intent.getAction())) {
			AppCalcLog.d("minus");
			MenuSet.vibrateSetAction(viblation, min);
			Constant.speak(
					App.getContext().getString(R.string.minus_read),
					soundButton, soundButtonPitch, soundButtonRate);
			calc.onButtonOp(Operation.MINUS);
		}
		if ((plus).equals(intent.getAction())) {
			AppCalcLog.d("plus");
			MenuSet.vibrateSetAction(viblation, min);
			Constant.speak(
					App.getContext().getString(R.string.plus_read),
					soundButton, soundButtonPitch, soundButtonRate);
			calc.onButtonOp(Operation.PLUS);
		}
		if ((divide).equals(intent.getAction())) {
			AppCalcLog.d("divide");
			MenuSet.vibrateSetAction(viblation, min);
			Constant.speak(
					App.getContext().getString(
							R.string.divide_read), soundButton,
					soundButtonPitch, soundButtonRate);
			calc.onButtonOp(Operation.DIVIDE);
		}
		if ((times).equals(intent.getAction())) {
			AppCalcLog.d("times");
			MenuSet.vibrateSetAction(viblation, min);
			Constant.speak(
					App.getContext().getString(
							R.string.times_read), soundButton,
					soundButtonPitch, soundButtonRate);
			calc.onButtonOp(Operation.TIMES);
		}
		if ((comma).equals(intent.getAction())) {
			AppCalcLog.d("comma");
			MenuSet.vibrateSetAction(viblation, min);
			Constant.speak(
					App.getContext().getString(
							R.string.comma_read), soundButton,
					soundButtonPitch, soundButtonRate);
			// The decimal key sends Number.COMMA to the digit path, while its label shows the
			// locale's decimal point character.
			calc.onButtonNumber(Number.COMMA);
		}
		if ((sign).equals(intent.getAction())) {
			AppCalcLog.d("sign");
			MenuSet.vibrateSetAction(viblation, min);
			Constant.speak(
					App.getContext().getString(
							R.string.sign_read), soundButton,
					soundButtonPitch, soundButtonRate);
			// Sign change has its own Calc method rather than an operation or digit.
			calc.changeSign();
		}
		if ((percent).equals(intent.getAction())) {
			AppCalcLog.d("percent");
			MenuSet.vibrateSetAction(viblation, min);
			Constant.speak(
					App.getContext().getString(
							R.string.percent_read), soundButton,
					soundButtonPitch, soundButtonRate);
			calc.onButtonPercent();
		}
		if ((sqrt).equals(intent.getAction())) {
			AppCalcLog.d("sqrt");
			MenuSet.vibrateSetAction(viblation, min);
			Constant.speak(
					App.getContext().getString(R.string.sqrt_read),
					soundButton, soundButtonPitch, soundButtonRate);
			calc.onButtonSqrt();
		}
		if ((equal).equals(intent.getAction())) {
			AppCalcLog.d("equal");
			MenuSet.vibrateSetAction(viblation, min);
			Constant.speak(
					App.getContext().getString(
							R.string.equal_read), soundButton,
					soundButtonPitch, soundButtonRate);
			// Equals passes true to onButtonEquale; the other keys in this service never call it.
			calc.onButtonEquale(true);
		}
		if ((zero).equals(intent.getAction())) {
			AppCalcLog.d("zero");
			MenuSet.vibrateSetAction(viblation, min);
			// Digit keys speak the locale glyph picked earlier instead of a string resource, so
			// speech matches the key label.
			Constant.speak(String.valueOf(zero_c), soundButton,
					soundButtonPitch, soundButtonRate);
			calc.onButtonNumber(Number.ZERO);
		}
		if ((double_zero).equals(intent.getAction())) {
			AppCalcLog.d("double_zero");
			MenuSet.vibrateSetAction(viblation, min);
			Constant.speak(
					App.getContext().getString(
							R.string.double_zero_read), soundButton,
					soundButtonPitch, soundButtonRate);
			// Double zero is one digit event for Calc but speaks a string resource and is labelled
			// with two zero glyphs.
			calc.onButtonNumber(Number.DOUBLE_ZERO);
		}
		if ((one).equals(intent.getAction())) {
			AppCalcLog.d("one");
			MenuSet.vibrateSetAction(viblation, min);
			Constant.speak(String.valueOf(one_c), soundButton,
					soundButtonPitch, soundButtonRate);
			calc.onButtonNumber(Number.ONE);
		}
		if ((two).equals(intent.getAction())) {
			AppCalcLog.d("two");
			MenuSet.vibrateSetAction(viblation, min);
			Constant.speak(String.valueOf(two_c), soundButton,
					soundButtonPitch, soundButtonRate);
			calc.onButtonNumber(Number.TWO);
		}
		if ((three).equals(intent.getAction())) {
			AppCalcLog.d("three");
			MenuSet.vibrateSetAction(viblation, min);
			Constant.speak(String.valueOf(three_c), soundButton,
					soundButtonPitch, soundButtonRate);
			calc.onButtonNumber(Number.THREE);
		}
		if ((four).equals(intent.getAction())) {
			AppCalcLog.d("four");
			MenuSet.vibrateSetAction(viblation, min);
			Constant.speak(String.valueOf(four_c), soundButton,
					soundButtonPitch, soundButtonRate);
			calc.onButtonNumber(Number.FOUR);
		}
		if ((five).equals(intent.getAction())) {
			AppCalcLog.d("five");
			MenuSet.vibrateSetAction(viblation, min);
			Constant.speak(String.valueOf(five_c), soundButton,
					soundButtonPitch, soundButtonRate);
			calc.onButtonNumber(Number.FIVE);
		}
		if ((six).equals(intent.getAction())) {
			AppCalcLog.d("six");
			MenuSet.vibrateSetAction(viblation, min);
			Constant.speak(String.valueOf(six_c), soundButton,
					soundButtonPitch, soundButtonRate);
			calc.onButtonNumber(Number.SIX);
		}
		if ((seven).equals(intent.getAction())) {
			AppCalcLog.d("seven");
			MenuSet.vibrateSetAction(viblation, min);
			Constant.speak(String.valueOf(seven_c), soundButton,
					soundButtonPitch, soundButtonRate);
			calc.onButtonNumber(Number.SEVEN);
		}
		if ((eight).equals(intent.getAction())) {
			AppCalcLog.d("eight");
			MenuSet.vibrateSetAction(viblation, min);
			Constant.speak(String.valueOf(eight_c), soundButton,
					soundButtonPitch, soundButtonRate);
			calc.onButtonNumber(Number.EIGHT);
		}
		if ((nine).equals(intent.getAction())) {
			AppCalcLog.d("nine");
			MenuSet.vibrateSetAction(viblation, min);
			Constant.speak(String.valueOf(nine_c), soundButton,
					soundButtonPitch, soundButtonRate);
			calc.onButtonNumber(Number.NINE);
		}
		if ((clear).equals(intent.getAction())) {
			AppCalcLog.d("clear");
			MenuSet.vibrateSetAction(viblation, min);
			Constant.speak(
					App.getContext().getString(
							R.string.clear_read), soundButton,
					soundButtonPitch, soundButtonRate);
			calc.onButtonClear();
		}
		if ((clear_all).equals(intent.getAction())) {
			AppCalcLog.d("clear_all");
			MenuSet.vibrateSetAction(viblation, min);
			Constant.speak(
					App.getContext().getString(
							R.string.clear_all_read), soundButton,
					soundButtonPitch, soundButtonRate);
			calc.onButtonAllClear();
		}
		// Memory, tax and rate actions vibrate but do not speak; no key in this layout is bound to
		// them, so they run only when an intent with these actions is sent.
		if ((memory_clear).equals(intent.getAction())) {
			AppCalcLog.d("memory_clear");
			MenuSet.vibrateSetAction(viblation, min);
			calc.onButtonMemoryClear();
		}
		if ((memory_recall).equals(intent.getAction())) {
			AppCalcLog.d("memory_recall");
			MenuSet.vibrateSetAction(viblation, min);
			calc.onButtonMemoryRecall();
		}
		if ((memory_plus).equals(intent.getAction())) {
			AppCalcLog.d("memory_plus");
			MenuSet.vibrateSetAction(viblation, min);
			calc.onButtonMemoryPlus();
		}
		if ((memory_minus).equals(intent.getAction())) {
			AppCalcLog.d("memory_minus");
			MenuSet.vibrateSetAction(viblation, min);
			calc.onButtonMemoryMinus();
		}
		if ((tax_plus).equals(intent.getAction())) {
			AppCalcLog.d("tax_plus");
			MenuSet.vibrateSetAction(viblation, min);
			calc.onButtonTaxPlus();
		}
		if ((tax_minus).equals(intent.getAction())) {
			AppCalcLog.d("tax_minus");
			MenuSet.vibrateSetAction(viblation, min);
			calc.onButtonTaxMinus();
		}
		if ((tax_times).equals(intent.getAction())) {
			AppCalcLog.d("tax_times");
			MenuSet.vibrateSetAction(viblation, min);
			calc.onButtonTaxTimes();
		}
		if ((tax_set).equals(intent.getAction())) {
			AppCalcLog.d("tax_set");
			MenuSet.vibrateSetAction(viblation, min);
			calc.onButtonTaxSet();
		}
		if ((rate_times).equals(intent.getAction())) {
			AppCalcLog.d("rate_times");
			MenuSet.vibrateSetAction(viblation, min);
			calc.onButtonRateTimes();
		}
		if ((rate_divide).equals(intent.getAction())) {
			AppCalcLog.d("rate_divide");
			MenuSet.vibrateSetAction(viblation, min);
			calc.onButtonRateDivide();
		}
		if ((rate_set).equals(intent.getAction())) {
			AppCalcLog.d("rate_set");
			MenuSet.vibrateSetAction(viblation, min);
			calc.onButtonRateSet();
		}
		// Backspace speaks its own resource string and then asks Calc to drop input through
		// onButtonBackspace.
		if ((backspace).equals(intent.getAction())) {
			AppCalcLog.d("backspace");
			MenuSet.vibrateSetAction(viblation, min);
			Constant.speak(
					App.getContext().getString(
							R.string.backspace_read), soundButton,
					soundButtonPitch, soundButtonRate);
			calc.onButtonBackspace();
		}

		// 背景色の設定
		views.setInt(R.id.linear_layout_widget_layout, "setBackgroundColor",
				Color.parseColor(MenuColor.background));

		// Title text from the settings, with a built-in default name when none is saved; it is
		// also the tap target that opens the app.
		String spNamePreference = sp.getString(
				"name_preference", "☆Voice Calculator☆");
		views.setTextViewText(R.id.widget_go_to_main, spNamePreference);
		views.setInt(R.id.widget_go_to_main, "setTextColor",
				Color.parseColor(MenuColor.text));
		views.setFloat(R.id.widget_go_to_main, "setTextSize", textSize * 5);

		// The input line shows the text Calc's display holds after the branch above, so it already
		// includes this tap's result.
		views.setTextViewText(R.id.textview_input_widget,
				Calc.displayAbstract.inputOutputText.getText().toString());
		views.setInt(R.id.textview_input_widget, "setTextColor",
				Color.parseColor(MenuColor.text));
		views.setFloat(R.id.textview_input_widget, "setTextSize", textSize * 8);

		views.setInt(R.id.textview_formula_widget, "setTextColor",
				Color.parseColor(MenuColor.text));
		views.setFloat(R.id.textview_formula_widget, "setTextSize", textSize * 5);

		views.setInt(R.id.textview_formula_all_widget, "setTextColor",
				Color.parseColor(MenuColor.text));
		views.setFloat(R.id.textview_formula_all_widget, "setTextSize", textSize * 5);

		views.setInt(R.id.textview_op_widget, "setTextColor",
				Color.parseColor(MenuColor.text));
		views.setFloat(R.id.textview_op_widget, "setTextSize", textSize * 5);

		// Clear and all-clear use the separate clear text colour; every other key and text line
		// uses the normal text colour.
		views.setInt(R.id.allclear_widget, "setTextColor",
				Color.parseColor(MenuColor.clearText));
		views.setFloat(R.id.allclear_widget, "setTextSize", textSize * 5);
		views.setInt(R.id.clear_widget, "setTextColor",
				Color.parseColor(MenuColor.clearText));
		views.setFloat(R.id.clear_widget, "setTextSize", textSize * 5);

		views.setInt(R.id.sign_widget, "setTextColor",
				Color.parseColor(MenuColor.text));
		views.setFloat(R.id.sign_widget, "setTextSize", textSize * 5);
		views.setInt(R.id.divide_widget, "setTextColor",
				Color.parseColor(MenuColor.text));
		views.setFloat(R.id.divide_widget, "setTextSize", textSize * 5);

		views.setInt(R.id.seven_widget, "setTextColor",
				Color.parseColor(MenuColor.text));
		views.setFloat(R.id.seven_widget, "setTextSize", textSize * 5);
		// Digit labels are replaced with the locale glyphs, so the layout's own digit text is
		// always overwritten.
		views.setTextViewText(R.id.seven_widget, String.valueOf(seven_c));
		
		views.setInt(R.id.eight_widget, "setTextColor",
				Color.parseColor(MenuColor.text));
		views.setFloat(R.id.eight_widget, "setTextSize", textSize * 5);
		views.setTextViewText(R.id.eight_widget, String.valueOf(eight_c));
		
		views.setInt(R.id.nine_widget, "setTextColor",
				Color.parseColor(MenuColor.text));
		views.setFloat(R.id.nine_widget, "setTextSize", textSize * 5);
		views.setTextViewText(R.id.nine_widget, String.valueOf(nine_c));
		
		views.setInt(R.id.times_widget, "setTextColor",
				Color.parseColor(MenuColor.text));
		views.setFloat(R.id.times_widget, "setTextSize", textSize * 5);

		views.setInt(R.id.four_widget, "setTextColor",
				Color.parseColor(MenuColor.text));
		views.setFloat(R.id.four_widget, "setTextSize", textSize * 5);
		views.setTextViewText(R.id.four_widget, String.valueOf(four_c));
		
		views.setInt(R.id.five_widget, "setTextColor",
				Color.parseColor(MenuColor.text));
		views.setFloat(R.id.five_widget, "setTextSize", textSize * 5);
		views.setTextViewText(R.id.five_widget, String.valueOf(five_c));
		
		views.setInt(R.id.six_widget, "setTextColor",
				Color.parseColor(MenuColor.text));
		views.setFloat(R.id.six_widget, "setTextSize", textSize * 5);
		views.setTextViewText(R.id.six_widget, String.valueOf(six_c));
		
		views.setInt(R.id.minus_widget, "setTextColor",
				Color.parseColor(MenuColor.text));
		views.setFloat(R.id.minus_widget, "setTextSize", textSize * 5);

		views.setInt(R.id.one_widget, "setTextColor",
				Color.parseColor(MenuColor.text));
		views.setFloat(R.id.one_widget, "setTextSize", textSize * 5);
		views.setTextViewText(R.id.one_widget, String.valueOf(one_c));
		
		views.setInt(R.id.two_widget, "setTextColor",
				Color.parseColor(MenuColor.text));
		views.setFloat(R.id.two_widget, "setTextSize", textSize * 5);
		views.setTextViewText(R.id.two_widget, String.valueOf(two_c));
		
		views.setInt(R.id.three_widget, "setTextColor",
				Color.parseColor(MenuColor.text));
		views.setFloat(R.id.three_widget, "setTextSize", textSize * 5);
		views.setTextViewText(R.id.three_widget, String.valueOf(three_c));
		
		views.setInt(R.id.plus_widget, "setTextColor",
				Color.parseColor(MenuColor.text));
		views.setFloat(R.id.plus_widget, "setTextSize", textSize * 5);

		views.setInt(R.id.zero_widget, "setTextColor",
				Color.parseColor(MenuColor.text));
		views.setFloat(R.id.zero_widget, "setTextSize", textSize * 5);
		views.setTextViewText(R.id.zero_widget, String.valueOf(zero_c));
		
		views.setInt(R.id.doublezero_widget, "setTextColor",
				Color.parseColor(MenuColor.text));
		views.setFloat(R.id.doublezero_widget, "setTextSize", textSize * 5);
		// The double zero key shows two zero glyphs, for example "00" with Latin digits.
		views.setTextViewText(R.id.doublezero_widget, String.valueOf(zero_c)
				+ String.valueOf(zero_c));
		
		views.setInt(R.id.comma_widget, "setTextColor",
				Color.parseColor(MenuColor.text));
		views.setFloat(R.id.comma_widget, "setTextSize", textSize * 5);
		// The comma key's label is the locale's decimal point read from index 13 of the sample,
		// for example '.' in English or ',' in German.
		views.setTextViewText(R.id.comma_widget, String.valueOf(point_c));
		
		views.setInt(R.id.equal_widget, "setTextColor",
				Color.parseColor(MenuColor.text));
		views.setFloat(R.id.equal_widget, "setTextSize", textSize * 5);

		views.setInt(R.id.percent_widget, "setTextColor",
				Color.parseColor(MenuColor.text));
		views.setFloat(R.id.percent_widget, "setTextSize", textSize * 5);
		views.setInt(R.id.sqrt_widget, "setTextColor",
				Color.parseColor(MenuColor.text));
		views.setFloat(R.id.sqrt_widget, "setTextSize", textSize * 5);

		// 電卓テキストのセットとサイズ関係
		String auxiliaryEquation = sp.getString("auxiliary_equation_preference",
				"button");
		// The helper-line mode, default "button", controls which of the three helper lines are
		// visible; a value other than "all", "formula" or "button" leaves the layout's own
		// visibility.
		AppCalcLog.d(auxiliaryEquation);

		// All three helper texts are filled every time, even those hidden below, so switching the
		// mode needs no other state.
		views.setTextViewText(R.id.textview_formula_widget,
				Calc.displayAbstract.formulaText.getText().toString());
		views.setTextViewText(R.id.textview_formula_all_widget,
				Calc.displayAbstract.formulaAllText.getText().toString());
		views.setTextViewText(R.id.textview_op_widget, Calc.displayAbstract.opText
				.getText().toString());

		// 等号の補助式を表示させるかさせないか
		if (auxiliaryEquation.equals("all")) {
			AppCalcLog.d("auxiliaryEquation:all");
			views.setViewVisibility(R.id.textview_formula_widget, View.VISIBLE);
			views.setViewVisibility(R.id.textview_formula_all_widget, View.VISIBLE);
			views.setViewVisibility(R.id.textview_op_widget, View.VISIBLE);
		} else if (auxiliaryEquation.equals("formula")) {
			AppCalcLog.d("auxiliaryEquation:formula");
			// "formula" shows only the formula line and hides the full-formula and operator lines.
			views.setViewVisibility(R.id.textview_formula_widget, View.VISIBLE);
			views.setViewVisibility(R.id.textview_formula_all_widget, View.GONE);
			views.setViewVisibility(R.id.textview_op_widget, View.GONE);
		} else if (auxiliaryEquation.equals("button")) {
			AppCalcLog.d("auxiliaryEquation:button");
			// "button" hides the formula line and shows the full-formula and operator lines.
			views.setViewVisibility(R.id.textview_formula_widget, View.GONE);
			views.setViewVisibility(R.id.textview_formula_all_widget, View.VISIBLE);
			views.setViewVisibility(R.id.textview_op_widget, View.VISIBLE);
		}

		// Naming the provider class makes the update apply to every placed instance of this
		// widget, not one id.
		ComponentName myWidget = new ComponentName(context,
				WidgetProvider.class);
		AppWidgetManager awm = AppWidgetManager.getInstance(this);
		// updateAppWidget replaces the whole view set, so the layout, click bindings, colours and
		// texts must all be set in this one RemoteViews before this call.
		awm.updateAppWidget(myWidget, views);
		AppCalcLog.d("intent:intentEND");

		// NOT_STICKY: if the system kills the service, it is not recreated until the next tap
		// sends a new intent.
		return START_NOT_STICKY;
	}

	/**
	 * Saves calculator and display state to "pref_calculator" so the next onCreate can read the
	 * same values back.
	 */
	@Override
	public void onDestroy() {
		AppCalcLog.d("onDestroy");
		super.onDestroy();
		// このタイミングでSharedPreferencesを使って記憶していく
		SharedPreferences sp = getSharedPreferences("pref_calculator",
				MODE_PRIVATE);
		// One editor collects both writers' values, so Calc and Display state are committed
		// together.
		SharedPreferences.Editor editor = sp.edit();
		calc.saveSharedPreferences(editor); // 電卓関係のSharedPreferenecses
		// 表示関係のSharedPreferenecses
		Calc.displayAbstract.saveSharedPreferences(editor);
		// commit is synchronous, so the values are written before onDestroy returns.
		editor.commit(); // プリファレンスに書き込んで終わり
	}

	/**
	 * Re-runs onStartCommand with an action-less intent, which only repaints the widget, for
	 * example with the new orientation's text size; no Calc method is called.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// サービスを再開する
		super.onConfigurationChanged(newConfig);
		// startService on a running instance does not call onCreate again; it only delivers a new
		// onStartCommand with the current fields.
		startService(new Intent(this, CalcService.class));
	}
}
