/*
 * Routes touches on a TextView's spannable text to TextClickSpans objects. On a press, the touch
 * point is mapped to a character offset, and the span there is marked pressed and selected. The
 * following release fires its click. Every event is then handed to Touch.onTouchEvent, whose
 * result is returned, so scrolling keeps working and LinkMovementMethod's own span handling is
 * bypassed.
 */
package com.calberia.nntv.activity.tick.util;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.view.MotionEvent;
import android.widget.TextView;

public class TextMovementMethods extends LinkMovementMethod {
    private TextClickSpans mTextClickSpan;
    /**
     * Set to true on DOWN when a span is hit and to false when none is; other actions leave it
     * unchanged.
     */
    private boolean isSpanClick;
    
	public boolean isSpanClick() {
		return isSpanClick;
	}

	public void setSpanClick(boolean isSpanClick) {
		this.isSpanClick = isSpanClick;
	}

	@Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // The span under the finger is captured on DOWN and kept until a later non-MOVE action
            // clears it, firing its click unless the gesture was cancelled.
            mTextClickSpan = getTextSpan(widget, buffer, event);
            if  (mTextClickSpan != null) {
            	setSpanClick(true);
                mTextClickSpan.setPressed(true);
                Selection.setSelection(buffer,
                        buffer.getSpanStart(mTextClickSpan),
                        buffer.getSpanEnd(mTextClickSpan));
            }else{

            	setSpanClick(false);
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
        } else if (action == MotionEvent.ACTION_UP) {
            if (mTextClickSpan != null) {
                mTextClickSpan.onClick(widget);
                mTextClickSpan.setPressed(false);
                mTextClickSpan = null;
            }
            // The selection is removed on every UP, even when no span was pressed.
            Selection.removeSelection(buffer);
        } else{
            if(mTextClickSpan != null){
                if (action != MotionEvent.ACTION_CANCEL) {
                    mTextClickSpan.onClick(widget);
                }
                mTextClickSpan.setPressed(false);
                mTextClickSpan = null;
            }
            Selection.removeSelection(buffer);
        }
        return Touch.onTouchEvent(widget, buffer, event);
    }

    private TextClickSpans getTextSpan(TextView widget, Spannable buffer, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Converts view coordinates to layout coordinates: a touch at x 120 with left padding 20
        // and scrollX 0 gives 100.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        // A zero-length range returns the spans touching that offset; when several overlap, the
        // first in the array is used.
        TextClickSpans[] spans = buffer.getSpans(off, off,TextClickSpans.class);

        if (spans.length > 0) {
            return spans[0];
        } else
            return null;
    }
}
