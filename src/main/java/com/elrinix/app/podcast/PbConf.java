/*
 * Holds app-wide constants: endpoint paths, cache and preference keys, storage paths, database
 * name and versions, time spans and timeouts, plus a few intervals that can be changed at runtime.
 * BASE_URL, API_KEY and API_PWD have no literal value; the static initializer loads the native
 * pbconfig library and fills them from its native methods. Constant strings and ints are inlined
 * by the compiler, so reading them does not run that initializer, whereas reading BASE_URL, the
 * key fields, DEVICE_NAME, OS_VERSION or any non-final field does.
 */
package com.elrinix.app.podcast;

import android.os.Build;

public class PbConf {
    public static final String API_SCOPE = "mobile_app";
    public static final String API_KEY;
    public static final String API_PWD;
    public static final String AUDIO_FORMAT_SUPPORTED = ".mp3,.m4a";
    /**
     * Not final, so any code can change it at runtime and every reader sees the new value; the
     * same holds for the other non-final intervals and timeouts below.
     */
    public static long BG_SYNC_INTERVAL = 3600;
    public static final String BASE_URL;
    public static final String CACHE_LIKED_COMMENT_ID_LIST_KEY = "com.elrinix.likedcomment.ids.list";
    /**
     * Format patterns with one %s; for example String.format(CACHE_PB_TAB_ALL_ASCENDING, "7")
     * gives "com.elrinix.pb.tab.all.ascending.7", and DL_PROGRESS_KEY works the same way.
     */
    public static final String CACHE_PB_TAB_ALL_ASCENDING = "com.elrinix.pb.tab.all.ascending.%s";
    public static final String CACHE_PB_TAB_DOWNLOAD_ASCENDING = "com.elrinix.pb.tab.download.ascending.%s";
    public static int CHANNEL_LIST_TIMEOUT = 1800;
    public static int COMPANY_CATEGORY_TIMEOUT = 1800;
    /**
     * DAY, HOUR, MIN and YEAR count milliseconds: 24 × 60 × 60 × 1000 = 86400000, and YEAR is 365
     * × DAY.
     */
    public static final long DAY = 86400000;
    public static final String DB_NAME = "podcast.db";
    public static final int DB_VERSION_2 = 2;
    public static final int DB_VERSION_3 = 3;
    public static final int DB_VERSION_4 = 4;
    public static final int DB_VERSION_5 = 5;
    public static final int DB_VERSION_START = 1;
    public static final int DEFAULT_AUTO_DOWNLOADS_COUNT = 3;
    public static final String DEFAULT_EXT = "epi";
    public static final String DEVICE_NAME = Build.MODEL;
    public static final String DEVICE_TYPE = "android";
    /**
     * Equals 20 × 1024 × 1024.
     */
    public static final long DISK_CACHE_MAX = 20971520;
    public static final String DL_PROGRESS_KEY = "%s.dl.progress";
    public static final String DOWNLOADED_EPISODE_DEL = "com.elrinix.pb.deldownloadedepisode";
    public static final String EPISODE_DELETED_ACTION = "com.pb.app.macmillan.episode_delelted_action";
    public static int EPISODE_COMMENTS_CACHE_TIME = 1800;
    public static final String GCM_REGISTRATION_COMPLETE = "com.pb.app.macmillan.gcm_registration_complete";
    /**
     * Equals 30 × MIN, and PODCAST_UPDATE_INTERVAL equals HOUR; the int timeouts such as
     * CHANNEL_LIST_TIMEOUT (1800) and FOLLOWING_LIST_TIMEOUT (604800 = 7 × 86400), and also
     * BG_SYNC_INTERVAL, are on a scale one thousand times smaller, so comparing them with these
     * millisecond values needs a conversion.
     */
    public static long HOMEPAGE_TIMEOUT = 1800000;
    public static final long HOUR = 3600000;
    public static final String IMGLOADER_AGENT = "Acmecast/Android demo 1.0.6 +  (http://acmecast.example)";
    public static int FOLLOWING_LIST_TIMEOUT = 604800;
    public static final String LOGIN_BROADCAST = "com.elrinix.login.broadcast";
    /**
     * Integer.MAX_VALUE, so adding any positive amount to it overflows to a negative int.
     */
    public static final int MAX_UNPLAYED_COUNT = Integer.MAX_VALUE;
    public static final String MEDIA_TYPE_AUDIO = "audio";
    public static final String MEDIA_TYPE_PDF = "pdf";
    public static final long MIN = 60000;
    public static final String MY_PDC_DIR = "Android/data/com.pb.app.macmillan/mypodcast";
    public static final String OS = "android";
    public static final String OS_VERSION = Build.VERSION.RELEASE;
    public static final String PLAYER_AGENT = "Acmecast/Android demo 1.0.6 (http://acmecast.example)";
    public static final String ELRINIX_DIR = "Android/data/com.pb.app.macmillan/media_files";
    public static long PODCAST_UPDATE_INTERVAL = 3600000;
    public static final String RELATED_PDC_KEY = "com.elrinix.related.pdc.%s";
    public static final int SEEK_STEP = 30000;
    public static final int SIGNUP_MIN_PWD_LEN = 8;
    public static final String SP_NAME = "com_elrinix_app_singlepodcast";
    /**
     * Segments in braces, such as {comment_id}, are placeholders, so these paths cannot be
     * requested until those segments are replaced.
     */
    public static final String URL_BLOCK_COMMENT = "episodeComments/{comment_id}/block";
    public static final String URL_COMPANY_CATES = "company/categories";
    public static final String URL_COMPANY_PODCASTS = "podcast/myCompanyPodcasts";
    public static final String URL_CREATE_COMMENT = "episodeComments/create";
    public static final String URL_DELETE_COMMENT = "episodeComments/{comment_id}/delete";
    public static final String URL_EPISODES_ID_LIST = "podcasts/{podcast_id}/episodeIdListV2";
    public static final String URL_EPISODES_LIST_BY_IDS = "episode/list";
    public static final String URL_EPISODE_IDS = "podcasts/{podcast_id}/episodeIdList";
    public static final String URL_EPISODE_INFO = "episodes/{episode_id}";
    public static final String URL_EPISODE_SEARCH = "episode/companysearch";
    public static final String URL_EPI_COMMENTS = "episodeComments";
    public static final String URL_FOLLOW = "podcasts/{pdcId}/follow";
    public static final String URL_FORGET_PASSWORD = "users/retrieve";
    public static final String URL_GUEST_SIGNUP = "users/guestSignup";
    public static final String URL_HOMEPAGE = "company/categories";
    public static final String URL_HOMEPAGE_V2 = "company/categoriesV2";
    public static final String URL_LIKE = "episodes/{epiId}/{like}";
    public static final String URL_LIKE_COMMENT = "episodeComments/{comment_id}/like";
    public static final String URL_LOGIN = "users/login";
    public static final String URL_PODCASTIDS = "users/checkfollowing";
    public static final String URL_PODCASTS_CATES = "company/categoryPodcasts";
    public static final String URL_PODCASTS_UPDATE = "podcasts/update";
    public static final String URL_PODCAST_EPISODE = "podcasts/{podcast_id}/episodes";
    public static final String URL_PODCAST_INFO = "podcasts/{podcast_id}";
    public static final String URL_REFRESH_TOKEN = "oauth/refresh";
    public static final String URL_SIGN_UP = "users/signup";
    public static final String URL_STATS_V2 = "users/androidEpisodeStatsV2";
    public static final String URL_TOKEN = "oauth/token";
    public static final String URL_UNFOLLOW = "podcasts/{pdcId}/unfollow";
    public static final String URL_UNLIKE_COMMENT = "episodeComments/{comment_id}/unlike";
    public static final String URL_UPDATE_DEVICE_TOKEN = "users/companyDevice";
    public static final long YEAR = 31536000000L;

    public static native String apiKey(int i);

    public static native String apiSec(int i);

    public static native String baseUrl(int i);

    static {
        // Must precede the three native calls, which fail with UnsatisfiedLinkError if the library
        // is not loaded; an Error thrown here leaves PbConf unusable, since the first access
        // rethrows it and later accesses throw NoClassDefFoundError.
        System.loadLibrary("pbconfig");
        BASE_URL = baseUrl(0);
        API_KEY = apiKey(0);
        API_PWD = apiSec(0);
    }
}
