/*
 * Lists course reviews, one row per Course, with the reviewer's name and location, the comment
 * reduced from HTML to plain text, and a star rating. Each bind starts by clearing all three
 * views, so a recycled row never keeps text or stars from an earlier review.
 */
package com.nortatra.foretee.course;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.R;
import com.nortatra.foretee.reviews.pojo.Course;

import java.util.List;

public class ReviewsAdapterCourse extends RecyclerView.Adapter<ReviewsAdapterCourse.MyViewHolder> {

    private Activity activity;
    /**
     * Kept by reference; getItemCount reads its size, so it must not be null.
     */
    private List<Course> reviewList;

    /**
     * Reviews view adapter
     */
    ReviewsAdapterCourse(List<Course> reviewList, Activity activity) {
        this.reviewList = reviewList;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(activity).inflate(R.layout.review_recycler_item_course, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {

        if (reviewList != null && reviewList.size() > 0) {
            StringBuilder builder;
            // Reset first because holders are reused, so any part the review lacks stays blank.
            myViewHolder.reviewUseraddress.setText("");
            myViewHolder.reviewContent.setText("");
            myViewHolder.reviews.setRating(0);
            if (reviewList.get(position).getReviewedBy() != null) {
                String firstName = reviewList.get(position).getReviewedBy().getFirstName();
                String lastName = reviewList.get(position).getReviewedBy().getLastName();
                String city = reviewList.get(position).getReviewedBy().getCity();
                String state = reviewList.get(position).getReviewedBy().getState();

                // Both names must be non-empty or the line stays blank. The location is added only
                // when both city and state are present, giving e.g. First Last/City,ST.
                if (firstName != null && !firstName.equals("") && lastName != null && !lastName.equals("")) {

                    builder = new StringBuilder();
                    builder.append(firstName).append(" ").append(lastName);
                    if (city != null && !city.equals("") && state != null && !state.equals("")) {

                        builder.append("/").append(city).append(",").append(state);
                    }
                    myViewHolder.reviewUseraddress.setText(builder);
                }

            }

            if (reviewList.get(position).getReviewComment() != null) {
                String semanticStr = reviewList.get(position).getReviewComment();
                Spanned spanned;

                // fromHtml turns the markup into styled text and toString drops the styles, so
                // tags and entities become plain characters. The regex then deletes whitespace
                // running from a line start to a line end, which empties lines that hold only
                // spaces.
                spanned = Html.fromHtml(semanticStr);
                semanticStr = spanned.toString();
                semanticStr = semanticStr.replaceAll("(?m)^\\s+$", "");

                myViewHolder.reviewContent.setText(semanticStr);
            }

            // A negative rating leaves the bar empty.
            if (reviewList.get(position).getRating() >= 0) {
                myViewHolder.reviews.setRating(reviewList.get(position).getRating());
            }
        }
    }

    @Override
    public int getItemCount() {
        return reviewList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private RatingBar reviews;
        private AppCompatTextView reviewUseraddress;
        private AppCompatTextView reviewContent;

        /**
         * Reviews view holder
         */
        public MyViewHolder(View view) {
            super(view);
            reviews = view.findViewById(R.id.reviews_course);
            reviewUseraddress = view.findViewById(R.id.reviewUseraddress_course);
            reviewContent = view.findViewById(R.id.reviewContent_course);


        }
    }
}
