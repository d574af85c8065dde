package com.elrinix.app.podcast.player;

import android.content.Context;

import com.lidroid.xutils.http.HttpHandler;

import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.account.PlaybackRecorder;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.utils.PreferenceUtils;

import java.io.File;

/**
 * Where an episode is played from and where its playback stopped. Resume positions (ms) live in
 * the preferences under "play_position_<episodeId>", the key db.EpisodeRepository.savePlayPosition
 * writes. Nothing here throws a checked exception.
 */
public class PlaybackPositionStore {

    private static final String POSITION_KEY_PREFIX = "play_position_";
    private static final String CURRENT_EPISODE_KEY = "current_episode_id";

    /**
     * The episode's download URL, null without an episode.
     */
    public static String getMediaUrl(Episode episode, Context context) {
        return episode == null ? null : episode.getMedia_url();
    }

    /**
     * The downloaded file when the download is complete and the file is there, else the stream
     * URL.
     */
    public static String getPlayPath(Episode episode, Context context) {
        if (isDownloaded(episode)) {
            return episode.getFileSavePath();
        }
        return getMediaUrl(episode, context);
    }

    /**
     * The downloaded PDF when it is there, else its URL, which PdfReaderActivity then requests.
     */
    public static String getPdfPath(Episode episode, Context context) {
        return getPlayPath(episode, context);
    }

    /**
     * True unless the episode is completely downloaded and its file exists.
     */
    public static boolean isStreamingNeeded(Episode episode, Context context) {
        return !isDownloaded(episode);
    }

    /**
     * The stored resume position in ms; 0 when none is stored.
     */
    public static int getPosition(String episodeId) {
        if (episodeId == null || App.appContext == null) {
            return 0;
        }
        return PreferenceUtils.getInt(App.appContext, POSITION_KEY_PREFIX + episodeId, 0);
    }

    public static void clearPosition(String episodeId) {
        if (episodeId == null || App.appContext == null) {
            return;
        }
        PreferenceUtils.putInt(App.appContext, POSITION_KEY_PREFIX + episodeId, 0);
    }

    /**
     * Remembers the id of the last opened episode.
     */
    public static void setCurrentEpisode(Episode episode) {
        if (episode == null || App.appContext == null) {
            return;
        }
        PreferenceUtils.putString(App.appContext, CURRENT_EPISODE_KEY, episode.getId());
    }

    /**
     * An opened PDF counts as played: it goes into the play history now.
     */
    public static void recordOpened(Episode episode) {
        if (episode == null) {
            return;
        }
        episode.setIs_played(true);
        episode.setPlay_timestamp(System.currentTimeMillis());
        new PlaybackRecorder(null).recordPlayed(episode.getId(), episode.getPodcast_id());
    }

    private static boolean isDownloaded(Episode episode) {
        return episode != null
                && episode.getState() == HttpHandler.State.SUCCESS
                && episode.getFileSavePath() != null
                && new File(episode.getFileSavePath()).exists();
    }
}
