/*
 * Finds this layout's views once, at construction, and hands them to the abstract binding. With no
 * variables or observed fields, binding is only dirty-flag bookkeeping. mapBindings walks the root
 * and fills a three-slot array by the indices in sViewsWithIds. The private constructor casts
 * those slots, then invalidateAll schedules a pass through executeBindings, which only clears the
 * flags.
 */
package com.calberia.nntv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calberia.nntv.R;

/**
 * Binds fragment_title_news_list: finds hlv and iRecyclerView under the root.
 */
public class FragmentTitleNewsListBindingImpl extends FragmentTitleNewsListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // slot 0 is the root; the views with ids follow
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.hlv, 1);
        sViewsWithIds.put(R.id.iRecyclerView, 2);
    }

    @NonNull
    private final View mboundView0;

    public FragmentTitleNewsListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the array size: the root at slot 0, hlv at 1 and iRecyclerView at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentTitleNewsListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.calberia.nntv.widget.HorizontalListView) bindings[1]
            , (com.aspsine.irecyclerview.IRecyclerView) bindings[2]
            );
        this.mboundView0 = (View) bindings[0];
        // Drops the tag that mapBindings read from the root; setRootTag then ties the root to this
        // binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only flag, so 0x1 marks everything dirty; requestRebind then schedules
            // executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id is reported as handled, and the value is dropped.
        return true; // the layout declares no variables
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Nonzero from creation, so hasPendingBindings is true until executeBindings zeroes it; the
     * constructor's invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
