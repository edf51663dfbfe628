/*
 * Checks a star rating and a comment, posts them with the course id through Commonclass, and
 * closes when the server accepts them. onCreate wires the back arrow and the submit button;
 * addReview validates the inputs in a fixed order and starts the request; the two Commonclass
 * callbacks then hide the loader and either finish on success or show the error message. The
 * loader shown just before the request is the state these steps share.
 */
package com.nortatra.foretee.reviews;

import android.os.Bundle;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Writes a review of one course (extra "courseId"): a rating of 1 to 5 stars and a comment under
 * 1000 characters, posted to app/course/review/add. CourseDetails reloads its reviews when it
 * resumes, so the new one shows there on return.
 */
public class AddReview extends AppCompatActivity implements getAPIResponseFromCommonClass {
    private Commonclass objCommon;
    private RatingBar ratingBar;
    private AppCompatEditText edt_comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_review);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        objCommon = new Commonclass(this, this);
        objCommon.statusbarForWhiteScreen();
        findViewById(R.id.arrow_back).setOnClickListener(view -> finish());
        ((AppCompatTextView) findViewById(R.id.header)).setText("Write a review");
        ratingBar = findViewById(R.id.Id_review_rating);
        edt_comment = findViewById(R.id.Id_review_comment);
        findViewById(R.id.Id_review_submit).setOnClickListener(view -> addReview());
    }

    private void addReview() {
        // getText can return null on an EditText, so it falls back to an empty string; trimming
        // means a comment of only spaces counts as empty.
        String comment = edt_comment.getText() == null ? "" : edt_comment.getText().toString().trim();
        // The checks run in order and stop at the first failure: a rating below one star, then an
        // empty comment, then 1000 or more characters. For example, 999 characters passes and 1000
        // is rejected.
        if (ratingBar.getRating() < 1) {
            Toast.makeText(this, "Please give a rating", Toast.LENGTH_LONG).show();
        } else if (comment.isEmpty()) {
            Toast.makeText(this, "Please write your review", Toast.LENGTH_LONG).show();
        } else if (comment.length() >= 1000) {
            Toast.makeText(this, "Review content should not exceed 1000 characters", Toast.LENGTH_LONG).show();
        } else {
            objCommon.hideKeyboard();
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", getIntent().getStringExtra("courseId"));
            // The RatingBar reports a float; Math.round turns it into an int, so 3.5 is sent as 4
            // and 2.5 as 3.
            params.put("rating", Math.round(ratingBar.getRating()));
            params.put("comment", comment);
            objCommon.showLoading();
            objCommon.connectAPI("app/course/review/add", params, "POST", "normal", false, false, "addReview");
        }
    }

    @Override
    public void interfaceAPIPassResponse(JSONObject result, Boolean status, String apiName, Boolean isLoadMore, Boolean isSync, String tag) {
        if (objCommon.isLoading())
            objCommon.hideLoading();
        // Only a successful reply from this endpoint closes the screen; a failed status leaves it
        // open with the rating and comment kept, so the user can send again.
        if (status && apiName.equals("app/course/review/add")) {
            Toast.makeText(this, "Thank you for your review", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void interfaceToPassError(String message, String apiName) {
        if (objCommon.isLoading())
            objCommon.hideLoading();
        if (message != null)
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
