// The app's API stand-in for this machine: podcasts, episodes, categories, follows, likes and comments.
package apistandin;

import static apistandin.ApiServer.arr;
import static apistandin.ApiServer.error;
import static apistandin.ApiServer.message;
import static apistandin.ApiServer.obj;
import static apistandin.ApiServer.ok;

import apistandin.ApiServer.Json;
import apistandin.ApiServer.Req;
import apistandin.ApiServer.Res;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The Bearer calls on content; r.user is the signed-in user's email.
 */
class ContentApi {

    private final Store store;

    ContentApi(ApiServer server) {
        this.store = server.store;
    }

    Res companyPodcasts(Req r) {
        return ok(obj("podcasts", podcastList(r.user, new ArrayList<>(store.podcasts.keySet()))));
    }

    Res podcast(Req r, String id) {
        if (!store.podcasts.containsKey(id)) return error(404, "Podcast not found");
        return ok(obj("podcast", podcastJson(r.user, store.podcasts.get(id))));
    }

    Res updatePodcasts(Req r) {
        List<String> ids = new ArrayList<>();
        String q = r.queryParam("podcast_ids");
        if (q != null) for (String id : q.split(",")) ids.add(id.trim());
        return ok(obj("podcasts", podcastList(r.user, ids)));
    }

    Res categories(Req r) {
        List<Json> list = new ArrayList<>();
        for (Map<String, String> c : store.categories.values()) {
            list.add(obj("id", c.get("id"), "name", c.get("name"), "podcasts", podcastList(r.user, podcastsOf(c.get("id")))));
        }
        return ok(obj("categories", arr(list)));
    }

    Res categoryPodcasts(Req r) {
        String id = r.queryParam("category_id");
        if (id == null || !store.categories.containsKey(id)) return error(404, "Category not found");
        return ok(obj("podcasts", podcastList(r.user, podcastsOf(id))));
    }

    Res follow(Req r, String podcastId, boolean on) {
        if (!store.podcasts.containsKey(podcastId)) return error(404, "Podcast not found");
        store.setFollow(r.user, podcastId, on);
        return message(on ? "followed" : "unfollowed");
    }

    Res episodes(Req r, String podcastId) {
        if (!store.podcasts.containsKey(podcastId)) return error(404, "Podcast not found");
        List<Json> list = new ArrayList<>();
        for (Map<String, String> e : episodesOf(podcastId)) list.add(episodeJson(r.user, e));
        return ok(obj("episodes", arr(list)));
    }

    Res episodeIdList(Req r, String podcastId) {
        if (!store.podcasts.containsKey(podcastId)) return error(404, "Podcast not found");
        List<Json> list = new ArrayList<>();
        for (Map<String, String> e : episodesOf(podcastId)) {
            list.add(obj("id", e.get("id"), "podcast_id", podcastId, "liked_count", store.likedCount(e.get("id"))));
        }
        return ok(obj("episodes", arr(list)));
    }

    /** The episodes of the comma-separated episode_ids that exist, in the given order. */
    Res episodeList(Req r) {
        List<Json> list = new ArrayList<>();
        String q = r.queryParam("episode_ids");
        if (q != null) {
            for (String id : q.split(",")) {
                Map<String, String> e = store.episodes.get(id.trim());
                if (e != null) list.add(episodeJson(r.user, e));
            }
        }
        return ok(obj("episodes", arr(list)));
    }

    /** The query's podcast_id is not needed to find the episode and is not checked. */
    Res episode(Req r, String id) {
        Map<String, String> e = store.episodes.get(id);
        if (e == null) return error(404, "Episode not found");
        return ok(obj("episode", episodeJson(r.user, e)));
    }

    Res like(Req r, String episodeId, boolean on) {
        if (!store.episodes.containsKey(episodeId)) return error(404, "Episode not found");
        store.setLike(r.user, episodeId, on);
        return message(on ? "liked" : "unliked");
    }

    Res comments(Req r) {
        String id = r.queryParam("episode_id");
        if (id == null || !store.episodes.containsKey(id)) return error(404, "Episode not found");
        List<Json> list = new ArrayList<>();
        for (Store.Comment c : store.comments(id)) {
            list.add(obj("id", c.id, "episode_id", c.episodeId, "user_name", c.userName, "content", c.content,
                    "created_at", c.createdAt));
        }
        return ok(obj("comments", arr(list)));
    }

    Res createComment(Req r) {
        String id = r.formField("episode_id");
        String content = r.formField("content");
        if (id == null || !store.episodes.containsKey(id)) return error(404, "Episode not found");
        if (content == null || content.isEmpty()) return error(400, "The comment is empty");
        Store.User u = store.user(r.user);
        store.addComment(id, u.name != null ? u.name : u.email, content);
        return message("ok");
    }

    // ---- JSON of the content ----

    private List<String> podcastsOf(String categoryId) {
        List<String> ids = new ArrayList<>();
        for (Map<String, String> p : store.podcasts.values()) {
            if (categoryId.equals(p.get("company_cate_id"))) ids.add(p.get("id"));
        }
        return ids;
    }

    /** Episodes of a podcast, newest first. */
    private List<Map<String, String>> episodesOf(String podcastId) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> e : store.episodes.values()) {
            if (podcastId.equals(e.get("podcast_id"))) list.add(e);
        }
        list.sort((a, b) -> b.get("publish_time").compareTo(a.get("publish_time")));
        return list;
    }

    /** The podcasts of these ids that exist, in the given order. */
    private Json podcastList(String user, List<String> ids) {
        List<Json> list = new ArrayList<>();
        for (String id : ids) {
            Map<String, String> p = store.podcasts.get(id);
            if (p != null) list.add(podcastJson(user, p));
        }
        return arr(list);
    }

    private Json podcastJson(String user, Map<String, String> p) {
        String id = p.get("id");
        List<Map<String, String>> eps = episodesOf(id);
        return obj("id", id, "id_tag", p.get("id_tag"), "title", p.get("title"),
                "logo", p.getOrDefault("logo", store.baseUrl + "images/" + id + ".png"),
                "patron", p.get("patron"), "patron_desc", p.get("patron_desc"), "patron_url", p.get("patron_url"),
                "is_follow", store.follows(user, id) ? 1 : 0,
                "last_publish_time", eps.isEmpty() ? null : eps.get(0).get("publish_time"),
                "company_cate_id", p.get("company_cate_id"));
    }

    private Json episodeJson(String user, Map<String, String> e) {
        String id = e.get("id");
        Map<String, String> p = store.podcasts.get(e.get("podcast_id"));
        return obj("id", id, "id_tag", e.get("id_tag"), "podcast_id", e.get("podcast_id"),
                "podcast_id_tag", p == null ? null : p.get("id_tag"), "title", e.get("title"),
                "logo", e.getOrDefault("logo", store.baseUrl + "images/" + id + ".png"),
                "media_url", store.baseUrl + "media/" + id + "." + FilesApi.extension(e.get("media_type")),
                "media_type", e.get("media_type"), "share_link", store.baseUrl + "share/" + id,
                "comments_count", store.comments(id).size(), "publish_time", e.get("publish_time"),
                "is_like", store.likes(user, id) ? 1 : 0, "liked_count", store.likedCount(id));
    }
}
