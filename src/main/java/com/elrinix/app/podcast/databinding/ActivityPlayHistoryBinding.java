/*
 * Finds the title bar, the history list, its empty-state text and the loading indicator once, when
 * the binding is built. It keeps them in final fields that the screen fills and toggles. A dirty
 * flag under the lock on this tracks a pending rebind: invalidateAll sets it and calls
 * requestRebind, and executeBindings only clears it. No variable or observed field exists, so
 * setVariable and onFieldChange return false.
 */
package com.elrinix.app.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.widget.TitleBar;

/**
 * Binding of R.layout.activity_play_history (generated form): the title bar, the list of played
 * episodes and the loading indicator. The layout has no variables.
 */
public class ActivityPlayHistoryBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Indexes 1 to 4 line up with the slots that the constructor casts below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.rv_history, 2);
        sViewsWithIds.put(R.id.tv_history_empty, 3);
        sViewsWithIds.put(R.id.pb_history_loading, 4);
    }

    public final TitleBar titleBar;
    public final RecyclerView rvHistory;
    public final TextView tvHistoryEmpty;
    public final ProgressBar pbHistoryLoading;

    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityPlayHistoryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 5 is the largest index plus one; a view the layout lacks leaves null in its slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.titleBar = (TitleBar) bindings[1];
        this.rvHistory = (RecyclerView) bindings[2];
        this.tvHistoryEmpty = (TextView) bindings[3];
        this.pbHistoryLoading = (ProgressBar) bindings[4];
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
        // Clears the flag without touching a view, so hasPendingBindings reports false until the
        // next invalidateAll.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
