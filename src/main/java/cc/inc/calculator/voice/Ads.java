package cc.inc.calculator.voice;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

/**
 * The banner in a screen's ad area; the screen hands its pause, resume and destroy on to it.
 */
public class Ads {

    private final AdView adView;

    public Ads(LinearLayout layout) {
        adView = new AdView(layout.getContext());
        layout.addView(adView);
    }

    public void pause() {
        adView.pause();
    }

    public void resume() {
        adView.resume();
    }

    public void destroy() {
        adView.destroy();
    }
}
