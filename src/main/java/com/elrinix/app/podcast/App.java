/*
 * Initializes process-wide services when the application is created and exposes them through
 * static fields: crash reporting, the xUtils database with its column converters and upgrade
 * handler, a foreground detector with a lifecycle listener, the scheduled sync task, the Cast
 * manager, the default font and the default EventBus. addActivity and removeActivity keep a static
 * list that exitApp walks when shutting down, after it asks the player service to close and stops
 * the download service. loadMediaQueue sends a queue to the Cast receiver and listens once for the
 * result of that load. The static fields are null until onCreate has run.
 */
package com.elrinix.app.podcast;

import android.app.Activity;
import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.libraries.cast.companionlibrary.cast.CastConfiguration;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.http.HttpHandler;
import com.orhanobut.logger.Logger;
import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.bgservice.SyncTaskService;
import com.elrinix.app.podcast.download.DownloaderService;
import com.elrinix.app.podcast.model.converter.CategoryLogoConverter;
import com.elrinix.app.podcast.model.converter.HttpHandlerStateConverter;
import com.elrinix.app.podcast.player.AudioPlayerService;
import com.elrinix.app.podcast.utils.ForegroundDetector;
import com.elrinix.app.podcast.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.fabric.sdk.android.Fabric;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;
import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class App extends MultiDexApplication {
    public static Context appContext = null;
    /**
     * Strong references stay here until removeActivity is called with the same instance; an
     * activity added twice is listed twice, and each remove drops only its first occurrence.
     */
    private static List<Activity> activities = new ArrayList();
    public static DbUtils dbUtils = null;
    public static ForegroundDetector foregroundDetector = null;

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static DbUtils getDbUtils() {
        return dbUtils;
    }

    /**
     * Initializes the VideoCastManager singleton with this configuration; loadMediaQueue obtains
     * the manager through getInstance, so it relies on this having run from onCreate.
     */
    private void configureCast() {
        CastConfiguration.Builder builder = new CastConfiguration.Builder("YOUR_CAST_APP_ID");
        builder.enableAutoReconnect();
        builder.enableLockScreen();
        builder.enableNotification();
        builder.enableWifiReconnection();
        builder.setCastControllerImmersive(true);
        builder.setLaunchOptions(false, Locale.getDefault());
        builder.setNextPrevVisibilityPolicy(2);
        builder.addNotificationAction(1, true);
        builder.addNotificationAction(4, true);
        builder.setForwardStep(10);
        VideoCastManager.initialize(this, builder.build());
    }

    private void startBackgroundService() {
        SyncTaskService.scheduleSyncTask(getApplicationContext());
    }

    /**
     * The consumer is registered before queueLoad so that a result reported right after the
     * request is not missed; the checked exceptions reach the caller only after that consumer has
     * been removed.
     */
    public void loadMediaQueue(MediaQueueItem[] items, int startIndex) throws TransientNetworkDisconnectionException, NoConnectionException {
        final VideoCastManager castManager = VideoCastManager.getInstance();
        VideoCastConsumerImpl consumer = new VideoCastConsumerImpl() {
            @Override
            public void onMediaQueueOperationResult(int operationId, int statusCode) {
                // After the queue load succeeds, clear the active tracks; stop listening either way.
                if (operationId == 1) {
                    if (statusCode == 0) {
                        castManager.setActiveTrackIds(new long[0]);
                    }
                    castManager.removeVideoCastConsumer(this);
                }
            }
        };
        castManager.addVideoCastConsumer(consumer);
        // a load that fails reports no result, so its consumer is removed here
        try {
            castManager.queueLoad(items, startIndex, 0, null);
        } catch (TransientNetworkDisconnectionException | NoConnectionException e) {
            castManager.removeVideoCastConsumer(consumer);
            throw e;
        }
    }

    /**
     * Returns true in every case; the sync task is cancelled only after every registered activity
     * has been told to finish.
     */
    public boolean exitApp() {
        AudioPlayerService.sendClose();
        DownloaderService.stop(this);
        for (Activity activity : activities) {
            activity.finish();
        }
        SyncTaskService.cancelSyncTask(this);
        return true;
    }

    /**
     * The converters are registered before the database is created so that table access through
     * dbUtils can map HttpHandler.State and String[] columns.
     */
    public void initDatabase() {
        ColumnConverterFactory.registerColumnConverter(HttpHandler.State.class, new HttpHandlerStateConverter());
        ColumnConverterFactory.registerColumnConverter(String[].class, new CategoryLogoConverter());
        // Raising the version needs a matching upgradeSqls entry, because onUpgrade skips every
        // step when the array is shorter than the new version.
        dbUtils = DbUtils.create(
                getApplicationContext(),
                PbConf.DB_NAME, 
                PbConf.DB_VERSION_5,
                new DbUpgradeHandler());
        dbUtils.configAllowTransaction(true);
        dbUtils.configDebug(false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before every other step so that code reading App.appContext during the
        // initialization below gets a non-null context.
        appContext = getApplicationContext();
        // Crash reporting starts before the remaining steps so that failures in them are reported.
        Fabric.with(this, new Crashlytics());
        StorageUtils.getMediaFilesDir();
        initDatabase();
        foregroundDetector = ForegroundDetector.getInstance(this);
        foregroundDetector.addListener(new AppLifecycleListener(getApplicationContext()));
        startBackgroundService();
        configureCast();
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/OpenSans-Regular.ttf")
                .setFontAttrId(R.attr.fontPath).build());
        // installDefaultEventBus makes this configuration the instance that EventBus.getDefault
        // returns, and it throws if a default instance already exists, so nothing may call
        // getDefault before this point; addIndex lets EventBus find subscriber methods through the
        // generated index.
        EventBusBuilder eventBusBuilder = EventBus.builder();
        eventBusBuilder.logNoSubscriberMessages(false);
        eventBusBuilder.sendNoSubscriberEvent(false);
        eventBusBuilder.addIndex(new SubscriberIndex());
        eventBusBuilder.installDefaultEventBus();
    }

    @Override
    public void onLowMemory() {
        Logger.d("on low memory");
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        Logger.e("on trim memory:level = " + level);
        super.onTrimMemory(level);
    }
}
