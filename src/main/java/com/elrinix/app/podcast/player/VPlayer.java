/*
 * Shows video from one MediaPlayer at a time inside a SurfaceView. setVideoURI first releases any
 * previous player, then builds a new one whose callbacks check that they come from the current
 * player, so events from a replaced or released player are dropped. The prepared flag, set in
 * onPrepared and cleared by errors and stopVideo, decides whether control calls reach the player.
 * Surface callbacks attach and detach the display independently of the player's state. The
 * listener fields are read when each event arrives, so a setter only affects events that come
 * after it.
 */
package com.elrinix.app.podcast.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;

/**
 * The video view of VPlayerActivity: a SurfaceView around one MediaPlayer. setVideoURI prepares
 * the media asynchronously; the surface is attached whenever it exists, and playback works without
 * one. Position and duration read 0 until the media is prepared, and calls that the player cannot
 * take in its current state are ignored.
 */
public class VPlayer extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Told when the video size is known or changes.
     */
    public interface SizeChangeListener {
        void onSizeChanged();
    }

    /**
     * The current player; null before the first setVideoURI and after stopVideo. Every callback
     * compares its source against this field.
     */
    private MediaPlayer player;
    /**
     * Held from surfaceCreated to surfaceDestroyed; setVideoURI attaches it only if it is already
     * there.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * True only from the current player's onPrepared until an error or stopVideo; start, pause,
     * seek and the position and duration reads depend on it.
     */
    private boolean prepared;
    /**
     * A seek asked for before the media was prepared; applied once it is.
     */
    private int pendingSeek = -1;
    /**
     * Each listener may be null; every forwarding lambda checks for that.
     */
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnBufferingUpdateListener bufferingListener;
    private MediaPlayer.OnInfoListener infoListener;
    private SizeChangeListener sizeChangeListener;

    public VPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this callback registration the surface would never be attached to a player or
        // detached from it.
        getHolder().addCallback(this);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setMySizeChangeLinstener(SizeChangeListener listener) {
        sizeChangeListener = listener;
    }

    public void setOnBufferingListener(MediaPlayer.OnBufferingUpdateListener listener) {
        bufferingListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    /**
     * Drops the media loaded before and prepares this one.
     */
    public void setVideoURI(Uri uri) {
        // stopVideo also resets pendingSeek, so a seekTo made before this call is discarded; seek
        // only after setting the URI.
        stopVideo();
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setOnPreparedListener(p -> {
            // A stale player's prepare is ignored, so it cannot mark the current one as prepared.
            if (p != player) {
                return;
            }
            prepared = true;
            // A pending seek to 0 is skipped because playback starts at 0 anyway; seekTo(30000)
            // issued while preparing is applied here, before preparedListener runs.
            if (pendingSeek > 0) {
                p.seekTo(pendingSeek);
            }
            pendingSeek = -1;
            if (preparedListener != null) {
                preparedListener.onPrepared(p);
            }
        });
        mp.setOnErrorListener((p, what, extra) -> {
            if (p != player) {
                // Returning true marks a stale player's error as handled, so MediaPlayer does not
                // go on to call its completion listener.
                return true;
            }
            prepared = false;
            // Returning false, when there is no listener or it declines the error, lets
            // MediaPlayer call the completion listener next.
            return errorListener != null && errorListener.onError(p, what, extra);
        });
        mp.setOnCompletionListener(p -> {
            if (p == player && completionListener != null) {
                completionListener.onCompletion(p);
            }
        });
        mp.setOnBufferingUpdateListener((p, percent) -> {
            if (p == player && bufferingListener != null) {
                bufferingListener.onBufferingUpdate(p, percent);
            }
        });
        mp.setOnInfoListener((p, what, extra) -> {
            if (p == player && infoListener != null) {
                return infoListener.onInfo(p, what, extra);
            }
            return false;
        });
        mp.setOnVideoSizeChangedListener((p, width, height) -> {
            if (p == player && sizeChangeListener != null) {
                sizeChangeListener.onSizeChanged();
            }
        });
        try {
            mp.setDataSource(getContext(), uri);
            // When no surface exists yet, surfaceCreated attaches it later; audio can play
            // meanwhile.
            if (surfaceHolder != null) {
                mp.setDisplay(surfaceHolder);
                mp.setScreenOnWhilePlaying(true);
            }
            // Returns at once; prepared stays false until onPrepared runs for this player.
            mp.prepareAsync();
        } catch (Exception e) {
            // A bad data source is reported through the same error listener, but the player stays
            // current and unprepared, so control calls are ignored until the next setVideoURI or
            // stopVideo.
            Logger.e("open video %s failed: %s", uri, e);
            if (errorListener != null) {
                errorListener.onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    public void start() {
        if (player != null && prepared) {
            player.start();
        }
    }

    public void pause() {
        if (player != null && prepared) {
            player.pause();
        }
    }

    /**
     * Before the media is prepared the position is kept and applied once it is.
     */
    public void seekTo(int msec) {
        if (player != null && prepared) {
            player.seekTo(msec);
        } else {
            pendingSeek = msec;
        }
    }

    /**
     * Stops and releases the player; nothing is loaded afterwards.
     */
    public void stopVideo() {
        if (player != null) {
            // The field is cleared before stopping, so callbacks fired during teardown fail the p
            // == player check.
            MediaPlayer mp = player;
            player = null;
            try {
                if (prepared) {
                    mp.stop();
                }
                mp.release();
            } catch (RuntimeException e) {
                Logger.e("stop video failed: %s", e);
            }
        }
        prepared = false;
        pendingSeek = -1;
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public int getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    /**
     * Width and height don't wait for prepare; MediaPlayer reports 0 until the video size is
     * known.
     */
    public int getVideoWidth() {
        return player != null ? player.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return player != null ? player.getVideoHeight() : 0;
    }

    /**
     * Sizes the view (and its surface) to w x h; the layout centres it. A zero size is ignored.
     */
    public void setSurfaceSize(int w, int h) {
        if (w <= 0 || h <= 0) {
            return;
        }
        getHolder().setFixedSize(w, h);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Params are null before the view has a parent; then only the surface buffer size is
        // fixed.
        if (params != null) {
            params.width = w;
            params.height = h;
            setLayoutParams(params);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (player != null) {
            player.setDisplay(holder);
            player.setScreenOnWhilePlaying(true);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaching keeps the player from drawing to a surface that is gone; the media keeps
        // playing without a picture.
        surfaceHolder = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
