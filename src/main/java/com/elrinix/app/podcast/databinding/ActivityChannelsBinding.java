/*
 * Looks up the eight views of the channels layout once, in the constructor, through mapBindings
 * and the id-to-index table, and keeps them in final fields that the screen fills itself. One
 * dirty flag, guarded by the binding's own lock, tells whether a rebind is pending. The
 * constructor and invalidateAll set it and call requestRebind, and executeBindings clears it
 * without touching a view. With no variables or observed fields, setVariable and onFieldChange
 * turn every call down.
 */
package com.elrinix.app.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.widget.MiniPlayerView;
import com.elrinix.app.podcast.widget.TitleBar;

/**
 * Binding of R.layout.activity_channels (generated form): ui.home.ChannelsActivity: title bar,
 * entries to the other screens, channel list, mini player. The layout has no variables.
 */
public class ActivityChannelsBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Indexes run from 1 to 8 and match the bindings array slots that the constructor reads;
        // index 0 is left out of the table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.tv_entry_home_page, 2);
        sViewsWithIds.put(R.id.tv_entry_history, 3);
        sViewsWithIds.put(R.id.tv_entry_favorites, 4);
        sViewsWithIds.put(R.id.tv_entry_settings, 5);
        sViewsWithIds.put(R.id.rv_channels, 6);
        sViewsWithIds.put(R.id.tv_channels_empty, 7);
        sViewsWithIds.put(R.id.mini_player_view, 8);
    }

    public final TitleBar titleBar;
    public final TextView tvEntryHomePage;
    public final TextView tvEntryHistory;
    public final TextView tvEntryFavorites;
    public final TextView tvEntrySettings;
    public final RecyclerView rvChannels;
    public final TextView tvChannelsEmpty;
    public final MiniPlayerView miniPlayerView;

    private long mDirtyFlags = -1;

    public ActivityChannelsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The size 9 is the largest index plus one, so bindings[8] exists; a slot whose view the
        // layout lacks stays null, and a view of another type fails its cast below.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.titleBar = (TitleBar) bindings[1];
        this.tvEntryHomePage = (TextView) bindings[2];
        this.tvEntryHistory = (TextView) bindings[3];
        this.tvEntryFavorites = (TextView) bindings[4];
        this.tvEntrySettings = (TextView) bindings[5];
        this.rvChannels = (RecyclerView) bindings[6];
        this.tvChannelsEmpty = (TextView) bindings[7];
        this.miniPlayerView = (MiniPlayerView) bindings[8];
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since 0x1 is the only bit this binding uses.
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
