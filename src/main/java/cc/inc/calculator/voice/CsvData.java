/*
 * Mutable holder for one saved calculation: formula text, result text, comment and a check flag.
 * The fields stay null and false until their setters run.
 */
package cc.inc.calculator.voice;

/**
 * One row of a CSV file on the grand total screen.
 */
public class CsvData {

    private String formula;
    private String result;
    private String comment;
    /**
     * A flag kept per row; false until setCheck.
     */
    private boolean check;

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
