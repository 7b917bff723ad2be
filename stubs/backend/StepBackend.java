/*
 * Stands in for the STEP backend: the API server behind the app's base URL (/api/v1/...), its
 * upload signer (/signput.json) and the image host the signed URLs point at. A small working
 * server on the JDK's com.sun.net.httpserver, all state in memory, no JSON library: it answers
 * every call the app makes with real accounts, photos, likes, grabs, comments, reports, follows,
 * activity items, registration ids and uploaded files. Run it alone with main (port argument) or
 * in-process with start(0) and stop().
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;
import java.util.regex.Pattern;

public class StepBackend {

    /** Photos per page of feed, explore and user photo lists; the client sends index = offset. */
    static final int PHOTO_PAGE = 12;
    /** Entries per page of follow lists and activity tabs, paged by max_id cursors. */
    static final int LIST_PAGE = 20;
    /** Activity types (acttype): 1, 3 and 4 show a photo thumbnail, 2 a follow button. */
    static final int LIKE = 1, FOLLOW = 2, GRAB = 3, COMMENT = 4;
    /** Upload names the signer accepts, e.g. image_<UUID>.jpg. */
    static final Pattern NAME = Pattern.compile("[A-Za-z0-9._-]{1,200}");

    static final class User {
        final long id;
        String username, email, password, avatarUrl, avatarName, avatarType;
        long avatarSize;
        boolean passwordSet, artist;

        User(long id, String username, String password) {
            this.id = id;
            this.username = username;
            this.password = password;
        }
    }

    static final class Photo {
        final int id;
        final long userId;
        final Instant at = Instant.now();
        String url, fileName, contentType, description, recipe;
        long fileSize;
        int width, height;
        boolean featured;

        Photo(int id, long userId) {
            this.id = id;
            this.userId = userId;
        }
    }

    record Mark(long user, int photo) {}
    record Comment(long id, long user, int photo, String body, Instant at) {}
    record Follow(long id, long source, long target, Instant at) {}
    record Act(long id, int type, long source, long target, int photo, String body, Instant at) {}
    record Signed(String signature, String type) {}
    record Reply(int status, String type, byte[] body) {}

    /** An error reply: {"message": ...} as JSON, or the message as a plain text body. */
    static final class Fail extends RuntimeException {
        final int status;
        final boolean plain;

        Fail(int status, String message) {
            this(status, message, false);
        }

        Fail(int status, String message, boolean plain) {
            super(message);
            this.status = status;
            this.plain = plain;
        }
    }

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final TreeMap<Integer, Photo> photos = new TreeMap<>();
    final List<Mark> likes = new ArrayList<>(), grabs = new ArrayList<>();
    final Map<Mark, Integer> reports = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final List<Follow> follows = new ArrayList<>();
    final List<Act> acts = new ArrayList<>();
    /** Push registration id -> the user it belongs to. */
    final Map<String, Long> devices = new LinkedHashMap<>();
    final Map<String, Signed> signatures = new HashMap<>();
    final Map<String, Reply> uploads = new HashMap<>();
    long userSeq, rowSeq;
    int photoSeq;
    HttpServer server;
    ExecutorService pool;

    /** Starts on 127.0.0.1 at port (0 = a free port). */
    public static StepBackend start(int port) {
        StepBackend backend = new StepBackend();
        try {
            backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        backend.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "step-backend");
            t.setDaemon(true);
            return t;
        });
        backend.server.setExecutor(backend.pool);
        backend.server.createContext("/", backend::handle);
        backend.server.start();
        return backend;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Nothing in the app makes an artist: listed by getartistusers.json, crown on cards. */
    public synchronized void setArtist(long userId, boolean artist) {
        user(userId).artist = artist;
    }

    /** Nothing in the app features a photo: listed by explore.json?byFeatured=1. */
    public synchronized void setFeatured(long photoId, boolean featured) {
        photo(photoId).featured = featured;
    }

    /** The push registration ids held for a user (nothing else shows them). */
    public synchronized List<String> registrationIds(long userId) {
        List<String> ids = new ArrayList<>();
        devices.forEach((regId, owner) -> {
            if (owner == userId) {
                ids.add(regId);
            }
        });
        return ids;
    }

    public static void main(String[] args) {
        StepBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(backend.baseUrl());
    }

    // ---- HTTP

    void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getRawPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host != null ? "http://" + host : baseUrl();
            Reply reply;
            try {
                Map<String, String> p = params(ex.getRequestURI().getRawQuery());
                if (!path.startsWith("/uploads/") && contentType != null
                        && contentType.startsWith("application/x-www-form-urlencoded")) {
                    p.putAll(params(new String(body, StandardCharsets.UTF_8)));
                }
                synchronized (this) {
                    if (path.startsWith("/uploads/")) {
                        reply = file(method, path.substring(9), p, contentType, body);
                    } else {
                        reply = json(200, route(method, path, p, base));
                    }
                }
            } catch (Fail f) {
                reply = f.plain ? text(f.status, f.getMessage()) : json(f.status, obj("message", f.getMessage()));
            } catch (IllegalArgumentException e) {
                reply = json(400, obj("message", "Bad request"));
            } catch (RuntimeException e) {
                reply = json(500, obj("message", e.toString()));
            }
            if (reply.type != null) {
                ex.getResponseHeaders().set("Content-Type", reply.type);
            }
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            ex.getResponseBody().write(reply.body);
        } finally {
            ex.close();
        }
    }

    static Map<String, String> params(String encoded) {
        Map<String, String> p = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
                p.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    static Reply json(int status, Object value) {
        return new Reply(status, "application/json; charset=utf-8", toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    static Reply text(int status, String message) {
        return new Reply(status, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
    }

    /** PUT with the signature signput.json handed out stores the bytes; GET serves them. */
    Reply file(String method, String name, Map<String, String> p, String contentType, byte[] body) {
        if (method.equals("PUT")) {
            Signed signed = signatures.get(name);
            if (signed == null || !signed.signature.equals(p.get("signature"))) {
                return text(403, "Invalid signature");
            }
            uploads.put(name, new Reply(200, contentType != null ? contentType : signed.type, body));
            return new Reply(200, null, new byte[0]);
        }
        Reply stored = uploads.get(name);
        if (!method.equals("GET") || stored == null) {
            return text(404, "Not found");
        }
        return stored;
    }

    // ---- routes

    Object route(String method, String path, Map<String, String> p, String base) {
        if (path.equals("/signput.json") && method.equals("GET")) {
            return signput(auth(p), p, base);
        }
        if (!path.startsWith("/api/v1/") || !path.endsWith(".json")) {
            throw new Fail(404, "Not found");
        }
        // e.g. "/api/v1/photos/7/like.json" -> key "POST photos/{id}/like", id 7
        String[] seg = path.substring(8, path.length() - 5).split("/");
        if (seg.length > 3 || (seg.length > 1 && !seg[1].matches("\\d{1,18}"))) {
            throw new Fail(404, "Not found");
        }
        long id = seg.length > 1 ? Long.parseLong(seg[1]) : 0;
        String key = method + " " + seg[0] + (seg.length > 1 ? "/{id}" : "") + (seg.length > 2 ? "/" + seg[2] : "");
        if (key.equals("POST registration")) {
            return register(p);
        }
        if (key.equals("POST login")) {
            return login(p);
        }
        User me = auth(p);
        switch (key) {
            case "GET users/{id}": return profile(user(id));
            case "POST users/{id}/updateuserinfo": return updateInfo(self(me, id), p, false);
            case "POST users/{id}/completeprofile": return updateInfo(self(me, id), p, true);
            case "POST users/{id}/updatepassword": return updatePassword(self(me, id), p);
            case "GET users/{id}/photos": return obj("photos", photoPage(user(id).id, p));
            case "GET users/{id}/grabs": return grabList(self(me, id));
            case "POST users/{id}/follow": return follow(me, user(id));
            case "DELETE users/{id}/unfollow": return unfollow(me, user(id));
            case "POST users/{id}/friendshipwithuserids": return friendship(self(me, id), p);
            case "GET users/{id}/following": return followList(user(id), true, p);
            case "GET users/{id}/followers": return followList(user(id), false, p);
            case "GET users/{id}/getmeactivitybymaxid": return activities(self(me, id), true, p);
            case "GET users/{id}/getfollowingactivitybymaxid": return activities(self(me, id), false, p);
            case "GET users/{id}/getlastactivity": return lastActivity(self(me, id));
            case "POST users/{id}/addregistrationid": return addRegistration(self(me, id), p);
            case "POST users/{id}/removeregistrationid": return removeRegistration(self(me, id), p);
            case "GET feed": return feed(me, p);
            case "GET explore": return obj("explore_feed", page(newest(ph -> ph.featured || !"1".equals(p.get("byFeatured"))), p));
            case "GET reportfeed": return obj("feed", page(newest(ph -> count(reports.keySet(), ph.id) > 0), p));
            case "GET getartistusers": return users.values().stream().filter(u -> u.artist).map(this::userData).toList();
            case "GET search": return search(p);
            case "POST photos": return postPhoto(me, p, base);
            case "GET photos/{id}":
                // The Recipe screen shows its error text for a gone photo on status 500 only.
                try {
                    return obj("photo_data", photoJson(photo(id)));
                } catch (Fail f) {
                    throw new Fail(500, f.getMessage());
                }
            case "DELETE photos/{id}": return deletePhoto(me, photo(id));
            case "POST photos/{id}/like": return mark(likes, me, photo(id), LIKE);
            case "DELETE photos/{id}/unlike": return unmark(likes, me, photo(id), LIKE);
            case "POST photos/{id}/grab": return mark(grabs, me, photo(id), GRAB);
            case "POST photos/{id}/ungrab": return unmark(grabs, me, photo(id), GRAB);
            case "POST photos/{id}/report": return report(me, photo(id), p);
            case "GET photos/{id}/comments": return commentList(photo(id));
            case "POST photos/{id}/comment": return comment(me, photo(id), p);
            default: throw new Fail(404, "Not found");
        }
    }

    User auth(Map<String, String> p) {
        Long id = tokens.get(p.get("auth_token"));
        if (id == null) {
            throw new Fail(401, "Invalid auth token");
        }
        return users.get(id);
    }

    User user(long id) {
        User u = users.get(id);
        if (u == null) {
            throw new Fail(404, "User not found");
        }
        return u;
    }

    /** Calls on a user's own data take only that user's token. */
    static User self(User me, long id) {
        if (me.id != id) {
            throw new Fail(403, "Not allowed");
        }
        return me;
    }

    Photo photo(long id) {
        Photo ph = id > 0 && id <= Integer.MAX_VALUE ? photos.get((int) id) : null;
        if (ph == null) {
            throw new Fail(404, "Photo not found.");
        }
        return ph;
    }

    static long num(Map<String, String> p, String key) {
        String v = p.get(key);
        try {
            return v == null || v.isBlank() ? 0 : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail(422, key + " is not a number");
        }
    }

    String token(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return token;
    }

    User byName(String name) {
        return users.values().stream().filter(u -> u.username.equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    // ---- accounts

    /** Device accounts share the model name, so a taken name gets a numeric suffix. */
    Object register(Map<String, String> p) {
        String name = p.getOrDefault("user[username]", p.getOrDefault("username", "")).trim();
        String password = p.get("user[password]");
        if (name.isEmpty()) {
            throw new Fail(422, "Username can't be blank");
        }
        if (password == null || password.isEmpty() || !password.equals(p.get("user[password_confirmation]"))) {
            throw new Fail(422, "Password confirmation doesn't match Password");
        }
        String unique = name;
        for (int n = 2; byName(unique) != null; n++) {
            unique = name + "_" + n;
        }
        User u = new User(++userSeq, unique, password);
        users.put(u.id, u);
        return obj("token", token(u), "id", u.id, "username", u.username);
    }

    Object login(Map<String, String> p) {
        User u = byName(p.getOrDefault("username", "").trim());
        if (u == null || !u.password.equals(p.get("password"))) {
            throw new Fail(401, "Invalid username or password");
        }
        return obj("token", token(u), "id", u.id, "username", u.username);
    }

    /** The profile screen counts any JSON body as saved, so its errors are plain text. */
    Object updateInfo(User u, Map<String, String> p, boolean withPassword) {
        String name = p.getOrDefault("username", u.username).trim(), email = p.getOrDefault("email", "").trim();
        if (name.isEmpty()) {
            throw new Fail(422, "Username can't be blank", true);
        }
        User other = byName(name);
        if (other != null && other != u) {
            throw new Fail(502, "Username has already exists", true);
        }
        if (!email.isEmpty() && users.values().stream().anyMatch(o -> o != u && email.equalsIgnoreCase(o.email))) {
            throw new Fail(502, "email has already exists", true);
        }
        String password = p.get("password[password]");
        if (withPassword) {
            String current = p.get("password[current_password]");
            if (current != null ? !current.equals(u.password) : u.passwordSet) {
                throw new Fail(422, "Current password is invalid.", true);
            }
            checkNewPassword(password, p);
        }
        u.username = name;
        u.email = email;
        if (withPassword) {
            u.password = password;
            u.passwordSet = true;
        }
        // Every save carries the picture the screen holds; none sent means it was removed.
        u.avatarUrl = p.get("profile_picture_thumbnail_url");
        u.avatarName = p.get("profile_picture_file_name");
        u.avatarType = p.get("profile_picture_content_type");
        u.avatarSize = num(p, "profile_picture_file_size");
        return profile(u);
    }

    static void checkNewPassword(String password, Map<String, String> p) {
        if (password == null || password.length() < 6) {
            throw new Fail(422, "Password is too short (minimum is 6 characters)", true);
        }
        if (!password.equals(p.get("password[password_confirmation]"))) {
            throw new Fail(422, "Password confirmation doesn't match Password", true);
        }
    }

    /** The client tells a wrong current password by this JSON message; other errors are plain text. */
    Object updatePassword(User u, Map<String, String> p) {
        if (!u.password.equals(p.get("password[current_password]"))) {
            throw new Fail(422, "Current password is invalid.");
        }
        String password = p.get("password[password]");
        checkNewPassword(password, p);
        u.password = password;
        u.passwordSet = true;
        return obj("message", "Password updated.");
    }

    Object addRegistration(User me, Map<String, String> p) {
        String regId = p.get("registration_id");
        if (regId == null || regId.length() < 10) {
            throw new Fail(422, "Invalid registration id");
        }
        String old = p.get("oldregistrationid");
        if (old != null) {
            devices.remove(old);
        }
        // One owner per device id: this also ends the logoutuserid user's hold on it.
        devices.put(regId, me.id);
        return obj("message", "OK");
    }

    Object removeRegistration(User me, Map<String, String> p) {
        devices.remove(p.get("registration_id"), me.id);
        return obj("message", "OK");
    }

    // ---- photos

    Object signput(User me, Map<String, String> p, String base) {
        String name = p.get("name");
        if (name == null || !NAME.matcher(name).matches()) {
            throw new Fail(422, "Invalid name");
        }
        String signature = UUID.randomUUID().toString().replace("-", "");
        signatures.put(name, new Signed(signature, p.getOrDefault("type", "image/jpeg")));
        return obj("url", base + "/uploads/" + name + "?signature=" + signature);
    }

    /** The image URL is the stripped signput URL of the posted name; its _s variant is the thumbnail's. */
    Object postPhoto(User me, Map<String, String> p, String base) {
        String name = p.get("photo[image_file_name]");
        if (name == null || !NAME.matcher(name).matches()) {
            throw new Fail(422, "Image file name is invalid");
        }
        Photo ph = new Photo(++photoSeq, me.id);
        ph.url = base + "/uploads/" + name;
        ph.fileName = name;
        ph.contentType = p.get("photo[image_content_type]");
        ph.fileSize = num(p, "photo[image_file_size]");
        ph.width = (int) num(p, "photo[image_width]");
        ph.height = (int) num(p, "photo[image_height]");
        ph.description = p.get("photo[description]");
        ph.recipe = p.get("photo[photo_grab_contents]");
        photos.put(ph.id, ph);
        return photoJson(ph);
    }

    Object deletePhoto(User me, Photo ph) {
        if (ph.userId != me.id) {
            throw new Fail(403, "Not allowed");
        }
        photos.remove(ph.id);
        likes.removeIf(m -> m.photo == ph.id);
        grabs.removeIf(m -> m.photo == ph.id);
        reports.keySet().removeIf(m -> m.photo == ph.id);
        comments.removeIf(c -> c.photo == ph.id);
        acts.removeIf(a -> a.photo == ph.id);
        return obj();
    }

    /** Like or grab: one per user and photo. */
    Object mark(List<Mark> marks, User me, Photo ph, int type) {
        Mark m = new Mark(me.id, ph.id);
        if (marks.contains(m)) {
            throw new Fail(422, "User has already been taken");
        }
        marks.add(m);
        act(type, me.id, ph.userId, ph.id, null);
        return counts(marks, ph);
    }

    Object unmark(List<Mark> marks, User me, Photo ph, int type) {
        if (!marks.remove(new Mark(me.id, ph.id))) {
            throw new Fail(404, type == LIKE ? "Photolike not found." : "Photograb not found.");
        }
        acts.removeIf(a -> a.type == type && a.source == me.id && a.photo == ph.id);
        return counts(marks, ph);
    }

    Object counts(List<Mark> marks, Photo ph) {
        return obj(marks == likes ? "photo_likes_count" : "photo_grabs_count", count(marks, ph.id));
    }

    Object report(User me, Photo ph, Map<String, String> p) {
        long value = num(p, "report[report_value]");
        if (value < 0 || value > 2) {
            throw new Fail(422, "Report value is invalid");
        }
        reports.put(new Mark(me.id, ph.id), (int) value);
        return obj("photo_id", ph.id, "report_value", value, "photo_reports_count", count(reports.keySet(), ph.id));
    }

    /** Oldest first. */
    Object commentList(Photo ph) {
        return comments.stream().filter(c -> c.photo == ph.id).map(this::commentJson).toList();
    }

    Object comment(User me, Photo ph, Map<String, String> p) {
        String body = p.getOrDefault("comment[body]", "").trim();
        if (body.isEmpty()) {
            throw new Fail(422, "Body can't be blank");
        }
        Comment c = new Comment(++rowSeq, me.id, ph.id, body, Instant.now());
        comments.add(c);
        act(COMMENT, me.id, ph.userId, ph.id, body);
        return commentJson(c);
    }

    /** Photos of the users one follows and one's own, newest first. */
    Object feed(User me, Map<String, String> p) {
        return obj("feed", page(newest(ph -> ph.userId == me.id || following(me.id, ph.userId)), p));
    }

    List<Map<String, Object>> photoPage(long userId, Map<String, String> p) {
        return page(newest(ph -> ph.userId == userId), p);
    }

    List<Photo> newest(Predicate<Photo> filter) {
        return photos.descendingMap().values().stream().filter(filter).toList();
    }

    /** One page from offset index. */
    List<Map<String, Object>> page(List<Photo> list, Map<String, String> p) {
        int from = (int) Math.min(Math.max(0, num(p, "index")), list.size());
        return list.subList(from, Math.min(list.size(), from + PHOTO_PAGE)).stream().map(this::photoJson).toList();
    }

    static long count(Collection<Mark> marks, int photoId) {
        return marks.stream().filter(m -> m.photo == photoId).count();
    }

    Object grabList(User me) {
        List<Long> ids = new ArrayList<>();
        List<Object> list = new ArrayList<>();
        for (int i = grabs.size() - 1; i >= 0; i--) {
            if (grabs.get(i).user == me.id) {
                ids.add((long) grabs.get(i).photo);
                list.add(photoJson(photos.get(grabs.get(i).photo)));
            }
        }
        return obj("grab_photo_ids", ids, "grab_photos", list);
    }

    Object search(Map<String, String> p) {
        String q = p.getOrDefault("query", "").trim().toLowerCase();
        return obj("query_results", users.values().stream()
            .filter(u -> !q.isEmpty() && u.username.toLowerCase().contains(q))
            .map(u -> obj("id", u.id, "username", u.username, "profile_picture_thumbnail_retina_url", u.avatarUrl))
            .toList());
    }

    // ---- social

    boolean following(long source, long target) {
        return follows.stream().anyMatch(f -> f.source == source && f.target == target);
    }

    Object follow(User me, User target) {
        if (target == me) {
            throw new Fail(422, "You can't follow yourself");
        }
        if (!following(me.id, target.id)) {
            follows.add(new Follow(++rowSeq, me.id, target.id, Instant.now()));
            act(FOLLOW, me.id, target.id, 0, null);
        }
        return obj();
    }

    Object unfollow(User me, User target) {
        if (!follows.removeIf(f -> f.source == me.id && f.target == target.id)) {
            throw new Fail(404, "Friendship not found.");
        }
        acts.removeIf(a -> a.type == FOLLOW && a.source == me.id && a.target == target.id);
        return obj();
    }

    /** One element per sent id, in order: {"12":{"following":1}}. */
    Object friendship(User me, Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (String id : p.getOrDefault("targetids", "").split(",")) {
            if (!id.isBlank()) {
                boolean on = id.trim().matches("\\d{1,18}") && following(me.id, Long.parseLong(id.trim()));
                list.add(obj(id.trim(), obj("following", on ? 1 : 0)));
            }
        }
        return obj("friendship_status", list);
    }

    Object followList(User u, boolean followingList, Map<String, String> p) {
        List<Follow> list = new ArrayList<>(follows.stream().filter(f -> (followingList ? f.source : f.target) == u.id).toList());
        Collections.reverse(list);
        String side = followingList ? "target" : "source";
        return cursor(followingList ? "following" : "followers", list, Follow::id, f -> {
            User other = users.get(followingList ? f.target : f.source);
            return obj("id", f.id, side + "_id", other.id, side + "_username", other.username,
                side + "_profile_thumbnail_url", other.avatarUrl, "created_at", f.at);
        }, p);
    }

    /**
     * Items with id below max_id (all without it), newest first. The reply's max_id is the page's
     * smallest id, or the sent max_id (0 without one) when the page is empty: a follow list sends
     * no max_id after a 0 and would get its first page again.
     */
    static <T> Object cursor(String key, List<T> newestFirst, ToLongFunction<T> idOf, Function<T, Object> view,
                             Map<String, String> p) {
        long max = p.containsKey("max_id") ? num(p, "max_id") : Long.MAX_VALUE;
        List<T> rest = newestFirst.stream().filter(t -> idOf.applyAsLong(t) < max).toList();
        List<T> page = rest.subList(0, Math.min(LIST_PAGE, rest.size()));
        long next = page.isEmpty() ? (max == Long.MAX_VALUE ? 0 : max) : idOf.applyAsLong(page.get(page.size() - 1));
        return obj("max_id", next, key, page.stream().map(view).toList());
    }

    // ---- activity

    /** Likes, grabs, comments and follows make activity items; one's own photo or self makes none. */
    void act(int type, long source, long target, int photoId, String body) {
        if (source != target) {
            acts.add(new Act(++rowSeq, type, source, target, photoId, body, Instant.now()));
        }
    }

    /** Me: items aimed at the user. Following: items made by the users one follows. */
    List<Act> activityOf(User me, boolean meTab) {
        List<Act> list = new ArrayList<>();
        for (int i = acts.size() - 1; i >= 0; i--) {
            Act a = acts.get(i);
            if (meTab ? a.target == me.id : following(me.id, a.source)) {
                list.add(a);
            }
        }
        return list;
    }

    Object activities(User me, boolean meTab, Map<String, String> p) {
        return cursor("activities", activityOf(me, meTab), Act::id, a -> activityJson(a, meTab), p);
    }

    Object lastActivity(User me) {
        Instant last = null;
        for (boolean meTab : new boolean[] {true, false}) {
            for (Act a : activityOf(me, meTab)) {
                last = last == null || a.at.isAfter(last) ? a.at : last;
            }
        }
        return obj("lastactivity", last);
    }

    /** Me items say "your photo" / "you"; Following items name the target, e.g. "bob liked ann's photo." */
    Map<String, Object> activityJson(Act a, boolean meTab) {
        User source = users.get(a.source), target = users.get(a.target);
        String head = source.username + switch (a.type) {
            case LIKE -> " liked ";
            case GRAB -> " grabbed the recipe of ";
            case COMMENT -> " commented on ";
            default -> " started following ";
        };
        String whom = meTab ? (a.type == FOLLOW ? "you" : "your") : target.username + (a.type == FOLLOW ? "" : "'s");
        String tail = a.type == FOLLOW ? "." : a.type == COMMENT ? " photo: " + a.body : " photo.";
        Map<String, Object> info = obj("text", head + whom + tail, "source_id", source.id,
            "source_username", source.username, "source_start", 0, "target_id", target.id);
        if (!meTab) {
            info.put("target_username", target.username);
            info.put("target_start", head.length());
        }
        Map<String, Object> item = obj("id", a.id, meTab ? "meactivity_info" : "followingactivity_info", info,
            "source_profile_thumbnail_url", source.avatarUrl, "acttype", a.type, "created_at", a.at);
        Photo ph = photos.get(a.photo);
        if (ph != null) {
            item.put("photo_id", ph.id);
            item.put("photo_imageurl", ph.url);
            item.put("photo_grabcontents", ph.recipe);
        }
        return item;
    }

    // ---- JSON views

    Map<String, Object> profile(User u) {
        long grabbed = grabs.stream().filter(m -> photos.get(m.photo).userId == u.id).count();
        long liked = likes.stream().filter(m -> photos.get(m.photo).userId == u.id).count();
        return obj("photo_grabbed_count", grabbed, "photo_liked_count", liked, "user_data", userData(u));
    }

    /** photo_grabs_count and photo_likes_count are the grabs and likes the user made. */
    Map<String, Object> userData(User u) {
        List<Photo> own = newest(ph -> ph.userId == u.id);
        return obj("id", u.id, "username", u.username, "email", u.email, "photos_count", own.size(),
            "photo_grabs_count", grabs.stream().filter(m -> m.user == u.id).count(),
            "photo_likes_count", likes.stream().filter(m -> m.user == u.id).count(),
            "followers_count", follows.stream().filter(f -> f.target == u.id).count(),
            "following_count", follows.stream().filter(f -> f.source == u.id).count(),
            "set_password", u.passwordSet, "isartist", u.artist ? 1 : 0,
            "profile_picture_thumbnail_url", u.avatarUrl, "profile_picture_file_name", u.avatarName,
            "profile_picture_content_type", u.avatarType, "profile_picture_file_size", u.avatarSize,
            "lastphotodate", own.isEmpty() ? null : own.get(0).at);
    }

    Map<String, Object> photoJson(Photo ph) {
        User u = users.get(ph.userId);
        return obj("id", ph.id, "big_image_url", ph.url, "created_at", ph.at, "user_id", u.id,
            "user_username", u.username, "user_profile_thumbnail_url", u.avatarUrl, "user_isartist", u.artist ? 1 : 0,
            "image_width", ph.width, "image_height", ph.height,
            "photo_grabs_count", count(grabs, ph.id), "photo_likes_count", count(likes, ph.id),
            "photo_comments_count", comments.stream().filter(c -> c.photo == ph.id).count(),
            "photo_reports_count", count(reports.keySet(), ph.id), "photo_featured", ph.featured ? 1 : 0,
            "description", ph.description, "photo_grab_contents", ph.recipe, "image_file_name", ph.fileName,
            "image_content_type", ph.contentType, "image_file_size", ph.fileSize);
    }

    Map<String, Object> commentJson(Comment c) {
        User u = users.get(c.user);
        return obj("id", c.id, "body", c.body, "created_at", c.at, "user_id", u.id, "user_username", u.username,
            "user_profile_thumbnail_url", u.avatarUrl);
    }

    // ---- a tiny JSON writer: maps, collections, numbers, booleans, null, Instants and strings

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    static String toJson(Object value) {
        StringBuilder sb = new StringBuilder();
        write(sb, value);
        return sb.toString();
    }

    static void write(StringBuilder sb, Object v) {
        if (v == null || v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else if (v instanceof Map<?, ?> m) {
            String sep = "{";
            for (Map.Entry<?, ?> e : m.entrySet()) {
                sb.append(sep);
                quote(sb, e.getKey().toString());
                sb.append(':');
                write(sb, e.getValue());
                sep = ",";
            }
            sb.append(m.isEmpty() ? "{}" : "}");
        } else if (v instanceof Collection<?> c) {
            String sep = "[";
            for (Object o : c) {
                sb.append(sep);
                write(sb, o);
                sep = ",";
            }
            sb.append(c.isEmpty() ? "[]" : "]");
        } else if (v instanceof Instant t) {
            // ISO-8601 UTC to the second, e.g. 2015-06-01T12:34:56Z
            quote(sb, DateTimeFormatter.ISO_INSTANT.format(t.truncatedTo(ChronoUnit.SECONDS)));
        } else {
            quote(sb, v.toString());
        }
    }

    static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        sb.append('"');
    }
}
