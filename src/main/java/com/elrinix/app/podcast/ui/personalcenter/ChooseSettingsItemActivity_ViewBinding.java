/*
 * Binds ChooseSettingsItemActivity's ListView field to R.id.lv_menu_items, throwing if the view is
 * absent or not a ListView, and clears the field on unbind. After the first unbind target is null,
 * so a second call throws IllegalStateException.
 */
package com.elrinix.app.podcast.ui.personalcenter;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pb.app.macmillan.R;

public class ChooseSettingsItemActivity_ViewBinding implements Unbinder {
  private ChooseSettingsItemActivity target;

  @UiThread
  public ChooseSettingsItemActivity_ViewBinding(ChooseSettingsItemActivity target, View source) {
    this.target = target;
    target.lvMenuItems = Utils.findRequiredViewAsType(source, R.id.lv_menu_items, "field 'lvMenuItems'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseSettingsItemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvMenuItems = null;
  }
}
