/*
 * Wraps one writable SQLite database, opened in the constructor through the inner DBHelper,
 * holding a single table of CSV rows: file name, formula, result, comment and remainder.
 * writeALlDB inserts rows in one transaction, and searchDB reads back those whose comment contains
 * a word. closeDB closes and drops the handle, so no other method may be called after it.
 */
package cc.inc.calculator.voice;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * CSVデータを保持するSQLiteデータベースへのアクセス
 */

public class Database extends ContextWrapper {

	private SQLiteDatabase mySQLiteDatabase = null;
	private static final String DB_NAME = "calculator.db";
	private static final int DB_VERSION = 1;
	private static final String DB_TABLE = "csvtable";
  /**
   * Only comment and remainder may be NULL; a row without a file name, formula or result is
   * rejected.
   */
  private static final String DB_COLUMUS = "(file_name TEXT NOT NULL, formula TEXT NOT NULL, result TEXT NOT NULL, comment TEXT, remainder TEXT)";

  /**
   * This order fixes both the insert's parameter positions and the search query's result columns.
   */
  private static final String[] COLUMUS = {"file_name", "formula", "result",
      "comment", "remainder"};
	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 */
	public Database(Context context) {
		super(context);
		DBHelper objDBHelper = new DBHelper(context);
		mySQLiteDatabase = objDBHelper.getWritableDatabase();
	}

	/**
	 * DBを閉じ、nullを入れてインスタンスを無効にする
	 */
	public void closeDB() {
		mySQLiteDatabase.close();
		this.mySQLiteDatabase = null;
	}

	/**
	 * テーブルのレコード数を取得する
	 * @return カウント値
	 */
	public int getCount() {
		Cursor cursor = mySQLiteDatabase.query(DB_TABLE, COLUMUS, null, null, null, null, null);
		int count = cursor.getCount();

		cursor.close();

		return count;
	}

	/**
	 * DBの全データを削除
	 */
	public void deleteDB() {
		// With no where clause every row is removed, but the table itself stays.
		mySQLiteDatabase.delete(DB_TABLE, null, null);
	}

	/**
	 * DBがなければDBを作成する
	 */
	public void createDB() {
	  // IF NOT EXISTS makes this a no-op when the table is already there.
	  String sqlCreate = "CREATE TABLE IF NOT EXISTS " + DB_TABLE + " " +DB_COLUMUS;
    mySQLiteDatabase.execSQL(sqlCreate);
	}

	/**
	 * DBのオープンヘルパーの実装
	 */
	class DBHelper extends SQLiteOpenHelper {

		/**
		 * コンストラクタ
		 * @param context コンテキスト
		 */
		public DBHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);

		}

		/**
		 * DBの作成処理
		 * @param db DB
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {

      String sqlCreate = "CREATE TABLE IF NOT EXISTS " + DB_TABLE + " " +DB_COLUMUS;
		  db.execSQL(sqlCreate);
		}

		/**
		 * DBのアップデート処理
		 * 一度削除して新しく作りなおす
		 * @param db DB
		 * @param oldVersion 現在のDBのバージョン
		 * @param newVersion これからのDBバージョン
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Dropping discards all stored rows before the table is recreated; with DB_VERSION at
			// 1 this runs only once the version is raised.
			String sqlDrop = "DROP TABLE IF EXISTS " + DB_TABLE;
			db.execSQL(sqlDrop);
			onCreate(db);
		}
	}

	/**
	 * DBに1件ずつファイルのデータをinsertする
	 * @param strList list<String>[]
	 */
	public void writeALlDB(List<String[]> strList) {
    SQLiteStatement stmt = mySQLiteDatabase.compileStatement("insert into " + DB_TABLE + "("
        + COLUMUS[0] + "," + COLUMUS[1] + "," + COLUMUS[2] + "," + COLUMUS[3] + "," + COLUMUS[4] +
        ") values (?, ?, ?, ?, ?);");
    // If any row throws, setTransactionSuccessful is skipped and endTransaction rolls back every
    // row of this call, so the table never keeps part of a batch. A row may have at most five
    // cells, one per parameter.
    mySQLiteDatabase.beginTransaction();
    try {
      for (int i = 0; i < strList.size(); i++) {
        String[] nextLine = strList.get(i);
        // Each row is bound by position, so its cells must follow the COLUMUS order; a short row
        // leaves the rest null, and a null cell makes bindString throw.
        stmt.clearBindings();
        for (int j = 0; j < nextLine.length; j++) {
          stmt.bindString(j + 1, nextLine[j]);
        }
        stmt.executeInsert();
      }

      mySQLiteDatabase.setTransactionSuccessful();
      AppCalcLog.d("CHECK Bulk insert is succeeded.");
    } finally {
      mySQLiteDatabase.endTransaction();
      stmt.close();
    }
	}

	/**
	 * DBを検索する
	 *
	 * @param searchWord
	 * 検索したい値
	 * @return 検索結果である配列を返却
	 */
  public ArrayList<SearchData> searchDB(String searchWord) {

    ArrayList<SearchData> list = new ArrayList<>();

    // comment が検索したい単語の文字列の場合
    Cursor cursor = mySQLiteDatabase.rawQuery("SELECT rowid as _id, "
        + COLUMUS[0] + ", " + COLUMUS[1] + ", " + COLUMUS[2] + ", "
        + COLUMUS[3] + ", " + COLUMUS[4] + " from " + DB_TABLE
        + " WHERE comment LIKE '%' || ? || '%';", new String[] { searchWord });

    boolean isEof = cursor.moveToFirst(); // メソッドの戻り値がfalseならレコード無
    AppCalcLog.d("データの検索:coursorの中身の個数:" + cursor.getColumnCount());
    while (isEof) {
      AppCalcLog.d("cursor.getString(0):" + cursor.getString(0));
      AppCalcLog.d("cursor.getString(1):" + cursor.getString(1));
      AppCalcLog.d("cursor.getString(2):" + cursor.getString(2));
      AppCalcLog.d("cursor.getString(3):" + cursor.getString(3));
      AppCalcLog.d("cursor.getString(4):" + cursor.getString(4));

      SearchData searchData = new SearchData();
      // Column 0 is the rowid alias _id, so the stored columns start at index 1; remainder, at
      // index 5, is not copied.
      searchData.setFileName(cursor.getString(1));
      searchData.setFormula(cursor.getString(2));
      searchData.setResult(cursor.getString(3));
      searchData.setComment(cursor.getString(4));

      list.add(searchData);

      isEof = cursor.moveToNext();
    }
    cursor.close();

    return list;
  }
}
