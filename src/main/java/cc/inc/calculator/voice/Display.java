/*
 * Keeps the number being typed as a stack of digit strings plus a point flag, a count of
 * fractional digits and a sign flag, and renders it into the input/output view. Key presses arrive
 * through setStackCharIncreaseNumber and setStackCharDecreaseNumber, and computed results through
 * setStackChar. stackCharFormat joins the stack into a string with "!" as the point marker, which
 * setInputOutputTextGetStackChar and getStackChar then convert through Constant. The entry state
 * is static in DisplayAbstract, so every instance shares one number. The formula, memory, rate and
 * tax views are written directly, and all views are saved to and restored from SharedPreferences.
 */
package cc.inc.calculator.voice;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.math.BigDecimal;

public class Display extends DisplayAbstract {

    /**
     * Builds detached TextViews on the application context, so the display can hold state without
     * a layout. Unlike the other constructor, it leaves memory, rate and tax text empty.
     */
    public Display() {

        AppCalcLog.d("Displayのコンストラクタ（引数なし）");
        opText = new TextView(App.getContext());
        inputOutputText = new TextView(App.getContext());
        formulaText = new TextView(App.getContext());
        memoryText = new TextView(App.getContext());
        rateText = new TextView(App.getContext());
        taxText = new TextView(App.getContext());
        formulaAllText = new TextView(App.getContext());

        // clearAll writes into inputOutputText and formulaText, so it must run after they are
        // assigned. Because the entry fields are static, it also resets the number seen by any
        // other instance.
        clearAll();
    }

    public Display(TextView opTxt, TextView inputTxt,
                   TextView formulaTxt, TextView memoryTxt,
                   TextView rateTxt, TextView taxTxt, TextView formulaAllTxt) {

        AppCalcLog.d("Displayのコンストラクタ（引数あり）");
        opText = opTxt;
        inputOutputText = inputTxt;
        formulaText = formulaTxt;
        memoryText = memoryTxt;
        rateText = rateTxt;
        taxText = taxTxt;
        formulaAllText = formulaAllTxt;

        clearAll();

        memoryText.setText("0");
        rateText.setText("0");
        taxText.setText("0");
    }

    @Override
    public void setStackCharIncreaseNumber(Number num) {

        AppCalcLog.d("Number:" + num.getValue());

        switch (num) {
            case DOUBLE_ZERO:
                addNumber(num);
                addNumber(num);
                break;
            case COMMA:
                if (!commaMode) {
                    commaMode = true;
                    decimalPlaces = 0;
                }
                break;
            default:
                addNumber(num);
                break;
        }

    }


    private void addNumber(Number num) {

        // Read on every keypress, so a changed setting takes effect at once. Integer.valueOf
        // throws NumberFormatException if the stored value is not numeric.
        String number_of_digits_using_display = PreferenceManager.getDefaultSharedPreferences(App.getContext()).getString("number_of_digits_using_display_preference", "12");

        AppCalcLog.d("有効桁数（number_of_digits_using_display） :" + number_of_digits_using_display + "☆☆☆");

        // The limit counts integer and fractional digits together; a digit past it is silently
        // dropped and decimalPlaces is not advanced.
        if (stackChar.size() < Integer.valueOf(number_of_digits_using_display)) {
            stackChar.push(num.getValue());
            if (commaMode) {
                decimalPlaces++;
            }
        }
    }

    @Override
    public void setStackCharDecreaseNumber() {

        // On an empty stack nothing changes, including the point flag.
        if (stackChar.size() > 0) {
            // With the point entered but no fractional digits, backspace removes the point rather
            // than a digit. firstElement is the bottom of the stack, the first digit typed, so
            // "0." becomes an empty stack (shown as "0") while "10." keeps "10".
            if (decimalPlaces == 0 && commaMode) {
                commaMode = false;
                if (stackChar.firstElement().equals("0")) {//先頭文字が０の場合、つまる（イメージとしては”0.”を入力した後に、削除押下で、”0”にする。）
                    stackChar.clear();
                }
            } else {
                // pop removes the most recently typed digit, and decimalPlaces falls with it so
                // the point stays in place.
                stackChar.pop();
                if (commaMode && decimalPlaces > 0) {
                    decimalPlaces--;
                }
            }
        }
    }

    @Override
    public void setInputOutputTextGetStackChar(boolean format) {

        //sbにstackの文字を連結する。
        StringBuffer sb = stackCharFormat(format);

        //ここでsbを出力する。
        AppCalcLog.d("sb:stackCharから数字をとりだして、小数点や符号をつけて、さらに小数点がすべて０の場合はトリムした結果出力:" + sb.toString());

        //ここでString型に変換して、さらにStringを数値にフォーマットする。
        String text = Constant.changeFormatgetStack(sb.toString());

        // With format false (as clearAll passes), trailing fractional zeros and a bare point are
        // kept, so a user who types "1.50" still sees both digits.
        inputOutputText.setText(text);

        AppCalcLog.d("スタックから取り出して、インプットテキストに表示出力:" + text);
    }

    private StringBuffer stackCharFormat(boolean format) {
        //sbにstackの文字を連結する。
        StringBuffer sb = new StringBuffer();

        //StringBufferを作成する。
        for (int i = 0; i < stackChar.size(); i++) {
            // Stack.get walks from bottom to top, which is typing order, so digits come out left
            // to right.
            String str = stackChar.get(i);
            sb.append(str);
        }

        // Example: stack 1,2,5,0 with point mode on and decimalPlaces 2 gives "1250", and the
        // insert below makes it "12!50".
        AppCalcLog.d("StringBuffer-before:" + sb.toString());

        //小数点がある場合は
        if (commaMode && decimalPlaces >= 0) {
            //小数点の文字（"!"）を挿入する。
            sb.insert(sb.length() - decimalPlaces, "!");
        }
        //sbが長さなし（０）の場合は、"0"を設定する
        if (sb.length() == 0) {
            // An empty stack shows as "0"; Calc pushes a 0 before a first point, so the marker
            // never stands alone here.
            sb.append("0");
        }

        //マイナス符号がある場合は、表示する。
        if (minus) {
            // The sign goes on before trimming, so the trim loop copies it as part of the integer
            // part.
            sb.insert(0, "-");
        }

        //formatがTrueの場合は、小数部分の末尾の「0」と不要な小数点を取り外す。
        if (format) {
            //sb:StringBufferをトリムして最適化する。
            if (commaMode && decimalPlaces > 0) { //小数点があり、小数点の桁数が0より大きい場合のみトリムする。
                //sb:StringBufferをトリムして最適化する。
                StringBuffer sbOut = new StringBuffer();
                boolean commaFlag = false;
                // Scans right to left, skipping zeros until the first non-zero digit or the
                // marker, then copies everything. "12!50" gives "12!5", and "12!00" gives "12"
                // because the marker itself is skipped when reached before any digit.
                for (int i = sb.length() - 1; i >= 0; i--) {
                    if (commaFlag) { //整数部分に到達するとき
                        sbOut.insert(0, sb.charAt(i));
                    } else if (sb.charAt(i) != '0') { //小数部分の０がすべて終了するまで、空読みする。
                        if (sb.charAt(i) == '!') { //小数点の場合にも空読みする。
                            commaFlag = true;
                        } else { //基本的にはバッファに挿入する。
                            commaFlag = true;
                            sbOut.insert(0, sb.charAt(i));
                        }
                    }
                }
                // The result no longer matches the stack or decimalPlaces; only the returned
                // string is trimmed.
                sb = sbOut;
            }
        }
        AppCalcLog.d("StringBuffer-after:" + sb.toString());

        return sb;

    }

    @Override
    public void setStackChar(BigDecimal resultMemoryAOpMemoryB) {
        AppCalcLog.d("resultMemoryAOpMemoryB:" + resultMemoryAOpMemoryB.toPlainString());

        // A zero result clears the stack and flags but, unlike the other branch, does not call
        // clearAll, so formulaText keeps its text and the view is not redrawn here.
        if (resultMemoryAOpMemoryB.compareTo(Constant.DECIMAL_ZERO) == 0) {
            //resultMemoryAOpMemoryBが０の場合は、クリアする
            AppCalcLog.d("resultMemoryAOpMemoryB:０の場合は、スタックにつまない。");
            stackChar.clear();
            minus = false;
            commaMode = false;
            decimalPlaces = 0;

        } else {
            AppCalcLog.d("resultMemoryAOpMemoryB:０以外なので、スタックにつみます。");
            // clearAll also blanks formulaText and redraws the view as "0", so callers must set
            // the formula and call setInputOutputTextGetStackChar afterwards.
            clearAll();

            AppCalcLog.d("resultMemoryAOpMemoryB;" + resultMemoryAOpMemoryB.toPlainString());
            // The absolute value is split into digits and the sign is kept in the flag. Example:
            // -12.50 gives "12.50", then stack 1,2,5,0, point mode on, decimalPlaces 2 and minus
            // true. The digit limit from addNumber is not applied here.
            String resultString = resultMemoryAOpMemoryB.abs().toPlainString();
            AppCalcLog.d("resultMemoryAOpMemoryB.abs();" + resultString);
            AppCalcLog.d("commaMode;" + String.valueOf(commaMode));
            AppCalcLog.d("decimalPlaces;" + String.valueOf(decimalPlaces));

            for (int i = 0; i < resultString.length(); i++) {
                char chr = resultString.charAt(i);
                if (chr != '.') {
                    stackChar.push(String.valueOf(chr));
                    if (commaMode) {
                        decimalPlaces++;
                    }
                } else {
                    commaMode = true;
                }
            }
            if (resultMemoryAOpMemoryB.compareTo(Constant.DECIMAL_ZERO) < 0) {
                minus = true;
            }
            AppCalcLog.d("commaMode; AFTER:" + String.valueOf(commaMode));
            AppCalcLog.d("decimalPlaces; AFTER:" + String.valueOf(decimalPlaces));
            AppCalcLog.d("minus; AFTER:" + String.valueOf(minus));
        }
    }

    @Override
    public BigDecimal getStackChar() {
        //sbにstackの文字を連結する。
        StringBuffer sb = stackCharFormat(true);

        // Always uses the trimmed form, so a trailing "!" or trailing fractional zeros never reach
        // the conversion.
        BigDecimal bd = Constant.changeBigDecimalgetStack(sb.toString());
        AppCalcLog.d("スタックから取り出して、数値型（BigDecimal型）にて返却:" + bd);
        return bd;
    }

    @Override
    public void clearAll() {
        // Differs from clearInputOutputText only in also blanking formulaText.
        commaMode = false;
        decimalPlaces = 0;
        minus = false;
        stackChar.clear();
        setInputOutputTextGetStackChar(false);
        formulaText.setText("");
    }

    @Override
    public void clearInputOutputText() {
        commaMode = false;
        decimalPlaces = 0;
        minus = false;
        stackChar.clear();
        setInputOutputTextGetStackChar(false);
    }

    @Override
    public void clearError() {
        formulaText.setText("");
        formulaAllText.setText("");
    }

    @Override
    public void setError() {

        // While formulaText holds this message, setFormulText leaves it in place, so clearError or
        // clearAll must run before normal formula text can appear again.
        formulaText.setText(Constant.ERROR_MESSAGE);
        formulaAllText.setText(Constant.ERROR_MESSAGE);

        AppCalcLog.d("formulaTxt;" + formulaText.getText().toString());
        AppCalcLog.d("formulaAllText;" + formulaAllText.getText().toString());
    }

    @Override
    public void setFormulAllText(String formula) {
        AppCalcLog.d("formula;" + formula);
        // Unlike setFormulText, this overwrites unconditionally, including an error message.
        formulaAllText.setText(formula);
    }

    @Override
    public void setFormulText(String formula) {
        AppCalcLog.d("formula:" + formula);
        if (!Constant.ERROR_MESSAGE.equals(formulaText.getText().toString())) {
            formulaText.setText(formula);
        }
    }

    @Override
    public void setOpText(String op) {
        AppCalcLog.d(" String op:" + op);
        opText.setText(op);
    }

    @Override
    public void saveSharedPreferences(SharedPreferences.Editor editor) {

        AppCalcLog.d("saveSharedPreferences");

        // All values are stored as strings. The editor is only filled here; committing or applying
        // it is left to the caller.
        editor.putString("prefs_opText", opText.getText().toString());
        editor.putString("prefs_commaMode", String.valueOf(commaMode));
        editor.putString("prefs_decimalPlaces", String.valueOf(decimalPlaces));
        editor.putString("prefs_minus", String.valueOf(minus));

        // The numeric views go through Constant.changeBigDecimalTrim and toPlainString, so they
        // are stored as plain numbers rather than as display text.
        editor.putString("prefs_inputOutputText", Constant.changeBigDecimalTrim(inputOutputText.getText().toString()).toPlainString());
        editor.putString("prefs_formulaText", formulaText.getText().toString());
        editor.putString("prefs_memoryText", Constant.changeBigDecimalTrim(memoryText.getText().toString()).toPlainString());
        editor.putString("prefs_rateText", Constant.changeBigDecimalTrim(rateText.getText().toString()).toPlainString());
        editor.putString("prefs_taxText", Constant.changeBigDecimalTrim(taxText.getText().toString()).toPlainString());
        editor.putString("prefs_formulaAllText", formulaAllText.getText().toString());

        AppCalcLog.d(" prefs_opText:" + opText.getText().toString());
        AppCalcLog.d(" prefs_commaMode:" + String.valueOf(commaMode));
        AppCalcLog.d(" prefs_decimalPlaces:" + String.valueOf(decimalPlaces));
        AppCalcLog.d(" prefs_minus:" + String.valueOf(minus));

        AppCalcLog.d(" prefs_inputOutputText:" + Constant.changeBigDecimalTrim(inputOutputText.getText().toString()).toPlainString());
        AppCalcLog.d(" prefs_formulaText:" + formulaText.getText().toString());
        AppCalcLog.d(" prefs_memoryText:" + Constant.changeBigDecimalTrim(memoryText.getText().toString()).toPlainString());
        AppCalcLog.d(" prefs_rateText:" + Constant.changeBigDecimalTrim(rateText.getText().toString()).toPlainString());
        AppCalcLog.d(" prefs_taxText:" + Constant.changeBigDecimalTrim(taxText.getText().toString()).toPlainString());
        AppCalcLog.d(" prefs_formulaAllText:" + formulaAllText.getText().toString());
    }

    @Override
    public void getSharedPreferences(SharedPreferences prefs) {
        AppCalcLog.d("getSharedPreferences");
        // "NULL" is the default for a missing key; each missing value leaves its field or view as
        // it is.
        String prefs_opText = prefs.getString("prefs_opText", "NULL");
        AppCalcLog.d(" prefs_opText:" + prefs_opText);
        if (!prefs_opText.equals("NULL")) {
            opText.setText(prefs_opText);
            AppCalcLog.d(" opText:" + opText.getText().toString());
        }
        String prefs_commaMode = prefs.getString("prefs_commaMode", "NULL");
        AppCalcLog.d("prefs_commaMode:" + prefs_commaMode);
        if (!prefs_commaMode.equals("NULL")) {
            commaMode = Boolean.valueOf(prefs_commaMode);
        }
        String prefs_decimalPlaces = prefs.getString("prefs_decimalPlaces", "NULL");
        AppCalcLog.d("prefs_decimalPlaces:" + prefs_decimalPlaces);
        if (!prefs_decimalPlaces.equals("NULL")) {
            decimalPlaces = Integer.parseInt(prefs_decimalPlaces);
        }
        String prefs_minus = prefs.getString("prefs_minus", "NULL");
        AppCalcLog.d("prefs_minus:" + prefs_minus);
        if (!prefs_minus.equals("NULL")) {
            minus = Boolean.valueOf(prefs_minus);
        }

        String prefs_inputOutputText = prefs.getString("prefs_inputOutputText", "NULL");
        AppCalcLog.d("prefs_inputOutputText:" + prefs_inputOutputText);
        if (!prefs_inputOutputText.equals("NULL")) {
            // setStackChar rebuilds commaMode, decimalPlaces and minus from the saved number,
            // overwriting the values restored just above. Through clearAll it also blanks
            // formulaText, which is why formulaText is restored after this step.
            setStackChar(Constant.changeBigDecimal(prefs_inputOutputText));
            // Redraws with trimming, replacing the untrimmed "0" that clearAll drew.
            setInputOutputTextGetStackChar(true);
        }

        String prefs_formulaText = prefs.getString("prefs_formulaText", "NULL");
        AppCalcLog.d("prefs_formulaText:" + prefs_formulaText);
        if (!prefs_formulaText.equals("NULL")) {
            formulaText.setText(prefs_formulaText);
        }

        String prefs_memoryText = prefs.getString("prefs_memoryText", "NULL");
        AppCalcLog.d("prefs_memoryText:" + prefs_memoryText);
        if (!prefs_memoryText.equals("NULL")) {
            memoryText.setText(Constant.changeFormat(prefs_memoryText));
        }
        String prefs_rateText = prefs.getString("prefs_rateText", "NULL");
        AppCalcLog.d("prefs_rateText:" + prefs_rateText);
        if (!prefs_rateText.equals("NULL")) {
            rateText.setText(Constant.changeFormat(prefs_rateText));
        }
        String prefs_taxText = prefs.getString("prefs_taxText", "NULL");
        AppCalcLog.d("prefs_taxText:" + prefs_taxText);
        if (!prefs_taxText.equals("NULL")) {
            taxText.setText(Constant.changeFormat(prefs_taxText));
        }
        String prefs_formulaAllText = prefs.getString("prefs_formulaAllText", "NULL");
        AppCalcLog.d(" prefs_formulaAllText:" + prefs_formulaAllText);
        if (!prefs_formulaAllText.equals("NULL")) {
            formulaAllText.setText(prefs_formulaAllText);
        }
    }

}
