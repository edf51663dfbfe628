/*
 * Binds event pads to cards in a RecyclerView, showing the title, a date line from
 * Commonclass.convertDate, and the first image loaded by Picasso with a default events image as
 * placeholder or fallback. Tapping a card passes the row position, the full list and the tag
 * "isfrom" to the DealdetailsInterface supplied by the caller, the same callback type the deals
 * list uses. The list is read by reference on every bind and its size drives getItemCount, so it
 * has to be non-null and any change must be followed by an adapter notify call.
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

public class EventsRecyclerAdapter  extends RecyclerView.Adapter<EventsRecyclerAdapter.MyViewHolder> {

    private Activity activity;
    private List<Pad> listPadsListevent;
    private DealdetailsInterface dealdetailsInterface;
    /**
     * One Commonclass per adapter, built from the activity and shared by every bind for date
     * formatting.
     */
    private Commonclass objCompanyAdapterCommonClass;

    public EventsRecyclerAdapter(Activity activity, List<Pad> listPadsListevent, DealdetailsInterface dealdetailsInterface) {
        this.activity = activity;
        this.listPadsListevent = listPadsListevent;
        this.objCompanyAdapterCommonClass = new Commonclass(activity);
        this.dealdetailsInterface = dealdetailsInterface;
    }

    @NonNull
    @Override
    public EventsRecyclerAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.eventsrecyclerlayout,parent,false);
        return new EventsRecyclerAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull EventsRecyclerAdapter.MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if(listPadsListevent!= null){
            if(listPadsListevent.get(position).getPadTitle() != null){
                holder.txtOffer.setText(listPadsListevent.get(position).getPadTitle());
            }
            // Runs only when both values are non-null; otherwise the text is left alone. Both
            // empty, or only the start empty, gives a blank line. A non-empty start with an empty
            // end calls convertDate(start, ""), and two non-empty values call convertDate(start,
            // end).
            if(listPadsListevent.get(position).getStartsOn() != null && listPadsListevent.get(position).getEndsOn() != null){
                if(listPadsListevent.get(position).getStartsOn().equals("") && listPadsListevent.get(position).getEndsOn().equals("")){
                    holder.txtDate.setText("");
                }else if(listPadsListevent.get(position).getStartsOn().equals("")){
                    holder.txtDate.setText("");
                }else if(listPadsListevent.get(position).getEndsOn().equals("")){
                    holder.txtDate.setText(objCompanyAdapterCommonClass.convertDate(listPadsListevent.get(position).getStartsOn(),""));
                }else{
                    holder.txtDate.setText(objCompanyAdapterCommonClass.convertDate(listPadsListevent.get(position).getStartsOn(),
                            listPadsListevent.get(position).getEndsOn()));
                }
            }
            // Picks only the first image; a null or empty image list falls back to the bundled
            // events drawable.
            if(listPadsListevent.get(position).getImages()!= null && listPadsListevent.get(position).getImages().size()>0){
                Picasso.get().load(listPadsListevent.get(position).getImages().get(0)).placeholder(R.drawable.ic_feed_events_default_image).into(holder.imgDeals);
            }
            else {
                Picasso.get().load(R.drawable.ic_feed_events_default_image).placeholder(R.drawable.ic_feed_events_default_image).into(holder.imgDeals);
            }
            if(holder.lyt_parent != null){
                // The click uses the position captured in this bind, which is why the parameter is
                // final and the RecyclerView lint warning is suppressed.
                holder.lyt_parent.setOnClickListener(view -> dealdetailsInterface.getSelectedItem(position,listPadsListevent,"isfrom"));
            }
        }
    }

    @Override
    public int getItemCount() {
        return listPadsListevent.size();
    }

    /**
     * Inner class holding the image, title, date and card views; its card id is Id_parent_events,
     * unlike the card id in the deals layout.
     */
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
            lyt_parent = itemView.findViewById(R.id.Id_parent_events);
        }
    }
}
