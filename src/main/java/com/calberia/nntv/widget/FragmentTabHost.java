package com.calberia.nntv.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentManager;

/**
 * The bottom tab bar of MainActivity: the AndroidX FragmentTabHost with a setup that also names
 * the id this host keeps for saving its state.
 */
public class FragmentTabHost extends androidx.fragment.app.FragmentTabHost {

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Same as setup(context, manager, containerId); tabHostId becomes this view's id when the
     * layout gave it none.
     */
    public void setup(Context context, FragmentManager manager, int containerId, int tabHostId) {
        if (getId() == NO_ID) {
            setId(tabHostId);
        }
        setup(context, manager, containerId);
    }
}
