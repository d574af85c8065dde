/*
 * Attaches the download and streaming ToggleButtons of CellularControlSettingsActivity by id,
 * requiring both to exist with that type, and nulls them again on unbind. The binding holds the
 * activity as target until unbind; a second unbind finds target null and throws
 * IllegalStateException.
 */
package com.elrinix.app.podcast.ui.personalcenter;

import android.view.View;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pb.app.macmillan.R;

public class CellularControlSettingsActivity_ViewBinding implements Unbinder {
  private CellularControlSettingsActivity target;

  @UiThread
  public CellularControlSettingsActivity_ViewBinding(CellularControlSettingsActivity target, View source) {
    this.target = target;
    target.tbCellDownload = Utils.findRequiredViewAsType(source, R.id.toggle_cellular_download, "field 'tbCellDownload'", ToggleButton.class);
    target.tbCellStream = Utils.findRequiredViewAsType(source, R.id.toggle_cellular_stream, "field 'tbCellStream'", ToggleButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CellularControlSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbCellDownload = null;
    target.tbCellStream = null;
  }
}
