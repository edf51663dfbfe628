/*
 * Binds nearby pads, which may be deals or other types, to cards in a RecyclerView. Each bind sets
 * the title and a date line from Commonclass.convertDate, chooses a default drawable by pad type,
 * and lets Picasso load the first pad image with that drawable as placeholder. A tap sends the
 * bound position, the whole list and the tag "isfrom" to the DealdetailsInterface from the
 * constructor.
 */
package com.nortatra.foretee.shops.SeeallAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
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

public class NearRecyclerAdapter  extends RecyclerView.Adapter<NearRecyclerAdapter.MyViewHolder> {
    /**
     * Kept so binding can fetch default drawables from its resources; also used to build the
     * Commonclass helper.
     */
    private Activity activity;
    private List<Pad> listPadsListnear;
    private DealdetailsInterface inter_padDetails;
    private Commonclass objCompanyAdapterCommonClass;

    public NearRecyclerAdapter(Activity activity, List<Pad> listPadsListnear, DealdetailsInterface inter_padDetails) {
        this.activity = activity;
        this.listPadsListnear = listPadsListnear;
        this.objCompanyAdapterCommonClass = new Commonclass(activity);
        this.inter_padDetails = inter_padDetails;

    }

    @NonNull
    @Override
    public NearRecyclerAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nearrecyclerlayout,parent,false);
        return new NearRecyclerAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull NearRecyclerAdapter.MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if(listPadsListnear!= null){
            // The pad is fetched once per bind and reused, instead of indexing the list for every
            // field.
            Pad objPad = listPadsListnear.get(position);
            if(objPad.getPadTitle() != null){
                holder.txtOffer.setText(objPad.getPadTitle());
            }
            // Runs only when both dates are non-null. An empty start blanks the line whatever the
            // end is, an empty end formats the start alone via convertDate(start, ""), and
            // otherwise a start-to-end range is formatted.
            if(objPad.getStartsOn() != null && objPad.getEndsOn() != null){
                if(objPad.getStartsOn().equals("") && objPad.getEndsOn().equals("")){
                    holder.txtDate.setText("");
                }else if(objPad.getStartsOn().equals("")){
                    holder.txtDate.setText("");
                }else if(objPad.getEndsOn().equals("")){
                    holder.txtDate.setText(objCompanyAdapterCommonClass.convertDate(objPad.getStartsOn(),""));
                }else{
                    holder.txtDate.setText(objCompanyAdapterCommonClass.convertDate(objPad.getStartsOn(),
                            objPad.getEndsOn()));
                }
            }

            // The default image is the events drawable; only a pad type exactly equal to "deal"
            // (case-sensitive) switches it to the deal drawable, so a null or unknown type keeps
            // the events image.
            Drawable drawable = activity.getResources().getDrawable(R.drawable.ic_feed_events_default_image);
            if(objPad.getPadType() != null && objPad.getPadType().equals("deal")){
                drawable = activity.getResources().getDrawable(R.drawable.ic_deals_default_imgnew);
            }

            // Only the first image URL is loaded, with the type-based drawable shown while it
            // loads.
            if(objPad.getImages()!= null && objPad.getImages().size()>0){
                Picasso.get().load(objPad.getImages().get(0)).placeholder(drawable).into(holder.imgDeals);
            }
            else {
                Picasso.get().load(String.valueOf(drawable)).placeholder(drawable).into(holder.imgDeals);
            }
            if(holder.lyt_parent != null){
                // Reports the position captured at this bind.
                holder.lyt_parent.setOnClickListener(view -> inter_padDetails.getSelectedItem(position, listPadsListnear,"isfrom"));
            }
        }
    }
    @Override
    public int getItemCount() {
        return listPadsListnear.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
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
