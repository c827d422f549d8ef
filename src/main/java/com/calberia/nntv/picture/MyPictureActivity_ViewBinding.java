/*
 * Binds a MyPictureActivity's title text, tab RadioGroup and ViewPager fields from the given root
 * view. It sends clicks on title_back to the activity's setClick through a debouncing listener.
 * unbind clears those fields and the listener and may run only once; a second call throws.
 */
package com.calberia.nntv.picture;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calberia.nntv.R;

public class MyPictureActivity_ViewBinding implements Unbinder {
    private MyPictureActivity target;

    private View view2131297108;

    public MyPictureActivity_ViewBinding(MyPictureActivity target) {
        // Searches the decor view, so it works only after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public MyPictureActivity_ViewBinding(final MyPictureActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTvTitle'", TextView.class);
        target.mRgTitle = Utils.findRequiredViewAsType(source, R.id.rg_title, "field 'mRgTitle'", RadioGroup.class);
        target.mVpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mVpContent'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.title_back, "method 'setClick'");
        // Kept so unbind can remove the click listener from the same view.
        view2131297108 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MyPictureActivity target = this.target;
        // Rejects a second unbind, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mRgTitle = null;
        target.mVpContent = null;

        view2131297108.setOnClickListener(null);
        view2131297108 = null;
    }
}
