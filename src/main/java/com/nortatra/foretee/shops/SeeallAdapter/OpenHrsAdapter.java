/*
 * Shows opening hours in a RecyclerView, one row per OpenHour. Each row puts the display days in
 * one text view and a from-to time range in the other, with each time formatted by
 * Commonclass.convertTimeOnly.
 */
package com.nortatra.foretee.shops.SeeallAdapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.shops.pojo.OpenHour;

import java.util.List;

public class OpenHrsAdapter extends RecyclerView.Adapter<OpenHrsAdapter.MyViewHolder> {

    private List<OpenHour> objListOpenHrs;
    /**
     * Helper built from the activity passed to the constructor; the activity itself is not kept.
     */
    private Commonclass objcommon;

    public OpenHrsAdapter(Activity activity, List<OpenHour> objListOpenHrs) {
        this.objListOpenHrs = objListOpenHrs;
        this.objcommon = new Commonclass(activity);
    }

    @NonNull
    @Override
    public OpenHrsAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_opon_hrs, parent, false);
        return new OpenHrsAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull OpenHrsAdapter.MyViewHolder holder, int position) {
        if (objListOpenHrs != null) {
            // Null days leave the day text unchanged, while the time line below is set on every
            // bind.
            if (objListOpenHrs.get(position).getDispDays() != null) {
                holder.txt_day.setText(objListOpenHrs.get(position).getDispDays());
            }
            // Each end is converted only when non-null and otherwise becomes an empty string, so
            // the separator always appears. A null from time and a to time T show " to " followed
            // by convertTimeOnly(T), and both null show just " to ".
            String strTime = ((objListOpenHrs.get(position).getFromTime() != null) ? objcommon.convertTimeOnly(objListOpenHrs.get(position).getFromTime()) : "")
                    + " to " + ((objListOpenHrs.get(position).getToTime() != null) ? objcommon.convertTimeOnly(objListOpenHrs.get(position).getToTime()) : "");
            holder.txt_open_time.setText(strTime);
        }
    }

    @Override
    public int getItemCount() {
        return objListOpenHrs.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView txt_day, txt_open_time;

        MyViewHolder(View view) {
            super(view);
            txt_day = (AppCompatTextView) view.findViewById(R.id.txt_open_hours);
            txt_open_time = (AppCompatTextView) view.findViewById(R.id.Id_open_time);
        }

    }
}
