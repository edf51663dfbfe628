/*
 * Robolectric tests of the multi-step deal, event and news wizard and of the "post as" choice.
 * Tests fill the title step, set dates through the platform pickers, pick images and a company,
 * then check the pad the test server stored and its feed row. TitleActivity.params is the draft
 * that the wizard's screens share, so it is cleared before each test, and some tests seed it
 * directly to start mid-wizard. Times are compared as UTC strings built from local calendars, and
 * tests that change the default time zone rely on the After hook to restore it.
 */
package com.nortatra.foretee.addfeed;

import static com.nortatra.foretee.addfeed.PostingTest.createPad;
import static com.nortatra.foretee.addfeed.PostingTest.editFromFeed;
import static com.nortatra.foretee.addfeed.PostingTest.feedRow;
import static com.nortatra.foretee.addfeed.PostingTest.image;
import static com.nortatra.foretee.addfeed.PostingTest.layout;
import static com.nortatra.foretee.addfeed.PostingTest.newestPad;
import static com.nortatra.foretee.addfeed.PostingTest.pick;
import static com.nortatra.foretee.addfeed.PostingTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nortatra.foretee.AppTest;
import com.nortatra.foretee.BaseFragment.bottomsheets.PostCreatorBottomSheet;
import com.nortatra.foretee.R;
import com.nortatra.foretee.addfeed.addPadpojos.PadCreator;
import com.nortatra.foretee.addfeed.addfeedseven.AddFeedActivities;
import com.nortatra.foretee.addfeed.addfeedseven.DateTimeActivity;
import com.nortatra.foretee.addfeed.addfeedseven.DealEventDeliverType;
import com.nortatra.foretee.addfeed.addfeedseven.ImageUploadActivity;
import com.nortatra.foretee.addfeed.addfeedseven.TitleActivity;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.nortatra.foretee.login.pojo.Company;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/** The deal / event / news wizard, editing its pads, the "post as" pickers. */
public class WizardTest extends AppTest {
    /**
     * Captured when the test instance is created, before a test can change the default zone, so
     * zoneAgain can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void freshDraft() {
        shadowOf((Application) context()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The draft is static, so without clearing it a previous test's keys, such as location or
        // pad_type, would leak into this one.
        TitleActivity.params.clear();
    }

    @After
    public void zoneAgain() {
        // Tests that switch to America/Phoenix would otherwise change how later tests format and
        // parse local times.
        TimeZone.setDefault(zone);
    }

    static EditText field(Activity screen, int id) {
        return screen.findViewById(id);
    }

    static void type(EditText field, String text) {
        // Appends one character at a time so listeners on the field see each step as typing would.
        // It then idles the looper to run any work they posted.
        for (char c : text.toCharArray()) field.append(String.valueOf(c));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Title, then a place typed and chosen from the Places stand-in's suggestions, then description, then Next. */
    static Activity titleStep(Activity title, String name, String place, String description) {
        field(title, R.id.txtTitle).setText(name);
        // A null place skips the location part, as the news tests do.
        if (place != null) {
            click(title, R.id.txt_location);
            type(field(title, R.id.txtLocation), place);
            RecyclerView suggestions = title.findViewById(R.id.location_search_recycler);
            // Suggestions arrive asynchronously, so the test waits for a non-empty adapter before
            // laying out the list and tapping its first row.
            waitFor("place suggestions", () -> suggestions.getAdapter() != null && suggestions.getAdapter().getItemCount() > 0);
            layout(suggestions);
            suggestions.findViewHolderForAdapterPosition(0).itemView.performClick();
            // Tapping a suggestion leads to a details lookup; the step counts as done only once
            // the draft holds a location key.
            waitFor("the place details", () -> TitleActivity.params.containsKey("location"));
        }
        click(title, R.id.txt_description);
        type(field(title, R.id.txtDescription), description);
        tap(title, R.id.Id_btn_next);
        // Returns the wizard's next screen. In these tests that is the dates screen for deals and
        // events and the image screen for news.
        return follow(waitForStarted(title));
    }

    /** Taps a date or time field and sets the picker it opens to the given local time. */
    static void pickDateTime(Activity screen, int id, GregorianCalendar when) {
        click(screen, id);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The tapped field opens either a date picker or a time picker, so the latest dialog is
        // cast by its kind. Calendar months and DatePicker months are both zero-based, so MONTH is
        // passed unchanged.
        if (dialog instanceof DatePickerDialog) {
            ((DatePickerDialog) dialog).updateDate(when.get(GregorianCalendar.YEAR), when.get(GregorianCalendar.MONTH), when.get(GregorianCalendar.DAY_OF_MONTH));
        } else {
            ((TimePickerDialog) dialog).updateTime(when.get(GregorianCalendar.HOUR_OF_DAY), when.get(GregorianCalendar.MINUTE));
        }
        // Presses OK and then idles the looper, so the screen's listener writes the chosen value
        // before the next step reads it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String utc(GregorianCalendar local) {
        // Formats in UTC with milliseconds and a literal Z, the form the server's startsOn and
        // endsOn hold. For example, 17:30 local in a zone seven hours behind UTC becomes
        // T00:30:00.000Z on the next day.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(local.getTime());
    }

    /** Opens the "post as" step and saves; returns the company the spinner showed. */
    static Company postAs(Activity upload) {
        // Opens the company picker and lays out the whole window so the spinner has a selected
        // item. The selection is read before Next is pressed, because Next leaves the screen.
        click(upload, R.id.txt_connect);
        layout(upload.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        Company shown = (Company) ((Spinner) upload.findViewById(R.id.spinner_courseList)).getSelectedItem();
        click(upload, R.id.Id_btn_next);
        return shown;
    }

    static String str(JsonObject pad, String key) {
        // company is a nested object, so its id is read; every other key is a plain field. A
        // missing key makes get return null, and getAsString then throws a NullPointerException.
        return key.equals("company") ? pad.getAsJsonObject(key).get("id").getAsString() : pad.get(key).getAsString();
    }

    FeedActivity feed() {
        return launch(FeedActivity.class);
    }

    /**
     * Launches the pad type choice, taps the given option and returns the screen it starts.
     */
    Activity choose(int pad) {
        Activity choice = launch(AddFeedActivities.class);
        click(choice, pad);
        return follow(shadowOf(choice).getNextStartedActivity());
    }

    @Test
    public void eventWizardPostsTheEventWithDatesPlaceAndImagesToTheFeed() throws Exception {
        signIn("2");
        // An event runs through title, dates, images and "post as"; the typed place must yield at
        // least one suggestion.
        Activity dates = titleStep(choose(R.id.new_event_view), "Twilight Scramble", "Scot", "Nine holes at sunset.");
        assertEquals(DateTimeActivity.class, dates.getClass());
        // GregorianCalendar months are zero-based. Both calendars fall on the same day, running
        // from 17:30 to 21:00 local.
        GregorianCalendar start = new GregorianCalendar(2030, 8, 12, 17, 30), end = new GregorianCalendar(2030, 8, 12, 21, 0);
        // Start date and start time come from one calendar. txt_to is tapped before the end date
        // and time are set.
        pickDateTime(dates, R.id.tv_coursenameValue, start);
        pickDateTime(dates, R.id.txt_from_time, start);
        click(dates, R.id.txt_to);
        pickDateTime(dates, R.id.txt_to_date, end);
        pickDateTime(dates, R.id.txt_to_time, end);
        tap(dates, R.id.Id_btn_next);
        Activity upload = follow(shadowOf(dates).getNextStartedActivity());
        assertEquals(ImageUploadActivity.class, upload.getClass());
        pick(upload.findViewById(R.id.image_upload_recycler), image("e1.jpg"), image("e2.jpg"));
        Company as = postAs(upload);
        assertEquals(AddFeedActivities.class.getName(), waitForStarted(upload).getComponent().getClassName());
        JsonObject pad = newestPad("2");
        // Six fields are joined with spaces so one assertion shows every mismatch at once. The
        // dates are compared as UTC strings of the local picks.
        assertEquals("event Twilight Scramble Nine holes at sunset. " + as.getId() + " " + utc(start) + " " + utc(end),
                String.join(" ", str(pad, "pad_type"), str(pad, "padTitle"), str(pad, "description"), str(pad, "company"),
                        str(pad, "startsOn"), str(pad, "endsOn")));
        // Latitude comes from the chosen place's details, and the check allows a tolerance of
        // 0.01.
        assertEquals(33.49, pad.get("latitude").getAsDouble(), 0.01);
        assertEquals(2, pad.getAsJsonArray("images").size());
        assertEquals("Twilight Scramble", text(feedRow(feed(), str(pad, "id")), R.id.Id_pad_txtTitle));
    }

    @Test
    public void wizardAsksForATitleRefusesATakenOneThenGoesOnWithAnother() throws Exception {
        signIn("2");
        // pad_type is put into the draft by hand, because the screen is launched directly rather
        // than from the choice screen.
        TitleActivity.params.put("pad_type", "deal");
        Activity title = launch(TitleActivity.class);
        // A location is typed without choosing a suggestion, and the first Next must still stop on
        // the missing title.
        field(title, R.id.txtLocation).setText("Phoenix");
        click(title, R.id.txt_description);
        type(field(title, R.id.txtDescription), "Drivers and woods.");
        tap(title, R.id.Id_btn_next);
        // The toast is awaited instead of read at once, since the title check may complete later.
        waitFor("the title check", () -> "Please enter the title.".equals(ShadowToast.getTextOfLatestToast()));
        field(title, R.id.txtTitle).setText("Spring sale: 20% off all drivers");
        // This title is already taken on the test server, so the step stays put and no activity
        // starts.
        tap(title, R.id.Id_btn_next);
        waitFor("the title check", () -> "Title already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(title).getNextStartedActivity());
        field(title, R.id.txtTitle).setText("Autumn sale on drivers");
        tap(title, R.id.Id_btn_next);
        assertEquals(DateTimeActivity.class.getName(), waitForStarted(title).getComponent().getClassName());
    }

    @Test
    public void keyboardNextOnTheDescriptionRefusesATakenTitleLikeTheNextButton() throws Exception {
        signIn("2");
        TitleActivity.params.put("pad_type", "deal");
        Activity title = launch(TitleActivity.class);
        field(title, R.id.txtTitle).setText("Spring sale: 20% off all drivers");
        click(title, R.id.txt_description);
        EditText description = field(title, R.id.txtDescription);
        type(description, "Drivers and woods.");
        // The keyboard's Next action on the description runs the same title check as the button.
        description.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        waitFor("the title check", () -> "Title already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(title).getNextStartedActivity());
    }

    @Test
    public void newsWizardSkipsTheDatesAndPostsAsTheChosenCompany() throws Exception {
        signIn("2");
        Activity upload = titleStep(choose(R.id.new_news_view), "Range closed Monday", null, "Closed for aeration.");
        assertEquals(ImageUploadActivity.class, upload.getClass());
        Company as = postAs(upload);
        assertEquals(AddFeedActivities.class.getName(), waitForStarted(upload).getComponent().getClassName());
        JsonObject pad = newestPad("2");
        // News has no dates, so only type, title and company are compared.
        assertEquals("news Range closed Monday " + as.getId(), str(pad, "pad_type") + " " + str(pad, "padTitle") + " " + str(pad, "company"));
    }

    @Test
    public void ownerEditsAnEventThroughTheWizardFilledFromThePad() throws Exception {
        // Phoenix keeps no daylight saving and sits seven hours behind UTC. So 16:00Z shows as
        // 09:00 AM, and a local end of 12:00 becomes 19:00Z.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Phoenix"));
        signIn("2");
        String padId = createPad("2", 1, "pad_type", "event", "pad_title", "Junior Clinic", "description", "For juniors.",
                "company_id", "101", "starts_on", "2030-05-02T16:00:00.000Z", "ends_on", "2030-05-02T18:00:00.000Z");
        Activity title = follow(editFromFeed(feed(), padId));
        // The title step is prefilled from the pad being edited.
        assertEquals("Junior Clinic For juniors.", text(title, R.id.txtTitle) + " " + text(title, R.id.txtDescription));
        field(title, R.id.txtTitle).setText("Junior Golf Clinic");
        tap(title, R.id.Id_btn_next);
        Activity dates = follow(shadowOf(title).getNextStartedActivity());
        // Expects the date as day/month/year and the time with AM/PM, both in the local zone.
        assertEquals("02/05/2030 09:00 AM", text(dates, R.id.tv_coursenameValue) + " " + text(dates, R.id.txt_from_time));
        click(dates, R.id.txt_to);
        // Only the end time is changed; the end date stays as the pad had it.
        pickDateTime(dates, R.id.txt_to_time, new GregorianCalendar(2030, 4, 2, 12, 0));
        tap(dates, R.id.Id_btn_next);
        Activity upload = follow(shadowOf(dates).getNextStartedActivity());
        postAs(upload);
        waitFor("the edit to be saved", upload::isFinishing);
        JsonObject pad = server.state().pad(padId);
        assertEquals("Junior Golf Clinic 2030-05-02T16:00:00.000Z 2030-05-02T19:00:00.000Z",
                str(pad, "padTitle") + " " + str(pad, "startsOn") + " " + str(pad, "endsOn"));
        // One image was uploaded at creation and none were picked in the edit, so the count stays
        // at one.
        assertEquals(1, pad.getAsJsonArray("images").size());
        assertEquals("Junior Golf Clinic", text(feedRow(feed(), padId), R.id.Id_pad_txtTitle));
    }

    @Test
    public void newsWizardUploadsOnlyTheImagesStillPickedWhenThePickerIsReopened() throws Exception {
        signIn("2");
        Activity upload = titleStep(choose(R.id.new_news_view), "Greens cored this week", null, "Expect slower putts.");
        RecyclerView gallery = upload.findViewById(R.id.image_upload_recycler);
        pick(gallery, image("n1.jpg"), image("n2.jpg"));
        pick(gallery, image("n1.jpg"));
        postAs(upload);
        // The started intent is awaited only to know that the post finished; its target is not
        // checked here.
        waitForStarted(upload);
        assertEquals(1, newestPad("2").getAsJsonArray("images").size());
    }

    @Test
    public void editingADealWithNoEndOpensTheDatesWithItsStart() throws Exception {
        // This deal has no end. In Phoenix, 15:00Z opens the dates screen at 08:00 AM.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Phoenix"));
        signIn("2");
        String padId = createPad("2", 1, "pad_type", "deal", "pad_title", "Glove clearance", "description", "While stocks last.",
                "company_id", "111", "starts_on", "2030-03-01T15:00:00.000Z");
        Activity title = follow(editFromFeed(feed(), padId));
        tap(title, R.id.Id_btn_next);
        Activity dates = follow(shadowOf(title).getNextStartedActivity());
        assertEquals("01/03/2030 08:00 AM", text(dates, R.id.tv_coursenameValue) + " " + text(dates, R.id.txt_from_time));
    }

    @Test
    public void editingANewsPadSkipsTheDatesAndKeepsItsImages() throws Exception {
        signIn("2");
        String padId = createPad("2", 1, "pad_type", "news", "pad_title", "Course closed", "description", "Frost.", "company_id", "101");
        Activity title = follow(editFromFeed(feed(), padId));
        field(title, R.id.txtTitle).setText("Course closed until noon");
        tap(title, R.id.Id_btn_next);
        Activity upload = follow(shadowOf(title).getNextStartedActivity());
        assertEquals(ImageUploadActivity.class, upload.getClass());
        // One kept image plus the add tile makes two items in the gallery.
        assertEquals(2, ((RecyclerView) upload.findViewById(R.id.image_upload_recycler)).getAdapter().getItemCount());
        postAs(upload);
        waitFor("the edit to be saved", upload::isFinishing);
        // Saving an edit returns RESULT_OK to its caller, whereas creating a pad starts the choice
        // screen.
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        assertEquals("Course closed until noon", str(server.state().pad(padId), "padTitle"));
        assertEquals(1, server.state().pad(padId).getAsJsonArray("images").size());
    }

    /** The "post as" sheet over a screen, its rows laid out. */
    static RecyclerView showPostAs(AppCompatActivity host, PadCreator[] chosen) {
        // The callback writes the picked creator into chosen[0], a one-slot array that the lambda
        // can fill.
        PostCreatorBottomSheet sheet = new PostCreatorBottomSheet(c -> chosen[0] = c);
        // Shows the sheet, then idles so the fragment's view exists before getView is read. The
        // layout below lets the rows bind.
        sheet.show(host.getSupportFragmentManager(), "post_as");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = sheet.getView().findViewById(R.id.post_as_recycler);
        layout(rows);
        return rows;
    }

    static View row(RecyclerView rows, int position) {
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void postAsSheetStartsWithTheUserWithoutASavedCreatorAndKeepsTheChoice() throws Exception {
        signIn("2");
        // With no saved creator, the sheet lists three rows, with the user first and selected.
        prefs().removeSharedPrefernceValue("pad_creator");
        AppCompatActivity host = launch(AddFeedActivities.class);
        PadCreator[] chosen = new PadCreator[1];
        RecyclerView rows = showPostAs(host, chosen);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Bob Stone", text(row(rows, 0), R.id.post_creator_name1));
        assertTrue(((CompoundButton) row(rows, 0).findViewById(R.id.redio_poster_selection)).isChecked());
        String company = text(row(rows, 1), R.id.post_creator_name1);
        // Tapping a company row reports it and stores it under pad_creator. Reopening the sheet
        // lists that company first and the user second.
        row(rows, 1).performClick();
        assertEquals(company, chosen[0].getName());
        assertTrue(prefs().getSavedSharedPrefenceString("pad_creator").contains(company));
        rows = showPostAs(host, chosen);
        assertEquals(company, text(row(rows, 0), R.id.post_creator_name1));
        assertEquals("Bob Stone", text(row(rows, 1), R.id.post_creator_name1));
    }

    @Test
    public void deliverTypeScreenLoadsTheBeaconsThenPostsTheDealWithItsImage() throws Exception {
        signIn("2");
        // A complete draft written as alternating key and value pairs, so the deliver type screen
        // can be opened directly.
        String[] draft = {"pad_type", "deal", "pad_title", "Two-for-one range balls", "description", "All week.",
                "company_id", "111", "fromDate", "01/06/2030", "fromTime", "08:00 AM", "toDate", "07/06/2030", "toTime", "06:00 PM"};
        for (int i = 0; i < draft.length; i += 2) TitleActivity.params.put(draft[i], draft[i + 1]);
        // Images are stored as a Gson JSON list of AlbumFile objects.
        TitleActivity.params.put("images", new Gson().toJson(Collections.singletonList(image("d.jpg"))));
        Activity deliver = launch(DealEventDeliverType.class);
        Spinner beacons = deliver.findViewById(R.id.spinner);
        // The beacon list loads asynchronously. With none available, the spinner's first item is
        // the placeholder text.
        waitFor("the beacon list", () -> beacons.getAdapter() != null);
        assertEquals("No Beacons Available", beacons.getAdapter().getItem(0));
        click(deliver, R.id.go_next);
        assertEquals(AddFeedActivities.class.getName(), waitForStarted(deliver).getComponent().getClassName());
        JsonObject pad = newestPad("2");
        // The start is checked as UTC from a local calendar. Month index 5 is zero-based, so it
        // matches month 06 in the draft's day/month fromDate.
        assertEquals("Two-for-one range balls 111 " + utc(new GregorianCalendar(2030, 5, 1, 8, 0)),
                str(pad, "padTitle") + " " + str(pad, "company") + " " + str(pad, "startsOn"));
        assertEquals(1, pad.getAsJsonArray("images").size());
    }

    @Test
    public void twoQuickTapsOnTheDeliverTypeScreenPostTheDealOnce() throws Exception {
        signIn("2");
        String[] draft = {"pad_type", "deal", "pad_title", "Free bucket with every lesson", "description", "This month.",
                "company_id", "111", "fromDate", "01/07/2030", "fromTime", "08:00 AM", "toDate", "31/07/2030", "toTime", "06:00 PM"};
        for (int i = 0; i < draft.length; i += 2) TitleActivity.params.put(draft[i], draft[i + 1]);
        Activity deliver = launch(DealEventDeliverType.class);
        waitFor("the beacon list", () -> ((Spinner) deliver.findViewById(R.id.spinner)).getAdapter() != null);
        View next = deliver.findViewById(R.id.go_next);
        // Two clicks with no clock advance between them, so the second falls inside the double-tap
        // guard. Exactly one pad with this title may exist afterwards.
        next.performClick();
        next.performClick();
        assertEquals(AddFeedActivities.class.getName(), waitForStarted(deliver).getComponent().getClassName());
        // Called before listing, so that a second request, if one was sent, would already be
        // counted.
        settle();
        JsonObject list = call("app/pads/list", "2", "myPads", "yes");
        // Counts this title among all of user 2's pads, with no limit; a count of two would mean
        // the deal was posted twice.
        assertEquals(1, list.getAsJsonObject("data").getAsJsonArray("pads").asList().stream()
                .filter(p -> "Free bucket with every lesson".equals(str(p.getAsJsonObject(), "padTitle"))).count());
    }
}
