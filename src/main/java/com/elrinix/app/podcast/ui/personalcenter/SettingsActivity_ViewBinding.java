/*
 * Binds SettingsActivity's fields and handlers to the views of its layout. The constructor looks
 * up each view by id under source, casts it to the field's type and stores it on target. It then
 * attaches a listener that forwards to the matching method of target: debounced click listeners
 * for buttons and menu rows, and plain checked-change listeners for the three toggles. Every
 * lookup is required, so a layout missing any id fails the whole bind with an exception that names
 * the field or method from the description string.
 */
package com.elrinix.app.podcast.ui.personalcenter;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.ui.customized.ListItemMenu;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Runs during ButterKnife.bind in SettingsActivity.onCreate, after the content layout is set, so
   * every id must already be in the inflated view tree.
   */
  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.lmSeekstep, "field 'lmSeekstep' and method 'lmSeekstep'");
    target.lmSeekstep = Utils.castView(view, R.id.lmSeekstep, "field 'lmSeekstep'", ListItemMenu.class);
    // DebouncingOnClickListener drops further clicks until a reset posted to the main thread runs,
    // so a fast double tap starts the chooser only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lmSeekstep(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tb_auto_play_next_episode, "field 'lmAutoPlay' and method 'lmAutoPlay'");
    target.lmAutoPlay = Utils.castView(view, R.id.tb_auto_play_next_episode, "field 'lmAutoPlay'", ToggleButton.class);
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.lmAutoPlay(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lmStorageLocation, "field 'lmStorageLocation' and method 'lmStorageLocation'");
    target.lmStorageLocation = Utils.castView(view, R.id.lmStorageLocation, "field 'lmStorageLocation'", ListItemMenu.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lmStorageLocation(v);
      }
    });
    // Views used only for visibility get no listener, so findRequiredView without a cast is
    // enough.
    target.lineStorage = Utils.findRequiredView(source, R.id.line_storage, "field 'lineStorage'");
    view = Utils.findRequiredView(source, R.id.lm_license_credits, "field 'lmLicense' and method 'licenseAndCredits'");
    target.lmLicense = Utils.castView(view, R.id.lm_license_credits, "field 'lmLicense'", ListItemMenu.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.licenseAndCredits(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lm_private_notice, "field 'lmPrivateNotice' and method 'onPrivateNotice'");
    target.lmPrivateNotice = Utils.castView(view, R.id.lm_private_notice, "field 'lmPrivateNotice'", ListItemMenu.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrivateNotice(v);
      }
    });
    target.noticeDivider = Utils.findRequiredView(source, R.id.notice_divider, "field 'noticeDivider'");
    view = Utils.findRequiredView(source, R.id.toggle_btn_allow_rotation, "field 'allowScreenRotation' and method 'allRotation'");
    target.allowScreenRotation = Utils.castView(view, R.id.toggle_btn_allow_rotation, "field 'allowScreenRotation'", ToggleButton.class);
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.allRotation(buttonView, isChecked);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step, for views that have no
    // handler.
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.btLogout = Utils.findRequiredViewAsType(source, R.id.bt_signup_or_logout, "field 'btLogout'", Button.class);
    view = Utils.findRequiredView(source, R.id.if_delete_played_btn, "field 'tbIfDelPlayedEpisode' and method 'ifDeletePlayedEpisode'");
    target.tbIfDelPlayedEpisode = Utils.castView(view, R.id.if_delete_played_btn, "field 'tbIfDelPlayedEpisode'", ToggleButton.class);
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.ifDeletePlayedEpisode(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.incre_unplayed_count_btn, "field 'addUnplayed' and method 'addUnplayed'");
    target.addUnplayed = Utils.castView(view, R.id.incre_unplayed_count_btn, "field 'addUnplayed'", ImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addUnplayed(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reduce_unplayed_count_btn, "field 'reduceUnplayed' and method 'decUnplayed'");
    target.reduceUnplayed = Utils.castView(view, R.id.reduce_unplayed_count_btn, "field 'reduceUnplayed'", ImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.decUnplayed(v);
      }
    });
    target.tvUnplayedCount = Utils.findRequiredViewAsType(source, R.id.count_unplayed, "field 'tvUnplayedCount'", TextView.class);
    target.llAllowRotation = Utils.findRequiredViewAsType(source, R.id.ll_allow_rotation, "field 'llAllowRotation'", LinearLayout.class);
    target.lineAllowRotation = Utils.findRequiredView(source, R.id.line_allow_rotation, "field 'lineAllowRotation'");
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvVersion'", TextView.class);
    // These two rows only get click handlers. The activity keeps no field for them, so the
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.lmCellularControl, "method 'lmCellularControl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lmCellularControl(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lmNewEpisodesNotification, "method 'onNewNotification'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewNotification(v);
      }
    });
  }

  /**
   * Empty: nothing is cleared, so target keeps its view references and the listeners stay
   * attached.
   */
  @Override
  public void unbind() {
  }
}
