/*
 * Returns the home page, serving a Gson copy from CacheHelper while it is younger than
 * PbConf.HOMEPAGE_TIMEOUT and otherwise blocking on the server request through ApiClient. Only
 * server results without an error are stored, so a failed fetch leaves the previous cached copy in
 * place. clearCache removes the entry, forcing the next fetchHomePage to ask the server.
 */
package com.elrinix.app.podcast.account;

import android.content.Context;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import com.elrinix.app.podcast.PbConf;
import com.elrinix.app.podcast.http.ApiClient;
import com.elrinix.app.podcast.model.HomePageResult;
import com.elrinix.app.podcast.utils.CacheHelper;

/**
 * The home page (company/categoriesV2), cached for PbConf.HOMEPAGE_TIMEOUT ms.
 */
public class HomePageRepository {

    private static final String CACHE_KEY = "home_page_v2";

    private final Gson gson = new Gson();

    /**
     * Blocking. The cached page while it is fresh, else the server's. On failure the result's
     * error is set.
     */
    public HomePageResult fetchHomePage(Context context) {
        CacheHelper cache = CacheHelper.get(context);
        String json = cache.getString(CACHE_KEY);
        long cachedAt = cache.getTime(CACHE_KEY);
        if (json != null && System.currentTimeMillis() - cachedAt < PbConf.HOMEPAGE_TIMEOUT) {
            try {
                HomePageResult cached = gson.fromJson(json, HomePageResult.class);
                // A cached copy that is null or cannot be parsed falls through to the server
                // request instead of failing the call.
                if (cached != null) {
                    return cached;
                }
            } catch (Exception e) {
                Logger.e("bad cached home page: %s", e);
            }
        }
        HomePageResult result;
        try {
            result = ApiClient.getService().homePage().toBlocking().first();
        } catch (Exception e) {
            String error = ApiClient.getErrorMessage(e);
            Logger.e("request home page failed: %s", error);
            HomePageResult failed = new HomePageResult();
            failed.setError(error);
            return failed;
        }
        if (result == null) {
            result = new HomePageResult();
            result.setError("Empty home page");
        } else if (result.getError() == null) {
            cache.put(CACHE_KEY, gson.toJson(result));
        }
        return result;
    }

    /**
     * Drops the cached page, so the next fetch asks the server.
     */
    public static void clearCache(Context context) {
        if (context != null) {
            CacheHelper.get(context).remove(CACHE_KEY);
        }
    }
}
