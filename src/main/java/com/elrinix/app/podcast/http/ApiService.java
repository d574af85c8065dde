/*
 * Retrofit builds each request from the method's annotations. @Field values go into a form body,
 * which needs @FormUrlEncoded; @Path fills a {name} slot in the path constant; @Query appends to
 * the URL. Which Authorization header a call gets is decided by ApiClient from the path, not here.
 * Methods returning Call run only when executed or enqueued, while Observable ones run on
 * subscription.
 */
package com.elrinix.app.podcast.http;

import com.elrinix.app.podcast.PbConf;
import com.elrinix.app.podcast.model.HomePageResult;
import com.elrinix.app.podcast.model.TokenInfo;
import com.elrinix.app.podcast.model.json.CommentList;
import com.elrinix.app.podcast.model.json.CommonBean;
import com.elrinix.app.podcast.model.json.EpisodeIdList;
import com.elrinix.app.podcast.model.json.EpisodeList;
import com.elrinix.app.podcast.model.json.EpisodeObject;
import com.elrinix.app.podcast.model.json.PodcastList;
import com.elrinix.app.podcast.model.json.PodcastObject;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Observable;

/**
 * The app's REST API (paths relative to PbConf.BASE_URL). Observables run the
 * call on the io scheduler.
 */
public interface ApiService {

    // ---- sign-in calls (Basic auth) ----

    @FormUrlEncoded
    @POST(PbConf.URL_LOGIN)
    Observable<TokenInfo> login(@Field("email") String email,
                                @Field("password") String password,
                                @Field("scope") String scope,
                                @Field("device_type") String deviceType,
                                @Field("device_token") String deviceToken,
                                @Field("device_name") String deviceName,
                                @Field("os") String os,
                                @Field("os_version") String osVersion);

    /**
     * Takes the same form fields as login plus device_uid and device_unique_id.
     */
    @FormUrlEncoded
    @POST(PbConf.URL_SIGN_UP)
    Observable<TokenInfo> signUp(@Field("email") String email,
                                 @Field("password") String password,
                                 @Field("scope") String scope,
                                 @Field("device_type") String deviceType,
                                 @Field("device_token") String deviceToken,
                                 @Field("device_name") String deviceName,
                                 @Field("os") String os,
                                 @Field("os_version") String osVersion,
                                 @Field("device_uid") String deviceUid,
                                 @Field("device_unique_id") String deviceUniqueId);

    /**
     * Takes the same fields as signUp, except that it has no password.
     */
    @FormUrlEncoded
    @POST(PbConf.URL_GUEST_SIGNUP)
    Observable<TokenInfo> guestSignup(@Field("email") String email,
                                      @Field("scope") String scope,
                                      @Field("device_type") String deviceType,
                                      @Field("device_token") String deviceToken,
                                      @Field("device_name") String deviceName,
                                      @Field("os") String os,
                                      @Field("os_version") String osVersion,
                                      @Field("device_uid") String deviceUid,
                                      @Field("device_unique_id") String deviceUniqueId);

    /**
     * Both refresh methods post to the same path. This one returns an Observable; the next returns
     * a Call that ApiClient.refreshTokenSync hands out for blocking execution.
     */
    @FormUrlEncoded
    @POST(PbConf.URL_REFRESH_TOKEN)
    Observable<TokenInfo> refreshToken(@Field("refresh_token") String refreshToken);

    @FormUrlEncoded
    @POST(PbConf.URL_REFRESH_TOKEN)
    Call<TokenInfo> refreshTokenSync(@Field("refresh_token") String refreshToken);

    /**
     * Its path is also in ApiClient's Basic-auth list, like the four calls above.
     */
    @FormUrlEncoded
    @POST(PbConf.URL_FORGET_PASSWORD)
    Observable<CommonBean> forgetPwd(@Field("email") String email);

    // ---- user calls (Bearer token) ----

    @FormUrlEncoded
    @POST(PbConf.URL_UPDATE_DEVICE_TOKEN)
    Observable<TokenInfo> updateGcmToken(@Field("device_token") String deviceToken,
                                         @Field("device_type") String deviceType,
                                         @Field("device_id") String deviceId,
                                         @Field("os") String os,
                                         @Field("os_version") String osVersion,
                                         @Field("device_name") String deviceName);

    /**
     * like is "like" or "unlike".
     */
    @FormUrlEncoded
    @POST(PbConf.URL_LIKE)
    Observable<CommonBean> toggleLikeEpi(@Path("epiId") String episodeId,
                                         @Path("like") String like,
                                         @Field("id_tag") String idTag);

    /**
     * Returns a Call rather than an Observable so that ApiClient.requestEpisodeSync can run it on
     * the caller's thread.
     */
    @GET(PbConf.URL_EPISODE_INFO)
    Call<EpisodeObject> requestEpisode(@Path("episode_id") String episodeId,
                                       @Query("podcast_id") String podcastId);

    /**
     * Takes no parameters; beyond the path, the only input is the Bearer header ApiClient adds
     * when a token is stored.
     */
    @GET(PbConf.URL_COMPANY_PODCASTS)
    Observable<PodcastList> companyPodcasts();

    @GET(PbConf.URL_PODCAST_INFO)
    Observable<PodcastObject> podcastInfo(@Path("podcast_id") String podcastId,
                                          @Query("id_tag") String idTag);

    @GET(PbConf.URL_PODCAST_EPISODE)
    Observable<EpisodeList> podcastEpisodes(@Path("podcast_id") String podcastId);

    /**
     * podcastIds: comma-separated.
     */
    @GET(PbConf.URL_PODCASTS_UPDATE)
    Observable<PodcastList> updatePodcasts(@Query("podcast_ids") String podcastIds);

    /**
     * episodeIds: comma-separated.
     */
    @GET(PbConf.URL_EPISODES_LIST_BY_IDS)
    Observable<EpisodeList> episodesByIds(@Query("episode_ids") String episodeIds);

    /**
     * Returns only ids; joined with commas, they fit the episodesByIds parameter.
     */
    @GET(PbConf.URL_EPISODES_ID_LIST)
    Observable<EpisodeIdList> episodeIdList(@Path("podcast_id") String podcastId);

    /**
     * The Gson converter parses the reply straight into HomePageResult.
     */
    @GET(PbConf.URL_HOMEPAGE_V2)
    Observable<HomePageResult> homePage();

    @GET(PbConf.URL_PODCASTS_CATES)
    Observable<PodcastList> categoryPodcasts(@Query("category_id") String categoryId);

    @POST(PbConf.URL_FOLLOW)
    Observable<CommonBean> follow(@Path("pdcId") String podcastId);

    /**
     * Same shape as follow: an empty POST body, with the id in the pdcId segment.
     */
    @POST(PbConf.URL_UNFOLLOW)
    Observable<CommonBean> unfollow(@Path("pdcId") String podcastId);

    /**
     * Both ids travel in the query string, not in a body.
     */
    @GET(PbConf.URL_EPI_COMMENTS)
    Observable<CommentList> episodeComments(@Query("episode_id") String episodeId,
                                            @Query("episode_id_tag") String episodeIdTag);

    /**
     * Retrofit URL-encodes the comment text in the form body, so the caller passes it raw.
     */
    @FormUrlEncoded
    @POST(PbConf.URL_CREATE_COMMENT)
    Observable<CommonBean> createComment(@Field("episode_id") String episodeId,
                                         @Field("episode_id_tag") String episodeIdTag,
                                         @Field("content") String content);

    // ---- absolute or resource URLs ----

    /**
     * Listening stats; url is R.string.engagement_url (relative to BASE_URL or absolute).
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> uploadsStats(@Url String url, @FieldMap Map<String, String> fields);

    @Streaming
    @GET
    Call<ResponseBody> downloadEpisode(@Url String url);

    /**
     * Not streamed: the whole file is read before the body is handed over.
     */
    @GET
    Call<ResponseBody> requestPdf(@Url String url);
}
