package com.calberia.nntv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The app's tab strip: the library strip (one tab a page of its ViewPager) plus a scroll
 * listener and access to the tab views, which the main screens size by hand.
 */
public class PagerSlidingTabStrip extends com.gxz.PagerSlidingTabStrip {

    public interface MyscrollListener {
        void myScroll();
    }

    private MyscrollListener myscrollListener;

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The main screens' strip: the tabs share the whole width.
     */
    public void setFromMain() {
        setFillViewport(true);
    }

    public void setMyscrollListener(MyscrollListener listener) {
        this.myscrollListener = listener;
    }

    /**
     * The tab view of page position, or null.
     */
    public View getContainerAt(int position) {
        View container = getChildAt(0);
        if (container instanceof ViewGroup) {
            return ((ViewGroup) container).getChildAt(position);
        }
        return null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (myscrollListener != null && l != oldl) {
            myscrollListener.myScroll();
        }
    }
}
