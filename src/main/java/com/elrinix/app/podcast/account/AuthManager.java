package com.elrinix.app.podcast.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import c.g.a.b_2;

import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.PbConf;
import com.elrinix.app.podcast.event.LoginEvent;
import com.elrinix.app.podcast.http.ApiCallback;
import com.elrinix.app.podcast.http.ApiClient;
import com.elrinix.app.podcast.http.ApiSubscriber;
import com.elrinix.app.podcast.http.CallbackSubscriber;
import com.elrinix.app.podcast.model.TokenInfo;
import com.elrinix.app.podcast.ui.home.ChannelsActivity;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.OrientationUtils;
import com.elrinix.app.podcast.utils.PreferenceUtils;
import com.elrinix.app.podcast.utils.RxSchedulers;

import i.j;
import i.m.o;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class AuthManager extends BaseManager {

    //saves a refreshed token when the response carries an access token
    private static final o<TokenInfo, TokenInfo> EXTRACT_TOKEN = new o<TokenInfo, TokenInfo>() {
        @Override
        public TokenInfo call(TokenInfo info) {
            if (info.getAccess_token() != null) {
                b_2.a("request token info = %s", info);
                PreferenceUtils.saveTokenInfo(info);
            }
            return info;
        }
    };

    /**
     * callback must be non-null because its errorHandler is read when subscribing. A response
     * without an access token is reported through onFailure with its error.
     */
    public static j refreshToken2(final ApiCallback<TokenInfo> callback){
        final String rt = PreferenceUtils.getRefreshToken();
        b_2.c("refresh_token = %s", TextUtils.isEmpty(rt) ? "empty" : "***");
        return ApiClient.getInstance().refreshToken(rt)
                .a(EXTRACT_TOKEN)
                .a(RxSchedulers.<TokenInfo>mainThread())
                .a(new ApiSubscriber(new ApiSubscriber.Listener<TokenInfo>(){

                    @Override
                    public void onNext(TokenInfo info) {
                        if (info.getAccess_token() != null) {
                            if (callback!=null){
                                callback.onSuccess(info);
                            }
                        } else {
                            if (callback!=null){
                                callback.onFailure(info.getError());
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        b_2.b("request failed:%s", msg);
                        if (callback!=null){
                            callback.onFailure(msg);
                        }
                    }
                }, callback.errorHandler));
    }

    /**
     * callback must be non-null because its errorHandler is read when subscribing.
     */
    public static j guestLogin(final String email, final ApiCallback<TokenInfo> callback){
        String fcmToken = PreferenceUtils.getFcmToken();
        String deviceUid = OrientationUtils.getDeviceUuid(App.appContext);
        final String deviceUniqueId = OrientationUtils.getDeviceUniqueId(App.appContext);
        return ApiClient.getInstance().guestSignup(email, "mobile_app", "android", fcmToken,
                PbConf.DEVICE_NAME, "android", PbConf.OS_VERSION, deviceUid, deviceUniqueId)
                .a(RxSchedulers.<TokenInfo>mainThread())
                .a(new ApiSubscriber(new ApiSubscriber.Listener<TokenInfo>() {
                    @Override
                    public void onNext(TokenInfo info) {
                        b_2.c("token info = %s", info);
                        if (info.getAccess_token() != null) {
                            //switch account
                            String prevAccount = PreferenceUtils.getLastUsername();
                            // Compare with the previous account before saveLastUsername overwrites
                            // it. The cache is cleared only when a different, non-empty account
                            // was used before.
                            if (!email.equals(prevAccount)) {
                                if (!TextUtils.isEmpty(prevAccount)) {
                                    AppUtils.clearAllCache();
                                }
                            }
                            PreferenceUtils.saveLastUsername(email);
                            PreferenceUtils.saveUserName("Guest");//as a guest

                            PreferenceUtils.saveFullTokenInfo(info, null);
                            if (callback!=null){
                                callback.onSuccess(info);
                            }
                        } else {
                            // A response without an access token is reported as a failure.
                            onError(info.getError());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if (callback!=null){
                            callback.onFailure(msg);
                        }
                    }

                }, callback.errorHandler));
    }

    /**
     * LoginResultMapper saves the session before the switch to the main thread, so preferences are
     * up to date when the callback runs. callback must be non-null.
     */
    public static j login2(final String email, final String pwd, final ApiCallback<TokenInfo> callback){
        String fcmToken = PreferenceUtils.getFcmToken();
        return ApiClient.getInstance().login(email, pwd, "mobile_app",
                "android", fcmToken, PbConf.DEVICE_NAME, "android", PbConf.OS_VERSION)
                .a(new LoginResultMapper(email, callback))
                .a(RxSchedulers.<TokenInfo>mainThread())
                .a(new CallbackSubscriber<TokenInfo>(callback, callback.errorHandler));
    }

    /**
     * A null error means success: open ChannelsActivity, finish the current screen, then post
     * LoginEvent. Otherwise the error is only shown as a toast.
     */
    public static void handleLoginResult(TokenInfo info, Activity activity){
        if (info.getError() == null) {

            PreferenceUtils.saveSSOLoginState(false);
            b_2.c("login on success :%s", info.toString());
            Intent i = new Intent(activity, ChannelsActivity.class);
            activity.startActivity(i);
            activity.finish();
            //notify that the user logged in
            EventBus.d().a(new LoginEvent());

        } else {
            b_2.c("login failed");
            AppUtils.showToast(info.getError(), activity);
        }
    }

    /**
     * 检查帐号是否切换了，如果是，则清理缓存
     */
    public static void checkAccountChanged(final String email, Context context) {
        // A null or empty email, or a null context, does nothing. The cache is cleared only when
        // the previous account is non-empty, different and not "Guest".
        if (!TextUtils.isEmpty(email) && context != null) {
            String prevAccount = PreferenceUtils.getStringOrNull(context, "last_username");
            b_2.c("last account = %s, this time account = %s", prevAccount, email);
            if (!email.equals(prevAccount) && !TextUtils.isEmpty(prevAccount) && !"Guest".equals(prevAccount)) {
                //switch account, clear all cache
                AppUtils.clearAllCache();
            }
        }
    }

    /**
     * True once 90% of expires_in has passed since the last token update. Example: expires_in 3600
     * gives true from 3240 s on. False when no token is stored.
     */
    public static boolean isTokenExpiring(){
        long ts = System.currentTimeMillis()/1000;
        long lastUpdateTime = PreferenceUtils.getTokenUpdateTime()/1000;
        TokenInfo tokenInfo = PreferenceUtils.getTokenInfo(App.appContext);
        if (tokenInfo!=null){
            long validTime = tokenInfo.getExpires_in();
            // validTime/10 uses integer division.
            if (ts - lastUpdateTime >= validTime-validTime/10l){
                return true;
            }
        }
        return false;
    }

    /**
     * callback must be non-null because its errorHandler is read when subscribing. The session is
     * saved before the switch to the main thread, only when an access token is present.
     */
    public static j signUp2(final String email, final String pwd, final ApiCallback callback){
        String fcmToken = PreferenceUtils.getFcmToken();
        String deviceUid = OrientationUtils.getDeviceUuid(App.appContext);
        final String deviceUniqueId = OrientationUtils.getDeviceUniqueId(App.appContext);
        return ApiClient.getInstance().signUp(
                email,  pwd, "mobile_app", "android", fcmToken,
                PbConf.DEVICE_NAME, "android", PbConf.OS_VERSION, deviceUid, deviceUniqueId)
                .a(new o<TokenInfo, TokenInfo>() {
                    @Override
                    public TokenInfo call(TokenInfo info) {
                        b_2.c("token info = %s", info);
                        if (info.getAccess_token() != null) {
                            //switch account
                            String prevAccount = PreferenceUtils.getLastUsername();
                            // Compare with the previous account before it is overwritten, as in
                            // guestLogin.
                            if (!email.equals(prevAccount)) {
                                if (!TextUtils.isEmpty(prevAccount)) {
                                    AppUtils.clearAllCache();
                                }
                            }
                            PreferenceUtils.saveLastUsername(email);
                            PreferenceUtils.saveUserName(email);

                            PreferenceUtils.saveFullTokenInfo(info, null);
                        }
                        return info;
                    }
                } )
                .a(RxSchedulers.<TokenInfo>mainThread())
                .a(new CallbackSubscriber<TokenInfo>(callback, callback.errorHandler));
    }

    private static class LoginResultMapper implements o<TokenInfo, TokenInfo> {

        private String email;
        private ApiCallback<TokenInfo> callback;

        LoginResultMapper(String email, ApiCallback<TokenInfo> callback) {
            this.email = email;
            this.callback = callback;
        }

        @Override
        public TokenInfo call(TokenInfo info) {
            b_2.c("on login result = %s", info);

            // Responses without an access token pass through with nothing saved.
            if (info.getAccess_token() != null) {
                //check login account, compare with last account
                checkAccountChanged(email, callback.errorHandler);
                PreferenceUtils.saveLastUsername(email);
                b_2.c("in login:Token info = %s", info.toString());
                b_2.a("SpUtils.getLastUserName()=%s", PreferenceUtils.getLastUsername());
                b_2.a("SpUtils.saveUserName(email)=%s", email);
                PreferenceUtils.saveUserName(email);
                PreferenceUtils.saveFullTokenInfo(info, null);
            }

            return info;
        }
    }

    public static void logRefreshFailure(){
        b_2.b("refresh token failed!!!");
    }

    /**
     * Blocking call, so do not call it on the main thread. IOException propagates. False when the
     * body is missing or has no access token.
     */
    public static boolean refreshTokenSync2() throws IOException {
        String refreshToken = PreferenceUtils.getRefreshToken();
        TokenInfo tokenInfo = (TokenInfo) ApiClient.getInstance().refreshTokenSync(refreshToken).execute().body();
        if (tokenInfo != null && tokenInfo.getAccess_token() != null) {
            b_2.a("refreshTokenSync:tokenInfo=%s", tokenInfo.toString());
            PreferenceUtils.saveTokenInfo(tokenInfo);
            return true;
        }
        return false;
    }

}
