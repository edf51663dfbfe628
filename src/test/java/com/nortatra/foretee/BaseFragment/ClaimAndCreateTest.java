/*
 * Runs the claim and create flows of the settings screen end to end under Robolectric. The first
 * three tests each sign in a new user, drive the screens and then check the result both on screen
 * and by calling the server directly. settingsTab, row, item, tap, type, confirm and
 * newUserWithPassword come from SettingsTest's static members; choose and request here wrap the
 * bottom-sheet step and the server lookup. The last test points appURL at another port to check
 * the failure path.
 */
package com.nortatra.foretee.BaseFragment;

import static com.nortatra.foretee.BaseFragment.SettingsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nortatra.foretee.AppTest;
import com.nortatra.foretee.BaseFragment.CourseOperations.BusinessTypeListActivity;
import com.nortatra.foretee.BaseFragment.CourseOperations.ClaimCourseBottomSheet;
import com.nortatra.foretee.BaseFragment.CourseOperations.CreatingCourseOrBusinessActivity;
import com.nortatra.foretee.BaseFragment.CourseOperations.UnClaimedCourseOrBusinessActivity;
import com.nortatra.foretee.BaseFragment.RequestStatus.RequestStatusActivity;
import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ClaimAndCreateTest extends AppTest {

    /** Settings' claim row, then the given choice of its bottom sheet; returns the next screen. */
    private Activity choose(FeedActivity feed, int choice) {
        row(feed, R.id.claim_course_lyt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is found among the feed's fragments and its button is clicked on its dialog;
        // if no ClaimCourseBottomSheet is attached nothing is clicked, and waitForStarted fails
        // after its 15 seconds.
        for (Fragment f : feed.getSupportFragmentManager().getFragments())
            if (f instanceof ClaimCourseBottomSheet) ((DialogFragment) f).getDialog().findViewById(choice).performClick();
        // Robolectric only records the started intent, so follow launches that screen by hand.
        return follow(waitForStarted(feed));
    }

    /** The user's requests on the server, by name. */
    private static JsonObject request(String userId, String name) throws Exception {
        // Takes the first claimCompany entry whose companyName matches and returns null when none
        // does; the callers then call get on it with no null check.
        for (JsonElement e : call("app/course/request/status", userId).getAsJsonObject("data").getAsJsonArray("claimCompany"))
            if (e.getAsJsonObject().get("companyName").getAsString().equals(name)) return e.getAsJsonObject();
        return null;
    }

    @Test
    public void claimACourseThenSeeItInRequestStatus() throws Exception {
        // A fresh user per test keeps requests made by other tests out of this user's status list,
        // which is expected to hold exactly one entry later on.
        String id = newUserWithPassword("pass1234");
        signIn(id);
        FeedActivity feed = settingsTab();
        UnClaimedCourseOrBusinessActivity claim = (UnClaimedCourseOrBusinessActivity) choose(feed, R.id.claimCourse);
        RecyclerView list = claim.findViewById(R.id.rcyle_unclaimedcourse);
        // The adapter adds a footer row.
        waitFor("the unclaimed courses", () -> list.getAdapter().getItemCount() > 2);

        TextView search = claim.findViewById(R.id.etv_unclaimedcoures_search);
        tap(search);
        search.setText("Grayhawk");
        // A count of 2 is the single Grayhawk match plus the footer row.
        waitFor("the search result", () -> list.getAdapter().getItemCount() == 2);
        View course = item(list, 0);
        assertEquals("Grayhawk Golf Club", text(course, R.id.txt_ping));
        course.findViewById(R.id.conLay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The claim is sent only after confirm(); the test then waits for the screen to finish
        // before it asks the server.
        confirm();
        waitFor("the claim sent", claim::isFinishing);
        // A new request has inviteStatus waiting on the server, and the status screen shows it as
        // In Process, as checked below.
        assertEquals("waiting", request(id, "Grayhawk Golf Club").get("inviteStatus").getAsString());

        // Settings now shows the request-status row, which lists the claim.
        FeedActivity again = settingsTab();
        // The row becomes visible only after a server reply is handled, hence the wait rather than
        // a direct check.
        waitFor("the request-status row", () -> row(again, R.id.request_status_layout).getVisibility() == View.VISIBLE);
        row(again, R.id.request_status_layout).performClick();
        RequestStatusActivity status = (RequestStatusActivity) follow(waitForStarted(again));
        RecyclerView requests = status.findViewById(R.id.rcycle_req_stus);
        waitFor("the request", () -> requests.getAdapter().getItemCount() == 1);
        View item = item(requests, 0);
        assertEquals("Grayhawk Golf Club", text(item, R.id.tv_req_stus_title));
        // City and country code are joined by a comma, from the stub's data for that course.
        assertEquals("Scottsdale,US", text(item, R.id.tv_req_stus_address));
        assertEquals("In Process", text(item, R.id.tv_request_status));
    }

    @Test
    public void createABusinessWithItsTypeAndAddress() throws Exception {
        String id = newUserWithPassword("pass1234");
        signIn(id);
        FeedActivity feed = settingsTab();
        CreatingCourseOrBusinessActivity create = (CreatingCourseOrBusinessActivity) choose(feed, R.id.createNewBusiness);
        type(create, R.id.tv_coursenameValue, "Sunrise Golf Supply");

        create.findViewById(R.id.tv_busineesTypeValue).performClick();
        Intent typesIntent = waitForStarted(create);
        BusinessTypeListActivity types = (BusinessTypeListActivity) follow(typesIntent);
        RecyclerView typeList = types.findViewById(R.id.recycler_businesstypes);
        // The stub serves three business types, and Equipment comes first.
        waitFor("the business types", () -> typeList.getAdapter().getItemCount() == 3);
        TextView equipment = item(typeList, 0).findViewById(R.id.txt_businesstype);
        assertEquals("Equipment", equipment.getText().toString());
        equipment.performClick();
        // Robolectric does not hand a finished activity's result back to its caller, so the result
        // BusinessTypeListActivity set is delivered to the create screen by hand.
        shadowOf(create).receiveResult(typesIntent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("Equipment", text(create, R.id.tv_busineesTypeValue));

        type(create, R.id.tv_addressValue, "Camelback");
        RecyclerView places = create.findViewById(R.id.rcyle_addressSuggestion);
        waitFor("the address suggestions", () -> places.getAdapter().getItemCount() == 1);
        item(places, 0).performClick();
        // Picking the suggestion fetches the place details; the wait ends once the typed text has
        // been replaced and the latest dialog has closed.
        waitFor("the place details", () -> !text(create, R.id.tv_addressValue).equals("Camelback")
                && ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        type(create, R.id.tv_websiteValue, "https://sunrise.example");
        type(create, R.id.tv_emailValue, "shop@sunrise.example");
        type(create, R.id.tv_phoneValue, "6025550100");
        click(create, R.id.btn_img_submit_creation);
        confirm();
        waitFor("the request sent", create::isFinishing);

        JsonObject created = request(id, "Sunrise Golf Supply");
        assertEquals("waiting", created.get("inviteStatus").getAsString());
        // The request is typed store, and the picked label Equipment is kept in lower case as the
        // company's storeType, which is read from the stub's own state rather than through the
        // API.
        assertEquals("store", created.get("type").getAsString());
        JsonObject address = created.getAsJsonObject("address");
        assertEquals("Phoenix", address.get("city").getAsString());
        assertEquals("Arizona", address.get("state").getAsString());
        assertEquals("US", address.get("countryCode").getAsString());
        assertEquals("equipment", server.state().company(created.get("id").getAsString()).get("storeType").getAsString());
    }

    @Test
    public void aCourseNeedsEveryFieldBeforeAnythingIsSent() throws Exception {
        String id = newUserWithPassword("pass1234");
        signIn(id);
        CreatingCourseOrBusinessActivity create = launch(CreatingCourseOrBusinessActivity.class,
                new Intent(context(), CreatingCourseOrBusinessActivity.class).putExtra("createType", "course"));
        int[] fields = {R.id.tv_coursenameValue, R.id.tv_addressValue, R.id.tv_emailValue, R.id.tv_websiteValue, R.id.tv_phoneValue};
        // The loop fills one field after each failed submit, so each submit stops at the next
        // empty field, in the order course name, address, email, website, phone.
        String[] messages = {"Enter the Course Name ", "Enter the Address ", "Enter the Email ", "Enter the Website ", "Enter the Phone No"};
        for (int i = 0; i < fields.length; i++) {
            click(create, R.id.btn_img_submit_creation);
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            type(create, fields[i], i == 1 ? "Ca" : "x");
        }
        // The phone field is filled after the last check with no submit after it, so the screen
        // stays open and the server holds no request for this user.
        assertFalse(create.isFinishing());
        assertTrue(call("app/course/request/status", id).getAsJsonObject("data").getAsJsonArray("claimCompany").isEmpty());
    }

    @Test
    public void theBusinessTypeListHidesItsLoaderWhenTheServerFails() {
        // Points the app at a port the stub does not serve, so the request for business types
        // fails.
        prefs().saveAStringToSharedPrefernce("appURL", "http://localhost:9/");
        BusinessTypeListActivity types = launch(BusinessTypeListActivity.class);
        waitFor("the loader to go", () -> !ShadowDialog.getLatestDialog().isShowing());
        // Passing needs the loader dialog to close on the failure as well, with the list left
        // empty.
        assertEquals(0, ((RecyclerView) types.findViewById(R.id.recycler_businesstypes)).getAdapter().getItemCount());
    }
}
