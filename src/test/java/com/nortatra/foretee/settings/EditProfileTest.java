/*
 * Checks the edit profile screen. A new name, email and cropped photo are saved to the server,
 * broadcast once and handed back to settings, which then shows the new name. A taken email is
 * refused before a new one is accepted, and empty or digit-bearing names and an empty zip are
 * stopped locally. open signs in, launches the screen and waits until the date of birth is filled.
 */
package com.nortatra.foretee.settings;

import static com.nortatra.foretee.BaseFragment.SettingsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.nortatra.foretee.AppTest;
import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class EditProfileTest extends AppTest {

    private EditProfileActivity open(String id) throws Exception {
        signIn(id);
        EditProfileActivity edit = launch(EditProfileActivity.class);
        // The cache fills the form at once; the screen's own app/user/detail reply fills it again.
        settle();
        // The formatted date of birth shows the form is filled before any field is typed over.
        assertEquals("02nd April, 1992", text(edit, R.id.txt_dob));
        return edit;
    }

    @Test
    public void nameNewEmailAndPhotoAreSavedFromSettings() throws Exception {
        String id = newUserWithPassword("pass1234");
        signIn(id);
        FeedActivity feed = settingsTab();
        row(feed, R.id.edit_layout).performClick();
        Intent started = waitForStarted(feed);
        EditProfileActivity edit = (EditProfileActivity) follow(started);
        settle();
        assertEquals("Dana", text(edit, R.id.txt_first_name));
        // With storage allowed but not the camera, the photo asks for both before any chooser.
        shadowOf(edit.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(edit, R.id.img_edit_btn);
        // The camera is the first permission requested, since storage was already granted.
        assertEquals(Manifest.permission.CAMERA, shadowOf(edit).getLastRequestedPermission().requestedPermissions[0]);
        // A one-element array lets the anonymous receiver count broadcasts, since a captured local
        // must be effectively final.
        int[] broadcasts = {0};
        LocalBroadcastManager.getInstance(context()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                broadcasts[0]++;
            }
        }, new IntentFilter("ProfileUpdateBroadCast"));

        type(edit, R.id.txt_first_name, "Dora");
        // nanoTime makes the address unique, so the server does not refuse it as already taken.
        String email = "dora" + System.nanoTime() + "@example.com";
        type(edit, R.id.txt_email, email);
        File photo = new File(context().getCacheDir(), "face-crop.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(2500, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The shadow bitmap factory is given the 2500 x 1000 size for this URI, so decoding it
        // reports those dimensions.
        ShadowBitmapFactory.provideWidthAndHeightHints(Uri.fromFile(photo), 2500, 1000);
        // What uCrop hands back to the screen.
        edit.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(photo)));
        click(edit, R.id.save_btn_layout);
        waitFor("the screen to close", edit::isFinishing);

        JsonObject user = server.state().user(id);
        assertEquals("Dora", user.get("firstName").getAsString());
        assertEquals(email, user.get("email").getAsString());
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        // Exactly one ProfileUpdateBroadCast was sent for the save.
        assertEquals(1, broadcasts[0]);
        // The uploaded photo is the one resized to fit 1250 x 1250.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(user.get("image").getAsString()).build()).execute()) {
            Bitmap uploaded = BitmapFactory.decodeStream(r.body().byteStream());
            // 2500 x 1000 scaled by 1250 / 2500 = 0.5 gives 1250 x 500, keeping the 5:2 shape.
            assertEquals(1250, uploaded.getWidth());
            assertEquals(500, uploaded.getHeight());
        }

        // Settings reloads the user detail and shows the new name.
        assertEquals("yes", shadowOf(edit).getResultIntent().getStringExtra("profile_update"));
        // The edit screen's result is delivered to the feed as if the user had come back from it.
        shadowOf(feed).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // Only the first name changed, so the header joins it with the unchanged last name.
        waitFor("the new name in the header", () -> text(settings(feed).getView(), R.id.txt_name).equals("Dora Reed"));
    }

    @Test
    public void aNewEmailWithoutPhotoIsSavedButATakenOneIsRefused() throws Exception {
        String id = newUserWithPassword("pass1234");
        EditProfileActivity edit = open(id);
        // This address is already held by another user; the server refuses it and the screen stays
        // open.
        type(edit, R.id.txt_email, "ann@example.com");
        click(edit, R.id.save_btn_layout);
        waitFor("the server's message", () -> "Email already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!edit.isFinishing());

        String email = "new" + System.nanoTime() + "@example.com";
        type(edit, R.id.txt_email, email);
        click(edit, R.id.save_btn_layout);
        waitFor("the screen to close", edit::isFinishing);
        assertEquals(email, server.state().user(id).get("email").getAsString());
    }

    @Test
    public void namesAndZipAreCheckedBeforeAnythingIsSent() throws Exception {
        String id = newUserWithPassword("pass1234");
        EditProfileActivity edit = open(id);
        // Each row is first name, last name, zip and the expected toast; digits in a name make it
        // invalid.
        String[][] cases = {{"", "Reed", "85001", "Please enter the first name."}, {"D4na", "Reed", "85001", "Please enter the valid first name."},
                {"Dana", "", "85001", "Please enter the last name."}, {"Dana", "R33d", "85001", "Please enter the valid last name."},
                {"Dana", "Reed", "", "Please enter the zip code"}};
        for (String[] c : cases) {
            type(edit, R.id.txt_first_name, c[0]);
            type(edit, R.id.txt_last_name, c[1]);
            type(edit, R.id.country_code, c[2]);
            click(edit, R.id.save_btn_layout);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // The first name at the server is unchanged, so none of these attempts sent anything.
        assertEquals("Dana", server.state().user(id).get("firstName").getAsString());
        assertTrue(!edit.isFinishing());
    }
}
