/*
 * Lists matching person names and, when a row is tapped, asks the PeopleSearchFilterInterface
 * callback for that person's details by name. The owner replaces the list wholesale through
 * addPeopleNameList. Rows are bound by position and the click handler reads the same list again.
 * Taps are throttled through one timestamp shared by all rows.
 */
package com.nortatra.foretee.padPeopleSearch.adapters;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.R;
import com.nortatra.foretee.padPeopleSearch.PeopleSearchFilterInterface;
import com.nortatra.foretee.padPeopleSearch.pojo.PeopleName;
import com.nortatra.foretee.settings.Interface.Shopswitchinterface;

import java.util.ArrayList;
import java.util.List;

public class PeopleNameSearchFilterAdpater extends RecyclerView.Adapter<PeopleNameSearchFilterAdpater.ViewHolder> {

    /**
     * Backing list for every row, replaced only through addPeopleNameList.
     */
    List<PeopleName> peopleNames = new ArrayList<>();
    Context context;
    Shopswitchinterface shopswitchinterface;
    PeopleSearchFilterInterface peopleSearchFilterInterface;
    
    public PeopleNameSearchFilterAdpater(Context context, RecyclerView recyclerView, PeopleSearchFilterInterface peopleSearchFilterInterface) {
        
        this.context = context;
        this.shopswitchinterface = shopswitchinterface;
        this.peopleSearchFilterInterface = peopleSearchFilterInterface;
    }

    @NonNull
    @Override
    public PeopleNameSearchFilterAdpater.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates with the parent's context, not the stored context field.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.people_names_recyclerlist, parent, false);
        return new PeopleNameSearchFilterAdpater.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PeopleNameSearchFilterAdpater.ViewHolder holder, int position) {

        // A null entry leaves the recycled row's previous text in place.
        if(peopleNames.get(position) != null) {
            holder.tv_people_name.setText(peopleNames.get(position).getName());
        }
    }

    /**
     * Clears and refills the list, then rebinds every visible row. Passing a null list makes
     * addAll throw.
     */
    public void addPeopleNameList(List<PeopleName> peopleDetailsList) {
        peopleNames.clear();
        peopleNames.addAll(peopleDetailsList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return peopleNames.size();
    }

    /**
     * Shared by every holder, so a tap on any row within MIN_CLICK_INTERVAL ms of the previous tap
     * on any row is ignored.
     */
    private long mLastClickTime;
    private static final long MIN_CLICK_INTERVAL=1000;

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView tv_people_name;
        AppCompatImageView btn_img_name_details;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_people_name          = itemView.findViewById(R.id.tv_people_name);
            btn_img_name_details    = itemView.findViewById(R.id.img_name_details);
            
            // The whole row handles taps. btn_img_name_details gets no listener of its own here.
            itemView.setOnClickListener(ViewHolder.this);
        }

        @Override
        public void onClick(View view) {
            // The timestamp moves on every tap, including ignored ones. Taps at 3000 and 3900 ms
            // give a 900 ms gap, so the second is dropped.
            long currentTimeClick = SystemClock.uptimeMillis();
            long elapsedTime = currentTimeClick - mLastClickTime;
            mLastClickTime = currentTimeClick;

            if (elapsedTime <= MIN_CLICK_INTERVAL) return;
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // Requests details by the tapped name, with the literal "detail" as the second
            // argument.
            peopleSearchFilterInterface.getPeopleDeaitls(
                    peopleNames.get(getAdapterPosition()).getName(),
                    "detail"
            );
        }
    }
}
