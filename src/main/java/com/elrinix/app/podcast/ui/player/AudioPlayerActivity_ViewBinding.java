package com.elrinix.app.podcast.ui.player;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pb.app.macmillan.R;

/**
 * Connects the full player layout to AudioPlayerActivity. Ids and view types must match the
 * layout, and field and handler names must match the activity.
 */
public class AudioPlayerActivity_ViewBinding implements Unbinder {
    @UiThread
    public AudioPlayerActivity_ViewBinding(final AudioPlayerActivity target, View source) {
        View view;
        target.llRoot = Utils.b(source, R.id.ll_aplayer_root, "field 'llRoot'", ConstraintLayout.class);
        target.vpTop = Utils.b(source, R.id.vp_top, "field 'vpTop'", ViewPager.class);
        target.tvCurTime = Utils.b(source, R.id.tv_cur_time, "field 'tvCurTime'", TextView.class);
        target.tvLeftTime = Utils.b(source, R.id.tv_left_time, "field 'tvLeftTime'", TextView.class);
        // The seek bar lives under pb_progress here, while the lock screen uses sb_progress.
        target.skBar = Utils.b(source, R.id.pb_progress, "field 'skBar'", SeekBar.class);
        // A view that also has a handler is looked up with findRequiredView first. That same view
        // is then stored in the field and given its listener.
        view = Utils.findRequiredView(source, R.id.bt_back_step, "field 'btBack' and method 'onSeekBack'");
        target.btBack = Utils.a(view, R.id.bt_back_step, "field 'btBack'", Button.class);
        // Every click listener here is debouncing, so a second tap that comes before the first is
        // handled is ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSeekBack(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_forward_step, "field 'btForward' and method 'onSeekForward'");
        target.btForward = Utils.a(view, R.id.bt_forward_step, "field 'btForward'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSeekForward(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_play_pause, "field 'btPlayPause' and method 'onPlayPauseClick'");
        target.btPlayPause = Utils.a(view, R.id.bt_play_pause, "field 'btPlayPause'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlayPauseClick(p0);
            }
        });
        target.ivIndi1 = Utils.b(source, R.id.iv_indicator1, "field 'ivIndi1'", ImageView.class);
        target.ivIndi2 = Utils.b(source, R.id.iv_indicator2, "field 'ivIndi2'", ImageView.class);
        // Field names do not always follow the ids: sleep_alarm binds ivAlarm, bt_pdcinfo binds
        // btPdcInfo and bt_more_menu binds btnMoreBtn. Rename the layout and the activity
        // together.
        view = Utils.findRequiredView(source, R.id.sleep_alarm, "field 'ivAlarm' and method 'onSleepTimer'");
        target.ivAlarm = Utils.a(view, R.id.sleep_alarm, "field 'ivAlarm'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSleepTimer(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_pdcinfo, "field 'btPdcInfo' and method 'onEnterPdc'");
        target.btPdcInfo = Utils.a(view, R.id.bt_pdcinfo, "field 'btPdcInfo'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEnterPdc(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_speed, "field 'btSpeed' and method 'onSpeed'");
        target.btSpeed = Utils.a(view, R.id.bt_speed, "field 'btSpeed'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSpeed(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_more_menu, "field 'btnMoreBtn' and method 'onMoreAction'");
        target.btnMoreBtn = Utils.a(view, R.id.bt_more_menu, "field 'btnMoreBtn'", ImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMoreAction(p0);
            }
        });
        // The views from here down to mGroup are fields only, with no handlers.
        target.bufView = Utils.b(source, R.id.buffering_view, "field 'bufView'", ProgressBar.class);
        target.ivPlayerBg = Utils.b(source, R.id.iv_aplayer_blur_epi_bg, "field 'ivPlayerBg'", ImageView.class);
        target.ivPlayerPdcBg = Utils.b(source, R.id.iv_aplayer_blur_pdc_bg, "field 'ivPlayerPdcBg'", ImageView.class);
        target.leftBtn = Utils.b(source, R.id.left_btn, "field 'leftBtn'", ImageButton.class);
        target.pdcTitle = Utils.b(source, R.id.pdc_title_tv, "field 'pdcTitle'", TextView.class);
        target.epiTitle = Utils.b(source, R.id.epi_title_tv, "field 'epiTitle'", TextView.class);
        // rl_tool_bar is bound as a ConstraintLayout under the name mCommentContainer.
        target.mCommentContainer = Utils.b(source, R.id.rl_tool_bar, "field 'mCommentContainer'", ConstraintLayout.class);
        // mGroup is a ConstraintLayout Group, not a ViewGroup holding the views.
        target.mGroup = Utils.b(source, R.id.group, "field 'mGroup'", Group.class);
        view = Utils.findRequiredView(source, R.id.iv_comments, "field 'ivComment' and method 'onEnterComments'");
        target.ivComment = Utils.a(view, R.id.iv_comments, "field 'ivComment'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEnterComments(p0);
            }
        });
        target.tvCommentCount = Utils.b(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_like_menu, "field 'ivLikeMenu' and method 'onLikeMenu'");
        target.ivLikeMenu = Utils.a(view, R.id.iv_like_menu, "field 'ivLikeMenu'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLikeMenu(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_download_menu, "field 'ivDownloadMenu' and method 'onDownloadMenu'");
        target.ivDownloadMenu = Utils.a(view, R.id.iv_download_menu, "field 'ivDownloadMenu'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDownloadMenu(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share_menu, "field 'ivShareMenu' and method 'onShareMenu'");
        target.ivShareMenu = Utils.a(view, R.id.iv_share_menu, "field 'ivShareMenu'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareMenu(p0);
            }
        });
        // routeButton is the androidx mediarouter MediaRouteButton and gets no click handler here.
        target.routeButton = Utils.b(source, R.id.bt_media_router, "field 'routeButton'", MediaRouteButton.class);
        // tv_comment_edit gets a click handler but no field, so the activity holds no reference to
        // that view.
        view = Utils.findRequiredView(source, R.id.tv_comment_edit, "method 'onEnterCommentsWithInput'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEnterCommentsWithInput(p0);
            }
        });
    }
}
