/*
 * Every request passes first through AuthInterceptor, which picks the Authorization header from
 * the URL. A 401 reply then goes to TokenAuthenticator, which either retries with a token another
 * thread already stored or refreshes once under the class lock. The instance is a lazy singleton
 * whose wrapper methods only delegate to the Retrofit service. getErrorMessage turns any failure
 * into text for display.
 */
package com.elrinix.app.podcast.http;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.logger.Logger;

import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.PbConf;
import com.elrinix.app.podcast.account.AuthManager;
import com.elrinix.app.podcast.model.TokenInfo;
import com.elrinix.app.podcast.model.json.CommonBean;
import com.elrinix.app.podcast.model.json.EpisodeObject;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.PreferenceUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Route;
import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The app's HTTP client: Retrofit on PbConf.BASE_URL. Sign-in calls carry Basic auth built from
 * PbConf.API_KEY/API_PWD; every other request to BASE_URL carries "Bearer <access token>" when one
 * is stored, and a 401 answer to such a request refreshes the token once and retries. Observables
 * run the call on the io scheduler.
 */
public class ApiClient {

    // paths that are authorised with the app's Basic credentials instead of the user token
    private static final String[] BASIC_AUTH_PATHS = {
            PbConf.URL_LOGIN, PbConf.URL_SIGN_UP, PbConf.URL_GUEST_SIGNUP,
            PbConf.URL_REFRESH_TOKEN, PbConf.URL_FORGET_PASSWORD
    };

    /**
     * getInstance and TokenAuthenticator both lock ApiClient.class, so a getInstance call that
     * still has to construct the instance waits while a token refresh holds that lock.
     */
    private static ApiClient instance;

    /**
     * Canonical base URL ending in a slash. isBaseUrl matches request URLs against it by string
     * prefix.
     */
    private final String baseUrl;
    private final ApiService service;

    private ApiClient() {
        // Retrofit rejects a base URL whose path does not end in /, so a slash is appended when
        // missing: a base ending in /v1 becomes /v1/.
        String url = PbConf.BASE_URL;
        // canonical form, as HttpUrl.toString() gives it, so request URLs can be compared with it
        baseUrl = HttpUrl.get(url.endsWith("/") ? url : url + "/").toString();
        // The interceptor sets the header on every attempt, including retries the authenticator
        // returns. The authenticator runs only after a 401.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new AuthInterceptor())
                .authenticator(new TokenAuthenticator())
                .build();
        // Observables from the service subscribe on Schedulers.io(), so callers do not pick a
        // scheduler for the network call itself.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        service = retrofit.create(ApiService.class);
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Shortcut to the raw service for calls that have no wrapper here, such as homePage or follow.
     */
    public static ApiService getService() {
        return getInstance().service;
    }

    // ---- sign-in ----

    public Observable<TokenInfo> login(String email, String password, String scope, String deviceType,
                                       String fcmToken, String deviceName, String os, String osVersion) {
        return service.login(email, password, scope, deviceType, fcmToken, deviceName, os, osVersion);
    }

    public Observable<TokenInfo> signUp(String email, String password, String scope, String deviceType,
                                        String fcmToken, String deviceName, String os, String osVersion,
                                        String deviceUid, String deviceUniqueId) {
        return service.signUp(email, password, scope, deviceType, fcmToken, deviceName, os, osVersion,
                deviceUid, deviceUniqueId);
    }

    public Observable<TokenInfo> guestSignup(String email, String scope, String deviceType, String fcmToken,
                                             String deviceName, String os, String osVersion,
                                             String deviceUid, String deviceUniqueId) {
        return service.guestSignup(email, scope, deviceType, fcmToken, deviceName, os, osVersion,
                deviceUid, deviceUniqueId);
    }

    public Observable<TokenInfo> refreshToken(String refreshToken) {
        return service.refreshToken(refreshToken);
    }

    /**
     * Blocking once executed.
     */
    public Call<TokenInfo> refreshTokenSync(String refreshToken) {
        return service.refreshTokenSync(refreshToken);
    }

    public Observable<CommonBean> forgetPwd(String email) {
        return service.forgetPwd(email);
    }

    // ---- user calls ----

    public Observable<TokenInfo> updateGcmToken(String fcmToken, String deviceType, String deviceId,
                                                String os, String osVersion, String deviceName) {
        return service.updateGcmToken(fcmToken, deviceType, deviceId, os, osVersion, deviceName);
    }

    /**
     * action is "like" or "unlike".
     */
    public Observable<CommonBean> toggleLikeEpi(String episodeId, String episodeIdTag, String action) {
        // The argument order differs from ApiService: action fills the like path segment, and the
        // tag becomes the id_tag form field.
        return service.toggleLikeEpi(episodeId, action, episodeIdTag);
    }

    public Call<EpisodeObject> requestEpisodeSync(String episodeId, String podcastId) {
        return service.requestEpisode(episodeId, podcastId);
    }

    /**
     * url is absolute (it may carry an access_token query).
     */
    public Call<ResponseBody> requestPdf(String url) {
        return service.requestPdf(url);
    }

    // ---- helpers ----

    /**
     * A message for a failed call, never null: the "error" field of an HTTP error body when it has
     * one, else the HTTP status message, else the exception's message.
     */
    public static String getErrorMessage(Throwable e) {
        // A null throwable still yields fixed text, so callers never get null.
        if (e == null) {
            return "Unknown error";
        }
        // BlockingObservable wraps checked exceptions in a plain RuntimeException
        while (e.getClass() == RuntimeException.class && e.getCause() != null) {
            // getClass() == matches only the exact RuntimeException class, so subclasses are kept
            // as they are. The loop peels nested wrappers:
            // RuntimeException(RuntimeException(IOException)) ends at the IOException.
            e = e.getCause();
        }
        if (e instanceof HttpException) {
            HttpException he = (HttpException) e;
            String error = null;
            try {
                retrofit2.Response<?> response = he.response();
                ResponseBody body = response == null ? null : response.errorBody();
                if (body != null) {
                    // body.string() consumes the error body, so it can be read only once. Any read
                    // or parse failure jumps to the catch and leaves error null.
                    JsonElement json = JsonParser.parseString(body.string());
                    if (json.isJsonObject()) {
                        JsonObject obj = json.getAsJsonObject();
                        // Only a primitive error value counts, so an object or array there is
                        // ignored. A body of {"error":"invalid_grant"} yields invalid_grant.
                        if (obj.has("error") && obj.get("error").isJsonPrimitive()) {
                            error = obj.get("error").getAsString();
                        }
                    }
                }
            } catch (Exception ignored) {
                // not a JSON body
            }
            // Falls back first to the status message, then to the code. A 404 with a non-JSON body
            // and an empty reason phrase yields HTTP 404.
            if (TextUtils.isEmpty(error)) {
                error = he.message();
            }
            if (TextUtils.isEmpty(error)) {
                error = "HTTP " + he.code();
            }
            return error;
        }
        String msg = e.getMessage();
        // Some exceptions carry no message, such as a bare NullPointerException, so toString
        // supplies at least the class name.
        return TextUtils.isEmpty(msg) ? e.toString() : msg;
    }

    public boolean isBaseUrl(HttpUrl url) {
        // A plain prefix check. Because baseUrl ends in a slash, a URL on another host or on a
        // sibling path such as /v10/ against /v1/ never matches, so no header is added to such
        // requests.
        return url.toString().startsWith(baseUrl);
    }

    private boolean isSignInCall(HttpUrl url) {
        if (!isBaseUrl(url)) {
            return false;
        }
        // The added slash anchors the match on a segment boundary: a path constant p matches only
        // a path that ends with /p.
        String path = url.encodedPath();
        for (String p : BASIC_AUTH_PATHS) {
            if (path.endsWith("/" + p)) {
                return true;
            }
        }
        return false;
    }

    private static String storedToken() {
        String token = PreferenceUtils.getAccessToken(App.appContext);
        // Returns empty instead of null, so callers can test isEmpty and build the header without
        // a null check.
        return token == null ? "" : token;
    }

    private class AuthInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl url = request.url();
            // The sign-in check must come first: sign-in paths also pass isBaseUrl and would
            // otherwise get the Bearer header.
            if (isSignInCall(url)) {
                request = request.newBuilder()
                        .header("Authorization", AppUtils.buildBasicAuth(PbConf.API_KEY, PbConf.API_PWD))
                        .build();
            } else if (isBaseUrl(url)) {
                String token = storedToken();
                // With no stored token the request goes out without Authorization. A resulting 401
                // reaches TokenAuthenticator, which may still refresh.
                if (!token.isEmpty()) {
                    request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                }
            }
            return chain.proceed(request);
        }
    }

    /**
     * On a 401 to a user call: refresh the token once (AuthManager.refreshTokenSync) and retry
     * with the new one. If another thread refreshed meanwhile, retry with its token.
     */
    private class TokenAuthenticator implements Authenticator {
        @Override
        public Request authenticate(Route route, Response response) {
            Request request = response.request();
            // Returning null gives up and hands the 401 to the caller. priorResponse != null means
            // this request is already a retry, so a second 401 never triggers another refresh.
            if (!isBaseUrl(request.url()) || isSignInCall(request.url()) || response.priorResponse() != null) {
                return null;
            }
            // The class lock makes concurrent 401s refresh one at a time. Threads that wait see
            // the new token at the next check and skip the refresh.
            synchronized (ApiClient.class) {
                String sent = request.header("Authorization");
                String current = storedToken();
                // If the stored token differs from the one this request sent, another thread
                // already refreshed, so the request is retried with the stored token. For example,
                // sent Bearer A with B stored retries with Bearer B.
                if (!current.isEmpty() && !("Bearer " + current).equals(sent)) {
                    return request.newBuilder().header("Authorization", "Bearer " + current).build();
                }
                // Without a refresh token there is nothing to renew with, so the 401 stands.
                if (TextUtils.isEmpty(PreferenceUtils.getRefreshToken())) {
                    return null;
                }
                try {
                    Logger.i("401 on %s, refreshing the token", request.url().encodedPath());
                    // Both a false result and an exception end with null, so a failed refresh
                    // hands the 401 back instead of retrying.
                    if (!AuthManager.refreshTokenSync()) {
                        AuthManager.logRefreshFailure();
                        return null;
                    }
                } catch (Exception e) {
                    Logger.e("token refresh failed: %s", e);
                    return null;
                }
                // Reads the token back from preferences after the refresh. If none is stored, the
                // 401 stands rather than sending an empty Bearer header.
                current = storedToken();
                if (current.isEmpty()) {
                    return null;
                }
                return request.newBuilder().header("Authorization", "Bearer " + current).build();
            }
        }
    }
}
