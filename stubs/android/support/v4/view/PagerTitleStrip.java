/*
 * Stand-in for the support library's PagerTitleStrip: support-v4 r7's one lacks setTextColor(int), which the
 * reader calls. Compiled from stubs/ ahead of the r7 jar, it takes that class's place: a text view inside the
 * ViewPager that shows the adapter's title for the current page, from the first page on, and follows page
 * changes and the adapter's page count through the pager's package-private hooks.
 */
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class PagerTitleStrip extends TextView implements ViewPager.Decor {

    private ViewPager mPager;
    private final PageListener mPageListener = new PageListener();

    public PagerTitleStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mPager = (ViewPager) getParent();
        mPager.setInternalPageChangeListener(mPageListener);
        mPager.setOnAdapterChangeListener(mPageListener);
        mPageListener.onAdapterChanged(null, mPager.getAdapter());
    }

    void updateText() {
        PagerAdapter adapter = mPager.getAdapter();
        setText(adapter != null && adapter.getCount() > 0 ? adapter.getPageTitle(mPager.getCurrentItem()) : "");
    }

    private class PageListener extends DataSetObserver implements ViewPager.OnPageChangeListener,
            ViewPager.OnAdapterChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            updateText();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onAdapterChanged(PagerAdapter oldAdapter, PagerAdapter newAdapter) {
            if (oldAdapter != null) {
                oldAdapter.unregisterDataSetObserver(this);
            }
            if (newAdapter != null) {
                newAdapter.registerDataSetObserver(this);
            }
            updateText();
        }

        @Override
        public void onChanged() {
            updateText();
        }
    }
}
