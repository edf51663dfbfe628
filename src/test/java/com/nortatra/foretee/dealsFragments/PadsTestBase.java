package com.nortatra.foretee.dealsFragments;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.AppTest;
import com.nortatra.foretee.BaseFragment.PadsFragment;
import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.nortatra.foretee.serializeable_class.Padslist.Pad;

import java.io.IOException;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the pad tests: pads posted through the backend, the feed and its rows. */
public abstract class PadsTestBase extends AppTest {

    /** Posts a pad as the user and returns its id. */
    protected static String post(String userId, String type, String title, String description) throws IOException {
        return call("app/pad/add", userId, "pad_type", type, "pad_title", title, "description", description)
                .getAsJsonObject("data").get("padId").getAsString();
    }

    private static int users;

    /** Uploads files (by name, a few bytes each) to the pad, as its poster. */
    protected static void upload(String userId, String padId, String... names) throws IOException {
        okhttp3.MultipartBody.Builder body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("recordId", padId);
        for (String name : names) body.addFormDataPart("image", name, okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/octet-stream"), new byte[]{1, 2, 3}));
        okhttp3.Request request = new okhttp3.Request.Builder().url(server.url() + "app/pad/image/more")
                .header("userId", userId).post(body.build()).build();
        new okhttp3.OkHttpClient().newCall(request).execute().close();
    }

    /** Signs up a new golfer (its hidden pads and favourites start empty) and returns its id. */
    protected static String newUser(String firstName) throws IOException {
        return call("app/golfer/signup", null, "firstName", firstName, "lastName", "Test", "email",
                firstName.toLowerCase() + (++users) + "-" + System.nanoTime() + "@example.com", "password", "x")
                .getAsJsonObject("data").get("userId").getAsString();
    }

    /** Opens the home screen and waits for its feed (ALLPads) to show rows. */
    protected FeedActivity openFeed() {
        FeedActivity feed = launch(FeedActivity.class);
        waitFor("the feed rows", () -> list(feed).getAdapter() != null && list(feed).getAdapter().getItemCount() > 0);
        return feed;
    }

    protected static ALLPads allPads(FeedActivity feed) {
        for (Fragment f : feed.getSupportFragmentManager().getFragments()) {
            if (f instanceof PadsFragment) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) if (c instanceof ALLPads) return (ALLPads) c;
            }
        }
        throw new AssertionError("no ALLPads");
    }

    protected static RecyclerView list(FeedActivity feed) {
        return allPads(feed).getView().findViewById(R.id.feed_all_recycler_view);
    }

    protected static FeedAllRecycAdapter adapter(FeedActivity feed) {
        return (FeedAllRecycAdapter) list(feed).getAdapter();
    }

    /** Position of the pad in the feed's list, -1 if absent. */
    protected static int position(FeedActivity feed, String padId) {
        java.util.List<Pad> pads = adapter(feed).objPadList;
        for (int i = 0; i < pads.size(); i++) if (pads.get(i) != null && padId.equals(pads.get(i).getId())) return i;
        return -1;
    }

    /** The row view of the pad, scrolled into view and laid out. */
    protected static View row(FeedActivity feed, String padId) {
        RecyclerView rv = list(feed);
        int pos = position(feed, padId);
        if (pos < 0) throw new AssertionError("pad " + padId + " not in the feed");
        rv.scrollToPosition(pos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(pos);
        if (vh == null) throw new AssertionError("row " + pos + " not laid out");
        return vh.itemView;
    }

    /** The OBJECT column of the app's local table row with the id, null if none. */
    protected com.google.gson.JsonObject stored(String table, String id) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context().getDatabasePath("foretee.sqlite3").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT OBJECT FROM " + table + " WHERE FLD_ID=?", new String[]{id})) {
            return c.moveToFirst() ? com.google.gson.JsonParser.parseString(c.getString(0)).getAsJsonObject() : null;
        } finally {
            db.close();
        }
    }

    protected boolean inTable(String table, String id) {
        return stored(table, id) != null;
    }

    /** The shown fragment of the given class in the activity (dialogs and sheets). */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return (T) f;
        return null;
    }

    protected static void clickIn(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row's "more" button and returns the options sheet. */
    protected static com.nortatra.foretee.dealsFragments.bottomsheets.BottomSheetFragment options(FeedActivity feed, String padId) {
        row(feed, padId).findViewById(R.id.Id_pad_img_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shown(feed, com.nortatra.foretee.dealsFragments.bottomsheets.BottomSheetFragment.class);
    }

    /** All the text the view and its children show, laid out on a phone-sized screen. */
    protected static String textOf(View view) {
        if (view.getParent() == null || view.getRootView() == view) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, 1080, view.getMeasuredHeight());
        }
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof android.widget.TextView) sb.append(((android.widget.TextView) view).getText()).append('\n');
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }

    /** Taps the view as a user does, after the screens' double-tap guards have lapsed. */
    protected static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
