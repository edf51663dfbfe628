/*
 * Loads a course's reviews ten at a time and shows them in a RecyclerView, growing one shared
 * list. onCreate sets up the list and requests page 1. Each reply is parsed with Gson, appended to
 * reviewList and handed to the adapter, after which page advances. onLoadMore, the LoadMoreShops
 * callback given to the adapter, requests the next page for the same courseId.
 */
package com.nortatra.foretee.reviews;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.APIInterface.LoadMoreShops;
import com.nortatra.foretee.APIInterface.getAPIResponseFromCommonClass;
import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.reviews.pojo.Course;
import com.nortatra.foretee.reviews.pojo.Review;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * All reviews of one course (extra "courseId"), paged from app/course/review/list. A full page
 * ends the list with a null entry, which the adapter shows as the load-more row.
 */
public class ReviewsActivity extends AppCompatActivity implements getAPIResponseFromCommonClass, LoadMoreShops {
    /**
     * Page size sent as "limit"; a reply with at least this many reviews is taken to mean more may
     * follow.
     */
    private static final int LIMIT = 10;
    private Commonclass objCommon;
    private ReviewsAdapter reviewsAdapter;
    private final List<Course> reviewList = new ArrayList<>();
    private AppCompatTextView txt_empty;
    private String courseId;
    /**
     * One-based number of the next page to request. It grows only after a reply is parsed, so a
     * failed request is repeated for the same page on the next load-more.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_header_list);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        objCommon = new Commonclass(this, this);
        objCommon.statusbarForWhiteScreen();
        courseId = getIntent().getStringExtra("courseId");
        findViewById(R.id.arrow_back).setOnClickListener(view -> finish());
        ((AppCompatTextView) findViewById(R.id.header)).setText("Reviews");
        txt_empty = findViewById(R.id.Id_list_empty);
        txt_empty.setText("No reviews yet");
        RecyclerView recyclerView = findViewById(R.id.Id_list_recycler);
        // The adapter reads the layout manager in its constructor.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        reviewsAdapter = new ReviewsAdapter(this, recyclerView, this);
        recyclerView.setAdapter(reviewsAdapter);
        objCommon.showLoading();
        callReviewList();
    }

    private void callReviewList() {
        Map<String, Object> params = new HashMap<>();
        params.put("courseId", courseId);
        params.put("limit", LIMIT);
        params.put("page", page);
        // page > 1 goes in the isLoadMore slot, so only the page 1 request is sent as a first
        // load.
        objCommon.connectAPI("app/course/review/list", params, "POST", "normal", page > 1, false, "reviewList");
    }

    @Override
    public void interfaceAPIPassResponse(JSONObject result, Boolean status, String apiName, Boolean isLoadMore, Boolean isSync, String tag) {
        if (objCommon.isLoading())
            objCommon.hideLoading();
        // A failed status, a null result or another endpoint's reply is dropped without advancing
        // page, so the list stays as it was.
        if (!status || result == null || !apiName.equals("app/course/review/list")) return;
        Review review = new Gson().fromJson(result.toString(), Review.class);
        if (review == null || review.getData() == null || review.getData().getCourse() == null) return;
        // The previous page's load-more marker is dropped before this page is appended.
        if (!reviewList.isEmpty() && reviewList.get(reviewList.size() - 1) == null) {
            reviewList.remove(reviewList.size() - 1);
        }
        List<Course> pageReviews = review.getData().getCourse();
        reviewList.addAll(pageReviews);
        // For example, 10 reviews on page 1 give 10 entries plus a null marker. Then 4 reviews on
        // page 2 remove the marker and leave 14 entries with no marker.
        if (pageReviews.size() >= LIMIT) {
            reviewList.add(null);
        }
        page++;
        reviewsAdapter.reviewList(reviewList);
        txt_empty.setVisibility(reviewList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void interfaceToPassError(String message, String apiName) {
        // On error, page is not advanced and any null marker stays in the list, so the next
        // load-more asks for the same page again.
        if (objCommon.isLoading())
            objCommon.hideLoading();
    }

    @Override
    public void onLoadMore() {
        callReviewList();
    }
}
