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
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nortatra.foretee.AppTest;
import com.nortatra.foretee.R;
import com.nortatra.foretee.addfeed.addfeedseven.AddFeedActivities;
import com.nortatra.foretee.addfeed.addfeedseven.DateTimeActivity;
import com.nortatra.foretee.addfeed.addfeedseven.ImageUploadActivity;
import com.nortatra.foretee.addfeed.addfeedseven.TitleActivity;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.nortatra.foretee.login.pojo.Company;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/** Jobs 4-6 of issue 11: the deal / event / news wizard, editing its pads, the "post as" pickers. */
public class WizardTest extends AppTest {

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
        pick(upload.findViewById(R.id.image_upload_recycler), image(upload, "e1.jpg"), image(upload, "e2.jpg"));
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
}
