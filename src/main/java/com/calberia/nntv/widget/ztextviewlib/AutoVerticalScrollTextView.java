/*
 * A TextSwitcher holding two identical TextViews, each with a small leading icon, that slides
 * between them vertically. init() registers the switcher as its own factory, which builds both
 * children through makeView(), and prepares the in and out animations without attaching them.
 * next() attaches them, so switches before its first call are instant and later ones animate. Text
 * size and colour are kept in fields so that views built later match those already styled.
 */
package com.calberia.nntv.widget.ztextviewlib;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.calberia.nntv.R;
import com.calberia.nntv.data.DataModule;

import org.xutils.common.util.DensityUtil;

public class AutoVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

	private Context mContext;
	private Rotate3dAnimation mInUp;
	private Rotate3dAnimation mOutUp;
	private float textSize = 16;
	/**
	 * Default colour, read by makeView() when the factory builds the children; later changes go
	 * through setTextColor().
	 */
	private int textColor = getResources().getColor(R.color.black);

	private boolean isanimation = false;

	float getTextSize() {
		return textSize;
	}

	public boolean isIsanimation() {
		return isanimation;
	}

	public void setIsanimation(boolean isanimation) {
		this.isanimation = isanimation;
	}

	/**
	 * Updates both existing children and stores the size for any view the factory builds
	 * afterwards.
	 */
	void setTextSize(float size) {

		for (int i = 0; i < getChildCount(); i++) {
			TextView tv = (TextView) this.getChildAt(i);
			tv.setTextSize(size);
		}
		textSize = size;
	}

	int getTextColor() {
		return textColor;
	}

	protected void setTextColor(int color) {
		for (int i = 0; i < getChildCount(); i++) {
			TextView tv = (TextView) this.getChildAt(i);
			tv.setTextColor(color);
		}
		textColor = color;
	}

	public AutoVerticalScrollTextView(Context context) {
		this(context, null);
	}

	public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// init() must come first, because the loop only finds children once setFactory() has built
		// them.
		init();
		for (int i = 0; i < getChildCount(); i++) {
			TextView tv = (TextView) this.getChildAt(i);
			setDrawableLeft(tv);
		}
	}

	private void init() {
		setFactory(this);

		mInUp = createAnim(true, true);
		mOutUp = createAnim(false, true);
		// The flag still holds its false default here, so no animation is attached during
		// construction.
		if (isanimation) {
			setInAnimation(mInUp);
			setOutAnimation(mOutUp);
		}
	
	}

	private void setDrawableLeft(TextView tv) {
		Drawable drawable = null;
		if (DataModule.isGrayMode()) {
			drawable = getResources().getDrawable(R.drawable.icon_red_gray);
		} else {
			
			drawable = getResources().getDrawable(R.drawable.icon_red);
		}
	
		// setCompoundDrawables() draws with the drawable's own bounds, so a 10 dp square must be
		// set first.
		drawable.setBounds(0, 0, DensityUtil.dip2px(10), DensityUtil.dip2px(10));
		tv.setCompoundDrawablePadding(DensityUtil.dip2px(18));
		tv.setCompoundDrawables(drawable, null, null, null);

	}

	/**
	 * Each animation lasts 600 ms and accelerates; fillAfter false leaves no transform on the view
	 * once it ends.
	 */
	private Rotate3dAnimation createAnim(boolean turnIn, boolean turnUp) {
		final Rotate3dAnimation rotation = new Rotate3dAnimation(turnIn, turnUp);
		rotation.setDuration(600);
		rotation.setFillAfter(false);
		rotation.setInterpolator(new AccelerateInterpolator());
		return rotation;
	}

	private class Rotate3dAnimation extends Animation {
		private final boolean mTurnIn;
		private final boolean mTurnUp;
		private Camera mCamera;
		private float mCenterY;
		private float mCenterX;

		Rotate3dAnimation(boolean turnIn, boolean turnUp) {
			mTurnIn = turnIn;
			mTurnUp = turnUp;
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			mCamera = new Camera();
			// These hold the switcher's full height and width, not half of them; the height sets
			// the slide distance and both values serve as the pivot.
			mCenterY = AutoVerticalScrollTextView.this.getHeight();
			mCenterX = AutoVerticalScrollTextView.this.getWidth();

		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			final float centerX = mCenterX;
			final float centerY = mCenterY;
			final Camera camera = mCamera;
			final int derection = mTurnUp ? 1 : -1;
			final Matrix matrix = t.getMatrix();
			camera.save();
			// The incoming view's offset runs from minus the height to 0 as time goes from 0 to 1,
			// and the outgoing view's from 0 to the height, each times the direction; in a 50 px
			// switcher at time 0.5 they sit at -25 and 25.
			if (mTurnIn) {
				camera.translate(0.0f, derection * mCenterY * (interpolatedTime - 1.0f), 0.0f);
			} else {

				camera.translate(0.0f, derection * mCenterY * (interpolatedTime), 0.0f);
			}
			camera.getMatrix(matrix);
			camera.restore();
			// The pre- and post-translation wrap the camera matrix around the point (width,
			// height).
			matrix.preTranslate(-centerX, -centerY);
			matrix.postTranslate(centerX, centerY);
		}
	}

	@Override
	public View makeView() {
		// Each child is 50 dp high and shows at most two lines, ending in an ellipsis.
		TextView textView = new TextView(mContext);
		textView.setTextSize(textSize);
		textView.setMaxLines(2);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setHeight(DensityUtil.dip2px(50));
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setTextColor(textColor);
		return textView;
	}

	public void next() {
		// Checking identity avoids setting the animations again on every tick; the first call is
		// what turns animation on.
		if (getInAnimation() != mInUp) {
			setInAnimation(mInUp);
		}
		if (getOutAnimation() != mOutUp) {
			setOutAnimation(mOutUp);
		}
	}
}
