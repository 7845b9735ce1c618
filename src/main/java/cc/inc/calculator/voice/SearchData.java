/*
 * Plain holder for one search hit: the file it came from plus the row's formula, result and
 * comment, each null until its setter runs.
 */
package cc.inc.calculator.voice;

/**
 * One row found by Database.searchDB.
 */
public class SearchData {

    /**
     * A file name such as day.csv, not a path.
     */
    private String fileName;
    private String formula;
    private String result;
    private String comment;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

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
}
