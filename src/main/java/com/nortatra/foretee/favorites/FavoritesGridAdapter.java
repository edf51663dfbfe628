/*
 * Binds a list of favorite records into grid cards. Each card shows a type label, a title or
 * description, and an image picked by the record's type, plus a remove button and a card click
 * that opens details. Data comes in through refreshRecords, which replaces the list, clears the
 * load-more flag and redraws. A scroll listener set up in the constructor asks LoadMoreShops for
 * more items when the last row is visible and the list ends with a null entry. The
 * isPadLoadMoreIsInProgress flag stays set until refreshRecords or refreshStatus runs, so one
 * request is not repeated. Removing a favorite updates Commonclass and the local favourites table,
 * drops the row, and reports "empty" through ShopdetailsInterface when nothing is left.
 */
package com.nortatra.foretee.favorites;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.APIInterface.LoadMoreShops;
import com.nortatra.foretee.OnClickInterface.ShopdetailsInterface;
import com.nortatra.foretee.OnClickInterface.favouriteDetailsInterface;
import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.DBHelperClass;
import com.nortatra.foretee.favorites.pojo.Record;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FavoritesGridAdapter extends  RecyclerView.Adapter<FavoritesGridAdapter.ViewHolder>{

   /**
    * Backing list, created once and only cleared and refilled, so it is never null here. A null
    * entry at the end is the load-more marker; onBindViewHolder skips null entries.
    */
   private List<Record> objRecordList=new ArrayList<>();
    private Activity activity;
    private DBHelperClass dbHelperClass;
    private ShopdetailsInterface shopdetailsInterface;
    private Commonclass objCommon;
    /**
     * Set just before onLoadMore is called and cleared only by refreshStatus, so further scroll
     * events during a load do not fire another request.
     */
    private Boolean isPadLoadMoreIsInProgress = false;
        private favouriteDetailsInterface favouriteDetailsInterface;
    /**
     * Shared across binds: each onBindViewHolder call rewrites it first, then reads it within the
     * same call to pick the image and the text field.
     */
    private String fav_Type="";
    FavoritesGridAdapter(Activity activity, ShopdetailsInterface shopdetailsInterface,
                         favouriteDetailsInterface favouriteDetailsInterface,final LoadMoreShops taskIncrease, RecyclerView recyclerView)
    {
        this.activity = activity;
        this.shopdetailsInterface = shopdetailsInterface;
        this.favouriteDetailsInterface = favouriteDetailsInterface;
        dbHelperClass = new DBHelperClass(activity);
        objCommon = new Commonclass(activity);
        // Precondition: the RecyclerView must already have a LinearLayoutManager (or a subclass
        // such as GridLayoutManager) set. Any other manager makes this cast throw
        // ClassCastException. With no manager set it is null, and the listener below never
        // triggers.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A trailing null record marks that more items can be loaded
                if (objRecordList != null && linearLayoutManager != null) {
                    int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                    // Fires only when the last adapter position is visible and the list ends with
                    // the null marker. Example: 10 items with index 9 null; when the last visible
                    // position is 9, 9 + 1 equals the count of 10, so a load is requested.
                    if ( objRecordList.size() > 0 && (lastPosition + 1) == linearLayoutManager.getItemCount() && objRecordList.get(objRecordList.size() - 1) == null) {
                        if (!isPadLoadMoreIsInProgress) {
                            // A list holding only the null marker has a count of 1, so it never
                            // triggers a load.
                            if (linearLayoutManager.getItemCount() >= 2) {
                                // The flag is set before onLoadMore so that scroll callbacks
                                // arriving during the load see it already true.
                                isPadLoadMoreIsInProgress = true;
                                taskIncrease.onLoadMore();
                            }
                        }

                    }
                }

            }
        });
    }
    /**
     * Copies the references into the adapter's own list, so later changes to the caller's list do
     * not reach the adapter. The change argument must not be null, because ArrayList.addAll throws
     * NullPointerException on null.
     */
    void refreshRecords(List<Record> change) {
        objRecordList.clear();
        objRecordList.addAll(change);
        refreshStatus();
        notifyDataSetChanged();
    }
    /**
     * Re-enables load-more, so the next scroll to the marker may call onLoadMore again.
     * refreshRecords calls it after every replacement.
     */
    public void refreshStatus() {
        isPadLoadMoreIsInProgress = false;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same layout, with attachToRoot false because RecyclerView
        // attaches the view itself.
        View view =LayoutInflater.from (parent.getContext()).inflate(R.layout.favorite_grid_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (objRecordList != null && objRecordList.size() > 0) {
            // A null entry (the load-more marker) binds nothing and leaves the holder as it was.
            if(objRecordList.get(position)!=null){
                final Record record = objRecordList.get(position);
                if (record != null) {


                    // A null type becomes "", because a String switch on null throws
                    // NullPointerException. The empty type falls through to the default image
                    // case.
                    fav_Type = record.getType() != null ? record.getType() : "";
                    if (record.getType() != null) {

                        // Types longer than one character get a capital first letter, for example
                        // "golfcourse" becomes "Golfcourse". A one-character type is shown as is,
                        // and the length check keeps substring from running on an empty string.
                        if(record.getType().length() > 1){
                            fav_Type=record.getType();
                            if (holder.txt_FavType != null) {
                                String strText = fav_Type.substring(0,1).toUpperCase() + fav_Type.substring(1);
                                // This label test ignores case, so "Social" also shows the post
                                // string. The image switch below matches only the exact lowercase
                                // "social".
                                if(strText.toLowerCase().equals("social")){
                                    holder.txt_FavType.setText(activity.getResources().getString(R.string.str_post));
                                }else {
                                    holder.txt_FavType.setText(strText);
                                }
                            }
                        }else {
                            if (holder.txt_FavType != null) {
                                holder.txt_FavType.setText(fav_Type);
                            }
                        }

                    }

                    // Maps the type to an image case. Any type not listed keeps -1 and reaches the
                    // default branch.
                    int caseFavImage = -1;
                    switch (fav_Type) {
                        case "news":
                            caseFavImage = 0;
                            break;
                        case "event":
                            caseFavImage = 1;
                            break;
                        case "deal":
                            caseFavImage = 2;
                            break;
                        case "golfcourse":
                            caseFavImage = 3;
                            break;
                        case "social":
                            caseFavImage = 4;
                            break;
                        case "forsale":
                            caseFavImage = 5;
                            break;
                    }

                    // News and event cards share one placeholder. Each branch loads the first
                    // image URL, showing the placeholder while it loads, or shows the placeholder
                    // alone when there are no images.
                    switch (caseFavImage) {
                        case 0:
                        case 1:
                            try {
                                if (record.getImages() != null) {
                                    if (record.getImages().size() > 0) {
                                        Picasso.get()
                                                .load(record.getImages().get(0))
                                                .placeholder(R.drawable.ic_feed_events_default_image)
                                                .into(holder.fav_img);
                                    } else {
                                        setDefaultImage(holder.fav_img, R.drawable.ic_feed_events_default_image);
                                    }
                                } else {
                                    setDefaultImage(holder.fav_img, R.drawable.ic_feed_events_default_image);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;
                        case 2:

                            try {
                                if (record.getImages() != null) {
                                    if (record.getImages().size() > 0) {
                                        Picasso.get()
                                                .load(record.getImages().get(0))
                                                .placeholder(R.drawable.ic_deals_default_imgnew)
                                                .into(holder.fav_img);
                                    } else {
                                        setDefaultImage(holder.fav_img, R.drawable.ic_deals_default_imgnew);
                                    }
                                } else {
                                    setDefaultImage(holder.fav_img, R.drawable.ic_deals_default_imgnew);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;
                            case 3:


                            try {
                                if (record.getImages() != null) {
                                    if (record.getImages().size() > 0) {
                                        Picasso.get()
                                                .load(record.getImages().get(0))
                                                .placeholder(R.drawable.golf_course_def)
                                                .into(holder.fav_img);
                                    } else {
                                        setDefaultImage(holder.fav_img, R.drawable.golf_course_def);
                                    }
                                } else {
                                    setDefaultImage(holder.fav_img, R.drawable.golf_course_def);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;

                        case 4:
                        case 5:
                            int img;
                            // Social cards fall back to a profile photo and for-sale cards to a
                            // sale image.
                            if (fav_Type.equals("social")) {
                                img = R.drawable.default_profile_photo;
                            } else {
                                img = R.drawable.ic_defaultimage_sale;
                            }
                            // Loaded once and reused as the placeholder for every request issued
                            // in the loop below.
                            Drawable errorDrawable = activity.getResources().getDrawable(img);
                            if(record.getImages()!=null) {
                                if (record.getImages().size() > 0) {
                                    // Every URL issues a load into the same view, and Picasso
                                    // keeps only the latest request for a target. So the last URL
                                    // decides what shows. For images ["a.jpg", "b.mov"] with
                                    // thumbnails present, the first thumbnail shows. Without
                                    // thumbnails, images[0] shows. When images[0] is a video, a
                                    // photo URL is loaded in its place.
                                    for (String url : record.getImages()) {
                                        // This is a substring test, so any URL containing ".mov"
                                        // anywhere is treated as a video.
                                        if (url.contains(".mov")) {
                                            if (record.getThumbnails() != null && record.getThumbnails().size() > 0) {
                                                try {
                                                    Picasso.get()
                                                            .load(record.getThumbnails().get(0))
                                                            .placeholder(R.drawable.socialpost_video_one)
                                                            .into(holder.fav_img);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                try {
                                                    Picasso.get()
                                                            .load(record.getImages().get(0))
                                                            .placeholder(errorDrawable)
                                                            .into(holder.fav_img);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else {
                                            try {
                                                Picasso.get()
                                                        .load(record.getImages().get(0).contains(".mov") ? url : record.getImages().get(0))
                                                        .placeholder(errorDrawable)
                                                        .into(holder.fav_img);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } else {
                                    setDefaultImage(holder.fav_img, img);
                                }
                            }else {
                                setDefaultImage(holder.fav_img, img);
                            }


                            break;
                        // Covers store-type records, unknown types and an empty type, all using
                        // the store list placeholder.
                        default:
                            try {
                                    if (record.getImages() != null) {
                                        if (record.getImages().size() > 0) {
                                            Picasso.get()
                                                    .load(record.getImages().get(0))
                                                    .placeholder(R.drawable.ic_stores_default_imglist)
                                                    .into(holder.fav_img);
                                        } else {
                                            setDefaultImage(holder.fav_img, R.drawable.ic_stores_default_imglist);
                                        }
                                    } else {
                                        setDefaultImage(holder.fav_img, R.drawable.ic_stores_default_imglist);
                                    }
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        break;
                    }


                    // Social cards show the description and all others show the title. When the
                    // chosen text is null, setText is skipped and the view keeps its earlier text.
                    if (fav_Type.equals("social")) {
                        if (record.getDescription() != null) {
                            holder.favTxtTwo.setText(record.getDescription());
                        }
                    } else {
                        if (record.getTitle() != null)
                            holder.favTxtTwo.setText(record.getTitle());
                    }

                    holder.removeFavorite.setOnClickListener(v -> {
                        dbHelperClass.openDatabase();
                        if (objCommon != null) {
                            String drawer = "";
                            // Literal-first equals keeps a null type safe here. Example mappings:
                            // golfcourse becomes "golfcourse"; social, news, event, deal and
                            // forsale become "pad"; anything else, null included, becomes "store".
                            if ("golfcourse".equals(record.getType())) {
                                drawer = "golfcourse";
                            } else if ("social".equals(record.getType()) || "news".equals(record.getType()) ||
                                    "event".equals(record.getType()) || "deal".equals(record.getType()) || "forsale".equals(record.getType())) {
                                drawer = "pad";
                            } else {
                                drawer = "store";
                            }
                            // Both Commonclass calls get the same category and record id before
                            // the local row is deleted.
                            objCommon.addtofollowers(drawer, record.getId()); //drawer, favclickedId
                            objCommon.addToFav(drawer, record.getId(), 0);
                            // Deletes from TBL_FAVOURITES by the record id. The database is opened
                            // at the start of the click handler, before any of these calls.
                            dbHelperClass.deleteFirstRow("TBL_FAVOURITES", record.getId()); //TABLENAME, favclickedId
                        }
                        // Removes by the position captured at bind time. notifyDataSetChanged then
                        // rebinds every card, so each listener captures its current position
                        // again.
                        objRecordList.remove(position);
                        notifyDataSetChanged();
                        // The null load-more marker counts toward the size, so a list left holding
                        // only the marker does not report "empty".
                        if(objRecordList.size()==0){
                            shopdetailsInterface.getSelectedItemfav("empty");
                        }
                    });


                    holder.clickFavourite_detail.setOnClickListener(view -> {
                        // Skipped when the id is null. The type is passed as stored and may be
                        // null.
                        if (record.getId() != null)
                            favouriteDetailsInterface.getSelectedItem(record.getId(), record.getType());
                    });



                }
            }
        }


    }

    /**
     * Loads the drawable resource through Picasso rather than setting it directly, so it replaces
     * any pending URL request for the same view. fit() makes Picasso wait until the view is
     * measured, then centerCrop fills it. Exceptions are printed and otherwise ignored.
     */
    private void setDefaultImage(AppCompatImageView fav_img, int defaultimage) {
        try {
            Picasso.get()
                    .load(defaultimage)
                    .placeholder(defaultimage)
                    .fit()
                    .centerCrop()
                    .into(fav_img);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Returns 0 only if the list were null, which the field's initialisation rules out.
        return objRecordList!=null?objRecordList.size():0;
    }

    @Override
    public int getItemViewType(int position) {
        // Records get type 1, a null at position 1 gets 3, and any other null gets 2. Example:
        // [r0, null] gives 1, 3; [r0, r1, null] gives 1, 1, 2. onCreateViewHolder inflates the
        // same layout whatever the type.
        if (objRecordList != null) {
            if (objRecordList.get(position) != null) {
                return 1;
            }
            if (objRecordList.get(position) == null && position == 1) {
                return 3;
            }
            return 2;
        }
        return 0;

    }

    /**
     * Looks up the card's views once per inflated layout so that binds can reuse them. Only
     * txt_FavType is null-checked during binding; the other views are assumed present in
     * favorite_grid_item.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        AppCompatTextView favTxtTwo,txt_FavType;
        AppCompatImageView removeFavorite,fav_img,img_shadow;
        CardView clickFavourite_detail;
        ViewHolder(View itemView) {
            super(itemView);
            favTxtTwo = itemView.findViewById(R.id.coursename);
            removeFavorite = itemView.findViewById(R.id.removeFavorite);
            txt_FavType = itemView.findViewById(R.id.txt_news_events);
            fav_img = itemView.findViewById(R.id.fav_img);
            img_shadow = itemView.findViewById(R.id.Id_bg_shadow);
            clickFavourite_detail = itemView.findViewById(R.id.cardview);

        }
    }

}
