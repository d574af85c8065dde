/*
 * Looks up the title bar, home page list, loading spinner and mini player of the home page layout
 * when the binding is built. It keeps them in final fields that the screen fills and shows or
 * hides itself. The only state is one dirty flag under the lock on this: invalidateAll sets it and
 * requests a rebind, and executeBindings clears it. setVariable and onFieldChange return false
 * because the layout declares nothing to bind or observe.
 */
package com.elrinix.app.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.widget.MiniPlayerView;
import com.elrinix.app.podcast.widget.TitleBar;

/**
 * Binding of R.layout.activity_home_page (generated form): ui.newhome.HomePageActivity: title bar,
 * home page list, loading indicator, mini player. The layout has no variables.
 */
public class ActivityHomePageBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Index 0 is absent, so the four views take slots 1 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.rv_home_page, 2);
        sViewsWithIds.put(R.id.pb_home_loading, 3);
        sViewsWithIds.put(R.id.mini_player_view, 4);
    }

    public final TitleBar titleBar;
    public final RecyclerView rvHomePage;
    public final ProgressBar pbHomeLoading;
    public final MiniPlayerView miniPlayerView;

    private long mDirtyFlags = -1;

    public ActivityHomePageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 5 is the largest index plus one; a slot whose view the layout lacks stays null.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.titleBar = (TitleBar) bindings[1];
        this.rvHomePage = (RecyclerView) bindings[2];
        this.pbHomeLoading = (ProgressBar) bindings[3];
        this.miniPlayerView = (MiniPlayerView) bindings[4];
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
        // True from construction until the first executeBindings, and again after each
        // invalidateAll.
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
