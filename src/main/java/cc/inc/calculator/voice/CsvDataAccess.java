/*
 * Stores formula and result rows as CSV files in the directory named by Constant.filePath(), which
 * the constructor creates when it is missing. openCSVWrite appends one row, and openCSVWriteAll
 * replaces a whole file. Each row it writes holds a formula, a result and a third cell. The two
 * readers return each row as an array one slot longer than the row; the second reader puts the
 * file name first. readFileList returns the directory's files with the most recently modified
 * first, and I/O failures in the CSV methods are rethrown as CalcException.
 */
package cc.inc.calculator.voice;

import com.opencsv.CSVReader;
import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CsvDataAccess {

  /**
   * コンストラクタ
   */
  public CsvDataAccess() {
    AppCalcLog.d("コンストラクタ");

    File dir = new File(Constant.filePath());

    if (!dir.exists()) {
      dir.mkdirs();
      AppCalcLog.d("dir.mkdirs:フォルダ作成：：Constant.filePath():" + Constant.filePath());
    }

  }

  /**
   * CSVファイルリストの取得
   *
   * @return 更新日時の降順に並んだファイルのリスト
   */
  public ArrayList<File> readFileList() {
    AppCalcLog.d("readFileList");

    File file = new File(Constant.filePath());
    File[] files = file.listFiles();
    return sort(files);
  }
  /**
   * ファイルの削除
   *
   * @param fileName
   */
  public void deleteFile(String fileName) {
    AppCalcLog.d("deleteFile");
    AppCalcLog.d("pathDIR + fileName:" + Constant.filePath() + fileName);

    // Every path is built by plain concatenation of Constant.filePath() and the file name, so that
    // value must end with a separator for the file to sit inside the directory.
    File file = new File(Constant.filePath() + fileName);
    if (file.exists()) {
      file.delete();
      AppCalcLog.d("file.delete:ファイルを削除しました。");
    } else {
      AppCalcLog.d("file.delete:ファイルが存在しません");
    }
  }

  /**
   * １行CSVに書き込み開始（openCSVWrite:openCSVWrite）
   *
   * @param fileName
   * @param formulaAllText
   * @param inputOutputText
   * @throws CalcException
   */
  public void openCSVWrite(String fileName, String formulaAllText,
      String inputOutputText) throws CalcException {
    AppCalcLog.d("１行CSVに書き込み開始（openCSVWrite:openCSVWrite）");
    AppCalcLog.d("fileName:" + fileName);
    AppCalcLog.d("formulaAllText:" + formulaAllText);
    AppCalcLog.d("inputOutputText:" + inputOutputText);

    CSVWriter writer;

    try {
      // An empty formula writes nothing, and the file is not even created.
      if (!"".equals(formulaAllText)) {
        AppCalcLog.d("formulaAllTextは値あり");

        AppCalcLog.d("replaceFormulaAllText:" + Constant
          .operatorFromEmToHalfSize(formulaAllText));
        // The true flag opens the file in append mode so earlier rows stay; the third cell is
        // written empty.
        writer = new CSVWriter(new FileWriter(Constant.filePath() + fileName, true));

        String[] outData = new String[] {
            Constant.operatorFromEmToHalfSize(formulaAllText),
            inputOutputText,
            "",
        };

        writer.writeNext(outData);
        writer.close();

        AppCalcLog.d("１行CSVに書き込み完了");
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw new CalcException();
    }

  }

  /**
   * リストからCSVに書き込み
   *
   * @param fileName
   * @param strList
   * @throws CalcException
   */
  public void openCSVWriteAll(String fileName, List<String[]> strList)
      throws CalcException {
    AppCalcLog.d("openCSVWrite");

    List<String[]> datas = new ArrayList<>();

    for (int position = 0; position < strList.size(); position++) {

      String[] newLine = strList.get(position);
      // The arrays in strList are changed in place, so the caller's list holds the converted
      // values afterwards; each row needs at least three cells or the log of newLine[2] throws.
      newLine[0] = Constant.operatorFromEmToHalfSize(newLine[0]);

      newLine[1] = Constant.changeBigDecimalTrim(newLine[1]).toPlainString();

      AppCalcLog.d("newLine[0]:" + newLine[0]);
      AppCalcLog.d("newLine[1]:" + newLine[1]);
      AppCalcLog.d("newLine[2]:" + newLine[2]);

      // 変換後のデータのリストに追加
      datas.add(newLine);
    }

    // All rows are converted before the file is opened, so a failing conversion leaves the old
    // file as it was; the false flag truncates it, so the old rows are replaced, not kept.
    try {
      AppCalcLog.d("CalcCsvData: openCSVWriteAll:  strListを全部書き出し");
      //全書き込み
      CSVWriter writer = new CSVWriter(new FileWriter(Constant.filePath() + fileName, false));
      writer.writeAll(datas);
      writer.close();

    } catch (IOException e) {
      e.printStackTrace();
      throw new CalcException();
    }

  }

  /**
   * CSVから、listにCSVの全行を読み込む
   *
   * @param fileName
   * @return list
   * @throws CalcException
   */
  public List<String[]> openCSVReadAll(String fileName) throws CalcException {
    AppCalcLog.d("openCSVRead");

    List<String[]> datas = new ArrayList<>();


    try (CSVReader reader = new CSVReader(new FileReader(Constant.filePath() + fileName))) {
      String[] line;
      while ((line = reader.readNext()) != null) {

        // 変換後のデータを取得
        String[] newLine = new String[line.length + 1];
        // A three-cell row gets four slots and slot 3 stays null; a four-cell row gets five, its
        // fourth cell copied to slot 3 and slot 4 left null. Rows with fewer than three cells
        // throw, and cells after the fourth are dropped.
        newLine[0] = Constant.operatorFromHalfSizeToEm(line[0]);
        newLine[1] = Constant.changeFormat(line[1]);
        newLine[2] = line[2];

        if (line.length == 4) {
          newLine[3] = line[3];
        }

        // 変換後のデータのリストに追加
        datas.add(newLine);
      }

    } catch (java.io.IOException e) {
      // A missing file arrives here as FileNotFoundException, which is a subclass of IOException.
      AppCalcLog.d("エラー 、IOExceptionではあるが、おそらくjava.io.FileNotFoundException:");
      throw new CalcException();
    }
    return datas;
  }




  /**
   * CSVから、listにCSVの全行をファイル名項目を追加して読み込む
   *
   * @param fileName
   * @return list
   * @throws CalcException
   */
  public List<String[]> openCSVReadAllAddFileName(String fileName) throws CalcException {
    AppCalcLog.d("openCSVReadAllAddFileName");

    List<String[]> datas = new ArrayList<>();
    String[] line;

    try (CSVReader reader = new CSVReader(new FileReader(Constant.filePath() + fileName))) {

      while ((line = reader.readNext()) != null) {

        // 変換後のデータを取得
        String[] newLine = new String[line.length + 1];
        // Every cell moves one slot right behind the file name, so a three-cell row becomes file
        // name, formula, result, comment, and a fourth cell lands in slot 4, matching the order of
        // Database's five columns.
        newLine[0] = fileName;
        newLine[1] = Constant.operatorFromHalfSizeToEm(line[0]);
        newLine[2] = Constant.changeFormat(line[1]);
        newLine[3] = line[2];

        if (line.length == 4) {
          newLine[4] = line[3];
        }

        // 変換後のデータのリストに追加
        datas.add(newLine);
      }

    } catch (IOException e) {
      e.printStackTrace();
      throw new CalcException();
    }
    return datas;
  }
  /**
   * 日付を作成して返す
   *
   * @param f
   * @return 更新日の「年-月-日」形式の文字列
   */
  private static String toCalendarString(File f) {

    Calendar cal = Calendar.getInstance();
    long lastModified = f.lastModified();

    cal.setTimeInMillis(lastModified);

    int y = cal.get(Calendar.YEAR);
    // Calendar.MONTH counts from 0, hence the +1; nothing is zero-padded, so month index 2 and day
    // 5 end the string in "-3-5". The string is used only for logging in sort.
    int m = cal.get(Calendar.MONTH);
    int d = cal.get(Calendar.DAY_OF_MONTH);

    return String.valueOf(y) + "-" + String.valueOf(m + 1) + "-"
      + String.valueOf(d);
  }

  private static Comparator<File> comparator = new Comparator<File>() {
    @Override
    public int compare(File f1, File f2) {
      // Comparing f2 to f1 reverses the natural order: times of 200 and 100 put the 200 file
      // first. Collections.sort is stable, so files with equal times keep their listFiles order.
      return Long.valueOf(f2.lastModified()).compareTo(f1.lastModified());
    }
  };

  /**
   * 降順にソートされたListを返す
   *
   * @param files
   * @return 更新日時の降順に並んだリスト
   */
  private static ArrayList<File> sort(File[] files) {

    ArrayList<File> list = new ArrayList<>();

    for (int i = 0; i < files.length; i++) {
      list.add(files[i]);
    }

    Collections.sort(list, comparator);

    for (int i = 0; i < list.size(); i++) {
      File f = list.get(i);
      AppCalcLog.d(f.getName() + "," + toCalendarString(f));
    }

    return list;
  }
}
