package com.nortatra.foretee.addfeed;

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
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nortatra.foretee.AppTest;
import com.nortatra.foretee.R;
import com.nortatra.foretee.addfeed.addfeedseven.AddFeedActivities;
import com.nortatra.foretee.BaseFragment.bottomsheets.PostCreatorBottomSheet;
import com.nortatra.foretee.addfeed.addPadpojos.PadCreator;
import com.nortatra.foretee.addfeed.addfeedseven.DateTimeActivity;
import com.nortatra.foretee.addfeed.addfeedseven.DealEventDeliverType;
import com.nortatra.foretee.addfeed.addfeedseven.ImageUploadActivity;
import com.nortatra.foretee.addfeed.addfeedseven.TitleActivity;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.nortatra.foretee.login.pojo.Company;

import com.yanzhenjie.album.AlbumFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/** Jobs 4-6 of issue 11: the deal / event / news wizard, editing its pads, the "post as" pickers. */
public class WizardTest extends AppTest {

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void zoneAgain() {
        TimeZone.setDefault(zone);
    }

    @Before
    public void freshDraft() {
        shadowOf((Application) context()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TitleActivity.params.clear();
    }

    // ------------------------------------------------------------ helpers

    static void type(EditText field, String text) {
        for (char c : text.toCharArray()) field.append(String.valueOf(c));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the location step and picks the first suggestion of the Places stand-in. */
    static void chooseLocation(Activity title, String typed) {
        click(title, R.id.txt_location);
        type(title.findViewById(R.id.txtLocation), typed);
        RecyclerView suggestions = title.findViewById(R.id.location_search_recycler);
        waitFor("place suggestions", () -> suggestions.getAdapter() != null && suggestions.getAdapter().getItemCount() > 0);
        layout(suggestions);
        suggestions.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor("the place details", () -> TitleActivity.params.containsKey("location"));
    }

    /** Fills the title step; returns the next screen's intent. */
    static Intent titleStep(Activity title, String name, String place, String description) {
        ((EditText) title.findViewById(R.id.txtTitle)).setText(name);
        if (place != null) chooseLocation(title, place);
        click(title, R.id.txt_description);
        type(title.findViewById(R.id.txtDescription), description);
        tap(title, R.id.Id_btn_next);
        return waitForStarted(title);
    }

    static void pickDate(Activity screen, int id, Calendar when) {
        click(screen, id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static void pickTime(Activity screen, int id, Calendar when) {
        click(screen, id);
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String utc(Calendar local) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:00.000'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(local.getTime());
    }

    /** Opens the "post as" step; the spinner reports its first entry as a user would see it. */
    static Spinner connectStep(Activity upload) {
        click(upload, R.id.txt_connect);
        layout(upload.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        return upload.findViewById(R.id.spinner_courseList);
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    FeedActivity feed() {
        return launch(FeedActivity.class);
    }

    // ------------------------------------------------------------ jobs

    @Test
    public void eventWizardPostsTheEventWithDatesPlaceAndImagesToTheFeed() throws Exception {
        signIn("2");
        Activity choice = launch(AddFeedActivities.class);
        click(choice, R.id.new_event_view);
        Activity title = follow(shadowOf(choice).getNextStartedActivity());
        Intent next = titleStep(title, "Twilight Scramble", "Scot", "Nine holes at sunset, teams of four.");
        assertEquals(DateTimeActivity.class.getName(), next.getComponent().getClassName());
        Activity dates = follow(next);
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, 2);
        start.set(Calendar.HOUR_OF_DAY, 17);
        start.set(Calendar.MINUTE, 30);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.HOUR_OF_DAY, 4);
        pickDate(dates, R.id.tv_coursenameValue, start);
        pickTime(dates, R.id.txt_from_time, start);
        click(dates, R.id.txt_to);
        pickDate(dates, R.id.txt_to_date, end);
        pickTime(dates, R.id.txt_to_time, end);
        tap(dates, R.id.Id_btn_next);
        next = shadowOf(dates).getNextStartedActivity();
        assertEquals(ImageUploadActivity.class.getName(), next.getComponent().getClassName());
        Activity upload = follow(next);
        pick(upload.findViewById(R.id.image_upload_recycler), image("e1.jpg"), image("e2.jpg"));
        Company as = (Company) connectStep(upload).getSelectedItem();
        click(upload, R.id.Id_btn_next);
        next = waitForStarted(upload);
        assertEquals(AddFeedActivities.class.getName(), next.getComponent().getClassName());

        JsonObject pad = newestPad("2");
        assertEquals("event", pad.get("pad_type").getAsString());
        assertEquals("Twilight Scramble", pad.get("padTitle").getAsString());
        assertEquals("Nine holes at sunset, teams of four.", pad.get("description").getAsString());
        assertEquals(as.getId(), pad.getAsJsonObject("company").get("id").getAsString());
        assertEquals(utc(start), pad.get("startsOn").getAsString());
        assertEquals(utc(end), pad.get("endsOn").getAsString());
        assertEquals(33.49, pad.get("latitude").getAsDouble(), 0.1);
        assertEquals(2, pad.getAsJsonArray("images").size());
        assertTrue(shows(feedRow(feed(), pad.get("id").getAsString()), "Twilight Scramble"));
    }

    @Test
    public void wizardRefusesATakenTitleThenGoesOnWithAnotherOne() throws Exception {
        signIn("2");
        TitleActivity.params.put("pad_type", "deal");
        Activity title = launch(TitleActivity.class);
        ((EditText) title.findViewById(R.id.txtTitle)).setText("Spring sale: 20% off all drivers");
        chooseLocation(title, "Pho");
        click(title, R.id.txt_description);
        type(title.findViewById(R.id.txtDescription), "Drivers and woods.");
        tap(title, R.id.Id_btn_next);
        waitFor("the title check", () -> "Title already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(title).getNextStartedActivity());
        ((EditText) title.findViewById(R.id.txtTitle)).setText("Autumn sale on drivers");
        tap(title, R.id.Id_btn_next);
        assertEquals(DateTimeActivity.class.getName(), waitForStarted(title).getComponent().getClassName());
        assertEquals("Autumn sale on drivers", TitleActivity.params.get("pad_title"));
    }

    @Test
    public void newsWizardSkipsTheDatesAndPostsAsTheChosenCompany() throws Exception {
        signIn("2");
        Activity choice = launch(AddFeedActivities.class);
        click(choice, R.id.new_news_view);
        Activity title = follow(shadowOf(choice).getNextStartedActivity());
        Intent next = titleStep(title, "Range closed Monday", null, "The range is closed for aeration.");
        assertEquals(ImageUploadActivity.class.getName(), next.getComponent().getClassName());
        Activity upload = follow(next);
        Company as = (Company) connectStep(upload).getSelectedItem();
        click(upload, R.id.Id_btn_next);
        assertEquals(AddFeedActivities.class.getName(), waitForStarted(upload).getComponent().getClassName());
        JsonObject pad = newestPad("2");
        assertEquals("news", pad.get("pad_type").getAsString());
        assertEquals("Range closed Monday", pad.get("padTitle").getAsString());
        assertEquals(as.getId(), pad.getAsJsonObject("company").get("id").getAsString());
    }

    @Test
    public void ownerEditsAnEventThroughTheWizardFilledFromThePad() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("America/Phoenix"));
        signIn("2");
        String padId = PostingTest.createPad("2", new File[]{new File(image("j.jpg").getPath())}, "pad_type", "event",
                "pad_title", "Junior Clinic", "description", "Free clinic for juniors.", "company_id", "101",
                "starts_on", "2030-05-02T16:00:00.000Z", "ends_on", "2030-05-02T18:00:00.000Z");
        Activity title = follow(PostingTest.editFromFeed(feed(), padId));
        assertEquals("Junior Clinic", ((EditText) title.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Free clinic for juniors.", ((EditText) title.findViewById(R.id.txtDescription)).getText().toString());
        ((EditText) title.findViewById(R.id.txtTitle)).setText("Junior Golf Clinic");
        tap(title, R.id.Id_btn_next);
        Intent next = shadowOf(title).getNextStartedActivity();
        assertEquals(DateTimeActivity.class.getName(), next.getComponent().getClassName());
        Activity dates = follow(next);
        assertEquals("02/05/2030", ((TextView) dates.findViewById(R.id.tv_coursenameValue)).getText().toString());
        assertEquals("09:00 AM", ((TextView) dates.findViewById(R.id.txt_from_time)).getText().toString());
        Calendar end = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        end.setTimeInMillis(0);
        end.set(2030, Calendar.MAY, 2, 18, 0);
        Calendar later = Calendar.getInstance();
        later.setTimeInMillis(end.getTimeInMillis() + 3600_000L);
        click(dates, R.id.txt_to);
        pickTime(dates, R.id.txt_to_time, later);
        tap(dates, R.id.Id_btn_next);
        Activity upload = follow(shadowOf(dates).getNextStartedActivity());
        connectStep(upload);
        click(upload, R.id.Id_btn_next);
        waitFor("the edit to be saved", upload::isFinishing);
        JsonObject pad = server.state().pad(padId);
        assertEquals("Junior Golf Clinic", pad.get("padTitle").getAsString());
        assertEquals("2030-05-02T16:00:00.000Z", pad.get("startsOn").getAsString());
        assertEquals("2030-05-02T19:00:00.000Z", pad.get("endsOn").getAsString());
        assertEquals(1, pad.getAsJsonArray("images").size());
        assertTrue(shows(PostingTest.feedRow(feed(), padId), "Junior Golf Clinic"));
    }

    @Test
    public void editingANewsPadSkipsTheDatesAndShowsItsImages() throws Exception {
        signIn("2");
        String padId = PostingTest.createPad("2", new File[]{new File(image("n.jpg").getPath())}, "pad_type", "news",
                "pad_title", "Course closed", "description", "Closed for frost.", "company_id", "101");
        Activity title = follow(PostingTest.editFromFeed(feed(), padId));
        ((EditText) title.findViewById(R.id.txtTitle)).setText("Course closed until noon");
        tap(title, R.id.Id_btn_next);
        Intent next = shadowOf(title).getNextStartedActivity();
        assertEquals(ImageUploadActivity.class.getName(), next.getComponent().getClassName());
        Activity upload = follow(next);
        assertEquals(2, ((RecyclerView) upload.findViewById(R.id.image_upload_recycler)).getAdapter().getItemCount());
        connectStep(upload);
        click(upload, R.id.Id_btn_next);
        waitFor("the edit to be saved", upload::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        JsonObject pad = server.state().pad(padId);
        assertEquals("Course closed until noon", pad.get("padTitle").getAsString());
        assertEquals(1, pad.getAsJsonArray("images").size());
    }

    /** The "post as" sheet shown over a screen; returns its rows' names, first (checked) first. */
    static RecyclerView showPostAs(AppCompatActivity host, SelectedPostCreator chosen) {
        PostCreatorBottomSheet sheet = new PostCreatorBottomSheet(chosen);
        sheet.show(host.getSupportFragmentManager(), "post_as");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = sheet.getView().findViewById(R.id.post_as_recycler);
        layout(rows);
        return rows;
    }

    static String rowName(RecyclerView rows, int position) {
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.post_creator_name1)).getText().toString();
    }

    @Test
    public void postAsSheetListsTheUserAndCompaniesAndKeepsTheChoice() throws Exception {
        signIn("2");
        AppCompatActivity host = launch(AddFeedActivities.class);
        PadCreator[] chosen = new PadCreator[1];
        RecyclerView rows = showPostAs(host, c -> chosen[0] = c);
        assertEquals("Bob Stone", rowName(rows, 0));
        assertTrue(((CompoundButton) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.redio_poster_selection)).isChecked());
        String company = rowName(rows, 1);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(company, chosen[0].getName());
        assertTrue(prefs().getSavedSharedPrefenceString("pad_creator").contains(company));
        rows = showPostAs(host, c -> { });
        assertEquals(company, rowName(rows, 0));
        assertEquals("Bob Stone", rowName(rows, 1));
    }

    @Test
    public void postAsSheetWithoutASavedCreatorStartsWithTheUser() throws Exception {
        signIn("2");
        prefs().removeSharedPrefernceValue("pad_creator");
        RecyclerView rows = showPostAs(launch(AddFeedActivities.class), c -> { });
        assertEquals("Bob Stone", rowName(rows, 0));
        assertEquals(3, rows.getAdapter().getItemCount());
    }

    @Test
    public void deliverTypeScreenLoadsTheBeaconsThenPostsTheDealWithItsImage() throws Exception {
        signIn("2");
        TitleActivity.params.put("pad_type", "deal");
        TitleActivity.params.put("pad_title", "Two-for-one range balls");
        TitleActivity.params.put("description", "All week at the range.");
        TitleActivity.params.put("company_id", "111");
        TitleActivity.params.put("fromDate", "01/06/2030");
        TitleActivity.params.put("fromTime", "08:00 AM");
        TitleActivity.params.put("toDate", "07/06/2030");
        TitleActivity.params.put("toTime", "06:00 PM");
        ArrayList<AlbumFile> images = new ArrayList<>();
        images.add(image("d.jpg"));
        TitleActivity.params.put("images", new Gson().toJson(images));
        Activity deliver = launch(DealEventDeliverType.class);
        Spinner beacons = deliver.findViewById(R.id.spinner);
        waitFor("the beacon list", () -> beacons.getAdapter() != null);
        assertEquals("No Beacons Available", beacons.getAdapter().getItem(0));
        click(deliver, R.id.go_next);
        assertEquals(AddFeedActivities.class.getName(), waitForStarted(deliver).getComponent().getClassName());
        JsonObject pad = newestPad("2");
        assertEquals("Two-for-one range balls", pad.get("padTitle").getAsString());
        assertEquals("111", pad.getAsJsonObject("company").get("id").getAsString());
        assertEquals("2030-06-01T08:00:00.000Z", pad.get("startsOn").getAsString());
        assertEquals(1, pad.getAsJsonArray("images").size());
    }
}
