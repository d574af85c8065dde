/*
 * Binds the notification settings screen to NotificationSettingsActivity. The constructor finds
 * the channel list and the empty hint and stores them in the activity's fields. It then wires the
 * all-off and all-on buttons to the activity's handlers. unbind clears those two fields and works
 * only once.
 */
package com.elrinix.app.podcast.ui.personalcenter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pb.app.macmillan.R;

public class NotificationSettingsActivity_ViewBinding implements Unbinder {
  private NotificationSettingsActivity target;

  @UiThread
  public NotificationSettingsActivity_ViewBinding(final NotificationSettingsActivity target, View source) {
    this.target = target;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type.
    // The quoted string names the field in that error.
    target.rvChannelsList = Utils.findRequiredViewAsType(source, R.id.rv_channel_list, "field 'rvChannelsList'", RecyclerView.class);
    target.tvEmptyHint = Utils.findRequiredViewAsType(source, R.id.tv_empty_hint, "field 'tvEmptyHint'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_all_off, "method 'onAllOff'");
    // The debouncing listener keeps a quick double tap from running onAllOff twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAllOff(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all_on, "method 'onAllOn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAllOn(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationSettingsActivity target = this.target;
    // A cleared target marks the binding as used, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvChannelsList = null;
    target.tvEmptyHint = null;
  }
}
