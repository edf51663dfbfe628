/*
 * Binds follower records to a RecyclerView row by row, showing each name with either a
 * Picasso-loaded photo or initials built from the name. A null entry at the end of the list stands
 * for a placeholder row meaning more pages exist, and the scroll listener set up in the
 * constructor calls onLoadMore when that row is reached. Taps on real rows are held to one per
 * second and passed on with the full list and position.
 */
package com.nortatra.foretee.FollowersDetails.AdaptersForFollowers;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.APIInterface.LoadMoreShops;
import com.nortatra.foretee.FollowersDetails.InterfaceForFollower.FollowersDetailsInterface;
import com.nortatra.foretee.FollowersDetails.Pojo.Record;
import com.nortatra.foretee.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FollowersListAdapter extends RecyclerView.Adapter<FollowersListAdapter.ViewHolder>{
    /**
     * Uptime in milliseconds of the last click on any row, shared by every view holder; it is
     * updated even for dropped clicks, so a burst of fast taps keeps extending the quiet period.
     */
    private long mLastClickTime;
    private static final long MIN_CLICK_INTERVAL=1000;
    /**
     * The adapter's own list: commentsList copies entries into it, so changes to the caller's list
     * are not shown until the next commentsList call.
     */
    List<Record> records = new ArrayList<>();
    Context context;
    FollowersDetailsInterface followersDetailsInterface;
    /**
     * Set when a load-more is requested and cleared by commentsList or a failed request, so each
     * arrival at the end requests one page at most.
     */
    public Boolean isPadLoadMoreIsInProgress = false;


    /**
     * The layout manager is read once here, so IdSearch must have its LinearLayoutManager set
     * before the adapter is built; with none set, the listener never requests more.
     */
    public FollowersListAdapter(Context context,final FollowersDetailsInterface followersDetailsInterface, RecyclerView IdSearch, final LoadMoreShops objLoadListner ){
        this.context=context;
        this.followersDetailsInterface = followersDetailsInterface;

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) IdSearch.getLayoutManager();
        IdSearch.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (linearLayoutManager != null) {
                    // Runs only when the scroll state changes, such as when dragging starts or
                    // scrolling comes to rest, not on every scrolled pixel.
                    int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                    if (records != null && records.size() > 0) {
                        // A trailing null entry marks that more pages are available
                        if ((lastPosition + 1) == linearLayoutManager.getItemCount() && records.get(records.size()-1) == null) {
                            // Example: 10 people plus the placeholder make 11 items; when position
                            // 10 is the last visible, 10 + 1 == 11 and one page is requested.
                            // Requiring at least 2 items stops a list holding only the placeholder
                            // from asking.
                            if (!isPadLoadMoreIsInProgress && linearLayoutManager.getItemCount() >= 2) {
                                isPadLoadMoreIsInProgress = true;
                                objLoadListner.onLoadMore();
                            }
                        }

                    }

                }
            }
        });

    }
    /**
     * Replaces every row with followerslist, which must not be null, and redraws the whole list; a
     * trailing null kept in it keeps the placeholder row and with it the next load.
     */
    public void commentsList(List<Record> followerslist) {
        records.clear();
        records.addAll(followerslist);
        isPadLoadMoreIsInProgress = false;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 2 gets the load-more layout; types 1 and 3 both get the person layout.
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.shopsloadmore, parent, false);
            return new FollowersListAdapter.ViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.following_people, parent, false);
        return new FollowersListAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull FollowersListAdapter.ViewHolder holder, int position) {


        if (records != null && records.size() > 0) {
            // Null entries bind nothing, so the placeholder keeps its inflated layout.
            if (records.get( position) != null) {
                if (records.get(position) != null) {
                    String userName = returnfollowerName(records.get(position).getFirstName(),records.get(position).getLastName());
                    if (userName != null)
                        holder.tv_people_detail_name.setText(userName);

                    // Both visibilities are set in each branch because a recycled holder may still
                    // show the photo or the initials from an earlier row.
                    if (records.get(position).getImage() != null && !records.get(position).getImage().equals("")) {
                        holder.people_profile_photo.setVisibility(View.VISIBLE);
                        holder.tv_people_initial.setVisibility(View.GONE);
                        // An exception thrown while starting the load cancels any pending request
                        // on the view and shows the default photo instead.
                        try {
                            Picasso.get()
                                    .load(records.get(position).getImage())
                                    .into(holder.people_profile_photo);
                        } catch (Exception e) {
                            Picasso.get().cancelRequest(holder.people_profile_photo);
                            holder.people_profile_photo.setImageResource(R.drawable.default_profile_photo);
                        }

                    } else {
                        if (userName != null) {
                            String userInitial = userName.trim();//No whitespace at beginning or end of string (method does not alter the content of string).
                            // Initials come from the first two space-separated words: "Mary Ann
                            // Smith" gives "MA", " Lee" (empty first name) trims to "Lee" and
                            // gives "L", and "Ann  Lee" with two spaces splits into "Ann", "",
                            // "Lee" and gives only "A".
                            String[] character = userInitial.split(" ");
                            StringBuilder initial = new StringBuilder();
                            if (character != null && character.length > 0) {
                                if (character.length == 1) {
                                    if (!character[0].equals(""))
                                        initial.append(character[0].charAt(0));
                                } else {
                                    if (character[0] != null && !character[0].equals(""))
                                        initial.append(character[0].charAt(0));

                                    if (character[1] != null && !character[1].equals(""))
                                        initial.append(character[1].charAt(0));

                                }
                            }


                            holder.people_profile_photo.setVisibility(View.GONE);
                            holder.tv_people_initial.setVisibility(View.VISIBLE);
                            holder.tv_people_initial.setText(initial);
                        }
                    }
                    holder.tv_people_follower.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Joins both parts with one space when both are non-null, even if one is empty ("Ann" and ""
     * give "Ann "); returns the non-null part when only one is, and "" when both are null, so it
     * never returns null.
     */
    public String returnfollowerName(String firstName, String lastname) {
        String name = "";
        if (firstName != null && lastname != null && (firstName.length() > 0 && lastname.length() > 0))
            name = firstName + " " + lastname;
        else if (firstName != null && lastname != null)
            name = firstName + " " + lastname;
        else if (firstName != null && lastname == null)
            name = firstName;
        else if (firstName == null && lastname != null)
            name = lastname;

        return name;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Maps a person to 1, a null at position 1 to 3 and any other null to 2; only type 2
        // selects the placeholder layout in onCreateViewHolder.
        if (records != null) {
            if (records.get(position) != null) {
                return 1;
            } else {
                if (records.get(position) == null && position == 1) {
                    return 3;
                } else
                    return 2;
            }
        } else
            return 0;
    }


    /**
     * Inner class, so clicks read the adapter's current records and share its click timestamp.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView tv_people_detail_name, tv_people_follower,tv_people_initial;
        CircleImageView people_profile_photo;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_people_detail_name = (AppCompatTextView) itemView.findViewById(R.id.tv_people_name);
            tv_people_follower = (AppCompatTextView) itemView.findViewById(R.id.tv_people_followers);
            people_profile_photo = (CircleImageView) itemView.findViewById(R.id.img_search_people);
            tv_people_initial = (AppCompatTextView) itemView.findViewById(R.id.tv_people_initial );
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The placeholder row (a null entry) has no person to open.
            if (getAdapterPosition() == RecyclerView.NO_POSITION || records.get(getAdapterPosition()) == null) return;
            // Example: taps at uptime 5000 and 5800 ms give an elapsed 800 ≤ 1000, so the second
            // is dropped; it still moves mLastClickTime, so a third at 6500 ms (700 elapsed) is
            // dropped as well.
            long currentClickTime= SystemClock.uptimeMillis();
            long elapsedTime=currentClickTime-mLastClickTime;
            mLastClickTime=currentClickTime;

            if(elapsedTime<=MIN_CLICK_INTERVAL)return;

            // Passes the adapter's own list, so the position indexes the same rows the user sees.
            followersDetailsInterface.showFollowersDetials(records, getAdapterPosition());

        }
    }
}
