/*
 * Finds the email and password fields, the login button and the forgot-password link of the login
 * layout once, at construction, and exposes them as final fields. The screen reads the fields and
 * attaches listeners itself. The only state is the dirty flag, set by invalidateAll and cleared by
 * executeBindings under the lock on this.
 */
package com.elrinix.app.podcast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pb.app.macmillan.R;

/**
 * Binding of R.layout.activity_login (generated form). The layout has no variables.
 */
public class ActivityLoginBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each id gets an index from 1 to 4 that names its slot in the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_email, 1);
        sViewsWithIds.put(R.id.et_password, 2);
        sViewsWithIds.put(R.id.btn_login, 3);
        sViewsWithIds.put(R.id.tv_forget_pwd, 4);
    }

    public final EditText etEmail;
    public final EditText etPassword;
    public final Button btnLogin;
    public final TextView tvForgetPwd;

    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityLoginBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 5 is the largest index plus one; an id the layout lacks leaves its slot null.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.etEmail = (EditText) bindings[1];
        this.etPassword = (EditText) bindings[2];
        this.btnLogin = (Button) bindings[3];
        this.tvForgetPwd = (TextView) bindings[4];
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x1 whatever the flag held before, so calling this twice has the same effect
            // as calling it once.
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
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
