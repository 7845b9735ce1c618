/*
 * Declares the state and operations of the calculator display. The digit stack, point flag,
 * fractional-digit count and sign are static, so every instance and subclass shares one number
 * being entered. The seven TextView references are set per instance by the subclass constructors.
 * The abstract methods define how digits are pushed and popped, how the number is read and written
 * as BigDecimal, and how the views are cleared, flagged with an error and saved.
 */
package cc.inc.calculator.voice;

import android.content.SharedPreferences;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.Stack;

public abstract class DisplayAbstract {

    /**
     * One single-character digit string per element, with the first digit typed at the bottom; the
     * point is not stored in it.
     */
    protected final static Stack<String> stackChar = new Stack<>();
    protected static boolean commaMode = false;
    /**
     * Counts digits typed after the point, which is where the point marker is inserted from the
     * right.
     */
    protected static int decimalPlaces = 0;
    protected static boolean minus = false;
    /**
     * 通常出力テキスト
     */
    protected TextView opText;
    /**
     * 入力出力テキスト
     */
    protected TextView inputOutputText;
    /**
     * 数式出力テキスト
     */
    protected TextView formulaText;
    /**
     * Ｍｅｍｏｒｙ出力テキスト
     */
    protected TextView memoryText;
    /**
     * レート出力テキスト（　レート値を保管する）
     */
    protected TextView rateText;
    /**
     * 消費税出力テキスト（消費税計算）
     */
    protected TextView taxText;
    /**
     * 制限数式テキスト
     */
    protected TextView formulaAllText;

    abstract protected void setStackCharIncreaseNumber(Number num);

    abstract protected void setStackCharDecreaseNumber();

    abstract protected void setInputOutputTextGetStackChar(boolean format);

    abstract protected void setStackChar(BigDecimal bd);

    abstract protected BigDecimal getStackChar();

    abstract protected void clearAll();

    abstract protected void clearInputOutputText();

    abstract protected void clearError();

    abstract protected void setError();

    abstract protected void setFormulAllText(String formula);

    abstract protected void setFormulText(String formula);

    abstract protected void setOpText(String op);

    abstract protected void saveSharedPreferences(SharedPreferences.Editor editor);

    abstract protected void getSharedPreferences(SharedPreferences prefs);

}
