/*
 * Shows people search results as rows holding a photo or initials, the trimmed name and a follower
 * count, and passes a tapped row's data to the PeopleSearchFilterInterface callback. The owner
 * hands over a whole result set through addPeopleDetailsList, which replaces the list and redraws
 * every row. onBindViewHolder reads that list by position, and each ViewHolder reads it again when
 * clicked. All holders share one last-click timestamp, so taps are throttled across the whole list
 * rather than per row.
 */
package com.nortatra.foretee.padPeopleSearch.adapters;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.R;
import com.nortatra.foretee.padPeopleSearch.PeopleSearchFilterInterface;
import com.nortatra.foretee.padPeopleSearch.pojo.PeopleDetails;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PeopleDetailSearchFilterAdpater extends RecyclerView.Adapter<PeopleDetailSearchFilterAdpater.ViewHolder> {

    /**
     * Backing list for every row. It is public, so other code can change it, but only
     * addPeopleDetailsList also tells the RecyclerView to redraw.
     */
    public List<PeopleDetails> peopleDetails = new ArrayList<>();
    Context context;
    RecyclerView recyclerView;
    private PeopleSearchFilterInterface peopleSearchFilterInterface;

    public PeopleDetailSearchFilterAdpater(Context context,RecyclerView recyclerView,PeopleSearchFilterInterface peopleSearchFilterInterface) {

        this.context = context;
        this.recyclerView = recyclerView;
        this.peopleSearchFilterInterface = peopleSearchFilterInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.search_people, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // A null entry binds nothing, so a recycled holder keeps whatever it last showed.
        if(peopleDetails.get(position) != null) {
            String firstName = peopleDetails.get(position).getName();
            // A non-empty image URL shows the circular photo and hides the initials view. A null
            // or empty URL falls through to the initials.
            if (peopleDetails.get(position).getImage() != null && !peopleDetails.get(position).getImage().equals("")){
                holder.people_profile_photo.setVisibility(View.VISIBLE);
                holder.tv_people_initial.setVisibility(View.GONE);
                // If Picasso throws while setting up the load, any pending request on this view is
                // cancelled so it cannot later overwrite the view, and the bundled default photo
                // is shown instead.
                try {
                    Picasso.get().load(peopleDetails.get(position).getImage()).into(holder.people_profile_photo);
                }catch (Exception e){
                    Picasso.get().cancelRequest(holder.people_profile_photo);
                    holder.people_profile_photo.setImageResource(R.drawable.default_profile_photo);
                }
            }
            else {
                // No photo: show the initials of the first two words of the name instead
                if (firstName != null) {
                    // The name is split on single spaces and the first letter of each of the first
                    // two words is used, e.g. "Ann Marie Smith" gives "AM" and "Ann" gives "A".
                    // Two spaces in a row make an empty token: "Ann  Lee" gives ["Ann","","Lee"],
                    // so only "A" is shown. A blank name gives [""] and an empty initials view.
                    String[] array = firstName.trim().split(" ");
                    StringBuilder stringBuilder = new StringBuilder();
                    if (array.length > 0) {
                        if (array.length == 1) {
                            if (!array[0].isEmpty()) stringBuilder.append(array[0].charAt(0));
                        } else {
                            if (array[0] != null && !array[0].equals("")) {
                                stringBuilder.append(array[0].charAt(0));
                            }
                            if (array[1] != null && !array[1].equals("")) {
                                stringBuilder.append(array[1].charAt(0));
                            }
                        }
                    }
                    holder.people_profile_photo.setVisibility(View.GONE);
                    holder.tv_people_initial.setVisibility(View.VISIBLE);
                    holder.tv_people_initial.setText(stringBuilder);
                }
            }
            // A null name shows as an empty string.
            holder.tv_people_detail_name.setText(firstName != null ? firstName.trim() : "");

            // The count picks the label: 0 gives "0 followers", 1 gives "1 follower", and any
            // other value, e.g. 5, gives "5 followers".
            if (peopleDetails.get(position).getFollowers() == 0)
                holder.tv_people_follower.setText("0 followers");
            else {
                if (peopleDetails.get(position).getFollowers() == 1) {
                    int followers = peopleDetails.get(position).getFollowers();
                    String follower = followers + " follower";
                    holder.tv_people_follower.setText(follower);
                } else {
                    int followers = peopleDetails.get(position).getFollowers();
                    String follower = followers + " followers";
                    holder.tv_people_follower.setText(follower);
                }

            }
        }
    }

    @Override
    public int getItemCount() {
        return peopleDetails.size();
    }

    /**
     * Replaces the list rather than appending. clear runs first, so no earlier rows survive, and
     * notifyDataSetChanged rebinds every visible row.
     */
    public void addPeopleDetailsList(List<PeopleDetails> peopleDetailsList) {
        peopleDetails.clear();
        peopleDetails.addAll(peopleDetailsList);
        notifyDataSetChanged();
    }

    /**
     * Uptime of the last tap on any row. It starts at 0, so the first tap passes once the device
     * has been up for more than MIN_CLICK_INTERVAL ms.
     */
    private long mLastClickTime;
    private static final long MIN_CLICK_INTERVAL=1000;

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView tv_people_detail_name,tv_people_follower,tv_people_initial;
        CircleImageView people_profile_photo;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_people_detail_name = itemView.findViewById(R.id.tv_people_name);
            tv_people_follower = itemView.findViewById(R.id.tv_people_followers);
            people_profile_photo = itemView.findViewById(R.id.img_search_people);
            tv_people_initial = itemView.findViewById(R.id.tv_people_initial);
            // The whole row is the click target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // The stored time is updated even for ignored taps, so rapid tapping keeps being
            // ignored. For example, taps at 5000, 5600 and 6400 ms give gaps of 600 and 800, both
            // at most 1000, so only the first tap acts.
            long currentTimeClick = SystemClock.uptimeMillis();
            long elapsedTime = currentTimeClick - mLastClickTime;
            mLastClickTime = currentTimeClick;

            if (elapsedTime <= MIN_CLICK_INTERVAL)
                return;
            // A row being removed or rebound has no adapter position. Such a tap is dropped so the
            // list is not indexed with -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            // Sends the row's id, name, image URL, follower count and its current position to the
            // callback.
            peopleSearchFilterInterface.showPeoleDetials(
                    peopleDetails.get(getAdapterPosition()).getId(),
                    peopleDetails.get(getAdapterPosition()).getName(),
                    peopleDetails.get(getAdapterPosition()).getImage(),
                    peopleDetails.get(getAdapterPosition()).getFollowers(),
                    getAdapterPosition()
            );
        }
    }
}
