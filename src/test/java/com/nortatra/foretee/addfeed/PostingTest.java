/*
 * Robolectric tests of the add button and of social posts. The add button leads to a login prompt,
 * the post screen or the pad type choice, depending on who is signed in. A post with picked images
 * is saved and then checked both on the test server and in its feed row; invalid posts are refused
 * with toasts; an owner edits a post from the feed's options sheet. The static helpers build
 * JPEGs, answer the Album picker, tap past the double-tap guard, lay out lists so their rows
 * exist, and create or read pads directly through the server API; WizardTest reuses them.
 */
package com.nortatra.foretee.addfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nortatra.foretee.AppTest;
import com.nortatra.foretee.R;
import com.nortatra.foretee.addfeed.addfeedseven.AddFeedActivities;
import com.nortatra.foretee.addfeed.addfeedseven.TitleActivity;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.nortatra.foretee.dealsFragments.FeedAllRecycAdapter;
import com.nortatra.foretee.dealsFragments.bottomsheets.BottomSheetFragment;
import com.nortatra.foretee.login.MainActivity;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The add button, a social post with media, editing a social post. */
public class PostingTest extends AppTest {

    /**
     * Runs before each test. It grants the permissions the picker and camera paths check. It also
     * empties TitleActivity.params, a static draft store that would otherwise carry one test's
     * keys into the next.
     */
    @Before
    public void freshDraft() {
        shadowOf((Application) context()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        TitleActivity.params.clear();
    }

    /** A small real JPEG in the cache dir, as the picker would return it. */
    static AlbumFile image(String name) throws IOException {
        // Writes an 8x8 bitmap into the cache dir as a JPEG at quality 90. The size set below is
        // read from the written file, so it matches the bytes on disk.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AlbumFile f = new AlbumFile();
        f.setPath(file.getPath());
        f.setMediaType(AlbumFile.TYPE_IMAGE);
        f.setSize(file.length());
        return f;
    }

    /** Taps the gallery's add tile (the app opens Album) and hands the screen what Album would return. */
    static void pick(RecyclerView gallery, AlbumFile... files) {
        // The gallery has no size in a test, so it is measured and laid out first. Without this,
        // findViewHolderForAdapterPosition returns null for the add tile at position 0.
        layout(gallery);
        View header = gallery.findViewHolderForAdapterPosition(0).itemView;
        // Screens put the add tile's listener in different places: btn_addImage is tapped when it
        // exists and has a listener, otherwise add_img is tapped.
        View button = header.findViewById(R.id.btn_addImage);
        (button != null && button.hasOnClickListeners() ? button : header.findViewById(R.id.add_img)).performClick();
        // Robolectric records started activities instead of running them, so the intent is read
        // back and only checked to target Album.
        Intent album = shadowOf((Activity) gallery.getContext()).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        // Album's static result callback is invoked directly with the chosen files. The
        // reopened-picker tests call pick twice on one gallery to model a second pick.
        AlbumActivity.sResult.onAction(new ArrayList<>(Arrays.asList(files)));
    }

    /** A tap after the screens' double-tap guard has passed. */
    static void tap(Activity activity, int id) {
        // Two seconds are added to Robolectric's clock before each tap, so consecutive taps in one
        // test are spaced apart rather than landing back to back.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        click(activity, id);
    }

    static void layout(View view) {
        // A fixed exact size of 1080x1920 gives the view room to bind rows. Both measure and
        // layout are needed before a RecyclerView creates view holders.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The feed's row of the pad, scrolled into view and laid out as the screen shows it. */
    static View feedRow(Activity feed, String padId) {
        RecyclerView list = feed.findViewById(R.id.feed_all_recycler_view);
        FeedAllRecycAdapter adapter = (FeedAllRecycAdapter) list.getAdapter();
        // A one-slot array lets the lambda below record the index. It stays -1 until the pad is
        // found, which is what keeps waitFor polling.
        int[] at = {-1};
        waitFor("pad " + padId + " in the feed", () -> {
            // Scans every loaded row and skips null entries. The loop does not stop at a match, so
            // if the id appeared twice the last match would win.
            for (int i = 0; i < adapter.objPadList.size(); i++) {
                if (adapter.objPadList.get(i) != null && padId.equals(adapter.objPadList.get(i).getId())) at[0] = i;
            }
            return at[0] >= 0;
        });
        // Scrolls and then lays out again so the found position is among the bound holders.
        // Otherwise a row far down the list would have no holder and the next line would throw.
        list.scrollToPosition(at[0]);
        layout(list);
        return list.findViewHolderForAdapterPosition(at[0]).itemView;
    }

    /** Opens the pad's options in the feed and taps "Edit this ...". */
    static Intent editFromFeed(FeedActivity feed, String padId) {
        // Taps the row's more icon, then idles the main looper so the bottom sheet is attached
        // before the fragment list is read.
        feedRow(feed, padId).findViewById(R.id.Id_pad_img_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : feed.getSupportFragmentManager().getFragments()) {
            // Only a BottomSheetFragment receives the edit tap; any other fragment of the feed is
            // skipped.
            if (f instanceof BottomSheetFragment) f.getView().findViewById(R.id.lyt_edit_post).performClick();
        }
        // Returns the edit screen's intent as waitForStarted yields it; callers follow it to open
        // the screen.
        return waitForStarted(feed);
    }

    /** A pad made straight on the server (so the newest, first in a fresh feed) with the given images. */
    static String createPad(String userId, int images, String... keyValues) throws IOException {
        // keyValues are alternating key and value strings passed to the JSON API; the new pad's id
        // is read from data.padId.
        String padId = call("app/pad/add", userId, keyValues).getAsJsonObject("data").get("padId").getAsString();
        // Images go in a separate multipart request keyed by recordId, with each file as an
        // "image" part. With images set to 0, the form carries only the recordId.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("recordId", padId);
        for (int i = 0; i < images; i++) {
            File f = new File(image("server" + i + ".jpg").getPath());
            body.addFormDataPart("image", f.getName(), RequestBody.create(MediaType.get("image/jpeg"), f));
        }
        // Uses a plain OkHttp client with the userId header. The response is closed without being
        // checked, so a failed upload only shows up later as a wrong image count.
        new OkHttpClient().newCall(new Request.Builder().url(server.url() + "app/pad/image/more")
                .header("userId", userId).post(body.build()).build()).execute().close();
        return padId;
    }

    /** The user's newest pad as the server lists it. */
    static JsonObject newestPad(String userId) throws IOException {
        // Requests the user's own pads with limit 1 and takes the first, relying on the server
        // listing the newest first. If the list is empty, get(0) throws IndexOutOfBoundsException.
        JsonObject list = call("app/pads/list", userId, "myPads", "yes", "limit", "1");
        return list.getAsJsonObject("data").getAsJsonArray("pads").get(0).getAsJsonObject();
    }

    FeedActivity feed() {
        return launch(FeedActivity.class);
    }

    @Test
    public void addButtonOpensTheLoginPromptThePostScreenOrTheChoiceOfPads() throws Exception {
        // Not signed in: the add button opens a screen that shows the login empty view, and its
        // log-in link starts MainActivity.
        FeedActivity feed = feed();
        tap(feed, R.id.img_add_new_pad);
        Activity post = follow(waitForStarted(feed));
        assertEquals(View.VISIBLE, post.findViewById(R.id.login_empty_view).getVisibility());
        tap(post, R.id.txt_log_in);
        assertEquals(MainActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());

        // User 1 goes straight to the post screen. User 2 gets the pad type choice with all four
        // options visible.
        signIn("1");
        feed = feed();
        tap(feed, R.id.img_add_new_pad);
        assertEquals(AddFeedPostActivity.class.getName(), waitForStarted(feed).getComponent().getClassName());

        signIn("2");
        feed = feed();
        tap(feed, R.id.img_add_new_pad);
        Activity choice = follow(waitForStarted(feed));
        assertEquals(AddFeedActivities.class, choice.getClass());
        for (int id : new int[]{R.id.card_deal_btn, R.id.new_event_view, R.id.new_news_view, R.id.post_layout}) {
            assertEquals(View.VISIBLE, choice.findViewById(id).getVisibility());
        }
    }

    @Test
    public void addButtonWorksAgainAfterTheUserDetailFails() throws Exception {
        signIn("1");
        // The session is user 1, but the stored userId becomes 99, so the user detail lookup
        // behind the add button fails. The test waits for the loader dialog to close and checks
        // that no screen started.
        prefs().saveAStringToSharedPrefernce("userId", "99");
        FeedActivity feed = feed();
        tap(feed, R.id.img_add_new_pad);
        waitFor("the loader to go", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(feed).getNextStartedActivity());
        // With the id restored, a second tap opens the post screen, showing the button still works
        // after the failure.
        prefs().saveAStringToSharedPrefernce("userId", "1");
        tap(feed, R.id.img_add_new_pad);
        assertEquals(AddFeedPostActivity.class.getName(), waitForStarted(feed).getComponent().getClassName());
    }

    @Test
    public void choiceOfPadsOffersAGolferNoDealOrEvent() throws Exception {
        // For user 1 the choice screen hides deal and event and keeps post.
        signIn("1");
        Activity choice = launch(AddFeedActivities.class);
        assertEquals(View.GONE, choice.findViewById(R.id.card_deal_btn).getVisibility());
        assertEquals(View.GONE, choice.findViewById(R.id.new_event_view).getVisibility());
        assertEquals(View.VISIBLE, choice.findViewById(R.id.post_layout).getVisibility());
    }

    @Test
    public void socialPostWithTwoImagesIsPublishedAndShownInTheFeed() throws Exception {
        signIn("1");
        AddFeedPostActivity post = launch(AddFeedPostActivity.class);
        ((TextView) post.findViewById(R.id.txt_desc)).setText("Eagle on the 9th at Papago");
        pick(post.findViewById(R.id.Id_setImages_recycler), image("a.jpg"), image("b.jpg"));
        tap(post, R.id.save_btn_layout);
        waitFor("the post to be published", post::isFinishing);
        JsonObject pad = newestPad("1");
        assertEquals("Eagle on the 9th at Papago", pad.get("description").getAsString());
        assertEquals(2, pad.getAsJsonArray("images").size());
        // The id comes from the server, so the feed row is found by id rather than by position.
        View row = feedRow(feed(), pad.get("id").getAsString());
        assertEquals("Eagle on the 9th at Papago", text(row, R.id.Id_pad_txtTitle));
        // Two picked images, so the counter reads 1/2: the first of two.
        assertEquals("1/2", text(row, R.id.btn_img_count));
    }

    @Test
    public void reopenedPickerKeepingOneImagePublishesOnlyThatImage() throws Exception {
        signIn("1");
        AddFeedPostActivity post = launch(AddFeedPostActivity.class);
        ((TextView) post.findViewById(R.id.txt_desc)).setText("Fog on the range this morning");
        RecyclerView gallery = post.findViewById(R.id.Id_setImages_recycler);
        pick(gallery, image("a.jpg"), image("b.jpg"));
        // The second pick holds only a.jpg, so the server must end with one image rather than two
        // or three.
        pick(gallery, image("a.jpg"));
        tap(post, R.id.save_btn_layout);
        waitFor("the post to be published", post::isFinishing);
        assertEquals(1, newestPad("1").getAsJsonArray("images").size());
    }

    @Test
    public void postIsRefusedWhenEmptyTooLongOrALinkWithMediaAndKeepsTenFiles() throws Exception {
        signIn("3");
        // The newest pad before any attempt. It is compared at the end to show that none of the
        // refused saves created a pad.
        String newest = newestPad("3").get("id").getAsString();
        AddFeedPostActivity post = launch(AddFeedPostActivity.class);
        tap(post, R.id.save_btn_layout);
        assertEquals("Please, enter post content", ShadowToast.getTextOfLatestToast());
        TextView text = post.findViewById(R.id.txt_desc);
        // Exactly 1000 'a' characters, built from a zero-filled char array; the test expects this
        // length to be refused.
        text.setText(new String(new char[1000]).replace('\0', 'a'));
        tap(post, R.id.save_btn_layout);
        assertEquals("Feed content should not exceed 1000 characters", ShadowToast.getTextOfLatestToast());
        AlbumFile[] twelve = new AlbumFile[12];
        for (int i = 0; i < 12; i++) twelve[i] = image("p" + i + ".jpg");
        RecyclerView gallery = post.findViewById(R.id.Id_setImages_recycler);
        // Twelve files are picked. The screen warns and the gallery holds 11 items: ten kept files
        // plus the add tile at position 0.
        pick(gallery, twelve);
        assertEquals("Please select only 10 files ", ShadowToast.getTextOfLatestToast());
        assertEquals(11, gallery.getAdapter().getItemCount());
        // With media still picked, text containing a URL is refused.
        text.setText("See https://example.com");
        tap(post, R.id.save_btn_layout);
        assertEquals("You can't add link with media files", ShadowToast.getTextOfLatestToast());
        // None of the refusals reached the server, and the screen is still open.
        assertEquals(newest, newestPad("3").get("id").getAsString());
        assertFalse(post.isFinishing());
    }

    @Test
    public void ownerEditsASocialPostKeepingItsImagesAndAddingOne() throws Exception {
        signIn("1");
        // Two images are uploaded at creation. The before array holds their JSON entries so the
        // edit can be checked to keep them in order.
        String padId = createPad("1", 2, "pad_type", "social", "description", "Great round today!");
        JsonArray before = server.state().pad(padId).getAsJsonArray("images");
        AddFeedPostActivity edit = (AddFeedPostActivity) follow(editFromFeed(feed(), padId));
        assertEquals("Great round today!", text(edit, R.id.txt_desc));
        ((TextView) edit.findViewById(R.id.txt_desc)).setText("Great round today! Birdie on 18.");
        pick(edit.findViewById(R.id.Id_setImages_recycler), image("c.jpg"));
        tap(edit, R.id.save_btn_layout);
        waitFor("the edit to be saved", edit::isFinishing);
        JsonObject pad = server.state().pad(padId);
        assertEquals("Great round today! Birdie on 18.", pad.get("description").getAsString());
        JsonArray images = pad.getAsJsonArray("images");
        // 2 kept + 1 picked = 3. The old two stay first, and the feed counter reads 1/3.
        assertEquals(3, images.size());
        assertEquals(before.get(0), images.get(0));
        assertEquals(before.get(1), images.get(1));
        assertEquals("1/3", text(feedRow(feed(), padId), R.id.btn_img_count));
    }
}
