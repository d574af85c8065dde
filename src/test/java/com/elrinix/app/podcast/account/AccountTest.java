/*
 * Tests AuthManager's token and account rules and two sign-in flows against the local API server.
 * They cover renewing an expired access token, the point from which a token counts as expiring,
 * and when a change of account clears stored preferences. They also run the forgot-password
 * request from the login screen and the sending of a new push token when the app starts.
 */
package com.elrinix.app.podcast.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.elrinix.app.podcast.AppHost;
import com.elrinix.app.podcast.AppTest;
import com.elrinix.app.podcast.bgservice.MyFirebaseMessagingService;
import com.elrinix.app.podcast.http.ApiClient;
import com.elrinix.app.podcast.ui.home.ChannelsActivity;
import com.elrinix.app.podcast.ui.home.LoginActivity;
import com.elrinix.app.podcast.ui.home.SignInTest;
import com.elrinix.app.podcast.utils.PreferenceUtils;
import com.pb.app.macmillan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {
    /**
     * Each test gets its own host, and building it starts the shared API server if it is not up
     * yet.
     */
    private final AppHost host = new AppHost();

    @Test
    public void refreshTokenSyncRenewsTheAccessToken() throws Exception {
        AppHost.signIn();
        // an expired token is renewed by the client on the server's 401 and the call repeated
        AppHost.server().expireAccessTokens();
        // The stored token before the call, kept to compare with the one after the client's
        // renewal.
        String old = SignInTest.token();
        assertFalse(ApiClient.getService().companyPodcasts().toBlocking().first().getPodcasts().isEmpty());
        // A changed stored token shows the renewal was saved, not only used for the repeated call.
        assertNotEquals(old, SignInTest.token());
        PreferenceUtils.putString(AppHost.app(), "refresh_token", "unknown");
        // With a refresh token the server does not know, refreshTokenSync returns false.
        assertFalse(AuthManager.refreshTokenSync());
    }

    @Test
    public void tokenIsExpiringFromNinetyPercentOfItsLife() {
        AppHost.server().setTokenTtl(100);
        try {
            AppHost.signIn();
        } finally {
            // The server is static and shared across tests, so the finally restores the 3600 s
            // lifetime even if sign-in fails.
            AppHost.server().setTokenTtl(3600);
        }
        // A 100 s token aged 88 s has used 88% of its life and is not expiring yet.
        SignInTest.age(88);
        assertFalse(AuthManager.isTokenExpiring());
        // Two more seconds make 90 s, which is 90%, and that boundary already counts as expiring.
        SignInTest.age(2);
        assertTrue(AuthManager.isTokenExpiring());
    }

    /**
     * Only a different real account before a non-empty one clears. The same user, "Guest", no
     * stored name, or an empty new name all keep the data.
     */
    @Test
    public void onlyAnotherEarlierAccountClearsTheCache() {
        // previous account, this account, cache cleared
        Object[][] cases = {{"other@example.com", AppHost.USER, true}, {AppHost.USER, AppHost.USER, false},
                {"Guest", AppHost.USER, false}, {null, AppHost.USER, false}, {"other@example.com", "", false}};
        for (Object[] c : cases) {
            PreferenceUtils.putString(AppHost.app(), "last_username", (String) c[0]);
            // The marker is set again before each case, and its absence afterwards shows the
            // preferences were cleared.
            PreferenceUtils.putBoolean(AppHost.app(), "marker", true);
            AuthManager.checkAccountChanged((String) c[1], AppHost.app());
            // The case row is the failure message, so a failing assertion names its case.
            assertEquals(java.util.Arrays.toString(c), c[2], !PreferenceUtils.getBooleanOrFalse(AppHost.app(), "marker"));
        }
    }

    @Test
    public void forgotPasswordSendsTheMailOrShowsTheServerError() {
        Activity login = host.start(new Intent(AppHost.app(), LoginActivity.class));
        EditText email = login.findViewById(R.id.et_email);
        email.setText("nobody@example.com");
        login.findViewById(R.id.tv_forget_pwd).performClick();
        // An unknown address makes the server's error text reach the user as a toast; until runs
        // the looper because the request answers on another thread.
        host.until(() -> "Unaccepted error:No account with this email".equals(ShadowToast.getTextOfLatestToast()));
        email.setText(AppHost.USER);
        login.findViewById(R.id.tv_forget_pwd).performClick();
        host.until(() -> login.getString(R.string.signin_reset_mail_sent).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aNewPushTokenIsSentOnTheNextStartOfTheChannelsAndTheFlagCleared() {
        AppHost.signIn();
        // Calling onNewToken directly marks the push token as changed, for the next start of the
        // channels screen to act on.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("fcm-token-1");
        host.launch();
        // The cleared flag shows the token was sent; the server then has it stored for the seed
        // user.
        host.until(() -> !PreferenceUtils.isFcmTokenChanged());
        assertTrue(host.top() instanceof ChannelsActivity);
        assertEquals("fcm-token-1", AppHost.server().deviceToken(AppHost.USER));
    }
}
