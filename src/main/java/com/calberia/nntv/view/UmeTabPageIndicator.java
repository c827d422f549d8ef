/*
 * Shows a row of equal-width tabs bound to a ViewPager, with an underline image that slides
 * beneath them as pages scroll. setViewPager stores the pager and registers this view as its page
 * listener, and notifyDataSetChanged builds one tab per adapter page. onLayout then sets the tab
 * width, scales the underline once and puts it under the current tab. Scroll callbacks move the
 * underline, and page selection recolours the tabs. A tab click changes the page, and if the pager
 * is hidden it first calls the registered showViewPager callback and makes the underline and pager
 * visible.
 */
package com.calberia.nntv.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calberia.nntv.R;

import java.util.ArrayList;
import java.util.List;

public class UmeTabPageIndicator extends RelativeLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Shared with iv_underline as its image matrix, so underlineMoveTO only changes this
     * translation and reapplies it.
     */
    private Matrix matrix = new Matrix();
    protected int currentIndex;
    private int itemWidth;
    /**
     * Lets the underline bitmap be scaled only on the first layout; later layouts with a new width
     * or tab count keep the first scale.
     */
    private boolean haslayout;
    private ViewPager mViewPager;
    protected List<UmeTabView> items;
    private LinearLayout contentLayout;
    private ImageView iv_underline;
    private Bitmap bitmap_underline;
    private int itemh;
    /**
     * Shrinks the underline by twice this value and shifts it right by this value, so it sits
     * centred inside its tab.
     */
    private int undiline_padding = 10;
    private showViewPager myshowViewPager;

    public UmeTabPageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public UmeTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UmeTabPageIndicator(Context context) {
        super(context);
        init();
    }

    private void init() {

        iv_underline = new ImageView(getContext());
        iv_underline.setImageMatrix(matrix);
        iv_underline.setScaleType(ImageView.ScaleType.MATRIX);
        iv_underline.setId(2307142);

        RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The underline is added before the tab row, so the RelativeLayout draws it beneath the
        // tab texts in the same top-left area.
        addView(iv_underline, layoutParams);

        contentLayout = new LinearLayout(getContext());
        contentLayout.setId(2307141);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);

        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(contentLayout, layoutParams);

        items = new ArrayList<UmeTabView>();
    }

    private UmeTabView makeItem(int index) {
        UmeTabView item = new UmeTabView(getContext());
        item.setTag(index);
        item.setOnClickListener(this);
        return item;
    }

    /**
     * 下标移动
     */
    public final void underlineMoveTO(int curposition, float positionOffset) {
        // Example: with itemWidth 200, position 1 and offset 0.5, the underline starts at 1.5 *
        // 200 + 10 = 310 px.
        matrix.setTranslate((curposition + positionOffset) * itemWidth + undiline_padding, 0);
        iv_underline.setImageMatrix(matrix);
    }


    /**
     * 设置绑定的ViewPager
     */
    public void setViewPager(ViewPager view) {
        // Binding the same pager again returns early and does not rebuild the tabs.
        if (mViewPager == view) {
            return;
        }
        PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        mViewPager = view;
        // This single-listener setter replaces any page listener already set on the pager.
        view.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * 刷新数据
     */
    public void notifyDataSetChanged() {
        contentLayout.removeAllViews();
        // Needs setViewPager to have run first, because mViewPager is read here without a null
        // check.
        PagerAdapter adapter = mViewPager.getAdapter();
        int count = adapter.getCount();
        items.clear();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);

            if (title == null) {
                // A null page title becomes an empty label.
                title = "";
            }
            addTab(i, title);
        }
        requestLayout();
    }


    private void addTab(int i, CharSequence text) {
        // A width of 0 with weight 1 gives each tab an equal share of the row.
        LinearLayout.LayoutParams itemLayoutParam = new LinearLayout.LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.DefaultTabbarHeight));
        itemLayoutParam.weight = 1f;
        UmeTabView item = makeItem(i);
        item.setText(text.toString());
        contentLayout.addView(item, itemLayoutParam);
        items.add(item);
    }


    /**
     * 选中Item Tab
     */
    public final void select(int position) {
        for (int i = 0, len = items.size(); i < len; i++) {
            if (i == position) {
                items.get(i).setTextColor(getResources().getColor(R.color.white));
            } else {
                items.get(i).setTextColor(getResources().getColor(R.color.white));
            }
        }
        // currentIndex is kept so that every later layout puts the selection and underline back on
        // this tab.
        currentIndex = position;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Example: with a 1080 px wide view and 3 tabs, itemWidth is 360. With no tabs the divisor
        // becomes 1, so this never divides by zero.
        int count = contentLayout.getChildCount();


        // 获取每个item宽度
        itemWidth = (r - l) / (count <= 0 ? 1 : count);
        // 获取下划线高度
        itemh = (b - t);
        if (!haslayout) {
            // The cast requires main_on_bg to be a bitmap drawable.
            Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.main_on_bg)).getBitmap();
            int Iw = bitmap.getWidth();
            int Ih = bitmap.getHeight();
            // Example: a 360 px tab gives an underline 340 px wide, and its height is stretched to
            // the full view height.
            float scaleWidth = ((float) (itemWidth - undiline_padding * 2)) / Iw;
            float scaleHeight = ((float) itemh) / Ih;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            bitmap_underline = Bitmap.createBitmap(bitmap, 0, 0, Iw, Ih, matrix, true);
            iv_underline.setImageBitmap(bitmap_underline);
            // 移动到初始位置
            underlineMoveTO(currentIndex, 0);
            haslayout = true;
        }
        select(currentIndex);
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        underlineMoveTO(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
    }

    @Override
    public void onClick(View v) {

        // The tag is the Integer index set in makeItem. A hidden pager jumps without animation
        // after the callback runs, and that callback must be set first. A visible pager scrolls
        // smoothly.
        if (mViewPager.getVisibility() != View.VISIBLE) {
            myshowViewPager.notSelect();
            showView();
            mViewPager.setVisibility(VISIBLE);
            mViewPager.setCurrentItem((Integer) v.getTag(), false);
        } else {
            mViewPager.setCurrentItem((Integer) v.getTag());
        }
    }

    public void showView() {
        if (iv_underline.getVisibility() != View.VISIBLE) {
            iv_underline.setVisibility(VISIBLE);
        }
    }

    public void notshowView() {
        if (iv_underline.getVisibility() == View.VISIBLE) {
            // GONE also frees the underline's space in the layout.
            iv_underline.setVisibility(GONE);
        }
    }

    public interface showViewPager {
        void notSelect();
    }

    public void setshowViewPager(showViewPager showViewPager) {
        myshowViewPager = showViewPager;
    }

}
