/*
 * Concrete binding for activity_tick that finds its views once, at construction, through an
 * id-to-index table, then tracks one dirty flag. The layout has no variables or observed fields
 * here, so setVariable, onFieldChange and executeBindings change no view; a rebind only clears the
 * flag.
 */
package com.calberia.nntv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calberia.nntv.R;
import com.calberia.nntv.widget.VerticalViewPager;

public class ActivityTickBindingImpl extends ActivityTickBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Index 0 of the bindings array is the root, vvp is 1 and img_back is 2, which is why
        // mapBindings is asked for 3 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vvp, 1);
        sViewsWithIds.put(R.id.img_back, 2);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;

    public ActivityTickBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityTickBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[2] and bindings[1] follow the table above: the image first, then the pager,
        // matching the parent constructor's order.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (VerticalViewPager) bindings[1]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag bit used; the lock pairs this write with the read in
                // hasPendingBindings and the reset in executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
