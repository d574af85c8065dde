package com.elrinix.app.podcast.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Screen orientation from the "allow_screen_rotation" setting, the device ids sent at sign-in,
 * and the URL check of media files.
 */
public class OrientationUtils {

    private static final String DEVICE_PREFS = "com_elrinix_app_device";
    private static final String KEY_DEVICE_UUID = "device_uuid";

    /**
     * The system's ANDROID_ID; the device UUID when the system has none.
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            return getDeviceUuid(context);
        }
        return androidId;
    }

    /**
     * A random UUID made on the first call and kept in its own preferences file, so it survives
     * the resets of the app settings.
     */
    public static synchronized String getDeviceUuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(DEVICE_PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_DEVICE_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE_UUID, uuid).commit();
        }
        return uuid;
    }

    /**
     * A name-based UUID of the device id and the device UUID together: stable for this install.
     */
    public static String getDeviceUniqueId(Context context) {
        String source = getDeviceId(context) + getDeviceUuid(context);
        return UUID.nameUUIDFromBytes(source.getBytes(StandardCharsets.UTF_8)).toString();
    }

    /**
     * True for an http or https URL with a host.
     */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            URL parsed = new URL(url);
            String protocol = parsed.getProtocol();
            return ("http".equals(protocol) || "https".equals(protocol))
                    && !TextUtils.isEmpty(parsed.getHost());
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /**
     * Portrait, unless the "allow_screen_rotation" setting is on; then the sensor decides.
     */
    public static void applyScreenOrientation(Activity activity) {
        boolean allowRotation = PreferenceUtils.getBoolean(activity, "allow_screen_rotation", false);
        activity.setRequestedOrientation(allowRotation
                ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
