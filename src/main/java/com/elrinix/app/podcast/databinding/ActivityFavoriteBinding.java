/*
 * Finds the title bar, the liked-episode list and its empty-state text once, when the binding is
 * built, and exposes them as final fields for the screen to fill. The dirty flag is the only
 * state, and the lock on this guards it. The constructor sets it through invalidateAll, and
 * executeBindings clears it.
 */
package com.elrinix.app.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.widget.TitleBar;

/**
 * Binding of R.layout.activity_favorite (generated form): the title bar and the list of liked
 * episodes. The layout has no variables.
 */
public class ActivityFavoriteBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ids map to indexes 1 to 3, the slots the constructor reads from the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.rv_favorite, 2);
        sViewsWithIds.put(R.id.tv_favorite_empty, 3);
    }

    public final TitleBar titleBar;
    public final RecyclerView rvFavorite;
    public final TextView tvFavoriteEmpty;

    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityFavoriteBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 4 is the largest index plus one; a view the layout lacks leaves its slot null.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.titleBar = (TitleBar) bindings[1];
        this.rvFavorite = (RecyclerView) bindings[2];
        this.tvFavoriteEmpty = (TextView) bindings[3];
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
        // Returns false because the constructor registered zero observed fields, so no field
        // change can need a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
