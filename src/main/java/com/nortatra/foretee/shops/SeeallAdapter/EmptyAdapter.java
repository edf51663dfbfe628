/*
 * Fills a RecyclerView with placeholder cards built from EmptyDealsPojo items, each showing a
 * large image loaded by Picasso and a subtitle line. Every card, whatever its position, calls the
 * same ClaimEmptyPads callback when tapped, so the rows act as prompts rather than selectable
 * entries.
 */
package com.nortatra.foretee.shops.SeeallAdapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.R;
import com.nortatra.foretee.course.ClaimEmptyPads;
import com.nortatra.foretee.shops.pojo.EmptyDealsPojo;
import com.squareup.picasso.Picasso;

import java.util.List;

public class EmptyAdapter extends RecyclerView.Adapter<EmptyAdapter.MyViewHolder> {
    private Activity objActivity;
    private List<EmptyDealsPojo> objEmptyList;
    private String courseId = "";
    private ClaimEmptyPads claimEmptyPads;

    public EmptyAdapter(Activity objActivity, List<EmptyDealsPojo> objEmptyList, String courseId, ClaimEmptyPads claimEmptyPads) {
        this.objActivity = objActivity;
        this.objEmptyList = objEmptyList;
        this.courseId = courseId;
        this.claimEmptyPads = claimEmptyPads;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_empty_pads,
                parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull EmptyAdapter.MyViewHolder holder, int position) {
        if (objEmptyList != null) {
            // Image loading sits in a try block, so an exception thrown while building the Picasso
            // request is printed and the rest of the row is still bound.
            try {
                Picasso.get().load(objEmptyList.get(position).getImg_big())
                        .placeholder(objEmptyList.get(position).getImg_big()).into(holder.img_empty_big);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null item or a null subtitle leaves the offer text as it was.
            if (objEmptyList.get(position) != null && objEmptyList.get(position).getTxt_sub_title() != null) {
                holder.txt_empty_offer.setText(objEmptyList.get(position).getTxt_sub_title());
            }
            // The listener ignores position and item data; every row triggers the same claim call
            // on the callback.
            holder.lyt_parent.setOnClickListener(view -> claimEmptyPads.claimEmptyPads());
        }
    }

    @Override
    public int getItemCount() {
        return objEmptyList.size();
    }

    /**
     * Caches the card, big image and offer text views from list_item_empty_pads, so binding avoids
     * repeated lookups.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView img_empty_icon, img_empty_big;
        private AppCompatTextView txt_empty_title, txt_empty_offer;
        CardView lyt_parent;

        MyViewHolder(View itemView) {
            super(itemView);
            lyt_parent = itemView.findViewById(R.id.Id_parent_empty);
            img_empty_icon = itemView.findViewById(R.id.Id_img_empty_deals_icon);
            img_empty_big = itemView.findViewById(R.id.Id_img_empty_deals);
            txt_empty_offer = itemView.findViewById(R.id.Id_txt_offer);
        }
    }
}
