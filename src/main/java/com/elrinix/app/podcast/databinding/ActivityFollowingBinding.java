package com.elrinix.app.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pb.app.macmillan.R;

/**
 * Binding of R.layout.activity_following (generated form): a title and a list; no screen uses it.
 * The layout has no variables.
 */
public class ActivityFollowingBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_following_title, 1);
        sViewsWithIds.put(R.id.rv_following, 2);
    }

    public final TextView tvFollowingTitle;
    public final RecyclerView rvFollowing;

    private long mDirtyFlags = -1;

    public ActivityFollowingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.tvFollowingTitle = (TextView) bindings[1];
        this.rvFollowing = (RecyclerView) bindings[2];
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
