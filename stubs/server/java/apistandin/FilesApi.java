// The app's API stand-in for this machine: listening stats, placeholder media/PDF/logo files and the two web pages.
package apistandin;

import static apistandin.ApiServer.error;
import static apistandin.ApiServer.message;

import apistandin.ApiServer.Req;
import apistandin.ApiServer.Res;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Media placeholders, made here: audio = a 5 s 440 Hz sine WAV (8 kHz, 16-bit mono, 80 044 bytes)
 * served under an .mp3 name; video = 96 KiB of an MP4 "ftyp" box plus a "free" box (not playable);
 * pdf = a valid one-page PDF naming the episode, about 20 KB. Media needs no token.
 */
class FilesApi {

    static final String PASSPHRASE = "ENGAGEMENT_STATS_PASSPHRASE_PLACEHOLDER";
    private static final String[] STATS_FIELDS = {"a", "ep", "et", "s", "e", "t", "d", "v"};

    private final Store store;
    private byte[] wav, mp4, png;

    FilesApi(ApiServer server) {
        this.store = server.store;
    }

    static String extension(String mediaType) {
        return "audio".equals(mediaType) ? "mp3" : "pdf".equals(mediaType) ? "pdf" : "mp4";
    }

    // ---- stats ----

    /** 400 for a missing or non-numeric field, 403 for a wrong signature, 401 for a bad token `a`. */
    Res stats(Req r) {
        Map<String, String> rec = new LinkedHashMap<>();
        for (String k : STATS_FIELDS) {
            String v = r.formField(k);
            if (v == null || v.isEmpty()) return error(400, "Missing field " + k);
            rec.put(k, v);
        }
        for (String k : new String[]{"s", "e", "t", "d"}) {
            if (!rec.get(k).matches("-?\\d+")) return error(400, "Field " + k + " is not a number");
        }
        String text = String.join("_", PASSPHRASE, rec.get("a"), rec.get("ep"), rec.get("et"), rec.get("s"),
                rec.get("e"), rec.get("t"));
        if (!md5(text).equals(rec.get("v"))) return error(403, "Bad signature");
        String user = store.userOfAccessToken(rec.get("a"));
        if (user == null) return error(401, "Invalid or expired access token");
        if (!store.episodes.containsKey(rec.get("ep"))) return error(404, "Episode not found");
        rec.put("user", user);
        store.addStats(rec);
        return message("ok");
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- files ----

    /** GET media/<episodeId>.<ext>, the ext of its media_type. */
    Res mediaFile(String name) {
        int dot = name.lastIndexOf('.');
        Map<String, String> e = dot < 0 ? null : store.episodes.get(name.substring(0, dot));
        if (e == null || !name.substring(dot + 1).equals(extension(e.get("media_type")))) return error(404, "No such file");
        String type = e.get("media_type");
        String mime = "audio".equals(type) ? "audio/wav" : "pdf".equals(type) ? "application/pdf" : "video/mp4";
        return new Res(200, mime, media(e.get("id")));
    }

    synchronized byte[] media(String episodeId) {
        Map<String, String> e = store.episodes.get(episodeId);
        if (e == null) return null;
        String type = e.get("media_type");
        if ("audio".equals(type)) return wav != null ? wav : (wav = wav(5));
        if ("pdf".equals(type)) return pdf(e.get("title"));
        return mp4 != null ? mp4 : (mp4 = mp4(96 * 1024));
    }

    /** GET images/<id>.png: a 64x64 coloured square for any name. */
    synchronized Res image(String name) {
        if (!name.endsWith(".png")) return error(404, "No such file");
        if (png == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, 0x3366cc + (x + y) * 0x10000);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException ex) {
                throw new IllegalStateException(ex);
            }
            png = out.toByteArray();
        }
        return new Res(200, "image/png", png);
    }

    private static byte[] wav(int seconds) {
        int rate = 8000, n = rate * seconds, dataLen = n * 2;
        byte[] b = new byte[44 + dataLen];
        put(b, 0, "RIFF"); le(b, 4, 36 + dataLen, 4); put(b, 8, "WAVEfmt ");
        le(b, 16, 16, 4); le(b, 20, 1, 2); le(b, 22, 1, 2); le(b, 24, rate, 4); le(b, 28, rate * 2, 4);
        le(b, 32, 2, 2); le(b, 34, 16, 2); put(b, 36, "data"); le(b, 40, dataLen, 4);
        for (int i = 0; i < n; i++) le(b, 44 + 2 * i, (int) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)), 2);
        return b;
    }

    private static byte[] mp4(int size) {
        byte[] b = new byte[size];
        be(b, 0, 24); put(b, 4, "ftypisom"); be(b, 12, 0x200); put(b, 16, "isommp41");
        be(b, 24, size - 24); put(b, 28, "free");
        return b;
    }

    private static byte[] pdf(String title) {
        String text = ("Placeholder document: " + title).replaceAll("[^ -~]", "?").replaceAll("([()\\\\])", "\\\\$1");
        StringBuilder stream = new StringBuilder("BT /F1 18 Tf 72 720 Td (" + text + ") Tj ET\n");
        while (stream.length() < 20000) stream.append("% placeholder padding ........................................\n");
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "endstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objs.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", sb.length()));
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int start = sb.length();
        sb.append(xref).append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static void put(byte[] b, int at, String s) {
        byte[] a = s.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(a, 0, b, at, a.length);
    }

    private static void le(byte[] b, int at, int v, int len) {
        for (int i = 0; i < len; i++) b[at + i] = (byte) (v >> (8 * i));
    }

    private static void be(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++) b[at + i] = (byte) (v >> (8 * (3 - i)));
    }

    // ---- pages ----

    Res privacyPage() {
        return page("Privacy notice", "This local test server keeps accounts, likes, follows, comments and listening"
                + " statistics in memory only, for as long as it runs. Nothing is sent elsewhere.");
    }

    Res logoutPage() {
        return page("Signed out", "You have been signed out.");
    }

    private static Res page(String title, String text) {
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>\n<body><h1>"
                + title + "</h1>\n<p>" + text + "</p></body></html>\n";
        return new Res(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
