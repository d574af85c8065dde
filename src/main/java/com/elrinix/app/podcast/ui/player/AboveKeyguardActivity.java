/*
 * Shows a player over the lock screen with a clock, the current episode's artwork and title, a 0
 * to 100 seek bar, play/pause and skip buttons, and a draggable layout that closes the screen. The
 * episode comes from the "episode" extra of the starting or new intent and is drawn by
 * bindEpisode; a later PlayerInfo with a different episode id replaces it through
 * EpisodeRepository. While resumed, the activity takes buffer, progress, buffering-state and
 * player-info events from the default EventBus and minute ticks for the clock, and asks
 * AudioPlayerService to send its state; onPause drops all of these again. Taps and seek-bar
 * releases go back as static AudioPlayerService calls. The screen closes on the layout's dismiss,
 * on a null episode in bindEpisode, or on a PlayerInfo without an episode.
 */
package com.elrinix.app.podcast.ui.player;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.data.EpisodeRepository;
import com.elrinix.app.podcast.event.PlayStateEvent;
import com.elrinix.app.podcast.event.PlaybackEvent;
import com.elrinix.app.podcast.event.PlayerBufferEvent;
import com.elrinix.app.podcast.event.PlayerInfo;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.player.AudioPlayerService;
import com.elrinix.app.podcast.ui.customized.DraggableLayout;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.ImageLoader;
import com.elrinix.app.podcast.utils.PreferenceUtils;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.text.SimpleDateFormat;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AboveKeyguardActivity extends Activity implements DraggableLayout.OnDismissListener {

    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.rootDraggableView)
    DraggableLayout rootDraggableView;
    @BindView(R.id.tvSlideToUnlock)
    ShimmerTextView tvSlideToUnlock;
    private Shimmer shimmerAnimator;

    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_epi_title)
    TextView tvTitle;
    @BindView(R.id.sb_progress)
    SeekBar skBar;
    @BindView(R.id.bt_play_pause)
    ImageView ivPlayPause;
    @BindView(R.id.bt_forward_step)
    Button btStepForward;
    @BindView(R.id.bt_back_step)
    Button btStepBack;
    @BindView(R.id.tv_cur_time)
    TextView tvCurTime;
    @BindView(R.id.tv_left_time)
    TextView tvLeftTime;

    /**
     * Id of the episode last taken from a PlayerInfo; a PlayerInfo carrying the same id skips the
     * repository lookup and the rebind.
     */
    private String episodeId = "";
    /**
     * Episode currently drawn, taken from the intent extra or from EpisodeRepository.
     */
    private Episode currentEpisode;
    /**
     * True from onStartTrackingTouch until onStopTrackingTouch; while it is set, PlaybackEvent
     * leaves the bar and both time labels alone, so playback updates do not pull the thumb away
     * from the finger.
     */
    private boolean seekTracking;
    /**
     * Set from PlayStateEvent. While true, releasing the seek bar sends no seek.
     */
    private boolean seekLocked = false;

    /*
        填充到界面
     */
    private void bindEpisode(Episode currentEpisode) {
        // getSerializableExtra gives null when the "episode" extra is absent, so such an intent
        // closes the screen instead of drawing an empty player.
        if (currentEpisode == null) {
            finish();
            return;
        }

        // Caps the artwork at the screen width; with adjustViewBounds the height follows the
        // image's aspect ratio.
        ivLogo.setMaxWidth(AppUtils.getScreenWidth(AboveKeyguardActivity.this));
        ivLogo.setAdjustViewBounds(true);

        ImageLoader.load(this, currentEpisode.getLogo(), ivLogo);
        tvTitle.setText(currentEpisode.getTitle());

        // bindEpisode also runs from onNewIntent and on episode changes, so the clock, seek
        // listener and skip labels are set again on each call; the new listener replaces the old
        // one.
        updateClock();
        setupSeekBar();
        updateSkipLabels();
    }

    private void setupSeekBar() {
        // The bar works in percent, so its 0 to 100 progress goes straight to sendSeek on
        // release.
        skBar.setMax(100);
        skBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Logger.d("======onStartTrackingTouch====" + seekBar.getProgress());
                seekTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Logger.d("======onStopTrackingTouch====" + seekBar.getProgress());
                // A release during buffering sends no seek, and the thumb stays where it was
                // dropped until the next PlaybackEvent moves it.
                if (!seekLocked) {
                    AudioPlayerService.sendSeek(seekBar.getProgress());
                }
                // Cleared after any seek is sent, so PlaybackEvent updates the bar and labels
                // again.
                seekTracking = false;
            }
        });
    }

    private void updateSkipLabels() {
        if (btStepBack != null && btStepForward != null) {
            // The stored skip value is divided by 1000 in integer math and shown on both buttons:
            // 15000 shows as 15, and anything under 1000 shows as 0.
            int value = PreferenceUtils.getSkbValue(this) / 1000;
            btStepBack.setText(value + "");
            btStepForward.setText(value + "");
        }
    }

    @Override
    public void onDismiss() {
        finish();
    }

    /**
     * No super call, so Back does nothing; the screen closes only through onDismiss or one of the
     * finish calls here.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("====start activity= onCreate===");
        // requestWindowFeature must come before setContentView. The window flags let this window
        // show above the lock screen and turn the screen on.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
                .addFlags(
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        setContentView(R.layout.activity_above_keyguard);
        ButterKnife.bind(this);
        // The sizes are stored before init receives them, along with 0.6 times the width.
        screenWidth = AppUtils.getScreenWidth(this);
        screenHeight = AppUtils.getScreenHeight(this);
        rootDraggableView.init(this, screenWidth, screenHeight, 0.6f * screenWidth);

        this.currentEpisode = (Episode) getIntent().getSerializableExtra("episode");
        bindEpisode(currentEpisode);

        // onResume starts this animator on tvSlideToUnlock and onPause cancels it, so it has to
        // exist before the first onResume.
        shimmerAnimator = new Shimmer();
        shimmerAnimator.setDuration(2000L);
        shimmerAnimator.setStartDelay(3000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayerBufferEvent event) {
        Logger.d("==PlayerBufferEvent==" + event.getBufferedProgress());
        // Buffered progress goes to the secondary track of the same bar, read against its max of
        // 100.
        if (skBar != null) {
            skBar.setSecondaryProgress(event.getBufferedProgress());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlaybackEvent event) {
        Logger.d("==PlayerProgressEvent==" + event.getProgress());
        if (!seekTracking) {
            if (skBar != null) {
                // When position has reached or passed duration, for example duration 60000 and
                // position 60000, the bar shows 0 instead of the event's progress.
                if (event.getDuration() > event.getPosition()) {
                    skBar.setProgress(event.getProgress());
                } else {
                    skBar.setProgress(0);
                }

                // A seekable value of zero or less disables the bar, so no seek can start.
                if (event.getSeekable() <= 0) {
                    skBar.setEnabled(false);
                } else {
                    skBar.setEnabled(true);
                }
            }

            if (tvCurTime != null) {
                tvCurTime.setText(AppUtils.formatDuration(event.getPosition()));
            }

            if (tvLeftTime != null) {
                // The remaining time hides only when position exceeds duration; at equal values,
                // such as 60000 and 60000, it shows formatDuration(0).
                if (event.getDuration() < event.getPosition()) {
                    tvLeftTime.setVisibility(View.INVISIBLE);
                } else {
                    tvLeftTime.setVisibility(View.VISIBLE);
                    tvLeftTime.setText(AppUtils.formatDuration(event.getDuration() - event.getPosition()));
                }
            }

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayStateEvent event) {
        // onStopTrackingTouch reads this flag before sending a seek.
        seekLocked = event.isBuffering();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayerInfo info) {
        Logger.d("==PlayerStateEvent==state=" + info.getState());
        if (info.getEpisode() != null && !info.getEpisode().getId().equals(episodeId)) {
            Logger.d("==PlayerStateEvent==episode=" + info.getEpisode().toString());
            // The id is stored before the lookup, so if findEpisode throws or returns null, the
            // same id is not looked up again and the previous episode stays on screen.
            episodeId = info.getEpisode().getId();
            try {
                this.currentEpisode = EpisodeRepository.getInstance().findEpisode(episodeId);
                if (currentEpisode != null) {
                    bindEpisode(currentEpisode);
                }
            } catch (Exception e) {

            }
        }

        // state 3 is playing, so the pause icon is shown
        ivPlayPause.setImageResource(info.getState() == 3
                ? R.mipmap.pause : R.mipmap.play);
        // State 2 zeroes both bar tracks and both time labels; the next PlaybackEvent fills them
        // again.
        if (info.getState() == 2) {
            skBar.setProgress(0);
            skBar.setSecondaryProgress(0);

            tvCurTime.setText(AppUtils.formatDuration(0L));
            tvLeftTime.setText(AppUtils.formatDuration(0L));
        }

        // state -1 carries an error message
        if (info.getState() == -1) {
            AppUtils.showToastWithDuration(info.getErrorMessage(), this, Gravity.CENTER);
        }

        // Checked last, so the icon and state handling above still run before the screen closes.
        if (info.getEpisode() == null) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so the episode extra below comes from
        // it and not from the launch intent.
        setIntent(intent);

        this.currentEpisode = (Episode) getIntent().getSerializableExtra("episode");
        bindEpisode(currentEpisode);
    }

    @Override
    protected void onPause() {
        // Each listener added in onResume is removed here. unregisterReceiver throws for a
        // receiver that is not registered, so these two methods must stay paired.
        shimmerAnimator.cancel();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(timeTickReceiver);
        super.onPause();
    }

    @OnClick(R.id.bt_play_pause)
    public void onPlayPauseClick(View view) {
        Logger.d("=====onPlayPauseClick====");
        // This only sends a request; the icon changes when the next PlayerInfo arrives.
        AudioPlayerService.sendTogglePlayPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        shimmerAnimator.start(tvSlideToUnlock);

        // Registration comes before sendState so that the state reply can reach the handlers here.
        EventBus.getDefault().register(this);
        AudioPlayerService.sendState();
        // ACTION_TIME_TICK arrives once a minute and is delivered only to receivers registered in
        // code; each tick redraws the clock.
        registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @OnClick(R.id.bt_back_step)
    public void onSeekBack(View view) {
        Logger.d("===onSeekBack====");
        AudioPlayerService.sendSeekBack();
    }

    @OnClick(R.id.bt_forward_step)
    public void onSeekForward(View view) {
        Logger.d("===onSeekForward====");
        AudioPlayerService.sendSeekForward();
    }

    private float screenWidth;
    private float screenHeight;

    private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateClock();
        }
    };

    private void updateClock() {
        String dateFormat = "HH:mm";
        // TIME_12_24 falls back to 24 when the setting is unset; only the value 12 switches to a
        // 12-hour pattern with an AM/PM marker, so 14:05 shows as 02:05 PM.
        int hourFormat = Settings.System.getInt(getContentResolver(), Settings.System.TIME_12_24, 24);
        if (hourFormat == 12) {
            dateFormat = "hh:mm aaa";
        }

        long timeInMillis = System.currentTimeMillis();
        tvTime.setText(new SimpleDateFormat(dateFormat).format(timeInMillis));
        // Month abbreviation, day, year and short weekday name, in the default locale.
        tvDate.setText(new SimpleDateFormat("MMM d, yyyy E").format(timeInMillis));
    }
}
