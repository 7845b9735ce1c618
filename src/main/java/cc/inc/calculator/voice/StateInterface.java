/*
 * Defines the contract for calculator states. Each key press is passed to the current state
 * together with the CalcInterface it changes. The state edits calc and may switch it to another
 * state through changeState, and getState returns the state's name.
 */
package cc.inc.calculator.voice;

import java.math.BigDecimal;

public interface StateInterface {

    public abstract void onInputNumber(CalcInterface calc, Number value);

    public abstract void onInputOperation(CalcInterface calc, Operation op);

    /**
     * In the number states, flag is passed unchanged to saveCSV.
     */
    public abstract void onInputEquale(CalcInterface calc, Boolean flag);

    public abstract void onInputClear(CalcInterface calc);

    public abstract void onInputAllClear(CalcInterface calc);

    public abstract void onInputBackspace(CalcInterface calc);

    public abstract void onInputMemory(CalcInterface calc, BigDecimal value);

    public abstract void onInputPercent(CalcInterface calc);

    public abstract void onInputSqrt(CalcInterface calc);

    public abstract String getState();

}
