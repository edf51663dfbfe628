/*
 * Helpers for the feed-pad tests: they seed the backend over HTTP, find the feed's list and
 * adapter inside FeedActivity, lay rows out so their views exist, and click views with main-looper
 * idling around each click. A row is found by pad id through the adapter's objPadList, then
 * scrolled to and laid out at a fixed 1080 by 1920 size so its view holder is bound. stored reads
 * the app's SQLite tables directly by FLD_ID, opening and closing the database on every call.
 * shown searches only the activity's top-level fragments.
 */
package com.nortatra.foretee.dealsFragments;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nortatra.foretee.AppTest;
import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Pads, users and files made through the backend; the feed's rows; the app's local tables. */
public abstract class PadsTestBase extends AppTest {

    /** Posts a pad (extra form fields as key, value) and returns its id. */
    protected static String post(String userId, String type, String description, String... more) throws IOException {
        // Builds the form as alternating keys and values, with pad_type and description first and
        // the extra pairs after them; for example, more = {"company_id", "111"} gives a six-entry
        // array.
        String[] kv = new String[4 + more.length];
        kv[0] = "pad_type"; kv[1] = type; kv[2] = "description"; kv[3] = description;
        System.arraycopy(more, 0, kv, 4, more.length);
        // The new id is read from data.padId in the JSON reply that AppTest's call returns.
        return call("app/pad/add", userId, kv).getAsJsonObject("data").get("padId").getAsString();
    }

    /**
     * Posts a multipart form with recordId and one "image" part per name to app/pad/image/more as
     * the given user; the response is closed unread, so its status is not checked here.
     */
    protected static void upload(String userId, String padId, String... names) throws IOException {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("recordId", padId);
        // Every part carries the same one-byte JPEG body; only the file name differs.
        for (String name : names) body.addFormDataPart("image", name, RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1}));
        new OkHttpClient().newCall(new Request.Builder().url(server.url() + "app/pad/image/more").header("userId", userId)
                .post(body.build()).build()).execute().close();
    }

    /** Whether the backend counts the user's like of the pad. */
    protected static boolean liked(String pad, String userId) {
        try {
            // The detail endpoint reports liked as 1 for a counted like; any other value gives
            // false.
            return call("app/pad/detail", userId, "pad_id", pad).getAsJsonObject("data").get("liked").getAsInt() == 1;
        } catch (IOException e) {
            // The IOException is rethrown as an AssertionError, so the method declares no checked
            // exception and the test still fails.
            throw new AssertionError(e);
        }
    }

    protected FeedActivity openFeed() {
        FeedActivity feed = launch(FeedActivity.class);
        // Returns only once the adapter has at least one item, so a feed with no pads never opens
        // here.
        waitFor("the feed", () -> adapter(feed).getItemCount() > 0);
        return feed;
    }

    protected static ALLPads allPads(FeedActivity feed) {
        // Assumes the pads fragment's first child fragment is the ALLPads list.
        return (ALLPads) shown(feed, com.nortatra.foretee.BaseFragment.PadsFragment.class).getChildFragmentManager().getFragments().get(0);
    }

    protected static RecyclerView list(FeedActivity feed) {
        return allPads(feed).getView().findViewById(R.id.feed_all_recycler_view);
    }

    protected static FeedAllRecycAdapter adapter(FeedActivity feed) {
        return (FeedAllRecycAdapter) list(feed).getAdapter();
    }

    protected static int position(FeedActivity feed, String padId) {
        List<com.nortatra.foretee.serializeable_class.Padslist.Pad> pads = adapter(feed).objPadList;
        // The scan skips null entries in objPadList and returns the first matching index, or -1
        // when the pad is not listed.
        for (int i = 0; i < pads.size(); i++) if (pads.get(i) != null && padId.equals(pads.get(i).getId())) return i;
        return -1;
    }

    /** The pad's row, scrolled to and laid out. */
    protected static View row(FeedActivity feed, String padId) {
        return row(list(feed), position(feed, padId));
    }

    protected static View row(RecyclerView rv, int position) {
        // Measure and layout are forced after the scroll so the holder for the position is bound
        // now; without them findViewHolderForAdapterPosition can return null.
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The OBJECT of the app's local table row with the id, null if none. */
    protected JsonObject stored(String table, String id) {
        SQLiteDatabase db = database();
        // Only the table name is concatenated; the id is bound as a query argument, and only the
        // first matching row is read.
        try (Cursor c = db.rawQuery("SELECT OBJECT FROM " + table + " WHERE FLD_ID=?", new String[]{id})) {
            return c.moveToFirst() ? JsonParser.parseString(c.getString(0)).getAsJsonObject() : null;
        } finally {
            // The cursor is closed first by try-with-resources, then the database in finally.
            db.close();
        }
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        // Returns the first top-level fragment of the type; child fragments are not searched, and
        // null means none is shown.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return (T) f;
        return null;
    }

    /** Taps the view as a user does, once the screens' double-tap guards have lapsed. */
    protected static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.performClick();
        // Idling after the click runs the work the click posted before the caller checks its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view of the pad's row, the list laid out as the screen shows it at that time. */
    protected static void tap(FeedActivity feed, String padId, int id) {
        // The row is looked up after the idle, so it reflects list updates still pending before
        // the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        row(feed, padId).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tap(Fragment sheet, int id) {
        tap(sheet.getView().findViewById(id));
    }

    /** All text shown in the view, laid out on a phone-sized screen. */
    protected static String textOf(View view) {
        if (view.getRootView() == view) {
            // Only the root view is measured, with height AT_MOST 1920, so it is laid out at its
            // content height up to that cap.
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, 1080, view.getMeasuredHeight());
        }
        // A hidden or gone view contributes no text, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        // Depth-first: each TextView's text and a newline come before its children's text, so two
        // visible TextViews showing A and B give "A\nB\n".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) sb.append(textOf(((ViewGroup) view).getChildAt(i)));
        return sb.toString();
    }
}
