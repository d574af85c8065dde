package com.elrinix.app.podcast;

import com.elrinix.app.podcast.data.ChannelsRepository;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Base of the app's tests. Android starts each run of the app in a new process; Robolectric keeps
 * static state from test to test, so the singletons that App.onCreate sets up again are dropped
 * after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @After
    public void dropProcessState() throws Exception {
        clear(EventBus.class, "defaultInstance");
        clear(ChannelsRepository.class, "instance");
    }

    private static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
