/*
 * Keeps no view references, because the id table is null and mapBindings has nothing to index; its
 * array is thrown away, so the binding only tracks whether a rebind is pending. The constructor
 * calls invalidateAll, which sets the single dirty bit and requests a rebind. executeBindings then
 * clears the bit, and hasPendingBindings returns false until the next invalidateAll.
 */
package com.elrinix.app.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of R.layout.activity_following (generated form); no screen uses it.
 * The layout has no variables.
 */
public class ActivityFollowingBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = null;
    }

    private long mDirtyFlags = -1;

    public ActivityFollowingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 1 leaves room for slot 0 only, and the returned array is not kept.
        mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // no binding expressions: the screen sets the views itself
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
