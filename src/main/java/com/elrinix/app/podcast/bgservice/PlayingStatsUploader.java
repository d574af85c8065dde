/*
 * Reports one playback session to the engagement endpoint. uploadStats builds a form of short keys
 * from the stored access token and the session's episode id, tag, start, end, play time and
 * duration. It signs an underscore-joined string of most of these with SignatureUtils, posts the
 * form synchronously and returns the HTTP status code. sendPlayingStats wraps that call in an
 * RxJava 1 chain that runs it on the IO scheduler and logs the result on the main thread.
 */
package com.elrinix.app.podcast.bgservice;

import com.orhanobut.logger.Logger;

import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.http.ApiClient;
import com.elrinix.app.podcast.model.PlayingStats;
import com.elrinix.app.podcast.utils.PreferenceUtils;
import com.elrinix.app.podcast.utils.SignatureUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PlayingStatsUploader {

    /**
     * Blocks until the response arrives, so it must not run on the main thread. It returns 0 for
     * null stats and lets the IOException from a failed request propagate.
     */
    public int uploadStats(PlayingStats ps) throws IOException {
        int statusCode = 0;

        if (null != ps) {
            String accessToken = PreferenceUtils.getAccessToken(App.appContext);
            Map<String, String> partMap = new HashMap<>();
            partMap.put("a", accessToken);
            partMap.put("ep", ps.getEpisode_id());
            partMap.put("et", ps.getEpisode_id_tag());
            partMap.put("s", ps.getStart_at() + "");
            partMap.put("e", ps.getEnd_at() + "");
            partMap.put("t", ps.getPlay_time() + "");
            partMap.put("d", ps.getDuration() + "");
            // The signed text joins a fixed leading string, then the token, episode id, tag,
            // start, end and play time, separated by underscores. Duration is not included. For
            // example, token abc, episode 7, tag x, start 10, end 70 and play time 60 end the
            // string with _abc_7_x_10_70_60. The %d slots need integer values, or String.format
            // throws.
            String signatureText = String.format("%s_%s_%s_%s_%d_%d_%d",
                    "ENGAGEMENT_STATS_PASSPHRASE_PLACEHOLDER",
                    accessToken,
                    ps.getEpisode_id(),
                    ps.getEpisode_id_tag(),
                    ps.getStart_at(),
                    ps.getEnd_at(),
                    ps.getPlay_time());
            String signature = SignatureUtils.sign(signatureText);
            Logger.i("signature(2) is = %s", signature);
            // The signature is sent under v alongside the fields it covers.
            partMap.put("v", signature);

            String engagementUrl = App.appContext.getString(R.string.engagement_url);
            // Only the status code is kept, and the response body is not read.
            statusCode = ApiClient.getService().uploadsStats(engagementUrl, partMap).execute().code();
            Logger.i("status code = %d", statusCode);
        } else {
            Logger.i("no playing stats");
        }

        return statusCode;
    }

    /**
     * Returns the subscription so a caller can unsubscribe. A null ps passes through and yields 0,
     * and so does a failed upload, because the map catches every exception.
     */
    public Subscription sendPlayingStats(PlayingStats ps) {
        return Observable.just(ps)
                .map(new Func1<PlayingStats, Integer>() {
                    @Override
                    public Integer call(PlayingStats playingStats) {
                        int statusCode = 0;
                        try {
                            statusCode = uploadStats(playingStats);
                        } catch (Exception e) {
                            Logger.e("error: %s", e);
                        }
                        return statusCode;
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<Integer>() {
                    @Override
                    public void call(Integer statusCode) {
                        Logger.i("sendOnePlayingStats:%d", statusCode);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Reached only for errors raised outside the map, since the map's own
                        // exceptions are already caught.
                        Logger.e("sendOnePlayingStats:%s", e);
                    }
                }, () -> Logger.i("sendOnePlayingStats:completed"));
    }
}
