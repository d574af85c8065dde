/*
 * Connects AudioPlayerActivity's fields and click handlers to its layout views. The constructor
 * resolves each id under source, casts it to the declared type and writes it into the activity's
 * fields. Eleven of those views also get a DebouncingOnClickListener that forwards to a handler on
 * the activity, and tv_comment_edit gets a listener with no field. Each clicked view is also kept
 * in a private field here, so unbind can remove its listener after clearing the activity's fields.
 * A second unbind throws.
 */
package com.elrinix.app.podcast.ui.player;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pb.app.macmillan.R;

public class AudioPlayerActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null means the binding is already released.
     */
    private AudioPlayerActivity target;
    /**
     * One reference per clicked view. These are what unbind detaches listeners from, apart from
     * the activity's own fields.
     */
    private View viewBtBackStep;
    private View viewBtForwardStep;
    private View viewBtPlayPause;
    private View viewSleepAlarm;
    private View viewBtPdcinfo;
    private View viewBtSpeed;
    private View viewBtMoreMenu;
    private View viewIvComments;
    private View viewIvLikeMenu;
    private View viewIvDownloadMenu;
    private View viewIvShareMenu;
    private View viewTvCommentEdit;

    @UiThread
    public AudioPlayerActivity_ViewBinding(final AudioPlayerActivity target, View source) {
        this.target = target;
        View view;
        // A required lookup throws, naming the quoted field, when the id is missing or the view
        // has another type, so the layout and the field types have to match.
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_aplayer_root, "field 'llRoot'", ConstraintLayout.class);
        target.vpTop = Utils.findRequiredViewAsType(source, R.id.vp_top, "field 'vpTop'", ViewPager.class);
        target.tvCurTime = Utils.findRequiredViewAsType(source, R.id.tv_cur_time, "field 'tvCurTime'", TextView.class);
        target.tvLeftTime = Utils.findRequiredViewAsType(source, R.id.tv_left_time, "field 'tvLeftTime'", TextView.class);
        // The seek bar field is bound from pb_progress; the view under that id must be a SeekBar
        // for the cast to succeed.
        target.skBar = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'skBar'", SeekBar.class);
        // bt_back_step is typed as a Button for btBack and also forwards its clicks to onSeekBack.
        view = Utils.findRequiredView(source, R.id.bt_back_step, "field 'btBack' and method 'onSeekBack'");
        viewBtBackStep = view;
        target.btBack = Utils.castView(view, R.id.bt_back_step, "field 'btBack'", Button.class);
        // Debouncing drops a second click that arrives before the first one's re-enable has run on
        // the main thread, so rapid taps reach onSeekBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSeekBack(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_forward_step, "field 'btForward' and method 'onSeekForward'");
        viewBtForwardStep = view;
        target.btForward = Utils.castView(view, R.id.bt_forward_step, "field 'btForward'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSeekForward(p0);
            }
        });
        // The play/pause id is cast to ImageView, while the back and forward steps above are
        // Buttons; a layout change must keep these types.
        view = Utils.findRequiredView(source, R.id.bt_play_pause, "field 'btPlayPause' and method 'onPlayPauseClick'");
        viewBtPlayPause = view;
        target.btPlayPause = Utils.castView(view, R.id.bt_play_pause, "field 'btPlayPause'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlayPauseClick(p0);
            }
        });
        target.ivIndi1 = Utils.findRequiredViewAsType(source, R.id.iv_indicator1, "field 'ivIndi1'", ImageView.class);
        target.ivIndi2 = Utils.findRequiredViewAsType(source, R.id.iv_indicator2, "field 'ivIndi2'", ImageView.class);
        // sleep_alarm both fills ivAlarm and opens the sleep timer through onSleepTimer.
        view = Utils.findRequiredView(source, R.id.sleep_alarm, "field 'ivAlarm' and method 'onSleepTimer'");
        viewSleepAlarm = view;
        target.ivAlarm = Utils.castView(view, R.id.sleep_alarm, "field 'ivAlarm'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSleepTimer(p0);
            }
        });
        // The podcast-info and speed controls are Buttons, each forwarding to its own handler.
        view = Utils.findRequiredView(source, R.id.bt_pdcinfo, "field 'btPdcInfo' and method 'onEnterPdc'");
        viewBtPdcinfo = view;
        target.btPdcInfo = Utils.castView(view, R.id.bt_pdcinfo, "field 'btPdcInfo'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEnterPdc(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_speed, "field 'btSpeed' and method 'onSpeed'");
        viewBtSpeed = view;
        target.btSpeed = Utils.castView(view, R.id.bt_speed, "field 'btSpeed'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSpeed(p0);
            }
        });
        // bt_more_menu is an ImageButton, unlike the Button-typed controls just above it.
        view = Utils.findRequiredView(source, R.id.bt_more_menu, "field 'btnMoreBtn' and method 'onMoreAction'");
        viewBtMoreMenu = view;
        target.btnMoreBtn = Utils.castView(view, R.id.bt_more_menu, "field 'btnMoreBtn'", ImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMoreAction(p0);
            }
        });
        // The views from here to mGroup are bound with no click wiring: the buffering ProgressBar,
        // two background images, the left ImageButton, both titles and the comment bar container.
        target.bufView = Utils.findRequiredViewAsType(source, R.id.buffering_view, "field 'bufView'", ProgressBar.class);
        target.ivPlayerBg = Utils.findRequiredViewAsType(source, R.id.iv_aplayer_blur_epi_bg, "field 'ivPlayerBg'", ImageView.class);
        target.ivPlayerPdcBg = Utils.findRequiredViewAsType(source, R.id.iv_aplayer_blur_pdc_bg, "field 'ivPlayerPdcBg'", ImageView.class);
        target.leftBtn = Utils.findRequiredViewAsType(source, R.id.left_btn, "field 'leftBtn'", ImageButton.class);
        target.pdcTitle = Utils.findRequiredViewAsType(source, R.id.pdc_title_tv, "field 'pdcTitle'", TextView.class);
        target.epiTitle = Utils.findRequiredViewAsType(source, R.id.epi_title_tv, "field 'epiTitle'", TextView.class);
        target.mCommentContainer = Utils.findRequiredViewAsType(source, R.id.rl_tool_bar, "field 'mCommentContainer'", ConstraintLayout.class);
        // mGroup is a ConstraintLayout Group, which applies its visibility to the views it
        // references.
        target.mGroup = Utils.findRequiredViewAsType(source, R.id.group, "field 'mGroup'", Group.class);
        // iv_comments and tv_comment_edit lead to two different handlers, onEnterComments and
        // onEnterCommentsWithInput.
        view = Utils.findRequiredView(source, R.id.iv_comments, "field 'ivComment' and method 'onEnterComments'");
        viewIvComments = view;
        target.ivComment = Utils.castView(view, R.id.iv_comments, "field 'ivComment'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEnterComments(p0);
            }
        });
        target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
        // The like, download and share icons are ImageViews, each with its own field, stored view
        // and handler.
        view = Utils.findRequiredView(source, R.id.iv_like_menu, "field 'ivLikeMenu' and method 'onLikeMenu'");
        viewIvLikeMenu = view;
        target.ivLikeMenu = Utils.castView(view, R.id.iv_like_menu, "field 'ivLikeMenu'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLikeMenu(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_download_menu, "field 'ivDownloadMenu' and method 'onDownloadMenu'");
        viewIvDownloadMenu = view;
        target.ivDownloadMenu = Utils.castView(view, R.id.iv_download_menu, "field 'ivDownloadMenu'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDownloadMenu(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share_menu, "field 'ivShareMenu' and method 'onShareMenu'");
        viewIvShareMenu = view;
        target.ivShareMenu = Utils.castView(view, R.id.iv_share_menu, "field 'ivShareMenu'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareMenu(p0);
            }
        });
        // routeButton is an androidx MediaRouteButton and gets no listener here.
        target.routeButton = Utils.findRequiredViewAsType(source, R.id.bt_media_router, "field 'routeButton'", MediaRouteButton.class);
        // tv_comment_edit has no field on the activity; only its view is kept, in
        // viewTvCommentEdit, so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.tv_comment_edit, "method 'onEnterCommentsWithInput'");
        viewTvCommentEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEnterCommentsWithInput(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AudioPlayerActivity target = this.target;
        // target is read and nulled first, so a second call throws before any field or view is
        // touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field the constructor set on the activity is nulled, so the activity no longer
        // holds these views after unbind.
        target.llRoot = null;
        target.vpTop = null;
        target.tvCurTime = null;
        target.tvLeftTime = null;
        target.skBar = null;
        target.btBack = null;
        target.btForward = null;
        target.btPlayPause = null;
        target.ivIndi1 = null;
        target.ivIndi2 = null;
        target.ivAlarm = null;
        target.btPdcInfo = null;
        target.btSpeed = null;
        target.btnMoreBtn = null;
        target.bufView = null;
        target.ivPlayerBg = null;
        target.ivPlayerPdcBg = null;
        target.leftBtn = null;
        target.pdcTitle = null;
        target.epiTitle = null;
        target.mCommentContainer = null;
        target.mGroup = null;
        target.ivComment = null;
        target.tvCommentCount = null;
        target.ivLikeMenu = null;
        target.ivDownloadMenu = null;
        target.ivShareMenu = null;
        target.routeButton = null;

        // Listeners go through the views stored here, which are still reachable after the
        // activity's fields are cleared; afterwards these views no longer call into the activity.
        viewBtBackStep.setOnClickListener(null);
        viewBtBackStep = null;
        viewBtForwardStep.setOnClickListener(null);
        viewBtForwardStep = null;
        viewBtPlayPause.setOnClickListener(null);
        viewBtPlayPause = null;
        viewSleepAlarm.setOnClickListener(null);
        viewSleepAlarm = null;
        viewBtPdcinfo.setOnClickListener(null);
        viewBtPdcinfo = null;
        viewBtSpeed.setOnClickListener(null);
        viewBtSpeed = null;
        viewBtMoreMenu.setOnClickListener(null);
        viewBtMoreMenu = null;
        viewIvComments.setOnClickListener(null);
        viewIvComments = null;
        viewIvLikeMenu.setOnClickListener(null);
        viewIvLikeMenu = null;
        viewIvDownloadMenu.setOnClickListener(null);
        viewIvDownloadMenu = null;
        viewIvShareMenu.setOnClickListener(null);
        viewIvShareMenu = null;
        viewTvCommentEdit.setOnClickListener(null);
        viewTvCommentEdit = null;
    }
}
