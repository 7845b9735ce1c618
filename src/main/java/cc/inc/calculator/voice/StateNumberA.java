/*
 * Handles entry of the first operand. Digits, backspace, memory recall, percent and square root
 * edit the input text, and each is followed by saveMemoryA so memory A tracks it. An operator
 * stores the operand and operator, then moves to StateOperation. Equals finishes a one-operand
 * formula, saves it and moves to StateResult. A failed square root moves to StateError.
 */
package cc.inc.calculator.voice;

import java.math.BigDecimal;

public class StateNumberA implements StateInterface {
    private static StateNumberA singleton = new StateNumberA();

    private StateNumberA() {

    }

    public static StateInterface getInstance() {
        return singleton;
    }

    @Override
    public void onInputNumber(CalcInterface calc, Number value) {
        AppCalcLog.d("StateNumberA：onInputNumber");
        calc.saveInputOutputTextAddNumber(value);
        calc.saveMemoryA();

    }

    @Override
    public void onInputOperation(CalcInterface calc, Operation op) {
        AppCalcLog.d("StateNumberA：onInputOperation");
        calc.saveMemoryA();
        calc.saveOp(op);
        // The first formula part is recorded before the state switches.
        calc.saveFormulaAllOnlyTheFirstOne();

        calc.changeState(StateOperation.getInstance());

        // Memory B is cleared so the second operand starts empty.
        calc.clearMemoryB();

        calc.saveHalfFormula();
        // Clearing the display comes last, so the half formula is saved from the current values
        // and the next digit starts the second operand.
        calc.clearInputOutputTextDisplay();

    }

    @Override
    public void onInputEquale(CalcInterface calc, Boolean flag) {
        AppCalcLog.d("StateNumberA：onInputEquale");


        calc.saveFormulaAllOnlyTheFirstOne();

        calc.saveMemoryA();
        // Clearing the operator leaves the result equal to memory A, since no second operand
        // exists.
        calc.clearOp();
        calc.changeState(StateResult.getInstance());
        calc.saveFullFormula();
        // flag is passed straight to saveCSV, which decides whether the calculation is saved.
        calc.saveCSV(flag);
        calc.readResult();
    }

    @Override
    public void onInputClear(CalcInterface calc) {
        AppCalcLog.d("StateNumberA：onInputClear");
        // Clear differs from all-clear here only in keeping memory B. Neither changes the state.
        calc.clearMemoryA();
        calc.clearOp();
        calc.clearDisplay();
    }

    @Override
    public void onInputAllClear(CalcInterface calc) {
        AppCalcLog.d("StateNumberA：onInputAllClear");
        calc.clearMemoryA();
        calc.clearMemoryB();
        calc.clearOp();
        calc.clearDisplay();
    }

    @Override
    public void onInputBackspace(CalcInterface calc) {
        AppCalcLog.d("StateNumberA：onInputBackspace");
        calc.saveInputOutputTextDeleteNumber();
        calc.saveMemoryA();


    }

    @Override
    public void onInputMemory(CalcInterface calc, BigDecimal value) {
        AppCalcLog.d("StateNumberA：onInputMemory");
        calc.saveInputOutputTextAddMemory(value);
        calc.saveMemoryA();
    }

    @Override
    public String getState() {
        AppCalcLog.d("StateNumberA：getState");
        return "StateNumberA";
    }

    @Override
    public void onInputPercent(CalcInterface calc) {
        AppCalcLog.d("StateNumberA：onInputPercent");

        calc.timesPercent();
        calc.saveMemoryA();
    }

    @Override
    public void onInputSqrt(CalcInterface calc) {
        AppCalcLog.d("StateNumberA：onInputSqrt");
        try {
            calc.sqrt();
            calc.saveMemoryA();
        } catch (NumberFormatException e) {
            AppCalcLog.i("NumberFormatException");
            calc.saveError();
            calc.changeState(StateError.getInstance());
            AppCalcLog.i("NumberFormatException:END");

        }

    }

}
