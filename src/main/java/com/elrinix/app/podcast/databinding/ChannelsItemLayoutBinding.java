/*
 * Finds the logo image and the title text of one podcast row once, when the row binding is built,
 * and keeps them in final fields that the screens fill. The dirty flag is guarded by the lock on
 * this. invalidateAll sets it, and executeBindings clears it without touching a view.
 */
package com.elrinix.app.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pb.app.macmillan.R;

/**
 * Binding of R.layout.channels_item_layout (generated form): a podcast row of ChannelsActivity and
 * CategoryActivity. The layout has no variables.
 */
public class ChannelsItemLayoutBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The logo takes slot 1 and the title takes slot 2 of the bindings array.
        sViewsWithIds.put(R.id.iv_channel_logo, 1);
        sViewsWithIds.put(R.id.tv_channel_title, 2);
    }

    public final ImageView ivChannelLogo;
    public final TextView tvChannelTitle;

    /**
     * All bits are set until the constructor body calls invalidateAll, which narrows the flag to
     * 0x1.
     */
    private long mDirtyFlags = -1;

    public ChannelsItemLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 3 is the largest index plus one; a view the layout lacks leaves its slot null.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.ivChannelLogo = (ImageView) bindings[1];
        this.tvChannelTitle = (TextView) bindings[2];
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
