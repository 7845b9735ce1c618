/*
 * Checks how CsvDataAccess writes and reads day files, and how ZipCompressUtils packs the CSV
 * folder. Files go under Constant.filePath() and the zip to Constant.FILE_ZIP, which App.onCreate
 * sets when Robolectric starts the application. Each CSV line holds three quoted fields: formula,
 * result and comment.
 */
package cc.inc.calculator.voice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The rules under the saved calculations: the CSV round trip and the zip.
 */
@RunWith(RobolectricTestRunner.class)
public class CsvDataAccessTest {

    /**
     * A formula written with display operators; the file must hold it as 1234*5-6/2+1 and read it
     * back unchanged.
     */
    private static final String EM = "1234" + Constant.TIMES + "5" + Constant.MINUS + "6"
            + Constant.DIVIDE + "2" + Constant.PLUS + "1";

    @Test
    public void csvRoundTripKeepsOperatorsAndGroupedNumbers() throws Exception {
        CsvDataAccess csv = new CsvDataAccess();
        csv.openCSVWrite("day.csv", EM, "6167");
        // An empty formula adds no line, so the file still holds only the first row.
        csv.openCSVWrite("day.csv", "", "0");
        assertEquals(Arrays.asList("\"1234*5-6/2+1\",\"6167\",\"\""), lines("day.csv"));

        List<String[]> rows = new ArrayList<>();
        rows.add(new String[] {EM, "1,234,567.89", "rent, \"May\""});
        rows.add(new String[] {"0" + Constant.MINUS + "1000", "-1,000", ""});
        // openCSVWriteAll replaces the file's rows: the grouping commas leave the result, and the
        // quotes in the comment are doubled.
        csv.openCSVWriteAll("day.csv", rows);
        assertEquals(Arrays.asList("\"1234*5-6/2+1\",\"1234567.89\",\"rent, \"\"May\"\"\"",
                "\"0-1000\",\"-1000\",\"\""), lines("day.csv"));

        List<String[]> back = csv.openCSVReadAll("day.csv");
        assertEquals(2, back.size());
        // Each row comes back with a fourth, null slot, and the result regains its grouping:
        // 1234567.89 becomes 1,234,567.89.
        assertArrayEquals(new String[] {EM, "1,234,567.89", "rent, \"May\"", null}, back.get(0));
        assertArrayEquals(new String[] {"0" + Constant.MINUS + "1000", "-1,000", "", null}, back.get(1));
        // This reader puts the file name first, ahead of the three fields.
        assertArrayEquals(new String[] {"day.csv", EM, "1,234,567.89", "rent, \"May\""},
                csv.openCSVReadAllAddFileName("day.csv").get(0));
    }

    @Test
    public void zipHoldsEveryFileOfTheFolderUnderItsName() throws Exception {
        CsvDataAccess csv = new CsvDataAccess();
        csv.openCSVWrite("a.csv", "1" + Constant.PLUS + "2", "3");
        csv.openCSVWrite("b.csv", "2" + Constant.TIMES + "3", "6");
        // A subfolder must stay out of the zip, since only plain files are packed.
        new File(Constant.filePath() + "sub").mkdir();
        ZipCompressUtils.compressDirectory(Constant.FILE_ZIP, Constant.filePath());
        assertEquals(Arrays.asList("a.csv", "b.csv"), zipEntries(Constant.FILE_ZIP));
        assertEquals("\"2*3\",\"6\",\"\"\n", entry(Constant.FILE_ZIP, "b.csv"));

        // The zip is written anew rather than added to, so a deleted file drops out.
        csv.deleteFile("a.csv");
        ZipCompressUtils.compressDirectory(Constant.FILE_ZIP, Constant.filePath());
        assertEquals(Arrays.asList("b.csv"), zipEntries(Constant.FILE_ZIP));
    }

    static List<String> zipEntries(String zip) throws Exception {
        List<String> names = new ArrayList<>();
        try (ZipFile file = new ZipFile(zip)) {
            for (ZipEntry entry : Collections.list(file.entries())) {
                names.add(entry.getName());
            }
        }
        // Sorted because the order of a folder listing, and so of the entries, is not fixed.
        Collections.sort(names);
        return names;
    }

    private static String entry(String zip, String name) throws Exception {
        try (ZipFile file = new ZipFile(zip)) {
            return new String(file.getInputStream(file.getEntry(name)).readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static List<String> lines(String name) throws Exception {
        return Files.readAllLines(new File(Constant.filePath() + name).toPath());
    }
}
