package com.calberia.nntv.activity.tick.util;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable piece of text (a name in a comment) that TextMovementMethods marks pressed while
 * the finger is on it; pressed text gets a light grey background.
 */
public abstract class TextClickSpans extends ClickableSpan {
    private boolean pressed;

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.bgColor = pressed ? Color.parseColor("#DDDDDD") : Color.TRANSPARENT;
        ds.setUnderlineText(false);
    }
}
