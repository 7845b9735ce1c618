/*
 * Lists the operations a calculator offers to its state objects. Through them a state changes the
 * display, the two memories A and B, the pending operation and the formula text, evaluates the
 * formula, and hands control on through changeState.
 */
package cc.inc.calculator.voice;

import java.math.BigDecimal;

/**
 * What the states ask of the calculator.
 */
public interface CalcInterface {

    void readResult();

    void saveCSV(Boolean save);

    void clearOpText();

    void saveStackChar(BigDecimal memory);

    void saveInputOutputTextAddNumber(Number num);

    void saveInputOutputTextAddMemory(BigDecimal memory);

    void saveInputOutputTextDeleteNumber();

    void clearDisplay();

    void clearInputOutputTextDisplay();

    void clearMemoryA();

    void clearMemoryB();

    void clearOp();

    void clearError();

    void saveError();

    void copyAtoB();

    BigDecimal getMemoryB();

    BigDecimal getMemoryA();

    void saveMemoryA();

    void saveMemoryB();

    void saveOp(Operation op);

    void saveHalfFormula();

    void saveFullFormula();

    void saveFormulaAllAdd();

    void saveFormulaAllOnlyTheFirstOne();

    BigDecimal doOperation();

    void timesPercent();

    void sqrt();

    BigDecimal changBigDecimalInputOutputTxt();

    /**
     * A state calls this to make another state the current one.
     */
    void changeState(StateInterface state);

    boolean stateJudge();

    void clearFormulaAll();
}
