package com.elrinix.app.podcast.cast;

import android.content.Context;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.orhanobut.logger.Logger;
import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.PbConf;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the cast description of an episode and reports cast failures.
 */
public class CastMediaHelper {

    /**
     * The custom data carries the episode id under "episode_id", which the players read back from
     * the remote media to tell whether it is already loaded.
     */
    public static MediaInfo buildMediaInfo(Episode episode, Podcast podcast) {
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_GENERIC);
        metadata.putString(MediaMetadata.KEY_TITLE, episode.getTitle());
        metadata.putString(MediaMetadata.KEY_SUBTITLE, podcast != null ? podcast.getTitle() : "");
        JSONObject customData = new JSONObject();
        try {
            customData.put("episode_id", episode.getId());
        } catch (JSONException e) {
            Logger.e("cast custom data: %s", e.getMessage());
        }
        String contentType = PbConf.MEDIA_TYPE_AUDIO.equals(episode.getMedia_type())
                ? "audio/mpeg" : "video/mp4";
        return new MediaInfo.Builder(episode.getMedia_url())
                .setContentType(contentType)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setMetadata(metadata)
                .setCustomData(customData)
                .build();
    }

    /**
     * Logs the failure; a missing cast device is also told to the user.
     */
    public static void handleError(Context context, Exception e) {
        Logger.e("cast error: %s", e);
        if (e instanceof NoConnectionException) {
            AppUtils.showToast(context.getString(R.string.no_chromecast_device), context);
        }
    }
}
