/*
 * Handles input while a computed result is on display, again through a single shared instance.
 * Digits, memory recall, backspace, percent and square root start a fresh first operand. They call
 * saveMemoryA, clear B and the operator, and move to StateNumberA. An operator carries the current
 * value forward as A and moves to StateOperation, while equals only calls readResult again. C and
 * AC clear A, B, the operator and the display, then return to StateNumberA.
 */
package cc.inc.calculator.voice;

import java.math.BigDecimal;

/*
 *    “結果表示”ステートにおける各サブルーチン設定
 */
public class StateResult implements StateInterface { // 以下同様の構成
    private static StateResult singleton = new StateResult();

    private StateResult() {
    }

    public static StateInterface getInstance() {
        return singleton;
    }

    @Override    // 数値入力
    public void onInputNumber(CalcInterface ac, Number num) {
        AppCalcLog.d("StateResult：onInputNumber");
        // The display is cleared before the digit is added, so typing after a result begins a new
        // number instead of extending the old one.
        ac.clearDisplay();
        ac.saveInputOutputTextAddNumber(num);
        ac.saveMemoryA();                       // 入力された数値Aを記憶
        ac.clearMemoryB();
        ac.clearOp();                           //演算子を無効にしておく ＝＞ “”
        ac.changeState(StateNumberA.getInstance());       //   　" 数値A入力ステート “に戻る
    }

    @Override    // 演算子入力
    public void onInputOperation(CalcInterface ac, Operation op) {
        AppCalcLog.d("StateResult：onInputOperation");
        // The shown value is stored as A before the operator, so after 5+7=12, pressing minus
        // continues as 12 minus.
        ac.saveMemoryA();
        ac.saveOp(op);   //演算子の記憶
        // The formula history is emptied and restarted with only its first entry before the half
        // formula is saved below.
        ac.clearFormulaAll();
        ac.saveFormulaAllOnlyTheFirstOne();

        ac.changeState(StateOperation.getInstance());//"演算子の入力ステート“に移行

        ac.clearMemoryB();
        ac.saveHalfFormula();
        ac.clearInputOutputTextDisplay();
    }

    @Override    // =入力
    public void onInputEquale(CalcInterface ac, Boolean save) {
        AppCalcLog.d("StateResult：onInputEquale");
        // A repeated equals does not compute again, and it does not call saveCSV.
        ac.readResult();
    }

    @Override   // Cボタン処理
    public void onInputClear(CalcInterface ac) {
        AppCalcLog.d("StateResult：onInputClear");
        ac.clearMemoryA();
        ac.clearMemoryB();
        ac.clearOp();
        ac.clearDisplay();
        ac.changeState(StateNumberA.getInstance());
    }

    @Override   // ACボタン処理
    public void onInputAllClear(CalcInterface ac) {
        AppCalcLog.d("StateResult：onInputAllClear");
        ac.clearMemoryA();
        ac.clearMemoryB();
        ac.clearOp();
        ac.clearDisplay();
        ac.changeState(StateNumberA.getInstance());
    }

    @Override    // bs入力
    public void onInputBackspace(CalcInterface ac) {
        AppCalcLog.d("StateResult：onInputBackspace");
        // Backspace edits the displayed result. The value is read as a BigDecimal and passed to
        // saveStackChar before one character is deleted, and the edited value becomes operand A.
        BigDecimal bd = ac.changBigDecimalInputOutputTxt();
        AppCalcLog.d(" bd:" + bd.toString());
        ac.saveStackChar(bd);
        ac.saveInputOutputTextDeleteNumber();
        ac.saveMemoryA();
        ac.clearMemoryB();
        ac.clearOp();
        ac.clearFormulaAll();
        ac.changeState(StateNumberA.getInstance());
    }

    @Override    //mem入力
    public void onInputMemory(CalcInterface ac, BigDecimal memory) {
        AppCalcLog.d("StateResult：onInputMemory");
        ac.clearDisplay();
        ac.saveInputOutputTextAddMemory(memory);
        ac.saveMemoryA();
        ac.clearMemoryB();
        ac.clearOp();
        ac.changeState(StateNumberA.getInstance());
    }

    @Override
    public String getState() {
        AppCalcLog.d("StateResult：getState");
        return "StateResult";
    }

    @Override
    public void onInputPercent(CalcInterface ac) {
        AppCalcLog.d("StateResult：onInputPercent");
        // The operator is cleared before timesPercent, then the scaled value is stored as A and
        // the formula is reset.
        ac.clearOp();
        ac.timesPercent();
        ac.saveMemoryA();
        ac.clearMemoryB();
        ac.clearFormulaAll();

        ac.changeState(StateNumberA.getInstance());
    }

    @Override
    public void onInputSqrt(CalcInterface ac) {
        AppCalcLog.d("StateResult：onInputPercent");
        try {
            // If sqrt throws NumberFormatException, none of the following steps run and the catch
            // enters StateError.
            ac.sqrt();
            ac.saveMemoryA();
            ac.clearMemoryB();
            ac.clearOp();
            ac.clearFormulaAll();
            ac.changeState(StateNumberA.getInstance());
        } catch (NumberFormatException exception) {
            AppCalcLog.i("NumberFormatException");
            ac.saveError();
            ac.changeState(StateError.getInstance());
        }
    }
}
