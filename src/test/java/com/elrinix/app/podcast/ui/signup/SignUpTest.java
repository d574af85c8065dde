/*
 * Tests the sign-up screen end to end. signUp() opens a fresh SignUpActivity through the shared
 * host, fills both fields and clicks the button. Each check then reads the latest toast, the
 * server's users or the saved preferences. Rejected input must create no account. Accepted input
 * must open ChannelsActivity, clear the earlier user's preferences and store the name and an
 * access token. Signing up again with that address must keep the user on the sign-up screen.
 */
package com.elrinix.app.podcast.ui.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.elrinix.app.podcast.AppHost;
import com.elrinix.app.podcast.AppTest;
import com.elrinix.app.podcast.PbConf;
import com.elrinix.app.podcast.ui.home.ChannelsActivity;
import com.elrinix.app.podcast.utils.PreferenceUtils;
import com.pb.app.macmillan.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SignUpTest extends AppTest {
    private final AppHost host = new AppHost();

    /** Types the email and password into a new sign-up screen and taps "Sign up". */
    private Activity signUp(String email, String password) {
        Activity a = host.start(new Intent(AppHost.app(), SignUpActivity.class));
        ((EditText) a.findViewById(R.id.et_email)).setText(email);
        ((EditText) a.findViewById(R.id.et_password)).setText(password);
        a.findViewById(R.id.btn_sign_up).performClick();
        return a;
    }

    @Test
    public void signUpChecksTheInputAndSignsTheNewUserIn() {
        AppHost.server();
        // A time-based address differs on every run, so it is not yet registered when the valid
        // sign-up happens.
        String email = "new" + System.nanoTime() + "@example.com";
        // This password is accepted later, so the toast here can only be about the email.
        Activity a = signUp("new@example", "secret123");
        assertEquals(a.getString(R.string.signin_invalid_email), ShadowToast.getTextOfLatestToast());
        String weak = a.getString(R.string.signin_invalid_password, PbConf.SIGNUP_MIN_PWD_LEN);
        // The empty, seven-character, letters-only and digits-only passwords must all give the
        // same message, formatted with PbConf.SIGNUP_MIN_PWD_LEN.
        for (String password : new String[] {"", "abc1234", "abcdefgh", "12345678"}) {
            // Resetting means each round's toast comes from its own attempt, not from the one
            // before.
            ShadowToast.reset();
            signUp(email, password);
            assertEquals(password, weak, ShadowToast.getTextOfLatestToast());
        }
        assertFalse(AppHost.server().hasUser(email));

        // A different last user plus a marker preference makes the cache wipe visible.
        PreferenceUtils.saveLastUsername(AppHost.USER);
        PreferenceUtils.putBoolean(AppHost.app(), "marker", true);
        signUp(email, "secret123");
        // The screen changes only after sign-up completes, so the test waits for ChannelsActivity
        // instead of checking at once.
        host.until(() -> host.top() instanceof ChannelsActivity);
        // another account was used before: its cache is gone
        assertFalse(PreferenceUtils.getBooleanOrFalse(AppHost.app(), "marker"));
        assertTrue(AppHost.server().hasUser(email));
        assertEquals(email, PreferenceUtils.getUserName());
        assertFalse(PreferenceUtils.getAccessToken(AppHost.app()).isEmpty());

        Activity again = signUp(email, "secret123");
        // The duplicate is only reported once the server answers, so the test waits for the toast.
        host.until(() -> "This email is already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(again, host.top());
    }
}
