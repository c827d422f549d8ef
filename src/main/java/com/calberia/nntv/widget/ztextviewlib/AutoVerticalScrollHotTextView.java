/*
 * A ViewSwitcher that shows hot-topic items. Each of its two children is inflated from one of two
 * item layouts, chosen by showDate, which the constructor reads from styled attributes before
 * init() runs. setTextWithTime writes a title and a formatted time into the hidden child and then
 * flips to it. Sliding animations are built in init() but installed only when isanimation is set;
 * because init() runs during construction, callers install them through next().
 */
package com.calberia.nntv.widget.ztextviewlib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.calberia.nntv.R;
import com.calberia.nntv.Utils.MyUtils;

/**
 * 自定义 textview ，上下滚动 热点
 *
 */
public class AutoVerticalScrollHotTextView extends ViewSwitcher implements ViewSwitcher.ViewFactory {
    private float textSize = 16;
    private int textColor = getResources().getColor(R.color.black);
    private Context mContext;

    private Rotate3dAnimation mInUp;
    private Rotate3dAnimation mOutUp;

    /**
     * Picks the layout in makeView; the children are created in init(), so changing this later
     * does not change existing children.
     */
    private boolean showDate = true;
    private boolean isanimation = false;

    public AutoVerticalScrollHotTextView(Context context) {
        this(context, null);

    }

    public AutoVerticalScrollHotTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;


        // Only the styleable entry at index 0 is handled, read as showDate with default true; any
        // other attribute is ignored.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoVerticalScrollHotTextView);

        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 0:
                    showDate = a.getBoolean(attr, true);
                    break;


            }
        }


        // Runs after showDate is read so the factory inflates the chosen layout.
        init();
    }


    public boolean isShowDate() {
        return showDate;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    float getTextSize() {

        return textSize;
    }

    public boolean isIsanimation() {
        return isanimation;
    }

    public void setIsanimation(boolean isanimation) {
        this.isanimation = isanimation;
    }

    void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    int getTextColor() {
        return textColor;
    }


    protected void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    private void init() {
        // ViewSwitcher calls makeView to create and add its two children here.
        setFactory(this);
        mInUp = createAnim(true, true);
        mOutUp = createAnim(false, true);
        // isanimation still holds its initial false during construction, so this branch is skipped
        // then.
        if (isanimation) {
            setInAnimation(mInUp);
            setOutAnimation(mOutUp);
        }

    }

    /**
     * 600 ms with acceleration; fill-after is off, so the view does not keep the final offset once
     * the animation ends.
     */
    private Rotate3dAnimation createAnim(boolean turnIn, boolean turnUp) {
        final Rotate3dAnimation rotation = new Rotate3dAnimation(turnIn, turnUp);
        rotation.setDuration(600);
        rotation.setFillAfter(false);
        rotation.setInterpolator(new AccelerateInterpolator());
        return rotation;
    }

    private void setDrawableLeft(TextView textView) {

    }

    @Override
    public View makeView() {
        if (showDate) {
            return LayoutInflater.from(mContext).inflate(R.layout.item_hot_recommend, null);
        } else {
            return LayoutInflater.from(mContext).inflate(R.layout.item_hot_recommend_mssh, null);
        }
    }

    /**
     * Fills whichever child is hidden, skips either field the layout lacks, and converts the time
     * string with MyUtils.getEngDateString before showNext() brings that child in.
     */
    public void setTextWithTime(String text, String txtTime) {
        View nextView = getNextView();

        TextView tvTitle = (TextView) nextView.findViewById(R.id.tvTitle);
        if (tvTitle != null) {
            tvTitle.setText(text);
        }
        final TextView tvTime = (TextView) nextView.findViewById(R.id.tvTime);
        if (tvTime != null) {
            txtTime = MyUtils.getEngDateString(txtTime);
            tvTime.setText(txtTime);
        }
        showNext();
    }


    /**
     * Installs the animations only if they are not already set; it does not flip views itself.
     */
    public void next() {
        if (getInAnimation() != mInUp)
            setInAnimation(mInUp);
        if (getOutAnimation() != mOutUp)
            setOutAnimation(mOutUp);
    }


    private class Rotate3dAnimation extends Animation {
        private final boolean mTurnUp;
        private final boolean mTurnIn;
        private float mCenterX;
        private float mCenterY;
        private Camera mCamera;

        Rotate3dAnimation(boolean turnIn, boolean turnUp) {
            mTurnIn = turnIn;
            mTurnUp = turnUp;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            mCamera = new Camera();
            // The full height is the distance each view travels; the width and height also give
            // the point used in the pre- and post-translation.
            mCenterY = getHeight();
            mCenterX = getWidth();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            final float centerX = mCenterX;
            final float centerY = mCenterY;
            final Camera camera = mCamera;
            // turnUp gives +1 and otherwise -1, which flips the sign of every offset.
            final int derection = mTurnUp ? 1 : -1;
            final Matrix matrix = t.getMatrix();
            camera.save();
            // Incoming views go from -height to 0, and outgoing ones go from 0 to +height; with
            // height 40 and t 0.25 these give -30 and 10, so both move the same way.
            if (mTurnIn) {
                camera.translate(0.0f, derection * mCenterY * (interpolatedTime - 1.0f), 0.0f);
            } else {
                camera.translate(0.0f, derection * mCenterY * (interpolatedTime), 0.0f);
            }
            camera.getMatrix(matrix);
            camera.restore();
            // Shifts the camera matrix so it applies about (centerX, centerY) rather than the
            // view's origin.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }
}
