/*
 * Plays one episode at a time through a MediaPlayer that is rebuilt for each episode, and keeps a
 * numeric state that every public control checks before it acts. Playing an id goes through load,
 * which takes the stored row or fetches the episode and its podcast on an io thread. startEpisode
 * then saves the old episode's position and listening segment, releases the old player and
 * prepares the new one asynchronously. onPrepared seeks to the saved position and either starts or
 * stays paused; a one-second ticker then publishes progress and saves the position. Player
 * callbacks compare their player with the current one, so callbacks from a released player are
 * ignored.
 */
package com.elrinix.app.podcast.player;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Pair;
import android.view.KeyEvent;

import com.lidroid.xutils.exception.DbException;
import com.orhanobut.logger.Logger;

import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.account.EpisodeManager;
import com.elrinix.app.podcast.account.PlaybackRecorder;
import com.elrinix.app.podcast.account.PodcastManager;
import com.elrinix.app.podcast.db.EpisodeRepository;
import com.elrinix.app.podcast.event.PlayStateEvent;
import com.elrinix.app.podcast.event.PlaybackEvent;
import com.elrinix.app.podcast.event.PlayerBufferEvent;
import com.elrinix.app.podcast.event.PlayerInfo;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.PlayingStats;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;

import java.util.Arrays;

/**
 * The audio engine behind AudioPlayerService: one MediaPlayer for the current episode. All calls
 * come on the main thread, and every event is posted from it: PlayerInfo (sticky) on each state
 * change, PlaybackEvent once a second while playing, PlayStateEvent around preparing and
 * buffering, PlayerBufferEvent from the buffering updates. The widget gets the same state and
 * progress.
 */
public class PlaybackController {

    /**
     * speeds and speedLabels are parallel arrays indexed by speedIndex, and NORMAL_SPEED_INDEX 2
     * points at 1f and "1x", so edits must keep both arrays in the same order.
     */
    public static float[] speeds = {0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f};
    public static String[] speedLabels = {"0.5x", "0.75x", "1x", "1.25x", "1.5x", "2x"};

    private static final int NORMAL_SPEED_INDEX = 2;
    /**
     * With SAVE_EVERY_TICKS at 5, the resume position is written about every 5 seconds of
     * playback.
     */
    private static final int TICK_MS = 1000;
    /**
     * The resume position is saved every this many ticks while playing.
     */
    private static final int SAVE_EVERY_TICKS = 5;

    /**
     * -1 error, 0 idle, 2 preparing, 3 playing, 4 paused.
     */
    int state = 0;

    private final Context context;
    /**
     * Bound to the main looper, so the ticker runs on the same thread as the public calls and
     * reads state without locking.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    /**
     * True only between onPrepared and releasePlayer; position, duration, seeks and saves return
     * early or give 0 while it is false.
     */
    private boolean prepared;
    /**
     * Set when playback reached the end, so no later save brings the cleared position back.
     */
    private boolean completed;
    /**
     * Cleared by a pause while preparing: the episode then stops at its position instead of
     * starting.
     */
    private boolean playWhenReady = true;
    private Episode episode;
    private Podcast podcast;
    /**
     * startEpisode does not reset this, so a chosen speed carries over to the next episode.
     */
    private int speedIndex = NORMAL_SPEED_INDEX;
    /**
     * The caller's episode ids; nextInQueue and the saveQueue call in startEpisode look up the
     * current episode in them.
     */
    private String[] queue;
    private String queuePodcastId;
    /**
     * Cancelled by unsubscribeLoad before each new load and on release, so a late fetch cannot
     * start an episode the user has moved away from.
     */
    private Subscription loadSubscription;
    private int ticks;
    /**
     * The segment listened since the last start; stored for SyncManager.reportStats when playback
     * pauses, stops, completes or switches episode.
     */
    private PlayingStats playingStats;

    /**
     * The loop ends itself once the state is no longer 3, even if stopTicker was not called;
     * otherwise it reposts every TICK_MS.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (state != 3) {
                return;
            }
            publishProgress();
            // Pre-increment from the 0 set by startTicker: saves happen on ticks 5, 10, 15 and so
            // on.
            if (++ticks % SAVE_EVERY_TICKS == 0) {
                savePosition();
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    public PlaybackController(Context context) {
        this.context = context;
    }

    public int getPlayState() {
        return state;
    }

    public Episode getEpisode() {
        return episode;
    }

    /**
     * Plays the episode from its stored position. The episode already loaded keeps playing (or
     * resumes when paused) instead of starting over. Null does nothing.
     */
    public void playEpisode(String episodeId) {
        if (episodeId == null) {
            return;
        }
        load(episodeId, null);
    }

    /**
     * Same as playEpisode, for an episode object (the stored row is preferred when there is one).
     */
    public void resumeEpisode(Episode ep) {
        if (ep == null || ep.getId() == null) {
            return;
        }
        load(ep.getId(), ep);
    }

    /**
     * Keeps the queue for "play next", saves it so the widget can restore it later, and plays
     * episodeId.
     */
    public void setPlaylist(String episodeId, String podcastId, String[] episodeIds) {
        // Cloned, so later changes to the caller's array do not alter the queue used by
        // nextInQueue.
        queue = episodeIds == null ? null : episodeIds.clone();
        queuePodcastId = podcastId;
        com.elrinix.app.podcast.data.EpisodeRepository.getInstance().saveQueue(
                queue == null ? null : Arrays.asList(queue), podcastId, episodeId);
        playEpisode(episodeId);
    }

    public void togglePlayPause() {
        // Every state other than playing goes to resume, which decides what to do for preparing,
        // paused, idle or error.
        if (state == 3) {
            pause();
        } else {
            resume();
        }
    }

    public void pause() {
        // Nothing can be paused yet while preparing; clearing playWhenReady makes onPrepared stop
        // at the saved position in state 4.
        if (state == 2) {
            playWhenReady = false;
            return;
        }
        if (state != 3 || player == null) {
            return;
        }
        // A failed pause is only logged; the controller still moves to state 4.
        try {
            player.pause();
        } catch (IllegalStateException e) {
            Logger.e("pause failed: %s", e);
        }
        // The ticker stops first so no tick publishes after the pause; the segment then ends at
        // the paused position, and the next startPlayer opens a new one.
        stopTicker();
        savePosition();
        savePlayingStats();
        state = 4;
        publishState();
    }

    /**
     * Continues a paused episode; after an error or the end of an episode it is played again.
     */
    public void resume() {
        if (state == 2) {
            playWhenReady = true;
        } else if (state == 4 && player != null && prepared) {
            startPlayer();
        } else if ((state == -1 || state == 0) && episode != null) {
            startEpisode(episode, podcast);
        }
    }

    /**
     * percent: 0-100 of the duration.
     */
    public void seekTo(int percent) {
        // Example: a duration of 600000 ms at 25 percent gives 150000 ms; 120 is clamped to 100.
        // The long cast keeps duration times 100 from overflowing an int once the media is longer
        // than about 21474836 ms.
        int duration = getDurationMs();
        if (duration <= 0) {
            return;
        }
        int bounded = Math.max(0, Math.min(100, percent));
        seekToMs((int) ((long) duration * bounded / 100));
    }

    public void seekBack() {
        if (getDurationMs() > 0) {
            // The step is subtracted in milliseconds; seekToMs clamps the result, so at 8000 ms a
            // step of 15000 lands on 0 instead of a negative position.
            seekToMs(getPositionMs() - PreferenceUtils.getSkbValue(context));
        }
    }

    public void seekForward() {
        if (getDurationMs() > 0) {
            seekToMs(getPositionMs() + PreferenceUtils.getSkbValue(context));
        }
    }

    /**
     * Picks the listed speed closest to speedValue. The player takes it at once while playing,
     * otherwise on the next start (API 23+).
     */
    public void setSpeed(float speedValue) {
        // The search starts at 1x and replaces the index only on a strictly smaller distance, so a
        // tie such as 0.875 keeps 1x, while 3.0 ends on 2x.
        int index = NORMAL_SPEED_INDEX;
        for (int i = 0; i < speeds.length; i++) {
            if (Math.abs(speeds[i] - speedValue) < Math.abs(speeds[index] - speedValue)) {
                index = i;
            }
        }
        speedIndex = index;
        // Only applied at once while playing; startPlayer calls applySpeed on every start, so a
        // paused or preparing player picks it up then.
        if (state == 3) {
            applySpeed();
        }
        publishState();
    }

    /**
     * Posts the current PlayerInfo (and the progress once the media is prepared), and hands both
     * to the widget.
     */
    public void publishState() {
        // A null message clears any error text shown from an earlier failure.
        postState(null);
        if (prepared) {
            publishProgress();
        }
    }

    /**
     * Media keys, acted on at ACTION_DOWN. Next and previous skip forward and back by the seek
     * step; stop pauses, keeping the position.
     */
    public void handleMediaButton(Intent intent) {
        if (intent == null) {
            return;
        }
        KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Only ACTION_DOWN acts, so one press, which sends a down and an up event, is handled
        // once.
        if (keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        Logger.d("media button %d", keyEvent.getKeyCode());
        switch (keyEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                resume();
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_STOP:
                pause();
                break;
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                togglePlayPause();
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                seekForward();
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                seekBack();
                break;
            default:
                break;
        }
    }

    /**
     * Saves the position, stops everything and posts the idle state without an episode.
     */
    public void release() {
        // The pending load is cancelled first so it cannot start an episode after release;
        // position and segment are saved before releasePlayer because both need a prepared player.
        unsubscribeLoad();
        savePosition();
        savePlayingStats();
        releasePlayer();
        episode = null;
        podcast = null;
        state = 0;
        postState(null);
    }

    /**
     * The stored episode is used at once; one that is not stored yet is fetched off the main
     * thread, together with its podcast.
     */
    private void load(String episodeId, Episode given) {
        // A repeat request for the loaded episode does not restart it: paused resumes, and
        // preparing or playing only republish. In state 0 or -1 it falls through and the episode
        // is started again.
        if (episode != null && episodeId.equals(episode.getId()) && (state == 2 || state == 3 || state == 4)) {
            if (state == 4) {
                resume();
            } else {
                publishState();
            }
            return;
        }
        // Cancels an earlier fetch so only the latest request can start an episode.
        unsubscribeLoad();
        Episode stored = null;
        Podcast storedPodcast = null;
        try {
            stored = EpisodeRepository.getInstance().findEpisode(episodeId);
            if (stored == null) {
                stored = given;
            }
            if (stored != null && stored.getPodcast_id() != null) {
                storedPodcast = EpisodeRepository.getInstance().getPodcast(stored.getPodcast_id());
            }
        } catch (DbException e) {
            Logger.e("read episode %s failed: %s", episodeId, e);
        }
        if (stored != null) {
            startEpisode(stored, storedPodcast);
            return;
        }
        // Shows the loading indicator; loadFailed, or onPrepared after startEpisode, posts the
        // matching false.
        EventBus.getDefault().post(new PlayStateEvent(true));
        // The fetch runs on an io thread and its result comes back on the main thread, so
        // startEpisode runs on the same thread as the other calls. A null episode counts as a
        // failure; a null podcast is passed on as is.
        loadSubscription = Observable.fromCallable(() -> {
                    Episode ep = new EpisodeManager().fetchEpisode(episodeId, null);
                    Podcast pod = ep == null ? null
                            : new PodcastManager().fetchPodcast(ep.getPodcast_id(), ep.getPodcast_id_tag());
                    return new Pair<>(ep, pod);
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(loaded -> {
                    loadSubscription = null;
                    if (loaded.first != null) {
                        startEpisode(loaded.first, loaded.second);
                    } else {
                        loadFailed(episodeId);
                    }
                }, e -> {
                    loadSubscription = null;
                    Logger.e("load episode %s failed: %s", episodeId, e);
                    loadFailed(episodeId);
                });
    }

    private void loadFailed(String episodeId) {
        Logger.e("cannot play episode %s", episodeId);
        // Ends the loading indicator started in load.
        EventBus.getDefault().post(new PlayStateEvent(false));
        // an episode that is still loaded keeps its state
        if (state == 0 || state == -1) {
            state = -1;
            postState(context.getString(R.string.loading_failed));
        } else {
            publishState();
        }
    }

    private void startEpisode(Episode ep, Podcast pod) {
        // The old episode is saved and released before the fields switch, because savePosition and
        // savePlayingStats read episode and player.
        savePosition();
        savePlayingStats();
        releasePlayer();
        episode = ep;
        podcast = pod;
        // Resets per-episode flags: completed from the last episode's end, playWhenReady from a
        // pause made while an earlier episode was preparing.
        completed = false;
        playWhenReady = true;
        // The saved queue is rewritten with the new current id only when the episode belongs to
        // it, so a restored queue points at what is playing now.
        if (queue != null && Arrays.asList(queue).contains(ep.getId())) {
            com.elrinix.app.podcast.data.EpisodeRepository.getInstance().saveQueue(
                    Arrays.asList(queue), queuePodcastId, ep.getId());
        }

        String path = PlaybackPositionStore.getPlayPath(ep, context);
        Logger.i("play episode %s from %s", ep.getId(), path);
        // With no path the episode stays loaded in state -1, and a later resume tries startEpisode
        // again.
        if (path == null) {
            fail(context.getString(R.string.unknown_error));
            return;
        }
        MediaPlayer mp = new MediaPlayer();
        // player is set before the listeners so their identity checks match this instance.
        player = mp;
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setWakeMode(context.getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        mp.setOnPreparedListener(this::onPrepared);
        mp.setOnCompletionListener(this::onCompletion);
        mp.setOnErrorListener(this::onError);
        mp.setOnInfoListener(this::onInfo);
        mp.setOnBufferingUpdateListener((p, percent) -> {
            if (p == player) {
                EventBus.getDefault().post(new PlayerBufferEvent(percent));
            }
        });
        // Publishing on seek completion updates the UI at once, including while paused, when the
        // ticker does not run.
        mp.setOnSeekCompleteListener(p -> {
            if (p == player && prepared) {
                publishProgress();
            }
        });
        try {
            mp.setDataSource(path);
            // State 2 is set before prepareAsync so a pause during preparation takes the
            // playWhenReady branch.
            state = 2;
            postState(null);
            EventBus.getDefault().post(new PlayStateEvent(true));
            mp.prepareAsync();
        } catch (Exception e) {
            Logger.e("set data source failed: %s", e);
            fail(context.getString(R.string.player_io_error));
        }
    }

    private void onPrepared(MediaPlayer mp) {
        if (mp != player) {
            return;
        }
        prepared = true;
        EventBus.getDefault().post(new PlayStateEvent(false));
        int position = PlaybackPositionStore.getPosition(episode.getId());
        int duration = getDurationMs();
        // Example: a saved 30000 ms in a 600000 ms file is sought; 0, or 700000, starts at the
        // beginning. An unknown duration (0) trusts the saved value.
        if (position > 0 && (duration <= 0 || position < duration)) {
            mp.seekTo(position);
        }
        if (playWhenReady) {
            startPlayer();
        } else {
            state = 4;
            publishState();
        }
    }

    /**
     * Each start opens a new listening segment at the current position in whole seconds, e.g.
     * 95500 ms gives start_at 95.
     */
    private void startPlayer() {
        try {
            player.start();
        } catch (IllegalStateException e) {
            Logger.e("start failed: %s", e);
            // A failed start drops the player and posts state -1 instead of claiming to play.
            fail(context.getString(R.string.unknown_error));
            return;
        }
        completed = false;
        state = 3;
        playingStats = new PlayingStats();
        playingStats.init(episode);
        playingStats.setDuration(getDurationMs() / 1000);
        playingStats.setStart_at(getPositionMs() / 1000);
        applySpeed();
        publishState();
        startTicker();
    }

    private void onCompletion(MediaPlayer mp) {
        if (mp != player || !prepared) {
            return;
        }
        Logger.i("episode %s completed", episode.getId());
        // Order matters: the ticker stops and the segment ends at the final position before
        // completed is set, and completed then blocks any later savePosition from rewriting the
        // cleared position.
        stopTicker();
        savePlayingStats();
        completed = true;
        int duration = getDurationMs() / 1000;
        // Reports 100 percent with the position equal to the duration, since the player is no
        // longer queried for it.
        publishEvent(new PlaybackEvent(100, duration, duration, duration > 0 ? 1 : 0));

        new PlaybackRecorder(null).recordPlayed(episode.getId(), episode.getPodcast_id());
        episode.setIs_played(true);
        episode.setPlay_timestamp(System.currentTimeMillis());
        episode.setPlayedCompleted(true);
        EpisodeRepository.getInstance().updateEpisode(episode);
        // Clears the saved position so the next play starts at 0.
        PlaybackPositionStore.clearPosition(episode.getId());

        // a later play starts the episode again from the beginning
        state = 4;
        String next = nextInQueue(episode.getId());
        // The sleep timer's close wins over autoplay; autoplay defaults to on when the preference
        // was never set.
        if (AudioPlayerService.sleepTimerValue == -1) {
            // the sleep timer's "End of episode": playback closes as the sleep clock closes it
            AudioPlayerService.sendClose();
        } else if (next != null && PreferenceUtils.getBoolean(context, "autoplay_next_settings_key", true)) {
            Logger.i("autoplay next episode %s", next);
            playEpisode(next);
        } else {
            publishState();
        }
    }

    private boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.e("player error what=%d extra=%d", what, extra);
        if (mp != player) {
            return true;
        }
        // The position is saved before fail releases the player, so a retry resumes near where the
        // error happened.
        savePosition();
        if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN && extra == MediaPlayer.MEDIA_ERROR_IO) {
            fail(context.getString(R.string.player_io_error));
        } else {
            fail(context.getString(R.string.unknown_error));
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    private boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (mp == player) {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                EventBus.getDefault().post(new PlayStateEvent(true));
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                EventBus.getDefault().post(new PlayStateEvent(false));
            }
        }
        return false;
    }

    /**
     * Drops the player and posts state -1 with the message; the episode stays loaded so a later
     * play tries it again.
     */
    private void fail(String message) {
        releasePlayer();
        state = -1;
        EventBus.getDefault().post(new PlayStateEvent(false));
        postState(message);
    }

    private void seekToMs(int positionMs) {
        if (player == null || !prepared) {
            return;
        }
        // Clamps to 0 through the duration, e.g. 610000 in a 600000 ms file seeks to 600000. A
        // seek clears completed so the position is saved again.
        int bounded = Math.max(0, Math.min(getDurationMs(), positionMs));
        try {
            player.seekTo(bounded);
            completed = false;
        } catch (IllegalStateException e) {
            Logger.e("seek failed: %s", e);
        }
    }

    private void applySpeed() {
        // PlaybackParams needs API 23, so older devices always play at normal speed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || player == null) {
            return;
        }
        try {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speeds[speedIndex]));
        } catch (RuntimeException e) {
            Logger.e("set speed failed: %s", e);
        }
    }

    private String nextInQueue(String episodeId) {
        if (queue == null) {
            return null;
        }
        // Uses the first occurrence of the id; with queue a, b, c, b gives c, and c or an unknown
        // id gives null.
        int index = Arrays.asList(queue).indexOf(episodeId);
        if (index < 0 || index + 1 >= queue.length) {
            return null;
        }
        return queue[index + 1];
    }

    private void savePosition() {
        // Nothing is saved without a prepared player or after completion, which keeps the cleared
        // position cleared.
        if (episode == null || player == null || !prepared || completed) {
            return;
        }
        EpisodeRepository.getInstance().savePlayPosition(episode.getId(), episode.getId_tag(), getPositionMs());
    }

    /**
     * Ends the segment at the current position and stores it; one that ends before its start (a
     * backward seek) is dropped.
     */
    private void savePlayingStats() {
        // playingStats is null when no segment is open, so a second call right after the first
        // stores nothing.
        if (playingStats == null || !prepared) {
            return;
        }
        playingStats.setEnd_at(getPositionMs() / 1000);
        // Example: start_at 120 and end_at 90 after a backward seek is not stored.
        if (playingStats.getEnd_at() >= playingStats.getStart_at()) {
            try {
                App.getDbUtils().save(playingStats);
            } catch (DbException e) {
                Logger.e("save playing stats failed: %s", e);
            }
        }
        // Cleared in every case, so each segment is stored at most once.
        playingStats = null;
    }

    private void startTicker() {
        // Removing first keeps two starts from running two ticker loops at once.
        handler.removeCallbacks(ticker);
        ticks = 0;
        handler.postDelayed(ticker, TICK_MS);
    }

    private void stopTicker() {
        handler.removeCallbacks(ticker);
    }

    private void releasePlayer() {
        stopTicker();
        if (player != null) {
            MediaPlayer mp = player;
            // The field is cleared before release so any callback from the old player fails the
            // identity checks.
            player = null;
            try {
                mp.release();
            } catch (RuntimeException e) {
                Logger.e("release player failed: %s", e);
            }
        }
        prepared = false;
    }

    private void unsubscribeLoad() {
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
        loadSubscription = null;
    }

    private int getPositionMs() {
        if (player == null || !prepared) {
            return 0;
        }
        try {
            return player.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    private int getDurationMs() {
        if (player == null || !prepared) {
            return 0;
        }
        try {
            // getDuration can return -1 when no duration is available, and that is treated as 0.
            return Math.max(0, player.getDuration());
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    private void publishProgress() {
        int position = getPositionMs();
        int duration = getDurationMs();
        // Example: 150000 of 600000 ms gives 25 percent, 150 s and 600 s; the last argument is 1
        // only when the duration is known.
        int progress = duration > 0 ? (int) ((long) position * 100 / duration) : 0;
        publishEvent(new PlaybackEvent(progress, position / 1000, duration / 1000, duration > 0 ? 1 : 0));
    }

    private void publishEvent(PlaybackEvent event) {
        EventBus.getDefault().post(event);
        // The widget gets the same event as the bus subscribers.
        PlayerWidgetProvider.sendProgress(context, event);
    }

    private void postState(String errorMessage) {
        PlayerInfo info = new PlayerInfo(episode, podcast, state, speedIndex, getPositionMs() / 1000,
                getDurationMs() / 1000, errorMessage);
        // Sticky, so a subscriber that registers later still receives the latest state.
        EventBus.getDefault().postSticky(info);
        PlayerWidgetProvider.sendPlayerState(context, info);
    }
}
