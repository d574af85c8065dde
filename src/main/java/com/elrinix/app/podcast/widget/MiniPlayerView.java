package com.elrinix.app.podcast.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.event.PlayStateEvent;
import com.elrinix.app.podcast.event.PlaybackEvent;
import com.elrinix.app.podcast.event.PlayerInfo;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.player.AudioPlayerService;
import com.elrinix.app.podcast.ui.player.AudioPlayerActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A small player bar: the playing episode's title, a play/pause button and the progress. It
 * follows the player events while it is attached to a window, and stays hidden while nothing
 * plays. A tap on the bar opens the full player for the episode.
 */
public class MiniPlayerView extends LinearLayout {

    private TextView tvTitle;
    private ImageView ivPlayPause;
    private ProgressBar pbProgress;
    /**
     * The episode of the last PlayerInfo; null while nothing plays.
     */
    private Episode episode;

    public MiniPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.mini_player_view, this, true);
        tvTitle = findViewById(R.id.mini_player_title);
        ivPlayPause = findViewById(R.id.mini_player_play_pause);
        pbProgress = findViewById(R.id.mini_player_progress);
        ivPlayPause.setOnClickListener(v -> AudioPlayerService.sendTogglePlayPause());
        setOnClickListener(v -> {
            if (episode != null) {
                AudioPlayerActivity.start(getContext(), episode.getId(), episode.getPodcast_id());
            }
        });
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus bus = EventBus.getDefault();
        bus.register(this);
        // Picks up the current state at once if the player posted it sticky; otherwise the bar
        // shows with the next PlayerInfo.
        PlayerInfo last = bus.getStickyEvent(PlayerInfo.class);
        if (last != null) {
            onEventMainThread(last);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * State 0 (idle) or no episode hides the bar; state 3 (playing) shows the pause icon, every
     * other state the play icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayerInfo info) {
        episode = info.getEpisode();
        if (episode == null || info.getState() == 0) {
            episode = null;
            setVisibility(GONE);
            return;
        }
        tvTitle.setText(episode.getTitle());
        ivPlayPause.setImageResource(info.getState() == 3 ? R.mipmap.pause : R.mipmap.play);
        setVisibility(VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlaybackEvent event) {
        pbProgress.setProgress(event.getProgress());
    }

    /**
     * While the player buffers, the progress runs as an indeterminate bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayStateEvent event) {
        pbProgress.setIndeterminate(event.isBuffering());
    }
}
