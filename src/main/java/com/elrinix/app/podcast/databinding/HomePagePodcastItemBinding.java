/*
 * Holds the four views of the home page podcast item, looked up once in the constructor by
 * mapBindings using the id-to-slot table built in the static block. The layout has no binding
 * variables, so the only state is the dirty flag: invalidateAll sets it, and executeBindings
 * clears it without touching any view. setVariable and onFieldChange report that nothing was
 * handled.
 */
package com.elrinix.app.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pb.app.macmillan.R;

/**
 * Binding of R.layout.home_page_podcast_item (generated form): a podcast (HomePageItem type 1) of
 * the home page. The layout has no variables.
 */
public class HomePagePodcastItemBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each view id maps to the array slot the constructor casts: slots 1 to 4. The size 5
        // passed to mapBindings makes index 4 valid.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_podcast_logo, 1);
        sViewsWithIds.put(R.id.tv_podcast_title, 2);
        sViewsWithIds.put(R.id.tv_new_count, 3);
        sViewsWithIds.put(R.id.bt_follow, 4);
    }

    public final ImageView ivPodcastLogo;
    public final TextView tvPodcastTitle;
    public final TextView tvNewCount;
    public final Button btFollow;

    /**
     * Starts at -1 (every bit set), so the binding counts as pending until executeBindings runs
     * and resets it to 0.
     */
    private long mDirtyFlags = -1;

    public HomePagePodcastItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivPodcastLogo = (ImageView) bindings[1];
        this.tvPodcastTitle = (TextView) bindings[2];
        this.tvNewCount = (TextView) bindings[3];
        this.btFollow = (Button) bindings[4];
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
        // There are no variables, so every id is refused with false.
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
