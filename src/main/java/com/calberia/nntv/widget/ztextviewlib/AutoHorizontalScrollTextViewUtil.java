/*
 * Rotates through a list of strings by alternating two layout/TextView pairs. A Timer ticks every
 * 5 seconds and posts a message to a Handler, and the Handler builds the animations. The visible
 * layout slides left and fades out while the cached one slides in from the right with the next
 * string. When the incoming animation ends, the two pairs swap roles and currentPos advances, so
 * the cached pair always holds the item after the visible one. Call start() to begin and stop() to
 * cancel the timer; clicks on either layout report currentPos to the listener.
 */
package com.calberia.nntv.widget.ztextviewlib;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.calberia.nntv.Utils.DensityUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 自动横向滚动的textview 使用动画实现（依赖定时器）
 *
 */
public class AutoHorizontalScrollTextViewUtil {


    /**
     * Read each time a transition builds its animations, so a new value applies from the next
     * transition on.
     */
    private long duration = 1000;  //默认动画时间 单位毫秒


    private static final int MESSAGE_CODE = 200;
    /**
     * Index in mDatas of the item in the visible pair; it changes only when an incoming animation
     * ends, or on start().
     */
    private int currentPos = 0;
    private boolean isRunning;


    private ArrayList<String> mDatas = new ArrayList<>();


    /**
     * Both layouts share this listener because they swap roles; it passes currentPos and an empty
     * string, and drops taps that ZTextViewClickUtil.isFastClick() flags.
     */
    private View.OnClickListener _clickListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ZTextViewClickUtil.isFastClick()) {
                return;
            }
            if (onMyClickListener != null) {
                onMyClickListener.onMyClickListener(currentPos, "");
            }
        }
    };

    private OnMyClickListener onMyClickListener;

    /**
     * The timer task runs on the Timer's own thread, so it only sends a message; this Handler,
     * bound to the looper of the thread that creates the object, does the view work.
     */
    private Handler _hander = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateTextShow(true);
        }
    };
    /**
     * Created here so the first start() can schedule right away; stop() nulls it, and start() then
     * builds a new Timer and TimerTask.
     */
    private Timer _timer = new Timer();
    TimerTask timerTask = new TimerTask() {
        public void run() {
            _hander.sendEmptyMessage(0);
        }
    };
    private View _layoutView;
    private TextView _textView;
    private View _layoutViewCached;
    private TextView _textViewCached;
    private Context _context;

    public interface OnMyClickListener {
        /**
         * 参数是传递的数据
         *
         * @param position
         * @param data
         */
        void onMyClickListener(int position, CharSequence data);
    }

    /**
     * The list is kept by reference and its size is logged at once, so a null list throws here;
     * the same listener goes on both layouts.
     */
    public AutoHorizontalScrollTextViewUtil(Context context, View layoutView, TextView textView, View layoutViewCached, TextView textViewCached, ArrayList<String> mDatas) {
        _context = context;
        this.mDatas = mDatas;
        Log.v("alex", "total=" + mDatas.size());
        for (String s : this.mDatas) {
            Log.v("alex", s);
        }

        _layoutView = layoutView;
        _layoutViewCached = layoutViewCached;
        _textView = textView;
        _textViewCached = textViewCached;
        layoutView.setOnClickListener(_clickListner);
        _layoutViewCached.setOnClickListener(_clickListner);
    }

    /**
     * Returns this so calls can be chained.
     */
    public AutoHorizontalScrollTextViewUtil setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * 开始系统定时器执行 动画实现轮播
     */
    public void start() {
        // With no data nothing is shown and no timer is scheduled.
        if (mDatas == null || mDatas.size() < 1) {
            return;
        }
        // A single item is shown without animation, and isRunning stays false.
        if (mDatas.size() == 1) {
            _textView.setText(mDatas.get(0));
            return;
        }
        // Resets to the first item and shows it on the current TextView without animation.
        currentPos = 0;
        updateTextShow(false);
        isRunning = true;
        Log.v("alex", "AutoHorizontalScrollTextViewUtil: schedule started");
        // After stop() the timer is gone, so a fresh Timer and task are needed.
        if (_timer == null) {
            _timer = new Timer();
            timerTask = new TimerTask() {
                public void run() {
                    _hander.sendEmptyMessage(0);
                }
            };
        }
        // First transition after 5000 ms, then one every 5000 ms.
        _timer.schedule(timerTask, 5000, 5000);

    }

    //处理屏翻至边界回到第一页
    private int getNextPos() {
        // With 3 items, currentPos 2 gives 3, which wraps to 0.
        int nextPos = currentPos + 1;
        if (nextPos >= mDatas.size()) {
            nextPos = 0;
        }
        return nextPos;
    }

    private void updateTextShow(boolean needAnimation) {
        if (needAnimation) {
            // The hidden TextView gets the next string before it becomes visible.
            _textViewCached.setText(mDatas.get(getNextPos()));

            //当前views屏幕外至左
            int screenWidth = DensityUtils.getScreenWidth(_context);
            // Moves the visible layout from offset 0 to minus one screen width while alpha goes
            // from 1 to 0.
            Animation translateOut = new TranslateAnimation(0, -screenWidth, 0, 0);
            translateOut.setDuration(duration);
            translateOut.setInterpolator(new DecelerateInterpolator());
            translateOut.setRepeatCount(0);
            Animation alphaOut = new AlphaAnimation(1, 0);
            alphaOut.setDuration(duration);
            AnimationSet animationSetOut = new AnimationSet(true);
            animationSetOut.addAnimation(translateOut);
            animationSetOut.addAnimation(alphaOut);
            animationSetOut.setDuration(duration);

            //从屏幕外右侧移入屏幕内
            Animation translateIn = new TranslateAnimation(screenWidth, 0, 0, 0);
            translateIn.setDuration(duration);
            translateIn.setInterpolator(new DecelerateInterpolator());
            translateIn.setRepeatCount(0);
            Animation alphaIn = new AlphaAnimation(0, 1);
            alphaIn.setDuration(duration);
            AnimationSet animationSetIn = new AnimationSet(true);
            animationSetIn.addAnimation(translateIn);
            animationSetIn.addAnimation(alphaIn);
            animationSetIn.setDuration(duration);

            // Only the incoming set has a listener, so the swap happens once per transition.
            animationSetIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    _layoutViewCached.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hides the old layout, then swaps the references so that _layoutView and
                    // _textView always mean the visible pair; the next tick then animates the
                    // right views.
                    _layoutView.setVisibility(View.INVISIBLE);
                    View _layoutViewTempVar = _layoutView;
                    _layoutView = _layoutViewCached;
                    _layoutViewCached = _layoutViewTempVar;
                    TextView _textViewTempVar = _textView;
                    _textView = _textViewCached;
                    _textViewCached = _textViewTempVar;
                    currentPos = getNextPos();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // Both sets start together with the same duration, so the two movements stay in step.
            _layoutView.startAnimation(animationSetOut);
            _layoutViewCached.startAnimation(animationSetIn);
        } else {
            _textView.setText(mDatas.get(currentPos));
        }
    }

    /**
     * Only stops future ticks; a message already queued, or an animation already running, still
     * completes.
     */
    public void stop() {
        if (_timer != null) {
            _timer.cancel();
            _timer = null;
        }
        isRunning = false;

    }

    /**
     * True only after start() has scheduled the timer for two or more items, until stop().
     */
    public boolean getIsRunning() {
        return isRunning;
    }


    public void setOnMyClickListener(OnMyClickListener onMyClickListener) {
        this.onMyClickListener = onMyClickListener;
    }
}
