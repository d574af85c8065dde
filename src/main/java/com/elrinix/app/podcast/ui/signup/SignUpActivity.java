/*
 * Only input that passes both local checks reaches AuthManager.signUp. Each check failure shows
 * its own toast and returns without a request. The Subscription returned by signUp is kept so
 * onDestroy can cancel a request that is still running.
 */
package com.elrinix.app.podcast.ui.signup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.orhanobut.logger.Logger;
import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.PbConf;
import com.elrinix.app.podcast.account.AuthManager;
import com.elrinix.app.podcast.base.AppBaseActivity;
import com.elrinix.app.podcast.databinding.ActivitySignUpBinding;
import com.elrinix.app.podcast.http.ApiCallback;
import com.elrinix.app.podcast.model.TokenInfo;
import com.elrinix.app.podcast.utils.AppUtils;

import rx.Subscription;

/**
 * Sign-up with email and password. Both are checked before AuthManager.signUp; the new user is
 * signed in, so a result without error opens ChannelsActivity through
 * AuthManager.handleLoginResult, and an error is shown as a toast.
 */
public class SignUpActivity extends AppBaseActivity {

    private ActivitySignUpBinding binding;
    /**
     * Each tap on the button replaces this with the newest request. onDestroy cancels only that
     * latest one.
     */
    private Subscription signUpSubscription;

    public static void launch(Context context) {
        Intent intent = new Intent(context, SignUpActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sign_up);
        binding.btnSignUp.setOnClickListener(v -> signUp());
    }

    @Override
    protected void onDestroy() {
        // Skipped when no sign-up was started or when the request has already ended.
        if (signUpSubscription != null && !signUpSubscription.isUnsubscribed()) {
            signUpSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void signUp() {
        // The email is trimmed but the password is not, so spaces typed in a password count toward
        // it.
        String email = binding.etEmail.getText().toString().trim();
        String pwd = binding.etPassword.getText().toString();
        if (!AppUtils.isValidEmail(email)) {
            AppUtils.showToastResource(R.string.signin_invalid_email, this);
            return;
        }
        if (!AppUtils.isValidPassword(pwd)) {
            // The message is formatted with PbConf.SIGNUP_MIN_PWD_LEN, so it shows the required
            // minimum length.
            AppUtils.showToast(getString(R.string.signin_invalid_password, PbConf.SIGNUP_MIN_PWD_LEN), this);
            return;
        }
        signUpSubscription = AuthManager.signUp(email, pwd, new ApiCallback<TokenInfo>(this) {
            @Override
            public void onSuccess(TokenInfo info) {
                // The activity is passed as the context for handleLoginResult.
                AuthManager.handleLoginResult(info, SignUpActivity.this);
            }

            @Override
            public void onFailure(String error) {
                Logger.e("sign up failed:error=%s", error);
                AppUtils.showToast(error, SignUpActivity.this);
            }
        });
    }
}
