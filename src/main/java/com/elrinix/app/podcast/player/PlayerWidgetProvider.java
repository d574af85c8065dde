/*
 * Drives the home-screen player widget from cached playback data. sendProgress and sendPlayerState
 * store their argument in a static field and then broadcast an action to this provider, whose
 * onReceive redraws every placed widget from those fields. Each redraw builds fresh RemoteViews
 * whose buttons hold PendingIntents that start AudioPlayerService, and whose root opens the player
 * or the podcast screen. The cache lives only in static fields, and onDisabled clears it.
 */
package com.elrinix.app.podcast.player;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.AppWidgetTarget;
import com.orhanobut.logger.Logger;

import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.event.PlaybackEvent;
import com.elrinix.app.podcast.event.PlayerInfo;
import com.elrinix.app.podcast.ui.home.PodcastActivity;
import com.elrinix.app.podcast.ui.player.AudioPlayerActivity;
import com.elrinix.app.podcast.utils.PreferenceUtils;

public class PlayerWidgetProvider extends AppWidgetProvider {
    /**
     * Holds the last values handed in by sendProgress and sendPlayerState. The broadcasts carry no
     * extras, so updateWidgets reads these fields instead.
     */
    public static PlaybackEvent progressEvent;
    public static PlayerInfo playerInfo;
    public static int[] widgetIds;
    public static AppWidgetManager widgetManager;
    public static RemoteViews remoteViews;
    /**
     * Logo size in pixels, refreshed from dimension resources at the start of each onReceive
     * before any update runs.
     */
    public static int logoWidth;
    public static int logoHeight;

    public static void sendProgress(Context context, PlaybackEvent event) {
        progressEvent = event;
        Intent intent = new Intent(context, PlayerWidgetProvider.class);
        intent.setAction("com.pb.app.macmillan.widget.player.progress");
        context.sendBroadcast(intent);
    }

    public static void sendPlayerState(Context context, PlayerInfo info) {
        playerInfo = info;
        Intent intent = new Intent(context, PlayerWidgetProvider.class);
        intent.setAction("com.pb.app.macmillan.widget.player.state");
        context.sendBroadcast(intent);
    }

    public static int[] getWidgetIds(Context context) {
        ComponentName thisWidget = new ComponentName(context, PlayerWidgetProvider.class);
        widgetIds = getWidgetManager(context).getAppWidgetIds(thisWidget);
        return widgetIds;
    }

    public static AppWidgetManager getWidgetManager(Context context) {
        widgetManager = AppWidgetManager.getInstance(context);
        return widgetManager;
    }

    /**
     * All four PendingIntents use request code 0 and no flags. Their actions differ, so each stays
     * a separate PendingIntent rather than one replacing another.
     */
    public static PendingIntent enterPlayerIntent(Context context) {
        Intent intent = new Intent(context, PlayerWidgetProvider.class);
        intent.setAction("com.pb.app.macmillan.widget.player.enterplayer");
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    /**
     * Uses the widget-only play/pause action, which lets the service restore the saved queue when
     * nothing is loaded.
     */
    public static PendingIntent playPauseIntent(Context context) {
        Intent actionIntent = new Intent(context.getApplicationContext(), AudioPlayerService.class);
        actionIntent.setAction("com.pb.app.macmillan.audioplayer.widget.play_pause");
        return PendingIntent.getService(context, 0, actionIntent, 0);
    }

    public static PendingIntent seekBackIntent(Context context) {
        Intent actionIntent = new Intent(context.getApplicationContext(), AudioPlayerService.class);
        actionIntent.setAction("com.pb.app.macmillan.audioplayer.seekback");
        return PendingIntent.getService(context, 0, actionIntent, 0);
    }

    public static PendingIntent seekForwardIntent(Context context) {
        Intent actionIntent = new Intent(context.getApplicationContext(), AudioPlayerService.class);
        actionIntent.setAction("com.pb.app.macmillan.audioplayer.seekforward");
        return PendingIntent.getService(context, 0, actionIntent, 0);
    }


    /**
     * Inflates a new RemoteViews from the layout on each call and also stores it in the static
     * remoteViews field. Click targets are set on every build because a fresh RemoteViews carries
     * none.
     */
    public static RemoteViews buildRemoteViews(Context context) {

        remoteViews = new RemoteViews(context.getPackageName(), R.layout.player_widget);

        //set the pending intents
        PendingIntent enterPlayer = enterPlayerIntent(context);
        PendingIntent seekBack = seekBackIntent(context);
        PendingIntent seekForward = seekForwardIntent(context);
        PendingIntent playPause = playPauseIntent(context);

        remoteViews.setOnClickPendingIntent(R.id.player_widget_root, enterPlayer);
        remoteViews.setOnClickPendingIntent(R.id.btn_seek_prev, seekBack);
        remoteViews.setOnClickPendingIntent(R.id.btn_play_pause, playPause);
        remoteViews.setOnClickPendingIntent(R.id.btn_seek_forward, seekForward);
        return remoteViews;
    }



    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Logger.e("==onUpdate== N = " + appWidgetIds.length);
        updateWidgets(context, appWidgetManager, appWidgetIds);
    }



    /**
     * Makes one pass per widget id. A null cache field leaves the layout's defaults in place for
     * that part of the widget.
     */
    private void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds){
        for (int appWidgetId : appWidgetIds) {
            RemoteViews remoteViews = buildRemoteViews(context);

            if (progressEvent != null) {
                Logger.e("progressEvent.getProgress() = " + progressEvent.getProgress());
                remoteViews.setInt(R.id.widget_pb_bar, "setProgress", progressEvent.getProgress());
            }

            if (playerInfo != null) {
                Logger.e("==updateRemoteViews==00");

                //细节
                if (playerInfo.getEpisode() != null) {
                    // The target lists all appWidgetIds, so when Glide finishes the bitmap is
                    // pushed to every widget. The load may complete after updateAppWidget below,
                    // and the target then sends its own update.
                    logoTarget = new AppWidgetTarget(context, remoteViews, R.id.iv_player_widget_logo, appWidgetIds);
                    BitmapTypeRequest<String> logoRequest = Glide
                            .with(context.getApplicationContext())
                            .load(playerInfo.getEpisode().getLogo())
                            .asBitmap();
                    // The size comes from onReceive, which always runs first because onUpdate is
                    // dispatched from super.onReceive.
                    logoRequest.override(logoWidth, logoHeight);
                    logoRequest.into(logoTarget);
                    remoteViews.setTextViewText(R.id.tv_player_widget_title, playerInfo.getEpisode().getTitle());
                    // For example, a stored 15000 shows as 15 on both seek labels, and 15500 also
                    // shows 15 because integer division truncates.
                    int seekTime = PreferenceUtils.getSkbValue(App.appContext) / 1000;
                    remoteViews.setTextViewText(R.id.tv_seek1_step, String.valueOf(seekTime));
                    remoteViews.setTextViewText(R.id.tv_seek2_step, String.valueOf(seekTime));

                    if (playerInfo.getPodcast() != null) {
                        remoteViews.setTextViewText(R.id.tv_player_widget_pdc_title, playerInfo.getPodcast().getTitle());
                    } else {
                        remoteViews.setTextViewText(R.id.tv_player_widget_pdc_title, "");
                    }
                }

                //暂停
                if (playerInfo.getState() == 3) {
                    remoteViews.setImageViewResource(R.id.btn_play_pause, R.mipmap.widget_player_pause);
                    //播放
                } else if (playerInfo.getState() == 4) {
                    remoteViews.setImageViewResource(R.id.btn_play_pause, R.mipmap.widget_player_play);
                } else if (playerInfo.getState() == 0 || playerInfo.getState() == -1) {
                    remoteViews.setImageViewResource(R.id.btn_play_pause, R.mipmap.widget_player_play);
                    remoteViews.setTextViewText(R.id.tv_player_widget_title, "");
                    remoteViews.setTextViewText(R.id.tv_player_widget_pdc_title, "");
                    remoteViews.setInt(R.id.widget_pb_bar, "setProgress", 0);
                    remoteViews.setImageViewResource(R.id.iv_player_widget_logo, R.mipmap.default_widget_logo);
                }


            }
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }


    /**
     * Overwritten on each loop pass, so only the newest target is kept in this provider instance.
     */
    private AppWidgetTarget logoTarget;

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        Logger.e("==onDeleted==");
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        Logger.e("==onEnabled==");
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        Logger.e("==onDisabled==");
        super.onDisabled(context);
        // Runs when the last widget is removed. Clearing the cache means a re-added widget stays
        // blank until the next send call.
        widgetIds = null;
        widgetManager = null;
        progressEvent = null;
        playerInfo = null;
        remoteViews = null;
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        Logger.e("==onAppWidgetOptionsChanged==");
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            // Read on every broadcast before dispatch, so both the custom updates and onUpdate
            // through super.onReceive see current sizes.
            logoWidth = context.getResources().getDimensionPixelSize(R.dimen.widget_player_logo_w);
            logoHeight = context.getResources().getDimensionPixelSize(R.dimen.widget_player_logo_h);
            if (action.equals("com.pb.app.macmillan.widget.player.progress") || action.equals("com.pb.app.macmillan.widget.player.state")) {
                updateWidgets(context, getWidgetManager(context), getWidgetIds(context));
                //update title,logo,play-pause button, progress
            } else if (action.equals("com.pb.app.macmillan.widget.player.enterplayer")) {
                // Nothing is launched without a stored access token. Returning here also skips
                // super.onReceive, which has no handler for this custom action.
                if (TextUtils.isEmpty(PreferenceUtils.getAccessToken(App.appContext))) {
                    return;
                } else {
                    Intent launchIntent;
                    // With a known episode, the tap opens the player for its id with an empty
                    // playlist type and playlist_id -1. Otherwise it opens the podcast screen.
                    // NEW_TASK is required because a receiver context is not an Activity.
                    if (playerInfo != null && playerInfo.getEpisode() != null) {
                        launchIntent = new Intent(context.getApplicationContext(), AudioPlayerActivity.class);
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        launchIntent.putExtra("episode_id", playerInfo.getEpisode().getId());
                        launchIntent.putExtra("playlistType", "");
                        launchIntent.putExtra("playlist_id", -1);
                    } else {
                        launchIntent = new Intent(context.getApplicationContext(), PodcastActivity.class);
                        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(launchIntent);
                }
            }
        }
        // Lets AppWidgetProvider route the standard widget broadcasts to onUpdate, onDeleted,
        // onEnabled, onDisabled and onAppWidgetOptionsChanged.
        super.onReceive(context, intent);
    }
}
