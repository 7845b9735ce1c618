package cc.inc.calculator.voice;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs the files of one folder into a zip file.
 */
public class ZipCompressUtils {

    /**
     * Writes every file directly in the folder to the zip, each under its own name.
     *
     * @param zipFileName the zip to write, replaced if it exists
     * @param directory   the folder to pack
     */
    public static void compressDirectory(String zipFileName, String directory) {
        File[] files = new File(directory).listFiles();
        byte[] buffer = new byte[4096];
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFileName))) {
            if (files != null) {
                for (File file : files) {
                    if (!file.isFile()) {
                        continue;
                    }
                    zip.putNextEntry(new ZipEntry(file.getName()));
                    try (InputStream in = new FileInputStream(file)) {
                        int length;
                        while ((length = in.read(buffer)) > 0) {
                            zip.write(buffer, 0, length);
                        }
                    }
                    zip.closeEntry();
                }
            }
        } catch (IOException e) {
            AppCalcLog.e("compressDirectory:" + e);
        }
    }
}
