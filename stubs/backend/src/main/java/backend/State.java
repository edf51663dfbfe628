package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in server's data, in memory, seeded from backend/seed.json at start. Every record is a
 * JSON object in the shape the app reads; keys starting with "_" are the server's own bookkeeping
 * and never leave it (see {@link #pub}). Times are milliseconds since the epoch.
 */
public final class State {

    final Map<String, JsonObject> devices = new LinkedHashMap<>();
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** Stores and golf courses (storeType "golfcourse"), both in the app's CourseDetail shape. */
    final Map<String, JsonObject> companies = new LinkedHashMap<>();
    final Map<String, JsonObject> pads = new LinkedHashMap<>();
    /** Removed pad id to removal time, so a sync can report it under "deleted". */
    final Map<String, Long> removedPads = new LinkedHashMap<>();
    final List<JsonObject> comments = new ArrayList<>();
    final List<JsonObject> reviews = new ArrayList<>();
    final List<JsonObject> alerts = new ArrayList<>();
    final List<JsonObject> claims = new ArrayList<>();
    final List<JsonObject> reports = new ArrayList<>();
    /** Saved locations, each with its "_userId". */
    final List<JsonObject> locations = new ArrayList<>();
    /** userId to favourite records {type, id, _time}, and to ids unfavourited since. */
    final Map<String, Map<String, JsonObject>> favourites = new LinkedHashMap<>();
    final Map<String, Map<String, Long>> unfavourited = new LinkedHashMap<>();
    /** "followerId>followedId". */
    final Set<String> follows = new HashSet<>();
    /** userId to pad ids and creator ids the user asked not to see. */
    final Map<String, Set<String>> hidden = new LinkedHashMap<>();
    /** userId to alert switches {all, deal, event, news, favourite} and to muted store/course ids. */
    final Map<String, JsonObject> alertSwitches = new LinkedHashMap<>();
    final Map<String, Set<String>> alertsOffFor = new LinkedHashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    JsonObject seed;
    private long nextId = 1000;

    State(String baseUrl) {
        try (InputStream in = State.class.getResourceAsStream("/backend/seed.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("\"files/", "\"" + baseUrl + "files/");
            seed = new Gson().fromJson(text, JsonObject.class);
        } catch (Exception e) {
            throw new IllegalStateException("stubs/backend: cannot read backend/seed.json", e);
        }
        for (JsonElement e : seed.getAsJsonArray("companies")) put(companies, e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            u.addProperty("_password", Api.hmac(str(u, "_password"), str(seed, "secretKey")));
            put(users, u);
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("pads")) {
            JsonObject p = e.getAsJsonObject();
            // Seeded pads are one hour apart, newest first in the file.
            now -= 3600_000L;
            p.addProperty("_created", now);
            p.addProperty("_updated", now);
            put(pads, p);
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) comments.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("reviews")) reviews.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("follows")) follows.add(e.getAsString());
        for (JsonElement e : seed.getAsJsonArray("locations")) locations.add(e.getAsJsonObject());
    }

    private static void put(Map<String, JsonObject> map, JsonObject o) {
        map.put(str(o, "id"), o);
    }

    synchronized String newId() {
        return String.valueOf(++nextId);
    }

    // ---- read-only accessors for tests: copies in the shape the app receives ----

    public synchronized JsonObject device(String deviceId) {
        return pub(devices.get(deviceId));
    }

    public synchronized List<JsonObject> devices() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : devices.values()) out.add(pub(d));
        return out;
    }

    public synchronized JsonObject user(String id) {
        return pub(users.get(id));
    }

    public synchronized JsonObject userByEmail(String email) {
        return pub(findUserByEmail(email));
    }

    /** The last position app/significat/change reported for the user (null when none). */
    public synchronized JsonObject lastLocation(String userId) {
        JsonObject u = users.get(userId);
        return u == null || !u.has("_location") ? null : u.getAsJsonObject("_location").deepCopy();
    }

    public synchronized JsonObject pad(String id) {
        return pub(pads.get(id));
    }

    public synchronized JsonObject company(String id) {
        return pub(companies.get(id));
    }

    public synchronized List<JsonObject> alerts(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : alerts) if (userId.equals(str(a, "_userId"))) out.add(pub(a));
        return out;
    }

    public synchronized List<JsonObject> comments(String padId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : comments) if (padId.equals(str(c, "_padId"))) out.add(pub(c));
        return out;
    }

    public synchronized List<JsonObject> reviews(String courseId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : reviews) if (courseId.equals(str(r, "_courseId"))) out.add(pub(r));
        return out;
    }

    public synchronized boolean isFavourite(String userId, String id) {
        return favs(userId).containsKey(id);
    }

    public synchronized boolean isFollowing(String followerId, String followedId) {
        return follows.contains(followerId + ">" + followedId);
    }

    /** Reports sent with app/pads/report, each its form fields and the reporting _userId. */
    public synchronized List<JsonObject> reports() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : reports) out.add(r.deepCopy());
        return out;
    }

    // ---- helpers ----

    JsonObject findUserByEmail(String email) {
        if (email == null) return null;
        for (JsonObject u : users.values()) if (email.trim().equalsIgnoreCase(str(u, "email"))) return u;
        return null;
    }

    Map<String, JsonObject> favs(String userId) {
        return favourites.computeIfAbsent(String.valueOf(userId), k -> new LinkedHashMap<>());
    }

    Set<String> hiddenFor(String userId) {
        return hidden.computeIfAbsent(String.valueOf(userId), k -> new HashSet<>());
    }

    JsonObject switches(String userId) {
        return alertSwitches.computeIfAbsent(String.valueOf(userId), k -> {
            JsonObject s = new JsonObject();
            for (String t : new String[]{"all", "deal", "event", "news", "favourite"}) s.addProperty(t, 1);
            return s;
        });
    }

    /** A deep copy without the "_" keys. */
    static JsonObject pub(JsonObject o) {
        return o == null ? null : (JsonObject) strip(o.deepCopy());
    }

    private static JsonElement strip(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String k : new ArrayList<>(o.keySet())) {
                if (k.startsWith("_")) o.remove(k);
                else strip(o.get(k));
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) strip(x);
        }
        return e;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            o.add(k, e);
        }
        return e.getAsJsonArray();
    }

    static boolean contains(JsonArray a, String v) {
        return a.contains(new JsonPrimitive(v));
    }
}
