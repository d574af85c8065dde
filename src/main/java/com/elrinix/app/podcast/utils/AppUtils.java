/*
 * Static helpers for the podcast app: screen metrics and dp conversion, date, duration and
 * elapsed-time text, toasts, a cellular-permission dialog, input checks, and network checks that
 * decide whether downloads or streaming may go ahead. Episode files and the podcast folder are
 * placed under the download root from StorageUtils, and their directories are created as a side
 * effect of asking for the path. clearAllCache takes app state down in a fixed order: stop the
 * downloader, delete the media folders, clear the caches and preferences, then drop the database
 * tables. The network checks combine the active connection type with the "allow_cellular" and
 * "allow_cellular_stream" flags, which showCellularDialog writes through PreferenceUtils.
 */
package com.elrinix.app.podcast.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.orhanobut.logger.Logger;

import com.lidroid.xutils.exception.DbException;
import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.download.DownloaderService;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.EpisodeOrderAsc;
import com.elrinix.app.podcast.model.EpisodeOrderDesc;
import com.elrinix.app.podcast.model.PlayListObject;
import com.elrinix.app.podcast.model.PlayingStats;
import com.elrinix.app.podcast.model.PlaylistEpisode;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.model.PodcastSetting;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Adds 0.5 before the int cast so the result rounds to the nearest pixel instead of
     * truncating. For example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
     */
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (dp * (displayMetrics.density) + 0.5F);
    }

    /**
     * createTime is in seconds and is scaled to the milliseconds that Date expects. The pattern
     * has no explicit locale, so the month abbreviation and time zone follow the device defaults.
     */
    public static String formatDate(long createTime) {
        Date date = new Date(createTime * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy");
        return sdf.format(date);
    }

    /**
     * For storage location 0 or 1 the path is <download root>/<media
     * subfolder>/<podcastId>/<episodeId>.<ext>. For any other location the file sits directly in
     * the download root with no podcast folder. Only the directory is created here, never the
     * file.
     */
    public static String getEpisodeFilePath(Context context, Episode episode,
                                            String podcastId) {
        String path;
        String dir = StorageUtils.getDownloadStoragePath();
        if (dir == null) {
            return null;
        }
        if ((PreferenceUtils.getStorageLocation() == 0 || PreferenceUtils.getStorageLocation() == 1)) {
            dir += File.separator + "Android/data/com.pb.app.macmillan/media_files"
                    + File.separator + podcastId;
        }

        // The extension comes from the media URL; if that URL has no extension, getFileExtension
        // falls back to "epi".
        path = dir + File.separator + episode.getId() + "."
                + getFileExtension(episode.getMedia_url());
        File theDir = new File(dir);
        if (!theDir.exists()) {
            theDir.mkdirs();
        }

        return path;
    }

    /**
     * Reports the largest non-zero unit in the order months (30-day), days, hours, minutes. For
     * example, 90,000,000 ms gives monthSpan 0 and daySpan 1, so "1 day ago".
     */
    public static String formatTimeAgo(Long timeSpanMilliS) {
        long yearSpanMonth = (timeSpanMilliS / (1000L * 60 * 60 * 24 * 30 * 365) * 12);
        long monthSpan = (timeSpanMilliS / (1000L * 60 * 60 * 24 * 30));
        // The day, hour and minute divisors fit in int arithmetic, since 1000*60*60*24 =
        // 86,400,000. The month and year divisors need the long literal 1000L.
        long daySpan = (timeSpanMilliS / (1000 * 60 * 60 * 24));
        long hourSpan = timeSpanMilliS / (1000 * 60 * 60);
        long minSpan = timeSpanMilliS / (1000 * 60 * 1);

        monthSpan += yearSpanMonth;
        // Zero or negative spans give "Just now" even though the unit counts above are already
        // computed.
        if (timeSpanMilliS <= 0) {
            return "Just now";
        } else if (monthSpan > 0) {
            if (monthSpan == 1) {
                return String.format("%d month ago", monthSpan);
            }
            return String.format("%d months ago", monthSpan);
        } else if (daySpan > 0) {
            if (daySpan == 1) {
                return String.format("%d day ago", daySpan);
            }
            return String.format("%d days ago", daySpan);
        } else if (hourSpan > 0) {
            if (hourSpan == 1) {
                return String.format("%d hr ago", hourSpan);
            }
            return String.format("%d hrs ago", hourSpan);
        } else {
            if (minSpan == 1) {
                return String.format("%d min ago", minSpan);
            }
            return String.format("%d mins ago", minSpan);
        }
    }

    /**
     * The credentials are encoded with the standard alphabet, as Basic authentication reads them,
     * and without line breaks. Example: "a" and "b" give "a:b", which encodes to "Basic YTpi".
     * Bytes use the platform default charset.
     */
    public static String buildBasicAuth(String userName, String password) {

        String auth = userName
                + ":"
                + password;
        StringBuilder stringBuilder = new StringBuilder();
        String encodedAuth = Base64.encodeToString(auth.getBytes(),
                Base64.NO_WRAP);
        return stringBuilder.append("Basic ").append(encodedAuth).toString();

    }

    /**
     * The downloader is stopped first, before the media and podcast folders it writes into are
     * deleted. getPodcastDir recreates its folder before returning it, so that folder is made and
     * then removed again.
     */
    public static void clearAllCache() {
        Logger.e("====clearAllCache=====");
        DownloaderService.stop(App.appContext);
        FileUtils.deleteDir(AppUtils.getPodcastDir());
        FileUtils
                .deleteDir(StorageUtils.getDownloadStoragePath()
                        + File.separator
                        + "Android/data/com.pb.app.macmillan/media_files");
        // A failure in CacheUtils is caught so that the cache helper, the preference reset and the
        // table drops still run.
        try {
            CacheUtils.clearCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        CacheHelper.get(App.appContext).clearAll();
        // Keeps the favorite categories and the tips flag, and leaves the guard flag set; every
        // other preference, including tokens and storage location, is removed.
        PreferenceUtils.resetPreferences();

        // All drops share one try block, so a DbException on any table skips the drops listed
        // after it.
        try {
            App.getDbUtils().dropTable(Podcast.class);
            App.getDbUtils().dropTable(Episode.class);
            App.getDbUtils().dropTable(EpisodeOrderAsc.class);
            App.getDbUtils().dropTable(EpisodeOrderDesc.class);
            App.getDbUtils().dropTable(PodcastSetting.class);
            App.getDbUtils().dropTable(PlayingStats.class);
            App.getDbUtils().dropTable(PlayListObject.class);
            App.getDbUtils().dropTable(PlaylistEpisode.class);
        } catch (DbException e) {
            e.printStackTrace();
            Logger.e("clear app cache failed!!");
        }
    }

    public static void showToastResource(int resourceId, Context context) {

        showToast(context.getString(resourceId), context);

    }

    public static void showToastResourceWithDuration(int resourceId,
                                                     Context context, int length) {

        showToastWithDuration(context.getString(resourceId), context, length);

    }

    /**
     * Yes stores "allow_cellular_stream" when cellularStream is true, otherwise "allow_cellular".
     * isStreamingAllowed and isDownloadAllowed read those flags. No only dismisses the dialog. Any
     * failure while building or showing the dialog is caught and the call returns quietly.
     */
    public static void showCellularDialog(final Context context,
                                          String warningContent, final boolean cellularStream, final DialogInterface.OnClickListener onYesClicked) {
        try {
            try {
                new AlertDialog.Builder(context)
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setTitle(R.string.warning)
                        .setMessage(warningContent)
                        .setNegativeButton(R.string.no,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                })
                        .setPositiveButton(R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        Logger.e("go to change setting");
                                        if (cellularStream) {
                                            PreferenceUtils.putBoolean(context,
                                                    "allow_cellular_stream", true);
                                        } else {
                                            PreferenceUtils.putBoolean(context,
                                                    "allow_cellular", true);
                                        }

                                        if (onYesClicked != null) {
                                            // The caller's listener gets a null dialog and button
                                            // 0, so it must not rely on either argument.
                                            onYesClicked.onClick(null, 0);
                                        }
                                    }
                                }).create().show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
        }
    }

    public static void showToast(String content, Context context) {

        showToastWithDuration(content, context, Toast.LENGTH_SHORT);

    }

    public static void showToastWithDuration(String content, Context context,
                                             int duration) {
        Toast toast = Toast.makeText(context, content, duration);
        toast.show();
    }

    public static void showToastWithGravity(String content, Context context,
                                            int duration, int gravity) {
        Toast toast = Toast.makeText(context, content, duration);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    /**
     * Compares x and y as screen coordinates, and the bounds are exclusive. For a view at (100,
     * 200) that is 50 px wide, x = 100 and x = 150 are outside, while x = 101 is inside.
     */
    public static boolean isPointInView(int x, int y, View v) {
        boolean contained = false;
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int rx = location[0];
        int ry = location[1];
        contained = x > rx && x < rx + v.getWidth() && y > ry
                && y < ry + v.getHeight();
        return contained;
    }

    /**
     * Returns false after finishing the activity only when it is not the task root and its intent
     * has both the launcher category and the main action. Otherwise it returns true and the caller
     * continues.
     */
    public static boolean finishIfLauncher(Activity activity) {
        if (!activity.isTaskRoot()) // 判断该Activity是不是任务空间的源
        {
            Intent intent = activity.getIntent(); // 从启动它的Intent中获取信息
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) // 如果它是作为主要
                    // Action 运行
                    && action.equals(Intent.ACTION_MAIN)) {
                activity.finish(); // 关闭该Activity
                return false;
            }
        }
        return true;
    }

    /**
     * A fixed subfolder of the download root that ignores the storage location setting, unlike
     * getEpisodeFilePath. It is created on every call if missing.
     */
    public static String getPodcastDir() {
        String dir = StorageUtils.getDownloadStoragePath();
        if (dir == null) {
            return null;
        }
        String podcastDir = dir + File.separator + "Android/data/com.pb.app.macmillan/mypodcast";

        File theDir = new File(podcastDir);
        if (!theDir.exists()) {
            theDir.mkdirs();
        }
        Logger.e("get podcast dir=" + podcastDir);
        return podcastDir;
    }

    /**
     * duration is in seconds. 3725 splits into 1 h, 2 min and 5 s and gives "01:02:05". 125 has no
     * hour part and gives "02:05".
     */
    public static String formatDuration(long duration) {
        int hour = (int) (duration / 3600);
        duration -= hour * 3600;
        int minute = (int) (duration / 60);
        duration -= minute * 60;
        int second = (int) (duration);
        String result;
        if (hour > 0) {
            result = String.format("%02d:%02d:%02d", hour, minute, second);
        } else {
            result = String.format("%02d:%02d", minute, second);
        }

        return result;
    }

    /**
     * A media type of "audio" decides at once. Otherwise the URL's extension is looked up inside
     * the text ".mp3,.m4a", ignoring case. A URL without an extension yields "epi", which is not
     * found, so the result is false.
     */
    public static boolean isAudioEpisode(Episode episode) {
        if (episode != null
                && "audio".equals(episode.getMedia_type())) {
            return true;
        }

        String url = episode.getMedia_url();
        Logger.i("===isAudioFormat===url=" + url);
        if (".mp3,.m4a".contains(AppUtils.getFileExtension(url).toLowerCase())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Relies only on the media type; the URL is not checked here, and a null episode gives false.
     */
    public static boolean isPdfEpisode(Episode episode) {
        if (episode != null
                && "pdf".equals(episode.getMedia_type())) {
            return true;
        }
        return false;
    }

    public static boolean isValidEmail(String strEmail) {
        if (strEmail == null || "".equals(strEmail)) {
            return false;
        }

        String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }

    /**
     * The pass must contain 8 character long and include digits and letters
     */
    public static boolean isValidPassword(String password) {
        if (password == null || "".equals(password)) {
            return false;
        }
        if (password.length() < 8) {
            return false;
        }
        // password consists of at least one digit and one letter
        Pattern d = Pattern.compile(".*\\d+.*");
        Matcher md = d.matcher(password);
        // Both patterns are wrapped in .* and used with matches(), so each acts as a "contains"
        // test. Letters are ASCII only: "abcdefg1" passes, and "abcdefgh" fails for lack of a
        // digit.
        Pattern l = Pattern.compile(".*([a-zA-Z]+).*");
        Matcher ml = l.matcher(password);
        return md.matches() && ml.matches();
    }

    /**
     * Returns -1 when the package lookup throws.
     */
    public static synchronized int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
        }
        return -1;
    }

    public static String getFileExtension(String inputUrl) {
        String ext = "epi";
        Pattern p = Pattern.compile("\\S*[?]\\S*");
        Matcher m = p.matcher(inputUrl);
        String[] parts = inputUrl.toString().split("/");
        int partSize = parts.length;
        if (partSize > 0) {
            String lastPart = parts[partSize - 1];
            if (m.find()) {
                String[] inputUrlParts = lastPart.split("\\?");
                lastPart = inputUrlParts[0];
            }
            // the part after the last dot of the file name, with or without a query
            String[] subInputUrlParts = lastPart.split("\\.");
            // ".mp3" splits into "" and "mp3", so a name that is only an extension still yields
            // "mp3".
            if (subInputUrlParts.length > 1) {
                ext = subInputUrlParts[subInputUrlParts.length - 1];
            }
        }

        return ext;
    }

    public static boolean isDisabledFeature() {
        return false;
    }

    public static boolean isEnabledFeature() {
        return true;
    }

    /**
     * Tests that the active network is available rather than connected; no active network gives
     * false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isLegacyMode() {
        return false;
    }

    /**
     * Defaults to false until the streaming branch of showCellularDialog stores true.
     */
    public static boolean isCellularStreamAllowed(Context context) {
        return PreferenceUtils.getBooleanOrFalse(context, "allow_cellular_stream");
    }

    /**
     * A mobile network that is still connecting also counts as connected.
     */
    public static boolean isCellularConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE
                && activeNetInfo.isConnectedOrConnecting()) {
            Logger.e("cellular network is open!");
            return true;
        } else {
            Logger.e("cellular network is closed!");
            return false;
        }
    }

    /**
     * Blocks only one case: no Wi-Fi, cellular not permitted, and cellular active. With no network
     * at all it returns true, so connectivity has to be checked separately.
     */
    public static boolean isDownloadAllowed(Context context) {

        boolean isWifiNetConnected = isWifiConnected(context);
        if ((!isWifiNetConnected)
                && (!PreferenceUtils.getAllowCellular(context))
                && isCellularConnected(context)) {

            Logger.e("isNetAllowDownload:false");
            return false;
        } else {

            Logger.e("isNetAllowDownload:true");
            return true;
        }
    }

    /**
     * Follows the same rule as isDownloadAllowed, but uses the separate streaming permission flag.
     */
    public static boolean isStreamingAllowed(Context context) {
        boolean isWifiNetConnected = isWifiConnected(context);
        if ((!isWifiNetConnected) && (!isCellularStreamAllowed(context))
                && isCellularConnected(context)) {

            Logger.e("isNetAllowStreaming:false");
            return false;
        } else {
            Logger.i("isNetAllowStreaming:true");
            return true;
        }
    }

    /**
     * Like isCellularConnected, this counts a Wi-Fi network that is still connecting.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI
                && activeNetInfo.isConnectedOrConnecting()) {
            Logger.i("WIFI network is open!");
            return true;
        } else {
            Logger.i("WIFI network is closed!");
            return false;
        }
    }
}
