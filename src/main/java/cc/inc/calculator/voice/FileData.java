/*
 * Pairs a CSV File with a check flag; the file is null and the flag false until set.
 */
package cc.inc.calculator.voice;

import java.io.File;

/**
 * One CSV file on the list screen.
 */
public class FileData {

    private File file;
    private boolean check;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
