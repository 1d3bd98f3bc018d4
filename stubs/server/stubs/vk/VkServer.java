// Stand-in for the VK API server, used by the tests and the README's start; not part of the app.
package stubs.vk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A tiny VK API server whose answers are all computed from one account data file (JSON).
 * Files named in it are served from the folder "files" beside the data file, at {@code <url>/files/<name>}.
 *
 * <pre>
 * {
 *   "user": {"id", "first_name", "last_name", "photo": file, "sex", "bdate"},
 *   "albums": [ {"id", "title", "description", "created", "updated", "can_upload" (optional, default 1),
 *                "photos": [ PHOTO... ]} ],              // album_id = album id, owner_id = user id
 *   "photos_of_me": [ PHOTO + "album_id", "owner_id" ],  // may repeat photos of "albums"
 *   "other_albums": [ {"id", "owner_id", "title", "description", "created", "updated",
 *                      "size", "thumb": file, "thumb_id" (optional: default the first photos_of_me photo in it)} ],
 *   "audio_albums": [ {"id", "title"} ],
 *   "audios": [ {"id", "artist", "title", "duration", "file", "album_id" (optional),
 *                "lyrics_id", "genre_id", "access_key" (all three optional)} ],
 *   "captcha": {"sid", "answer"}                          // optional: every method call needs it solved once
 * }
 * PHOTO = {"id", "date", "text", "likes", "comments", "tags", "access_key" (optional),
 *          "sizes": [ {"type": s|m|x|y|z|w|..., "file", "width", "height"} ]}
 * </pre>
 */
public final class VkServer {
    private static final String[][] SIZE_KEYS = {
            {"s", "photo_75"}, {"m", "photo_130"}, {"x", "photo_604"},
            {"y", "photo_807"}, {"z", "photo_1280"}, {"w", "photo_2560"}};

    private final JSONObject data;
    private final File filesDir;
    private final long userId;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();
    private volatile boolean captchaSolved;
    private HttpServer server;
    private ExecutorService pool;

    public VkServer(File accountJson) throws IOException {
        try {
            data = new JSONObject(new String(Files.readAllBytes(accountJson.toPath()), StandardCharsets.UTF_8));
            userId = data.getJSONObject("user").getLong("id");
        } catch (Exception e) {
            throw new IOException("bad account file " + accountJson + ": " + e.getMessage(), e);
        }
        filesDir = new File(accountJson.getAbsoluteFile().getParentFile(), "files");
    }

    public VkServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public void expireTokens() {
        tokens.clear();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = params(ex);
            // Unlike VK's OAuth authorize page, which redirects and puts the token in the redirect
            // URL's fragment, this answers with a JSON body holding a fresh random token.
            // expires_in is reported as 86400 but never enforced, so a token stops working only
            // after expireTokens() or a restart.
            if (path.equals("/authorize")) {
                byte[] b = new byte[16];
                random.nextBytes(b);
                StringBuilder token = new StringBuilder();
                for (byte x : b) token.append(String.format("%02x", x));
                tokens.add(token.toString());
                sendJson(ex, new JSONObject().put("access_token", token.toString())
                        .put("user_id", userId).put("expires_in", 86400));
            } else if (path.startsWith("/method/")) {
                sendJson(ex, method(path.substring("/method/".length()), params));
            } else if (path.startsWith("/files/")) {
                sendFile(ex, path.substring("/files/".length()));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : new String[]{ex.getRequestURI().getRawQuery(), body}) {
            if (part == null || part.isEmpty()) continue;
            for (String pair : part.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private void sendFile(HttpExchange ex, String name) throws IOException {
        File f = new File(filesDir, name);
        if (name.contains("..")) {
            send(ex, 403, "text/plain", "forbidden".getBytes(StandardCharsets.UTF_8));
        } else if (!f.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            String n = name.toLowerCase();
            String type = n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                    : n.endsWith(".png") ? "image/png" : n.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
            send(ex, 200, type, Files.readAllBytes(f.toPath()));
        }
    }

    private static void sendJson(HttpExchange ex, JSONObject json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- API methods ----

    private JSONObject method(String name, Map<String, String> p) throws Exception {
        if (!tokens.contains(p.getOrDefault("access_token", ""))) return error(5, "User authorization failed");
        JSONObject captcha = data.optJSONObject("captcha");
        // The captcha is asked for once per server run: after one correct sid and answer, every
        // later call passes with any token, whereas VK can demand a new captcha on any later call.
        if (captcha != null && !captchaSolved) {
            if (captcha.optString("sid").equals(p.get("captcha_sid"))
                    && captcha.optString("answer").equals(p.get("captcha_key"))) {
                captchaSolved = true;
            } else {
                JSONObject e = error(14, "Captcha needed");
                e.getJSONObject("error").put("captcha_sid", captcha.optString("sid"))
                        .put("captcha_img", url() + "/files/captcha.png");
                return e;
            }
        }
        Object response;
        switch (name) {
            // users.get ignores user_ids and any other argument and always returns the account
            // user, while VK's users.get returns the users named in user_ids.
            case "users.get": response = new JSONArray().put(user()); break;
            case "photos.getAlbums":
                // an owner whom the account file gives no albums hides them
                List<JSONObject> albums = albums(owner(p), p.get("album_ids"));
                if (albums.isEmpty() && owner(p) != userId) return error(15, "Access denied");
                response = page(albums, p);
                break;
            case "photos.get": response = page(photos(owner(p), p.get("album_id")), p); break;
            case "photos.getUserPhotos": response = page(photosOfMe(), p); break;
            // audio.get and audio.getAlbums ignore owner_id and always list the account user's
            // tracks and albums, whereas VK's audio methods take an owner_id.
            case "audio.get": response = page(audios(num(p.get("album_id"), 0)), p); break;
            case "audio.getAlbums": response = page(audioAlbums(), p); break;
            default: return error(3, "Unknown method passed");
        }
        return new JSONObject().put("response", response);
    }

    private static JSONObject error(int code, String msg) throws Exception {
        // Errors carry only error_code and error_msg, plus the captcha fields, without the
        // request_params list that VK puts in its error objects.
        return new JSONObject().put("error", new JSONObject().put("error_code", code).put("error_msg", msg));
    }

    private static long num(String s, long dflt) {
        try {
            return s == null || s.isEmpty() ? dflt : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private long owner(Map<String, String> p) {
        long o = num(p.get("owner_id"), 0);
        return o == 0 ? userId : o;
    }

    /** {"count": total, "items": the page chosen by offset and count}. */
    private static JSONObject page(List<JSONObject> all, Map<String, String> p) throws Exception {
        // count has no upper bound and defaults to the whole list, whereas VK methods apply their
        // own default and maximum for count.
        int from = (int) Math.min(all.size(), Math.max(0, num(p.get("offset"), 0)));
        long count = num(p.get("count"), all.size());
        int to = (int) Math.min(all.size(), from + Math.max(0, count));
        return new JSONObject().put("count", all.size()).put("items", new JSONArray(all.subList(from, to)));
    }

    private static List<JSONObject> list(JSONArray a) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) l.add(a.optJSONObject(i));
        return l;
    }

    private String file(String name) {
        return url() + "/files/" + name;
    }

    private JSONObject user() throws Exception {
        JSONObject u = data.getJSONObject("user");
        String photo = file(u.optString("photo"));
        // The same file goes into photo_50, photo_100 and photo_200, where VK links three
        // differently sized images.
        return new JSONObject().put("id", userId)
                .put("first_name", u.optString("first_name")).put("last_name", u.optString("last_name"))
                .put("photo_50", photo).put("photo_100", photo).put("photo_200", photo)
                .putOpt("sex", u.opt("sex")).putOpt("bdate", u.opt("bdate"));
    }

    private List<JSONObject> albums(long owner, String albumIds) throws Exception {
        Set<Long> wanted = new HashSet<>();
        if (albumIds != null) for (String id : albumIds.split(",")) if (!id.isBlank()) wanted.add(num(id, 0));
        List<JSONObject> out = new ArrayList<>();
        if (owner == userId) {
            for (JSONObject a : list(data.optJSONArray("albums"))) {
                List<JSONObject> photos = list(a.optJSONArray("photos"));
                JSONObject first = photos.isEmpty() ? null : photos.get(0);
                out.add(album(a, userId, a.optInt("can_upload", 1), photos.size(),
                        first == null ? 0 : first.getLong("id"), first == null ? null : smallest(first)));
            }
        }
        for (JSONObject a : list(data.optJSONArray("other_albums"))) {
            if (a.optLong("owner_id") != owner) continue;
            long thumbId = a.optLong("thumb_id", 0);
            for (JSONObject ph : photosOfMe())
                if (thumbId == 0 && ph.getLong("album_id") == a.getLong("id") && ph.getLong("owner_id") == owner)
                    thumbId = ph.getLong("id");
            out.add(album(a, owner, a.optInt("can_upload", 0), a.optInt("size"), thumbId, a.optString("thumb", null)));
        }
        if (!wanted.isEmpty()) out.removeIf(a -> !wanted.contains(a.optLong("id")));
        return out;
    }

    private JSONObject album(JSONObject a, long owner, int canUpload, int size, long thumbId, String thumb)
            throws Exception {
        // privacy_view is always 0 here, while VK reports each album's own privacy setting.
        JSONObject j = new JSONObject().put("id", a.getLong("id")).put("thumb_id", thumbId).put("owner_id", owner)
                .put("title", a.optString("title")).put("description", a.optString("description"))
                .put("created", a.optLong("created")).put("updated", a.optLong("updated"))
                .put("size", size).put("can_upload", canUpload).put("privacy_view", 0);
        if (thumb != null) j.put("thumb_src", file(thumb));
        return j;
    }

    private static String smallest(JSONObject photo) {
        JSONObject best = null;
        for (JSONObject s : list(photo.optJSONArray("sizes")))
            if (best == null || area(s) < area(best)) best = s;
        return best == null ? null : best.optString("file");
    }

    private static long area(JSONObject size) {
        return size.optLong("width") * size.optLong("height");
    }

    /** Every photo the data file knows (own albums first, then photos_of_me), filtered by owner and album. */
    private List<JSONObject> photos(long owner, String albumId) throws Exception {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject a : list(data.optJSONArray("albums")))
            for (JSONObject ph : list(a.optJSONArray("photos"))) all.add(photo(ph, a.getLong("id"), userId));
        all.addAll(photosOfMe());
        Set<String> seen = new HashSet<>();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject ph : all) {
            boolean match = ph.getLong("owner_id") == owner
                    && (albumId == null || ph.getLong("album_id") == num(albumId, 0));
            if (match && seen.add(ph.getLong("owner_id") + "_" + ph.getLong("id"))) out.add(ph);
        }
        return out;
    }

    private List<JSONObject> photosOfMe() throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject ph : list(data.optJSONArray("photos_of_me")))
            out.add(photo(ph, ph.optLong("album_id"), ph.optLong("owner_id", userId)));
        return out;
    }

    private JSONObject photo(JSONObject ph, long albumId, long owner) throws Exception {
        JSONObject j = new JSONObject().put("id", ph.getLong("id")).put("album_id", albumId).put("owner_id", owner)
                .put("date", ph.optLong("date")).put("text", ph.optString("text"));
        JSONArray sizes = new JSONArray();
        JSONObject largest = null;
        for (JSONObject s : list(ph.optJSONArray("sizes"))) {
            sizes.put(new JSONObject().put("type", s.optString("type")).put("src", file(s.optString("file")))
                    .put("width", s.optInt("width")).put("height", s.optInt("height")));
            if (largest == null || area(s) > area(largest)) largest = s;
            for (String[] key : SIZE_KEYS) if (key[0].equals(s.optString("type"))) j.put(key[1], file(s.optString("file")));
        }
        // user_likes is always 0 and can_comment always 1 for every photo, where VK reports them
        // for the given photo and viewer.
        j.put("width", largest == null ? 0 : largest.optInt("width"))
                .put("height", largest == null ? 0 : largest.optInt("height")).put("sizes", sizes)
                .put("likes", new JSONObject().put("user_likes", 0).put("count", ph.optInt("likes")))
                .put("comments", new JSONObject().put("count", ph.optInt("comments")))
                .put("tags", new JSONObject().put("count", ph.optInt("tags")))
                .put("can_comment", 1).putOpt("access_key", ph.opt("access_key"));
        return j;
    }

    private List<JSONObject> audios(long albumId) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : list(data.optJSONArray("audios"))) {
            if (albumId > 0 && a.optLong("album_id") != albumId) continue;
            out.add(new JSONObject().put("id", a.getLong("id")).put("owner_id", userId)
                    .put("artist", a.optString("artist")).put("title", a.optString("title"))
                    .put("duration", a.optInt("duration")).put("url", file(a.optString("file")))
                    .putOpt("lyrics_id", a.opt("lyrics_id")).put("album_id", a.optLong("album_id"))
                    .putOpt("genre_id", a.opt("genre_id")).putOpt("access_key", a.opt("access_key")));
        }
        return out;
    }

    private List<JSONObject> audioAlbums() throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : list(data.optJSONArray("audio_albums")))
            out.add(new JSONObject().put("id", a.getLong("id")).put("owner_id", userId).put("title", a.optString("title")));
        return out;
    }
}
