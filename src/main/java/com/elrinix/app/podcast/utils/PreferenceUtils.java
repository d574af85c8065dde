/*
 * Wraps the app's preferences file with typed getters and setters, plus named accessors for login
 * tokens, user names, the push token, storage location, a skip value and the SSO flag. Accessors
 * that take no Context go through App.appContext. Many of them return a fixed default or skip the
 * write when it is null, while resetPreferences, saveStorageLocation, saveTokenInfo,
 * getRefreshToken, getSSOLoginState and getTokenUpdateTime use it without that check. Writes use
 * commit, which is synchronous and reports success, except clearTokenInfo and clearUserData, which
 * use apply.
 */
package com.elrinix.app.podcast.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.orhanobut.logger.Logger;

import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.model.TokenInfo;

/**
 * Every accessor here reads or writes the single private preferences file
 * "com_elrinix_app_singlepodcast", so a key means the same value whichever method touches it.
 */
public class PreferenceUtils {
    public static float getFloat(Context context, String key, float defValue) {
        SharedPreferences settings = context.getSharedPreferences("com_elrinix_app_singlepodcast",
                Context.MODE_PRIVATE);
        return settings.getFloat(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences settings = context.getSharedPreferences("com_elrinix_app_singlepodcast",
                Context.MODE_PRIVATE);
        return settings.getInt(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        SharedPreferences settings = context.getSharedPreferences("com_elrinix_app_singlepodcast",
                Context.MODE_PRIVATE);
        return settings.getLong(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences settings = context.getSharedPreferences("com_elrinix_app_singlepodcast",
                Context.MODE_PRIVATE);
        return settings.getString(key, defValue);
    }

    public static void resetPreferences() {
        // Values to keep are read before the edit. Editor.clear() is carried out before any puts
        // when committed, so only the puts below survive.
        String tagString = PreferenceUtils.getFavoriteCategories();
        boolean showTips = PreferenceUtils.getBoolean(App.appContext, "new_audiobooks_tips", false);
        SharedPreferences settings = App.appContext.getSharedPreferences("com_elrinix_app_singlepodcast",
                Context.MODE_PRIVATE);
        Editor editor = settings.edit();// 获取编辑器
        editor.clear();
        editor.putString("favorite_categories", tagString);
        // The guard flag is forced to true rather than copied from its old value.
        editor.putBoolean("guard_page_key_", true);
        editor.putBoolean("new_audiobooks_tips", showTips);
        editor.commit();
    }

    /**
     * Read by getStorageLocation. AppUtils and StorageUtils add the media subfolder for locations
     * below 2, and 0 is the default when nothing is stored.
     */
    public static void saveStorageLocation(int location) {
        SharedPreferences settings = App.appContext.getSharedPreferences("com_elrinix_app_singlepodcast",
                Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putInt("storage_location", location);
        editor.commit();
    }

    /**
     * Also drops "subscribed_podcast_ids". apply() updates the in-memory values at once and writes
     * to disk later.
     */
    public static void clearTokenInfo(Context context) {
        Logger.e("===========clearTokenInfo===========");
        SharedPreferences settings = context.getSharedPreferences("com_elrinix_app_singlepodcast",
                Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.remove("access_token");
        editor.remove("expires_in");
        editor.remove("token_type");
        editor.remove("scope");
        editor.remove("refresh_token");
        editor.remove("token_update_time");
        editor.remove("subscribed_podcast_ids");
        editor.apply();
    }

    /**
     * Removes the signed-in user's data: the token fields (clearTokenInfo) and "user_name".
     * "last_username" stays for the account check at the next login.
     */
    public static void clearUserData(Context context) {
        clearTokenInfo(context);
        context.getSharedPreferences("com_elrinix_app_singlepodcast", Context.MODE_PRIVATE).edit()
                .remove("user_name").apply();
    }

    /**
     * Read back by getSkbValue, which returns 30000 when this was never saved.
     */
    public static void saveSkbValue(Context context, int skbValue) {
        PreferenceUtils.putInt(context, "skb_value", skbValue);
    }

    /**
     * Leaves "refresh_token" untouched, so the stored refresh token survives a token refresh. The
     * update time is wall-clock milliseconds, read by getTokenUpdateTime.
     */
    public static void saveTokenInfo(TokenInfo token) {

        SharedPreferences settings = App.appContext.getSharedPreferences("com_elrinix_app_singlepodcast",
                Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("access_token", token.getAccess_token());
        editor.putInt("expires_in", token.getExpires_in());
        editor.putString("token_type", token.getToken_type());
        editor.putString("scope", token.getScope());
        editor.putLong("token_update_time", System.currentTimeMillis());

        Logger.i("saveRefreshToken: token saved");
        editor.commit();
    }

    /**
     * Writes all five token fields and the update time through App.appContext, and does nothing
     * when that is null.
     */
    public static void saveFullTokenInfo(TokenInfo info, Context appContext) {

        if (App.appContext != null) {
            SharedPreferences settings = App.appContext.getSharedPreferences("com_elrinix_app_singlepodcast",
                    Context.MODE_PRIVATE);
            Editor editor = settings.edit();
            editor.putString("access_token", info.getAccess_token());
            editor.putInt("expires_in", info.getExpires_in());
            editor.putString("token_type", info.getToken_type());
            editor.putString("scope", info.getScope());
            editor.putString("refresh_token", info.getRefresh_token());
            editor.putLong("token_update_time", System.currentTimeMillis());
            editor.commit();
        }
    }

    public static void saveFcmToken(String token) {
        if (App.appContext != null) {
            putString(App.appContext, "fcmtoken", token);
        }
    }

    public static void saveSSOLoginState(boolean isSSOLogin) {
        if (App.appContext != null) {
            SharedPreferences sharedPreferences = App.appContext.getSharedPreferences("com_elrinix_app_singlepodcast",
                    Context.MODE_PRIVATE);
            Editor editor = sharedPreferences.edit();
            editor.putBoolean("sso_login_state", isSSOLogin);
            Logger.i("===========saveSSOLoginState===========", isSSOLogin);
            editor.commit();
        }
    }

    public static boolean getBooleanOrFalse(Context context, String key) {
        return PreferenceUtils.getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences settings = context.getSharedPreferences("com_elrinix_app_singlepodcast",
                Context.MODE_PRIVATE);
        return settings.getBoolean(key, defValue);
    }

    /**
     * Returns -1 when the key is missing.
     */
    public static int getIntOrNegative(Context context, String key) {
        return PreferenceUtils.getInt(context, key, -1);
    }

    public static String getFavoriteCategories() {
        if (App.appContext != null) {
            return PreferenceUtils.getString(App.appContext, "favorite_categories", "");
        }
        return "";
    }

    public static String getAccessToken(Context context) {
        return PreferenceUtils.getString(context, "access_token", "");
    }

    public static void saveLastUsername(String username) {
        if (App.appContext != null) {
            putString(App.appContext, "last_username", username);
        }
    }

    public static void saveFcmTokenChanged(boolean isChanged) {
        if (App.appContext != null) {
            putBoolean(App.appContext, "fcmtoken_changed_key", isChanged);
        }
    }

    public static boolean putFloat(Context context, String key, float value) {
        SharedPreferences settings = context.getSharedPreferences("com_elrinix_app_singlepodcast",
                Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    public static boolean putInt(Context context, String key, int value) {
        SharedPreferences settings = context.getSharedPreferences("com_elrinix_app_singlepodcast",
                Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static boolean putString(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences("com_elrinix_app_singlepodcast",
                Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        SharedPreferences settings = context.getSharedPreferences("com_elrinix_app_singlepodcast",
                Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static String getFcmToken() {
        if (App.appContext != null) {
            return App.appContext
                    .getSharedPreferences("com_elrinix_app_singlepodcast", Context.MODE_PRIVATE)
                    .getString("fcmtoken", "");
        }
        return "";
    }

    public static String getStringOrNull(Context context, String key) {
        return PreferenceUtils.getString(context, key, null);
    }

    public static void saveUserName(String userName) {
        if (App.appContext != null) {
            putString(App.appContext, "user_name", userName);
        }
    }

    public static boolean getAllowCellular(Context context) {
        return PreferenceUtils.getBooleanOrFalse(context, "allow_cellular");
    }

    public static int getSkbValue(Context context) {
        SharedPreferences settings = context.getSharedPreferences("com_elrinix_app_singlepodcast",
                Context.MODE_PRIVATE);
        return settings.getInt("skb_value", 30000);
    }

    public static String getLastUsername() {
        if (App.appContext != null) {
            return PreferenceUtils.getString(App.appContext, "last_username", "");
        }
        return "";
    }

    /**
     * Never returns null; missing fields become "" and expires_in becomes 0. The update time is
     * not included and must be read with getTokenUpdateTime.
     */
    public static TokenInfo getTokenInfo(Context context) {
        SharedPreferences settings = context.getSharedPreferences("com_elrinix_app_singlepodcast",
                Context.MODE_PRIVATE);
        String accessToken = settings.getString("access_token", "");
        int expiresIn = settings.getInt("expires_in", 0);
        String tokenType = settings.getString("token_type", "");
        String scope = settings.getString("scope", "");
        String refreshToken = settings.getString("refresh_token", "");
        TokenInfo token = new TokenInfo();
        token.setAccess_token(accessToken);
        token.setExpires_in(expiresIn);
        token.setRefresh_token(refreshToken);
        token.setScope(scope);
        token.setToken_type(tokenType);
        return token;
    }

    public static String getRefreshToken() {
        return PreferenceUtils.getString(App.appContext, "refresh_token", "");
    }

    /**
     * Reads the flag twice, once for the log and once for the result. Both reads default to false.
     */
    public static boolean getSSOLoginState() {
        SharedPreferences sharedPreferences = App.appContext.getSharedPreferences("com_elrinix_app_singlepodcast",
                Context.MODE_PRIVATE);
        Logger.i("===========getSSOLoginState===========", sharedPreferences.getBoolean(
                "sso_login_state", false));
        return sharedPreferences.getBoolean("sso_login_state", false);
    }

    public static int getStorageLocation() {
        if (App.appContext != null) {
            return PreferenceUtils.getInt(App.appContext, "storage_location", 0);
        }
        return 0;
    }

    /**
     * Returns 0 when no token was ever saved.
     */
    public static long getTokenUpdateTime() {
        return PreferenceUtils.getLong(App.appContext, "token_update_time", 0);
    }

    public static String getUserName() {
        if (App.appContext != null) {
            return PreferenceUtils.getString(App.appContext, "user_name", "");
        }
        return "";
    }

    /**
     * Defaults to true, so a flag that was never stored reports the push token as changed.
     */
    public static boolean isFcmTokenChanged() {
        if (App.appContext != null) {
            return PreferenceUtils.getBoolean(App.appContext, "fcmtoken_changed_key", true);
        }
        return true;
    }

    /**
     * The single sign-on logout page is shown after a session signed in through SSO.
     */
    public static boolean isShowLogoutPage() {
        return getSSOLoginState();
    }

    /**
     * This shares its stored flag with saveSSOLoginState, so calling it also changes the value
     * getSSOLoginState returns.
     */
    public static void setShowLogoutPage(boolean show) {
        saveSSOLoginState(show);
    }
}
