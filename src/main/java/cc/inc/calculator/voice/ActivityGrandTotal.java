/*
 * Shows the rows of one saved CSV file (formula, result and comment per row) as a checkable list,
 * sums their results into a grand total, and lets the user edit comments, delete rows, mail the
 * file or save it under another name. onCreate reads the file named by the launching intent into
 * CsvData objects held by csvDataListAdapter, and from then on the adapter is the working copy.
 * Each editing path changes the adapter, then rebuilds the three-column rows from it in list
 * order. It then rewrites the whole file through csvDataAccess and recomputes gtSum from zero. The
 * per-row check flag lives on each CsvData and is shared by item taps, the select-all checkbox and
 * the delete button.
 */
package cc.inc.calculator.voice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity registers itself as the change listener of the category checkbox, so
 * onCheckedChanged below receives its events.
 */
public class ActivityGrandTotal extends Activity implements CompoundButton.OnCheckedChangeListener{

	private CsvDataListAdapter csvDataListAdapter;
	private ListView csvListView;
	/**
	 * Taken from the launching intent's "ACTIVITY_GRAND_TOTAL" extra; it is the file that is read,
	 * rewritten after edits, attached to mail and offered as the default in the save dialog.
	 */
	private String fileName;
	private CsvDataAccess csvDataAccess;
	/**
	 * Sum of the result column. Every path that changes rows resets it to zero and adds each
	 * remaining row again rather than adjusting the old value.
	 */
	private BigDecimal gtSum;
	private TextView gtSumTxt;
	
	//広告
	private Ads ads;
	/**
	 * The select-all checkbox; onCheckedChanged compares the event source against it by reference
	 * before acting.
	 */
	private CheckBox ch;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		AppCalcLog.d("onCreateOptionsMenu");
		getMenuInflater().inflate(R.menu.grand_total, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		AppCalcLog.d("item.getItemId():" + String.valueOf(item.getItemId()));
		switch (item.getItemId()) {
		case R.id.mail_grand_total:
			AppCalcLog.d("Constant.filePath() + fileName: " + Constant.filePath() + fileName);
			// The recipient comes from the "mail_preference" setting and is empty when it was
			// never set. The file name serves as both subject and body text.
			SharedPreferences prefGMail = PreferenceManager.getDefaultSharedPreferences(this);
			String mail_address = prefGMail.getString("mail_preference","");
			AppCalcLog.d("mail_address:" + mail_address);
			File sendFile = new File(Constant.filePath() + fileName);

			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { mail_address });
			intent.putExtra(Intent.EXTRA_SUBJECT, fileName);
			intent.putExtra(Intent.EXTRA_TEXT, fileName);

			intent.setType("text/plain");

			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(sendFile));

			// The send intent carries the file as a file Uri under type text/plain, and the system
			// picks the app that handles ACTION_SEND.
			startActivity(intent);
			break;

		case R.id.save_grand_total:
			AppCalcLog.d("fileName: " + fileName);
			// The field starts with the current name, so pressing SAVE without editing rewrites
			// the file in place.
			final EditText editText = new EditText(this);
			editText.setText(fileName);
			new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_menu_save)
					.setTitle("SAVE FILE")
					.setView(editText)
					.setPositiveButton("SAVE",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// The toast shows the typed name before the write happens, so
									// it appears even when the write then fails.
									Toast.makeText(App.getContext(), editText.getText().toString(), Toast.LENGTH_LONG).show();

									List<String[]> strList = new ArrayList<String[]>();
									for (int position = 0; csvDataListAdapter
											.getCount() > position; position++) {
										AppCalcLog
												.d("Result\u21d2"
														+ csvDataListAdapter
																.getItem(
																		position)
																.getResult());
										AppCalcLog
												.d("Formula\u21d2"
														+ csvDataListAdapter
																.getItem(
																		position)
																.getFormula());
										AppCalcLog
												.d("Comment\u21d2"
														+ csvDataListAdapter
																.getItem(
																		position)
																.getComment());
										// The column order formula, result, comment matches the
										// order onCreate reads back as indices 0, 1 and 2.
										String[] replaceStr = {
												csvDataListAdapter.getItem(
														position).getFormula(),
												csvDataListAdapter.getItem(
														position).getResult(),
												csvDataListAdapter.getItem(
														position).getComment() };

										strList.add(replaceStr);
									}
									try {
										AppCalcLog.d("saveFileName.getText().toString(): " + editText.getText().toString());
										// The old file is removed once the new one is written, so
										// saving under a new name renames the file rather than
										// copying it, and a failed write keeps it. When the name is
										// unchanged, the write recreates the same file.
										csvDataAccess.openCSVWriteAll(editText.getText().toString(), strList);
										if (!fileName.equals(editText.getText().toString())) {
											csvDataAccess.deleteFile(fileName);
										}
										Intent intent = getIntent();
							            overridePendingTransition(0, 0);
							            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
										// This screen closes and the list screen starts with
										// CLEAR_TOP, so an existing instance is brought forward
										// with the activities above it removed instead of stacking
										// a new copy.
										finish();
										
										Intent intentGT = new Intent(getApplicationContext(), ActivityCalcList.class);
										intentGT.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
												| Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intentGT);
									
										AppCalcLog.d("ＧＴ画面：バックグランドになったので、スタックビューのウィジット更新呼ぶよ");
											// After a successful save, an update broadcast goes to
											// the stack view widget provider, marked with the
											// "GRAND_TOTAL_ACITIVITY" extra.
											Intent widgetUpdateStackView = new Intent(getApplicationContext(),StackViewAppWidgetProvider.class);
			                                widgetUpdateStackView.putExtra("GRAND_TOTAL_ACITIVITY", "START_STACK_VIEW");
			                                widgetUpdateStackView.setAction(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			                                sendBroadcast(widgetUpdateStackView);
									
									} catch (CalcException e) {
										e.printStackTrace();
										// On a write failure only a toast appears. The screen
										// stays open and fileName keeps the old name.
										Toast.makeText(App.getContext(), "ファイルの書き込みに失敗しました。", Toast.LENGTH_LONG).show();
									}
								}
							})
					.setNegativeButton("CANCEL", new android.content.DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog,int whichButton) {
								}
							})
					.show();
			break;
			
		case R.id.go_to_main:
			AppCalcLog.d("go_to_main");
			// Closes this screen and starts MainActivity with CLEAR_TOP, which removes any
			// activities stacked above an existing MainActivity.
			finish();
			
			Intent intent2 = new Intent(this, MainActivity.class);
            intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent2);
			
			break;
		}
		// Every menu item, handled or not, is reported as consumed.
		return true;
		}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
				AppCalcLog.d("ActivityGrandTotal:onCreate");
				super.onCreate(savedInstanceState);
				
				//画面レイアウトを設定
				setContentView(R.layout.activity_grand_total);
				
				//広告
				ads = new Ads((LinearLayout)findViewById(R.id.layout_ad));
				
				//画面常時点灯設定
		    	SharedPreferences pref_KeepScreen = PreferenceManager.getDefaultSharedPreferences(ActivityGrandTotal.this);
		    	// Defaults to true, so the screen stays on until the user turns the setting off.
		    	boolean checkboxBool = pref_KeepScreen.getBoolean("keep_screen_checkbox_preference", true);
		    	AppCalcLog.d("keepScreen:" + String.valueOf(checkboxBool));
				
		    	if (checkboxBool == true){
		            AppCalcLog.d("Keep screen on");
		            
		            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		        }
		        else{
		            AppCalcLog.d("Keep screen off");
		            
		            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		        }

		        //広告
		        LinearLayout linearLayoutAdView = (LinearLayout)findViewById(R.id.layout_ad);
				// During the trial period the ad area is always hidden. After it, the
				// "prefs_adView" setting decides, and the area is shown when the setting is
				// absent.
				if(Constant.traial()){	// 試用期間
					AppCalcLog.d("試用期間中");
					linearLayoutAdView.setVisibility(View.GONE);
					AppCalcLog.d("linearLayoutAdView @@@ VISIBLE");
				}else{
					AppCalcLog.d("試用期間外");
					// SharedPreferencesで取得した設定値を用いて処理
					if(pref_KeepScreen.getBoolean("prefs_adView",true)){
						linearLayoutAdView.setVisibility(View.VISIBLE);
						AppCalcLog.d("linearLayoutAdView @@@ VISIBLE");
					}else{
						linearLayoutAdView.setVisibility(View.GONE);
						AppCalcLog.d("linearLayoutAdView @@@ GONE");
					}
				}
				
				//フォントサイズ設定
				gtSumTxt = (TextView)findViewById(R.id.gt_sum);
				// The cast applies to the size alone, before the multiplication, so a fractional
				// size such as 2.7 becomes 2 and gives a text size of 12.
				gtSumTxt.setTextSize((int) App.getSizeByInch() * 6);
				
				CheckBox checkbox_category = (CheckBox)findViewById(R.id.checkbox_category);
				checkbox_category.setTextSize((int) App.getSizeByInch() * 5);
				
				Button delete_element_button = (Button)findViewById(R.id.delete_element_button);
		        delete_element_button.setTextSize((int) App.getSizeByInch() * 5);
				
				//インテントで受け取ったファイル名をセット
				fileName = getIntent().getStringExtra("ACTIVITY_GRAND_TOTAL");
				AppCalcLog.d(" fileName: " + fileName);
		        
		        csvDataAccess = new CsvDataAccess();
		        ArrayList<CsvData> list = new ArrayList<CsvData>();
		    
				// The total is reset first, so if openCSVReadAll throws, the screen shows zero and
				// an empty list.
				try {
					//合計初期化
					gtSum = Constant.DECIMAL_ZERO;
					//合計ビューセット前にファイル読み込んで式・合計・コメントを作成
					List<String[]> csvList = csvDataAccess.openCSVReadAll(fileName);
					AppCalcLog.d("csvList.size():" + csvList.size());
					
					if(csvList != null){
						String[] nextLine = null;
			
						for(int i = 0; i < csvList.size(); i ++){
						    // Each row needs at least three columns: index 0 holds the formula, 1
						    // the result and 2 the comment. A shorter row throws while it is
						    // indexed.
						    nextLine = csvList.get(i);
				        
						    AppCalcLog.d("nextLine.length:" + nextLine.length);
						    
						    AppCalcLog.d("式：nextLine[0]:" + nextLine[0]);
						    AppCalcLog.d("合計：nextLine[1]:" + nextLine[1]);
						    AppCalcLog.d("コメント：nextLine[2]:" + nextLine[2]);
				      
						    CsvData csvdata = new CsvData();
						    //式
						    csvdata.setFormula(nextLine[0]);      
						    //合計
						    csvdata.setResult(nextLine[1]);
						    //コメント
						    csvdata.setComment(nextLine[2]);

						    // The total accumulates the result column in file order, e.g. results
						    // "100" and "250.5" give 350.5.
						    list.add(csvdata);
						    //合計
						    gtSum = gtSum.add(Constant.changeBigDecimalTrim(nextLine[1]));
						}
					}
				} catch (CalcException e1) {
					AppCalcLog.d("エラー、ファイルが存在しません。");
					Toast.makeText(getApplicationContext(), "FILE NOT EXIST!", Toast.LENGTH_LONG).show();
				}

				// 計算結果ビューセット
				//3桁カンマ表示
				gtSumTxt.setText(Constant.changeFormat(gtSum.toPlainString()));

				csvDataListAdapter = new CsvDataListAdapter(ActivityGrandTotal.this , 0, list);
				csvListView = (ListView)findViewById(R.id.csv_list_View);
				csvListView.setAdapter(csvDataListAdapter);

				csvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				        //方式1：onItemClickListenerメソッド内包する
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
		
							AppCalcLog.d("ActivityCalcList: onCreate: setOnItemClickListener onItemClick");
				            // A tap toggles the row's own checkbox view and copies the new state
				            // into its CsvData, because deletion and select-all work from the
				            // CsvData flag, not from the view.
				            CheckBox chk = (CheckBox)view.findViewById(R.id.checkbox);
				            chk.setChecked(!chk.isChecked());
				            
				            CsvData csvData = csvDataListAdapter.getItem(position);

				            csvData.setCheck(chk.isChecked());
				            AppCalcLog.d(String.valueOf(csvData.getCheck()));
						}
		        });
				 
				
				csvListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view,
							                          int position, long id) {
	    					
							AppCalcLog.d("ActivityGrandTotal: onCreate: setOnItemLongClickListener:position onItemLongClick");
							AppCalcLog.d("position：" + String.valueOf(position));
							AppCalcLog.d(" id ：" + String.valueOf(id));
						    AppCalcLog.d(" editView.setText ：" + csvDataListAdapter.getItem(position).getComment());
						    
						    //長押しされた位置を保存
						    SharedPreferences pref = getSharedPreferences("pref_calculator",
									Context.MODE_PRIVATE);
					    	SharedPreferences.Editor editor = pref.edit();
					    	// The pressed position is stored as a string in the "pref_calculator"
					    	// preferences. The OK handler reads it back instead of using this
					    	// parameter, so any later long press replaces it.
					    	editor.putString("pref_long_click_id", String.valueOf(position));
					    	editor.commit();
	    					
						    final EditText editView = new EditText(ActivityGrandTotal.this);
						    //ダイアログに現在のコメントをセット
							editView.setText(csvDataListAdapter.getItem(position).getComment());
						    new AlertDialog.Builder(ActivityGrandTotal.this)
							.setIcon(android.R.drawable.ic_dialog_dialer)
							.setTitle("COMMENT")
							.setView(editView)
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									List<String[]> strList = new ArrayList<String[]>();
									// Comments do not change results, but the total is still
									// rebuilt from zero in the same pass that rebuilds the rows.
									gtSum = Constant.DECIMAL_ZERO;
									for(int posit = 0; csvDataListAdapter.getCount() > posit; posit++){
										SharedPreferences pref = getSharedPreferences("pref_calculator",Context.MODE_PRIVATE);
										String position = pref.getString("pref_long_click_id", "");
										AppCalcLog.d("position:" + position);
										
								        AppCalcLog.d(" posit ：" + String.valueOf(posit));

								      String[] replaceStr = new String[3];
								      replaceStr[0] = csvDataListAdapter.getItem(posit).getFormula();
								      replaceStr[1] = csvDataListAdapter.getItem(posit).getResult();
										// The stored string is compared with posit as text: a
										// stored "2" matches only the third row. The default ""
										// matches no row, in which case every comment is kept as
										// it was.
										if(String.valueOf(posit).equals(position)){			             
										  AppCalcLog.d(" IF");
										  // The adapter item is updated as well, so the list shows
										  // the new comment once notifyDataSetChanged redraws it.
										  replaceStr[2] = editView.getText().toString();
								             //更新
								             csvDataListAdapter.getItem(posit).setComment(editView.getText().toString());
										}else{
										  AppCalcLog.d(" ELSE");
										  replaceStr[2] = csvDataListAdapter.getItem(posit).getComment();
										}
							      
								       AppCalcLog.d("式：replaceStr[0]:" + replaceStr[0]);
								    	AppCalcLog.d("合計：replaceStr[1]:" + replaceStr[1]);
								    	AppCalcLog.d("コメント：replaceStr[2]:" + replaceStr[2]);	
							     
								     	AppCalcLog.d("replaceStr[]:" + replaceStr);
								     	
								         //合計
								         gtSum = gtSum.add(Constant.changeBigDecimalTrim(replaceStr[1]));
								         
								         strList.add(replaceStr);
									}
									try {
										// A write failure is only printed. The in-memory comment
										// and the total still change, so screen and file can
										// differ until the next successful write.
										csvDataAccess.openCSVWriteAll(fileName, strList);
									} catch (CalcException e) {
										e.printStackTrace();
									}
									//合計ビュー最新化
									gtSumTxt = (TextView)findViewById(R.id.gt_sum);
									// toPlainString keeps the digits out of exponent form before
									// the three-digit comma formatting, e.g. a BigDecimal of 1E+3
									// is passed on as "1000", not "1E+3".
									gtSumTxt.setText(Constant.changeFormat(gtSum.toPlainString()));
									
									// List更新
									csvDataListAdapter.notifyDataSetChanged();
								}
							})
							.setNegativeButton("CANCEL", new android.content.DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog,int whichButton) {
								}
							}).show();
							// Returning true consumes the long press, so the item click listener
							// does not also toggle the row's checkbox.
							return true;
							
					}	
				});

				//削除ボタン
			    findViewById(R.id.delete_element_button).setOnClickListener(new View.OnClickListener() {
			        public void onClick(View v) {
				        
			        	// Checked rows are collected first and removed afterwards. Removing inside
			        	// the indexed loop would shift later rows down: with rows 1 and 2 checked,
			        	// removing row 1 moves the old row 2 to index 1 while the loop moves on to
			        	// index 2, skipping it.
			        	List<CsvData> delItems = new ArrayList<CsvData>();
				        AppCalcLog.d("adapter.getCount(): " + String.valueOf(csvDataListAdapter.getCount()));

				        for(int position = 0; position < csvDataListAdapter.getCount(); position++){
				          AppCalcLog.d("position:" + String.valueOf(position));
				          AppCalcLog.d("csvDataListAdapter.getItemId(position)) :" + String.valueOf(csvDataListAdapter.getItemId(position)));
				          AppCalcLog.d("csvDataListAdapter.getItem(position) :" + String.valueOf(csvDataListAdapter.getItem(position)));
				          AppCalcLog.d("csvDataListAdapter.getCheck(position) :" + String.valueOf(csvDataListAdapter.getItem(position).getCheck()));
				        	
				          if(csvDataListAdapter.getItem(position).getCheck()){
				        	  AppCalcLog.d(" 削除アイテム追加:" + String.valueOf(csvDataListAdapter.getItemId(position)));
				        	  delItems.add(csvDataListAdapter.getItem(position));
				          }
				        }

				        for(int i = 0; i < delItems.size(); i ++ ){
				        	AppCalcLog.d(" 削除実行:" + String.valueOf(delItems.get(i)));
				        	csvDataListAdapter.remove(delItems.get(i));
				        }
							    			        
				        //ファイルに削除結果を書き込み
				        List<String[]> strList = new ArrayList<String[]>();
				        // The total is recomputed from the rows that remain. With nothing checked,
				        // the same rows are written back and the total is unchanged.
				        gtSum = Constant.DECIMAL_ZERO;
				        for(int position = 0; csvDataListAdapter.getCount() > position; position++){
					        AppCalcLog.d("Result⇒" + csvDataListAdapter.getItem(position).getResult());
					        AppCalcLog.d("Formula⇒" + csvDataListAdapter.getItem(position).getFormula());
					        AppCalcLog.d("Comment⇒" + csvDataListAdapter.getItem(position).getComment());
				          String[] replaceStr = {csvDataListAdapter.getItem(position).getFormula(),
				        		  csvDataListAdapter.getItem(position).getResult(),
				        		  csvDataListAdapter.getItem(position).getComment()};
				          //合計
					      gtSum = gtSum.add(Constant.changeBigDecimalTrim(csvDataListAdapter.getItem(position).getResult()));
				          strList.add(replaceStr);
				        }
				        
						try {
							// A failure is only printed. The rows are already gone from the list,
							// so the file can still hold them until the next successful write.
							csvDataAccess.openCSVWriteAll(fileName, strList);
						} catch (CalcException e) {
							e.printStackTrace();
						}
						
					    //合計ビュー最新化
					    gtSumTxt = (TextView)findViewById(R.id.gt_sum);
						//3桁カンマ表示
						gtSumTxt.setText(Constant.changeFormat(gtSum.toPlainString()));
			         }
			    });

			    //カテゴリーチェックボックスリスナーセット
			    ch = (CheckBox)findViewById(R.id.checkbox_category);
			    ch.setOnCheckedChangeListener(this);
			    
				AppCalcLog.d("ActivityGrandTotal onCreate-END");	
	}
	// カテゴリーチェックボックスチェック時リスナー
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	
	    AppCalcLog.d("onCheckedChangedCompoundButton::isChecked" + isChecked);
	    // Only the category checkbox is handled; any other button reaching this listener is
	    // ignored.
	    if(ch == buttonView){
	    	AppCalcLog.d("onCheckedChanged");
	      if(isChecked == true){
	    	  AppCalcLog.d("checked true");
			  for(int i = 0; i < csvDataListAdapter.getCount(); i++)
			  {
				  csvDataListAdapter.getItem(i).setCheck(true);
			  }
	      }else{
	    	  AppCalcLog.d("checked false");
			  for(int i = 0; i < csvDataListAdapter.getCount(); i++)
			  {
				  csvDataListAdapter.getItem(i).setCheck(false);	  
			  }
	      }
	      // Setting each CsvData flag does not touch the row views by itself; notifyDataSetChanged
	      // makes the list redraw from the updated flags.
	      csvDataListAdapter.notifyDataSetChanged();
	    } 
	}

	 //--------- Lifecycle override -----------
     @Override
     public void onStop()
     {
         AppCalcLog.d("onStop is called");
         super.onStop();
     }
	
    /**
     * Pauses the ad view before the activity's own pause work, while onResume restarts it only
     * after super.onResume.
     */
    @Override
    public void onPause(){
        // Adの処理
    		ads.pause();
        super.onPause();
    }

    @Override
    public void onResume(){
    	AppCalcLog.d("onResume is called");
        super.onResume();
        // Adの処理
        ads.resume();
    }

    @Override 
    protected void onDestroy() {
    	AppCalcLog.d("onDestroy is called");
        // Releases the ad view before the activity is torn down. ads is created in onCreate, so
        // this call and those in onPause and onResume rely on onCreate having run.
        ads.destroy();
        super.onDestroy();
    }
    
       @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        AppCalcLog.d("Lifecycle onSaveInstanceState()");
        // Because super is not called, no view state is written to outState. On recreation,
        // onCreate rebuilds the list and the total from the file.
        AppCalcLog.d("onSaveInstanceStateのsuper処理を呼びません");
    }

}
