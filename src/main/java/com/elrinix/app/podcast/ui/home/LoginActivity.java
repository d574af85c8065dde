/*
 * Email sign-in screen: each of its two buttons first runs validEmail, and only a usable address
 * goes on to an asynchronous call, either AuthManager.login or PasswordManager.forgetPassword.
 * Each call's ApiCallback reports back by passing the token to the login handler, or by showing a
 * toast. Every returned Subscription goes into one CompositeSubscription owned by the activity.
 * onDestroy unsubscribes that composite, so no callback runs against a destroyed screen.
 */
package com.elrinix.app.podcast.ui.home;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.orhanobut.logger.Logger;
import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.account.AuthManager;
import com.elrinix.app.podcast.account.PasswordManager;
import com.elrinix.app.podcast.base.AppBaseActivity;
import com.elrinix.app.podcast.databinding.ActivityLoginBinding;
import com.elrinix.app.podcast.http.ApiCallback;
import com.elrinix.app.podcast.model.TokenInfo;
import com.elrinix.app.podcast.model.json.CommonBean;
import com.elrinix.app.podcast.utils.AppUtils;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Email sign-in. A valid email and the password go to AuthManager.login; its result goes to
 * AuthManager.handleLoginResult, which opens ChannelsActivity on success. "Forgot password" asks
 * for a reset mail for the typed email.
 */
public class LoginActivity extends AppBaseActivity {

    private ActivityLoginBinding binding;
    /**
     * Collects the Subscription of every request started here. In RxJava 1, a subscription added
     * after the composite is unsubscribed is unsubscribed at once, so a late click cannot leave a
     * live request.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        binding.btnLogin.setOnClickListener(v -> login());
        binding.tvForgetPwd.setOnClickListener(v -> forgetPassword());
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy stops the pending callbacks from toasting or
        // handling a login with this activity once it is gone.
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    /**
     * The typed email, trimmed; null (after a toast) when it is empty or malformed.
     */
    private String validEmail() {
        String email = binding.etEmail.getText().toString().trim();
        if (!AppUtils.isValidEmail(email)) {
            AppUtils.showToastResource(R.string.signin_invalid_email, this);
            return null;
        }
        return email;
    }

    private void login() {
        String email = validEmail();
        if (email == null) {
            return;
        }
        // Unlike the email, the password is not trimmed, so surrounding spaces are sent as typed.
        // An empty password is not rejected here.
        String pwd = binding.etPassword.getText().toString();
        Subscription s = AuthManager.login(email, pwd, new ApiCallback<TokenInfo>(this) {
            @Override
            public void onSuccess(TokenInfo info) {
                AuthManager.handleLoginResult(info, LoginActivity.this);
            }

            @Override
            public void onFailure(String error) {
                Logger.e("login failed:error=%s", error);
                AppUtils.showToast(error, LoginActivity.this);
            }
        });
        // Tracking the Subscription lets onDestroy cancel a login that has not answered yet.
        subscriptions.add(s);
    }

    private void forgetPassword() {
        String email = validEmail();
        if (email == null) {
            return;
        }
        // Only the validated email is sent; the password field plays no part in a reset request.
        Subscription s = new PasswordManager().forgetPassword(email, new ApiCallback<CommonBean>(this) {
            @Override
            public void onSuccess(CommonBean bean) {
                AppUtils.showToastResource(R.string.signin_reset_mail_sent, LoginActivity.this);
            }

            @Override
            public void onFailure(String error) {
                Logger.e("forget password failed:error=%s", error);
                AppUtils.showToast(error, LoginActivity.this);
            }
        });
        subscriptions.add(s);
    }
}
