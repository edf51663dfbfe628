/*
 * Shows a list of Course records as cards in a RecyclerView, with one extra footer row after the
 * last entry, and lets logged-in users bookmark each card. The constructor attaches a scroll
 * listener to the given RecyclerView. When the footer becomes visible and the list ends in a null
 * placeholder entry, the listener asks LoadMoreShops for more data. It also broadcasts "SCROLLED"
 * intents with an UP or DOWN direction. The caller hands each new page back through passtoreList,
 * which replaces the list, re-enables loading and redraws. A bookmark click flips the item's
 * favourite state in memory, sends it through Commonclass.addToFav and writes it to the local
 * database tables.
 */
package com.nortatra.foretee.shops;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.APIInterface.LoadMoreShops;
import com.nortatra.foretee.OnClickInterface.ShopdetailsInterface;
import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.DBHelperClass;
import com.nortatra.foretee.commonclass.RoundedCornersTransformation;
import com.nortatra.foretee.favorites.pojo.Record;
import com.nortatra.foretee.shops.pojo.Course;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The holder type is the generic RecyclerView.ViewHolder because two holder classes are used:
 * ViewHolder for list entries and FooterViewHolder for the row past the end of the list.
 */
public class ShopslistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{


    /**
     * Receives card clicks as getSelectedItem(position, list), with the whole backing list rather
     * than a single Course.
     */
    private ShopdetailsInterface ShopdetailsInterface;

    /**
     * View type for the extra row at position shoplist.size(); getItemViewType returns 1, 2 and 3
     * for real and placeholder entries.
     */
    private static final int TYPE_FOOTER=4;
    /**
     * Time of the last bookmark tap on any row, from SystemClock.uptimeMillis(); one value is
     * shared by every card, so it starts at zero.
     */
    private long mLastClickTime;
    /**
     * Debounce window in milliseconds for bookmark taps.
     */
    private static final long MIN_CLICK_INTERVAL = 2000;
    private Activity context;
    /**
     * Backing list, never reassigned; it is cleared and refilled in place, and a null element
     * stands for a load-more placeholder rather than a course.
     */
    private List<Course> shoplist = new ArrayList<>();
    /**
     * Guard so one reach of the footer triggers at most one onLoadMore call; only refreshStatus,
     * called from passtoreList, clears it.
     */
    private Boolean isPadLoadMoreIsInProgress = false;
    private DBHelperClass dbHelperClass;
    private Commonclass objCommon;
    private Record objRecord;
    /**
     * Static counter raised at the start of each accepted bookmark tap and lowered at its end, so
     * it is shared by every instance of this adapter.
     */
    private static int incrementor;
    /**
     * Set only by the two-argument passtoreList; the value "golfcourse" switches the fallback
     * images to golf course drawables.
     */
    private String category;
    /**
     * The RecyclerView must already have a LinearLayoutManager when the adapter is built, because
     * the cast below happens once and is reused by the listener.
     */
    public ShopslistAdapter(Activity context,ShopdetailsInterface ShopdetailsInterface,LoadMoreShops loadMore, RecyclerView stores_all_recyclerStar)
    {
        this.ShopdetailsInterface=ShopdetailsInterface;
        this.context=context;
        dbHelperClass=new DBHelperClass(context);
        objCommon=new Commonclass(context);
        // Captured once; getItemCount() on it includes the footer row, so it is one more than
        // shoplist.size().
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) stores_all_recyclerStar.getLayoutManager();
        stores_all_recyclerStar.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The last visible index plus one equals the item count only when the footer row
                // is showing. Example: 10 entries give 11 items, so loading is considered when
                // index 10 is visible and scrolling settles.
                if (shoplist != null) {
                    int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                    // Load more once the trailing placeholder (null) item is reached
                    if ((shoplist != null && shoplist.size() > 0) && ((lastVisibleItem + 1) == linearLayoutManager.getItemCount())) {
                        // Only a list ending in a null placeholder has more pages; without it,
                        // reaching the footer does nothing.
                        if (shoplist.get(shoplist.size() - 1) == null) {
                            if (!isPadLoadMoreIsInProgress) {
                                // Needs at least one entry besides the footer, which the size
                                // check above already ensures; loading is then marked in progress
                                // before the callback so repeated settle events don't re-fire it.
                                if (linearLayoutManager.getItemCount() >= 2) {
                                    isPadLoadMoreIsInProgress = true;
                                    loadMore.onLoadMore();
                                }
                            }
                        }
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A positive vertical delta above one pixel posts an "UP" broadcast 100 ms later;
                // a delta of exactly one pixel sends nothing.
                if (dy > 1) {
                    if(shoplist!=null && shoplist.size()>4)
                    {
                        // Each qualifying scroll event posts its own delayed broadcast, so a fast
                        // fling queues many of them; lists of four or fewer entries send none.
                        Handler handler = new Handler();
                        handler.postDelayed(() -> {
                            Intent intent = new Intent("SCROLLED");
                            intent.putExtra("SCROLL", "UP");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }, 100);
                    }

                } else if (dy < 0) {
                    // A negative delta posts "DOWN" under the same more-than-four-entries rule and
                    // delay.
                    if(shoplist!=null && shoplist.size()>4)
                    {
                        Handler handler = new Handler();
                        handler.postDelayed(() -> {
                            Intent intent = new Intent("SCROLLED");
                            intent.putExtra("SCROLL", "DOWN");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }, 100);
                    }
                }
            }
        });
    }

    /**
     * Copies the given entries into the existing list instead of keeping the caller's reference.
     * Later changes to the caller's list are not seen until it is passed again.
     */
    public void passtoreList(List<Course> shopslist)
    {
        shoplist.clear();
        this.shoplist.addAll(shopslist);
        // Short lists send "DOWN" right away, because the scroll listener never broadcasts for
        // four or fewer entries. A trailing null placeholder counts toward the size.
        if(this.shoplist.size()<4)
        {
            Intent intent = new Intent("SCROLLED");
            intent.putExtra("SCROLL", "DOWN");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        refreshStatus();
        notifyDataSetChanged();
    }


    /**
     * Same as the one-argument form, but it also stores the category; the one-argument form leaves
     * any earlier category in place.
     */
    public void passtoreList(List<Course> shopslist,String category)
    {
       // Used only in onBindViewHolder to choose golf course fallback images when a course has no
       // main image.
       this.category=category;
        shoplist.clear();
        this.shoplist.addAll(shopslist);
        if(this.shoplist.size()<4)
        {
            Intent intent = new Intent("SCROLLED");
            intent.putExtra("SCROLL", "DOWN");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        refreshStatus();
        notifyDataSetChanged();
    }

    /**
     * Re-allows onLoadMore; call it after a page has arrived or a load has failed, or the footer
     * will never trigger loading again.
     */
    public void refreshStatus()
    {
        isPadLoadMoreIsInProgress = false;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Type 1 is a real course; type 3, a null at position 1, and type 0 fall to the final
        // branch and use the same card layout.
        if(viewType==1 )
        {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.others_all_recycler_img_layout, parent, false);
            return new ViewHolder(view);
        }
        else if(viewType==2)
        {

            // Type 2 is any other null placeholder and gets the load-more layout, but still a
            // ViewHolder, so binding reaches the null check and stops there.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.shopsloadmore, parent, false);
            return new ViewHolder(view);
        }
        else if (viewType == TYPE_FOOTER) {
            // The footer uses its own holder, so onBindViewHolder skips it entirely.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.footer, parent, false);
            return new FooterViewHolder(view);
        }
        else
        {
            // Covers types 0 and 3 with the normal card layout; because their entry is null,
            // binding leaves these views unfilled.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.others_all_recycler_img_layout, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // FooterViewHolder rows are never bound, and placeholder rows stop at the null-entry
        // check, so only real courses are filled in.
        if(holder instanceof  ViewHolder)
        {
            ViewHolder viewholder = (ViewHolder)holder;

            /*  Check Course List Null Zero*/
            if (shoplist != null && shoplist.size() > 0)
            {
                /* Check Course Item*/
                if (shoplist.get(position) != null)
                {
                    // A null name leaves the previous text in a recycled card.
                    if (shoplist.get(position).getCourseName() != null)
                    {
                        viewholder.coursename.setText(shoplist.get(position).getCourseName());
                        viewholder.coursename.bringToFront();
                    }
                    /*Load Image*/
                    if (shoplist.get(position).getMainImage() != null)
                    {
                        // An empty image string falls to the fallback drawable. Golf courses use
                        // golf_course_def here, but a null image uses ic_golf_course_defl_img
                        // below.
                        if (shoplist.get(position).getMainImage().length() > 0)
                        {
                            try
                            {
                                // Rounds the image corners with radius 10 and margin 0; Picasso
                                // shows the stores placeholder until the download finishes.
                                RoundedCornersTransformation rmTransformation = new RoundedCornersTransformation(10, 0);
                                Picasso.get().load(shoplist.get(position).getMainImage()).placeholder(R.drawable.ic_stores_default_imglist).transform(rmTransformation).into(viewholder.imageView);

                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            // Category-based default for an empty image URL; every other category,
                            // or none, gets the stores default.
                            if(category!=null && category.equals("golfcourse"))
                            {
                                if (viewholder.imageView != null)
                                {
                                    viewholder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.golf_course_def));
                                }
                            }
                            else
                            {
                                if (viewholder.imageView != null)
                                {
                                    viewholder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_stores_default_imglist));
                                }
                            }
                        }
                    }
                    else
                    {
                        // Category-based default for a missing image URL, which uses a different
                        // golf drawable from the empty-string case above.
                        if(category!=null && category.equals("golfcourse"))
                        {
                            if (viewholder.imageView != null)
                            {
                                viewholder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_golf_course_defl_img));
                            }
                        }
                        else
                        {
                            if (viewholder.imageView != null)
                            {
                                viewholder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_stores_default_imglist));
                            }
                        }
                    }


                    // The listener is rebound on every bind, so a recycled card always reports its
                    // current position.
                    if (viewholder.conLay != null)
                    {
                        Log.d("COURSE_CLAIM","course_detail in adapter "+shoplist.get(position));
                        viewholder.conLay.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                Log.d("COURSE_CLAIM","course_detail in adapter "+shoplist.get(position).getId());
                                // Hands the full list plus the index to the caller, which picks
                                // the item itself.
                                ShopdetailsInterface.getSelectedItem(position,shoplist);
                            }
                        });
                    }

                    /*Check StoreType*/
                    if(viewholder.txt_store_type != null && shoplist.get(position).getStoreType() != null && objCommon != null)
                    {
                        // Store entries show a type label instead of a rating bar; entries without
                        // a store type show the rating bar instead.
                        viewholder.txt_store_type.setVisibility(View.VISIBLE);
                        String StoreType = shoplist.get(position).getStoreType();
                        // Upper-cases only the first character, e.g. "equipment" becomes
                        // "Equipment"; the rest stays as sent.
                        String capStoreType = StoreType.substring(0, 1).toUpperCase() + StoreType.substring(1);
                        viewholder.txt_store_type.setText(capStoreType);
                        if(viewholder.rat_stores!=null)
                        {
                            viewholder.rat_stores.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        // Clears the text as well as hiding it, so a recycled card does not keep
                        // another item's label.
                        if(viewholder.txt_store_type != null)
                        {
                            viewholder.txt_store_type.setText("");
                            viewholder.txt_store_type.setVisibility(View.GONE);
                        }
                        if(viewholder.rat_stores!=null)
                        {
                            viewholder.rat_stores.setVisibility(View.VISIBLE);
                        }
                    }

                    /*Check Address*/
                    if (shoplist.get(position).getAddress() != null)
                    {
                        // Joins the non-empty city and state with ", ". For example, "Austin" and
                        // "TX" give "Austin, TX", only "TX" gives "TX", and neither gives "".
                        StringBuilder stringBuilder = new StringBuilder();
                        if((shoplist.get(position).getAddress().getCity() != null) && (shoplist.get(position).getAddress().getCity().length()>0))
                        {
                            stringBuilder.append(shoplist.get(position).getAddress().getCity());
                        }

                        if((shoplist.get(position).getAddress().getState() != null) && (shoplist.get(position).getAddress().getState().length()>0))
                        {
                            // The separator is added only if a city was appended first, so a lone
                            // state has no leading comma.
                            if (stringBuilder.length() > 0)
                                stringBuilder.append(", ");
                            stringBuilder.append(shoplist.get(position).getAddress().getState());
                        }

                        String cityState = stringBuilder.toString();

                            if(cityState.length()>0)
                            {
                                viewholder.txt_store_loca.setText(cityState);
                            }
                            else
                            {
                                viewholder.txt_store_loca.setText("");
                            }
                    }
                    else
                    {
                        viewholder.txt_store_loca.setText("");
                    }
                    /*Show calculated distance*/
                    if ((shoplist.get(position).getCalculated() != null) && (shoplist.get(position).getCalculated().length()>0))
                    {
                        // Appends the unit directly with no space, e.g. "2.5" becomes "2.5mi"; a
                        // null or empty value clears the field.
                        String distance = shoplist.get(position).getCalculated()+"mi";
                        viewholder.txt_store_dist.setText(distance);
                    }else{
                        viewholder.txt_store_dist.setText("");
                    }

                    /*Add to fav*/
                    if (objCommon != null && viewholder.favourite != null )
                    {
                        /*Favorite Click*/
                        if (objCommon.isLogin())
                        {
                            viewholder.favourite.setVisibility(View.VISIBLE);

                            // The bookmark icon and click handling exist only for logged-in users;
                            // otherwise the icon is hidden.
                            viewholder.favourite.setOnClickListener(view->
                            {
                                // Ignore repeated clicks within the minimum interval
                                long now = SystemClock.uptimeMillis();
                                // The stamp is updated even for ignored taps, so tapping steadily,
                                // on this card or any other, keeps extending the two-second
                                // lockout.
                                long elapsed = now - mLastClickTime;
                                mLastClickTime = now;

                                // Taps exactly 2000 ms apart are still ignored; the gap must
                                // exceed the interval.
                                if(elapsed <= MIN_CLICK_INTERVAL)
                                    return;

                                // Balanced by the decrement at the end of the handler, so after a
                                // completed tap the counter is back where it started.
                                incrementor++;
                                // A null favourite counts as not bookmarked, so the first tap on
                                // such an entry bookmarks it.
                                if (shoplist.get(position).getFavourite() == null || shoplist.get(position).getFavourite() == 0)
                                {
                                    viewholder.favourite.setImageResource(R.drawable.bookmark_filled_green);
                                    shoplist.get(position).setFavourite(1);
                                    shoplist.get(position).setFavorite("yes");
                                    if (shoplist.get(position).getFollowCount() != null)
                                    {
                                        Integer follow_count = shoplist.get(position).getFollowCount();
                                            // Raises the follow count shown elsewhere by one; a
                                            // null count is left null.
                                            shoplist.get(position).setFollowCount(follow_count+1);

                                    }
                                    // Sends the mapped type, the id and the new value 1, so
                                    // equipment and instruction entries are reported as "store".
                                    objCommon.addToFav(getFavoriteType(shoplist.get(position).getStoreType()), shoplist.get(position).getId(), shoplist.get(position).getFavourite());
                                    dbHelperClass.openDatabase();
                                    // The favourites record gets the main image first, then any
                                    // extra images, skipping whichever is null.
                                    List<String> product_img = new ArrayList<>();
                                    if (shoplist.get(position).getMainImage()!=null) {
                                        product_img.add(shoplist.get(position).getMainImage());
                                    }
                                    if (shoplist.get(position).getImages()!=null) {
                                        product_img.addAll(shoplist.get(position).getImages());
                                    }

                                    objRecord = new Record(shoplist.get(position).getId(),
                                            shoplist.get(position).getCourseName(),
                                            shoplist.get(position).getDescription(),
                                            shoplist.get(position).getStoreType(),
                                            product_img,
                                            shoplist.get(position).getFavourite(),
                                            shoplist.get(position).getInsUpdateFlag()
                                    );
                                    // Stores the updated course twice, under the "allLIST" key and
                                    // under a key built from its store type. For example, a type
                                    // of "equipment" gives "equipmentLIST".
                                    dbHelperClass.insertStoreData("TBL_ALLSTORES", shoplist.get(position), "allLIST");
                                    dbHelperClass.insertStoreData("TBL_ALLSTORES", shoplist.get(position), shoplist.get(position).getStoreType() + "LIST");
                                    // The Record built above carries the new favourite value and
                                    // is saved to TBL_FAVOURITES.
                                    dbHelperClass.favouriteRecordeList("TBL_FAVOURITES",objRecord);
                                }
                                else
                                {
                                    viewholder.favourite.setImageResource(R.drawable.bookmark_filled_white);
                                    shoplist.get(position).setFavourite(0);
                                    if (shoplist.get(position).getFollowCount() != null)
                                    {
                                        Integer follow_count = shoplist.get(position).getFollowCount();
                                        // Stops the count at zero, so removing a bookmark never
                                        // makes it negative.
                                        if(follow_count!=0)
                                        {
                                            follow_count = follow_count - 1;
                                        }
                                        shoplist.get(position).setFollowCount(follow_count);
                                    }
                                    shoplist.get(position).setFavorite("no");
                                    dbHelperClass.openDatabase();
                                    // Reports the new value 0 through the same mapped type and id
                                    // as the bookmark branch.
                                    objCommon.addToFav(getFavoriteType(shoplist.get(position).getStoreType()), shoplist.get(position).getId(), shoplist.get(position).getFavourite());
                                    dbHelperClass.insertStoreData("TBL_ALLSTORES", shoplist.get(position), "allLIST");
                                    dbHelperClass.insertStoreData("TBL_ALLSTORES", shoplist.get(position), shoplist.get(position).getStoreType() + "LIST");
                                    // Removes the entry's favourites row by id, where the bookmark
                                    // branch added one.
                                    dbHelperClass.deleteFirstRow("TBL_FAVOURITES",shoplist.get(position).getId());
                                }
                                incrementor--;
                            });
                            /*Show Fav icon format*/
                            if (shoplist.get(position).getFavourite() != null)
                            {
                                // Only a value of exactly 1 shows the green icon; any other
                                // non-null value shows the white one, and a null value leaves
                                // whatever icon the recycled view had.
                                if (shoplist.get(position).getFavourite() == 1)
                                {
                                    viewholder.favourite.setImageResource(R.drawable.bookmark_filled_green);
                                }
                                else
                                {
                                    viewholder.favourite.setImageResource(R.drawable.bookmark_filled_white);
                                }
                            }
                        }
                        else
                        {
                            viewholder.favourite.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }
    /**
     * Maps the course's store type to the type name used by addToFav.
     */
    public String getFavoriteType(String getFavType)
    {
        if(getFavType != null)
        {
            // "equipment" and "instruction" both become "store"; any other value, including null,
            // is returned unchanged.
            if( (getFavType.equals("equipment")) || (getFavType.equals("instruction")) )
            {
                getFavType = "store";
            }

        }
        return getFavType;
    }
    @Override
    public int getItemCount()
    {
        // Always one more than the list length, for the footer row, even when the list is empty.
        return (shoplist.size()+1);
    }
    @Override
    public int getItemViewType(int position) {
        if (shoplist != null) {
            // The position just past the last entry is the footer, which is checked before the
            // list is read so the index stays in range.
            if (position == shoplist.size()) {
                return TYPE_FOOTER;
            } else if (shoplist.get(position) != null) {
                return 1;
            } else if (shoplist.get(position) == null && position == 1) {
                // A placeholder at position 1 gets its own type, which onCreateViewHolder shows
                // with the normal card layout.
                return 3;
            } else {
                // Any other null placeholder uses the load-more layout.
                return 2;
            }
        } else {
            return 0;
        }

    }

    /**
     * Holds the footer view only; it has no fields and is never bound.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Shared by the card and load-more layouts, so any view whose id is not in the inflated layout
     * stays null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {

        AppCompatImageView imageView;
        AppCompatTextView coursename;
        ConstraintLayout conLay;
        AppCompatImageView img_course_type;
        AppCompatImageView favourite;
        CardView cardview;
        AppCompatTextView txt_store_type;
        RatingBar rat_stores;
        AppCompatTextView txt_store_dist;
        AppCompatTextView txt_store_loca;

        /**
         * Looks up each view once per holder, so binding can reuse the references instead of
         * searching on every scroll.
         */
        public ViewHolder(View itemView)
        {
            super(itemView);
            imageView = (AppCompatImageView) itemView.findViewById(R.id.img_near_by);
            coursename = (AppCompatTextView) itemView.findViewById(R.id.txt_ping);
            conLay = (ConstraintLayout) itemView.findViewById(R.id.conLay);
            img_course_type = (AppCompatImageView) itemView.findViewById(R.id.Id_course_type);
            favourite = (AppCompatImageView) itemView.findViewById(R.id.favourite);
            cardview = (CardView) itemView.findViewById(R.id.cardview);

            txt_store_type = (AppCompatTextView) itemView.findViewById(R.id.txt_store_type);
            rat_stores = (RatingBar) itemView.findViewById(R.id.Id_reviews_store);
            txt_store_dist = (AppCompatTextView) itemView.findViewById(R.id.txt_store_miles);
            txt_store_loca = (AppCompatTextView) itemView.findViewById(R.id.txt_store_loc);

        }
    }
}
