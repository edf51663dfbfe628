/*
 * Runs social login by handing the app the results the SDKs would produce. The facebook helper
 * answers the Facebook login activity with a token result, then completes the queued Graph request
 * with a built profile. The twitter helper calls the login button's stored callback with a
 * session. Tests then check the route taken: an email matching an account links it and opens the
 * feed, a linked Twitter id logs straight in, and new users go to the additional-info screen. On
 * that screen a taken email or an empty zip code is refused before the account is created.
 */
package com.nortatra.foretee.login;

import static com.nortatra.foretee.login.EmailLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginClient;
import com.facebook.login.DefaultAudience;
import com.google.gson.JsonObject;
import com.nortatra.foretee.AppTest;
import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.nortatra.foretee.permissions.AllowLocation;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;

import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/** The SDKs' sign-in cannot run here: the tests hand the app what Facebook and Twitter would. */
public class SocialLoginTest extends AppTest {

    /** Facebook's part: the log-in activity's result to the button's launch, then the Graph "me" reply. */
    private MainActivity facebook(String fbId, String first, String last, String email) throws Exception {
        // The SDK executor is swapped for one that only collects tasks, so the Graph request the
        // app issues after login is held instead of run; the original executor is put back before
        // returning.
        List<Runnable> graphCalls = new CopyOnWriteArrayList<>();
        Executor sdkExecutor = FacebookSdk.getExecutor();
        FacebookSdk.setExecutor(graphCalls::add);
        MainActivity chooser = launch(MainActivity.class);
        click(chooser, R.id.facebook_layout);
        Intent login = shadowOf(chooser).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", login.getComponent().getClassName());
        // The request asks for email and public_profile, and those permissions become the token's
        // granted permissions.
        LoginClient.Request request = new LoginClient.Request(LoginBehavior.NATIVE_WITH_FALLBACK,
                new HashSet<>(Arrays.asList("email", "public_profile")), DefaultAudience.FRIENDS, "rerequest",
                FacebookSdk.getApplicationId(), UUID.randomUUID().toString());
        AccessToken token = new AccessToken("fb-token-" + fbId, FacebookSdk.getApplicationId(), fbId,
                request.getPermissions(), null, null, null, null, null, null);
        // receiveResult delivers the token result to the chooser as if the Facebook login activity
        // had returned RESULT_OK, under the extra key the SDK's login fragment reads.
        shadowOf(chooser).receiveResult(login, Activity.RESULT_OK, new Intent()
                .putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(request, token)));
        JSONObject me = new JSONObject().put("id", fbId).put("first_name", first).put("last_name", last);
        // A null email leaves the field out of the profile; every call in this class passes an
        // email.
        if (email != null) me.put("email", email);
        // Each collected task is searched by reflection for a GraphRequestAsyncTask field, and
        // that task's first request callback is completed directly with the JSON profile as its
        // reply.
        for (Runnable r : graphCalls) {
            for (Field f : r.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                if (f.get(r) instanceof GraphRequestAsyncTask) {
                    GraphRequest graph = ((GraphRequestAsyncTask) f.get(r)).getRequests().get(0);
                    graph.getCallback().onCompleted(new GraphResponse(graph, null, me.toString(), me));
                }
            }
        }
        FacebookSdk.setExecutor(sdkExecutor);
        return chooser;
    }

    @SuppressWarnings("unchecked")
    private MainActivity twitter(long twitterId, String userName) throws Exception {
        MainActivity chooser = launch(MainActivity.class);
        click(chooser, R.id.twitter_layout);
        Object button = chooser.findViewById(R.id.btn_twitter);
        // The Twitter button keeps its callback in a private field named callback; calling success
        // on it hands the app a session for the given id and user name.
        Field field = button.getClass().getDeclaredField("callback");
        field.setAccessible(true);
        ((Callback<TwitterSession>) field.get(button)).success(
                new Result<>(new TwitterSession(new TwitterAuthToken("tw-token"), twitterId, userName)));
        return chooser;
    }

    /**
     * Checks the three preference entries a login leaves: userId, the user block inside
     * user_detail, and the display name in pad_creator.
     */
    private void assertLoggedInAs(String userId, String name) throws Exception {
        assertEquals(userId, prefs().getSavedSharedPrefenceString("userId"));
        JSONObject user = new JSONObject(prefs().getSavedSharedPrefenceString("user_detail")).getJSONObject("data").getJSONObject("user");
        assertEquals(userId, user.getString("id"));
        assertEquals(name, new JSONObject(prefs().getSavedSharedPrefenceString("pad_creator")).getString("name"));
    }

    @Test
    public void facebookLogInWithTheEmailOfAnAccountLinksItAndLogsIn() throws Exception {
        // A server-side favourite for user 1 with record 112 means exactly one local row
        // afterwards shows that the linked login synced favourites.
        call("app/favourite/add", "1", "favType", "store", "recordId", "112", "status", "1");
        prefs().saveABoolean("firstTime", true);
        MainActivity chooser = facebook("fb-555", "Ann", "Lee", "ann@example.com");
        Intent next = waitForStarted(chooser);
        assertEquals(FeedActivity.class.getName(), next.getComponent().getClassName());
        assertLoggedInAs("1", "Ann Lee");
        assertEquals(1, EmailLoginTest.favouriteRows(chooser, "112"));
        // The server now reports the Facebook id as known, which shows the link was saved.
        assertEquals("success", call("app/fb/exists", null, "socialId", "fb-555").getAsJsonObject("data").get("message").getAsString());
    }

    @Test
    public void twitterLogInOfALinkedAccount() throws Exception {
        // This call links Twitter id 777 to user 2's account beforehand, so the Twitter login
        // finds an existing account; firstTime is unset, so it lands on AllowLocation.
        call("app/login/social", null, "socialId", "777", "socialType", "twitter", "accountExist", "yes", "email", "bob@example.com");
        MainActivity chooser = twitter(777L, "bobstone");
        assertEquals(AllowLocation.class.getName(), waitForStarted(chooser).getComponent().getClassName());
        assertLoggedInAs("2", "Bob Stone");
    }

    @Test
    public void twitterSignUpIsFinishedInAdditionalInfo() throws Exception {
        prefs().saveABoolean("firstTime", true);
        MainActivity chooser = twitter(888L, "tina");
        AdditionalInfo info = (AdditionalInfo) follow(waitForStarted(chooser));
        // A Twitter session carries no email, so the email section is shown; the first save uses
        // an already registered address and is refused with the server's message.
        assertEquals(View.VISIBLE, info.findViewById(R.id.Id_lyt_additional_email_lyt).getVisibility());
        type(info, R.id.Id_edt_additional_email, "ann@example.com");
        type(info, R.id.Id_edt_additional_zipcode, "85001");
        click(info, R.id.Id_btn_additional_save);
        settle();
        assertEquals("Email already exists", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        type(info, R.id.Id_edt_additional_email, "tina@example.com");
        click(info, R.id.Id_btn_additional_save);
        Intent next = waitForStarted(info);
        assertEquals(FeedActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // After the successful save the screen starts nothing beyond the feed.
        assertNull(shadowOf(info).getNextStartedActivity());
        JsonObject user = server.state().userByEmail("tina@example.com");
        // With no profile name available, the Twitter user name becomes the first name.
        assertEquals("tina", user.get("firstName").getAsString());
        assertEquals("85001", user.get("zipCode").getAsString());
        assertEquals(user.get("id").getAsString(), prefs().getSavedSharedPrefenceString("userId"));
        assertEquals("success", call("app/fb/exists", null, "socialId", "888").getAsJsonObject("data").get("message").getAsString());
    }

    @Test
    public void newFacebookUserWithAFreeEmailOnlyAddsAZipCode() throws Exception {
        MainActivity chooser = facebook("fb-999", "Finn", "Hale", "finn@example.com");
        AdditionalInfo info = (AdditionalInfo) follow(waitForStarted(chooser));
        // The Facebook profile supplied an unregistered email, so the email section is hidden and
        // only a zip code is needed; saving with it empty gives the zip toast.
        assertEquals(View.GONE, info.findViewById(R.id.Id_lyt_additional_email_lyt).getVisibility());
        click(info, R.id.Id_btn_additional_save);
        assertEquals("Please enter valid zipCode", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        type(info, R.id.Id_edt_additional_zipcode, "10001");
        click(info, R.id.Id_btn_additional_save);
        assertEquals(AllowLocation.class.getName(), waitForStarted(info).getComponent().getClassName());
        assertEquals("Finn", server.state().userByEmail("finn@example.com").get("firstName").getAsString());
        // The chooser started only the additional-info screen; the account is finished from there.
        assertNull(shadowOf(chooser).getNextStartedActivity());
    }
}
