/*
 * Tests CommentsActivity, opened from a pad's comment icon in the feed, on a pad seeded with one
 * comment from another user. An empty send leaves the server count at one. A typed comment appears
 * in the list, lands second on the server, raises the cached pad's commentsCount in TBL_ALL_PADS
 * to 2, and shows in a reopened feed. A second test points appURL at an unreachable address to
 * check the error toast and that the send button stays clickable.
 */
package com.nortatra.foretee.dealsFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.nortatra.foretee.R;
import com.nortatra.foretee.baseActivity.FeedActivity;
import com.nortatra.foretee.comments.CommentsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CommentsTest extends PadsTestBase {

    @Test
    public void commentsAreListedAndANewOneIsShownAndCountedButAnEmptyOneIsNotSent() throws Exception {
        signIn(newUser("Pam"));
        // Posted as user 3, so the signed-in user only comments.
        String pad = post("3", "social", "Which putter should I buy?");
        call("app/pad/comment/add", "2", "padId", pad, "comment", "Try a mallet");
        FeedActivity feed = openFeed();
        tap(feed, pad, R.id.Id_comment_img_list);
        CommentsActivity comments = (CommentsActivity) follow(waitForStarted(feed));
        waitFor("the comment list", () -> textOf(comments.findViewById(R.id.comments_recycler)).contains("Try a mallet"));

        // With nothing typed, no comment is sent, and the server still holds only the seeded one.
        tap(comments.findViewById(R.id.add_comment));
        assertEquals(1, server.state().comments(pad).size());
        ((EditText) comments.findViewById(R.id.txt_write_comment)).setText("A blade suits you");
        tap(comments.findViewById(R.id.add_comment));
        waitFor("the new comment", () -> textOf(comments.findViewById(R.id.comments_recycler)).contains("A blade suits you"));
        // Index 1 means the new comment comes after the seeded one in the server's list.
        assertEquals("A blade suits you", server.state().comments(pad).get(1).get("comment").getAsString());
        assertEquals(2, stored("TBL_ALL_PADS", pad).get("commentsCount").getAsInt());
        // A new feed reads the updated cached count, so its row shows two comments.
        assertTrue(textOf(row(openFeed(), pad)).contains("View All 2 Comments"));
    }

    @Test
    public void aCommentThatCannotBeSentShowsTheErrorAndLeavesTheSendButtonClickable() throws Exception {
        signIn(newUser("Ray"));
        String pad = post("3", "social", "Best wedge for sand?");
        FeedActivity feed = openFeed();
        tap(feed, pad, R.id.Id_comment_img_list);
        CommentsActivity comments = (CommentsActivity) follow(waitForStarted(feed));
        // Lets the comment screen finish loading before the base URL changes, so only the send
        // fails.
        settle();

        // Nothing is expected to accept connections on localhost port 1, so the request fails to
        // connect.
        prefs().saveAStringToSharedPrefernce("appURL", "http://localhost:1/");
        ((EditText) comments.findViewById(R.id.txt_write_comment)).setText("A 56 degree");
        tap(comments.findViewById(R.id.add_comment));
        waitFor("the error", () -> "Unable to reach the server, please try again.".equals(ShadowToast.getTextOfLatestToast()));
        // The button must be usable again after a failure, so the user can retry.
        assertTrue(comments.findViewById(R.id.add_comment).isClickable());
    }
}
