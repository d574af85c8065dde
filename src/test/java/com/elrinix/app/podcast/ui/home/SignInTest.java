/*
 * Checks sign-in and sign-out. The launcher must pick pre-login or channels from the stored token,
 * waiting a bounded app time, and must refresh or drop an old token. It also covers the pre-login
 * buttons, email and password login, SSO login, and logout for both kinds of session. The static
 * helpers age, token, onScreen and toast read and change the preferences the app uses, and other
 * tests reuse them.
 */
package com.elrinix.app.podcast.ui.home;

import static com.elrinix.app.podcast.AppHost.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.elrinix.app.podcast.AppHost;
import com.elrinix.app.podcast.AppTest;
import com.elrinix.app.podcast.PbConf;
import com.elrinix.app.podcast.ui.personalcenter.SettingsActivity;
import com.elrinix.app.podcast.ui.signup.SignUpActivity;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.PreferenceUtils;
import com.pb.app.macmillan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


public class SignInTest extends AppTest {
    /**
     * Not final, because launchUntil and the logout test replace it with a fresh host.
     */
    private AppHost host = new AppHost();

    /** Makes the stored token older by the given seconds (the app reads the wall clock). */
    public static void age(long seconds) {
        // The stored update time is in milliseconds, so age(3240) moves it back 3,240,000 ms.
        // commit writes it at once, so the next launch reads the aged value.
        AppHost.app().getSharedPreferences("com_elrinix_app_singlepodcast", Context.MODE_PRIVATE).edit()
                .putLong("token_update_time", PreferenceUtils.getTokenUpdateTime() - seconds * 1000).commit();
    }

    static Intent intent(Class<?> screen) {
        return new Intent(AppHost.app(), screen);
    }

    public static String token() {
        return PreferenceUtils.getAccessToken(AppHost.app());
    }

    static void onScreen(AppHost host, Class<?> screen) {
        // The class must match exactly; a subclass of the screen does not count.
        host.until(() -> host.top() != null && host.top().getClass() == screen);
    }

    static void toast(AppHost host, String text) {
        host.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Launches the app as its icon does; returns the app time in ms until the screen shows. */
    private long launchUntil(Class<?> screen) {
        // A fresh host per launch keeps earlier screens from satisfying onScreen. The time is
        // measured on the app's uptime clock as the host advances it.
        host = new AppHost();
        long start = SystemClock.uptimeMillis();
        host.launch();
        onScreen(host, screen);
        return SystemClock.uptimeMillis() - start;
    }

    @Test
    public void launcherOpensTheScreenTheStoredTokenCallsFor() {
        // The server is started with no sign-in stored, so the launcher has no token and goes to
        // pre-login.
        AppHost.server();
        long waited = launchUntil(PreLoginActivity.class);
        // Each wait is bounded to a 400 ms window: at least the expected delay, and not much more.
        assertTrue(waited + " ms", waited >= 2000 && waited < 2400);
        AppHost.signIn();
        waited = launchUntil(ChannelsActivity.class);
        assertTrue(waited + " ms", waited >= 3000 && waited < 3400);

        // at 90% of its life the token is refreshed at once
        String old = token();
        age(3240);
        // A launch under 2000 ms is shorter than both waits above, so the refresh path skips the
        // usual delay; the token must also have changed.
        assertTrue(launchUntil(ChannelsActivity.class) < 2000);
        assertNotEquals(old, token());

        // a refused refresh leads to the pre-login screen
        age(3240);
        // The refresh token is replaced with one the server refuses, so the refresh fails and the
        // user lands on pre-login.
        PreferenceUtils.putString(AppHost.app(), "refresh_token", "unknown");
        assertTrue(launchUntil(PreLoginActivity.class) < 2000);
    }

    @Test
    public void preLoginButtonsOpenTheirScreens() {
        Activity pre = host.start(intent(PreLoginActivity.class));
        assertEquals(View.VISIBLE, pre.findViewById(R.id.group).getVisibility());
        // btn_email_log is hidden, yet the loop still clicks it; performClick runs the listener
        // whatever the visibility, so the test still reaches its screen.
        assertEquals(View.GONE, pre.findViewById(R.id.btn_email_log).getVisibility());
        int[] buttons = {R.id.btn_email_login, R.id.btn_sign_up, R.id.btn_sso_login, R.id.btn_email_log};
        Class<?>[] screens = {LoginActivity.class, SignUpActivity.class, SSOLoginActivity.class, LoginActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            pre.findViewById(buttons[i]).performClick();
            nextStarted(screens[i]);
        }
    }

    @Test
    public void loginChecksTheEmailAndSignsInWithThePassword() {
        // A different last username and a marker preference let the test see whether signing in as
        // a new account clears the cached data.
        PreferenceUtils.saveLastUsername("other@example.com");
        PreferenceUtils.putBoolean(AppHost.app(), "marker", true);
        Activity pre = host.start(intent(PreLoginActivity.class));
        pre.findViewById(R.id.btn_email_login).performClick();
        onScreen(host, LoginActivity.class);
        Activity login = host.top();
        EditText email = login.findViewById(R.id.et_email);
        EditText password = login.findViewById(R.id.et_password);

        email.setText("not-an-email");
        login.findViewById(R.id.btn_login).performClick();
        // The invalid-email toast is read at once with no wait, so the email check runs before any
        // network call.
        assertEquals(login.getString(R.string.signin_invalid_email), ShadowToast.getTextOfLatestToast());

        email.setText(AppHost.USER);
        password.setText("wrong-password1");
        login.findViewById(R.id.btn_login).performClick();
        toast(host, "Invalid email or password");
        // After a refused password, the login screen stays on top and no token is stored.
        assertSame(login, host.top());
        assertEquals("", token());

        password.setText(AppHost.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        onScreen(host, ChannelsActivity.class);
        // A successful sign-in also finishes the pre-login screen below it.
        assertTrue(pre.isFinishing());
        assertFalse(token().isEmpty());
        assertEquals(AppHost.USER, PreferenceUtils.getLastUsername());
        // another account was used before: its cache is gone
        assertFalse(PreferenceUtils.getBooleanOrFalse(AppHost.app(), "marker"));
        // the sign-in calls' Basic credentials in the standard alphabet, as servers decode them
        assertEquals("Basic YTpiPj4/", AppUtils.buildBasicAuth("a", "b>>?"));
    }

    @Test
    public void ssoLoginEndsWithAStoredSsoSession() {
        // The marker is set with no last username stored, so this sign-in must leave it in place.
        PreferenceUtils.putBoolean(AppHost.app(), "marker", true);
        host.start(intent(SSOLoginActivity.class));
        onScreen(host, ChannelsActivity.class);
        assertTrue(PreferenceUtils.getSSOLoginState());
        assertFalse(token().isEmpty());
        // no account was used before: nothing is cleared
        assertTrue(PreferenceUtils.getBooleanOrFalse(AppHost.app(), "marker"));
    }

    @Test
    public void logoutLeavesNoTokenAndShowsTheLogoutPageAfterSsoSignIn() {
        host.start(intent(SSOLoginActivity.class));
        onScreen(host, ChannelsActivity.class);
        host.start(intent(SettingsActivity.class)).findViewById(R.id.bt_signup_or_logout).performClick();
        // The click clears both tokens at once, before the logout page has run.
        assertEquals("", token());
        assertEquals("", PreferenceUtils.getRefreshToken());
        // as Android does: the logout page runs, finishes once loaded, and is destroyed
        ActivityController<LogoutActivity> logout = Robolectric.buildActivity(LogoutActivity.class, nextStarted(LogoutActivity.class)).setup();
        WebView web = logout.get().findViewById(R.id.web_view);
        String page = shadowOf(web).getLastLoadedUrl();
        assertEquals(PbConf.BASE_URL + "site/user/ssologout", page);
        // The page load is finished by hand, which is what makes the page start pre-login and
        // finish itself.
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        nextStarted(PreLoginActivity.class);
        assertTrue(logout.get().isFinishing());
        logout.destroy();

        // the page is shown once; after an email sign-in, logout goes straight to pre-login and
        // closes the channels under it: Back leaves the app; the user's data is gone
        AppHost.signIn();
        // A new host, so the launch after this email sign-in starts from an empty stack.
        host = new AppHost();
        host.launch();
        onScreen(host, ChannelsActivity.class);
        host.top().findViewById(R.id.tv_entry_settings).performClick();
        onScreen(host, SettingsActivity.class);
        host.top().findViewById(R.id.bt_signup_or_logout).performClick();
        onScreen(host, PreLoginActivity.class);
        host.top().onBackPressed();
        // run(0) lets pending work run, so the finished screens leave the stack before top is
        // checked.
        host.run(0);
        assertEquals(null, host.top());
        assertEquals("", token());
        assertEquals("", PreferenceUtils.getUserName());
        // The last username is kept after logout while the user name is cleared.
        assertEquals(AppHost.USER, PreferenceUtils.getLastUsername());
    }
}
