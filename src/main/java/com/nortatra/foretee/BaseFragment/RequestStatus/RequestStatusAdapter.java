/*
 * Binds each ClaimCompany to a row of R.layout.request_status: banner image, company name, a
 * "city,countryCode" address, and a coloured status label with an icon. passList replaces the
 * adapter's own list and redraws every row. onBindViewHolder then loads a remote image through
 * Picasso when the entry has a usable URL, or otherwise a default drawable chosen by company type.
 */
package com.nortatra.foretee.BaseFragment.RequestStatus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

public class RequestStatusAdapter extends  RecyclerView.Adapter<RequestStatusAdapter.ViewHolder> {
    /**
     * Adapter-owned list. passList copies into it, so later changes to the caller's list don't
     * show until passList is called again.
     */
    private List<ClaimCompany> requestStatusList=new ArrayList<>();
    private Context context;
    public RequestStatusAdapter(Context context) {
        this.context=context;
    }

    @Override
    public int getItemCount() {
        return requestStatusList.size();
    }

    @Override
    public RequestStatusAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.request_status,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RequestStatusAdapter.ViewHolder holder, int position) {

        // A URL is used only when it is non-null, non-empty and does not contain "undefined". For
        // example, "undefined/x.jpg" falls through to the default image.
        if ((requestStatusList.get(position).getMainImage()!=null&&!requestStatusList.get(position).getMainImage().equals(""))&&!requestStatusList.get(position).getMainImage().contains("undefined")){
            try {
                // Picasso keeps only a weak reference to a Target, so it is stored in
                // holder.bannerTarget to keep the callback alive until the bitmap arrives.
                Picasso.get().load(requestStatusList.get(position).getMainImage()).into(holder.bannerTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();

                        // Scaling to the bitmap's own width and height gives a bitmap of the same
                        // size; a 640x360 image stays 640x360.
                        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                        holder.img_req_stus_banner.setImageBitmap(newBitmap);
                    }

                    // On failure, and while loading, the banner keeps whatever it showed before.
                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });
            }
            catch (Exception e){
                e.printStackTrace();
            }

        }
        else {
            // Fallback by type: "golfcourse" gets golf_course_def and "store" gets the store
            // image. Any other type, or null, leaves the banner unchanged.
            if (requestStatusList.get(position).getType()!=null){
                if (requestStatusList.get(position).getType().equals("golfcourse")){
                    holder.img_req_stus_banner.setImageResource(R.drawable.golf_course_def);                }
                    else if (requestStatusList.get(position).getType().equals("store")){
                    holder.img_req_stus_banner.setImageResource(R.drawable.ic_stores_default_img___list);
                    }
                }

        }
         holder.tv_req_stus_title.setText(requestStatusList.get(position).getCompanyName());
         if (requestStatusList.get(position).getAddress()!=null){
             // For example, city "Austin" and country code "US" are shown as "Austin,US".
             holder.tv_req_stus_address.setText(requestStatusList.get(position).getAddress().getCity()+","+requestStatusList.get(position).getAddress().getCountryCode());
         }

        // Status mapping: "registered" shows "Approved", "waiting" shows "In Process" and "not"
        // shows "Rejected", each with its own colour and indicator icon. Other values leave the
        // label unchanged.
        if (requestStatusList.get(position).getInviteStatus()!=null){
            if (requestStatusList.get(position).getInviteStatus().equals("registered")){
                holder.tv_requst_status.setText("Approved");
                holder.tv_requst_status.setTextColor(context.getResources().getColor(R.color.color_approved));
                holder.img_req_stus_indicator.setImageResource(R.drawable.ic_requeststatus_approved);
            }
            else if (requestStatusList.get(position).getInviteStatus().equals("waiting")){
                holder.tv_requst_status.setText("In Process");
                holder.tv_requst_status.setTextColor(context.getResources().getColor(R.color.color_star));
                holder.img_req_stus_indicator.setImageResource(R.drawable.ic_requeststatus_process);
            }
            else if (requestStatusList.get(position).getInviteStatus().equals("not")){
                holder.tv_requst_status.setText("Rejected");
                holder.tv_requst_status.setTextColor(context.getResources().getColor(R.color.txt_color_of_claims));
                holder.img_req_stus_indicator.setImageResource(R.drawable.ic_requeststatus_rejected);
            }

        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView tv_req_stus_title,tv_req_stus_address,tv_requst_status;
        AppCompatImageView img_req_stus_indicator,img_req_stus_banner;
        /**
         * Strong reference to this row's Picasso target, replaced on each bind that loads an
         * image.
         */
        Target bannerTarget;

        ViewHolder(View itemView) {
            super(itemView);
            img_req_stus_banner=(AppCompatImageView)itemView.findViewById(R.id.img_request_status_banner);
            img_req_stus_indicator=(AppCompatImageView)itemView.findViewById(R.id.img_req_stus_indicator);
            tv_req_stus_title=(AppCompatTextView)itemView.findViewById(R.id.tv_req_stus_title);
            tv_req_stus_address=(AppCompatTextView)itemView.findViewById(R.id.tv_req_stus_address);
            tv_requst_status=(AppCompatTextView)itemView.findViewById(R.id.tv_request_status);
        }
    }

    /**
     * Replaces the contents instead of appending, and notifyDataSetChanged rebinds every visible
     * row.
     */
    public void passList(List<ClaimCompany> companyList) {
        requestStatusList.clear();
        requestStatusList.addAll(companyList);
        notifyDataSetChanged();
    }
}
