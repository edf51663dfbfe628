/*
 * Shows deal pads as cards in a RecyclerView. Each row gets the pad title, a date line built by
 * Commonclass.convertDate from the start and end values, and the first pad image loaded by
 * Picasso, with a default deal image as placeholder or fallback. Tapping a card hands the
 * position, the whole list and the fixed tag "isfrom" back to the DealdetailsInterface given to
 * the constructor, which decides what to open. The list is held by reference and read on each
 * bind, so changes to it show only after the adapter is notified.
 */
package com.nortatra.foretee.shops.SeeallAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.OnClickInterface.DealdetailsInterface;
import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.serializeable_class.Padslist.Pad;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DealsRecyclerAdapter extends RecyclerView.Adapter<DealsRecyclerAdapter.MyViewHolder> {


    private Activity activity;
    private List<Pad> listPadsList;
    private DealdetailsInterface inter_padDetails;
    /**
     * Created from the activity once per adapter and reused for every date conversion during
     * binding.
     */
    private Commonclass objCompanyAdapterCommonClass;

    public DealsRecyclerAdapter(Activity activity, List<Pad> listPadsList, DealdetailsInterface inter_padDetails) {
        this.activity = activity;
        this.listPadsList = listPadsList;
        this.objCompanyAdapterCommonClass = new Commonclass(activity);
        this.inter_padDetails = inter_padDetails;
    }

    @NonNull
    @Override
    public DealsRecyclerAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.deals_recycler_layout, parent, false);
        return new DealsRecyclerAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull DealsRecyclerAdapter.MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (listPadsList != null) {
            if (listPadsList.get(position).getPadTitle() != null) {
                holder.txtOffer.setText(listPadsList.get(position).getPadTitle());
            }
            // The date is only touched when both values are non-null. Then an empty start always
            // blanks the line, even when an end is present. An empty end formats the start alone
            // by passing "" as the end, and two non-empty values format a range.
            if (listPadsList.get(position).getStartsOn() != null && listPadsList.get(position).getEndsOn() != null) {
                if (!listPadsList.get(position).getStartsOn().equals("") || !listPadsList.get(position).getEndsOn().equals("")) {
                    if (listPadsList.get(position).getStartsOn().equals("")) {
                        holder.txtDate.setText("");
                    } else if (listPadsList.get(position).getEndsOn().equals("")) {
                        holder.txtDate.setText(objCompanyAdapterCommonClass.convertDate(listPadsList.get(position).getStartsOn(), ""));
                    } else {
                        holder.txtDate.setText(objCompanyAdapterCommonClass.convertDate(listPadsList.get(position).getStartsOn(),
                                listPadsList.get(position).getEndsOn()));
                    }
                } else {
                    holder.txtDate.setText("");
                }
            }
            // Only the first image of the pad is shown; a null or empty image list loads the
            // default deal drawable instead.
            if (listPadsList.get(position).getImages() != null && listPadsList.get(position).getImages().size() > 0) {
                Picasso.get().load(listPadsList.get(position).getImages().get(0)).placeholder(R.drawable.ic_deals_default_imgnew).into(holder.imgDeals);
            } else {
                Picasso.get().load(R.drawable.ic_deals_default_imgnew).placeholder(R.drawable.ic_deals_default_imgnew).into(holder.imgDeals);
            }
            if (holder.lyt_parent != null) {
                // The lambda captures the position at bind time, so a click reports the index the
                // row had when it was last bound.
                holder.lyt_parent.setOnClickListener(view -> inter_padDetails.getSelectedItem(position, listPadsList, "isfrom"));
            }
        }
    }

    @Override
    public int getItemCount() {
        return listPadsList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatImageView imgDeals;
        private final AppCompatTextView txtOffer;
        private final AppCompatTextView txtDate;
        CardView lyt_parent;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgDeals = itemView.findViewById(R.id.img_deals);
            txtOffer = itemView.findViewById(R.id.txt_offer);
            txtDate = itemView.findViewById(R.id.date);
            lyt_parent = itemView.findViewById(R.id.Id_lyt_parent);
        }
    }
}
