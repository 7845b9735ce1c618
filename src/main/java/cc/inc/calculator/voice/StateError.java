/*
 * Defines the calculator state entered after a failed square root or operation. One shared
 * instance ignores every input except all-clear and only logs it. All-clear wipes memory A, memory
 * B, the operator, the display and the error, then returns to StateNumberA. Because it is the only
 * input that leaves this state, the user must press all-clear before calculating again.
 */
package cc.inc.calculator.voice;

import java.math.BigDecimal;

public class StateError implements StateInterface {
    /**
     * Created eagerly and never replaced. The class has no fields, so every calculator can share
     * this one instance.
     */
    private static StateError singleton = new StateError();

    private StateError() {

    }

    public static StateInterface getInstance() {
        return singleton;
    }

    @Override
    public void onInputNumber(CalcInterface calc, Number num) {
        AppCalcLog.d("StateError：onInputNumber");
    }

    @Override
    public void onInputOperation(CalcInterface calc, Operation op) {
        AppCalcLog.d("StateError：onInputOperation");
    }

    @Override
    public void onInputEquale(CalcInterface calc, Boolean save) {
        AppCalcLog.d("StateError：onInputEquale");
    }

    @Override
    public void onInputClear(CalcInterface calc) {
        AppCalcLog.d("StateError：onInputClear");

    }

    @Override
    public void onInputAllClear(CalcInterface calc) {
        AppCalcLog.d("StateError：onInputAllClear");

        calc.clearMemoryA();
        calc.clearMemoryB();
        calc.clearOp();
        calc.clearDisplay();
        // The error is cleared last, after the values it came with, just before the state is
        // handed back.
        calc.clearError();

        calc.changeState(StateNumberA.getInstance());

    }

    @Override
    public void onInputBackspace(CalcInterface calc) {
        AppCalcLog.d("StateError：onInputBackspace");
    }

    @Override
    public void onInputMemory(CalcInterface calc, BigDecimal value) {
        AppCalcLog.d("StateError：onInputMemory");

    }

    @Override
    public String getState() {
        AppCalcLog.d("StateError：getState");
        return "StateError";
    }

    @Override
    public void onInputPercent(CalcInterface calc) {

        AppCalcLog.d("StateError：onInputPercent");

    }

    @Override
    public void onInputSqrt(CalcInterface calc) {

        AppCalcLog.d("StateError：onInputSqrt");

    }

}
