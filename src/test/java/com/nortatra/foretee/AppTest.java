package com.nortatra.foretee;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.DBHelperClass;
import com.nortatra.foretee.commonclass.SaveSharedPrefernce;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import backend.BackendServer;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Base of the job tests: the app runs under Robolectric against stubs/backend, started once in
 * this process on the port that R.string.BaseUrl names (another with -Dbackend.port, for screens
 * reached without the splash screen, which resets the "appURL" pref to R.string.BaseUrl).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) server = BackendServer.start(Integer.getInteger("backend.port", 8080));
    }

    /** Robolectric starts no content provider of the manifest: the test does that host's part. */
    @Before
    public void startProviders() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.nortatra.foretee.com.squareup.picasso");
        prefs().saveAStringToSharedPrefernce("appURL", server.url());
    }

    /** Replies still on their way are handled within the test that asked for them. */
    @After
    public void settleRequests() throws Exception {
        settle();
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected SaveSharedPrefernce prefs() {
        return new SaveSharedPrefernce(context());
    }

    /** Runs the main looper until the condition holds (server replies arrive on worker threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until no request of the app is in flight and no reply is pending. */
    protected static void settle() throws Exception {
        Field f = Commonclass.class.getDeclaredField("CLIENT");
        f.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) f.get(null)).dispatcher();
        waitFor("the requests to settle", () -> {
            boolean quiet = calls.runningCallsCount() + calls.queuedCallsCount() == 0;
            shadowOf(Looper.getMainLooper()).idle();
            return quiet && calls.runningCallsCount() + calls.queuedCallsCount() == 0;
        });
    }

    /** Lets a screen's one-second double-tap guard pass. */
    protected static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    /** Waits for the activity to start another one and returns that intent. */
    protected static Intent waitForStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor("an activity to start", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(context(), type));
    }

    /** Starts the activity that the given intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static Activity follow(Intent intent) {
        try {
            return launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls stubs/backend directly (not through the app), as the given user. */
    protected static JsonObject call(String path, String userId, String... keyValues) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) body.add(keyValues[i], keyValues[i + 1]);
        Request.Builder request = new Request.Builder().url(server.url() + path).post(body.build());
        if (userId != null) request.header("userId", userId);
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return com.google.gson.JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** The text a view of the row or screen shows. */
    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The app's own database, the file DBHelperClass names. */
    protected static SQLiteDatabase database() {
        try {
            Field name = DBHelperClass.class.getDeclaredField("DATABASE_NAME");
            name.setAccessible(true);
            return RuntimeEnvironment.getApplication().openOrCreateDatabase((String) name.get(null), 0, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The password hash the app sends: HMAC-SHA256 with R.string.SecretKey, lower-case hex. */
    protected static String hmac(String password) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(RuntimeEnvironment.getApplication().getString(R.string.SecretKey).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(password.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    /** A new golfer on the server: nothing hidden from it, nothing bookmarked, whatever ran before. */
    protected static String newUser(String name) throws IOException {
        return call("app/golfer/signup", null, "firstName", name, "lastName", "Test", "email",
                name + System.nanoTime() + "@example.com").getAsJsonObject("data").get("userId").getAsString();
    }

    /** Leaves the prefs as a log-in does: userId, the user detail reply and the pad creator. */
    protected void signIn(String userId) throws IOException {
        JsonObject detail = call("app/user/detail", userId);
        JsonObject user = detail.getAsJsonObject("data").getAsJsonObject("user");
        SaveSharedPrefernce prefs = prefs();
        prefs.saveAStringToSharedPrefernce("user_detail", detail.toString());
        prefs.saveAStringToSharedPrefernce("userId", userId);
        prefs.saveAStringToSharedPrefernce("pad_creator", "{\"id\":\"\",\"name\":\"" + user.get("firstName").getAsString()
                + " " + user.get("lastName").getAsString() + "\",\"creator_type\":\"user\"}");
    }
}
