/*
 * Builds a ViewPager with side padding and clipToPadding off so neighbouring cards show, and adds
 * a dot row over its bottom-end corner. setDatas copies the items and installs a fresh adapter
 * whose pages ask the image loader for picture and caption. Auto-turning needs setPlay(true) and
 * then start() or an attach to the window. A posted Runnable advances one page per interval and
 * re-posts itself while running. Touches, detach and stop() cancel it.
 */
package com.calberia.nntv.widget.cardbanner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calberia.nntv.widget.cardbanner.utils.BannerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A carousel of picture cards: the neighbouring cards peek in at the sides, the pages turn by
 * themselves while playing, dots show the current page, and a tap reports the card's index.
 */
public class CardBanner extends FrameLayout {

    public interface OnItemClickListener {
        void onItem(int position);
    }

    /**
     * Delay in milliseconds before each automatic page turn.
     */
    private static final long PLAY_INTERVAL = 4000;

    private final ViewPager viewPager;
    private final LinearLayout dots;
    /**
     * Bound to the main looper, so turn always runs on the UI thread that owns the ViewPager.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The banner's own copy of the items. The adapter, the dots and turn all size themselves from
     * it.
     */
    private final List<Object> datas = new ArrayList<>();
    private MyImageLoader imageLoader = new MyImageLoader();
    private OnItemClickListener onItemClickListener;
    /**
     * play is only the wish set by setPlay. running is true from a start() that found play and at
     * least two items until the next stop().
     */
    private boolean play;
    private boolean running;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // The running check drops a turn that was already dequeued when stop() ran. With fewer
            // than two items there is nowhere to turn to.
            if (!running || datas.size() < 2) {
                return;
            }
            // With 3 cards and the current one at index 2, next is (2+1)%3 = 0. The move to 0 is
            // made without animation, so the pager jumps back instead of sliding across every
            // page.
            int next = (viewPager.getCurrentItem() + 1) % datas.size();
            viewPager.setCurrentItem(next, next != 0);
            // Each turn schedules the next one, giving one turn per PLAY_INTERVAL until stop()
            // removes it.
            handler.postDelayed(this, PLAY_INTERVAL);
        }
    };

    public CardBanner(Context context) {
        this(context, null);
    }

    public CardBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        int side = BannerUtils.dp2px(context, 20);
        viewPager = new ViewPager(context);
        viewPager.setClipToPadding(false);
        // Each page is the banner width minus 40dp, and the 20dp strips on both sides show the
        // neighbouring cards.
        viewPager.setPadding(side, 0, side, 0);
        viewPager.setPageMargin(BannerUtils.dp2px(context, 8));
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotsParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        // The end margin of 20dp + 8dp keeps the dots inside the centre card rather than over a
        // peeking neighbour.
        dotsParams.setMargins(0, 0, side + BannerUtils.dp2px(context, 8), BannerUtils.dp2px(context, 8));
        addView(dots, dotsParams);

        // Fires for user swipes and automatic turns alike, so the dots always follow the shown
        // page.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        });
    }

    /**
     * Replaces the adapter rather than notifying the old one. A null list leaves the banner empty
     * with no dots.
     */
    public CardBanner setDatas(List<?> list) {
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        viewPager.setAdapter(new CardAdapter());
        buildDots();
        return this;
    }

    public CardBanner setCardImageLoader(MyImageLoader loader) {
        if (loader != null) {
            this.imageLoader = loader;
            // getItemPosition returns POSITION_NONE, so this notify makes the pager rebuild every
            // live page with the new loader.
            if (viewPager.getAdapter() != null) {
                viewPager.getAdapter().notifyDataSetChanged();
            }
        }
        return this;
    }

    /**
     * Only records the wish. Turning begins at start() or when the view is next attached.
     */
    public CardBanner setPlay(boolean play) {
        this.play = play;
        return this;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void start() {
        // Clearing first means repeated start() calls never queue two turns at once.
        stop();
        if (play && datas.size() > 1) {
            running = true;
            handler.postDelayed(turn, PLAY_INTERVAL);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(turn);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Holding a card pauses the turning; it resumes when the finger lifts.
        if (play) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                stop();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                start();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops posting while the view is off the window, so the handler holds no pending turn for
        // it.
        stop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes turning after a re-attach when play is on and nothing is running.
        if (play && !running) {
            start();
        }
    }

    private void buildDots() {
        dots.removeAllViews();
        // One card or none needs no page indicator, so the row is left empty.
        if (datas.size() < 2) {
            return;
        }
        int size = BannerUtils.dp2px(getContext(), 6);
        int gap = BannerUtils.dp2px(getContext(), 3);
        for (int i = 0; i < datas.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(gap, 0, gap, 0);
            dots.addView(dot, params);
        }
        // Marks the pager's current page right away, since onPageSelected only fires on a later
        // change.
        updateDots(viewPager.getCurrentItem());
    }

    private void updateDots(int selected) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            // The selected dot is opaque white. The others use a translucent white.
            dots.getChildAt(i).setBackgroundColor(i == selected ? Color.WHITE : 0x80FFFFFF);
        }
    }

    private class CardAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Tells the pager that no existing page is still valid, so every notifyDataSetChanged
            // destroys and re-creates the pages.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            Context context = container.getContext();
            FrameLayout card = new FrameLayout(context);
            ImageView image = new ImageView(context);
            card.addView(image, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Object data = datas.get(position);
            // The raw item is handed to the loader, which decides how to get a URL and a caption
            // from it.
            imageLoader.displayImage(context, data, image);
            String title = imageLoader.getTitle(data);
            if (!TextUtils.isEmpty(title)) {
                TextView caption = new TextView(context);
                caption.setText(title);
                caption.setTextColor(Color.WHITE);
                caption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                caption.setSingleLine(true);
                caption.setEllipsize(TextUtils.TruncateAt.END);
                caption.setBackgroundColor(0x66000000);
                int pad = BannerUtils.dp2px(context, 8);
                // The wider end padding leaves room in the bottom-end corner, where the dots are
                // drawn.
                caption.setPadding(pad, pad / 2, BannerUtils.dp2px(context, 60), pad / 2);
                card.addView(caption, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            }
            card.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The captured position stays correct because pages are re-created
                        // whenever the data or loader changes.
                        onItemClickListener.onItem(position);
                    }
                }
            });
            container.addView(card);
            // The card view itself is the page key, which isViewFromObject and destroyItem rely
            // on.
            return card;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
