// The app's API stand-in for this machine: start/stop, routing, auth checks and the JSON/form helpers.
package apistandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A plain JDK HTTP server on 127.0.0.1 that answers the app's REST calls (ApiService) at its root,
 * with state kept in memory for its lifetime and seeded from a data file.
 * Settings (environment variables): PODCAST_API_PORT (main only, default 18089), PODCAST_API_KEY /
 * PODCAST_API_SECRET (Basic credentials, default local-app / local-secret), PODCAST_TOKEN_TTL
 * (access token lifetime in seconds, default 3600).
 */
public class ApiServer {

    public static final int DEFAULT_PORT = 18089;

    final Store store;
    final String baseUrl;
    private final String basicAuth;
    private final AccountApi account;
    private final ContentApi content;
    private final FilesApi files;

    private ApiServer(HttpServer http, File dataFile) throws IOException {
        this.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        this.basicAuth = setting("PODCAST_API_KEY", "local-app") + ":" + setting("PODCAST_API_SECRET", "local-secret");
        this.store = new Store(dataFile, baseUrl, Integer.parseInt(setting("PODCAST_TOKEN_TTL", "3600")));
        this.account = new AccountApi(this);
        this.content = new ContentApi(this);
        this.files = new FilesApi(this);
    }

    /**
     * Starts the server on 127.0.0.1:port (0 picks a free port) with the data of dataFile.
     */
    public static ApiServer start(int port, File dataFile) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-standin");
            t.setDaemon(true);
            return t;
        });
        ApiServer server;
        try {
            server = new ApiServer(http, dataFile);
        } catch (IOException | RuntimeException e) {
            http.stop(0);
            executor.shutdown();
            throw e;
        }
        http.createContext("/", server::handle);
        http.setExecutor(executor);
        http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        File data = new File(args.length > 0 ? args[0] : "stubs/server/data.txt");
        ApiServer server = start(Integer.parseInt(setting("PODCAST_API_PORT", String.valueOf(DEFAULT_PORT))), data);
        System.out.println("API stand-in at " + server.baseUrl() + " (data " + data + ")");
    }

    // ---- read-only accessors for tests, and two token controls ----

    public String baseUrl() { return baseUrl; }
    /** Stored stats uploads, oldest first: the form fields a, ep, et, s, e, t, d, v plus "user" (email). */
    public List<Map<String, String>> stats() { return store.stats(); }
    /** Contents of an episode's comments, newest first. */
    public List<String> comments(String episodeId) { return store.commentContents(episodeId); }
    public boolean follows(String email, String podcastId) { return store.follows(email, podcastId); }
    public boolean likes(String email, String episodeId) { return store.likes(email, episodeId); }
    public int likedCount(String episodeId) { return store.likedCount(episodeId); }
    /** The device token last stored by users/companyDevice, null when none. */
    public String deviceToken(String email) { return store.deviceToken(email); }
    public boolean hasUser(String email) { return store.hasUser(email); }
    /** The placeholder bytes served at an episode's media_url (null for an unknown episode). */
    public byte[] media(String episodeId) { return files.media(episodeId); }
    /** Lifetime of access tokens issued from now on. */
    public void setTokenTtl(int seconds) { store.setTokenTtl(seconds); }
    /** Makes every access token issued so far expire now (refresh tokens stay valid). */
    public void expireAccessTokens() { store.expireAccessTokens(); }

    // ---- routing ----

    private void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req req = new Req(ex);
            res = route(req);
        } catch (Exception e) {
            res = error(500, "Server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        if (res.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(res.body);
            }
        }
        ex.close();
    }

    private Res route(Req r) {
        String p = r.path;
        String[] s = p.split("/");
        boolean get = r.method.equals("GET");
        boolean post = r.method.equals("POST");
        // pages and files: no sign-in needed
        if (get && p.equals("privacy")) return files.privacyPage();
        if (get && p.equals("site/user/ssologout")) return files.logoutPage();
        if (get && s.length == 2 && s[0].equals("media")) return files.mediaFile(s[1]);
        if (get && s.length == 2 && s[0].equals("images")) return files.image(s[1]);
        if (post && p.equals("users/androidEpisodeStatsV2")) return files.stats(r);
        // sign-in calls (Basic)
        if (post && (p.equals("users/login") || p.equals("users/signup") || p.equals("users/guestSignup")
                || p.equals("oauth/refresh") || p.equals("users/retrieve"))) {
            if (!basicOk(r)) return error(401, "Invalid client credentials");
            switch (p) {
                case "users/login": return account.login(r);
                case "users/signup": return account.signup(r);
                case "users/guestSignup": return account.guestSignup(r);
                case "oauth/refresh": return account.refresh(r);
                default: return account.retrieve(r);
            }
        }
        // user calls (Bearer); any other path needs a token too and then gets 404
        r.user = bearerUser(r);
        if (r.user == null) return error(401, "Invalid or expired access token");
        if (post && p.equals("users/companyDevice")) return account.companyDevice(r);
        if (get && p.equals("podcast/myCompanyPodcasts")) return content.companyPodcasts(r);
        if (get && p.equals("podcasts/update")) return content.updatePodcasts(r);
        if (get && p.equals("company/categoriesV2")) return content.categories(r);
        if (get && p.equals("company/categoryPodcasts")) return content.categoryPodcasts(r);
        if (get && p.equals("episodeComments")) return content.comments(r);
        if (post && p.equals("episodeComments/create")) return content.createComment(r);
        if (s[0].equals("podcasts") && s.length == 2 && get) return content.podcast(r, s[1]);
        if (s[0].equals("podcasts") && s.length == 3) {
            if (get && s[2].equals("episodes")) return content.episodes(r, s[1]);
            if (get && s[2].equals("episodeIdListV2")) return content.episodeIdList(r, s[1]);
            if (post && (s[2].equals("follow") || s[2].equals("unfollow"))) return content.follow(r, s[1], s[2].equals("follow"));
        }
        if (get && p.equals("episode/list")) return content.episodeList(r);
        if (s[0].equals("episodes") && s.length == 2 && get) return content.episode(r, s[1]);
        if (s[0].equals("episodes") && s.length == 3 && post && (s[2].equals("like") || s[2].equals("unlike"))) {
            return content.like(r, s[1], s[2].equals("like"));
        }
        return error(404, "Not found");
    }

    private boolean basicOk(Req r) {
        String h = r.header("Authorization");
        if (h == null || !h.startsWith("Basic ")) return false;
        try {
            String decoded = new String(Base64.getDecoder().decode(h.substring(6).trim()), StandardCharsets.UTF_8);
            return decoded.equals(basicAuth);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private String bearerUser(Req r) {
        String h = r.header("Authorization");
        if (h == null || !h.startsWith("Bearer ")) return null;
        return store.userOfAccessToken(h.substring(7).trim());
    }

    static String setting(String name, String fallback) {
        String v = System.getenv(name);
        return v == null || v.isEmpty() ? fallback : v;
    }

    // ---- request / response ----

    static final class Req {
        final String method;
        final String path;  // without the leading "/"
        final Map<String, String> query;
        final Map<String, String> form;
        private final HttpExchange ex;
        String user;        // email of the Bearer token's user

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            String raw = ex.getRequestURI().getRawPath();
            path = URLDecoder.decode(raw.replaceAll("^/+|/+$", ""), StandardCharsets.UTF_8);
            query = parseForm(ex.getRequestURI().getRawQuery());
            form = method.equals("POST") ? parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8))
                    : new HashMap<>();
        }

        String header(String name) { return ex.getRequestHeaders().getFirst(name); }
        /** A form field, trimmed; null when absent. */
        String formField(String name) { String v = form.get(name); return v == null ? null : v.trim(); }
        String queryParam(String name) { return query.get(name); }
    }

    static final class Res {
        final int status;
        final String type;
        final byte[] body;

        Res(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static Res json(int status, Json body) {
        return new Res(status, "application/json; charset=utf-8", body.text.getBytes(StandardCharsets.UTF_8));
    }

    static Res ok(Json body) { return json(200, body); }
    static Res error(int status, String message) { return json(status, obj("error", message)); }
    static Res message(String message) { return ok(obj("message", message)); }

    // ---- JSON writing ----

    /** A piece of JSON text, inserted as is by obj() and arr(). */
    static final class Json {
        final String text;
        Json(String text) { this.text = text; }
        @Override public String toString() { return text; }
    }

    /** An object of key/value pairs; values: null, Number, Boolean, Json (raw) or anything else as a string. */
    static Json obj(Object... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            if (i > 0) sb.append(',');
            sb.append(quote(String.valueOf(kv[i]))).append(':').append(value(kv[i + 1]));
        }
        return new Json(sb.append('}').toString());
    }

    static Json arr(List<Json> items) {
        List<String> parts = new ArrayList<>();
        for (Json j : items) parts.add(j.text);
        return new Json("[" + String.join(",", parts) + "]");
    }

    private static String value(Object v) {
        if (v == null) return "null";
        if (v instanceof Number || v instanceof Boolean) return v.toString();
        if (v instanceof Json) return ((Json) v).text;
        return quote(v.toString());
    }

    static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '\b': sb.append("\\b"); break;
                case '\f': sb.append("\\f"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
