/*
 * Shows video thumbnails and, when a row's play icon is tapped, starts PlayVideoActivity with that
 * row's video URL and thumbnail. Two parallel lists are kept by reference. The row count comes
 * from thambnails, and a tap reads videoUrls at the same position, so videoUrls needs at least as
 * many entries as thambnails.
 */
package com.nortatra.foretee.padPeopleSearch.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.R;
import com.nortatra.foretee.dealsFragments.PlayVideoActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PersonVideoAdapter extends RecyclerView.Adapter<PersonVideoAdapter.ViewHolder> {
    /**
     * Indexed in step with thambnails. Entry i is the video for thumbnail i.
     */
    private List<String> videoUrls;
    private Context context;
    private List<String> thambnails;

  public PersonVideoAdapter(Context context, List<String> imageVideo, List<String> thambnails) {
        this.videoUrls = imageVideo;
        this.context = context;
        this.thambnails = thambnails;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.person_video_layt, parent, false);
        PersonVideoAdapter.ViewHolder viewHolder = new PersonVideoAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

       if(thambnails.size() > 0){
           try{
               // The bundled placeholder shows until the thumbnail loads. A load that throws
               // during setup is ignored.
               Picasso.get().load(thambnails.get(position)).placeholder(R.drawable.socialpost_video_one).into(holder.img_video);
           }catch (Exception e){}
       }


    }

    @Override
    public int getItemCount() {
        // Rows follow the thumbnail list. A video with no thumbnail is never shown.
        return thambnails.size();

    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img_video;
        private ImageView ic_play_vidoe;
        ViewHolder(View itemView) {
            super(itemView);
            img_video = itemView.findViewById(R.id.img_person_video);
            ic_play_vidoe = itemView.findViewById(R.id.img_video_play);
            // Only the play icon starts playback. Tapping the thumbnail does nothing.
            ic_play_vidoe.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, PlayVideoActivity.class);
            // Position has no NO_POSITION check here. The URL and thumbnail at the tapped position
            // go to the player under the keys "videoFile" and "thumbnail".
            intent.putExtra("videoFile",videoUrls.get(getAdapterPosition()));
            intent.putExtra("thumbnail",thambnails.get(getAdapterPosition()));
            context.startActivity(intent);
        }
    }
}
