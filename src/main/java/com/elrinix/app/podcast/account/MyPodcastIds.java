/*
 * Reads the user's podcast ids, stored in preferences as a JSON list of strings, and checks
 * whether one id is among them.
 */
package com.elrinix.app.podcast.account;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import com.elrinix.app.podcast.utils.PreferenceUtils;

import java.lang.reflect.Type;
import java.util.List;

public class MyPodcastIds extends BaseManager {

    /**
     * Returns null when the preference is absent or its JSON cannot be parsed, so callers must
     * handle null.
     */
    public static final List<String> getMyPodcastIds(Context context) {
        String myPodcastIdList = PreferenceUtils.getStringOrNull(context, "my_pdc_id_list");
        List<String> ids = null;
        if (myPodcastIdList != null) {
            try {
                Type listType = new TypeToken<List<String>>() {
                }.getType();
                ids = new Gson().fromJson(myPodcastIdList, listType);
                Logger.e("getMyPodcastIds:ids = " + ids);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ids;
    }

    /**
     * False when id is null or no list could be read; otherwise a plain membership test.
     */
    public static final boolean isMyPodcastId(Context context, String id) {
        boolean result = false;
        List<String> ids = getMyPodcastIds(context);
        if (ids != null && id != null) {
            result = ids.contains(id);
        }
        Logger.e("isMyPodcastId:result = " + result);
        return result;
    }

}
