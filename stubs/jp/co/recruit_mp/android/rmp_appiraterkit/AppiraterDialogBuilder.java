/*
 * Stand-in for the rating-prompt library, which no registry serves: builds a plain dialog with a
 * title, a message and one button for each addButton.
 */
package jp.co.recruit_mp.android.rmp_appiraterkit;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppiraterDialogBuilder {

    /**
     * Called with the built dialog when its button is pressed.
     */
    public interface OnClickListener {
        void onClick(Dialog dialog);
    }

    private final Dialog dialog;
    private final LinearLayout layout;
    private final TextView message;

    public AppiraterDialogBuilder(Context context) {
        dialog = new Dialog(context);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        message = new TextView(context);
        layout.addView(message);
    }

    public AppiraterDialogBuilder setTitle(int titleId) {
        dialog.setTitle(titleId);
        return this;
    }

    public AppiraterDialogBuilder setMessage(int messageId) {
        message.setText(messageId);
        return this;
    }

    public AppiraterDialogBuilder addButton(int textId, final OnClickListener listener) {
        Button button = new Button(layout.getContext());
        button.setText(textId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(dialog);
            }
        });
        layout.addView(button);
        return this;
    }

    public Dialog create() {
        dialog.setContentView(layout);
        return dialog;
    }
}
