/*
 * The constructor finds every view of the video player screen and stores it in the activity's
 * fields. The like, share and menu views also get debounced click handlers, and each is kept in a
 * field of this binding so unbind can detach its listener. If source lacks any id, or a view has
 * the wrong type, the constructor throws with a message naming the field or method. unbind nulls
 * the activity's fields, removes the three listeners and can run only once.
 */
package com.elrinix.app.podcast.ui.player;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.player.VPlayer;

/**
 * Connects the video player layout to VPlayerActivity. Ids and view types must match
 * activity_vplayer, and field and handler names must match the activity.
 */
public class VPlayerActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as cleared.
     */
    private VPlayerActivity target;
    /**
     * Kept only so unbind can remove this view's click listener.
     */
    private View viewIvLike;
    private View viewBtShare;
    private View viewBtMenu;

    @UiThread
    public VPlayerActivity_ViewBinding(final VPlayerActivity target, View source) {
        this.target = target;
        // Reused for the three views that need both a lookup and a click handler.
        View view;
        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rlController = Utils.findRequiredViewAsType(source, R.id.rl_vp_controller, "field 'rlController'", RelativeLayout.class);
        target.llStatus = Utils.findRequiredViewAsType(source, R.id.ll_vp_status, "field 'llStatus'", LinearLayout.class);
        // play_pause gets no handler here: the activity sets itself as its click listener.
        target.btPlay = Utils.findRequiredViewAsType(source, R.id.play_pause, "field 'btPlay'", ImageButton.class);
        // The view is found as a plain View first, so the same object can be cast into the
        // activity's field and also given the handler. The message names both, for use in the
        // missing-id error.
        view = Utils.findRequiredView(source, R.id.iv_like, "field 'ivLike' and method 'onLikeClick'");
        viewIvLike = view;
        // castView throws if the view with this id is not an ImageView.
        target.ivLike = Utils.castView(view, R.id.iv_like, "field 'ivLike'", ImageView.class);
        // The handler calls the constructor's target, not this.target. It keeps working until
        // unbind removes the listener itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLikeClick(p0);
            }
        });
        target.ivDownloadMenu = Utils.findRequiredViewAsType(source, R.id.iv_download_menu, "field 'ivDownloadMenu'", ImageView.class);
        target.mSeekProg = Utils.findRequiredViewAsType(source, R.id.skb_progress, "field 'mSeekProg'", SeekBar.class);
        target.tvCurTime = Utils.findRequiredViewAsType(source, R.id.tv_cur_time, "field 'tvCurTime'", TextView.class);
        target.tvLeftTime = Utils.findRequiredViewAsType(source, R.id.tv_left_time, "field 'tvLeftTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_share, "field 'ibShare' and method 'onShare'");
        viewBtShare = view;
        target.ibShare = Utils.castView(view, R.id.bt_share, "field 'ibShare'", ImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShare(p0);
            }
        });
        target.bufferingView = Utils.findRequiredViewAsType(source, R.id.buffering_view, "field 'bufferingView'", ProgressBar.class);
        // The check is against the app's VPlayer class, so the layout must declare that exact view
        // type under this id.
        target.vPlayer = Utils.findRequiredViewAsType(source, R.id.vplayer, "field 'vPlayer'", VPlayer.class);
        // bt_menu gets a click handler but no field.
        view = Utils.findRequiredView(source, R.id.bt_menu, "method 'onMoreMenu'");
        // The activity has no field for the menu button. This reference is the only one that lets
        // unbind detach its handler.
        viewBtMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMoreMenu(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VPlayerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing this first means a second call fails at the check above, before it can reach
        // the listener fields already set to null.
        this.target = null;

        target.rlRoot = null;
        target.tvTitle = null;
        target.rlController = null;
        target.llStatus = null;
        target.btPlay = null;
        target.ivLike = null;
        target.ivDownloadMenu = null;
        target.mSeekProg = null;
        target.tvCurTime = null;
        target.tvLeftTime = null;
        target.ibShare = null;
        target.bufferingView = null;
        target.vPlayer = null;

        // These fields still point at the same views after the activity's fields are nulled, so
        // the listeners can be removed here.
        viewIvLike.setOnClickListener(null);
        viewIvLike = null;
        viewBtShare.setOnClickListener(null);
        viewBtShare = null;
        viewBtMenu.setOnClickListener(null);
        viewBtMenu = null;
    }
}
