/*
 * Shows course reviews in a RecyclerView and treats a null entry in the list as the load-more row.
 * The constructor adds a scroll listener. When the last row is visible and that row is null, the
 * listener calls the supplied listener's onLoadMore once. The in-progress flag then stays set
 * until reviewList() replaces the data. For each row, getItemViewType picks a type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills in reviewer name,
 * place, comment and rating for non-null rows only.
 */
package com.nortatra.foretee.reviews;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.APIInterface.LoadMoreShops;
import com.nortatra.foretee.R;
import com.nortatra.foretee.reviews.pojo.Course;

import java.util.ArrayList;
import java.util.List;

public class ReviewsAdapter extends RecyclerView.Adapter<ReviewsAdapter.MyViewHolder> {
    private List<Course> reviewList=new ArrayList<>();
    private Activity activity;
    /**
     * Stops repeated load-more calls while one is pending; it is set by the scroll listener and
     * cleared only in reviewList().
     */
    private Boolean isPadLoadMoreIsInProgress = false;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private  AppCompatTextView reviewUseraddress;
        private AppCompatTextView reviewContent;
        private RatingBar reviews;
        private ConstraintLayout review_layout;

        public MyViewHolder(View v) {
            super(v);
            review_layout = v.findViewById(R.id.review_layout);
            reviews = v.findViewById(R.id.reviews);
            reviewUseraddress = v.findViewById(R.id.reviewUseraddress);
            reviewContent = v.findViewById(R.id.reviewContent);
        }
    }

    ReviewsAdapter(final Activity activity, RecyclerView rvUpcomingShops, final LoadMoreShops objLoadListner) {
        this.activity = activity;
        // The RecyclerView must already have a LinearLayoutManager, because the cast fails for any
        // other manager type.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvUpcomingShops.getLayoutManager();
        rvUpcomingShops.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                if (reviewList != null && reviewList.size() > 0) {
                    // notifyToStartLoad on bottom
                    if (lastVisiblePosition + 1 == linearLayoutManager.getItemCount()) {
                        int lastItem = reviewList.size() - 1;
                        // a null last item marks the load-more row
                        if (reviewList.get(lastItem) == null && !isPadLoadMoreIsInProgress) {
                            // At least two rows are needed, so a list holding only the null row,
                            // with a count of 1, never starts a load.
                            if(linearLayoutManager.getItemCount() >= 2) {
                                // The flag is set before the callback so that scroll events during
                                // the load do not call onLoadMore again.
                                isPadLoadMoreIsInProgress = true;
                                objLoadListner.onLoadMore();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,  int viewType) {
        // Type 1 is a review row and type 2 is the load-more row; type 3 and any other value fall
        // back to the review layout.
        if(viewType == 1) {
            View view = LayoutInflater.from(activity).inflate(R.layout.review_recycler_item, parent, false);
            return new MyViewHolder(view);
        }else if (viewType == 2) {
            View view = LayoutInflater.from(activity).inflate(R.layout.shopsloadmore, parent, false);
            return new MyViewHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.review_recycler_item, parent, false);
            return new MyViewHolder(view);
        }
    }

    /**
     * Copies the entries into the adapter's own list instead of keeping the caller's list, and
     * clears the flag so a null last entry can trigger loading again.
     */
    public void reviewList(List<Course> alreadyplayedList)
    {
        reviewList.clear();
        reviewList.addAll(alreadyplayedList);
        isPadLoadMoreIsInProgress = false;
        notifyDataSetChanged();
    }



    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Null entries, which are the load-more rows, are not bound.
        if(reviewList!=null && reviewList.size()>0&& reviewList.get(position)!=null){
            // Holders are recycled, so the fields are reset first; otherwise a review without a
            // name or comment would show the previous row's text.
            holder.reviewUseraddress.setText("");
            holder.reviewContent.setText("");
            holder.reviews.setRating(0);
            if(reviewList.get(position).getReviewedBy()!=null){
                String firstName =  reviewList.get(position).getReviewedBy().getFirstName();
                String lastName = reviewList.get(position).getReviewedBy().getLastName();
                String city=  reviewList.get(position).getReviewedBy().getCity();
                String state =  reviewList.get(position).getReviewedBy().getState();
                // The name line appears only when both names are non-empty, and the place only
                // when both city and state are. For example, Ann, Lee, Austin, TX gives "Ann
                // Lee/Austin,TX", and with no state it gives "Ann Lee".
                if(firstName!=null && !firstName.equals("") && (lastName!=null && !lastName.equals(""))) {
                    StringBuilder user=new StringBuilder();
                    user.append(firstName).append(" ").append(lastName);
                    if(city!=null && !city.equals("")&&state!=null && !state.equals("") ) {
                        user.append("/").append(city).append(",").append(state);}
                    holder.reviewUseraddress.setText(user);
                }
            }
            if(reviewList.get(position).getReviewComment()!=null){
              // Turns the HTML comment into plain text, then, in multiline mode, removes
              // whitespace that fills whole lines, which shortens the blank gaps the conversion
              // leaves.
              String content=Html.fromHtml(reviewList.get(position).getReviewComment()).toString().replaceAll("(?m)^\\s+$", "");
                holder.reviewContent.setText(content);
            }
            // A negative rating leaves the bar empty.
            if(reviewList.get(position).getRating()>=0){
                holder.reviews.setRating(reviewList.get(position).getRating());
            }
        }

    }

    @Override
    public int getItemCount() {
        return reviewList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (reviewList != null) {
            // Non-null entries get type 1; a null at position 1 gets type 3, and any other null
            // gets type 2.
            if (reviewList.get(position) != null)
                return 1;
            else if (reviewList.get(position) == null && position == 1)
                return 3;
            return 2;
        } else {
            return 0;
        }
    }

}
