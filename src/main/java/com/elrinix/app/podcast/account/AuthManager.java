/*
 * Static helpers that sign a user in by refresh token, guest signup, email login or signup through
 * ApiClient, and keep the returned tokens and account names in PreferenceUtils. Each async method
 * builds one Rx chain: the request, an optional map step that stores the token, a switch to the
 * main thread, then a subscriber that reports to the caller's ApiCallback. The stored last
 * username is shared state: each sign-in path compares it with the new email to decide whether to
 * clear all cached data, then overwrites it. isTokenExpiring and refreshTokenSync give a blocking
 * path for code that must check or renew the token in place.
 */
package com.elrinix.app.podcast.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;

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

import rx.Subscription;
import rx.functions.Func1;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class AuthManager extends BaseManager {

    //saves a refreshed token when the response carries an access token
    private static final Func1<TokenInfo, TokenInfo> EXTRACT_TOKEN = new Func1<TokenInfo, TokenInfo>() {
        @Override
        public TokenInfo call(TokenInfo info) {
            if (info.getAccess_token() != null) {
                Logger.d("request token info = %s", info);
                PreferenceUtils.saveTokenInfo(info);
            }
            return info;
        }
    };

    /**
     * A response without an access token is reported through onFailure with the server's error
     * field, and a transport failure through onError's message. callback must not be null, because
     * its errorHandler is read when subscribing.
     */
    public static Subscription refreshToken(final ApiCallback<TokenInfo> callback){
        final String refreshToken = PreferenceUtils.getRefreshToken();
        // Only "empty" or a mask is logged, so the refresh token itself never reaches the log.
        Logger.i("refresh_token = %s", TextUtils.isEmpty(refreshToken) ? "empty" : "***");
        return ApiClient.getInstance().refreshToken(refreshToken)
                .map(EXTRACT_TOKEN)
                .compose(RxSchedulers.<TokenInfo>mainThread())
                .subscribe(new ApiSubscriber(new ApiSubscriber.Listener<TokenInfo>(){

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
                        Logger.e("request failed:%s", msg);
                        if (callback!=null){
                            callback.onFailure(msg);
                        }
                    }
                }, callback.errorHandler));
    }

    /**
     * Unlike login and signUp, the token and names are stored in onNext, after the switch to the
     * main thread, and the user name is stored as "Guest" while the email becomes the last
     * username.
     */
    public static Subscription guestLogin(final String email, final ApiCallback<TokenInfo> callback){
        String fcmToken = PreferenceUtils.getFcmToken();
        String deviceUid = OrientationUtils.getDeviceUuid(App.appContext);
        final String deviceUniqueId = OrientationUtils.getDeviceUniqueId(App.appContext);
        return ApiClient.getInstance().guestSignup(email, "mobile_app", "android", fcmToken,
                PbConf.DEVICE_NAME, "android", PbConf.OS_VERSION, deviceUid, deviceUniqueId)
                .compose(RxSchedulers.<TokenInfo>mainThread())
                .subscribe(new ApiSubscriber(new ApiSubscriber.Listener<TokenInfo>() {
                    @Override
                    public void onNext(TokenInfo info) {
                        Logger.i("token info = %s", info);
                        if (info.getAccess_token() != null) {
                            //switch account
                            String prevAccount = PreferenceUtils.getLastUsername();
                            // Cache is cleared only when a different, non-empty account was stored
                            // before; e.g. stored "" and new "a@x" keeps the cache, stored "a@x"
                            // and new "b@x" clears it.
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
                            // A response with no token goes through the same failure path as a
                            // transport error, so the callback sees the server's error text.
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
     * Storing happens in LoginResultMapper before the subscriber runs, so by the time the callback
     * gets info the token and names are already saved.
     */
    public static Subscription login(final String email, final String pwd, final ApiCallback<TokenInfo> callback){
        String fcmToken = PreferenceUtils.getFcmToken();
        return ApiClient.getInstance().login(email, pwd, "mobile_app",
                "android", fcmToken, PbConf.DEVICE_NAME, "android", PbConf.OS_VERSION)
                .map(new LoginResultMapper(email, callback))
                .compose(RxSchedulers.<TokenInfo>mainThread())
                .subscribe(new CallbackSubscriber<TokenInfo>(callback, callback.errorHandler));
    }

    /**
     * Success is judged by a null error field, not by access_token. On success the activity is
     * replaced by ChannelsActivity and a LoginEvent is posted; otherwise the error text is shown
     * as a toast.
     */
    public static void handleLoginResult(TokenInfo info, Activity activity){
        if (info.getError() == null) {

            PreferenceUtils.saveSSOLoginState(false);
            Logger.i("login on success :%s", info.toString());
            activity.startActivity(new Intent(activity, ChannelsActivity.class));
            activity.finish();
            //notify that the user logged in
            EventBus.getDefault().post(new LoginEvent());

        } else {
            Logger.i("login failed");
            AppUtils.showToast(info.getError(), activity);
        }
    }

    /**
     * 检查帐号是否切换了，如果是，则清理缓存
     */
    public static void checkAccountChanged(final String email, Context context) {
        // Does nothing for an empty email or null context. Unlike guestLogin and signUp, a stored
        // value of "Guest" also keeps the cache; e.g. stored "Guest", new "a@x" keeps it.
        if (!TextUtils.isEmpty(email) && context != null) {
            String prevAccount = PreferenceUtils.getStringOrNull(context, "last_username");
            Logger.i("last account = %s, this time account = %s", prevAccount, email);
            if (!email.equals(prevAccount) && !TextUtils.isEmpty(prevAccount) && !"Guest".equals(prevAccount)) {
                //switch account, clear all cache
                AppUtils.clearAllCache();
            }
        }
    }

    /**
     * Both times are cut to seconds, and the token counts as expiring once 90% of expires_in has
     * passed since it was last saved; e.g. expires_in 3600 gives a limit of 3600 - 360 = 3240 s,
     * so 3240 s or more returns true. No stored token returns false, and expires_in 0 always
     * returns true.
     */
    public static boolean isTokenExpiring(){
        long ts = System.currentTimeMillis()/1000;
        long lastUpdateTime = PreferenceUtils.getTokenUpdateTime()/1000;
        TokenInfo tokenInfo = PreferenceUtils.getTokenInfo(App.appContext);
        if (tokenInfo!=null){
            long validTime = tokenInfo.getExpires_in();
            if (ts - lastUpdateTime >= validTime-validTime/10l){
                return true;
            }
        }
        return false;
    }

    /**
     * Same storing steps as guestLogin, but done in a map step before the main-thread switch and
     * with the email saved as the user name.
     */
    public static Subscription signUp(final String email, final String pwd, final ApiCallback callback){
        String fcmToken = PreferenceUtils.getFcmToken();
        String deviceUid = OrientationUtils.getDeviceUuid(App.appContext);
        final String deviceUniqueId = OrientationUtils.getDeviceUniqueId(App.appContext);
        return ApiClient.getInstance().signUp(
                email,  pwd, "mobile_app", "android", fcmToken,
                PbConf.DEVICE_NAME, "android", PbConf.OS_VERSION, deviceUid, deviceUniqueId)
                .map(new Func1<TokenInfo, TokenInfo>() {
                    @Override
                    public TokenInfo call(TokenInfo info) {
                        Logger.i("token info = %s", info);
                        if (info.getAccess_token() != null) {
                            //switch account
                            String prevAccount = PreferenceUtils.getLastUsername();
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
                .compose(RxSchedulers.<TokenInfo>mainThread())
                .subscribe(new CallbackSubscriber<TokenInfo>(callback, callback.errorHandler));
    }

    /**
     * Map step for login that stores the result only when an access token came back; other results
     * pass through untouched.
     */
    private static class LoginResultMapper implements Func1<TokenInfo, TokenInfo> {

        private String email;
        private ApiCallback<TokenInfo> callback;

        LoginResultMapper(String email, ApiCallback<TokenInfo> callback) {
            this.email = email;
            this.callback = callback;
        }

        @Override
        public TokenInfo call(TokenInfo info) {
            Logger.i("on login result = %s", info);

            if (info.getAccess_token() != null) {
                //check login account, compare with last account
                checkAccountChanged(email, callback.errorHandler);
                PreferenceUtils.saveLastUsername(email);
                Logger.i("in login:Token info = %s", info.toString());
                Logger.d("SpUtils.getLastUserName()=%s", PreferenceUtils.getLastUsername());
                Logger.d("SpUtils.saveUserName(email)=%s", email);
                PreferenceUtils.saveUserName(email);
                PreferenceUtils.saveFullTokenInfo(info, null);
            }

            return info;
        }
    }

    /**
     * Ends the session on this device: the stored tokens are cleared. The SSO login state stays
     * until the logout page has been shown.
     */
    public static void logout(Context context) {
        PreferenceUtils.clearTokenInfo(context);
    }

    public static void logRefreshFailure(){
        Logger.e("refresh token failed!!!");
    }

    /**
     * Blocks the calling thread and throws IOException on network failure. It returns true and
     * stores the token only when the body has an access token; a null body or missing token
     * returns false and leaves stored tokens as they were.
     */
    public static boolean refreshTokenSync() throws IOException {
        String refreshToken = PreferenceUtils.getRefreshToken();
        TokenInfo tokenInfo = ApiClient.getInstance().refreshTokenSync(refreshToken).execute().body();
        if (tokenInfo != null && tokenInfo.getAccess_token() != null) {
            Logger.d("refreshTokenSync:tokenInfo=%s", tokenInfo.toString());
            PreferenceUtils.saveTokenInfo(tokenInfo);
            return true;
        }
        return false;
    }

}
