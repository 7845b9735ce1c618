package cc.inc.calculator.voice;

import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Constants and the helpers that the screens, the widget and the states share.
 */
public class Constant {

    public static final BigDecimal DECIMAL_ZERO = BigDecimal.ZERO;
    public static final BigDecimal DECIMAL_ONE = BigDecimal.ONE;
    public static final BigDecimal DECIMAL_HUNDRED = new BigDecimal("100");
    public static final BigDecimal DECIMAL_CENTESIMAL = new BigDecimal("0.01");

    /**
     * The operators as the display shows them; the CSV files hold + - * / instead.
     */
    public static final char PLUS = '＋';
    public static final char MINUS = '－';
    public static final char TIMES = '×';
    public static final char DIVIDE = '÷';

    public static final String ERROR_MESSAGE = "ERROR";

    /**
     * The zip of every CSV file that the list screen mails; App.onCreate sets it.
     */
    public static String FILE_ZIP;

    public static final String MENU_ANNOUNCE_MESSAGE = "Voice Calculator reads your keys and results aloud: http://play.google.com/store/apps/details?id=cc.inc.calculator.voice";
    public static final String MENU_ADVICE_URI = "market://details?id=cc.inc.calculator.voice";

    /**
     * Days after the first install in which no ads are shown.
     */
    public static final int TRIAL_DAYS = 30;

    static TextToSpeech textToSpeech;

    /**
     * A plain number such as "-1234.5" as the display shows it: "-1,234.5" in English.
     */
    public static String changeFormat(String number) {
        BigDecimal value = new BigDecimal(number);
        DecimalFormat format = new DecimalFormat("#,##0");
        format.setMaximumFractionDigits(Math.max(value.scale(), 0));
        return format.format(value);
    }

    /**
     * Display's stack string, with "!" for the decimal point, as the display shows it. Typed
     * trailing zeros and a trailing point stay: "1234!50" gives "1,234.50", "12!" gives "12.".
     */
    public static String changeFormatgetStack(String stack) {
        DecimalFormat format = new DecimalFormat("#,##0");
        boolean negative = stack.startsWith("-");
        String[] parts = stack.substring(negative ? 1 : 0).split("!", -1);
        String number = parts[0].isEmpty() ? "0" : parts[0];
        if (parts.length > 1) {
            number += "." + parts[1];
            format.setDecimalSeparatorAlwaysShown(true);
            format.setMinimumFractionDigits(parts[1].length());
            format.setMaximumFractionDigits(parts[1].length());
        }
        return (negative ? format.getNegativePrefix() : "") + format.format(new BigDecimal(number));
    }

    /**
     * A plain number string, as toPlainString writes it, back to a number.
     */
    public static BigDecimal changeBigDecimal(String number) {
        return new BigDecimal(number);
    }

    /**
     * Text as the display shows it, with grouping and the locale's point, back to a number; text
     * that holds no number gives zero.
     */
    public static BigDecimal changeBigDecimalTrim(String text) {
        DecimalFormat format = new DecimalFormat("#,##0");
        format.setParseBigDecimal(true);
        BigDecimal value = (BigDecimal) format.parse(text, new ParsePosition(0));
        return value == null ? DECIMAL_ZERO : value;
    }

    /**
     * Display's stack string, with "!" for the decimal point, to a number.
     */
    public static BigDecimal changeBigDecimalgetStack(String stack) {
        String number = stack.replace('!', '.');
        if (number.endsWith(".")) {
            number = number.substring(0, number.length() - 1);
        }
        return number.isEmpty() || number.equals("-") ? DECIMAL_ZERO : new BigDecimal(number);
    }

    /**
     * The display's operators to the CSV's + - * /.
     */
    public static String operatorFromEmToHalfSize(String formula) {
        for (Operation op : Operation.values()) {
            formula = formula.replace(op.getValue(), op.getValueCsv());
        }
        return formula;
    }

    /**
     * The CSV's + - * / to the display's operators.
     */
    public static String operatorFromHalfSizeToEm(String formula) {
        for (Operation op : Operation.values()) {
            formula = formula.replace(op.getValueCsv(), op.getValue());
        }
        return formula;
    }

    /**
     * The square root rounded half up to scale digits after the point.
     *
     * @throws NumberFormatException for a negative number
     */
    public static BigDecimal sqrt(BigDecimal number, int scale) {
        if (number.signum() < 0) {
            throw new NumberFormatException("square root of " + number.toPlainString());
        }
        if (number.signum() == 0) {
            return DECIMAL_ZERO;
        }
        BigDecimal two = new BigDecimal(2);
        BigDecimal root = new BigDecimal(Math.sqrt(number.doubleValue()));
        BigDecimal last;
        // Newton's steps, carried past the wanted scale until they stand still.
        do {
            last = root;
            root = number.divide(root, scale + 5, RoundingMode.HALF_UP).add(root)
                    .divide(two, scale + 5, RoundingMode.HALF_UP);
        } while (root.subtract(last).abs().compareTo(BigDecimal.ONE.movePointLeft(scale + 4)) > 0);
        return root.setScale(scale, RoundingMode.HALF_UP).stripTrailingZeros();
    }

    /**
     * The folder of the CSV files, ending in a separator.
     */
    public static String filePath() {
        return App.getContext().getExternalFilesDir(null) + File.separator + "csv" + File.separator;
    }

    /**
     * Today's CSV file name.
     */
    public static String fileNameToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + ".csv";
    }

    /**
     * Reads the text aloud when on; 50 is the engine's normal pitch and rate.
     */
    public static void speak(final String text, boolean on, int pitch, int rate) {
        if (!on) {
            return;
        }
        if (textToSpeech == null) {
            textToSpeech = new TextToSpeech(App.getContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    // The engine binds after the first key asked for it: that key is read now.
                    if (status == TextToSpeech.SUCCESS) {
                        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
                    }
                }
            });
        }
        textToSpeech.setPitch(pitch / 50f);
        textToSpeech.setSpeechRate(rate / 50f);
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
    }

    /**
     * Vibrates for the set interval when a key is pressed and vibration is on. Returns false, so
     * the key's click still runs.
     */
    public static boolean viburatMotion(MotionEvent event, boolean on) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            String interval = PreferenceManager.getDefaultSharedPreferences(App.getContext())
                    .getString("interval_preference", "small");
            MenuSet.vibrateSetAction(on, getInterval(interval));
        }
        return false;
    }

    /**
     * The vibration in milliseconds for the interval_preference name.
     */
    public static int getInterval(String interval) {
        if (interval.equals("large")) {
            return 100;
        }
        if (interval.equals("medium")) {
            return 60;
        }
        return 30;
    }

    /**
     * Scales the text of every TextView under the group by the factor.
     */
    public static void setTextSizes(ViewGroup group, double scale) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                setTextSizes((ViewGroup) child, scale);
            } else if (child instanceof TextView) {
                TextView text = (TextView) child;
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (text.getTextSize() * scale));
            }
        }
    }

    /**
     * True within TRIAL_DAYS of the app's first install.
     */
    public static boolean traial() {
        Context context = App.getContext();
        try {
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            return System.currentTimeMillis() - installed < TRIAL_DAYS * 24L * 60 * 60 * 1000;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
