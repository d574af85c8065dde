package com.elrinix.app.podcast;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Android starts each run of the app in a new process; Robolectric keeps static state from test to
 * test. Before each test's App is created, the process-wide state that App.onCreate and the app's
 * singletons set up is dropped, as a new process would have it.
 */
public class AppTestRunner extends RobolectricTestRunner {
    private static final String[][] PROCESS_STATE = {
            {"org.greenrobot.eventbus.EventBus", "defaultInstance"},
            {"androidx.lifecycle.ViewModelProvider$AndroidViewModelFactory", "sInstance"},
            {"com.elrinix.app.podcast.data.ChannelsRepository", "instance"},
            {"com.elrinix.app.podcast.player.PlayerWidgetProvider", "playerInfo"},
            {"com.elrinix.app.podcast.player.PlayerWidgetProvider", "progressEvent"},
    };

    private Sandbox sandbox;
    private ExecutorService thread;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        for (String[] state : PROCESS_STATE) {
            set(sandbox.getRobolectricClassLoader(), state[0], state[1], null);
        }
        super.beforeTest(sandbox, method, bootstrappedMethod);
        ClassLoader loader = sandbox.getRobolectricClassLoader();
        // a ButterKnife click posts the task that enables clicks again; a test may end before it runs
        set(loader, "butterknife.internal.DebouncingOnClickListener", "enabled", true);
        // the downloader's thread of this process
        this.sandbox = sandbox;
        thread = Executors.newSingleThreadExecutor();
        Object scheduler = loader.loadClass("rx.schedulers.Schedulers").getMethod("from", Executor.class).invoke(null, thread);
        set(loader, "com.elrinix.app.podcast.download.EpisodeDownloader", "executor", thread);
        set(loader, "com.elrinix.app.podcast.download.EpisodeDownloader", "ioScheduler",
                scheduler.getClass().getMethod("createWorker").invoke(scheduler));
    }

    /**
     * The process ends with the test: downloads and other background work of the app that it
     * started finish first (the main looper runs, as the download notice waits on it), so none of
     * them posts into the next test's app.
     */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        thread.shutdown();
        try {
            Method idle = sandbox.getRobolectricClassLoader().loadClass("org.robolectric.shadows.ShadowLooper")
                    .getMethod("idleMainLooper");
            long end = System.currentTimeMillis() + 10000;
            while ((!thread.awaitTermination(20, TimeUnit.MILLISECONDS) || appCodeRunsElsewhere())
                    && System.currentTimeMillis() < end) {
                idle.invoke(null);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.afterTest(method, bootstrappedMethod);
    }

    private static boolean appCodeRunsElsewhere() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey() != Thread.currentThread() && Arrays.toString(e.getValue()).contains("com.elrinix.app.podcast.")) {
                return true;
            }
        }
        return false;
    }

    private static void set(ClassLoader loader, String type, String name, Object value) throws Exception {
        Field f = loader.loadClass(type).getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
