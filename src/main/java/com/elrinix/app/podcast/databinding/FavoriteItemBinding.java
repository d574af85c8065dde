/*
 * Finds the title, the playing label and the unlike button of one liked-episode row once, at
 * construction, and keeps them in final fields that the screen fills and wires. A dirty flag
 * guarded by the lock on this is the only state. invalidateAll sets it and requests a rebind, and
 * executeBindings clears it.
 */
package com.elrinix.app.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pb.app.macmillan.R;

/**
 * Binding of R.layout.favorite_item (generated form): one liked episode with its unlike button.
 * The layout has no variables.
 */
public class FavoriteItemBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The three views take slots 1 to 3; slot 0 has no id here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_episode_title, 1);
        sViewsWithIds.put(R.id.tv_playing, 2);
        sViewsWithIds.put(R.id.bt_unlike, 3);
    }

    public final TextView tvEpisodeTitle;
    public final TextView tvPlaying;
    public final Button btUnlike;

    private long mDirtyFlags = 0xffffffffffffffffL;

    public FavoriteItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 4 is the largest index plus one; a view the layout lacks leaves its slot null.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.tvEpisodeTitle = (TextView) bindings[1];
        this.tvPlaying = (TextView) bindings[2];
        this.btUnlike = (Button) bindings[3];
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
        // Every id is refused, since the layout declares no variable.
        return false;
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
}
