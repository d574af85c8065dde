/*
 * Runs the full-screen audio player. It loads an episode and its podcast off the main thread, then
 * does one of three things: builds the player screen and asks AudioPlayerService to play, opens a
 * PDF reader or video activity instead, or moves playback to a Cast receiver and closes. Control
 * runs onCreate → loadData → checkNetworkAndEnter → enterPlayer → startPlayback, and the cast
 * consumer callbacks can re-enter playOnRemotePlayback later. The screen plays no audio itself.
 * Buttons send commands through AudioPlayerService static methods, and the service reports back
 * through EventBus events that move the seek bar, times, spinner and play icon. The episode,
 * podcast and episodeId fields are shared by all of these paths and are replaced when the service
 * reports a different episode.
 */
package com.elrinix.app.podcast.ui.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import com.orhanobut.logger.Logger;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.account.EpisodeManager;
import com.elrinix.app.podcast.account.MyPodcastIds;
import com.elrinix.app.podcast.account.PodcastManager;
import com.elrinix.app.podcast.base.BaseActivity;
import com.elrinix.app.podcast.cast.CastMediaHelper;
import com.elrinix.app.podcast.cast.RemotePlaybackController;
import com.elrinix.app.podcast.db.EpisodeRepository;
import com.elrinix.app.podcast.download.DownloaderService;
import com.elrinix.app.podcast.event.DownloadStateEvent;
import com.elrinix.app.podcast.event.EpisodeLikedEvent;
import com.elrinix.app.podcast.event.PlaybackEvent;
import com.elrinix.app.podcast.event.PlayStateEvent;
import com.elrinix.app.podcast.event.PlayerBufferEvent;
import com.elrinix.app.podcast.event.PlayerInfo;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.player.AudioPlayerService;
import com.elrinix.app.podcast.player.PlaybackController;
import com.elrinix.app.podcast.player.PlaybackPositionStore;
import com.elrinix.app.podcast.ui.adapter.APlayerTopPagerAdapter;
import com.elrinix.app.podcast.ui.comments.CommentsActivity;
import com.elrinix.app.podcast.ui.customized.ListItemMenu;
import com.elrinix.app.podcast.ui.home.PodcastActivity;
import com.elrinix.app.podcast.ui.pdf.PdfReaderActivity;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.PreferenceUtils;
import com.elrinix.app.podcast.utils.ShareHelper;


import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioPlayerActivity extends BaseActivity {
    @BindView(R.id.rl_tool_bar)
    ConstraintLayout mCommentContainer;
    @BindView(R.id.group)
    Group mGroup;
    @BindView(R.id.ll_aplayer_root)
    ConstraintLayout llRoot;
    @BindView(R.id.iv_aplayer_blur_epi_bg)
    ImageView ivPlayerBg;
    @BindView(R.id.iv_aplayer_blur_pdc_bg)
    ImageView ivPlayerPdcBg;
    @BindView(R.id.bt_media_router)
    MediaRouteButton routeButton;
    @BindView(R.id.left_btn)
    ImageButton leftBtn;
    @BindView(R.id.bt_more_menu)
    ImageButton btnMoreBtn;
    @BindView(R.id.buffering_view)
    ProgressBar bufView;
    @BindView(R.id.sleep_alarm)
    ImageView ivAlarm;
    @BindView(R.id.bt_play_pause)
    ImageView btPlayPause;
    @BindView(R.id.vp_top)
    ViewPager vpTop;
    @BindView(R.id.pdc_title_tv)
    TextView pdcTitle;
    @BindView(R.id.epi_title_tv)
    TextView epiTitle;
    @BindView(R.id.tv_cur_time)
    TextView tvCurTime;
    @BindView(R.id.tv_left_time)
    TextView tvLeftTime;
    @BindView(R.id.pb_progress)
    SeekBar skBar;
    @BindView(R.id.bt_back_step)
    Button btBack;
    @BindView(R.id.bt_forward_step)
    Button btForward;
    @BindView(R.id.iv_like_menu)
    ImageView ivLikeMenu;
    @BindView(R.id.iv_comments)
    ImageView ivComment;
    @BindView(R.id.tv_comment_count)
    TextView tvCommentCount;
    @BindView(R.id.iv_share_menu)
    ImageView ivShareMenu;
    @BindView(R.id.iv_download_menu)
    ImageView ivDownloadMenu;
    @BindView(R.id.iv_indicator1)
    ImageView ivIndi1;
    @BindView(R.id.iv_indicator2)
    ImageView ivIndi2;
    @BindView(R.id.bt_speed)
    Button btSpeed;
    @BindView(R.id.bt_pdcinfo)
    Button btPdcInfo;
    /**
     * Views of the bottom "more" popup. They are created in initMoreMenu and stay null until then,
     * so the icon updaters skip downloadMenu and likeMenu while they are null.
     */
    private View moreView;
    private ListItemMenu downloadMenu;
    private ListItemMenu chromecastMenu;
    private ListItemMenu likeMenu;
    private PopupWindow morePopup;
    private PopupWindow speedPopup;
    private com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager castManager;
    protected MediaInfo remoteMediaInfo;
    private com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumer castConsumer;
    /**
     * seeking is true while the user drags the seek bar, so PlaybackEvent updates don't move the
     * thumb under the finger. buffering mirrors the last PlayStateEvent, and while it is true a
     * finished drag sends no seek.
     */
    private volatile boolean seeking = false;
    private volatile boolean buffering = false;
    /**
     * Index into PlaybackController.speeds and speedLabels. It starts at 0 and is overwritten from
     * PlayerInfo on API 23 and above.
     */
    private int speedIndex;
    /**
     * episodeId starts from the intent and is replaced when the service reports another episode.
     * episodeIdTag is passed to fetchEpisode. episodeIdQueue is the optional list of ids forwarded
     * to the service playlist and to the cast queue.
     */
    private String episodeId = "";
    private String episodeIdTag = "";
    private String[] episodeIdQueue;
    private Podcast podcast;
    private Episode episode;
    private MediaInfo mediaInfo;
    private boolean activityPaused = false;
    private APlayerTopPagerAdapter pagerAdapter;
    private boolean castAvailable = true;
    /**
     * One listener serves every popup row, keyed by view id. Download behaves like the toolbar
     * icon, and like needs a loaded episode. Chromecast clicks the MediaRouteButton when it is
     * enabled, so the route chooser opens, and shows a toast otherwise.
     */
    private View.OnClickListener moreMenuListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.download_menu:
                    onDownload(null);
                    break;
                case R.id.like_menu:
                    if (episode != null) {
                        toggleLike();
                    }
                    break;
                case R.id.chromecast_menu:
                    if (routeButton.isEnabled()) {
                        routeButton.performClick();
                    } else {
                        showMessage("No chromecast device is found");
                    }
                    break;
                case R.id.cancel_menu:
                    if (morePopup.isShowing()) {
                        morePopup.dismiss();
                    }
                    break;
            }
        }
    };
    /**
     * The top pager is treated as two pages: the two indicator dots swap images for positions 0
     * and 1, and any other position leaves them unchanged.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                ivIndi1.setImageResource(R.mipmap.indicator_point_pressed);
                ivIndi2.setImageResource(R.mipmap.indicator_point_normal);
            } else if (1 == position) {
                ivIndi1.setImageResource(R.mipmap.indicator_point_normal);
                ivIndi2.setImageResource(R.mipmap.indicator_point_pressed);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    private View.OnClickListener backListener = v -> finish();
    /**
     * Tracks user drags only; onProgressChanged is empty, so the position is sent once, when the
     * finger lifts.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            Logger.e("======onStartTrackingTouch====" + seekBar.getProgress());
            seeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Logger.e("======onStopTrackingTouch====" + seekBar.getProgress());
            // A drag released while buffering sends no seek, and the next PlaybackEvent puts the
            // thumb back where the service is. seeking is cleared in both cases so progress
            // updates resume.
            if (!buffering) {
                AudioPlayerService.sendSeek(seekBar.getProgress());
            }
            seeking = false;
        }
    };

    /**
     * Builds the Cast queue from episodeIdQueue in order, reading each episode from
     * EpisodeRepository, and records in queueIndex the position of the current episode. For queue
     * {"a","b","c"} with the current episode "b", three items are built and queueIndex becomes 1.
     * Returns null when there is no queue or no item could be built, and the caller then loads
     * nothing.
     */
    private MediaQueueItem[] getMediaQueueItems() {
        List<MediaInfo> mediaQueueItemList = new ArrayList<>();
        if (episodeIdQueue != null && episodeIdQueue.length > 0) {
            for (int i = 0; i < episodeIdQueue.length; i++) {
                try {
                    Episode ep = EpisodeRepository.getInstance().getEpisode(episodeIdQueue[i]);
                    MediaInfo mediaInfo = CastMediaHelper.buildMediaInfo(ep, podcast);
                    if (ep.getId().equals(episode.getId())) {
                        queueIndex = i;
                    }
                    mediaQueueItemList.add(mediaInfo);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
        MediaQueueItem[] mediaQueueItems = null;
        if (mediaQueueItemList.size() > 0) {
            mediaQueueItems = new MediaQueueItem[mediaQueueItemList.size()];
            for (int i = 0; i < mediaQueueItemList.size(); i++) {
                MediaQueueItem.Builder builder = new MediaQueueItem.Builder(mediaQueueItemList.get(i));
                // Each item autoplays after the one before it, and the preload time is in seconds
                // before the previous item ends: 10 seconds here.
                builder.setAutoplay(true);
                builder.setPreloadTime(10.0);
                mediaQueueItems[i] = builder.build();
            }
            Logger.e("mediaQueueItems.length = " + mediaQueueItems.length);
        }
        return mediaQueueItems;
    }

    /**
     * Inflates the "more" popup once and wires all four rows to moreMenuListener. The popup is
     * full width and wraps its content height.
     */
    private void initMoreMenu() {
        moreView = LayoutInflater.from(this).inflate(R.layout.more_pop_win_view, null);
        downloadMenu = moreView.findViewById(R.id.download_menu);
        downloadMenu.setOnClickListener(moreMenuListener);
        likeMenu = moreView.findViewById(R.id.like_menu);
        likeMenu.setOnClickListener(moreMenuListener);
        chromecastMenu = moreView.findViewById(R.id.chromecast_menu);
        chromecastMenu.setEnabled(true);
        chromecastMenu.setOnClickListener(moreMenuListener);
        moreView.findViewById(R.id.cancel_menu).setOnClickListener(moreMenuListener);
        morePopup = new PopupWindow(moreView, ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        morePopup.setFocusable(true);
        // The focusable popup gets a background drawable so touches outside it and the back key
        // can dismiss it.
        morePopup.setBackgroundDrawable(new BitmapDrawable());
        morePopup.setAnimationStyle(R.style.popwin_menu_anim);
        ListItemMenu cancel = moreView.findViewById(R.id.cancel_menu);
        cancel.setMenuPadding(AppUtils.dpToPx(this, 3));
    }

    /**
     * Must run before refreshEpisodeViews, which calls pagerAdapter.setEpisode. The adapter is
     * built from the episode and podcast already loaded by loadData.
     */
    private void initViews() {
        initBaseViews();
        leftBtn.setOnClickListener(backListener);
        pagerAdapter = new APlayerTopPagerAdapter(this, episode, podcast);
        vpTop.setAdapter(pagerAdapter);
        vpTop.addOnPageChangeListener(pageChangeListener);
        // In legacy mode the dots are hidden and the pager opens on its second page when there is
        // one.
        if (AppUtils.isLegacyMode()) {
            ivIndi1.setVisibility(View.GONE);
            ivIndi2.setVisibility(View.GONE);
            if (pagerAdapter.getCount() > 1) {
                vpTop.setCurrentItem(1);
            }
        }
        // The seek bar uses a 0..100 scale. PlaybackEvent progress and the value given to sendSeek
        // share it, so releasing the thumb at the middle sends 50.
        skBar.setMax(100);
        skBar.setOnSeekBarChangeListener(seekBarListener);

        Logger.i("sdk version = " + android.os.Build.VERSION.SDK_INT);
        // The speed button appears only on API 23 and above, the same gate the PlayerInfo handler
        // uses before reading speedIndex. Older devices get the podcast-info button instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Logger.i("sdk version 0");
            btSpeed.setVisibility(View.VISIBLE);
            btPdcInfo.setVisibility(View.GONE);
        } else {
            Logger.i("sdk version 1");
            btSpeed.setVisibility(View.GONE);
            btPdcInfo.setVisibility(View.VISIBLE);
        }
        initMoreMenu();
    }

    /**
     * Moves playback to the connected Cast device. It is called from startPlayback and again from
     * onApplicationConnected when a Cast session opens. It does nothing when mediaInfo was never
     * built.
     */
    private boolean playOnRemotePlayback() {
        Logger.e("playOnRemotePlayback is reached.");
        if (mediaInfo != null) {
            try {
                // If the receiver already holds media whose custom data episode_id matches this
                // episode, the activity attaches to it without reloading.
                if (castManager.isRemoteMediaLoaded()
                        && episode.getId().equals(castManager.getRemoteMediaInformation().getCustomData().getString("episode_id"))) {
                    Logger.e("========isRemoteMediaLoaded true");
                    castManager.onTargetActivityInvoked(this);
                    castStarted = true;
                } else {
                    Logger.e("========isRemoteMediaLoaded false");
                    // Otherwise the current remote playback is stopped and the whole queue is
                    // loaded, starting at queueIndex. getMediaQueueItems must run before
                    // loadMediaQueue because it sets that index.
                    RemotePlaybackController.getInstance().stop();
                    MediaQueueItem[] queueItems = getMediaQueueItems();
                    if (queueItems != null) {
                        App application = (App) getApplicationContext();
                        application.loadMediaQueue(queueItems, queueIndex);
                        castStarted = true;
                    }
                }
            } catch (Exception e) {
                CastMediaHelper.handleError(this, e);
            }
        }
        // Returns the field, so a true from an earlier call stays true. An exception goes to
        // CastMediaHelper.handleError and leaves castStarted unchanged.
        return castStarted;
    }


    /**
     * Loads two blurred backgrounds: the podcast logo and the episode logo. thumbnail(0.1f) shows
     * a tenth-size image first. Only the podcast logo caches its source on disk.
     * BlurTransformation gets radius 25 and sampling 2.
     */
    private void initBackground() {
        if (episode == null) {
            Logger.e("the aplayer data is null, initBackground");
            return;
        }
        DrawableTypeRequest pdcBuilder = Glide.with(this).load(podcast.getLogo());
        pdcBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE);
        pdcBuilder.thumbnail(0.1f);
        pdcBuilder.bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.BlurTransformation(this, 25, 2)});
        pdcBuilder.into(ivPlayerPdcBg);

        DrawableTypeRequest epiBuilder = Glide.with(this).load(episode.getLogo());
        epiBuilder.thumbnail(0.1f);
        epiBuilder.bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.BlurTransformation(this, 25, 2)});
        epiBuilder.into(ivPlayerBg);
    }

    /**
     * The icons show "downloaded" only for HttpHandler.State.SUCCESS. Every other state, including
     * null, shows the download icon, and the toolbar uses a different drawable from the popup row.
     */
    private void updateDownloadIcon() {
        if (episode.getState() == HttpHandler.State.SUCCESS) {
            if (downloadMenu != null) {
                downloadMenu.setMenuIcon(R.mipmap.player_icon_downloaded);
            }
            ivDownloadMenu.setImageResource(R.mipmap.player_icon_downloaded);
        } else {
            if (downloadMenu != null) {
                downloadMenu.setMenuIcon(R.mipmap.player_icon_download);
            }
            ivDownloadMenu.setImageResource(R.mipmap.download_icon_pressed);
        }
    }

    /**
     * is_like 0 means not liked; any other value shows the liked icons.
     */
    private void updateLikeIcon() {
        if (episode.getIs_like() == 0) {
            if (likeMenu != null) {
                likeMenu.setMenuIcon(R.mipmap.pdc_popmenu_like_menu_icon);
            }
            ivLikeMenu.setImageResource(R.mipmap.episode_like);
        } else {
            if (likeMenu != null) {
                likeMenu.setMenuIcon(R.mipmap.pdc_popmenu_liked_menu_icon);
            }
            ivLikeMenu.setImageResource(R.mipmap.episode_like_pressed);
        }
    }

    /**
     * The preference is in milliseconds and the button text is whole seconds: 15000 shows "15",
     * 15999 also shows "15".
     */
    private void updateSeekButtons() {
        if (btBack == null || btForward == null) {
            return;
        }
        int skbTime = PreferenceUtils.getSkbValue(this) / 1000;
        btBack.setText("" + skbTime);
        btForward.setText("" + skbTime);
    }

    /**
     * Redraws everything tied to the current episode: titles fall back to "Audio Player" and "",
     * the pager gets the new episode, mGroup is hidden, and the backgrounds and icons are rebuilt.
     * It is also called from the PlayerInfo handler when the episode changes.
     */
    private void refreshEpisodeViews() {
        pdcTitle.setText(podcast != null ? podcast.getTitle() : "Audio Player");
        epiTitle.setText(episode != null ? episode.getTitle() : "");
        pagerAdapter.setEpisode(episode);
        mGroup.setVisibility(View.GONE);
        updateSeekButtons();
        initBackground();
        updateLikeIcon();
        updateDownloadIcon();
    }

    /**
     * Creates the Cast callbacks. setupCast only creates them; onResume adds them to the manager
     * after a pause, and onPause removes them.
     */
    private void createCastConsumer() {
        castConsumer = new VideoCastConsumerImpl() {

            @Override
            public void onFailed(int error, int errCode) {
                Logger.e("========onFailed===========");
            }

            @Override
            public void onApplicationConnected(com.google.android.gms.cast.ApplicationMetadata application, String sessionId,
                          boolean wasLaunched) {
                Logger.e("========onApplicationConnected===========");
                // Opening a Cast application session moves the current episode to the receiver at
                // once.
                playOnRemotePlayback();
            }

            @Override
            public void onConnectivityRecovered() {
                Logger.e("========onConnectivityRecovered===========");
                com.google.android.libraries.cast.companionlibrary.utils.Utils
                        .showToast(AudioPlayerActivity.this, R.string.connection_recovered);
            }

            @Override
            public void onApplicationDisconnected(int errCode) {
                Logger.e("========onApplicationDisconnected===========");
            }

            @Override
            public void onCastAvailabilityChanged(boolean available) {
                Logger.e("========onCastAvailabilityChanged===========");
                // The chromecast row is enabled only when Cast reports availability and
                // castAvailable is set. Nothing here disables the row again.
                if (available && castAvailable) {
                    Logger.e(castManager.isAnyRouteAvailable() ? "View.VISIBLE" : "View.INVISIBLE");
                    chromecastMenu.setEnabled(true);
                }
            }

            @Override
            public void onDisconnected() {
                Logger.e("========onDisconnected===========");
            }

            @Override
            public void onConnectionSuspended(int reason) {
                Logger.e("========onConnectionSuspended===========");
                com.google.android.libraries.cast.companionlibrary.utils.Utils
                        .showToast(AudioPlayerActivity.this, R.string.connection_temp_lost);
            }

            @Override
            public void onRemoteMediaPlayerMetadataUpdated() {
                Logger.e("========onRemoteMediaPlayerMetadataUpdated===========");
                try {
                    remoteMediaInfo = castManager.getRemoteMediaInformation();
                    // The hand-off happens only after this screen has started or attached to Cast
                    // media. It gives the cast target activity control, closes the local service
                    // and finishes this screen. Exceptions are ignored.
                    if (castStarted) {
                        castManager.onTargetActivityInvoked(AudioPlayerActivity.this);
                        AudioPlayerService.sendClose();
                        AudioPlayerActivity.this.finish();
                    }
                } catch (Exception e) {

                }
            }
        };
    }

    /**
     * The spinner and play button trade places. Nothing changes while bufView is not bound.
     */
    private void showBuffering() {
        if (bufView != null) {
            bufView.setVisibility(View.VISIBLE);
            btPlayPause.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Creates a new popup on every tap and seeds it with the current speed from
     * speeds[speedIndex]. The popup is focusable, can be dismissed by an outside touch, and is
     * shown 140dp above the bottom of the root layout.
     */
    private void showSpeedDialog() {
        View speedDialog = LayoutInflater.from(this).inflate(R.layout.player_speed_dialog, null);
        SpeedDialogHolder holder = new SpeedDialogHolder(this, speedDialog);
        speedPopup = new PopupWindow(speedDialog, ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT, true);
        speedPopup.setContentView(speedDialog);
        holder.setSpeed(PlaybackController.speeds[speedIndex]);
        speedPopup.setBackgroundDrawable(new BitmapDrawable());
        speedPopup.setAnimationStyle(R.style.popwin_menu_anim);//设置动画
        speedPopup.setOutsideTouchable(true);
        speedPopup.showAtLocation(llRoot, Gravity.BOTTOM,
                0, AppUtils.dpToPx(this, 140));
    }

    /**
     * Uses the episode's own podcast id and passes the queue on to the four-argument overload.
     */
    public static void start(Context context, Episode ep, String[] episodeIdQueue) {
        start(context, ep.getId(), ep.getPodcast_id(), episodeIdQueue);
    }

    /**
     * Stores the podcast id under "episode_id_tag", the key loadData reads and passes to
     * fetchEpisode as the second argument.
     */
    public static void start(Context context, String episodeId, String podcastId) {
        Intent intent = new Intent(context, AudioPlayerActivity.class);
        intent.putExtra("episode_id", episodeId);
        intent.putExtra("episode_id_tag", podcastId);
        context.startActivity(intent);
    }

    /**
     * Writes "podcast_id" and "episode_id_queue". Because "episode_id_tag" is absent,
     * getStringExtra returns null for it in loadData.
     */
    public static void start(Context context, String episodeId, String podcastId,
                             String[] episodeIdQueue) {
        Intent intent = new Intent(context, AudioPlayerActivity.class);
        intent.putExtra("episode_id", episodeId);
        intent.putExtra("podcast_id", podcastId);
        intent.putExtra("episode_id_queue", episodeIdQueue);
        context.startActivity(intent);
    }

    /**
     * Chooses the screen by episode type, checking audio first, then PDF. Any other episode goes
     * to VPlayerActivity as a Serializable under "episode". In the audio branch the views are
     * built and filled before startPlayback, because the cast and service paths update them.
     */
    private void enterPlayer(Bundle savedInstanceState) {
        if (AppUtils.isAudioEpisode(episode)) {
            initViews();
            refreshEpisodeViews();
            startPlayback(savedInstanceState);
            setStatusBarTransparent();
            AudioPlayerService.sendState();
        } else if (AppUtils.isPdfEpisode(episode)) {
            PdfReaderActivity.start(this, episode);
            finish();
        } else {
            Logger.i("enterPlayer:Video");
            Intent intent = new Intent(this, VPlayerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("episode", episode);
            intent.putExtras(bundle);
            startActivity(intent);
            this.finish();
        }

    }

    /**
     * The file name and target path are built only for the log and the storage check. A null
     * target shows the storage error and queues nothing. The download itself is queued by the
     * episodeId field, not by the episodeFiles argument.
     */
    private void enqueueDownload(Episode episodeFiles, Context context) {
        String urlAddress = episodeFiles.getMedia_url();
        String fileExtName = AppUtils.getFileExtension(urlAddress);
        String fileName = episodeFiles.getId() + fileExtName;
        String target = AppUtils.getEpisodeFilePath(context, episodeFiles, episodeFiles
                .getPodcast_id());
        if (target == null) {
            AppUtils.showToastResource(R.string.storage_error, context);
            return;
        }
        Logger.e(">>>>enqueueDownload:" + fileName + "|" + target + "|url="
                + urlAddress);
        DownloaderService.enqueueDownloadWithTips(this, episodeId);
    }

    /**
     * Shows the loading view, then does the database work on an IO thread and returns to the main
     * thread with the result.
     */
    private void loadData(Bundle savedInstanceState) {
        showLoading(R.string.loading);

        rx.Subscription subscription = rx.Observable.just(getIntent())
                .map(intent -> {
                    if (intent != null) {
                        episodeId = getIntent().getStringExtra("episode_id");
                        episodeIdTag = getIntent().getStringExtra("episode_id_tag");
                        episodeIdQueue = getIntent().getStringArrayExtra("episode_id_queue");
                        episode = new EpisodeManager().fetchEpisode(episodeId, episodeIdTag);
                        if (episode != null) {
                            podcast = new PodcastManager()
                                    .fetchPodcast(episode.getPodcast_id(), episode.getPodcast_id_tag());
                        }
                    }
                    return episode != null && podcast != null;

                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(success -> {
                    hideLoading();
                    // A missing episode or podcast shows "invalid param!" and closes the screen.
                    // An error in the chain only shows its message and logs it, and the activity
                    // stays open with nothing loaded.
                    if (success) {
                        checkNetworkAndEnter(savedInstanceState);
                    } else {
                        Logger.e("invalid param!");
                        AppUtils.showToast("invalid param!", this);
                        finish();
                    }
                }   , e -> {
                    hideLoading();
                    AppUtils.showToast(e.getMessage(), this);
                    Logger.i("init data failed: %s", e);
                });
        addSubscription(subscription);
    }

    /**
     * Set once this screen has loaded or attached to Cast media. The metadata callback reads it to
     * decide whether to hand off and finish.
     */
    boolean castStarted = false;

    /**
     * Tries Cast first and falls back to the local service. setupCast must run first because it
     * creates castManager and mediaInfo.
     */
    private void startPlayback(Bundle savedInstanceState) {
        boolean isCasting = false;
        setupCast();

        try {
            // Any exception from the connectivity check or the cast load is logged, and isCasting
            // stays false, so local playback follows.
            castManager.checkConnectivity();
            isCasting = playOnRemotePlayback();
            if (isCasting) {
                castManager.onTargetActivityInvoked(AudioPlayerActivity.this);
                AudioPlayerActivity.this.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!isCasting) {
            // Play is sent only on a fresh start. onSaveInstanceState always writes a bundle, so a
            // recreated activity gets a non-null one and sends no second play. The playlist is
            // still sent whenever a queue was passed.
            if (null == savedInstanceState) {
                AudioPlayerService.sendPlay(episodeId);
            }
            if (episodeIdQueue != null && episodeIdQueue.length > 0) {
                AudioPlayerService.sendPlaylist(episode.getId(), episode.getPodcast_id(),
                        episodeIdQueue);
            }
        } else {
            // When Cast took over, the local player service is told to close.
            AudioPlayerService.sendClose();
        }
    }

    /**
     * Position of the current episode in the Cast queue. getMediaQueueItems sets it and
     * loadMediaQueue uses it. It stays 0 when the episode is not in the queue.
     */
    private int queueIndex = 0;
    /**
     * Three cases. If streaming is needed and there is no network, a toast appears and the player
     * is not entered. If streaming is needed but not allowed, a cellular dialog is shown and its
     * confirm callback enters the player. Otherwise the player is entered directly.
     */
    private void checkNetworkAndEnter(Bundle savedInstanceState) {
        Logger.i("get episode and podcast success: episode = %s,\n podcast = %s", episode,
                podcast);
        if (PlaybackPositionStore.isStreamingNeeded(episode, this)
                && !AppUtils.isNetworkAvailable(this)) {
            AppUtils.showToast(getString(R.string.no_network), this);
        } else if (PlaybackPositionStore.isStreamingNeeded(episode, this) &&
                !AppUtils.isStreamingAllowed(this)) {
            AppUtils.showCellularDialog(this, getString(R.string.streaming_in_wifi_only),
                    true, (dialog, which) -> AudioPlayerActivity.this.enterPlayer
                            (savedInstanceState));
        } else {
            enterPlayer(savedInstanceState);
        }
    }

    private void hideBuffering() {
        if (bufView != null) {
            bufView.setVisibility(View.GONE);
            btPlayPause.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing without a podcast, which leaves castManager null. Otherwise it builds the
     * MediaInfo for the current episode, creates the consumer and attaches the route button to the
     * shared VideoCastManager.
     */
    private void setupCast() {
        if (podcast != null) {
            mediaInfo = CastMediaHelper.buildMediaInfo(episode, podcast);

            castManager = com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager
                    .getInstance();
            createCastConsumer();
            castManager.addMediaRouterButton(routeButton);
        }
    }

    /**
     * ButterKnife must bind before loadData, because the async result writes to the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_player);
        ButterKnife.bind(this);
        loadData(savedInstanceState);
        ivShareMenu.setVisibility(View.VISIBLE);
    }

    /**
     * Drops the consumer reference only when a cast manager was obtained.
     */
    @Override
    protected void onDestroy() {
        Logger.i("audio player on destroy");
        if (castManager != null) {
            castConsumer = null;
        }
        super.onDestroy();
    }

    /**
     * Shared by the toolbar icon and the popup row, which both pass null. Nothing happens without
     * an episode. A finished download and one already in progress only show a toast.
     */
    public void onDownload(View view) {
        if (episode != null) {
            String toastMessage;
            HttpHandler.State state = episode.getState();
            Logger.e("State state = " + state);
            switch (state) {
                case SUCCESS:
                    toastMessage = getString(R.string.already_downloaded);
                    AppUtils.showToastWithDuration(toastMessage, this, Toast.LENGTH_LONG);
                    break;
                case WAITING:
                case LOADING:
                case STARTED:
                    toastMessage = getString(R.string.added_to_downloading_list);
                    AppUtils.showToastWithDuration(toastMessage, this, Toast.LENGTH_LONG);
                    break;

                case FAILURE:
                case CANCELLED:
                // FAILURE, CANCELLED and any other state queue the download again through the
                // application context.
                default:
                    enqueueDownload(episode, App.appContext);
                    toastMessage = getString(R.string.added_to_downloading_list);
                    AppUtils.showToastWithDuration(toastMessage, this, Toast.LENGTH_LONG);
                    break;

            }
        }
    }

    @OnClick(R.id.iv_download_menu)
    public void onDownloadMenu(View view) {
        Logger.i("on download menu");
        onDownload(null);
    }

    /**
     * The two comment entry points differ only in the last argument: false here, true from the
     * add-comment view. Both need a loaded episode.
     */
    @OnClick(R.id.iv_comments)
    public void onEnterComments(View view) {
        Logger.i("on comments");
        if (episode != null) {
            CommentsActivity.start(this, episodeId, episode.getId_tag(), false);
        }
    }

    @OnClick(R.id.tv_add_comments_three)
    public void onEnterCommentsWithInput(View view) {
        Logger.i("on comment edit");
        if (episode != null) {
            CommentsActivity.start(this, episodeId, episode.getId_tag(), true);
        }
    }

    /**
     * Opens the podcast page. The button is visible only below API 23, and nothing happens without
     * both a podcast and an episode.
     */
    @OnClick(R.id.bt_pdcinfo)
    public void onEnterPdc(View view) {
        if (podcast != null && episode != null) {
            PodcastActivity.start(this, podcast.getId(), podcast.getId_tag());
        }
    }

    /**
     * Only events for the shown episode are applied. The state string is converted with valueOf,
     * which throws IllegalArgumentException for a name not in HttpHandler.State. The icons pick up
     * the new state the next time updateDownloadIcon runs, for example when the more menu opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadStateEvent event) {
        if (episode != null && episode.getId().equals(event.getEpisodeId())) {
            episode.setState(HttpHandler.State.valueOf(event.getState()));
        }
    }

    /**
     * Buffered progress is drawn as secondary progress on the same 0..100 scale as the playback
     * position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayerBufferEvent event) {
        Logger.e("==PlayerBufferEvent==" + event.getBufferedProgress());
        if (skBar != null) {
            skBar.setSecondaryProgress(event.getBufferedProgress());
        }
    }

    /**
     * Keeps the buffering flag read by the seek listener in step with the spinner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayStateEvent event) {

        if (event.isBuffering()) {
            buffering = true;
            showBuffering();
        } else {
            buffering = false;
            hideBuffering();
        }
    }

    /**
     * Nothing is updated while the user drags, so the thumb and time labels stay under the finger.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlaybackEvent event) {
        Logger.e("==PlayerProgressEvent==" + event.getProgress());
        if (!seeking) {
            if (skBar != null) {
                // Progress is applied only while the duration is greater than the position. A
                // duration of 0 with a position of 5000 sets the bar to 0.
                if (event.getDuration() > event.getPosition()) {
                    skBar.setProgress(event.getProgress());
                } else {
                    skBar.setProgress(0);
                }
                // A seekable value of 0 or below disables dragging; any positive value enables it.
                if (event.getSeekable() <= 0) {
                    Logger.e("skBar.setEnabled(false)");
                    skBar.setEnabled(false);
                } else {
                    Logger.e("skBar.setEnabled(true)");
                    skBar.setEnabled(true);
                }
            }

            if (tvCurTime != null) {
                tvCurTime.setText(AppUtils.formatDuration(event.getPosition()));
            }

            if (tvLeftTime != null) {
                // Remaining time is the duration minus the position: a duration of 60000 and a
                // position of 15000 show the formatted 45000. The label is hidden when the
                // position is past the duration.
                if (event.getDuration() < event.getPosition()) {
                    tvLeftTime.setVisibility(View.INVISIBLE);
                } else {
                    tvLeftTime.setVisibility(View.VISIBLE);
                    long left = event.getDuration() - event.getPosition();
                    tvLeftTime.setText(AppUtils.formatDuration(left));
                }
            }
        }
    }

    /**
     * Applies a full player state from the service: episode changes, spinner, play or pause icon,
     * speed, times and errors. A null episode closes the screen after these updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayerInfo state) {
        Logger.i("==PlayerStateEvent==state=" + state.toString());
        // When the service reports a different episode id, the episode is reloaded. The podcast is
        // reloaded only if its id differs from the current one. Any exception is ignored and
        // leaves the views as they were.
        if (state.getEpisode() != null && !state.getEpisode().getId().equals(episodeId)) {

            Logger.i("==PlayerStateEvent==episode=" + state.getEpisode()
                    .toString());
            episodeId = state.getEpisode().getId();
            try {
                episode = EpisodeRepository.getInstance().getEpisode(episodeId);
                if (episode != null && !episode.getPodcast_id().equals(podcast.getId())) {
                    podcast = EpisodeRepository.getInstance()
                            .getPodcast(episode.getPodcast_id());
                }
                if (episode != null && podcast != null) {
                    refreshEpisodeViews();
                }
            } catch (Exception e) {
            }
        }

        // State code 2 shows the spinner; every other code shows the play button.
        if (state.getState() == 2) {
            bufView.setVisibility(View.VISIBLE);
            btPlayPause.setVisibility(View.INVISIBLE);
        } else {
            bufView.setVisibility(View.GONE);
            btPlayPause.setVisibility(View.VISIBLE);
        }

        // The pause image appears only for state code 3; every other code shows the play image.
        if (state.getState() == 3) {
            btPlayPause.setImageResource(R.mipmap.pause);
        } else {
            btPlayPause.setImageResource(R.mipmap.play);
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            speedIndex = state.getSpeedIndex();
            Logger.e("speedIndex = " + speedIndex);
            // Speed is a float, so it is compared with a 0.001 tolerance: 1.0 gives white text on
            // the play_speed_1 background, and a speed such as 1.5 gives black text on the
            // play_speed background.
            if (Math.abs(PlaybackController.speeds[speedIndex] - 1f) < 0.001) {
                btSpeed.setTextColor(ContextCompat.getColor(this, R.color.white));
                btSpeed.setBackgroundResource(R.mipmap.play_speed_1);
            } else {
                btSpeed.setTextColor(ContextCompat.getColor(this, R.color.black));
                btSpeed.setBackgroundResource(R.mipmap.play_speed);
            }
            btSpeed.setText(PlaybackController.speedLabels[speedIndex]);
        }


        // For state code 4 the right label shows the full duration, not the remaining time.
        if (state.getState() == 4) {
            tvCurTime.setText(AppUtils.formatDuration(state.getPosition()));
            tvLeftTime.setText(AppUtils.formatDuration(state.getDuration()));
        }

        // Code 2 also resets the bar, the buffered bar and both labels to zero before showing the
        // spinner.
        if (state.getState() == 2) {
            skBar.setProgress(0);
            skBar.setSecondaryProgress(0);
            tvCurTime.setText(AppUtils.formatDuration(0L));
            tvLeftTime.setText(AppUtils.formatDuration(0L));
            showBuffering();
        }

        // Code -1 shows the service's message when it is not empty and hides the spinner.
        if (state.getState() == -1) {
            if (!TextUtils.isEmpty(state.getErrorMessage())) {
                AppUtils.showToastWithDuration(state.getErrorMessage(), this,
                        Gravity.CENTER);
            }
            hideBuffering();
        }

        if (state.getEpisode() == null) {
            this.finish();
        }

    }

    @OnClick(R.id.iv_like_menu)
    public void onLikeMenu(View view) {
        Logger.i("on like menu");
        toggleLike();
    }

    /**
     * Created on the first like toggle and reused after that.
     */
    private EpisodeManager episodeLoader = null;

    /**
     * The icons are refreshed on each opening so the popup rows show download events and likes
     * received since the last opening.
     */
    @OnClick(R.id.bt_more_menu)
    public void onMoreAction(View view) {
        morePopup.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);
        updateDownloadIcon();
        updateLikeIcon();
    }

    /**
     * Removes the consumer and decrements the UI counter, paired with the increment in onResume.
     * activityPaused tells onResume to register them again.
     */
    @Override
    protected void onPause() {
        if (castManager != null) {
            castManager.removeVideoCastConsumer(castConsumer);
            castManager.decrementUiCounter();
        }
        activityPaused = true;
        super.onPause();
    }

    @OnClick(R.id.bt_play_pause)
    public void onPlayPauseClick(View view) {
        Logger.i("=====onPlayPauseClick====");
        AudioPlayerService.sendTogglePlayPause();
    }

    /**
     * On the first resume after onCreate nothing is registered, because activityPaused is still
     * false; registration happens only after a pause. seeking is cleared so a drag left unfinished
     * doesn't block progress updates.
     */
    @Override
    protected void onResume() {
        super.onResume();
        seeking = false;
        if (activityPaused) {
            castManager = com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager
                    .getInstance();
            castManager.addVideoCastConsumer(castConsumer);
            castManager.incrementUiCounter();
        }

        activityPaused = false;
    }

    /**
     * Writing any value ensures a recreated activity gets a non-null bundle, which makes
     * startPlayback skip sendPlay.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_playing", false);
    }

    /**
     * The service does the step; the buttons show its length, in seconds, from PreferenceUtils.
     */
    @OnClick(R.id.bt_back_step)
    public void onSeekBack(View view) {
        Logger.i("===onSeekBack====");
        AudioPlayerService.sendSeekBack();
    }

    @OnClick(R.id.bt_forward_step)
    public void onSeekForward(View view) {
        Logger.i("===onSeekForward====");
        AudioPlayerService.sendSeekForward();
    }

    public void onShare(View view) {
        Logger.e("in audio player:onShare" + episode);
        if (podcast != null && episode != null && episode.getTitle() != null) {
            String link = episode.getShare_link();
            String message = null;
            if (link != null) {
                if (MyPodcastIds.isMyPodcastId(this, episode.getPodcast_id())) {
                    message = String.format("I published my new episode %s, please check it out.\n%s",
                            episode.getTitle(), episode.getShare_link());
                } else {
                    message = String.format("I love %s | %s, let's play it!\n%s",
                            podcast.getTitle(), episode.getTitle(),
                            episode.getShare_link());
                }
            }
            ShareHelper.share(this, message);
        }
    }

    @OnClick(R.id.iv_share_menu)
    public void onShareMenu(View view) {
        Logger.i("on share menu");
        onShare(null);
    }

    @OnClick(R.id.sleep_alarm)
    public void onSleepTimer(View view) {
        Intent intent = new Intent();
        intent.setClass(this, SleepAlarmActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.bt_speed)
    public void onSpeed(View view) {
        showSpeedDialog();
    }

    /**
     * EventBus delivers player events only between this registration and the unregister in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Logger.i("audio player on start");
        EventBus.getDefault().register(this);
    }

    /**
     * Errors from dismissing the popup are only logged, so unregistering and the super call still
     * happen.
     */
    @Override
    protected void onStop() {
        Logger.i("audio player on stop");
        EventBus.getDefault().unregister(this);
        try {
            if (morePopup != null && morePopup.isShowing()) {
                morePopup.dismiss();
            }
        } catch (Exception e) {
            Logger.e("PopupWindow dismiss error = %s", e);
        }
        super.onStop();
    }

    /**
     * Flips the like flag locally and updates the icons before the network call, so the change
     * shows at once. A non-null subscription is tracked by the activity. EpisodeLikedEvent carries
     * the flipped value. An episode must be loaded.
     */
    public void toggleLike() {
        episode.setIs_like(episode.getIs_like() == 0 ? 1 : 0);
        updateLikeIcon();
        if (episodeLoader == null) {
            episodeLoader = new EpisodeManager();
        }
        rx.Subscription s = episodeLoader.toggleLike(episode, null);
        if (s != null) {
            addSubscription(s);
        }
        EventBus.getDefault().post(new EpisodeLikedEvent(episode));
    }

    /**
     * 让状态栏透明
     */
    protected void setStatusBarTransparent() {
        // From Lollipop on, the status bar is drawn transparent and the layout extends under it.
        // On KitKat only the translucent flag is set. Older versions are left unchanged.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View
                            .SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

}
