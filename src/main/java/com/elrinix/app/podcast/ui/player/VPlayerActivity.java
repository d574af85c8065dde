/*
 * Full-screen video player for the episode passed in the launching intent. loadEpisode runs from
 * onCreate and onNewIntent. It reads the episode, looks up its podcast and sets up casting; if a
 * cast session takes the episode, the screen finishes, otherwise it wires the VPlayer listeners
 * and media session and loads the episode URI. The listeners, lifecycle callbacks and
 * togglePlayPause share the paused, currentPosition, duration and playbackCompleted fields.
 * progressHandler drives a one-second progress loop and an eight-second auto-hide of the controls.
 * Positions are saved to EpisodeRepository, listening segments are uploaded when playback pauses,
 * and like and download actions come from a popup menu and EventBus events.
 */
package com.elrinix.app.podcast.ui.player;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.media.session.MediaButtonReceiver;
import androidx.mediarouter.app.MediaRouteButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.account.EpisodeManager;
import com.elrinix.app.podcast.account.MyPodcastIds;
import com.elrinix.app.podcast.account.PlaybackRecorder;
import com.elrinix.app.podcast.bgservice.PlayingStatsUploader;
import com.elrinix.app.podcast.cast.CastMediaHelper;
import com.elrinix.app.podcast.cast.RemotePlaybackController;
import com.elrinix.app.podcast.db.EpisodeRepository;
import com.elrinix.app.podcast.download.DownloaderService;
import com.elrinix.app.podcast.event.DownloadStateEvent;
import com.elrinix.app.podcast.event.EpisodeLikedEvent;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.PlayingStats;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.player.PlaybackPositionStore;
import com.elrinix.app.podcast.player.VPlayer;
import com.elrinix.app.podcast.ui.customized.ListItemMenu;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.ShareHelper;

import com.orhanobut.logger.Logger;


import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class VPlayerActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Display size in pixels, filled by updateScreenSize and read by updateVideoSize as the box
     * the video is fitted into; being static, the values are shared by every instance of this
     * screen.
     */
    private static int screenWidth;
    private static int screenHeight;
    /**
     * Created only in loadEpisode's local-playback branch; onTouchEvent passes every touch to it
     * first.
     */
    private GestureDetector gestureDetector;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_vp_controller)
    RelativeLayout rlController;
    @BindView(R.id.ll_vp_status)
    LinearLayout llStatus;
    @BindView(R.id.play_pause)
    ImageButton btPlay;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.iv_download_menu)
    ImageView ivDownloadMenu;
    @BindView(R.id.skb_progress)
    SeekBar mSeekProg;
    @BindView(R.id.tv_cur_time)
    TextView tvCurTime;
    @BindView(R.id.tv_left_time)
    TextView tvLeftTime;
    @BindView(R.id.bt_share)
    ImageButton ibShare;
    @BindView(R.id.buffering_view)
    ProgressBar bufferingView;
    /**
     * The episode comes from the intent extra "episode"; the podcast is looked up in
     * EpisodeRepository by the episode's podcast id and stays null if the lookup fails.
     */
    private Episode episode;
    private Podcast podcast;
    private PlaybackRecorder playRecordManager;
    private EpisodeManager likeManager;
    private AudioManager audioManager;
    private int currentVolume;
    /**
     * Runs once the media is ready: it sizes the surface, starts playback, and registers the noisy
     * receiver because playback is now running. It then seeks to the stored position, and resets
     * the stats segment after that seek is issued.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer mp) {
            updateVideoSize();
            int position = PlaybackPositionStore.getPosition(episode.getId());
            Logger.e("play pos = " + position);

            vPlayer.start();
            registerNoisyReceiver();
            if (position > 0) {
                vPlayer.seekTo(position);
            }
            resetPlayingStats(episode);
            // Re-applies visibility to both the controller and the status bar when the controller
            // is already showing.
            if (areControlsVisible()) {
                showControls();
            }
            btPlay.setImageResource(R.mipmap.pause);

            scheduleHideControls();
            hideBuffering();
            // Starts the progress loop at once rather than after a second, so the time labels fill
            // in as soon as playback starts.
            progressHandler.sendEmptyMessage(PROGRESS_CHANGED);
        }
    };
    private int maxVolume;
    @BindView(R.id.vplayer) VPlayer vPlayer = null;
    /**
     * Saves the last known position before stopping, so reopening the episode can resume from it.
     * The I/O message is chosen only for the pair MEDIA_ERROR_UNKNOWN with extra MEDIA_ERROR_IO;
     * every other pair shows the generic unknown-error text.
     */
    private MediaPlayer.OnErrorListener errorListener = (mp, what, extra) -> {
        Logger.e("====onError====what=" + what);
        savePlaybackPosition();
        vPlayer.stopVideo();
        String err = null;
        if (MediaPlayer.MEDIA_ERROR_UNKNOWN == what && MediaPlayer.MEDIA_ERROR_IO == extra) {
            err = getString(R.string.player_io_error);
        }
        err = err == null ? getString(R.string.unknown_error) : err;
        hideBuffering();
        AppUtils.showToastWithDuration(err, this, Toast.LENGTH_LONG);
        return false;
    };
    /**
     * Built by initCast from the episode and podcast; it stays null when no podcast was found,
     * which onApplicationConnected checks before handing off to the cast device.
     */
    private MediaInfo castMediaInfo;
    private com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager castManager;
    private com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumer castListener;
    /**
     * Refreshed by the cast listener whenever the remote player's metadata changes.
     */
    protected MediaInfo remoteMediaInfo;
    private MediaSessionCompat mediaSession;
    private ListItemMenu downloadMenu;
    private ListItemMenu likeMenu;
    private ListItemMenu chromecastMenu;
    private View moreMenuView;
    private PopupWindow moreMenuWindow;
    private PlayingStatsUploader statsSaver;
    // show the media route button on Honeycomb and above
    private boolean honeycombOrAbove = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB);
    /**
     * Receiver and filter for the "audio becoming noisy" broadcast, which the system sends when
     * headphones are unplugged. registerNoisyReceiver and unregisterNoisyReceiver keep it
     * registered only while playback runs, tracked by receiverRegistered.
     */
    private final IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    private final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                Logger.d("Headphones disconnected.");
                // Only a running playback is paused, because togglePlayPause would otherwise
                // resume a paused one.
                if (!paused) {
                    togglePlayPause();
                }
            }
        }
    };
    /**
     * Handles the rows of the bottom popup menu; the like row is ignored until an episode is
     * loaded.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.download_menu:
                    onDownload(null);
                    break;

                case R.id.like_menu:
                    if (null != episode) {
                        toggleLike();
                    }
                    break;

                case R.id.chromecast_menu:
                    // The cast row just forwards a click to the media route button, which initCast
                    // assigns only when a podcast was found.
                    if (mediaRouteButton.isEnabled()) {
                        mediaRouteButton.performClick();
                    } else {
                        AppUtils.showToastWithGravity("No chromecast device is found", VPlayerActivity.this, Toast.LENGTH_SHORT, Gravity.CENTER);
                    }
                    break;

                case R.id.cancel_menu:
                    if (moreMenuWindow.isShowing()) {
                        moreMenuWindow.dismiss();
                    }
                    break;
            }
        }
    };
    /**
     * True after togglePlayPause pauses playback. onPause pauses only when it is false, and
     * onResume restarts playback whenever it is true, including after a pause by the user.
     */
    private boolean paused = false;
    /**
     * One listening segment: resetPlayingStats fills the episode, duration and start_at, and
     * savePlayingStats sets end_at and uploads a copy.
     */
    private PlayingStats playingStats = new PlayingStats();
    /**
     * Both values are in milliseconds. Each progress tick and each pause refresh them, and
     * savePlaybackPosition stores currentPosition rather than asking the player again.
     */
    private int currentPosition = 0;
    private int duration = 0;
    /**
     * Message codes for progressHandler: a progress tick and the auto-hide of the controls.
     */
    private static final int PROGRESS_CHANGED = 0;
    private static final int HIDE_CONTROLLER = 1;
    /**
     * Collects the like requests and stats uploads started here, so onDestroy can unsubscribe
     * whatever is still running.
     */
    private rx.subscriptions.CompositeSubscription subscription = new rx.subscriptions.CompositeSubscription();
    private VPlayer.SizeChangeListener sizeChangeListener = () -> updateVideoSize();
    private boolean receiverRegistered;
    private MediaRouteButton mediaRouteButton;
    /**
     * Set when the episode plays to its end and cleared when a new URI is loaded; onPause checks
     * it so it does not store a position after completion.
     */
    private boolean playbackCompleted = false;
    /**
     * At the end of the episode it stops the progress loop, saves the position, and marks the
     * episode completed in the repository. It then clears the stored position, so the next opening
     * starts from zero (the position > 0 checks skip the seek), records the play and closes the
     * screen.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            Logger.e("===onCompletion===");
            playbackCompleted = true;
            progressHandler.removeMessages(PROGRESS_CHANGED);
            savePlaybackPosition();
            episode.setPlayedCompleted(true);
            EpisodeRepository.getInstance().updateEpisode(episode);
            PlaybackPositionStore.clearPosition(episode.getId());
            if (null != episode) {
                playRecordManager.recordPlayed(episode.getId(), episode.getPodcast_id());
            }

            finish();
        }
    };
    /**
     * The buffered percent goes to the secondary bar on the same 0–100 scale as the primary
     * progress, and only while the controls are showing.
     */
    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if(areControlsVisible()) {
                mSeekProg.setSecondaryProgress(percent);
            }
        }
    };
    /**
     * Shows the spinner while the player rebuffers and hides it when buffering ends; it returns
     * false in both cases.
     */
    private MediaPlayer.OnInfoListener infoListener = (mp, what, extra) -> {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            Logger.e("MediaPlayer.MEDIA_INFO_BUFFERING_START");
            showBuffering();
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            Logger.e("MediaPlayer.MEDIA_INFO_BUFFERING_END");
            hideBuffering();
        }
        return false;
    };
    /**
     * Lets the first progress tick hide the spinner. It is never set back to true, so this happens
     * once per activity instance.
     */
    private boolean firstProgressUpdate = true;
    /**
     * Runs on the main thread. PROGRESS_CHANGED refreshes the bar and labels and queues the next
     * tick a second later, so one message keeps a loop going until removeMessages stops it.
     * HIDE_CONTROLLER hides the controls.
     */
    private Handler progressHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROGRESS_CHANGED:
                    int position = vPlayer.getCurrentPosition();
                    currentPosition = position;
                    duration = vPlayer.getDuration();
                    // The progress is a percentage of the duration. For example, position 30000 ms
                    // of 120000 ms gives 25, the current label shows 30 seconds and the remaining
                    // label shows "-" followed by 90 seconds.
                    int progress = (int) (vPlayer.getCurrentPosition() * 100.0 / vPlayer.getDuration());
                    mSeekProg.setProgress(progress);
                    tvCurTime.setText(AppUtils.formatDuration(position / 1000));
                    tvLeftTime.setText("-" + AppUtils.formatDuration((vPlayer.getDuration() - position) / 1000));

                    sendEmptyMessageDelayed(PROGRESS_CHANGED, 1000);

                    if (firstProgressUpdate) {
                        hideBuffering();
                        firstProgressUpdate = false;
                    }
                    Logger.e("===PROGRESS_CHANGED===");
                    break;
                case HIDE_CONTROLLER:
                    hideControls();
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Wraps the base context with CalligraphyContextWrapper so the layouts inflated here get its
     * custom fonts.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle icicle) {
        Logger.e("=vplayer=onCreate==");
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(icicle);
        setContentView(R.layout.activity_vplayer);

        ButterKnife.bind(this);

        // Created once per activity. toggleLike recreates likeManager only if it is null.
        playRecordManager = new PlaybackRecorder(null);
        likeManager = new EpisodeManager(null);
        loadEpisode();
    }

    @OnClick(R.id.bt_share)
    public void onShare(View btShare) {
        if (null != podcast) {
            if (null != episode && episode.getTitle() != null) {
                String message = null;
                // Without a share link, message stays null and is passed to ShareHelper as is.
                if (null != episode.getShare_link()) {
                    boolean myPodcast = MyPodcastIds.isMyPodcastId(this, episode.getPodcast_id());
                    if (myPodcast) {
                        message = String.format("I published my new episode %s, please check it out.\n%s",
                                episode.getTitle(), episode.getShare_link());
                    } else {
                        message = String.format("I love %s | %s, let's play it!\n%s",
                                podcast.getTitle(),
                                episode.getTitle(), episode.getShare_link());
                    }
                }

                ShareHelper.share(this, message);
            }
        }
    }

    @OnClick(R.id.bt_menu)
    public void onMoreMenu(View btMenu) {
        moreMenuWindow.showAtLocation(rlRoot, Gravity.BOTTOM, 0, 0);
        updateDownloadMenuIcon();
        updateLikeMenuIcon();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadStateEvent event){
        if(episode != null && episode.getId().equals(event.getEpisodeId())){
            episode.setState(HttpHandler.State.valueOf(event.getState()));
            if(episode.getState() == HttpHandler.State.SUCCESS){
                ivDownloadMenu.setImageResource(R.mipmap.player_icon_downloaded);
            }
        }
    }

    @OnClick(R.id.iv_like)
    public void onLikeClick(View v){
        ivLike.setEnabled(false);
        //click like
        if(episode.getIs_like() == 0){
            episode.setIs_like(1);
            ivLike.setImageResource(R.mipmap.episode_like_pressed);
        }else{
            episode.setIs_like(0);
            ivLike.setImageResource(R.mipmap.episode_like);
        }

        likeManager.toggleLike(episode, null, ivLike);
        org.greenrobot.eventbus.EventBus.getDefault().post(new EpisodeLikedEvent(episode));
    }

    /**
     * SUCCESS reports that the episode is already downloaded, and STARTED, WAITING and LOADING
     * report that it is already queued. Any other state enqueues the download and returns early,
     * so exactly one toast appears.
     */
    public void onDownload(View view) {
        if(null != episode) {
            HttpHandler.State state = episode.getState();
            Logger.e("State state = " + state);
            String info = null;
            switch (state) {
                case SUCCESS:
                    info = getString(R.string.already_downloaded);
                    break;
                case STARTED:
                case WAITING:
                case LOADING:
                    info = getString(R.string.added_to_downloading_list);
                    break;
                default:
                    enqueueDownload(episode, App.appContext);
                    AppUtils.showToastWithDuration(getString(R.string.added_to_downloading_list), this, Toast.LENGTH_LONG);
                    return;
            }
            AppUtils.showToastWithDuration(info, this, Toast.LENGTH_LONG);
        }
    }

    /**
     * Finishes the screen; onPause then saves the position and stats.
     */
    public void onBackBtn(View view) {
        finish();
    }

    /**
     * Shows the controller and the status bar together; areControlsVisible reads only the
     * controller.
     */
    private void showControls() {
        rlController.setVisibility(View.VISIBLE);
        llStatus.setVisibility(View.VISIBLE);
    }

    private void hideControls() {
        rlController.setVisibility(View.GONE);
        llStatus.setVisibility(View.GONE);
    }

    /**
     * Drops a pending auto-hide so it cannot hide the controls the user has just brought up or is
     * using.
     */
    private void cancelHideControls() {
        progressHandler.removeMessages(HIDE_CONTROLLER);
    }

    /**
     * Writes currentPosition, which is the last tick or pause value, only when the episode,
     * podcast and player exist and the duration is positive. Failures are printed and swallowed,
     * so callers never see them.
     */
    private void savePlaybackPosition() {
        Logger.e("in video player,savePlayStatsAndPlayPos: position="+currentPosition+", duration="+duration);
        try {
            if (episode != null && podcast != null && vPlayer != null && vPlayer.getDuration() > 0) {
                EpisodeRepository.getInstance().savePlayPosition(episode.getId(), episode.getId_tag(), currentPosition);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hides the controls eight seconds after they are shown unless cancelHideControls runs first.
     */
    private void scheduleHideControls() {
        progressHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER, 8 * 1000);
    }

    /**
     * Reads the display size in pixels; onConfigurationChanged calls it again so the video is
     * refitted after a rotation.
     */
    private void updateScreenSize() {
        final Display screen = getWindowManager().getDefaultDisplay();
        screenHeight = screen.getHeight();
        screenWidth = screen.getWidth();
        Logger.e("mScreenHeight=" + screenHeight);
        Logger.e("mScreenWidth=" + screenWidth);
    }

    /**
     * Fits the video inside the screen without stretching it by shrinking one side to the video's
     * aspect ratio. If the video size is not known yet (zero), the surface fills the screen.
     */
    private void updateVideoSize() {
        int videoWidth = vPlayer.getVideoWidth();
        int videoHeight = vPlayer.getVideoHeight();
        int surWidth = screenWidth;
        int surHeight = screenHeight;
        if (videoWidth > 0 && videoHeight > 0) {
            //SurfaceView doesn't support mutable size,
            //so adjust width and heigth to prevent distortion.
            if (videoWidth * surHeight > surWidth * videoHeight) {
                Logger.i("====VPlayerActivity====surface too tall, correcting");
                surHeight = surWidth * videoHeight / videoWidth;
            } else if (videoWidth * surHeight < surWidth * videoHeight) {
                Logger.i("====VPlayerActivity====surface too width, correcting");
                surWidth = surHeight * videoWidth / videoHeight;
            }
            Logger.i("SCREEN_DEFAULT:mHeight=" + surHeight);
            Logger.i("SCREEN_DEFAULT:mWidth=" + surWidth);
        }
        vPlayer.setSurfaceSize(surWidth, surHeight);
    }

    /**
     * While the thumb is dragged, the progress loop and the auto-hide are suspended so a tick
     * cannot move the thumb under the finger. On release both are rescheduled and the player seeks
     * to the chosen percentage of the duration.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            progressHandler.removeMessages(HIDE_CONTROLLER);
            progressHandler.removeMessages(PROGRESS_CHANGED);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            progressHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER, 8 * 1000);
            progressHandler.sendEmptyMessageDelayed(PROGRESS_CHANGED, 1000);
            // For example, 40% of a 300000 ms episode seeks to 40 * 300000 / 100 = 120000 ms.
            vPlayer.seekTo(seekBar.getProgress() * vPlayer.getDuration() / 100);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = gestureDetector.onTouchEvent(event);
        if (!result) {
            result = super.onTouchEvent(event);
        }

        return result;
    }

    /**
     * A confirmed single tap, which is not part of a double tap, toggles the controls and arms or
     * cancels the eight-second auto-hide.
     */
    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (!areControlsVisible()) {
                showControls();
                scheduleHideControls();
            } else {
                cancelHideControls();
                hideControls();
            }
            return true;
        }

    };

    /**
     * The controller's visibility is the single flag read by the tap, buffering, prepare and
     * rotation handlers.
     */
    private boolean areControlsVisible() {
        return rlController.getVisibility() == View.VISIBLE;
    }
    
    /**
     * If the cast device already holds this episode (the episode_id in its custom data matches),
     * only the cast controller screen is reopened. Otherwise remote playback is paused and this
     * episode is sent from the local position, or from 0 without a player. Returns true on
     * success; any exception goes to CastMediaHelper.handleError and yields false.
     */
    private boolean tryRemotePlayback() {
   		Logger.e("VPlayer playOnRemotePlayback is reached.");
		try {
            if (castManager.isRemoteMediaLoaded()
            && episode.getId().equals(castManager.getRemoteMediaInformation().getCustomData().getString("episode_id"))) {
                castManager.onTargetActivityInvoked(this);
                Logger.e("=======VPlayer=isRemoteMediaLoaded true");
            } else {
                RemotePlaybackController.getInstance().pausePlayback();
            	int pos = vPlayer!=null?vPlayer.getCurrentPosition():0;
                loadRemoteMedia(pos, true);
                Logger.e("=======VPlayer=isRemoteMediaLoaded false");
            }

            return true;
        } catch (Exception e) {
	    CastMediaHelper.handleError(this, e);
        }
        return false;
    }

	/**
	 * Opens the cast library's controller activity, which loads castMediaInfo on the device at the
	 * given millisecond position.
	 */
	private void loadRemoteMedia(int position, boolean autoPlay) {
        Logger.e("========loadRemoteMedia======");
        castManager.startVideoCastControllerActivity(this, castMediaInfo, position, autoPlay);
    }
    
    /**
     * Builds the cast media info, fetches the cast manager, creates the listener and attaches the
     * route button, all only when a podcast is known. onResume registers the listener with the
     * manager.
     */
    private void initCast() {
        if (podcast != null) {
            Logger.e("video player:init cast");
            castMediaInfo = CastMediaHelper.buildMediaInfo(episode, podcast);

            castManager = com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager.getInstance();
            setupCastListener();

            mediaRouteButton = findViewById(
                    R.id.media_route_button);
            castManager.addMediaRouterButton(mediaRouteButton);
        }

        // without a podcast neither the cast manager nor the route button is set up
        if (podcast != null && castManager.isConnected()) {
            Logger.e("mCastManager.isConnected = true");
            mediaRouteButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Creates the consumer that onResume adds to the cast manager and onPause removes. Most of its
     * callbacks only log or show a toast.
     */
    private void setupCastListener() {
        Logger.e("video player:setupCastListener");
        castListener = new VideoCastConsumerImpl() {

            @Override
            public void onApplicationConnected(com.google.android.gms.cast.ApplicationMetadata metadata, String session, boolean launched) {
                Log.e("vplayer", "onApplicationLaunched() is reached");
                if (castMediaInfo != null && tryRemotePlayback()) {
                    finish();
                }
            }


            @Override
            public void onCastAvailabilityChanged(boolean castPresent) {
                Log.e("vplayer", "00 onCastAvailabilityChanged:castPresent=" + castPresent + ", mIsHoneyCombOrAbove=" + honeycombOrAbove);
                if (castPresent && honeycombOrAbove) {
                    Log.e("vplayer", "11 onCastAvailabilityChanged:castPresent=" + castPresent);
                    mediaRouteButton.setVisibility(castManager.isAnyRouteAvailable()?View.VISIBLE:View.INVISIBLE);
                }
            }

            @Override
            public void onCastDeviceDetected(androidx.mediarouter.media.MediaRouter.RouteInfo route) {
                super.onCastDeviceDetected(route);
                Logger.e("onCastDeviceDetected:visible=" + route.toString());
            }

            @Override
            public void onUiVisibilityChanged(boolean visible) {
                super.onUiVisibilityChanged(visible);
                Logger.e("onUiVisibilityChanged:visible=" +visible);
            }

            @Override
            public void onApplicationDisconnected(int errorCode) {
                Log.e("vplayer", "onApplicationDisconnected() is reached with errorCode: " + errorCode);
            }

            @Override
            public void onDisconnected() {
                Log.d("vplayer", "onDisconnected() is reached");
            }

            @Override
            public void onConnectivityRecovered() {
                com.google.android.libraries.cast.companionlibrary.utils.Utils.showToast(VPlayerActivity.this, R.string.connection_recovered);
            }

            @Override
            public void onFailed(int errorCode, int statusCode) {
                Log.e("vplayer", "onFailed");
            }

            @Override
            public void onConnectionSuspended(int reason) {
                com.google.android.libraries.cast.companionlibrary.utils.Utils.showToast(VPlayerActivity.this, R.string.connection_temp_lost);
            }

            @Override
            public void onRemoteMediaPlayerMetadataUpdated() {
                Log.e("vplayer", "onRemoteMediaPlayerMetadataUpdated");
                try {
                    // Caches the remote media info; a failure to read it is ignored and the old
                    // value is kept.
                    remoteMediaInfo = castManager.getRemoteMediaInformation();
                } catch (Exception e) {
                }
            }

        };
    }

    @Override
    protected void onDestroy() {
        Logger.e("vplayer onDestroy");

        progressHandler.removeMessages(PROGRESS_CHANGED);
        progressHandler.removeMessages(HIDE_CONTROLLER);
        if (vPlayer != null) {
            vPlayer.stopVideo();
        }

        if (castManager != null) {
            // The consumer itself was already removed from the manager in onPause.
            castListener = null;
        }

        if (mediaSession != null) {
            mediaSession.setMediaButtonReceiver(null);
            mediaSession.release();
            mediaSession = null;
        }
        // onPause leaves it registered when playback had already ended
        unregisterNoisyReceiver();
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
        super.onDestroy();
    }

    private void initMediaSession() {
        // a new intent loads the episode again: the session of the last one is released first
        if (mediaSession != null) {
            mediaSession.release();
        }
        // Media button broadcasts are routed to MediaButtonReceiver and from there to this
        // session's callback.
        ComponentName receiver = new ComponentName(getPackageName(), MediaButtonReceiver.class.getName());
        mediaSession = new MediaSessionCompat(getApplicationContext(), "sample video player", receiver, null);
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public boolean onMediaButtonEvent(Intent intent) {
                if (intent.getAction() == null) {
                    return super.onMediaButtonEvent(intent);
                }
                Logger.i("video player mediaSession.setCallback:::intent.getAction()=%s", intent.getAction());
                if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
                    return super.onMediaButtonEvent(intent);
                }
                if (!intent.hasExtra(Intent.EXTRA_KEY_EVENT)) {
                    return super.onMediaButtonEvent(intent);
                }
                KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                if (keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return super.onMediaButtonEvent(intent);
                }

                Logger.d("mediaSession.setCallback:::keyEvent.getKeyCode() = %d", keyEvent.getKeyCode());

                switch (keyEvent.getKeyCode()) {
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        togglePlayPause();
                        break;
                    default:
                        break;
                }

                return super.onMediaButtonEvent(intent);
            }
        });

        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON,
                null,
                getApplicationContext(),
                MediaButtonReceiver.class);
        // The session receives media buttons through a broadcast PendingIntent and becomes active
        // so the system routes button presses to it.
        mediaSession.setMediaButtonReceiver(PendingIntent.getBroadcast(getApplicationContext(), 0, mediaButtonIntent, 0));
        mediaSession.setActive(true);
    }

    /**
     * Loads the episode from the current intent and chooses between handing off to a cast device
     * and playing locally. Both paths end by building the popup menu, so onMoreMenu works either
     * way.
     */
    private void loadEpisode() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        episode = (Episode) bundle.get("episode");
        if(episode != null) {
            Logger.e("==episode== " + episode.toString());

            // Records this episode as the current one in PlaybackPositionStore, which later stored
            // positions and play paths are keyed by.
            PlaybackPositionStore.setCurrentEpisode(episode);
        }else{
            Logger.e("==episode== " + "episode=null");
        }

        EpisodeRepository repository = EpisodeRepository.getInstance();
        try {
            // A database failure is printed, and podcast keeps its previous value, which is null
            // on first load.
            podcast = repository.getPodcast(episode.getPodcast_id());
            if(podcast != null) {
                Logger.i(podcast.getPatron_desc() + podcast.getPatron_url() + "," + podcast.getPatron());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        initCast();
        boolean remoteConnected = false;
        try {
            // Any exception here, including one from an unset castManager or a failed connectivity
            // check, leaves remoteConnected false and local playback proceeds.
            castManager.checkConnectivity();
            remoteConnected = tryRemotePlayback();
            if (remoteConnected) {
                finish();//let remote player continue to play while current player is finished
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Local playback setup: player listeners, gestures, volume, seek bar and play button,
        // followed by the media URI.
        if (!remoteConnected) {
            vPlayer.setOnPreparedListener(preparedListener);
            vPlayer.setOnErrorListener(errorListener);
            vPlayer.setOnCompletionListener(completionListener);
            vPlayer.setMySizeChangeLinstener(sizeChangeListener);
            vPlayer.setOnBufferingListener(bufferingListener);
            vPlayer.setOnInfoListener(infoListener);
            gestureDetector = new GestureDetector(gestureListener);

            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            Log.e("vplayer", "mMaxVolume="+maxVolume);
            Log.e("vplayer", "mCurVolume="+ currentVolume);
            mSeekProg.setOnSeekBarChangeListener(seekBarListener);
            btPlay.setOnClickListener(this);
            showBuffering();
            if (episode.getMedia_url() != null) {
                // Stops whatever was playing before the new URI is set, which matters when
                // onNewIntent switches episodes.
                vPlayer.stopVideo();
                String videoPath = PlaybackPositionStore.getPlayPath(episode, this);
                Logger.e("video path = " + videoPath);
                vPlayer.setVideoURI(Uri.parse(videoPath));
                playbackCompleted = false;

                // Seeks to the stored position right away; preparedListener seeks again once the
                // media is ready.
                int position = PlaybackPositionStore.getPosition(episode.getId());
                if (position > 0) {
                    vPlayer.seekTo(position);
                }
                btPlay.setImageResource(R.mipmap.pause);
                tvTitle.setText(episode.getTitle());
            } else {
                // Without a media URL nothing is loaded and the button shows the play icon.
                btPlay.setImageResource(R.mipmap.play);
            }
            updateScreenSize();
            initMediaSession();

            // Sends a local broadcast on the audio player's close action so audio playback
            // elsewhere in the app can stop while video plays.
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.pb.app.macmillan.audioplayer.close"));
            if(null != episode) {
                updateLikeIcon();
                updateDownloadIcon();
                Logger.e("episode comments count=" + episode.getComments_count());

            }
        }

        initMoreMenu();
    }

    /**
     * Builds the popup menu once per load. The window is focusable and has a background drawable
     * so that touching outside it or pressing back dismisses it. The cancel row gets a thicker
     * divider of 3 dp.
     */
    private void initMoreMenu() {
        moreMenuView = LayoutInflater.from(this).inflate(R.layout.more_pop_win_view, null);
        downloadMenu = moreMenuView.findViewById(R.id.download_menu);
        downloadMenu.setOnClickListener(menuClickListener);

        likeMenu = moreMenuView.findViewById(R.id.like_menu);
        likeMenu.setOnClickListener(menuClickListener);

        chromecastMenu = moreMenuView.findViewById(R.id.chromecast_menu);
        chromecastMenu.setEnabled(true);
        chromecastMenu.setOnClickListener(menuClickListener);

        moreMenuView.findViewById(R.id.cancel_menu).setOnClickListener(menuClickListener);

        moreMenuWindow = new PopupWindow(moreMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        moreMenuWindow.setFocusable(true);
        moreMenuWindow.setBackgroundDrawable(new BitmapDrawable());
        moreMenuWindow.setAnimationStyle(R.style.popwin_menu_anim);
        ((ListItemMenu) moreMenuView.findViewById(R.id.cancel_menu)).setDividerHeight(AppUtils.dpToPx(this, 3));
    }

    /**
     * The player's download icon shows the downloaded image only for SUCCESS; any other state
     * shows the download image.
     */
    private void updateDownloadIcon() {
        ivDownloadMenu.setImageResource((HttpHandler.State.SUCCESS == episode.getState())?
                R.mipmap.player_icon_downloaded
                :R.mipmap.download_icon_pressed);
    }

    /**
     * An is_like value of 1 shows the liked icon; any other value shows the plain one.
     */
    private void updateLikeIcon() {
        ivLike.setImageResource((episode.getIs_like() == 1)?
                R.mipmap.episode_like_pressed
                :R.mipmap.episode_like);
    }
    
    /**
     * Like toggle used by the popup menu. It flips is_like, updates both the player icon and the
     * menu icon, and keeps the like request in subscription so onDestroy can cancel it. It then
     * posts EpisodeLikedEvent.
     */
    public void toggleLike() {
        if(episode.getIs_like() == 0){
            episode.setIs_like(1);
            ivLike.setImageResource(R.mipmap.episode_like_pressed);
        }else{
            episode.setIs_like(0);
            ivLike.setImageResource(R.mipmap.episode_like);
        }
    	updateLikeMenuIcon();

        if (null == likeManager) {
            likeManager = new EpisodeManager();
        }
        subscription.add(likeManager.toggleLike(episode, null));
        org.greenrobot.eventbus.EventBus.getDefault().post(new EpisodeLikedEvent(episode));
    }
    
    private void updateDownloadMenuIcon() {
    	// Same rule as updateDownloadIcon, but with the popup menu's icons.
    	downloadMenu.setMenuIcon((HttpHandler.State.SUCCESS == episode.getState())
                ?R.mipmap.player_icon_downloaded
                :R.mipmap.player_icon_download);
    }
    
    private void updateLikeMenuIcon() {
    	// Any non-zero is_like counts as liked here, while updateLikeIcon tests for exactly 1.
    	likeMenu.setMenuIcon((0 != episode.getIs_like())
                ?R.mipmap.pdc_popmenu_liked_menu_icon
                :R.mipmap.pdc_popmenu_like_menu_icon);
    }

    @Override
    protected void onStart() {
        // EventBus registration is paired with unregistration in onStop, so download events arrive
        // only while the screen is started.
        super.onStart();

        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        try {
            // Dismisses the popup when the screen stops; any failure is logged rather than thrown.
            if (null != moreMenuWindow && moreMenuWindow.isShowing()) {
                moreMenuWindow.dismiss();
            }
        } catch (Exception e) {
            Logger.e("PopupWindow dismiss error = %s", e);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.e("vplayer onNewIntent===");
        super.onNewIntent(intent);

        setIntent(intent);
        loadEpisode();
    }

    @Override
    protected void onPause() {
        Logger.e("vplayer onPause");
        if (!paused) {
            togglePlayPause();
        }
        //避免在onCompletion后save
        if (!playbackCompleted) {
            savePlaybackPosition();
        }
        btPlay.setImageResource(R.mipmap.play);

        castManager.removeVideoCastConsumer(castListener);
        castManager.decrementUiCounter();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.e("vplayer onResume");

        if (vPlayer.isPlaying()) {
            btPlay.setImageResource(R.mipmap.pause);
            scheduleHideControls();
        }
        //重新进入界面，播放
        if (paused) {
            vPlayer.start();
            registerNoisyReceiver();

            resetPlayingStats(episode);
            btPlay.setImageResource(R.mipmap.pause);
            scheduleHideControls();
            progressHandler.sendEmptyMessageDelayed(PROGRESS_CHANGED, 1000);
            paused = false;
        }
        // The manager is fetched again on each resume. The consumer is added and the UI counter
        // incremented here, and onPause undoes both.
        castManager = com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager.getInstance();
        castManager.addVideoCastConsumer(castListener);
        castManager.incrementUiCounter();
    }

    @Override
    public void onClick(View v) {
        Logger.e("on playpause button isPaused = " + paused);
        switch (v.getId()) {
            case R.id.play_pause:
                togglePlayPause();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        updateScreenSize();
        updateVideoSize();
        if (areControlsVisible()) {
            cancelHideControls();
            hideControls();
            showControls();
            scheduleHideControls();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Starts a new stats segment at the player's current position, converting milliseconds to
     * whole seconds (for example, 95400 ms becomes 95). A null episode leaves the old segment
     * untouched.
     */
    private void resetPlayingStats(Episode _episode) {
        Logger.e("==resetPlayingStats==");
        if (_episode == null) {
            Logger.e("resetPlayingStats:episode=null!!");
            return;
        }
        playingStats.init(_episode);
        playingStats.setDuration(vPlayer.getDuration() / 1000);
        playingStats.setStart_at(vPlayer.getCurrentPosition() / 1000);

    }

    /**
     * Refuses to queue when AppUtils cannot produce a storage path for the episode and shows a
     * storage error instead; otherwise it hands the episode id to DownloaderService.
     */
    private void enqueueDownload(Episode episode, Context context) {
        String downloadUrl = episode.getMedia_url();
        String extension = AppUtils.getFileExtension(downloadUrl);
        String filename = episode.getId() + extension;
        String episodeFilePath = AppUtils.getEpisodeFilePath(context, episode, episode.getPodcast_id());
        if(episodeFilePath == null){
            AppUtils.showToastResource(R.string.storage_error, context);
            return;
        }
        Logger.e(">>>>enqueueDownload:" + filename + "|" + episodeFilePath + "|url=" + downloadUrl);
        DownloaderService.enqueueDownloadWithTips(this, episode.getId());
    }

    /**
     * Closes the current segment at the player position in seconds and uploads a copy, so later
     * resets do not change what is sent. The segment is skipped for a null episode, a different
     * episode, a negative start, or an end before the start, as after a backward seek. Without a
     * network it is not sent.
     */
    private void savePlayingStats(Episode _episode) {
        if (_episode == null) {
            Logger.e("savePlayingStats:episode=null!!");
            return;
        }
        if (!_episode.getId().equals(playingStats.getEpisode_id())) {
            Logger.e("savePlayingStats:episode id does not match.");
            return;
        }
        if (playingStats.getStart_at() < 0) {
            Logger.e("savePlayingStats:start_at<0!");
            return;
        }
        int pos = vPlayer.getCurrentPosition() / 1000;
        Logger.e("savePlayingStats:pos=" + pos);

        // For example, with start_at 30 and a pause at 95400 ms, end_at is 95 and the segment
        // covers 30–95 s.
        playingStats.setEnd_at(pos);
        if (playingStats.getEnd_at() < playingStats.getStart_at()) {
            Logger.e("savePlayingStats:stop_at<start_at!");
            return;
        }
        Logger.e("playingStats=" + playingStats.toString());

        if (AppUtils.isNetworkAvailable(this)) {
            PlayingStats stats = new PlayingStats(playingStats);
            if (null == statsSaver) {
                statsSaver = new PlayingStatsUploader();
            }
            subscription.add(statsSaver.sendPlayingStats(stats));
        }

    }

    /**
     * Switches between playing and paused and keeps the button icon, the progress loop, the noisy
     * receiver and the stats segments in step.
     */
    private void togglePlayPause() {
        cancelHideControls();
        // Resume branch: a new stats segment begins at the resume position, and the progress loop
        // restarts after one second.
        if (paused) {
            if (vPlayer == null) {
                return;
            }
            vPlayer.start();

            resetPlayingStats(episode);
            btPlay.setImageResource(R.mipmap.pause);
            scheduleHideControls();
            progressHandler.sendEmptyMessageDelayed(PROGRESS_CHANGED, 1000);
            paused = !paused;

            registerNoisyReceiver();

        } else {
            // Pause branch: nothing happens unless the player is actually playing.
            if (vPlayer == null || !vPlayer.isPlaying()) {
                //return directly if not playing
                return;
            }

            // The position and duration are captured before pausing so that savePlaybackPosition
            // stores the exact pause point.
            currentPosition=vPlayer.getCurrentPosition();
            duration=vPlayer.getDuration();

            vPlayer.pause();

            //save playing stats
            savePlayingStats(episode);

            paused = !paused;

            //保存播放进度等信息
            savePlaybackPosition();

            btPlay.setImageResource(R.mipmap.play);
            // Stops the progress loop so the bar stays still while paused.
            progressHandler.removeMessages(PROGRESS_CHANGED);
            paused = true;

            unregisterNoisyReceiver();
        }
    }

    /**
     * The flag keeps the receiver from being registered twice. Unregistering a receiver that is
     * not registered throws IllegalArgumentException, which the check in unregisterNoisyReceiver
     * prevents.
     */
    private void registerNoisyReceiver() {
        if(!receiverRegistered) {
            registerReceiver(noisyReceiver, noisyFilter);
            receiverRegistered = true;
        }
    }

    private void unregisterNoisyReceiver() {
        if(receiverRegistered) {
            unregisterReceiver(noisyReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * The null check tolerates calls made before the view is bound.
     */
    private void showBuffering() {
        if(null != bufferingView) {
            bufferingView.setVisibility(View.VISIBLE);
        }
    }

    private void hideBuffering() {
        if(null != bufferingView) {
            bufferingView.setVisibility(View.GONE);
        }
    }
}
