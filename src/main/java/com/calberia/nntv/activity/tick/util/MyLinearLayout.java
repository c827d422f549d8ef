package com.calberia.nntv.activity.tick.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager whose scrolling can be switched off: aBoolean false locks the
 * list (while the comment sheet is open).
 */
public class MyLinearLayout extends LinearLayoutManager {
    private boolean aBoolean = true;

    public MyLinearLayout(Context context) {
        super(context);
    }

    public boolean getABoolean() {
        return aBoolean;
    }

    public void setABoolean(boolean aBoolean) {
        this.aBoolean = aBoolean;
    }

    @Override
    public boolean canScrollVertically() {
        return aBoolean && super.canScrollVertically();
    }
}
