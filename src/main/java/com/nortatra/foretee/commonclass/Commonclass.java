package com.nortatra.foretee.commonclass;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.nortatra.foretee.APIInterface.LoadMoreShops;
import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.R;
import com.nortatra.foretee.course.pojo.CourseDetail;
import com.nortatra.foretee.serializeable_class.Padslist.GetLastSyncDetailsForPad;
import com.nortatra.foretee.shops.pojo.Course;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * What the screens share: requests to the app server and to Google Places, paged syncs, favourites
 * and likes, the loader and the log-in prompt, device and location checks, dates and image files.
 * <p>
 * Server requests are form posts (application/x-www-form-urlencoded, each non-null param as its
 * text) to pref "appURL" (else R.string.BaseUrl) + path, with the headers "device_id" and
 * "userId" from the prefs of those names when set. A reply is a success when its HTTP status is
 * 2xx and its "success" is not false; the listener then gets the whole JSON on the main thread.
 * Any other reply, or no reply, goes to interfaceToPassError with the reply's "message".
 */
public class Commonclass {

    private static final String TAG = "Commonclass";
    private static final String SERVER_DATE = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    // The in-flight calls cancelRequest and cancelAutoComplete stop, whichever screen made them.
    private static Call retroCall, autoCompleteCall;

    public SaveSharedPrefernce objSharedPref;
    private final Context context;
    private final getAPIResponseFromCommonClass listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AlertDialog loader;

    public Commonclass(Context context) {
        this(context, null);
    }

    public Commonclass(Context context, getAPIResponseFromCommonClass listener) {
        this.context = context;
        this.listener = listener;
        objSharedPref = new SaveSharedPrefernce(context);
    }

    /**
     * Hosts of paged lists pass themselves as loadMore too; their adapters call it, this class
     * does not.
     */
    public Commonclass(Context context, getAPIResponseFromCommonClass listener, LoadMoreShops loadMore) {
        this(context, listener);
    }

    // ---------------------------------------------------------------- app server

    /**
     * Sends params (read now, so later changes to the map are not sent) and answers under path;
     * first, second and tag come back unchanged. Tag "cancelRequest" records the call for
     * cancelRequest under pref OLD_RETROSERVICE.
     */
    public void connectAPI(String path, Map<String, Object> params, String method, String requestType,
                           boolean first, boolean second, String tag) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    body.add(entry.getKey(), text(entry.getValue()));
                }
            }
        }
        Call call = send(serverRequest(path).method(method, body.build()).build(), path, first, second, tag, false);
        if ("cancelRequest".equals(tag)) {
            retroCall = call;
            objSharedPref.saveAStringToSharedPrefernce("OLD_RETROSERVICE", path);
        }
    }

    public void cancelRequest() {
        if (retroCall != null) {
            retroCall.cancel();
        }
    }

    public void connectImageApi(String path, Map<String, Object> params, MultipartBody.Part[] parts, String tag) {
        connectImageApimultiple(path, params, Arrays.asList(parts), tag);
    }

    /**
     * Multipart form: each non-null param as a text part, then the file parts.
     */
    public void connectImageApimultiple(String path, Map<String, Object> params, List<MultipartBody.Part> parts, String tag) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    body.addFormDataPart(entry.getKey(), text(entry.getValue()));
                }
            }
        }
        for (MultipartBody.Part part : parts) {
            body.addPart(part);
        }
        send(serverRequest(path).post(body.build()).build(), path, false, false, tag, false);
    }

    /** An image file as the part "image". */
    public MultipartBody.Part returnFilePart(File file) {
        return filePart("image", file, "image/jpeg");
    }

    /** A video file as the part "video". */
    public MultipartBody.Part returnFilePartvideo(File file) {
        return filePart("video", file, "video/mp4");
    }

    public boolean checkNetworkConnection() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static MultipartBody.Part filePart(String name, File file, String defaultType) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return MultipartBody.Part.createFormData(name, file.getName(),
                RequestBody.create(MediaType.parse(type != null ? type : defaultType), file));
    }

    private static String text(Object value) {
        return value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : String.valueOf(value);
    }

    private String baseUrl() {
        String url = objSharedPref.getSavedSharedPrefenceString("appURL");
        if (url == null) {
            url = context.getString(R.string.BaseUrl);
        }
        return url.endsWith("/") ? url : url + "/";
    }

    private Request.Builder serverRequest(String path) {
        Request.Builder builder = new Request.Builder().url(baseUrl() + path);
        String deviceId = objSharedPref.getSavedSharedPrefenceString("device_id");
        String userId = objSharedPref.getSavedSharedPrefenceString("userId");
        if (deviceId != null) {
            builder.header("device_id", deviceId);
        }
        if (userId != null) {
            builder.header("userId", userId);
        }
        return builder;
    }

    /**
     * Runs the request off the main thread and answers on it. A cancelled call answers nothing.
     * Places replies succeed on status OK or ZERO_RESULTS and carry their error in error_message.
     */
    private Call send(Request request, String apiPath, boolean first, boolean second, String tag, boolean places) {
        Call call = CLIENT.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, apiPath + " failed", e);
                if (!call.isCanceled()) {
                    deliver(null, "Unable to reach the server, please try again.", apiPath, first, second, tag);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject json = null;
                try (ResponseBody body = response.body()) {
                    json = new JSONObject(body != null ? body.string() : "");
                } catch (JSONException | IOException e) {
                    Log.w(TAG, apiPath + " answered no JSON", e);
                }
                String error = null;
                if (json == null) {
                    error = "Something went wrong, please try again.";
                } else if (places ? !placesOk(json) : !response.isSuccessful() || !json.optBoolean("success", true)) {
                    error = json.optString(places ? "error_message" : "message");
                    if (error.isEmpty()) {
                        error = places ? json.optString("status") : "Something went wrong, please try again.";
                    }
                }
                if (!call.isCanceled()) {
                    deliver(json, error, apiPath, first, second, tag);
                }
            }
        });
        return call;
    }

    private static boolean placesOk(JSONObject json) {
        String status = json.optString("status");
        return status.equals("OK") || status.equals("ZERO_RESULTS");
    }

    private void deliver(JSONObject json, String error, String apiPath, boolean first, boolean second, String tag) {
        if (listener == null) {
            return;
        }
        mainHandler.post(() -> {
            if (error == null) {
                listener.interfaceAPIPassResponse(json, true, apiPath, first, second, tag);
            } else {
                listener.interfaceToPassError(error, apiPath);
            }
        });
    }

    // ---------------------------------------------------------------- paged syncs

    /**
     * Pads of one local table, 5 a page, answered under "app/pads/list" with the table as tag;
     * first = loadMore, second = a refresh (last_sync_date sent). The screens save the state.
     */
    public void syncPadAPI(String table, boolean loadMore) {
        Map<String, Object> params = new HashMap<>();
        params.put("pad_type", padTypes(table));
        connectPage("app/pads/list", params, table, 5, loadMore, !loadMore, table);
    }

    /**
     * Stores of one category near the saved location, 10 a page, state in pref category + "LAST",
     * answered under "app/store/list" with the category as tag; first = loadMore, second = update.
     */
    public void syncPadAPIshops(String category, boolean loadMore, boolean update, String countryCode, String miles) {
        Map<String, Object> params = new HashMap<>();
        params.put("storeType", "all".equals(category) ? category : "[\"" + category + "\"]");
        params.put("latitude", objSharedPref.getSavedSharedPrefenceString("Lattitude"));
        params.put("longitude", objSharedPref.getSavedSharedPrefenceString("longitude"));
        params.put("timezone", getTimeZone());
        params.put("countryCode", countryCode);
        params.put("miles", miles);
        connectPage("app/store/list", params, category + "LAST", 10, loadMore, update, category);
    }

    /** Comments or reviews, 10 a page, state in pref kind + "_sync_id", tag kind. */
    public void syncCommentReviewAPI(String kind, boolean loadMore, Map<String, Object> params, String url) {
        connectPage(url, new HashMap<>(params), kind + "_sync_id", 10, loadMore, false, kind);
    }

    /** Followers, 10 a page, state in pref followers_sync_id (dropped on a first page), tag kind. */
    public void syncFollowersAPI(String kind, boolean loadMore, Map<String, Object> params, String url) {
        if (!loadMore) {
            objSharedPref.removeSharedPrefernceValue("followers_sync_id");
        }
        connectPage(url, new HashMap<>(params), "followers_sync_id", 10, loadMore, false, kind);
    }

    /** The ids as JSON array text, e.g. ["a","b"]. */
    public String returnArray(List<String> ids) {
        return new Gson().toJson(ids);
    }

    /** Drops the saved paging of every store category, so each reloads from its first page. */
    public void removeLastCatList() {
        JSONArray categories = storeCategories();
        for (int i = 0; i < categories.length(); i++) {
            objSharedPref.removeSharedPrefernceValue(categories.optJSONObject(i).optString("categoryKey") + "LAST");
        }
    }

    /**
     * Page 1, or the saved page + 1 on loadMore. The saved ids go as last_sync_id whenever there
     * are some, and an update also sends the saved ts as last_sync_date.
     */
    private void connectPage(String path, Map<String, Object> params, String stateKey, int limit, boolean loadMore, boolean update, String tag) {
        GetLastSyncDetailsForPad state = new Gson().fromJson(objSharedPref.getSavedSharedPrefenceString(stateKey), GetLastSyncDetailsForPad.class);
        boolean hasState = state != null && state.last_sync_id != null && !state.last_sync_id.isEmpty();
        params.put("limit", String.valueOf(limit));
        params.put("page", loadMore && hasState && state.page != null ? state.page + 1 : 1);
        if (hasState) {
            params.put("last_sync_id", returnArray(state.last_sync_id));
        }
        boolean refresh = update && hasState && state.ts != null;
        if (refresh) {
            params.put("last_sync_date", state.ts);
        }
        connectAPI(path, params, "POST", "normal", loadMore, refresh, tag);
    }

    private static String padTypes(String table) {
        switch (table) {
            case "TBL_DEAL_PADS":
                return "[\"deal\"]";
            case "TBL_NEWS_PADS":
                return "[\"news\"]";
            case "TBL_EVENT_PADS":
                return "[\"event\"]";
            case "TBL_SOCIAL_PADS":
                return "[\"social\"]";
            case "TBL_FORSALE_PADS":
                return "[\"forsale\"]";
            default:
                return "[\"news\",\"event\",\"deal\",\"social\",\"forsale\"]";
        }
    }

    // ---------------------------------------------------------------- actions

    /** Favourite on (1) or off (0) on the server; answers under "app/favourite/add", tag type. */
    public void addToFav(String type, String id, int favourite) {
        Map<String, Object> params = new HashMap<>();
        params.put("favType", type);
        params.put("recordId", id);
        params.put("status", favourite);
        connectAPI("app/favourite/add", params, "POST", "normal", false, false, type);
    }

    /** Like or share a pad ("plus"/"minus"); answers under "app/pad/like/share", tag action. */
    public void addlikeshare(String padId, String action, String status) {
        Map<String, Object> params = new HashMap<>();
        params.put("padId", padId);
        params.put("action", action);
        params.put("status", status);
        connectAPI("app/pad/like/share", params, "POST", "normal", false, false, action);
    }

    /**
     * The local side of un-following a store or course from the favourites: its cached rows lose
     * the favourite mark and one follower, as the lists do when un-bookmarking in place.
     */
    public void addtofollowers(String type, String id) {
        boolean isCourse = "golfcourse".equals(type);
        if (id == null || !(isCourse || "store".equals(type))) {
            return;
        }
        String table = isCourse ? "TBL_ALLCOURSES" : "TBL_ALLSTORES";
        Gson gson = new Gson();
        SQLiteDatabase db = new DatabaseHelper(context, DBHelperClass.DATABASE_NAME, null, DBHelperClass.DATABASE_VERSION).getWritableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT rowid, OBJECT FROM " + table + " WHERE FLD_ID=?", new String[]{id})) {
            while (cursor.moveToNext()) {
                Object row;
                if (isCourse) {
                    CourseDetail course = gson.fromJson(cursor.getString(1), CourseDetail.class);
                    course.setFavourite(0);
                    course.setFollowCount(Math.max(0, (course.getFollowCount() == null ? 0 : course.getFollowCount()) - 1));
                    row = course;
                } else {
                    Course store = gson.fromJson(cursor.getString(1), Course.class);
                    store.setFavourite(0);
                    store.setFavorite("no");
                    store.setFollowCount(Math.max(0, (store.getFollowCount() == null ? 0 : store.getFollowCount()) - 1));
                    row = store;
                }
                ContentValues values = new ContentValues();
                values.put("OBJECT", gson.toJson(row));
                db.update(table, values, "rowid=?", new String[]{cursor.getString(0)});
            }
        } finally {
            db.close();
        }
    }

    /** Log-out: drops the prefs of the logged-in user. */
    public void deleteUser() {
        for (String key : new String[]{"userId", "socialId", "user_detail", "pad_creator", "notify_List", "my_location_list", "RECENT_PEOPLE"}) {
            objSharedPref.removeSharedPrefernceValue(key);
        }
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(objSharedPref.getSavedSharedPrefenceString("userId"));
    }

    // ---------------------------------------------------------------- Google Places

    /**
     * Predictions for text, answered under "PlacesApi"; types "regions" or "address", country
     * "all" or an ISO code. Recorded for cancelAutoComplete under pref OLD_AUTOCOMPLTEE.
     */
    public void callplace_autocomplete(String text, String country, String types) {
        HttpUrl.Builder url = placesUrl("autocomplete/json")
                .addQueryParameter("input", text)
                .addQueryParameter("types", "regions".equals(types) ? "(regions)" : types);
        if (!"all".equals(country)) {
            url.addQueryParameter("components", "country:" + country);
        }
        autoCompleteCall = send(new Request.Builder().url(url.build()).build(), "PlacesApi", false, false, text, true);
        objSharedPref.saveAStringToSharedPrefernce("OLD_AUTOCOMPLTEE", text);
    }

    public void cancelAutoComplete() {
        if (autoCompleteCall != null) {
            autoCompleteCall.cancel();
        }
    }

    /** Details of a place, answered under "PlaceDetails". */
    public void getPlaceId(String placeId) {
        HttpUrl url = placesUrl("details/json").addQueryParameter("placeid", placeId).build();
        send(new Request.Builder().url(url).build(), "PlaceDetails", false, false, placeId, true);
    }

    /**
     * The address of a place-details reply: lattitude, longitude, city, state, postalCode,
     * countryCode, country, addrOne, addrTwo and cityStateName, each only when known.
     */
    public Map<String, Object> getAddress(JSONObject response) {
        Map<String, Object> address = new HashMap<>();
        JSONObject result = response == null ? null : response.optJSONObject("result");
        if (result == null) {
            return address;
        }
        JSONObject geometry = result.optJSONObject("geometry");
        JSONObject location = geometry == null ? null : geometry.optJSONObject("location");
        if (location != null) {
            address.put("lattitude", String.valueOf(location.optDouble("lat")));
            address.put("longitude", String.valueOf(location.optDouble("lng")));
        }
        String number = "", route = "", city = "", state = "";
        JSONArray components = result.optJSONArray("address_components");
        for (int i = 0; components != null && i < components.length(); i++) {
            JSONObject component = components.optJSONObject(i);
            String name = component.optString("long_name");
            if (hasType(component, "street_number")) {
                number = name;
            } else if (hasType(component, "route")) {
                route = name;
            } else if (hasType(component, "locality")) {
                city = name;
            } else if (hasType(component, "administrative_area_level_1")) {
                state = name;
            } else if (hasType(component, "postal_code")) {
                putText(address, "postalCode", name);
            } else if (hasType(component, "country")) {
                putText(address, "country", name);
                putText(address, "countryCode", component.optString("short_name"));
            } else if (hasType(component, "sublocality") || hasType(component, "neighborhood")) {
                putText(address, "addrTwo", name);
            }
        }
        putText(address, "city", city);
        putText(address, "state", state);
        putText(address, "addrOne", (number + " " + route).trim());
        String cityState = city.isEmpty() ? state : state.isEmpty() ? city : city + ", " + state;
        putText(address, "cityStateName", cityState.isEmpty() ? result.optString("name") : cityState);
        return address;
    }

    /** The Android Geocoder's address lines for a point, "" when none is found. */
    public String getCompleteAddressString(double latitude, double longitude) {
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                StringBuilder lines = new StringBuilder();
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    lines.append(i > 0 ? ", " : "").append(address.getAddressLine(i));
                }
                return lines.toString();
            }
        } catch (IOException | IllegalArgumentException e) {
            Log.w(TAG, "No address for " + latitude + "," + longitude, e);
        }
        return "";
    }

    /**
     * R.string.places_base_url, resolved against the app server's URL when it is relative.
     */
    private HttpUrl.Builder placesUrl(String path) {
        String base = context.getString(R.string.places_base_url);
        if (!base.startsWith("http")) {
            base = baseUrl() + base;
        }
        return HttpUrl.get(base + path).newBuilder().addQueryParameter("key", context.getString(R.string.MAP_API_KEY));
    }

    private static boolean hasType(JSONObject component, String type) {
        JSONArray types = component.optJSONArray("types");
        for (int i = 0; types != null && i < types.length(); i++) {
            if (type.equals(types.optString(i))) {
                return true;
            }
        }
        return false;
    }

    private static void putText(Map<String, Object> map, String key, String value) {
        if (value != null && !value.isEmpty()) {
            map.put(key, value);
        }
    }

    // ---------------------------------------------------------------- UI

    /** A non-cancelable spinner dialog, not shown yet; null without an activity. */
    public AlertDialog getloadingwindow(Activity activity) {
        if (activity == null) {
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(new ProgressBar(activity)).setCancelable(false).create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    public boolean isLoading() {
        return loader != null && loader.isShowing();
    }

    /** Shows the spinner over an activity; does nothing for other contexts (services). */
    public void showLoading() {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            if (loader == null) {
                loader = getloadingwindow((Activity) context);
            }
            loader.show();
        }
    }

    public void hideLoading() {
        if (isLoading()) {
            loader.dismiss();
        }
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The log-in prompt: message with a button that opens the log-in chooser (MainActivity) and
     * one that closes it. Empty labels mean "Log in" and "Cancel".
     */
    public void alertBuilderdialog(String message, String positiveLabel, String negativeLabel) {
        if (!(context instanceof Activity)) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(TextUtils.isEmpty(positiveLabel) ? "Log in" : positiveLabel, (dialog, which) ->
                        context.startActivity(new Intent().setClassName(context, "com.nortatra.foretee.login.MainActivity")))
                .setNegativeButton(TextUtils.isEmpty(negativeLabel) ? "Cancel" : negativeLabel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    public void hideKeyboard() {
        if (context instanceof Activity) {
            View view = ((Activity) context).getCurrentFocus();
            if (view == null) {
                view = ((Activity) context).getWindow().getDecorView();
            }
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /** Removes any space typed into the field, keeping the cursor at the end. */
    public void preventSpace(EditText editText) {
        String value = editText.getText().toString();
        if (value.contains(" ")) {
            editText.setText(value.replace(" ", ""));
            editText.setSelection(editText.getText().length());
        }
    }

    /** Marks the field with "Please enter <name>" while it holds nothing but spaces. */
    public void emptySpaceValidate(EditText editText, String fieldName) {
        editText.setError(editText.getText().toString().trim().isEmpty() ? "Please enter " + fieldName : null);
    }

    /** Content drawn under a transparent status bar. */
    public void statusbarTransparent() {
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /** White status bar with dark icons. */
    public void statusbarForWhiteScreen() {
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            window.setStatusBarColor(Color.WHITE);
        }
    }

    /** Opens the system settings page of this app (to grant a denied permission). */
    public void startInstalledAppDetailsActivity(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null)));
        }
    }

    public int getSelectedItem(BottomNavigationView navigationView) {
        return navigationView.getSelectedItemId();
    }

    // ---------------------------------------------------------------- device

    public boolean checkifGPSOn() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** High accuracy: both the GPS and the network provider are on. */
    public boolean checkIfHighAccuracy() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return checkifGPSOn() && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public String getIsoCountryCodelocale() {
        return context.getResources().getConfiguration().locale.getCountry();
    }

    /** HMAC-SHA256 of text under key, as lowercase hex. */
    public String generateHashWithHmac256(String text, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- dates
    // Server dates are UTC "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"; screens show them in local time.

    /** A server date in the given pattern, e.g. "dd", "MMMM", "MM-dd-yyyy hh:mm aaa"; "" if unreadable. */
    public String convertdayMonth(String date, String pattern) {
        Date parsed = parseServerDate(date);
        return parsed == null ? "" : new SimpleDateFormat(pattern, Locale.US).format(parsed);
    }

    /** "MMM dd, yyyy" of start, or "start - end" when end is not empty. */
    public String convertDate(String start, String end) {
        String text = convertdayMonth(start, "MMM dd, yyyy");
        return TextUtils.isEmpty(end) ? text : text + " - " + convertdayMonth(end, "MMM dd, yyyy");
    }

    /** The time of a server date, "hh:mm a" unless a pattern is given. */
    public String convertUTCTime(String date, String pattern) {
        return convertdayMonth(date, TextUtils.isEmpty(pattern) ? "hh:mm a" : pattern);
    }

    /** Local "dd/MM/yyyy hh:mm a" to a server date; null if unreadable. */
    public String convertUtc(String localDateTime) {
        try {
            Date date = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.US).parse(localDateTime);
            SimpleDateFormat utc = new SimpleDateFormat(SERVER_DATE, Locale.US);
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            return utc.format(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /** An opening hour "HH:mm" (seconds ignored) as "hh:mm a". */
    public String convertTimeOnly(String time) {
        try {
            return new SimpleDateFormat("hh:mm a", Locale.US).format(new SimpleDateFormat("HH:mm", Locale.US).parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    /** 14, 5 gives "02:05 PM"; 0, 0 gives "12:00 AM". */
    public String setTwelveHoursTime(int hour, int minute) {
        return String.format(Locale.US, "%02d:%02d %s", hour % 12 == 0 ? 12 : hour % 12, minute, hour < 12 ? "AM" : "PM");
    }

    /** "02:05 PM" gives "14:05". */
    public String convert24hrs(String twelveHourTime) {
        try {
            return new SimpleDateFormat("HH:mm", Locale.US).format(timeFormat().parse(twelveHourTime));
        } catch (ParseException e) {
            return twelveHourTime;
        }
    }

    /** "02:05 PM" as a Date (its hour and minute); now if unreadable. */
    public Date timeparsing(String twelveHourTime) {
        try {
            return timeFormat().parse(twelveHourTime);
        } catch (ParseException e) {
            return new Date();
        }
    }

    /** "dd/MM/yyyy" as a Date; now if unreadable. */
    public Date dateparsing(String date) {
        try {
            return new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(date);
        } catch (ParseException e) {
            return new Date();
        }
    }

    /** Two digits: 5 gives "05". */
    public String getcovering(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    private static SimpleDateFormat timeFormat() {
        return new SimpleDateFormat("hh:mm a", Locale.US);
    }

    private static Date parseServerDate(String date) {
        if (date == null) {
            return null;
        }
        for (String pattern : new String[]{SERVER_DATE, "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd HH:mm:ss"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(date);
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- images and media

    public File BitmaptoFile(Bitmap bitmap) {
        return writeJpeg(bitmap, "image_" + System.currentTimeMillis() + ".jpg");
    }

    /** The bitmap as a JPEG file in the cache, named with its index in the upload. */
    public File convertbitmaptoFile(Bitmap bitmap, int index) {
        return writeJpeg(bitmap, "pad_" + System.currentTimeMillis() + "_" + index + ".jpg");
    }

    /** The bitmap turned upright by the EXIF orientation of the file it came from. */
    public Bitmap imageOreintationValidator(Bitmap bitmap, String path) {
        int degrees = 0;
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            Log.w(TAG, "No EXIF in " + path, e);
        }
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** A Base64 image (as saveBitmapImages stores it) decoded; null if it is not one. */
    public Bitmap stringToBitMap(String encoded) {
        try {
            byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Downloads each store category's marker icon (categoryImage of pref STORE_CATEGORIES) and
     * saves it, Base64, under the category key.
     */
    public void saveBitmapImages() {
        JSONArray categories = storeCategories();
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.optJSONObject(i);
            HttpUrl url = HttpUrl.parse(category.optString("categoryImage"));
            String key = category.optString("categoryKey");
            if (url == null || key.isEmpty()) {
                continue;
            }
            CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.w(TAG, "Marker icon of " + key + " not loaded", e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try (ResponseBody body = response.body()) {
                        if (response.isSuccessful() && body != null) {
                            objSharedPref.saveAStringToSharedPrefernce(key, Base64.encodeToString(body.bytes(), Base64.NO_WRAP));
                        }
                    }
                }
            });
        }
    }

    /** The marker icon URL of a store category (purpose "map"); "" when unknown. */
    public String getStoreImageUrl(String storeType, String purpose) {
        JSONArray categories = storeCategories();
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.optJSONObject(i);
            if (category.optString("categoryKey").equals(storeType)) {
                return category.optString("categoryImage");
            }
        }
        return "";
    }

    /** The 11-character id of a YouTube link (watch?v=, youtu.be/, embed/, v/, shorts/); null if none. */
    public String extractYTId(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = Pattern.compile("(?:youtu\\.be/|[?&]v=|/embed/|/v/|/shorts/)([\\w-]{11})").matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }

    private File writeJpeg(Bitmap bitmap, String name) {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "Could not write " + file, e);
        }
        return file;
    }

    private JSONArray storeCategories() {
        String saved = objSharedPref.getSavedSharedPrefenceString("STORE_CATEGORIES");
        try {
            JSONArray data = saved == null ? null : new JSONObject(saved).optJSONArray("data");
            return data == null ? new JSONArray() : data;
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
