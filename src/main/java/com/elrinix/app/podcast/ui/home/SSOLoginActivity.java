package com.elrinix.app.podcast.ui.home;

import android.os.Bundle;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.account.AuthManager;
import com.elrinix.app.podcast.base.AppBaseActivity;
import com.elrinix.app.podcast.http.ApiCallback;
import com.elrinix.app.podcast.model.TokenInfo;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.OrientationUtils;
import com.elrinix.app.podcast.utils.PreferenceUtils;

import rx.Subscription;

/**
 * Single sign-on. There is no identity provider here, so the screen signs in at once with the
 * API's guest sign-in for this device; success marks the login as SSO and opens ChannelsActivity.
 */
public class SSOLoginActivity extends AppBaseActivity {

    private Subscription loginSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sso_login);

        loginSubscription = AuthManager.guestLogin(OrientationUtils.getDeviceId(this),
                new ApiCallback<TokenInfo>(this) {
                    @Override
                    public void onSuccess(TokenInfo info) {
                        Logger.i("sso login on success :%s", info.toString());
                        AuthManager.handleLoginResult(info, SSOLoginActivity.this);
                        PreferenceUtils.saveSSOLoginState(true);
                    }

                    // The screen stays open without the progress bar; back returns to the choices.
                    @Override
                    public void onFailure(String error) {
                        Logger.e("sso login failed:error=%s", error);
                        findViewById(R.id.pb_sso_loading).setVisibility(View.GONE);
                        AppUtils.showToast(error, SSOLoginActivity.this);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
            loginSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
