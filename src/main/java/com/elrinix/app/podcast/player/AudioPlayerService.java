/*
 * Runs audio playback as a started service. Other code calls the static send methods, which put an
 * action string and extras into an Intent and start this service. onStartCommand then maps each
 * action onto a PlaybackController created in onCreate. Receivers registered in onCreate and
 * removed in onDestroy react to screen-on, headset changes, car connection and a local close
 * broadcast. Each close path releases the controller, nulls it and stops the service, and after
 * that each helper's null check turns further commands into no-ops. Sleep timers are alarms that
 * later deliver the same close action.
 */
package com.elrinix.app.podcast.player;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.orhanobut.logger.Logger;

import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.data.EpisodeRepository;
import com.elrinix.app.podcast.receiver.HeadsetReceiver;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.PlayingQueue;
import com.elrinix.app.podcast.ui.player.AboveKeyguardActivity;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

import java.util.Arrays;
import java.util.List;

public class AudioPlayerService extends Service {

    /**
     * Owns playback. It is created in onCreate and set to null once released, which is why every
     * method that forwards to it checks for null first.
     */
    private PlaybackController controller;
    /**
     * Holds the load started by restoreLastPlaylist, so that a repeat request or onDestroy can
     * cancel it before its result reaches the main thread.
     */
    private Subscription playlistSubscription;
    /**
     * One receiver instance serves two filters, wired and Bluetooth headset, and the single
     * unregisterReceiver call in onDestroy removes both registrations.
     */
    private BroadcastReceiver headsetReceiver;
    private BroadcastReceiver closeReceiver;
    private IntentFilter closeFilter;
    private BroadcastReceiver screenOnReceiver;
    private IntentFilter screenOnFilter;
    /**
     * The sleep timer value picked in SleepAlarmActivity (minutes, or -1 for the end of the
     * episode). onCreate starts it at 0, and every stop path (close or quit action, CloseReceiver,
     * car connection, onDestroy) sets it back to 0.
     */
    public static int sleepTimerValue;

    private BroadcastReceiver carConnectionReceiver;
    private IntentFilter carStatusFilter;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.e("AUDIOSERVICE onCreate");
        // Reset here because the field is static and can keep a value from an earlier instance of
        // the service in the same process.
        sleepTimerValue = 0;
        controller = new PlaybackController(this);
        screenOnReceiver = new ScreenOnReceiver();
        screenOnFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        // Screen-on is delivered only to receivers registered at runtime, so it has to be
        // registered here in code.
        registerReceiver(screenOnReceiver, screenOnFilter);
        registerHeadsetReceiver();
        carConnectionReceiver = new CarConnectionReceiver();
        carStatusFilter = new IntentFilter(CarConnectionReceiver.CAR_CONNECTION_ACTION);
        registerReceiver(carConnectionReceiver, carStatusFilter);
        closeReceiver = new CloseReceiver();
        closeFilter = new IntentFilter("com.pb.app.macmillan.audioplayer.close");
        // Registered through LocalBroadcastManager rather than the context, so onDestroy must remove it
        // through the same object.
        LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver, closeFilter);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
        // Removes any notification posted under this id when the service starts.
        notificationManager.cancel(10081);
    }

    @Override
    public void onDestroy() {
        // Cancels a pending restoreLastPlaylist load so its callback cannot reach the controller
        // after teardown.
        if (playlistSubscription != null && !playlistSubscription.isUnsubscribed()) {
            playlistSubscription.unsubscribe();
            playlistSubscription = null;
        }
        // Each receiver registered in onCreate is removed here. Unregistering a receiver that was
        // never registered throws, so these calls must stay paired with onCreate.
        unregisterReceiver(screenOnReceiver);
        unregisterReceiver(headsetReceiver);
        unregisterReceiver(carConnectionReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);
        // Null when stopPlayback has already released it, so the controller is never released
        // twice.
        if (controller != null) {
            controller.release();
            controller = null;
        }
        sleepTimerValue = 0;
        super.onDestroy();
    }


    private void registerHeadsetReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        headsetReceiver = new HeadsetReceiver();
        registerReceiver(headsetReceiver, filter);
        // Registering the same receiver with a second filter adds a registration rather than
        // replacing the first, so wired plug events and Bluetooth headset changes reach one
        // handler.
        filter = new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        registerReceiver(headsetReceiver, filter);
    }

    /**
     * Releases the controller before stopSelf, so onDestroy later sees null and skips its own
     * release. Callers reset sleepTimerValue themselves before calling this.
     */
    private void stopPlayback() {
        if (controller != null) {
            controller.release();
            controller = null;
        }
        stopSelf();
    }


    /**
     * Each static send method builds an explicit Intent for this service with an action and
     * extras, then starts it, which creates the service first if it is not running. Some go
     * through startServiceIntent, which adds a log line before making the same startService call.
     */
    public static void sendState() {
        Intent actionIntent = new Intent(App.appContext, AudioPlayerService.class);
        actionIntent.setAction("com.pb.app.macmillan.audioplayer.state");
        App.appContext.startService(actionIntent);
    }

    /**
     * Sends the pause action, which onStartCommand routes to controller.pause. Toggling is done by
     * sendTogglePlayPause.
     */
    public static void sendPlayPause() {
        Logger.e("=actionPlayPause=");
        Intent actionIntent = new Intent(App.appContext, AudioPlayerService.class);
        actionIntent.setAction("com.pb.app.macmillan.audioplayer.pause");
        startServiceIntent(actionIntent);
    }

    public static void sendClose() {
        Logger.e("=actionClose=");
        Intent actionIntent = new Intent(App.appContext, AudioPlayerService.class);
        actionIntent.setAction("com.pb.app.macmillan.audioplayer.close");
        App.appContext.startService(actionIntent);
    }

    /**
     * A negative position still reaches onStartCommand, but seekTo drops it.
     */
    public static void sendSeek(int position) {
        Intent actionIntent = new Intent(App.appContext, AudioPlayerService.class);
        actionIntent.setAction("com.pb.app.macmillan.audioplayer.seek");
        actionIntent.putExtra("seek_position", position);
        startServiceIntent(actionIntent);
    }

    public static void sendSeekBack() {
        Intent actionIntent = new Intent(App.appContext, AudioPlayerService.class);
        actionIntent.setAction("com.pb.app.macmillan.audioplayer.seekback");
        startServiceIntent(actionIntent);
    }

    public static void sendSeekForward() {
        Intent actionIntent = new Intent(App.appContext, AudioPlayerService.class);
        actionIntent.setAction("com.pb.app.macmillan.audioplayer.seekforward");
        App.appContext.startService(actionIntent);
    }

    public static void sendPlay(String episodeId) {
        Logger.e("=actionPlay=" + episodeId);
        Intent actionIntent = new Intent(App.appContext, AudioPlayerService.class);
        actionIntent.setAction("com.pb.app.macmillan.audioplayer.playepisode");
        actionIntent.putExtra("episode_id", episodeId);
        startServiceIntent(actionIntent);
    }

    /**
     * The three extras are read back under the same keys in the playlist branch of onStartCommand
     * and passed unchanged to controller.setPlaylist.
     */
    public static void sendPlaylist(String episodeId, String podcastId, String[] episodeIds) {
        Intent actionIntent = new Intent(App.appContext, AudioPlayerService.class);
        actionIntent.setAction("com.pb.app.macmillan.audioplayer.playlist");
        actionIntent.putExtra("episode_id", episodeId);
        actionIntent.putExtra("podcast_id", podcastId);
        actionIntent.putExtra("episode_id_queue", episodeIds);
        startServiceIntent(actionIntent);
    }

    /**
     * onStartCommand falls back to 0.5 only when this extra is missing from the intent.
     */
    public static void sendSpeed(float speed) {
        Logger.e("=actionSpeed=%f", speed);
        Intent actionIntent = new Intent(App.appContext, AudioPlayerService.class);
        actionIntent.setAction("com.pb.app.macmillan.audioplayer.speed.value");
        actionIntent.putExtra("speed_value", speed);
        startServiceIntent(actionIntent);
    }

    public static void sendTogglePlayPause() {
        Logger.e("=actionPlayPause=");
        Intent actionIntent = new Intent(App.appContext, AudioPlayerService.class);
        actionIntent.setAction("com.pb.app.macmillan.audioplayer.playpause");
        startServiceIntent(actionIntent);
    }

    /**
     * Dispatches on the action string. A missing extra gets its branch's default (seek -1, speed
     * 0.5) or skips the branch (empty episode id, missing episode). A null intent does nothing.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            Logger.i("==onStartCommand==  action = %s", action);
            // Expects a serialized Episode under "episode" and ignores the request without one.
            if (action.equals("com.pb.app.macmillan.audioplayer.resumelasthistory")) {
                Episode episode = (Episode) intent.getSerializableExtra("episode");
                if (episode != null) resumeEpisode(episode);
            }
            else if (action.equals("com.pb.app.macmillan.audioplayer.playepisode")) {
                String episodeId = intent.getStringExtra("episode_id");
                if (!TextUtils.isEmpty(episodeId)) playEpisode(episodeId);
            }
            else if (action.equals("com.pb.app.macmillan.audioplayer.playpause")) {
                togglePlayPause();
            }
            else if (action.equals("com.pb.app.macmillan.audioplayer.play")) {
                resumePlayback();
            }
            else if (action.equals("com.pb.app.macmillan.audioplayer.pause")) {
                pausePlayback();
            }
            else if (action.equals("com.pb.app.macmillan.audioplayer.widget.play_pause")) {
                if (controller != null) {
                    // nothing loaded yet: restore the last saved queue instead of toggling
                    if (controller.state == 0 || controller.state == -1) {
                        restoreLastPlaylist();
                    }
                    else {
                        togglePlayPause();
                    }
                }
            }
            else if (action.equals("com.pb.app.macmillan.audioplayer.seekback")) {
                seekBack();
            }
            else if (action.equals("com.pb.app.macmillan.audioplayer.seekforward")) {
                seekForward();
            }
            else if (action.equals("com.pb.app.macmillan.audioplayer.close") || action.equals("com.pb.app.macmillan.audioplayer.quit")) {
                sleepTimerValue = 0;
                stopPlayback();
            }
            else if (action.equals("com.pb.app.macmillan.audioplayer.speed.value")) {
                // For example, sendSpeed(1.5f) arrives as 1.5, while an intent without speed_value
                // sets 0.5.
                float speedValue = intent.getFloatExtra("speed_value", 0.5F);
                Logger.i("get set speed = %f", speedValue);
                setSpeed(speedValue);
            }
            else if (action.equals("com.pb.app.macmillan.audioplayer.seek")) {
                // Gives -1 when the extra is absent, and seekTo filters that value out.
                int position = intent.getIntExtra("seek_position", -1);
                seekTo(position);
            }
            else if (action.equals("com.pb.app.macmillan.audioplayer.playlist")) {
                String episodeId = intent.getStringExtra("episode_id");
                String podcastId = intent.getStringExtra("podcast_id");
                String[] episodeIds = intent.getStringArrayExtra("episode_id_queue");
                Logger.i("set play list:%s, %s, %s", episodeId, podcastId, Arrays.toString(episodeIds));
                setPlaylist(episodeId, podcastId, episodeIds);
            }
            else if (action.equals("com.pb.app.macmillan.audioplayer.state")) {
                publishState();
            }
            else if (action.equals(Intent.ACTION_MEDIA_BUTTON)) {
                Logger.e("===audioplayerservice=ACTION_MEDIA_BUTTON="+action);
                dispatchMediaButton(intent);
            }
        }
        // With START_NOT_STICKY, a service killed by the system is not recreated until another
        // command starts it.
        return START_NOT_STICKY;

    }


    /**
     * The annotation only silences API-level lint warnings. The call itself is made on every
     * version.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void setSpeed(float speedValue) {
        if (controller != null) {
            controller.setSpeed(speedValue);
        }
    }

    private void publishState() {
        if (controller != null)
            controller.publishState();
    }

    private void togglePlayPause() {
        Logger.i("---playpause---0");
        if (controller != null) {
            Logger.i("---playpause---1");
            controller.togglePlayPause();
        }
    }

    private void pausePlayback() {
        if (controller != null)
            controller.pause();
    }

    private void resumePlayback() {
        if (controller != null)
            controller.resume();
    }

    /**
     * Negative positions, including the -1 default from onStartCommand, are ignored.
     */
    private void seekTo(int position) {
        if (position >= 0 && controller != null)
            controller.seekTo(position);
    }

    private void seekBack() {
        if (controller != null)
            controller.seekBack();
    }

    private void seekForward() {
        Logger.e("==seekForward==");
        if (controller != null)
            controller.seekForward();
    }

    private void resumeEpisode(Episode episode) {
        if (controller != null) {
            controller.resumeEpisode(episode);
        }
    }

    private void playEpisode(String episodeId) {
        if (controller != null) {
            controller.playEpisode(episodeId);
        }
    }

    private void setPlaylist(String episodeId, String podcastId, String[] episodeIds) {
        if (controller != null) {
            controller.setPlaylist(episodeId, podcastId, episodeIds);
        }
    }

    /**
     * Rebuilds playback from the saved queue. The repository is read on an io thread, and the
     * result is handled on the main thread, where the controller is used.
     */
    private void restoreLastPlaylist() {
        // Cancelling an earlier load keeps two restores from both calling setPlaylist and
        // playEpisode.
        if (playlistSubscription != null && !playlistSubscription.isUnsubscribed()) {
            playlistSubscription.unsubscribe();
        }
        // Observable.just("") only triggers the map, and the string value itself is unused.
        playlistSubscription = Observable.just("")
                .map(new Func1<String, List<PlayingQueue>>() {
                    @Override
                    public List<PlayingQueue> call(String s) {
                        return EpisodeRepository.getInstance().getPlayingQueues();
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<List<PlayingQueue>>() {
                    @Override
                    public void call(List<PlayingQueue> playingQueues) {
                        Logger.e("restore last playlist success:");
                        if (playingQueues != null && playingQueues.size() > 0) {
                            String episodeId = null;
                            String podcastId = null;
                            // Ids keep the stored queue order. For example, entries A, B
                            // (playing), C give episodeIds {A, B, C}, with episodeId and podcastId
                            // taken from B. If several entries are marked playing, the last one
                            // wins.
                            String[] episodeIds = new String[playingQueues.size()];
                            for (int i = 0; i < playingQueues.size(); i++) {
                                if (playingQueues.get(i).isPlaying()) {
                                    episodeId = playingQueues.get(i).getId();
                                    podcastId = playingQueues.get(i).getPodcastId();
                                }
                                episodeIds[i] = playingQueues.get(i).getId();
                            }
                            setPlaylist(episodeId, podcastId, episodeIds);
                            playEpisode(episodeId);
                        }
                        else {
                            Logger.i("last playlist is empty!!");
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures are only logged, and nothing else happens for the widget
                        // request.
                        Logger.e("restore last playlist failed:%s", throwable);
                    }
                });
    }

    /**
     * Schedules the close action after the given number of minutes. For example, 30 gives 30 * 60
     * * 1000 = 1,800,000 ms from now, with minutes * 60 computed as an int before the long
     * multiply. RTC alarms do not wake a sleeping device, so the close may run when the device
     * next wakes. Because FLAG_CANCEL_CURRENT cancels the previous PendingIntent, an earlier alarm
     * from this method no longer fires.
     */
    public static void setSleepClock(int minutes) {
        Logger.e("==setSleepClock==enter=");
        if (App.appContext != null) {
            PendingIntent pendingIntent = sleepPendingIntent();
            AlarmManager alarm = (AlarmManager) App.appContext.getSystemService(ALARM_SERVICE);
            alarm.set(AlarmManager.RTC, System.currentTimeMillis() + minutes * 60 * 1000L, pendingIntent);
            Logger.e("==setSleepClock==minutes="+minutes);
        }

    }

    /**
     * Builds an equal PendingIntent (same component, action and request code 0) so that
     * AlarmManager.cancel matches the alarm set by setSleepClock.
     */
    public static void cancelSleepClock() {
        Logger.e("==cancelSleepClock==enter=");
        if (App.appContext != null) {
            AlarmManager alarm = (AlarmManager) App.appContext.getSystemService(ALARM_SERVICE);
            alarm.cancel(sleepPendingIntent());
            Logger.e("==cancelSleepClock==1111=");
        }
    }


    /**
     * Shared by set and cancel so both refer to the same close intent. When the alarm fires, it
     * delivers this intent straight to onStartCommand.
     */
    private static PendingIntent sleepPendingIntent() {
        Intent i = new Intent(App.appContext, AudioPlayerService.class);
        i.setAction("com.pb.app.macmillan.audioplayer.close");
        return PendingIntent.getService(App.appContext, 0,i, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private static void startServiceIntent(Intent actionIntent) {
        Logger.i("start service ");
        App.appContext.startService(actionIntent);
    }

    private void dispatchMediaButton(Intent intent) {
        if (controller != null) {
            controller.handleMediaButton(intent);
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        // PlayerBinder declares nothing, so a bound client gets no handle on the service or the
        // controller through it.
        return new PlayerBinder();
    }

    public class PlayerBinder extends Binder {
    }


    /**
     * Shows AboveKeyguardActivity on each screen-on while the controller reports state 3.
     */
    class ScreenOnReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d("====screen_lock_player====0");
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                if (null != controller) {
                    Logger.d("====screen_lock_player====1");
                    // 3 = playing
                    if (controller.getPlayState() == 3) {
                        Logger.d("====screen_lock_player====2");
                        Intent lockScreenIntent = new Intent();
                        lockScreenIntent.setClass(context, AboveKeyguardActivity.class);
                        // NEW_TASK is needed because a receiver's context is not an Activity.
                        lockScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        lockScreenIntent.putExtra("episode", controller.getEpisode());
                        context.startActivity(lockScreenIntent);
                    }
                }
            }
        }
    }


    /**
     * Receives the close action as a local broadcast through LocalBroadcastManager and tears down
     * the same way as the close command.
     */
    class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.e("close audio player receiver");
            sleepTimerValue = 0;
            stopPlayback();
        }
    }

    class CarConnectionReceiver extends BroadcastReceiver {
        /**
         * A compile-time constant, which is why a static field is allowed inside this inner class.
         */
        public static final String CAR_CONNECTION_ACTION = "com.google.android.gms.car.media.STATUS";
        @Override
        public void onReceive(Context context, Intent intent) {
            String connection = intent.getStringExtra("media_connection_status");
            // Only the exact value media_connected stops playback. A missing extra yields null and
            // is ignored.
            boolean isConnectedToCar = "media_connected".equals(connection);
            Logger.e("isConnectedToCar = "+isConnectedToCar);
            if (isConnectedToCar) {
                sleepTimerValue = 0;
                stopPlayback();
            }
        }
    }
}
