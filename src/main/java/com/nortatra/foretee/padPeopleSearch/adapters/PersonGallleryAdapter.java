/*
 * Shows a list of image URLs and opens the full-screen ViewFullImage screen at the tapped image.
 * The constructor keeps a reference to the caller's list, so later changes to it affect the count
 * and the clicks. No method here calls a notify method.
 */
package com.nortatra.foretee.padPeopleSearch.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.ViewFullImage;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PersonGallleryAdapter extends RecyclerView.Adapter<PersonGallleryAdapter.ViewHolder> {
    private Context context;
    private List<String> images;


    public PersonGallleryAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.person_photos, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return images.size();

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

          // Each image is loaded asynchronously into the row's ImageView. A load that throws
          // during setup is ignored, and the view keeps whatever image it held.
          if(images.size() > 0){
              try {
                  Picasso.get().load(images.get(position)).into(holder.img_person_photos);
              }catch (Exception e){}
          }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img_person_photos;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_person_photos = itemView.findViewById(R.id.img_person_photos);

            // Only the image itself is clickable, not the whole row.
            img_person_photos.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // putStringArrayListExtra needs an ArrayList, so the URLs are copied into a new one.
            ArrayList<String> arrayList = new ArrayList<>();
            Intent intent = new Intent(context, ViewFullImage.class);
            arrayList.addAll(images);
            intent.putStringArrayListExtra("image_list", arrayList);
            // Both puts use the same key, so the later -1 replaces this 0 and the receiver reads
            // -1.
            intent.putExtra("empty_image", 0);
            intent.putExtra("position", getAdapterPosition());
            intent.putExtra("empty_image", -1);
            // Tells ViewFullImage which screen opened it.
            intent.putExtra("isFrom", "personGallery");
            context.startActivity(intent);

        }
    }
}
