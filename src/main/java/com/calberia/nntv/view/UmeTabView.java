package com.calberia.nntv.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** One tab of UmeTabPageIndicator: a centred label. */
public class UmeTabView extends TextView {

    public UmeTabView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }
}
