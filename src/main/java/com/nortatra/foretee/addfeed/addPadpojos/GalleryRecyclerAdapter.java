/*
 * Feeds a RecyclerView with a leading add-media header followed by the picked album images and
 * videos. passPictureList replaces the list and refreshes the view, and every adapter position
 * above 0 maps to list index position - 1, which getItemCount, getItemViewType and
 * onBindViewHolder all rely on. The header uses one of two layouts: the button variant appears
 * only when the list is empty and isFrom equals "post", otherwise the card variant is used.
 * Tapping either header reports its position to the SelectedPos callback, while taps on media rows
 * go to the OnItemClickListener with the adapter position, which includes the header offset.
 */
package com.nortatra.foretee.addfeed.addPadpojos;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.R;
import com.nortatra.foretee.addfeed.SelectedPos;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;
import com.yanzhenjie.album.impl.OnItemClickListener;

import java.util.ArrayList;

public class GalleryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter owns this list; passPictureList adds the caller's items into it, so later
     * changes to the caller's list are not seen until it is passed again.
     */
    private ArrayList<AlbumFile> mAlbumFiles = new ArrayList<>();
    /**
     * Media row view types, compared against AlbumFile.getMediaType in getItemViewType.
     */
    private static final int ALBUM_ITEM_TYPE_CONTENT_IMAGE = 1;
    private static final int ALBUM_ITEM_TYPE_CONTENT_VIDEO = 2;
    /**
     * Header view types use values apart from the media types so that onCreateViewHolder can
     * switch on all four.
     */
    private static final int TYPE_HEADER = 20;
    private static final int TYPE_HEADER1 = 21;
    private SelectedPos objSelectPos;
    private boolean isBigAddImageBtn;
    /**
     * Caller tag. Only the value "post" changes behaviour: it selects the button header when no
     * media is picked.
     */
    private String isFrom = "";




    public GalleryRecyclerAdapter(Activity activity, SelectedPos objSelectPos, OnItemClickListener itemClickListener,String isFrom) {
        this.objSelectPos = objSelectPos;
        this.mItemClickListener = itemClickListener;
        this.isFrom = isFrom;
    }

    /**
     * Clearing first makes a repeat call replace the rows rather than append them.
     * notifyDataSetChanged then rebinds every row, including the header, whose layout switches
     * once the list becomes non-empty.
     */
    public void passPictureList(ArrayList<AlbumFile> mAlbumFiles) {
        this.mAlbumFiles.clear();
        this.mAlbumFiles.addAll(mAlbumFiles);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView ivGallery;

        public ViewHolder(View view) {
            super(view);
            this.ivGallery = (AppCompatImageView) view.findViewById(R.id.ivGallery);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Inflates the layout for the type returned by getItemViewType; any other value throws
        // AssertionError.
        switch (viewType) {
            case ALBUM_ITEM_TYPE_CONTENT_IMAGE:
                View imageView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_image, parent, false);
                viewHolder = new ImageViewHolder(imageView, mItemClickListener);
                break;
            case ALBUM_ITEM_TYPE_CONTENT_VIDEO:
                View videoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_video, parent, false);
                viewHolder = new VideoViewHolder(videoView, mItemClickListener);
                break;
            case TYPE_HEADER:
                View headerview = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_feed_header, parent, false);
                viewHolder = new HeaderViewHolder(headerview);
                break;
            case TYPE_HEADER1:
                View vh = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_feed_header1, parent, false);
                viewHolder = new HeaderViewHolder1(vh);
                break;

            default:
                throw new AssertionError("This should not be the case.");
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ALBUM_ITEM_TYPE_CONTENT_IMAGE:
                ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                // Subtracts one because position 0 is the header, so position 3 binds mAlbumFiles
                // index 2.
                imageViewHolder.setData(mAlbumFiles.get(position - 1));
                break;
            case ALBUM_ITEM_TYPE_CONTENT_VIDEO:
                VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                videoViewHolder.setData(mAlbumFiles.get(position - 1));
                break;
            case TYPE_HEADER:
                HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                if (headerHolder.addImage != null) {
                    // The lambda captures the bind-time position, which for a header row is always
                    // 0.
                    headerHolder.addImage.setOnClickListener(view -> {
                        objSelectPos.selected_pos(position);
                    });
                }
                break;
            case TYPE_HEADER1:
                HeaderViewHolder1 headerViewHolder = (HeaderViewHolder1) holder;
                if (headerViewHolder.addImage != null) {
                    // In the post-mode header the listener goes on the button rather than on the
                    // card.
                    headerViewHolder.testBtn.setOnClickListener(view -> {
                        objSelectPos.selected_pos(position);
                    });
                }
                break;

        }
    }


    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty list still shows a single item.
        return mAlbumFiles.size() + 1;
    }


    @Override
    public int getItemViewType(int position) {
        // Position 0 is the add-image header; media items follow it.
        if (isPositionHeader(position)) {
            // For example, with isFrom "post" and no picked files the only row gets TYPE_HEADER1.
            // After one file is passed, the header becomes TYPE_HEADER and the file sits at
            // position 1.
            if (mAlbumFiles.size() == 0 && isFrom.equals("post")) return TYPE_HEADER1;
            else return TYPE_HEADER;
        }
        // Any media type other than the image constant is treated as video.
        int defaultType = mAlbumFiles.get(position - 1).getMediaType();
        return defaultType == ALBUM_ITEM_TYPE_CONTENT_IMAGE ? ALBUM_ITEM_TYPE_CONTENT_IMAGE : ALBUM_ITEM_TYPE_CONTENT_VIDEO;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    private OnItemClickListener mItemClickListener;

    /**
     * Loads an image thumbnail through the Album library's configured loader and forwards row
     * taps.
     */
    private static class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView mIvImage;
        private final OnItemClickListener mItemClickListener;

        ImageViewHolder(View itemView, OnItemClickListener itemClickListener) {
            super(itemView);
            mItemClickListener = itemClickListener;
            mIvImage = (ImageView) itemView.findViewById(R.id.iv_album_content_image);
            itemView.setOnClickListener(this);
        }

        public void setData(AlbumFile albumFile) {
            AlbumLoader loader = Album.getAlbumConfig().getAlbumLoader();
            loader.load(mIvImage, albumFile);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // The reported position counts the header row, so position 1 corresponds to list
                // index 0.
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Built from the video layout, but it looks up the same image view id to show the thumbnail
     * and forwards taps in the same way.
     */
    private static class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView mIvImage;
        private final OnItemClickListener mItemClickListener;

        VideoViewHolder(View itemView, OnItemClickListener itemClickListener) {
            super(itemView);
            mItemClickListener = itemClickListener;
            mIvImage = (ImageView) itemView.findViewById(R.id.iv_album_content_image);
            itemView.setOnClickListener(this);
        }

        void setData(AlbumFile albumFile) {
            AlbumLoader loader = Album.getAlbumConfig().getAlbumLoader();
            loader.load(mIvImage, albumFile);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        CardView addImage;

        HeaderViewHolder(View itemView) {
            super(itemView);
            addImage = (CardView) itemView.findViewById(R.id.add_img);

        }
    }


    /**
     * Header shown for an empty post gallery; it holds both the card and a separate add-image
     * button.
     */
    class HeaderViewHolder1 extends RecyclerView.ViewHolder {
        CardView addImage;
        AppCompatButton testBtn;

        HeaderViewHolder1(View itemView) {
            super(itemView);
            addImage = (CardView) itemView.findViewById(R.id.add_img);
            testBtn = itemView.findViewById(R.id.btn_addImage);

        }
    }

}
