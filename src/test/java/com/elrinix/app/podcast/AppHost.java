package com.elrinix.app.podcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.elrinix.app.podcast.http.ApiClient;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.TokenInfo;
import com.elrinix.app.podcast.utils.PreferenceUtils;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import apistandin.ApiServer;

/**
 * Plays Android's part for the app on Robolectric: starts the API stand-in on the port of the
 * base-URL setting, launches the manifest's launcher activity by its intent, and then starts each
 * activity and service the app asks for, by its intent, while the main looper runs.
 */
public final class AppHost {
    public static final String USER = "demo@example.com";
    public static final String PASSWORD = "password123";
    private static ApiServer server;
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final Set<Class<?>> stopped = new HashSet<>();

    /** The API stand-in answers from the app's first call on. */
    public AppHost() {
        server();
    }

    public static synchronized ApiServer server() {
        if (server == null) {
            String port = System.getenv("PODCAST_API_PORT");
            try {
                server = ApiServer.start(port == null ? ApiServer.DEFAULT_PORT : Integer.parseInt(port), new File("stubs/server/data.txt"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return server;
    }

    /**
     * Signs the seed user in through the API stand-in and stores the session as the app does
     * after a login.
     */
    public static TokenInfo signIn() {
        server();
        TokenInfo info = ApiClient.getInstance().login(USER, PASSWORD, "mobile_app", "android", "",
                PbConf.DEVICE_NAME, "android", PbConf.OS_VERSION).toBlocking().first();
        PreferenceUtils.saveLastUsername(USER);
        PreferenceUtils.saveUserName(USER);
        PreferenceUtils.saveFullTokenInfo(info, null);
        return info;
    }

    /** Robolectric's MediaPlayer stands for the decoder: every data source is 5 s of media. */
    public static void mediaDecoder() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 100));
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity the way a tap on the app's icon does. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(main, 0);
        Intent intent = new Intent(main).setClassName(app(), found.get(0).activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return start(intent);
    }

    public Activity start(Intent intent) {
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(classOf(intent, Activity.class), intent).setup();
        activities.add(controller);
        return controller.get();
    }

    /**
     * Runs the main looper for the given time (the clock moves on in steps while background
     * threads get real time to answer), starting every activity and service asked for meanwhile.
     * Returns the activity on top.
     */
    public Activity run(long millis) {
        long step = 50;
        for (long t = 0; t <= millis; t += step) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            deliver();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        deliver();
        return top();
    }

    /**
     * Runs the app until done holds, for up to 30 s of real time (background threads, such as the
     * downloader's and the server calls', take real time).
     */
    public void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        boolean ok;
        while (!(ok = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            run(100);
        }
        assertTrue(ok);
    }

    /** The next activity the app asked for, taken before the host starts it; it must be of this screen. */
    public static Intent nextStarted(Class<?> screen) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The stored row of the episode, or null. */
    public static Episode stored(String id) {
        try {
            return App.getDbUtils().findById(Episode.class, id);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void deliver() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                controller = Robolectric.buildService(classOf(intent, Service.class), intent).create();
                services.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, 1);
        }
        // a service that stopped itself is destroyed; the next start creates a new one
        services.values().removeIf(c -> {
            boolean stop = shadowOf(c.get()).isStoppedBySelf();
            if (stop) {
                c.destroy();
                stopped.add(c.get().getClass());
            }
            return stop;
        });
        // Robolectric hands back the newest first: the oldest is started first, as Android does
        List<Intent> started = new ArrayList<>();
        while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
            started.add(0, intent);
        }
        for (Intent next : started) {
            // an intent for another app (a web page, a share) is not handled here
            if (next.getComponent() == null && next.resolveActivity(app().getPackageManager()) == null) {
                continue;
            }
            start(next.getComponent() == null ? next.setComponent(next.resolveActivity(app().getPackageManager())) : next);
        }
        for (ActivityController<? extends Activity> c : activities) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    /** The newest activity that is not finishing, or null. */
    public Activity top() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    /** True once a service of this type stopped itself and was destroyed. */
    public boolean stopped(Class<? extends Service> type) {
        return stopped.contains(type);
    }

    @SuppressWarnings("unchecked")
    public <T extends Service> T service(Class<T> type) {
        ServiceController<? extends Service> c = services.get(type.getName());
        return c == null ? null : (T) c.get();
    }

    /** The activity's name and the texts a user sees on it, one per line. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("Screen: " + activity.getClass().getSimpleName() + "\n");
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    private static <T> Class<? extends T> classOf(Intent intent, Class<T> type) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(type);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
