/*
 * Binds FileBrowserActivity's list, two buttons and path label by id, and routes taps on the
 * cancel and OK buttons to onCancel and onOk. Each lookup fails at once if the view is missing or
 * of the wrong type. unbind nulls the four fields and the target, so a later call throws
 * IllegalStateException; the click listeners stay set on the views.
 */
package com.elrinix.app.podcast.ui.personalcenter;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pb.app.macmillan.R;

public class FileBrowserActivity_ViewBinding implements Unbinder {
  private FileBrowserActivity target;

  @UiThread
  public FileBrowserActivity_ViewBinding(final FileBrowserActivity target, View source) {
    this.target = target;
    target.lvFolders = Utils.findRequiredViewAsType(source, R.id.lv_files_list, "field 'lvFolders'", ListView.class);
    // One View variable is reused because each button is needed both as a field and as the target
    // of a click listener.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onCancel'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not call onCancel twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onOk'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    // Debounced the same way, so a double tap on OK returns the result once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOk(p0);
      }
    });
    target.tvSelectedFolder = Utils.findRequiredViewAsType(source, R.id.tv_selected_folder, "field 'tvSelectedFolder'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileBrowserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvFolders = null;
    target.btnCancel = null;
    target.btnOk = null;
    target.tvSelectedFolder = null;
  }
}
