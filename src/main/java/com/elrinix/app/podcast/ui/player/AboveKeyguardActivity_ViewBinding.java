/*
 * Connects AboveKeyguardActivity's annotated fields and click handlers to the views in its layout.
 * The constructor looks up each id under source, casts it to the field's type and writes it
 * straight into the activity's fields. For the play/pause and both step buttons, it also installs
 * a listener that calls the matching handler on the activity. unbind reverses this, nulling every
 * field it set and removing the three listeners; it may run only once.
 */
package com.elrinix.app.podcast.ui.player;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.ui.customized.DraggableLayout;
import com.romainpiel.shimmer.ShimmerTextView;

public class AboveKeyguardActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a null target marks the binding as already released.
     */
    private AboveKeyguardActivity target;
    /**
     * The three clicked views are kept here so unbind can detach listeners from the exact views
     * they were set on.
     */
    private View viewBtPlayPause;
    private View viewBtForwardStep;
    private View viewBtBackStep;

    @UiThread
    public AboveKeyguardActivity_ViewBinding(final AboveKeyguardActivity target, View source) {
        this.target = target;
        View view;
        // A required lookup throws when the id is missing under source or the view has another
        // type; the quoted text names the field in that error.
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_epi_title, "field 'tvTitle'", TextView.class);
        target.skBar = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'skBar'", SeekBar.class);
        // bt_play_pause is looked up once and serves both the ivPlayPause field and the
        // onPlayPauseClick handler.
        view = Utils.findRequiredView(source, R.id.bt_play_pause, "field 'ivPlayPause' and method 'onPlayPauseClick'");
        viewBtPlayPause = view;
        target.ivPlayPause = Utils.castView(view, R.id.bt_play_pause, "field 'ivPlayPause'", ImageView.class);
        // DebouncingOnClickListener drops clicks that arrive before the previous click's re-enable
        // has run on the main thread, so a fast double tap sends one toggle.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlayPauseClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_forward_step, "field 'btStepForward' and method 'onSeekForward'");
        viewBtForwardStep = view;
        target.btStepForward = Utils.castView(view, R.id.bt_forward_step, "field 'btStepForward'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSeekForward(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_back_step, "field 'btStepBack' and method 'onSeekBack'");
        viewBtBackStep = view;
        target.btStepBack = Utils.castView(view, R.id.bt_back_step, "field 'btStepBack'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSeekBack(p0);
            }
        });
        target.tvCurTime = Utils.findRequiredViewAsType(source, R.id.tv_cur_time, "field 'tvCurTime'", TextView.class);
        target.tvLeftTime = Utils.findRequiredViewAsType(source, R.id.tv_left_time, "field 'tvLeftTime'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        target.rootDraggableView = Utils.findRequiredViewAsType(source, R.id.rootDraggableView, "field 'rootDraggableView'", DraggableLayout.class);
        target.tvSlideToUnlock = Utils.findRequiredViewAsType(source, R.id.tvSlideToUnlock, "field 'tvSlideToUnlock'", ShimmerTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AboveKeyguardActivity target = this.target;
        // target is read and nulled first, so a second call throws before any view is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLogo = null;
        target.tvTitle = null;
        target.skBar = null;
        target.ivPlayPause = null;
        target.btStepForward = null;
        target.btStepBack = null;
        target.tvCurTime = null;
        target.tvLeftTime = null;
        target.tvTime = null;
        target.tvDate = null;
        target.rootDraggableView = null;
        target.tvSlideToUnlock = null;

        // The listeners are removed through the views kept here, because the activity's own fields
        // were nulled above.
        viewBtPlayPause.setOnClickListener(null);
        viewBtPlayPause = null;
        viewBtForwardStep.setOnClickListener(null);
        viewBtForwardStep = null;
        viewBtBackStep.setOnClickListener(null);
        viewBtBackStep = null;
    }
}
