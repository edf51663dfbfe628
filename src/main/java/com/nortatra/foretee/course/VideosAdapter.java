/*
 * Shows one YouTube thumbnail per video URL and opens YoutubeActivity with the extracted video id
 * when a row is tapped. The id comes from Commonclass.extractYTId and also builds the thumbnail
 * address; rows without a usable URL or id fall back to a local placeholder image.
 */
package com.nortatra.foretee.course;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.YoutubeActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.MyViewHolder> {

    private Activity activity;
    /**
     * Held by reference; getItemCount reads its size, so it must not be null.
     */
    private ArrayList<String> videos;
    private Commonclass commonclass;

    VideosAdapter(Activity activity, ArrayList<String> videos) {
        this.videos = videos;
        commonclass = new Commonclass(activity);
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videos, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Null or empty URLs get only the placeholder thumbnail and no click listener.
        if (videos != null && videos.get(position) != null && videos.get(position).length() > 0) {
            String videoId = commonclass.extractYTId(videos.get(position));
            if (videoId != null) {
                final String img_url = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
                Picasso.get()
                        .load(img_url)
                        .placeholder(R.drawable.socialpost_video_one)
                        .fit().centerCrop()
                        .into(holder.img_youtube);
            } else {
                // Cancelling first keeps an earlier load started for this recycled holder from
                // later replacing the placeholder.
                Picasso.get().cancelRequest(holder.img_youtube);
                holder.img_youtube.setImageResource(R.drawable.socialpost_video_one);
            }

            holder.lyt_parent.setOnClickListener(view -> {
                Intent intent = new Intent(activity, YoutubeActivity.class);
                intent.putExtra("fromTag", "youtube");
                intent.putExtra("video_id", videoId);
                activity.startActivity(intent);
            });
        } else {
            Picasso.get().cancelRequest(holder.img_youtube);
            holder.img_youtube.setImageResource(R.drawable.socialpost_video_one);
            // Clearing the listener keeps a recycled row from opening a video bound to it earlier.
            holder.lyt_parent.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        CardView lyt_parent;
        AppCompatImageView img_youtube;

        MyViewHolder(View itemView) {
            super(itemView);
            lyt_parent = (CardView) itemView.findViewById(R.id.Id_parent_videos);
            img_youtube = (AppCompatImageView) itemView.findViewById(R.id.img_video_thumbnail);
        }
    }
}
