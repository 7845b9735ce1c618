/*
 * Stand-in for the ad network's banner view: the ad service is not rebuilt here. It shows a plain
 * "AD" box where the banner would be and takes the lifecycle calls that the real view takes.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context) {
        super(context);
        setText("AD");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
