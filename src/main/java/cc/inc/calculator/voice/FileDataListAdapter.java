/*
 * Builds each list row for a FileData entry, showing the file's name, its last-modified time and a
 * checkbox reflecting the entry's check flag. Recycled row views are reused when the list supplies
 * one, and new ones are inflated from the row_file_list layout. Text size for both labels is
 * scaled from App.getSizeByInch, and the two labels get distinct typefaces.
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

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class FileDataListAdapter extends ArrayAdapter<FileData> {

    protected LayoutInflater inflater;

    public FileDataListAdapter(Context context, int rowLayoutResourceId, List<FileData> fileList) {

        super(context, rowLayoutResourceId, fileList);

        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FileData file = getItem(position);

        // Reuses a recycled row when one is offered, so every view in it is overwritten on each
        // call rather than assumed fresh.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.row_file_list, null);

        long lastModified = file.getFile().lastModified();
        String timeStampLastModified;

        // A new formatter per row uses the default locale; File.lastModified returns 0 when the
        // time is unavailable, which formats as the epoch in the device time zone.
        SimpleDateFormat sdf =
                new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        timeStampLastModified = sdf.format(lastModified);

        TextView tvFileName = (TextView) convertView.findViewById(R.id.file_name);
        tvFileName.setText(file.getFile().getName());
        tvFileName.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC));

        TextView tvLastModified = (TextView) convertView.findViewById(R.id.file_last_modified);
        tvLastModified.setText(timeStampLastModified);
        tvLastModified.setTypeface(Typeface.create(Typeface.SERIF, Typeface.ITALIC));

        CheckBox chCheckBox = (CheckBox) convertView.findViewById(R.id.checkbox);
        chCheckBox.setChecked(file.getCheck());

        // The cast applies to getSizeByInch before multiplying, so a fractional result is
        // truncated first: 2.7 becomes 2 and the size 8. setTextSize(float) interprets the value
        // in scaled pixels.
        tvFileName.setTextSize((int) App.getSizeByInch() * 4);
        tvLastModified.setTextSize((int) App.getSizeByInch() * 4);

        return convertView;
    }
}
