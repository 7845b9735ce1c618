/*
 * Binds each SearchData item to a row_search row, showing its file name, result, formula and
 * comment in a normal sans-serif typeface. The text size of each row is taken from the screen size
 * reported by App.
 */
package cc.inc.calculator.voice;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class SearchDataListAdapter extends ArrayAdapter<SearchData> {

	protected LayoutInflater inflater;

	public SearchDataListAdapter(Context context, int rowLayoutResourceId, List<SearchData> searchList) {
		super(context, rowLayoutResourceId, searchList);
		// The inflater is fetched once here and reused by getView for every new row.
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final SearchData item = getItem(position);

        // ListView passes a recycled row when one is available, so inflating happens only when
        // there is none. Because every field is rebound below, a reused row never shows old data.
        if (null == convertView) {

            // The row is inflated without a parent, so layout parameters in its root element are
            // not applied against the list.
            convertView = inflater.inflate(R.layout.row_search, null);
        }

		TextView fileName = (TextView) convertView.findViewById(R.id.file_name);
		fileName.setText(item.getFileName());
		fileName.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

		TextView result = (TextView) convertView.findViewById(R.id.result);
		result.setText(item.getResult());
		result.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

		TextView formula = (TextView) convertView.findViewById(R.id.formula);
		formula.setText(item.getFormula());
		formula.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

		TextView comment = (TextView) convertView.findViewById(R.id.comment);
		comment.setText(item.getComment());
		comment.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

		/**
         *@see App
         * Setting the text size of every view from the screen size.
         */
		fileName.setTextSize((int)App.getSizeByInch() * 4);
		result.setTextSize((int)App.getSizeByInch() * 4);
		formula.setTextSize((int)App.getSizeByInch() * 4);
		comment.setTextSize((int)App.getSizeByInch() * 4);

		return convertView;

	}
}
