/*
 * Holds the library-row container of the license layout and one variable, viewModel, which is kept
 * only so it can be read back; executeBindings clears the flags without reading it. The dirty
 * flags use two bits: 0x1 marks a new viewModel and 0x2 marks a full invalidation. Both lead to
 * requestRebind, and executeBindings clears both together. setVariable routes id 1 to setViewModel
 * and refuses every other id.
 */
package com.elrinix.app.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.ui.license.LicenseListView;

/**
 * Binding of R.layout.activity_license (generated form): the variable viewModel, which no
 * expression of the layout reads, and the container of the library rows.
 */
public class ActivityLicenseBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    /** Variable id of viewModel for setVariable (the BR.viewModel of a generated BR class). */
    private static final int VARIABLE_VIEW_MODEL = 1;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.library_container, 1);
    }

    public final LinearLayout libraryContainer;

    /**
     * Null until setViewModel or setVariable stores a value; a null argument is stored as it is.
     */
    private LicenseListView mViewModel;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityLicenseBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.libraryContainer = (LinearLayout) bindings[1];
        invalidateAll();
    }

    public void setViewModel(LicenseListView viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // ORs so that a pending full invalidation is kept: after construction the flags are
            // 0x2, and a later setViewModel makes them 0x3 until executeBindings runs.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public LicenseListView getViewModel() {
        return mViewModel;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        if (VARIABLE_VIEW_MODEL == variableId) {
            // A value of another type fails this cast, and the model is left as it was.
            setViewModel((LicenseListView) variable);
            return true;
        }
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
