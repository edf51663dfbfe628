/*
 * Answers each request path with a JSON reply built from the shared State. handle() first serves
 * the paths a guest may call, then answers "Please login to continue" when the request names no
 * known user, before the signed-in paths. Replies use the ok() and fail() envelopes of success,
 * message and optional data. List endpoints go through paged(), which skips ids the app already
 * holds and reports held ids that are gone under "deleted". Stored records keep private "_" fields
 * that handle()'s caller strips before sending.
 */
package backend;

import backend.BackendServer.Part;
import backend.BackendServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import static backend.State.arr;
import static backend.State.num;
import static backend.State.str;

/** The stand-in server's endpoints: one method per path, working on {@link State}. */
final class Api {

    private static final String GOLF = "golfcourse";
    private final State st;
    private final String base;

    Api(State st, String base) {
        this.st = st;
        this.base = base;
    }

    static JsonObject ok(String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", message);
        o.add("data", data == null ? new JsonObject() : data);
        return o;
    }

    static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("message", message);
        return o;
    }

    /** HMAC-SHA256 in lower-case hex, as the app hashes passwords with R.string.SecretKey. */
    static String hmac(String text, String key) {
        if (text == null) return null;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The reply to one request; "_" keys are removed by the caller's {@link State#pub}. */
    JsonObject handle(String path, Request r) {
        JsonObject me = r.userId == null ? null : st.users.get(r.userId);
        switch (path) {
            case "maps/api/place/autocomplete/json": return autocomplete(r);
            case "maps/api/place/details/json": return placeDetails(r);
            case "auth/device/register": return registerDevice(r);
            case "app/update/push/token": return pushToken(r, me);
            case "app/login": return login(r);
            case "app/login/social": return socialLogin(r);
            case "app/fb/exists": return msg(findSocial(r.s("socialId")) != null ? "success" : "fail");
            case "app/email/exists": return emailExists(r, me);
            case "app/golfer/signup": return signup(r);
            case "app/forgot-password": return forgotPassword(r);
            case "app/get/about": return ok("", obj("description", str(st.seed, "about")));
            case "app/dropdowns": return dropdowns(r);
            case "app/store/list": return companies(r, me, GOLF.equals(r.s("type")), false, "last_sync_id");
            case "app/course/list": return companies(r, me, true, false, "lastSyncId");
            case "app/course/unclaim/list": return companies(r, me, GOLF.equals(r.s("companyType", "type")), true, "last_sync_id");
            case "app/store/detail":
            case "app/course/detail": return companyDetail(r, me);
            case "app/course/review/list": return reviews(r);
            case "app/pads/list": return padList(r, me);
            case "app/pad/detail": return padDetail(r, me);
            case "app/pad/comment/list": return comments(r);
            case "app/pad/files": return padFiles(r);
            case "app/user/search": return userSearch(r, me);
            case "app/user/profile": return profile(r, me);
            case "app/followers/list": return followers(r);
            case "app/significat/change": return significantChange(r, me);
            case "app/alert/send": return alertSend(r, me);
            case "app/course/location/notification": return locationNotification(r, me);
            case "app/beacon/list": return beacons(r);
            default:
                break;
        }
        if (me == null) return fail("Please login to continue");
        switch (path) {
            case "app/user/detail": return ok("", obj("user", user(me)));
            case "app/user/update": return userUpdate(r, me);
            case "app/user/image/upload": return userImage(r, me);
            case "app/change/password": return changePassword(r, me);
            case "app/user/follow": return follow(r, me);
            case "app/pad/add": return padAdd(r, me);
            case "app/pad/edit": return padEdit(r, me);
            case "app/pad/image/more": return padImages(r, me);
            case "app/pads/title/exsist": return titleExists(r);
            case "app/pads/remove": return padRemove(r, me);
            case "app/pads/report": return report(r, me);
            case "app/pads/mute": return mute(r, me);
            case "app/pad/like/share": return likeShare(r, me);
            case "app/pad/comment/add": return commentAdd(r, me);
            case "app/favourite/list": return favouriteList(r, me);
            case "app/favourite/add": return favouriteToggle(r, me);
            case "app/course/claim": return claim(r, me);
            case "app/course/request/status": return requestStatus(me);
            case "app/course/add": return companyAdd(r, me);
            case "app/course/review/add": return reviewAdd(r, me);
            case "app/location/list": return locations(me);
            case "app/location/remove": return locationRemove(r, me);
            case "app/alert/list": return alertList(r, me);
            case "app/alert/count": return ok("", alertCounts(me));
            case "app/alert/read/update": return alertRead(r, me);
            case "app/alert/all/update": return alertAllUpdate(r, me);
            case "app/alert/clear": return alertClear(r, me);
            case "app/alert/status": return alertStatus(r, me);
            case "app/get/alert/status": return ok("", st.switches(id(me)).deepCopy());
            default: return fail("Unknown path " + path);
        }
    }

    // ---------------------------------------------------------------- devices, sign-in, users

    private JsonObject registerDevice(Request r) {
        String deviceId = r.deviceId != null ? r.deviceId : r.s("identifier");
        if (deviceId == null) deviceId = "device-" + st.newId();
        JsonObject d = st.devices.computeIfAbsent(deviceId, k -> new JsonObject());
        for (String k : r.p.keySet()) d.add(k, r.p.get(k));
        d.addProperty("device_id", deviceId);
        return ok("Device registered", obj("device_id", deviceId));
    }

    private JsonObject pushToken(Request r, JsonObject me) {
        String token = r.s("push_token");
        if (token == null) return fail("push_token is required");
        String deviceId = r.deviceId != null ? r.deviceId : "device-" + st.newId();
        JsonObject d = st.devices.computeIfAbsent(deviceId, k -> new JsonObject());
        d.addProperty("device_id", deviceId);
        d.addProperty("push_token", token);
        if (me != null) {
            d.addProperty("userId", id(me));
            me.addProperty("_pushToken", token);
        }
        return ok("Push token saved", null);
    }

    private JsonObject login(Request r) {
        JsonObject u = st.findUserByEmail(r.s("email"));
        String hash = r.s("password");
        if (u == null || hash == null || !hash.equalsIgnoreCase(str(u, "_password")))
            return fail("Invalid email or password");
        u.addProperty("_deviceId", r.deviceId);
        return ok("Login successful", obj("user", user(u)));
    }

    private JsonObject findSocial(String socialId) {
        if (socialId == null) return null;
        for (JsonObject u : st.users.values()) if (socialId.equals(str(u, "_socialId"))) return u;
        return null;
    }

    private JsonObject socialLogin(Request r) {
        String socialId = r.s("socialId");
        if (socialId == null) return fail("socialId is required");
        JsonObject u = findSocial(socialId);
        if (u == null && "yes".equals(r.s("accountExist"))) {
            // An existing email account is linked to this social id.
            u = st.findUserByEmail(r.s("email"));
            if (u != null) {
                u.addProperty("_socialId", socialId);
                u.addProperty("_socialType", r.s("socialType"));
            }
        }
        if (u == null) return fail("No account is linked to this login");
        u.addProperty("_deviceId", r.deviceId);
        return ok("Login successful", obj("user", user(u)));
    }

    private JsonObject emailExists(Request r, JsonObject me) {
        String email = r.s("email");
        if (email == null) return fail("Email is required");
        JsonObject u = st.findUserByEmail(email);
        if (u != null && u != me) return fail("Email already exists");
        return msg("success");
    }

    private JsonObject signup(Request r) {
        String email = r.s("email");
        String socialId = r.s("socialId");
        if (email == null && socialId == null) return fail("Email is required");
        if (st.findUserByEmail(email) != null) return fail("Email already exists");
        if (findSocial(socialId) != null) return fail("This account already exists");
        JsonObject u = new JsonObject();
        String id = st.newId();
        u.addProperty("id", id);
        u.addProperty("firstName", r.s("firstName", "name"));
        u.addProperty("lastName", r.s("lastName"));
        u.addProperty("email", email);
        u.addProperty("zipCode", r.s("zipCode"));
        u.addProperty("userType", "golfer");
        u.addProperty("image", r.s("image"));
        u.add("address", new JsonObject());
        u.addProperty("_password", r.s("password"));
        u.addProperty("_socialId", socialId);
        u.addProperty("_socialType", r.s("socialType"));
        u.addProperty("_deviceId", r.s("device_id") != null ? r.s("device_id") : r.deviceId);
        u.addProperty("_countryCode", r.s("country_code"));
        st.users.put(id, u);
        return ok("Signup successful", obj("userId", id));
    }

    private JsonObject forgotPassword(Request r) {
        JsonObject u = st.findUserByEmail(r.s("email"));
        if (u == null) return fail("This email is not registered with us");
        u.addProperty("_resetRequested", System.currentTimeMillis());
        return ok("A link to reset your password has been sent to " + str(u, "email"), null);
    }

    /** The app's login.pojo.User: the stored profile plus the stores and courses the user owns. */
    private JsonObject user(JsonObject u) {
        JsonObject o = u.deepCopy();
        JsonArray companies = new JsonArray();
        for (JsonObject c : st.companies.values()) {
            if (!id(u).equals(str(c, "_ownerId"))) continue;
            JsonObject co = new JsonObject();
            co.addProperty("id", id(c));
            co.addProperty("companyName", str(c, "courseName"));
            co.addProperty("companyType", str(c, "storeType"));
            co.addProperty("image", str(c, "mainImage"));
            companies.add(co);
        }
        o.add("company", companies);
        return o;
    }

    private JsonObject userUpdate(Request r, JsonObject me) {
        String email = r.s("email");
        if (email != null && st.findUserByEmail(email) != null && st.findUserByEmail(email) != me)
            return fail("Email already exists");
        for (String k : new String[]{"firstName", "lastName", "email", "zipCode", "dateOfBirth"}) {
            if (r.has(k)) me.addProperty(k, r.s(k));
        }
        if (r.has("countryCode")) me.addProperty("_countryCode", r.s("countryCode"));
        return ok("Profile updated successfully", obj("user", user(me)));
    }

    private JsonObject userImage(Request r, JsonObject me) {
        if (r.files.isEmpty()) return fail("Please choose an image");
        String url = save(r.files.get(0));
        me.addProperty("banner".equals(r.s("imageType")) ? "bannerImage" : "image", url);
        return ok("Image uploaded successfully", obj("image", url));
    }

    private JsonObject changePassword(Request r, JsonObject me) {
        String current = r.s("currentPassword");
        if (current == null || !current.equalsIgnoreCase(str(me, "_password")))
            return fail("Current password is incorrect");
        if (r.s("newPassword") == null) return fail("New password is required");
        me.addProperty("_password", r.s("newPassword"));
        return ok("Password changed successfully", null);
    }

    private static String fullName(JsonObject u) {
        return (String.valueOf(str(u, "firstName")) + " " + (str(u, "lastName") == null ? "" : str(u, "lastName"))).trim();
    }

    private int followerCount(String userId) {
        int n = 0;
        for (String f : st.follows) if (f.endsWith(">" + userId)) n++;
        return n;
    }

    private JsonObject userSearch(Request r, JsonObject me) {
        String key = String.valueOf(r.s("searchKey", "search")).toLowerCase(Locale.ROOT).trim();
        boolean names = !"detail".equals(r.s("searchType"));
        JsonArray out = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonObject u : st.users.values()) {
            String name = fullName(u);
            if (!name.toLowerCase(Locale.ROOT).contains(key)) continue;
            if (names ? !seen.add(name.toLowerCase(Locale.ROOT)) : key.isEmpty()) continue;
            JsonObject o = new JsonObject();
            o.addProperty("name", name);
            if (!names) {
                o.addProperty("id", id(u));
                o.addProperty("image", str(u, "image"));
                o.addProperty("followers", followerCount(id(u)));
                o.addProperty("follow", me != null && st.follows.contains(id(me) + ">" + id(u)) ? 1 : 0);
            }
            out.add(o);
        }
        return ok("", out);
    }

    private JsonObject profile(Request r, JsonObject me) {
        JsonObject u = st.users.get(String.valueOf(r.s("userId", "user_id", "id")));
        if (u == null) return fail("User not found");
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "firstName", "lastName", "image", "bannerImage"}) o.add(k, u.get(k));
        o.addProperty("followers", followerCount(id(u)));
        o.addProperty("follow", me != null && st.follows.contains(id(me) + ">" + id(u)) ? 1 : 0);
        return ok("", o);
    }

    private JsonObject follow(Request r, JsonObject me) {
        JsonObject target = st.users.get(String.valueOf(r.s("followerId", "followId", "userId")));
        if (target == null || target == me) return fail("User not found");
        String edge = id(me) + ">" + id(target);
        if ("no".equals(r.s("status"))) {
            st.follows.remove(edge);
            return ok("Unfollowed", obj("followers", followerCount(id(target))));
        }
        st.follows.add(edge);
        return ok("Followed", obj("followers", followerCount(id(target))));
    }

    /** Followers of a user, or the users who bookmarked a store or course. */
    private JsonObject followers(Request r) {
        String recordId = String.valueOf(r.s("recordId", "id"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : st.users.values()) {
            boolean f = "user".equals(r.s("favType")) ? st.follows.contains(id(u) + ">" + recordId)
                    : st.favs(id(u)).containsKey(recordId);
            if (!f) continue;
            JsonObject o = new JsonObject();
            o.addProperty("userId", id(u));
            o.addProperty("firstName", str(u, "firstName"));
            o.addProperty("lastName", str(u, "lastName"));
            o.addProperty("image", str(u, "image"));
            out.add(o);
        }
        return paged(out, "userId", "records", "lastSyncId", r, 10);
    }

    private JsonObject locations(JsonObject me) {
        JsonArray out = new JsonArray();
        for (JsonObject l : st.locations) if (id(me).equals(str(l, "_userId"))) out.add(l.deepCopy());
        return ok("", obj("pads", out));
    }

    private JsonObject locationRemove(Request r, JsonObject me) {
        String id = r.s("locationId", "id");
        boolean removed = st.locations.removeIf(l -> id(l).equals(id) && id(me).equals(str(l, "_userId")));
        return removed ? ok("Location removed", null) : fail("Location not found");
    }

    private JsonObject significantChange(Request r, JsonObject me) {
        JsonObject where = new JsonObject();
        where.addProperty("latitude", r.d("latitude"));
        where.addProperty("longitude", r.d("longitude"));
        where.addProperty("time", System.currentTimeMillis());
        if (r.deviceId != null) st.devices.computeIfAbsent(r.deviceId, k -> new JsonObject()).add("_location", where);
        if (me != null) me.add("_location", where);
        return ok("Location saved", null);
    }

    // ---------------------------------------------------------------- stores and courses

    private JsonObject dropdowns(Request r) {
        String type = String.valueOf(r.s("type"));
        if (type.equals("regions")) {
            double lat = r.d("latitude"), lng = r.d("longitude");
            List<JsonObject> regions = new ArrayList<>();
            for (JsonElement e : st.seed.getAsJsonArray("regions")) regions.add(e.getAsJsonObject().deepCopy());
            if (!Double.isNaN(lat) && !Double.isNaN(lng))
                regions.sort(Comparator.comparingDouble(x -> miles(lat, lng, num(x, "latitude"), num(x, "longitude"))));
            JsonArray out = new JsonArray();
            for (JsonObject x : regions.subList(0, Math.min(regions.size(), r.i("limit", 20)))) out.add(x);
            return ok("", out);
        }
        String search = r.s("searchTxt", "search");
        if (search != null) {
            // Store or course names for the search box: {id, name}.
            JsonArray out = new JsonArray();
            for (JsonObject c : st.companies.values()) {
                boolean golf = GOLF.equals(str(c, "storeType"));
                if (c.has("_pending") || golf != type.equals(GOLF) || !matches(c, search)) continue;
                JsonObject o = new JsonObject();
                o.add("id", c.get("id"));
                o.add("name", c.get("courseName"));
                out.add(o);
            }
            return ok("", out);
        }
        return ok("", st.seed.getAsJsonArray("categories").deepCopy());
    }

    private static boolean matches(JsonObject c, String search) {
        return search == null || String.valueOf(str(c, "courseName")).toLowerCase(Locale.ROOT)
                .contains(search.toLowerCase(Locale.ROOT).trim());
    }

    /**
     * app/store/list, app/course/list and app/course/unclaim/list: stores (storeType a category key
     * or "all", which leaves golf courses out unless named) or golf courses (golf), by name search,
     * within "miles" of latitude/longitude (nearest first, distance in "calculated"), else by name.
     */
    private JsonObject companies(Request r, JsonObject me, boolean golf, boolean unclaimed, String syncKey) {
        List<String> types = r.list("storeType");
        types.remove("all");
        String search = r.s("search", "searchKey", "searchTxt");
        double lat = r.d("latitude"), lng = r.d("longitude"), miles = r.d("miles");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : st.companies.values()) {
            String type = str(c, "storeType");
            boolean isGolf = GOLF.equals(type);
            if (c.has("_pending") || !matches(c, search) || (golf ? !isGolf : isGolf && !types.contains(GOLF))) continue;
            if (!golf && !types.isEmpty() && !types.contains(type)) continue;
            if (unclaimed && (c.has("_ownerId") || hasClaim(id(c), null))) continue;
            JsonObject o = company(c, me, lat, lng);
            if (!Double.isNaN(miles) && o.has("calculated") && num(o, "calculated") > miles) continue;
            found.add(o);
        }
        if (found.stream().allMatch(o -> o.has("calculated"))) {
            found.sort(Comparator.comparingDouble(o -> num(o, "calculated")));
        } else {
            found.sort(Comparator.comparing(o -> String.valueOf(str(o, "courseName")).toLowerCase(Locale.ROOT)));
            if ("desc".equals(r.s("sortBy"))) java.util.Collections.reverse(found);
        }
        return paged(found, "id", "course", syncKey, r, 20);
    }

    /** A store or course as the app reads it, with the caller's bookmark, alert and claim state. */
    private JsonObject company(JsonObject c, JsonObject me, double lat, double lng) {
        JsonObject o = c.deepCopy();
        String id = id(c);
        int followers = 0;
        for (Map<String, JsonObject> f : st.favourites.values()) if (f.containsKey(id)) followers++;
        boolean fav = me != null && st.favs(id(me)).containsKey(id);
        o.addProperty("favourite", fav ? 1 : 0);
        o.addProperty("favorite", fav ? "yes" : "no");
        o.addProperty("followCount", followers);
        o.addProperty("alertStatus", me != null && st.alertsOffFor.getOrDefault(id(me), new HashSet<>()).contains(id) ? 0 : 1);
        o.addProperty("claimStatus", c.has("_ownerId") ? "yes" : me != null && hasClaim(id, me) ? "waiting" : "no");
        o.addProperty("insUpdateFlag", "insert");
        double sum = 0;
        int n = 0;
        for (JsonObject rv : st.reviews) {
            if (id.equals(str(rv, "_courseId"))) {
                sum += num(rv, "rating");
                n++;
            }
        }
        if (n > 0) o.addProperty("rank", Math.round(sum / n * 10) / 10.0);
        if (!Double.isNaN(lat) && !Double.isNaN(lng))
            o.addProperty("calculated", Math.round(miles(lat, lng, num(c, "latitude"), num(c, "longitude")) * 100) / 100.0);
        return o;
    }

    private JsonObject companyDetail(Request r, JsonObject me) {
        JsonObject c = st.companies.get(String.valueOf(r.s("courseId", "storeId", "id", "companyId")));
        if (c == null) return fail("Not found");
        readAlert(r, me);
        return ok("", company(c, me, r.d("latitude"), r.d("longitude")));
    }

    private boolean hasClaim(String companyId, JsonObject me) {
        for (JsonObject cl : st.claims) {
            if (companyId.equals(str(cl, "_companyId")) && (me == null || id(me).equals(str(cl, "_userId")))) return true;
        }
        return false;
    }

    private JsonObject claim(Request r, JsonObject me) {
        JsonObject c = st.companies.get(String.valueOf(r.s("companyId", "record_id", "courseId", "storeId")));
        if (c == null) return fail("Not found");
        if (c.has("_ownerId")) return fail("This business has already been claimed");
        if (hasClaim(id(c), me)) return fail("You have already sent a request for this business");
        st.claims.add(claimOf(c, me));
        return ok("Your request has been sent to the team", null);
    }

    private JsonObject claimOf(JsonObject c, JsonObject me) {
        JsonObject cl = new JsonObject();
        cl.addProperty("_companyId", id(c));
        cl.addProperty("_userId", id(me));
        cl.addProperty("inviteStatus", "waiting");
        return cl;
    }

    private JsonObject requestStatus(JsonObject me) {
        JsonArray out = new JsonArray();
        for (JsonObject cl : st.claims) {
            JsonObject c = st.companies.get(str(cl, "_companyId"));
            if (c == null || !id(me).equals(str(cl, "_userId"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", id(c));
            o.addProperty("companyName", str(c, "courseName"));
            o.addProperty("mainImage", str(c, "mainImage"));
            o.addProperty("inviteStatus", str(cl, "inviteStatus"));
            o.addProperty("type", GOLF.equals(str(c, "storeType")) ? GOLF : "store");
            o.add("address", c.get("address"));
            out.add(o);
        }
        JsonObject data = obj("claimCompany", out);
        data.add("RequestCompany", new JsonArray());
        return ok("", data);
    }

    /** A new store or course, waiting for the team: it shows in the user's request status. */
    private JsonObject companyAdd(Request r, JsonObject me) {
        String name = r.s("companyName");
        if (name == null) return fail("Name is required");
        String type = GOLF.equals(r.s("type")) ? GOLF : String.valueOf(r.s("storeType"));
        for (JsonElement e : st.seed.getAsJsonArray("categories")) {
            JsonObject cat = e.getAsJsonObject();
            if (type.equalsIgnoreCase(str(cat, "categoryName")) || type.equalsIgnoreCase(str(cat, "categoryKey")))
                type = str(cat, "categoryKey");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", st.newId());
        c.addProperty("courseName", name);
        c.addProperty("storeType", type);
        for (String k : new String[]{"email", "phoneNo", "website", "description"}) c.addProperty(k, r.s(k));
        if (!Double.isNaN(r.d("latitude")) && !Double.isNaN(r.d("longitude"))) {
            c.addProperty("latitude", r.d("latitude"));
            c.addProperty("longitude", r.d("longitude"));
        }
        JsonObject address = r.obj("address");
        c.add("address", address == null ? new JsonObject() : address);
        c.add("images", new JsonArray());
        c.addProperty("_pending", true);
        st.companies.put(id(c), c);
        st.claims.add(claimOf(c, me));
        return ok("Your request has been sent to the team", obj("id", id(c)));
    }

    private JsonObject reviews(Request r) {
        String courseId = String.valueOf(r.s("courseId", "id"));
        List<JsonObject> out = new ArrayList<>();
        for (int i = st.reviews.size() - 1; i >= 0; i--) {
            JsonObject rv = st.reviews.get(i);
            if (!courseId.equals(str(rv, "_courseId"))) continue;
            JsonObject o = rv.deepCopy();
            JsonObject u = st.users.get(str(rv, "_userId"));
            JsonObject by = new JsonObject();
            if (u != null) {
                by.add("firstName", u.get("firstName"));
                by.add("lastName", u.get("lastName"));
                JsonObject a = u.has("address") && u.get("address").isJsonObject() ? u.getAsJsonObject("address") : new JsonObject();
                by.add("city", a.get("city"));
                by.add("state", a.get("state"));
            }
            o.add("reviewedBy", by);
            out.add(o);
        }
        return paged(out, "id", "course", "lastSyncId", r, 10);
    }

    private JsonObject reviewAdd(Request r, JsonObject me) {
        JsonObject c = st.companies.get(String.valueOf(r.s("courseId", "id")));
        if (c == null) return fail("Course not found");
        double rating = r.d("rating");
        if (Double.isNaN(rating) || rating < 1 || rating > 5) return fail("Please give a rating");
        JsonObject rv = new JsonObject();
        rv.addProperty("id", st.newId());
        rv.addProperty("rating", rating);
        rv.addProperty("reviewComment", r.s("reviewComment", "comment", "review"));
        rv.addProperty("_courseId", id(c));
        rv.addProperty("_userId", id(me));
        st.reviews.add(rv);
        return ok("Thanks for your review", obj("reviewId", id(rv)));
    }

    private JsonObject beacons(Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.seed.getAsJsonArray("beacons")) {
            if (String.valueOf(r.s("company_id")).equals(str(e.getAsJsonObject(), "company_id"))) out.add(e.deepCopy());
        }
        return ok("", out);
    }

    // ---------------------------------------------------------------- pads

    /** The creator shown on a pad: its store or course, else the user who posted it. */
    private JsonObject creator(JsonObject p) {
        JsonObject o = new JsonObject();
        JsonObject c = st.companies.get(str(p, "_companyId"));
        if (c != null) {
            o.addProperty("id", id(c));
            o.addProperty("name", str(c, "courseName"));
            o.addProperty("image", str(c, "mainImage"));
            o.addProperty("type", str(c, "storeType"));
            for (String k : new String[]{"phoneNo", "latitude", "longitude", "address"}) o.add(k, c.get(k));
            return o;
        }
        JsonObject u = st.users.get(str(p, "_userId"));
        o.addProperty("id", str(p, "_userId"));
        o.addProperty("name", u == null ? "" : fullName(u));
        o.addProperty("image", u == null ? null : str(u, "image"));
        o.addProperty("type", "user");
        return o;
    }

    /** The user who may edit a pad: its poster, else the owner of its store or course. */
    private String owner(JsonObject p) {
        return p.has("_userId") ? str(p, "_userId") : str(st.companies.get(str(p, "_companyId")), "_ownerId");
    }

    /** A pad as the app reads it (serializeable_class.Padslist.Pad), for the caller. */
    private JsonObject pad(JsonObject p, JsonObject me) {
        JsonObject o = p.deepCopy();
        o.add("company", creator(p));
        int comments = 0;
        for (JsonObject c : st.comments) if (id(p).equals(str(c, "_padId"))) comments++;
        o.addProperty("commentsCount", comments);
        o.addProperty("likesCount", arr(p, "_likedBy").size());
        o.addProperty("liked", me != null && State.contains(arr(p, "_likedBy"), id(me)) ? 1 : 0);
        o.addProperty("shared", me != null && State.contains(arr(p, "_sharedBy"), id(me)) ? 1 : 0);
        o.addProperty("image", firstImage(p));
        o.addProperty("favorite", me != null && st.favs(id(me)).containsKey(id(p)) ? "yes" : "no");
        o.addProperty("insUpdateFlag", num(p, "_updated") > num(p, "_created") ? "update" : "insert");
        o.addProperty("shortLink", base + "pad/" + id(p));
        o.addProperty("padLink", base + "pad/" + id(p));
        return o;
    }

    private boolean visible(JsonObject p, JsonObject me) {
        if (me == null) return true;
        Set<String> hidden = st.hiddenFor(id(me));
        return !hidden.contains(id(p)) && !hidden.contains(String.valueOf(str(creator(p), "id")));
    }

    /**
     * pad_type (list), company_id, myPads "yes" with userId (default the caller); newest first;
     * paged as {@link #paged} says.
     */
    private JsonObject padList(Request r, JsonObject me) {
        List<String> types = r.list("pad_type");
        types.remove("all");
        String companyId = r.s("company_id", "companyId");
        String userId = "yes".equals(r.s("myPads")) ? r.s("userId") != null ? r.s("userId") : id(me) : null;
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>(st.pads.values());
        all.sort(Comparator.comparingDouble(p -> -num(p, "_created")));
        for (JsonObject p : all) {
            if (!types.isEmpty() && !types.contains(str(p, "pad_type"))) continue;
            if (companyId != null && !companyId.equals(str(p, "_companyId"))) continue;
            if (userId != null && !userId.equals(str(p, "_userId"))) continue;
            if (userId == null && !visible(p, me)) continue;
            out.add(pad(p, me));
        }
        return paged(out, "id", "pads", "last_sync_id", r, 10);
    }

    private JsonObject padDetail(Request r, JsonObject me) {
        JsonObject p = st.pads.get(String.valueOf(r.s("pad_id", "padId", "id")));
        if (p == null) return fail("This post is no longer available");
        readAlert(r, me);
        return ok("", pad(p, me));
    }

    private JsonObject padAdd(Request r, JsonObject me) {
        JsonObject p = st.pads.get(String.valueOf(r.s("padId")));
        if (p != null && !id(me).equals(owner(p))) return fail("You can only edit your own posts");
        boolean isNew = p == null;
        long now = System.currentTimeMillis();
        if (isNew) {
            p = new JsonObject();
            p.addProperty("id", st.newId());
            p.add("images", new JsonArray());
            p.add("thumbnails", new JsonArray());
            p.addProperty("shareCount", 0);
            p.addProperty("_created", now);
            String companyId = r.s("company_id");
            JsonObject c = st.companies.get(String.valueOf(companyId));
            if (c != null && id(me).equals(str(c, "_ownerId"))) p.addProperty("_companyId", companyId);
            p.addProperty("_userId", id(me));
        }
        p.addProperty("_updated", now);
        p.addProperty("pad_type", r.s("pad_type") != null ? r.s("pad_type") : isNew ? "social" : str(p, "pad_type"));
        String[][] fields = {{"padTitle", "pad_title", "title", "padTitle"}, {"description", "description"},
                {"price", "price"}, {"startsOn", "starts_on"}, {"endsOn", "ends_on"},
                {"publishStartsOn", "publish_starts_on", "starts_on"}, {"publishEndsOn", "publish_ends_on", "ends_on"}};
        for (String[] f : fields) {
            String v = r.s(java.util.Arrays.copyOfRange(f, 1, f.length));
            if (v != null) p.addProperty(f[0], v);
        }
        JsonObject location = r.obj("location");
        if (location != null) {
            p.addProperty("latitude", num(location, "lattitude") != 0 ? num(location, "lattitude") : num(location, "latitude"));
            p.addProperty("longitude", num(location, "longitude"));
        }
        st.pads.put(id(p), p);
        if (isNew) notifyNewPad(p, me);
        return ok(isNew ? "Your content has been published" : "Your content has been edited", obj("padId", id(p)));
    }

    /**
     * Alerts for a new pad: "follow" to the followers of its poster, or "pad" to the users who
     * bookmarked its store.
     */
    private void notifyNewPad(JsonObject p, JsonObject me) {
        JsonObject by = creator(p);
        for (JsonObject u : st.users.values()) {
            if (u == me) continue;
            boolean fan = p.has("_companyId") ? st.favs(id(u)).containsKey(str(p, "_companyId"))
                    && num(st.switches(id(u)), "favourite") != 0 : st.follows.contains(id(u) + ">" + id(me));
            if (fan) {
                String title = str(p, "padTitle") != null ? str(p, "padTitle") : str(p, "description");
                alert(id(u), p.has("_companyId") ? "pad" : "follow", id(p), str(p, "pad_type"), str(p, "_companyId"),
                        str(by, "name"), firstImage(p), str(by, "name"), title, firstImage(p));
            }
        }
    }

    private static String firstImage(JsonObject p) {
        JsonArray images = arr(p, "images");
        return images.size() > 0 ? images.get(0).getAsString() : null;
    }

    private JsonObject padEdit(Request r, JsonObject me) {
        JsonObject p = st.pads.get(String.valueOf(r.s("padId", "pad_id")));
        if (p == null) return fail("This post is no longer available");
        if (!id(me).equals(owner(p))) return fail("You can only edit your own posts");
        if (r.has("description")) p.addProperty("description", r.s("description"));
        p.addProperty("_updated", System.currentTimeMillis());
        return ok("Your content has been edited", obj("padId", id(p)));
    }

    private JsonObject padImages(Request r, JsonObject me) {
        JsonObject p = st.pads.get(String.valueOf(r.s("recordId", "padId")));
        if (p == null) return fail("This post is no longer available");
        if (!id(me).equals(owner(p))) return fail("You can only edit your own posts");
        if (r.files.isEmpty()) return fail("No files were sent");
        for (Part f : r.files) {
            String url = save(f);
            arr(p, "images").add(url);
            if (isVideo(url)) arr(p, "thumbnails").add(url + ".png");
        }
        p.addProperty("_updated", System.currentTimeMillis());
        return ok("Files uploaded", obj("message", "success"));
    }

    private static boolean isVideo(String url) {
        return url.toLowerCase(Locale.ROOT).matches(".*\\.(mp4|mov|3gp|m4v|webm)$");
    }

    private JsonObject titleExists(Request r) {
        String title = r.s("pad_title", "title");
        if (title == null) return msg("success");
        for (JsonObject p : st.pads.values()) {
            if (title.trim().equalsIgnoreCase(String.valueOf(str(p, "padTitle")).trim()) && !id(p).equals(r.s("padId")))
                return fail("Title already exists");
        }
        return msg("success");
    }

    private JsonObject padRemove(Request r, JsonObject me) {
        JsonObject p = st.pads.get(String.valueOf(r.s("padId", "pad_id")));
        if (p == null) return fail("This post is no longer available");
        if (!id(me).equals(owner(p))) {
            st.hiddenFor(id(me)).add(id(p));
            return ok("Post hidden", null);
        }
        st.pads.remove(id(p));
        st.removedPads.put(id(p), System.currentTimeMillis());
        return ok("Post deleted", null);
    }

    /** "report" hides the pad (recordId) for the caller; "dontshow" / "notinterest" hide its poster. */
    private JsonObject report(Request r, JsonObject me) {
        String recordId = r.s("recordId", "padId");
        if (recordId == null) return fail("Nothing to report");
        JsonObject rep = r.p.deepCopy();
        rep.addProperty("_userId", id(me));
        st.reports.add(rep);
        st.hiddenFor(id(me)).add(recordId);
        return ok("Reported successfully", null);
    }

    private JsonObject mute(Request r, JsonObject me) {
        JsonObject p = st.pads.get(String.valueOf(r.s("padId")));
        if (p == null) return fail("This post is no longer available");
        JsonArray muted = arr(p, "_mutedBy");
        muted.remove(new com.google.gson.JsonPrimitive(id(me)));
        boolean mute = !"no".equals(r.s("active"));
        if (mute) muted.add(id(me));
        return ok(mute ? "Notifications muted" : "Notifications unmuted", obj("active", mute ? "yes" : "no"));
    }

    /** Commonclass.addlikeshare: a pad id and, among the values, "like"/"share" and "plus"/"minus". */
    private JsonObject likeShare(Request r, JsonObject me) {
        JsonObject p = st.pads.get(String.valueOf(r.s("padId", "pad_id", "id")));
        if (p == null) return fail("This post is no longer available");
        Set<String> values = new HashSet<>();
        for (String k : r.p.keySet()) values.add(String.valueOf(r.s(k)));
        boolean minus = values.contains("minus");
        if (values.contains("share")) {
            p.addProperty("shareCount", Math.max(0, (int) num(p, "shareCount") + (minus ? -1 : 1)));
            arr(p, "_sharedBy").remove(new com.google.gson.JsonPrimitive(id(me)));
            if (!minus) arr(p, "_sharedBy").add(id(me));
        } else {
            JsonArray liked = arr(p, "_likedBy");
            liked.remove(new com.google.gson.JsonPrimitive(id(me)));
            if (!minus) liked.add(id(me));
        }
        p.addProperty("_updated", System.currentTimeMillis());
        JsonObject data = pad(p, me);
        return ok("", data);
    }

    private JsonObject padFiles(Request r) {
        String userId = String.valueOf(r.s("userId"));
        JsonArray images = new JsonArray(), videos = new JsonArray(), thumbs = new JsonArray();
        for (JsonObject p : st.pads.values()) {
            if (!userId.equals(str(p, "_userId"))) continue;
            for (JsonElement e : arr(p, "images")) {
                if (!isVideo(e.getAsString())) images.add(e);
                else {
                    videos.add(e);
                    thumbs.add(e.getAsString() + ".png");
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("images", images);
        data.add("videos", videos);
        data.add("thumbnail", thumbs);
        return ok("", data);
    }

    private JsonObject comments(Request r) {
        String padId = String.valueOf(r.s("padId", "pad_id"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.comments) {
            if (!padId.equals(str(c, "_padId"))) continue;
            JsonObject o = c.deepCopy();
            JsonObject u = st.users.get(str(c, "_userId"));
            o.addProperty("postByName", u == null ? "" : fullName(u));
            o.addProperty("postByImage", u == null ? null : str(u, "image"));
            out.add(o);
        }
        if ("desc".equals(r.s("order"))) java.util.Collections.reverse(out);
        return paged(out, "id", "course", "last_sync_id", r, 10);
    }

    private JsonObject commentAdd(Request r, JsonObject me) {
        JsonObject p = st.pads.get(String.valueOf(r.s("padId", "pad_id")));
        String text = r.s("comment");
        if (p == null) return fail("This post is no longer available");
        if (text == null || text.trim().isEmpty()) return fail("Please write a comment");
        JsonObject c = new JsonObject();
        c.addProperty("id", st.newId());
        c.addProperty("comment", text);
        c.addProperty("_padId", id(p));
        c.addProperty("_userId", id(me));
        st.comments.add(c);
        p.addProperty("_updated", System.currentTimeMillis());
        String owner = owner(p);
        if (owner != null && !owner.equals(id(me)) && !State.contains(arr(p, "_mutedBy"), owner)) {
            alert(owner, "pad", id(p), str(p, "pad_type"), str(p, "_companyId"), null, str(me, "image"),
                    fullName(me), "commented: " + text, firstImage(p));
        }
        return ok("Comment added", obj("padCommentId", id(c)));
    }

    // ---------------------------------------------------------------- favourites

    /** Commonclass.addToFav: recordId and status 1 (bookmark) or 0 (remove); without a status it toggles. */
    private JsonObject favouriteToggle(Request r, JsonObject me) {
        String id = r.s("recordId", "id");
        if (id == null || (st.pads.get(id) == null && st.companies.get(id) == null)) return fail("Not found");
        Map<String, JsonObject> favs = st.favs(id(me));
        String value = r.s("status", "favourite");
        boolean add = value == null ? !favs.containsKey(id) : value.equals("1") || value.equals("yes") || value.equals("true");
        Map<String, Long> gone = st.unfavourited.computeIfAbsent(id(me), k -> new java.util.LinkedHashMap<>());
        if (add) {
            JsonObject f = new JsonObject();
            f.addProperty("_time", System.currentTimeMillis());
            favs.put(id, f);
            gone.remove(id);
        } else if (favs.remove(id) != null) {
            gone.put(id, System.currentTimeMillis());
        }
        return ok(add ? "Added to favourites" : "Removed from favourites", obj("favourite", add ? 1 : 0));
    }

    private JsonObject favouriteList(Request r, JsonObject me) {
        List<String> types = r.list("storeType");
        types.remove("all");
        List<JsonObject> out = new ArrayList<>();
        List<String> gone = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : st.favs(id(me)).entrySet()) {
            JsonObject rec = new JsonObject();
            JsonObject p = st.pads.get(e.getKey());
            JsonObject c = st.companies.get(e.getKey());
            rec.addProperty("id", e.getKey());
            if (p != null) {
                rec.addProperty("title", str(p, "padTitle") != null ? str(p, "padTitle") : str(p, "description"));
                rec.add("description", p.get("description"));
                rec.add("type", p.get("pad_type"));
                rec.add("images", arr(p, "images").deepCopy());
                rec.add("thumbnails", arr(p, "thumbnails").deepCopy());
            } else if (c != null) {
                rec.add("title", c.get("courseName"));
                rec.add("description", c.get("description"));
                rec.add("type", c.get("storeType"));
                JsonArray images = new JsonArray();
                if (str(c, "mainImage") != null) images.add(str(c, "mainImage"));
                rec.add("images", images);
            } else {
                gone.add(e.getKey());
                continue;
            }
            if (!types.isEmpty() && !types.contains(str(rec, "type"))) continue;
            rec.addProperty("favourite", 1);
            rec.addProperty("insUpdateFlag", "insert");
            rec.addProperty("_updated", num(e.getValue(), "_time"));
            out.add(0, rec);
        }
        JsonObject reply = paged(out, "id", "records", "lastSyncId", r, 200);
        JsonArray deleted = reply.getAsJsonObject("data").getAsJsonArray("deleted");
        for (String id : gone) deleted.add(id);
        long since = (long) since(r);
        for (Map.Entry<String, Long> e : st.unfavourited.getOrDefault(id(me), java.util.Collections.emptyMap()).entrySet()) {
            if (e.getValue() > since && !State.contains(deleted, e.getKey())) deleted.add(e.getKey());
        }
        return reply;
    }

    // ---------------------------------------------------------------- alerts

    /** Adds an alert for a user unless the user switched that kind off. */
    private JsonObject alert(String userId, String type, String padId, String padType, String companyId, String storeName,
                             String image, String title, String body, String mainImage) {
        JsonObject sw = st.switches(userId);
        if (num(sw, "all") == 0) return null;
        if (padType != null && sw.has(padType) && num(sw, padType) == 0) return null;
        if (companyId != null && st.alertsOffFor.getOrDefault(userId, new HashSet<>()).contains(companyId)) return null;
        JsonObject a = new JsonObject();
        a.addProperty("id", st.newId());
        a.addProperty("alertType", type);
        a.addProperty("padId", padId);
        a.addProperty("padType", padType);
        a.addProperty("companyId", companyId);
        a.addProperty("storeName", storeName);
        a.addProperty("image", image);
        a.addProperty("assignDate", date(System.currentTimeMillis()));
        a.addProperty("status", 0);
        JsonObject data = new JsonObject();
        data.addProperty("title", title);
        data.addProperty("body", body);
        data.addProperty("mainImage", mainImage);
        a.add("notificationData", data);
        a.addProperty("_userId", userId);
        a.addProperty("_view", 0);
        a.addProperty("_badge", 0);
        st.alerts.add(a);
        return a;
    }

    private List<JsonObject> alertsOf(JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : st.alerts) if (id(me).equals(str(a, "_userId"))) out.add(0, a);
        return out;
    }

    private JsonObject alertCounts(JsonObject me) {
        int unread = 0, view = 0, badge = 0;
        List<JsonObject> mine = alertsOf(me);
        for (JsonObject a : mine) {
            if (num(a, "status") == 0) unread++;
            if (num(a, "_view") == 0) view++;
            if (num(a, "_badge") == 0) badge++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", mine.size());
        o.addProperty("unread", unread);
        o.addProperty("view", view);
        o.addProperty("badge", badge);
        return o;
    }

    private JsonObject alertList(Request r, JsonObject me) {
        List<JsonObject> mine = alertsOf(me);
        int limit = Math.max(1, r.i("limit", 100));
        int from = Math.max(0, (r.i("page", 1) - 1) * limit);
        JsonArray list = new JsonArray();
        for (JsonObject a : mine.subList(Math.min(from, mine.size()), Math.min(from + limit, mine.size()))) list.add(a.deepCopy());
        JsonObject data = alertCounts(me);
        data.add("notifications", list);
        return ok("", data);
    }

    /** Marks the alert "nty_id" read when a request names one (pad, store and course details do). */
    private void readAlert(Request r, JsonObject me) {
        String id = r.s("nty_id", "notifyId");
        for (JsonObject a : st.alerts) {
            if (id != null && id.equals(id(a)) && (me == null || id(me).equals(str(a, "_userId")))) {
                a.addProperty("status", 1);
                a.addProperty("_view", 1);
            }
        }
    }

    private JsonObject alertRead(Request r, JsonObject me) {
        if (r.s("nty_id") == null) return fail("nty_id is required");
        readAlert(r, me);
        return ok("Alert updated", alertCounts(me));
    }

    /** update_type "badge", "view" or "read" marks every alert so; "clear" deletes them all. */
    private JsonObject alertAllUpdate(Request r, JsonObject me) {
        String type = String.valueOf(r.s("update_type"));
        for (JsonObject a : alertsOf(me)) {
            if (type.equals("clear")) st.alerts.remove(a);
            else a.addProperty(type.equals("read") ? "status" : "_" + type, 1);
        }
        return ok("Alerts updated", alertCounts(me));
    }

    private JsonObject alertClear(Request r, JsonObject me) {
        String id = r.s("nty_id");
        boolean removed = st.alerts.removeIf(a -> id(a).equals(id) && id(me).equals(str(a, "_userId")));
        return removed ? ok("Alert deleted", alertCounts(me)) : fail("Alert not found");
    }

    /**
     * type "all" (status yes/no), "other" (array_value {"deal":"0",...}), "storeIndv"/"courseIndv"
     * (record_id, status).
     */
    private JsonObject alertStatus(Request r, JsonObject me) {
        String type = String.valueOf(r.s("type"));
        int on = "no".equals(r.s("status")) ? 0 : 1;
        JsonObject sw = st.switches(id(me));
        if (type.equals("all")) {
            sw.addProperty("all", on);
        } else if (type.equals("other")) {
            JsonObject values = r.obj("array_value");
            if (values != null) for (String k : values.keySet()) sw.addProperty(k, (int) num(values, k));
        } else {
            String record = r.s("record_id");
            if (record == null) return fail("record_id is required");
            Set<String> off = st.alertsOffFor.computeIfAbsent(id(me), k -> new HashSet<>());
            if (on == 1) off.remove(record);
            else off.add(record);
        }
        return ok("Alert settings saved", sw.deepCopy());
    }

    /** A geofence entry (locationId "regionId[,lat,lng]"): an alert about the region's store or course. */
    private JsonObject alertSend(Request r, JsonObject me) {
        if (me == null) return fail("Please login to continue");
        String regionId = String.valueOf(r.s("locationId")).split(",")[0];
        for (JsonElement e : st.seed.getAsJsonArray("regions")) {
            if (!regionId.equals(str(e.getAsJsonObject(), "id"))) continue;
            JsonObject c = st.companies.get(str(e.getAsJsonObject(), "_companyId"));
            JsonObject a = c == null ? null : companyAlert(me, c);
            return a == null ? ok("Alerts are off", null) : ok("Alert sent", a.deepCopy());
        }
        return fail("Unknown location");
    }

    private JsonObject companyAlert(JsonObject me, JsonObject c) {
        JsonObject newest = null;
        for (JsonObject p : st.pads.values()) {
            if (id(c).equals(str(p, "_companyId")) && (newest == null || num(p, "_created") > num(newest, "_created"))) newest = p;
        }
        String latest = str(newest, "padTitle");
        return alert(id(me), GOLF.equals(str(c, "storeType")) ? GOLF : "store", null, null, id(c), str(c, "courseName"),
                str(c, "mainImage"), str(c, "courseName"), latest != null ? latest : "You are near " + str(c, "courseName"),
                str(c, "mainImage"));
    }

    /** Stores / golf courses (type) within a mile: one alert each, unless one is still unread. */
    private JsonObject locationNotification(Request r, JsonObject me) {
        double lat = r.d("latitude"), lng = r.d("longitude");
        if (Double.isNaN(lat) || Double.isNaN(lng)) return fail("latitude and longitude are required");
        String type = r.s("type");
        JsonArray near = new JsonArray();
        for (JsonObject c : st.companies.values()) {
            boolean golf = GOLF.equals(str(c, "storeType"));
            if (c.has("_pending") || (type != null && golf != type.equals(GOLF))) continue;
            if (miles(lat, lng, num(c, "latitude"), num(c, "longitude")) > 1) continue;
            near.add(company(c, me, lat, lng));
            if (me == null) continue;
            boolean pending = false;
            for (JsonObject a : alertsOf(me)) pending |= id(c).equals(str(a, "companyId")) && num(a, "status") == 0;
            if (!pending) companyAlert(me, c);
        }
        return ok("", obj("course", near));
    }

    // ---------------------------------------------------------------- Google Places stand-in

    private JsonObject autocomplete(Request r) {
        // Matches the input as a plain substring of each seeded place's formatted_address and
        // returns every match with only description and place_id. The key parameter is ignored.
        // Google's Place Autocomplete, by contrast, requires a key, returns at most five
        // predictions and adds fields such as structured_formatting and types.
        String input = String.valueOf(r.s("input")).toLowerCase(Locale.ROOT).trim();
        JsonArray predictions = new JsonArray();
        for (JsonElement e : st.seed.getAsJsonArray("places")) {
            JsonObject place = e.getAsJsonObject();
            if (!String.valueOf(str(place, "formatted_address")).toLowerCase(Locale.ROOT).contains(input)) continue;
            // A "regions" filter here only drops seeded places whose JSON mentions a route.
            // Google's (regions) type instead limits results to localities, postal codes,
            // countries and administrative areas.
            if (String.valueOf(r.s("types")).contains("regions") && place.toString().contains("\"route\"")) continue;
            JsonObject o = new JsonObject();
            o.add("description", place.get("formatted_address"));
            o.add("place_id", place.get("place_id"));
            predictions.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("predictions", predictions);
        o.addProperty("status", predictions.size() > 0 ? "OK" : "ZERO_RESULTS");
        return o;
    }

    /**
     * Returns the whole seeded place whatever fields are asked for, and answers NOT_FOUND even
     * when no place id is sent. Google's Place Details, by contrast, answers INVALID_REQUEST for a
     * missing place_id and trims the result to the fields parameter.
     */
    private JsonObject placeDetails(Request r) {
        JsonObject o = new JsonObject();
        for (JsonElement e : st.seed.getAsJsonArray("places")) {
            if (String.valueOf(r.s("placeid", "place_id")).equals(str(e.getAsJsonObject(), "place_id"))) {
                o.add("result", e.deepCopy());
                o.addProperty("status", "OK");
                return o;
            }
        }
        o.addProperty("status", "NOT_FOUND");
        return o;
    }

    // ---------------------------------------------------------------- shared

    /**
     * One page of a list: "last_sync_id" (ids the app already holds) are skipped, else page/limit
     * counts from the start; an item the app holds that changed after "ts" (or last_sync_date) is
     * sent again. data: the list, "count" (all matches), syncKey ("last_sync_id" or "lastSyncId", as
     * the reply's pojo names it: held ids still present plus this page's, in the list's order, which
     * the feed shows its cached pads in) and "deleted" (held ids gone, and for pads those removed
     * since ts); top-level "ts" for the next sync.
     */
    private JsonObject paged(List<JsonObject> items, String idKey, String listKey, String syncKey, Request r, int defLimit) {
        List<String> held = r.list("last_sync_id");
        int limit = r.i("limit", defLimit);
        if (limit <= 0) limit = defLimit;
        double since = since(r);
        Set<String> present = new HashSet<>();
        List<JsonObject> fresh = new ArrayList<>();
        JsonArray page = new JsonArray();
        for (JsonObject o : items) {
            present.add(str(o, idKey));
            if (!held.contains(str(o, idKey))) fresh.add(o);
            else if (since > 0 && num(o, "_updated") > since) page.add(o);
        }
        int from = held.isEmpty() ? Math.max(0, (r.i("page", 1) - 1) * limit) : 0;
        for (JsonObject o : fresh.subList(Math.min(from, fresh.size()), Math.min(from + limit, fresh.size()))) page.add(o);
        JsonArray sync = new JsonArray(), deleted = new JsonArray();
        for (String id : held) if (!present.contains(id)) deleted.add(id);
        for (JsonObject o : items) if (held.contains(str(o, idKey)) || page.contains(o)) sync.add(str(o, idKey));
        if (listKey.equals("pads")) {
            for (Map.Entry<String, Long> e : st.removedPads.entrySet()) {
                if (e.getValue() > since && since > 0 && !State.contains(deleted, e.getKey())) deleted.add(e.getKey());
            }
        }
        JsonObject data = new JsonObject();
        data.add(listKey, page);
        data.addProperty("count", items.size());
        data.add(syncKey, sync);
        data.add("deleted", deleted);
        JsonObject reply = ok("", data);
        reply.addProperty("ts", System.currentTimeMillis());
        return reply;
    }

    private static double since(Request r) {
        double ts = r.d("ts");
        return Double.isNaN(ts) ? Math.max(0, Double.isNaN(r.d("last_sync_date")) ? 0 : r.d("last_sync_date")) : ts;
    }

    private String save(Part f) {
        String name = String.valueOf(f.filename).replaceAll("[^A-Za-z0-9._-]", "_");
        // "<id>_<height>.<ext>": the pad pager reads the first picture's height between "_" and ".".
        name = st.newId() + "_" + height(f.data) + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        st.files.put(name, f.data);
        return base + "files/" + name;
    }

    /** The picture's height in pixels, 0 for a file the JDK reads no picture from. */
    private static int height(byte[] data) {
        try {
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(data));
            return image == null ? 0 : image.getHeight();
        } catch (java.io.IOException | RuntimeException e) {
            return 0;
        }
    }

    private static JsonObject msg(String message) {
        return ok(message, obj("message", message));
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof JsonElement) o.add(key, (JsonElement) value);
        else if (value instanceof Number) o.addProperty(key, (Number) value);
        else o.addProperty(key, value == null ? null : String.valueOf(value));
        return o;
    }

    private static String id(JsonObject o) {
        return str(o, "id");
    }

    static String date(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    static double miles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
