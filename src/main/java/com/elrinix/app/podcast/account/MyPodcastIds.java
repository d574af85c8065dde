package com.elrinix.app.podcast.account;

import android.content.Context;

import c.d.c.e_2;
import c.d.c.w.a_2;
import c.g.a.b_2;

import com.elrinix.app.podcast.utils.PreferenceUtils;

import java.lang.reflect.Type;
import java.util.List;

public class MyPodcastIds extends BaseManager {

    /**
     * Returns null when the preference is absent or its JSON cannot be parsed as a list of
     * strings.
     */
    public static final List<String> getMyPodcastIds(Context context) {
        String myPodcastIdList = PreferenceUtils.getStringOrNull(context, "my_pdc_id_list");
        List<String> ids = null;
        if (myPodcastIdList != null) {
            try {
                Type listType = new a_2<List<String>>() {
                }.b();
                ids = new e_2().a(myPodcastIdList, listType);
                b_2.b("getMyPodcastIds:ids = " + ids);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ids;
    }

    /**
     * False when no list is stored or id is null.
     */
    public static final boolean isMyPodcastId(Context context, String id) {
        boolean result = false;
        List<String> ids = getMyPodcastIds(context);
        if (ids != null && id != null) {
            result = ids.contains(id);
        }
        b_2.b("isMyPodcastId:result = " + result);
        return result;
    }

}
