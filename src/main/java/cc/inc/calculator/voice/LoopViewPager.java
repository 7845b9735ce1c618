package cc.inc.calculator.voice;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewPager whose pages wrap around: it shows the adapter's pages over and over and starts in
 * the middle, so a swipe past the last page brings the first and one before the first brings the
 * last. The adapter gets the pager's positions; FragmentStatePagerAdapter takes them modulo its
 * count.
 */
public class LoopViewPager extends ViewPager {

    /**
     * How many times the pages repeat; no one swipes to either end.
     */
    private static final int LOOPS = 1000;

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(final PagerAdapter adapter) {
        super.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount() * LOOPS;
            }

            @Override
            public void startUpdate(ViewGroup container) {
                adapter.startUpdate(container);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                return adapter.instantiateItem(container, position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                adapter.destroyItem(container, position, object);
            }

            @Override
            public void finishUpdate(ViewGroup container) {
                adapter.finishUpdate(container);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return adapter.isViewFromObject(view, object);
            }

            @Override
            public int getItemPosition(Object object) {
                return adapter.getItemPosition(object);
            }
        });
        setCurrentItem(adapter.getCount() * LOOPS / 2, false);
    }
}
