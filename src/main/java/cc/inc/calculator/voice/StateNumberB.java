/*
 * Handles entry of the second operand. Digits, backspace, memory recall, percent and square root
 * edit the input text and copy it into memory B. An operator applies the pending operation to A
 * and B, keeps the result as A with the new operator, and returns to StateOperation. Equals
 * applies the operation, saves it and moves to StateResult. An ArithmeticException from
 * doOperation, or a failed square root, leads to StateError. Clear drops only the second operand,
 * while all-clear restarts in StateNumberA.
 */
package cc.inc.calculator.voice;

import java.math.BigDecimal;

public class StateNumberB implements StateInterface {
    private static StateNumberB singleton = new StateNumberB();

    private StateNumberB() {

    }

    public static StateInterface getInstance() {
        return singleton;
    }

    @Override
    public void onInputNumber(CalcInterface calc, Number value) {
        AppCalcLog.d("StateNumberB：onInputNumber");
        calc.saveInputOutputTextAddNumber(value);
        calc.saveMemoryB();
    }

    @Override
    public void onInputOperation(CalcInterface calc, Operation op) {
        AppCalcLog.d("StateNumberB：onInputOperation");

        try {
            // Building these log lines requires both memories to be non-null.
            AppCalcLog.d("BEFORE-MemoryA:" + calc.getMemoryA().toString());
            AppCalcLog.d("BEFORE-MemoryB" + calc.getMemoryB().toString());
            // Memory B is saved first so that doOperation uses the operand exactly as typed.
            calc.saveMemoryB();
            calc.doOperation();
            calc.saveOp(op);
            // After doOperation, saving A keeps the result as the first operand of the next step.
            // For example, 2 + 3 followed by × gives A = 5 with × pending.
            calc.saveMemoryA();

            AppCalcLog.d("AFTER-MemoryA" + calc.getMemoryA().toString());
            AppCalcLog.d("AFTER-MemoryB" + calc.getMemoryB().toString());
            calc.changeState(StateOperation.getInstance());

        } catch (ArithmeticException e) {
            AppCalcLog.d("ArithmeticException");
            calc.saveError();
            calc.changeState(StateError.getInstance());
        }

        calc.clearMemoryB();

        calc.saveHalfFormula();

        calc.clearInputOutputTextDisplay();

    }

    @Override
    public void onInputEquale(CalcInterface calc, Boolean flag) {
        AppCalcLog.d("StateNumberB：onInputEquale");
        try {
            calc.saveMemoryB();
            calc.doOperation();
            calc.changeState(StateResult.getInstance());
            calc.saveFullFormula();
            calc.saveCSV(flag);
            calc.readResult();
        } catch (ArithmeticException e) {
            AppCalcLog.d("ArithmeticException");
            calc.saveError();
            calc.changeState(StateError.getInstance());
        }



        // clearOpText runs both after success and after an error.
        calc.clearOpText();
    }

    @Override
    public void onInputClear(CalcInterface calc) {
        AppCalcLog.d("StateNumberB：onInputClear");
        calc.clearMemoryB();
        calc.clearInputOutputTextDisplay();
        // A and the operator are kept, so the user can type a new second operand.
        calc.changeState(StateOperation.getInstance());

    }

    @Override
    public void onInputAllClear(CalcInterface calc) {
        AppCalcLog.d("StateNumberB：onInputAllClear");
        calc.clearMemoryA();
        calc.clearMemoryB();
        calc.clearOp();
        calc.clearDisplay();
        calc.changeState(StateNumberA.getInstance());
    }

    @Override
    public void onInputBackspace(CalcInterface calc) {
        AppCalcLog.d("StateNumberB：onInputBackspace");
        calc.saveInputOutputTextDeleteNumber();
        calc.saveMemoryB();


        AppCalcLog.d(" MemoryA:" + calc.getMemoryA().toString());
        AppCalcLog.d(" MemoryB" + calc.getMemoryB().toString());


        // When calc.stateJudge() is true, the half formula is rewritten and the state returns to
        // StateOperation, waiting again for a second operand.
        if (calc.stateJudge() == true) {
            AppCalcLog.d("Constant.DECIMAL_ZERO");
            calc.saveHalfFormula();

            calc.changeState(StateOperation.getInstance());


        }

    }

    @Override
    public void onInputMemory(CalcInterface calc, BigDecimal value) {
        AppCalcLog.d("StateNumberB：onInputMemory");


        // A recalled value replaces the input like typed digits, and memory B and the half formula
        // follow it.
        calc.saveInputOutputTextAddMemory(value);
        calc.saveMemoryB();
        calc.saveHalfFormula();
        calc.saveOp(null);
    }

    @Override
    public String getState() {
        AppCalcLog.d("StateNumberB：getState");

        return "StateNumberB";
    }


    @Override
    public void onInputPercent(CalcInterface calc) {
        AppCalcLog.d("StateNumberB：getState");


        calc.timesPercent();
        calc.saveMemoryB();
        // The half formula is refreshed so it shows the second operand after the percent change.
        calc.saveHalfFormula();

    }

    @Override
    public void onInputSqrt(CalcInterface calc) {

        AppCalcLog.d("StateNumberB：onInputSqrt");

        try {
            calc.sqrt();
            calc.saveMemoryB();
            calc.saveHalfFormula();


        } catch (NumberFormatException e) {
            AppCalcLog.d("NumberFormatException");
            calc.saveError();
            calc.changeState(StateError.getInstance());
        }
    }

}
