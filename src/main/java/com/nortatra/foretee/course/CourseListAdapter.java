/*
 * Feeds a grid of golf course cards into a RecyclerView, followed by one footer row, with null
 * list entries standing in for load-more rows. The screen hands over a full replacement list
 * through CourselistAdapter. A scroll listener attached in the constructor then calls
 * LoadMoreShops when the footer comes into view while the list ends in a null entry, and the
 * in-progress flag it sets stays on until the next list arrives. Scroll direction is broadcast
 * locally as SCROLLED_COURSE. Card taps go to CourseDetailsInterface, and bookmark taps flip a
 * course's favourite state in memory, notify Commonclass and write the change through
 * DBHelperClass.
 */
package com.nortatra.foretee.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.APIInterface.LoadMoreShops;
import com.nortatra.foretee.OnClickInterface.CourseDetailsInterface;
import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.commonclass.DBHelperClass;
import com.nortatra.foretee.commonclass.RoundedCornersTransformation;
import com.nortatra.foretee.course.pojo.CourseDetail;
import com.nortatra.foretee.favorites.pojo.Record;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row kinds chosen by getItemViewType: course card, load-more row, and the footer at the end.
     */
    private static final int TYPE_LIST = 1;
    private static final int TYPE_LOADMORE = 2;
    private static final int TYPE_FOOTER = 4;

    /**
     * Owned by the adapter: CourselistAdapter clears and refills it instead of keeping the
     * caller's reference, so later changes to the caller's list do not show until the next call. A
     * null element marks a placeholder row rather than a course.
     */
    private List<CourseDetail> objCourseList = new ArrayList<CourseDetail>();
    private CourseDetailsInterface ShopdetailsInterface;
    /**
     * Keeps load-more requests from repeating: set when onLoadMore is called and cleared only by
     * refreshStatus.
     */
    private Boolean isPadLoadMoreIsInProgress = false;
    private Commonclass objCommon;
    private DBHelperClass dbHelperClass;
    private Activity context;
    /**
     * Holds the favourites record built by the most recent add tap, which is then passed to the
     * favourites table.
     */
    private Record objRecord;

    /**
     * The RecyclerView must already have a GridLayoutManager, because its layout manager is cast
     * here and queried on each scroll state change. The listener reads objCourseList live, so it
     * sees every later replacement.
     */
    public CourseListAdapter(Activity context, CourseDetailsInterface shopDetailsInterface, LoadMoreShops objLoadMore, RecyclerView recycler_view_courselist) {
        this.ShopdetailsInterface = shopDetailsInterface;
        this.context = context;
        dbHelperClass = new DBHelperClass(context);
        objCommon=new Commonclass(context);
        final GridLayoutManager linearLayoutManager = (GridLayoutManager) recycler_view_courselist.getLayoutManager();
        recycler_view_courselist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (objCourseList != null) {
                    int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Loads more only when the last visible position is the last adapter position
                    // (the footer), the list ends in a null placeholder, no request is pending and
                    // there are at least two rows. Example: 10 courses plus a null give size 11
                    // and item count 12, so the check passes once position 11 is the last one
                    // visible.
                    if (objCourseList != null && objCourseList.size() > 0 && (lastVisibleItem + 1) == linearLayoutManager.getItemCount() && objCourseList.get(objCourseList.size() - 1) == null && !isPadLoadMoreIsInProgress && (linearLayoutManager.getItemCount() >= 2)) {
                        isPadLoadMoreIsInProgress = true;
                        objLoadMore.onLoadMore();

                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Scrolling toward the end (dy above 1) sends UP and scrolling toward the start
                // sends DOWN, each after 100 ms on the current thread's looper. Lists of six or
                // fewer entries send nothing, and a dy of 0 or 1 sends nothing either.
                if (dy > 1) {
                    if (objCourseList != null && objCourseList.size() > 6) {
                        new Handler().postDelayed(() -> {
                            Intent intent = new Intent("SCROLLED_COURSE");
                            intent.putExtra("SCROLL_COURSE", "UP");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }, 100);
                    }
                } else if (dy < 0) {
                    if (objCourseList != null && objCourseList.size() > 6) {
                        new Handler().postDelayed(() -> {
                            Intent intent = new Intent("SCROLLED_COURSE");
                            intent.putExtra("SCROLL_COURSE", "DOWN");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }, 100);
                    }
                }
            }
        });
    }

    /**
     * Replaces the whole list, clears the load-more guard so the next end-of-list scroll can
     * request again, and redraws every row. Lists under six entries, placeholders included,
     * broadcast DOWN at once; exactly six sends nothing here, and the scroll listener only
     * broadcasts above six.
     */
    public void CourselistAdapter(List<CourseDetail> objcourse) {
        this.objCourseList.clear();
        this.objCourseList.addAll(objcourse);
        if (objCourseList.size() < 6) {
            Intent intent = new Intent("SCROLLED_COURSE");
            intent.putExtra("SCROLL_COURSE", "DOWN");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        refreshStatus();
        notifyDataSetChanged();
    }

    public void refreshStatus() {
        isPadLoadMoreIsInProgress = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The load-more row also uses ViewHolder, so its view lookups can return null, which is
        // why binding checks several fields for null. Any other type, such as 3, falls through to
        // the grid item layout.
        if (viewType == TYPE_LIST) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.nearby_grid_item, parent, false);
            return new ViewHolder(v);
        } else if (viewType == TYPE_LOADMORE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopsloadmore, parent, false);
            return new ViewHolder(v);
        } else if (viewType == TYPE_FOOTER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, parent, false);
            return new FooterViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.nearby_grid_item, parent, false);
            return new ViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Footer holders are skipped; they have nothing to bind.
        if (holder instanceof ViewHolder) {

            final ViewHolder viewHolder = (ViewHolder) holder;
            if (objCourseList != null && objCourseList.size() > 0) {
                // The bookmark is shown only to logged-in users, and this runs even for null
                // placeholder entries.
                if (viewHolder.favourite != null) {
                    if (objCommon.isLogin()) {
                        viewHolder.favourite.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.favourite.setVisibility(View.GONE);
                    }

                }
                final CourseDetail objCurrentCouses = objCourseList.get(position);
                // Null entries are placeholders and get no course data.
                if (objCurrentCouses != null) {
                    if (viewHolder.coursename != null) {
                        if (objCurrentCouses.getCourseName() != null) {
                            viewHolder.coursename.setText((objCurrentCouses.getCourseName()));
                            viewHolder.coursename.bringToFront();
                        }

                    }
                    // Distance is shown as the raw number with an mi suffix, e.g. 2.5 gives 2.5mi;
                    // null or zero clears the text.
                    if (objCurrentCouses.getCalculated() != null && objCurrentCouses.getCalculated() > 0.0d) {
                        String miles = objCurrentCouses.getCalculated() + "mi";
                        viewHolder.txt_miles.setText(miles);
                    } else {
                        viewHolder.txt_miles.setText("");
                    }
                    // A positive rank shows its number and a full star, while zero or less shows
                    // an empty star and no number. A null rank leaves both views as they were.
                    if (objCurrentCouses.getRank() != null) {
                        if (objCurrentCouses.getRank() > 0) {
                            viewHolder.txt_rating.setText(String.valueOf(objCurrentCouses.getRank()));

                            try {
                                Picasso.get().load(R.drawable.ic_star_full_list).
                                        placeholder(R.drawable.ic_star_full_list).into(viewHolder.img_rating);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            viewHolder.txt_rating.setText("");
                            try {
                                Picasso.get().load(R.drawable.ic_star_empty_list).
                                        placeholder(R.drawable.ic_star_empty_list).into(viewHolder.img_rating);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The default course picture is the placeholder while a remote image loads,
                    // and null or blank URLs get it directly.
                    if (objCurrentCouses.getMainImage() != null) {
                        if (objCurrentCouses.getMainImage().length() > 0) {
                            if (viewHolder.itemImage != null) {
                                try {
                                    RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(10, 0);
                                    Picasso.get().load(objCurrentCouses.getMainImage()).placeholder(R.drawable.golf_course_def).transform(roundedCornersTransformation).into(viewHolder.itemImage);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            if (viewHolder.itemImage != null) {
                                viewHolder.itemImage.setImageDrawable(context.getResources().getDrawable(R.drawable.golf_course_def));
                            }
                        }
                    } else {
                        if (viewHolder.itemImage != null) {
                            viewHolder.itemImage.setImageDrawable(context.getResources().getDrawable(R.drawable.golf_course_def));
                        }
                    }
                    if (viewHolder.conLay != null) {
                        // The position is captured at bind time and sent with the whole list, so
                        // the receiver looks the course up itself.
                        viewHolder.conLay.setOnClickListener(view -> ShopdetailsInterface.getSelectedItem(position, objCourseList));
                    }


                    // Filled green marks a favourite (1), and any other value shows white; null
                    // leaves the icon unchanged.
                    if (objCurrentCouses.getFavourite() != null) {
                        if (objCurrentCouses.getFavourite() == 1) {
                            if (viewHolder.favourite != null) {
                                try {
                                    Picasso.get().load(R.drawable.bookmark_filled_green).
                                            placeholder(R.drawable.bookmark_filled_green).into(viewHolder.favourite);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            if (viewHolder.favourite != null) {
                                try {
                                    Picasso.get().load(R.drawable.bookmark_filled_white).
                                            placeholder(R.drawable.bookmark_filled_white).into(viewHolder.favourite);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    if (viewHolder.favourite != null) {
                        // The listener reads the course's favourite value at tap time, not at bind
                        // time, so each tap flips the state the previous tap stored. The change is
                        // made on the object in place and the row is not rebound; only the icon is
                        // set directly.
                        viewHolder.favourite.setOnClickListener(view -> {

                            if (objCurrentCouses.getFavourite() != null) {
                                // Only 0 adds a favourite, and any other non-null value, 1
                                // included, removes it; a null value ignores the tap.
                                if (objCurrentCouses.getFavourite() == 0) {
                                    try {
                                        Picasso.get().load(R.drawable.bookmark_filled_green)
                                                .placeholder(R.drawable.bookmark_filled_green).into(viewHolder.favourite);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // The in-memory flag and follow count change first, so the
                                    // value sent to Commonclass and stored in the tables is the
                                    // new one, 1 here.
                                    objCurrentCouses.setFavourite(1);
                                    if (objCurrentCouses.getFollowCount() != null) {
                                        objCurrentCouses.setFollowCount(objCurrentCouses.getFollowCount() + 1);
                                    }
                                    if (objCommon !=null){
                                        objCommon.addToFav("golfcourse",objCurrentCouses.getId(), objCurrentCouses.getFavourite());
                                    }

                                    dbHelperClass.openDatabase();
                                    // Main image first, then the gallery images, e.g. a main URL
                                    // plus two gallery URLs give three entries.
                                    List<String> images = new ArrayList<>();
                                    if (objCurrentCouses.getMainImage() != null) {
                                        images.add(objCurrentCouses.getMainImage());
                                    }
                                    if (objCurrentCouses.getImages() != null) {
                                        images.addAll(objCurrentCouses.getImages());
                                    }
                                    objRecord = new Record(objCurrentCouses.getId(), objCurrentCouses.getCourseName(), objCurrentCouses.getDescription(), objCurrentCouses.getStoreType(), images, objCurrentCouses.getFavourite(), objCurrentCouses.getInsUpdateFlag());
                                    // The course row is rewritten with the new flag, and then the
                                    // favourites record is written.
                                    dbHelperClass.insertCourseData("TBL_ALLCOURSES",objCurrentCouses, "golf_course");
                                    dbHelperClass.favouriteRecordeList("TBL_FAVOURITES", objRecord);

                                } else {
                                    try {
                                        Picasso.get().load(R.drawable.bookmark_filled_white).
                                                placeholder(R.drawable.bookmark_filled_white).into(viewHolder.favourite);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Removal mirrors the add path: the flag becomes 0 and the
                                    // count drops by one, then the course row is rewritten and
                                    // deleteFirstRow is called on the favourites table with this
                                    // id.
                                    objCurrentCouses.setFavourite(0);
                                    if (objCurrentCouses.getFollowCount() != null) {
                                        objCurrentCouses.setFollowCount(objCurrentCouses.getFollowCount() - 1);
                                    }



                                    dbHelperClass.openDatabase();
                                    if (objCommon !=null){
                                        objCommon.addToFav("golfcourse",objCurrentCouses.getId(), objCurrentCouses.getFavourite());
                                    }
                                    dbHelperClass.insertCourseData("TBL_ALLCOURSES",objCurrentCouses, "golf_course");
                                    dbHelperClass.deleteFirstRow("TBL_FAVOURITES", objCurrentCouses.getId());
                                }
                            }

                        });
                    }
                    if (objCurrentCouses.getAddress() != null) {
                        // Joins as "City, ST". The text is cleared when nothing was
                        // appended.
                        StringBuilder address = new StringBuilder();
                        if (objCurrentCouses.getAddress().getCity() != null && objCurrentCouses.getAddress().getCity().length() > 0) {
                            address.append(objCurrentCouses.getAddress().getCity());
                        }
                        // The separator is added only after a city, so a state on its own shows
                        // without a comma, e.g. only TX gives TX.
                        if (objCurrentCouses.getAddress().getState() != null && objCurrentCouses.getAddress().getState().length() > 0) {
                            if (address.length() > 0) {
                                address.append(", ");
                            }
                            address.append(objCurrentCouses.getAddress().getState());
                        }
                        String addrss = address.toString();
                        if (addrss.length() > 0) {
                            viewHolder.txt_state_city.setText(addrss);
                        } else {
                            viewHolder.txt_state_city.setText("");
                        }
                    } else {
                        viewHolder.txt_state_city.setText("");
                    }

                    // The video badge shows only when the course has at least one video.
                    if (objCurrentCouses.getVideos() != null) {
                        if (objCurrentCouses.getVideos().size() > 0) {
                            viewHolder.img_video.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.img_video.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.img_video.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra position is the footer, so an empty list still yields one row.
        return objCourseList.size() + 1;

    }

    @Override
    public int getItemViewType(int position) {
        if (objCourseList != null) {
            // The footer sits at index size, one past the last list entry.
            if (position == objCourseList.size()) {
                return TYPE_FOOTER;
            } else if (objCourseList.get(position) != null) {
                return TYPE_LIST;
            } else if (objCourseList.get(position) == null && position == 1) {
                return 3;
            } else {
                return TYPE_LOADMORE;
            }
        } else {
            return 0;
        }
    }

    /**
     * Shared by grid items and the load-more row; fields stay null when the inflated layout lacks
     * the id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView itemImage;
        AppCompatTextView coursename;
        RatingBar reviews;
        AppCompatImageView favourite,img_video;
        AppCompatImageView img_rating;
        AppCompatTextView txt_rating, txt_miles, txt_state_city;
        ConstraintLayout conLay;

        public ViewHolder(View view) {
            super(view);

            conLay = view.findViewById(R.id.conLay);
            itemImage = view.findViewById(R.id.img_near_by);
            coursename = view.findViewById(R.id.txt_jerome);
            favourite = view.findViewById(R.id.add_fav);
            img_rating = view.findViewById(R.id.rating_image);
            txt_rating = view.findViewById(R.id.Id_txt_rating);
            txt_miles = view.findViewById(R.id.Id_txt_miles);
            txt_state_city = view.findViewById(R.id.Id_txt_state_city);
            img_video = view.findViewById(R.id.Id_img_video);
        }
    }

    /**
     * Holds the footer layout; nothing is bound to it.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        FooterViewHolder(View v) {
            super(v);

        }
    }
}
