package com.elrinix.app.podcast;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.elrinix.app.podcast.ui.home.PreLoginActivity;

import org.junit.Test;

/**
 * The README's start command runs this: the API stand-in starts, the app starts as Android starts
 * it, and the screen that shows is printed with its texts. With no stored token the launcher
 * opens the pre-login screen after 2 s.
 */
public class StartAppTest extends AppTest {

    @Test
    public void launcherOpensPreLoginWithoutToken() {
        AppHost.server();
        AppHost.mediaDecoder();
        AppHost host = new AppHost();
        host.launch();
        Activity shown = host.run(Long.getLong("start.millis", 3000));
        System.out.println(AppHost.describe(shown));
        assertEquals(PreLoginActivity.class, shown.getClass());
    }
}
