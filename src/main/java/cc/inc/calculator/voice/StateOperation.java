/*
 * Handles calculator input while an operator has just been entered, using one shared instance from
 * getInstance that keeps no state of its own. Each handler works on the CalcInterface passed in
 * and then may switch states through changeState. A digit or a memory recall moves to
 * StateNumberB. Equals moves to StateResult, or to StateError if an ArithmeticException is thrown.
 * C and AC return to StateNumberA. Another operator press stays in this state, while percent,
 * square root and backspace only log.
 */
package cc.inc.calculator.voice;

import java.math.BigDecimal;

/*
 *   　  “演算子”ステートにおける各サブルーチン設定
 */
public class StateOperation implements StateInterface { // 以下同様の構成

    /**
     * Created eagerly; because the class has no instance fields, this one object can serve any
     * calculator passed into its handlers.
     */
    private static StateOperation singleton = new StateOperation();

    private StateOperation() {
    }

    public static StateInterface getInstance() {
        return singleton;
    }

    @Override    // 数値入力
    public void onInputNumber(CalcInterface ac, Number num) {
        AppCalcLog.d("StateOperation：onInputNumber");
        // The digit is appended before saveMemoryB runs, and the later switch sends further digits
        // to StateNumberB rather than back here.
        ac.saveInputOutputTextAddNumber(num);   // 入力処理            (既存入出力に追加)
        ac.saveMemoryB();                       // 入力された数値を記憶
        ac.changeState(StateNumberB.getInstance());
    }

    @Override    // 演算子入力
    public void onInputOperation(CalcInterface ac, Operation op) {
        AppCalcLog.d("StateOperation：onInputOperation");
        // This handler stores the new operator and does not change state, so pressing a second
        // operator, as in 5 + ×, computes nothing.
        ac.saveOp(op);                          // 演算子を記憶

        ac.clearMemoryB();
        ac.saveHalfFormula();
        ac.clearInputOutputTextDisplay();
    }

    @Override    // ＝入力
    public void onInputEquale(CalcInterface ac, Boolean save) {
        AppCalcLog.d("StateOperation：onInputEquale");
        try {
            // When no second number has been typed, A is copied into B, so 5 + = works on 5 and 5.
            ac.copyAtoB();                          // 数値Aを数値Bにコピー
            ac.doOperation();                       // 演算
            // If doOperation throws, this state change and the formula, CSV and readResult steps
            // are all skipped, and the catch moves to StateError instead.
            ac.changeState(StateResult.getInstance());// 結果表示ステートに移行
            ac.saveFullFormula();                   // 式を表示（フルパターン：5+7-3=9）
            ac.saveCSV(save);                       // CSVへのログ出力

            ac.readResult();
        } catch (ArithmeticException exception) {
            AppCalcLog.i("ArithmeticException");
            ac.saveError();
            ac.changeState(StateError.getInstance());
        }
        // Runs after both the success path and the error path.
        ac.clearOpText();
    }

    @Override    // C入力
    public void onInputClear(CalcInterface ac) {
        AppCalcLog.d("StateOperation：onInputClear");
        ac.clearMemoryA();                      // 数値Aのクリア
        ac.clearMemoryB();                      // クリア
        ac.clearOp();                           // 演算子を無効ー＞ ""
        ac.clearDisplay();                      // 表示のクリア

        ac.changeState(StateNumberA.getInstance()); // "数値A入力ステート"に移行
    }

    @Override   // AC入力
    public void onInputAllClear(CalcInterface ac) {
        AppCalcLog.d("StateOperation：onInputAllClear");
        // AC performs the same steps as C in this state.
        ac.clearMemoryA();
        ac.clearMemoryB();
        ac.clearOp();
        ac.clearDisplay();
        ac.changeState(StateNumberA.getInstance());
    }

    @Override    // bs入力
    public void onInputBackspace(CalcInterface ac) {
        AppCalcLog.d("StateOperation：onInputBackspace");
    }

    @Override    // mem入力
    public void onInputMemory(CalcInterface ac, BigDecimal memory) {
        AppCalcLog.d("StateOperation：onInputMemory");
        // Unlike a digit, a memory recall also saves the half formula and passes null to saveOp
        // after the state change.
        ac.saveInputOutputTextAddMemory(memory); // 入力処理
        ac.saveMemoryB();                        // 入力された数値を記憶
        ac.changeState(StateNumberB.getInstance());
        ac.saveHalfFormula();
        ac.saveOp(null);
    }

    @Override
    public String getState() {
        AppCalcLog.d("StateOperation：getState");
        return "StateOperation";
    }

    @Override
    public void onInputPercent(CalcInterface ac) {
        AppCalcLog.d("StateOperation：onInputPercent");
    }

    @Override
    public void onInputSqrt(CalcInterface ac) {
        AppCalcLog.d("StateOperation：onInputSqrt");
    }
}
