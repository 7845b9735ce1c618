/*
 * Shows each CsvData in the list as one row_grand_total row with a check box, result, formula and
 * comment, sizing their text from App.getSizeByInch().
 */
package cc.inc.calculator.voice;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

/**
 * リストの各行について、チェック・答え・式・備考の表示をカスタマイズする
 */

public class CsvDataListAdapter extends
    ArrayAdapter<CsvData> {

  protected LayoutInflater inflater;
  
  public CsvDataListAdapter(Context context, int textViewResourceId,
    List<CsvData> objects) {
    super(context, textViewResourceId, objects);
    inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    CsvData item = getItem(position);
    
    // A recycled row comes back with its old values, which is why every field below is set on each
    // call; skipping one would show another item's check state or text.
    if(convertView == null){
      convertView = inflater.inflate(R.layout.row_grand_total, null);
    }
  
    CheckBox chCheckBox = (CheckBox)convertView.findViewById(R.id.checkbox);
    chCheckBox.setChecked(item.getCheck());

    TextView resultTextView = (TextView)convertView.findViewById(R.id.result);
    resultTextView.setText(item.getResult());
    resultTextView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

    TextView formulaTextView = (TextView)convertView.findViewById(R.id.formula);
    formulaTextView.setText(item.getFormula());
    formulaTextView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

    TextView commentTextView = (TextView)convertView.findViewById(R.id.comment);
    commentTextView.setText(item.getComment());
    commentTextView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

    // 画面サイズ（インチ）に応じて文字サイズを決める

	  resultTextView.setTextSize((int)App.getSizeByInch() * 4);
	  // The cast applies before the multiplication, so a size of 4.7 becomes 4 and gives 16;
	  // setTextSize reads the value as scaled pixels.
	  formulaTextView.setTextSize((int)App.getSizeByInch() * 4);
	  commentTextView.setTextSize((int)App.getSizeByInch() * 4);

    return convertView;
  }
  
}
