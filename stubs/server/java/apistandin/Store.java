// The app's API stand-in for this machine: the data file and the in-memory state (users, tokens, follows, likes, comments, stats).
package apistandin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Data file format: UTF-8 text, one record per line, fields separated by TABs; the first field is the
 * record kind, the others are key=value. Blank lines and lines starting with '#' are skipped.
 * <pre>
 * category  id  name                                   (file order = home page order)
 * podcast   id  id_tag  title  company_cate_id  [logo patron patron_desc patron_url]
 * episode   id  id_tag  podcast_id  title  media_type (audio|video|pdf)  publish_time  [liked_count logo]
 * user      email  password  [name]
 * comment   id  episode_id  user_name  content  created_at
 * </pre>
 * media_url, share_link and a missing logo are built from the server's base URL. All methods are
 * synchronized: handlers run on several threads.
 */
class Store {

    static final class User {
        final String email;
        final String password;  // null for a guest
        final String name;
        String deviceToken;
        User(String email, String password, String name) {
            this.email = email;
            this.password = password;
            this.name = name;
        }
    }

    static final class Session {
        final String email;
        final String refresh;
        String access;
        long expiresAt;  // ms
        Session(String email, String refresh) {
            this.email = email;
            this.refresh = refresh;
        }
    }

    static final class Comment {
        final String id, episodeId, userName, content;
        final long createdAt;
        Comment(String id, String episodeId, String userName, String content, long createdAt) {
            this.id = id;
            this.episodeId = episodeId;
            this.userName = userName;
            this.content = content;
            this.createdAt = createdAt;
        }
    }

    final String baseUrl;
    private int tokenTtl;
    private final SecureRandom random = new SecureRandom();

    // content, in file order
    final Map<String, Map<String, String>> categories = new LinkedHashMap<>();
    final Map<String, Map<String, String>> podcasts = new LinkedHashMap<>();
    final Map<String, Map<String, String>> episodes = new LinkedHashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    private int commentSeq;
    private final Map<String, Integer> likedCounts = new HashMap<>();

    // user state
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Session> byAccess = new HashMap<>();
    private final Map<String, Session> byRefresh = new HashMap<>();
    private final Set<String> follows = new HashSet<>();  // email + "\n" + podcastId
    private final Set<String> likes = new HashSet<>();    // email + "\n" + episodeId
    private final List<Map<String, String>> stats = new ArrayList<>();

    Store(File dataFile, String baseUrl, int tokenTtl) throws IOException {
        this.baseUrl = baseUrl;
        this.tokenTtl = tokenTtl;
        int lineNo = 0;
        for (String line : Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8)) {
            lineNo++;
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] parts = line.split("\t");
            Map<String, String> rec = new LinkedHashMap<>();
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                if (eq <= 0) throw new IOException(dataFile + ":" + lineNo + ": not key=value: " + parts[i]);
                rec.put(parts[i].substring(0, eq).trim(), parts[i].substring(eq + 1).trim());
            }
            switch (parts[0].trim()) {
                case "category": categories.put(rec.get("id"), rec); break;
                case "podcast": podcasts.put(rec.get("id"), rec); break;
                case "episode":
                    episodes.put(rec.get("id"), rec);
                    likedCounts.put(rec.get("id"), Integer.parseInt(rec.getOrDefault("liked_count", "0")));
                    break;
                case "user": users.put(rec.get("email"), new User(rec.get("email"), rec.get("password"), rec.get("name"))); break;
                case "comment":
                    comments.add(new Comment(rec.get("id"), rec.get("episode_id"), rec.get("user_name"),
                            rec.get("content"), Long.parseLong(rec.get("created_at"))));
                    break;
                default: throw new IOException(dataFile + ":" + lineNo + ": unknown record " + parts[0]);
            }
        }
        commentSeq = comments.size();
    }

    // ---- users and tokens ----

    synchronized User user(String email) { return email == null ? null : users.get(email); }

    synchronized boolean hasUser(String email) { return user(email) != null; }

    /** Registers a user; false when the email is taken. */
    synchronized boolean addUser(String email, String password, String name) {
        if (users.containsKey(email)) return false;
        users.put(email, new User(email, password, name));
        return true;
    }

    /** Issues a new refresh + access token pair for the user. */
    synchronized Session signIn(String email) {
        Session s = new Session(email, newToken());
        byRefresh.put(s.refresh, s);
        renew(s);
        return s;
    }

    /** A new access token for a refresh token (the old access token stops working); null when unknown. */
    synchronized Session refresh(String refreshToken) {
        Session s = refreshToken == null ? null : byRefresh.get(refreshToken);
        if (s != null) renew(s);
        return s;
    }

    private void renew(Session s) {
        if (s.access != null) byAccess.remove(s.access);
        s.access = newToken();
        s.expiresAt = System.currentTimeMillis() + tokenTtl * 1000L;
        byAccess.put(s.access, s);
    }

    synchronized int tokenTtl() { return tokenTtl; }

    synchronized void setTokenTtl(int seconds) { tokenTtl = seconds; }

    synchronized void expireAccessTokens() {
        long now = System.currentTimeMillis();
        for (Session s : byAccess.values()) s.expiresAt = Math.min(s.expiresAt, now - 1);
    }

    /** The email of a current, unexpired access token, else null. */
    synchronized String userOfAccessToken(String token) {
        Session s = token == null ? null : byAccess.get(token);
        return s == null || System.currentTimeMillis() >= s.expiresAt ? null : s.email;
    }

    synchronized void setDeviceToken(String email, String token) { users.get(email).deviceToken = token; }

    synchronized String deviceToken(String email) { User u = user(email); return u == null ? null : u.deviceToken; }

    private String newToken() {
        byte[] b = new byte[20];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    // ---- follows, likes ----

    synchronized boolean follows(String email, String podcastId) { return follows.contains(email + "\n" + podcastId); }

    synchronized void setFollow(String email, String podcastId, boolean on) {
        if (on) follows.add(email + "\n" + podcastId);
        else follows.remove(email + "\n" + podcastId);
    }

    synchronized boolean likes(String email, String episodeId) { return likes.contains(email + "\n" + episodeId); }

    synchronized int likedCount(String episodeId) { return likedCounts.getOrDefault(episodeId, 0); }

    /** Sets the user's like; the count changes only when the user's like changes, and never drops below 0. */
    synchronized void setLike(String email, String episodeId, boolean on) {
        String key = email + "\n" + episodeId;
        int count = likedCount(episodeId);
        if (on && likes.add(key)) count++;
        if (!on && likes.remove(key)) count--;
        likedCounts.put(episodeId, Math.max(0, count));
    }

    // ---- comments ----

    /** Comments of an episode, newest first. */
    synchronized List<Comment> comments(String episodeId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments) if (c.episodeId.equals(episodeId)) list.add(c);
        list.sort((a, b) -> a.createdAt != b.createdAt ? Long.compare(b.createdAt, a.createdAt)
                : comments.indexOf(b) - comments.indexOf(a));
        return list;
    }

    synchronized List<String> commentContents(String episodeId) {
        List<String> list = new ArrayList<>();
        for (Comment c : comments(episodeId)) list.add(c.content);
        return list;
    }

    synchronized Comment addComment(String episodeId, String userName, String content) {
        Comment c = new Comment("m" + (++commentSeq), episodeId, userName, content, System.currentTimeMillis() / 1000);
        comments.add(c);
        return c;
    }

    // ---- stats ----

    synchronized void addStats(Map<String, String> record) { stats.add(Collections.unmodifiableMap(new LinkedHashMap<>(record))); }

    synchronized List<Map<String, String>> stats() { return new ArrayList<>(stats); }
}
