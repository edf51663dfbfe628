/*
 * Shows course rows as the name followed by the city and state when present, and the alert switch
 * is visible only in "course_sort" mode. A null last entry is drawn as a load-more footer.
 * addCourseList replaces the whole list and clears the flag that the scroll listener sets when it
 * asks for more. Row taps go to searchNameListClickId and switch toggles go to checkcourseswitch,
 * each passing the position and this adapter's own list.
 */
package com.nortatra.foretee.course;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.APIInterface.LoadMoreShops;
import com.nortatra.foretee.R;
import com.nortatra.foretee.course.pojo.CourseDetail;
import com.nortatra.foretee.settings.Interface.Shopswitchinterface;

import java.util.ArrayList;
import java.util.List;

public class CourseFilterAdapter extends RecyclerView.Adapter<CourseFilterAdapter.ViewHolder> {

    private Activity             activity;
    private List<CourseDetail> storeList = new ArrayList<>();
    /**
     * Set when load-more is requested and cleared only by addCourseList, so only one request goes
     * out until the next list arrives.
     */
    private Boolean              isPadLoadMoreIsInProgress = false;
    private CorseSearchFilter corseSearchFilter;
    private Shopswitchinterface  shopswitchinterface;
    private String fromTag;

    public CourseFilterAdapter(Activity activity, CorseSearchFilter corseSearchFilter, LoadMoreShops objLoadMore,
                               RecyclerView recyclerView, Shopswitchinterface objInterface, String fromTag) {

        this.activity = activity;
        this.corseSearchFilter= corseSearchFilter;
        shopswitchinterface=objInterface;
        this.fromTag= fromTag;

        // Read once here, so the recycler needs its layout manager before the adapter is built.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (linearLayoutManager != null) {
                    int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    if (storeList != null && storeList.size() > 0) {
                        // Asks for more only when the last item is visible, that item is the null
                        // footer, no request is pending and there are at least 8 items. For
                        // example, 5 rows plus a footer make 6 items and never trigger a request.
                        if (lastVisibleItem + 1 == linearLayoutManager.getItemCount() && storeList.get(storeList.size()-1) == null &&
                                !isPadLoadMoreIsInProgress) {

                            if (linearLayoutManager.getItemCount() >=8)
                            {
                                isPadLoadMoreIsInProgress = true;
                                objLoadMore.onLoadMore();
                            }

                        }
                    }
                }
            }
        });
    }

    public void addCourseList(List<CourseDetail> data) {
        storeList.clear();
        storeList.addAll(data);
        isPadLoadMoreIsInProgress = false;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Type 1 is a course row and type 2 is the footer. Type 3, a null entry at position 1,
        // falls to the else branch and gets the row layout.
        if (viewType == 1) {
            return new ViewHolder(LayoutInflater.from(activity)
                    .inflate(R.layout.searchby_name_item_list, viewGroup, false));

        } else if (viewType == 2) {
            return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.shopsloadmore, viewGroup, false));

        } else {
            return new ViewHolder(LayoutInflater.from(activity)
                    .inflate(R.layout.searchby_name_item_list, viewGroup, false));
        }

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        if (storeList.size() > 0) {
            // Null footer entries bind nothing and keep their inflated layout.
            if (storeList.get(position) != null) {
                if (storeList.get(position).getCourseName() != null) {
                    StringBuilder textViewData = new StringBuilder();
                    textViewData.append(storeList.get(position).getCourseName());

                    if (storeList.get(position).getAddress() != null) {
                        if (storeList.get(position).getAddress().getCity() != null
                                && storeList.get(position).getAddress().getCity().length() > 0) {
                            textViewData.append(",");
                            textViewData.append(storeList.get(position).getAddress().getCity());
                        }

                        if (storeList.get(position).getAddress().getState() != null &&
                                storeList.get(position).getAddress().getState().length() > 0) {
                            textViewData.append(",");
                            textViewData.append(storeList.get(position).getAddress().getState());
                        }
                    }

                    if (viewHolder.searchedName != null) {
                        viewHolder.searchedName.setText(textViewData);
                    }

                }

                // setChecked also fires the change listener, but no touch came before it, so
                // binding is not reported as a user toggle.
                if (storeList.get(position).getAlertStatus() == 1) {
                    viewHolder.shopswitch.setChecked(true);
                } else {
                    viewHolder.shopswitch.setChecked(false);
                }

                viewHolder.searchItemsLay.setOnClickListener(v ->
                {
                    // The position is captured at bind time and used to index this adapter's list.
                    corseSearchFilter.searchNameListClickId(position,storeList);
                });
            }

        }
    }

    @Override
    public int getItemCount() {
        return storeList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, in [A, null] position 1 gives type 3, while in [A, B, null] position 2
        // gives type 2.
        if (storeList != null) {
            if (storeList.get(position) != null) {
                return 1;
            } else if (storeList.get(position) == null && position == 1) {
                return 3;
            } else {
                return 2;
            }
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView   searchedName;
        private ConstraintLayout searchItemsLay;
        Switch shopswitch;

        /**
         * Per-holder flag set by a touch on the switch and cleared when the change it caused is
         * reported.
         */
        Boolean swichTouch = false;

        ViewHolder(View view) {
            super(view);
            searchedName = view.findViewById(R.id.clubName);
            searchItemsLay = view.findViewById(R.id.searchItemLay);
            shopswitch=itemView.findViewById(R.id.shopswitch);

            // The footer layout may have no switch, so the null check skips setup for footer
            // holders.
            if (shopswitch!=null && fromTag != null)
            {

                if (fromTag.equals("course_sort")) {
                    shopswitch.setVisibility(View.VISIBLE);
                } else {
                    shopswitch.setVisibility(View.GONE);
                }


                shopswitch.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        swichTouch = true;
                        return false;

                    }
                });

                shopswitch.setOnCheckedChangeListener((buttonView, isChecked) -> {

                    // Reports one change per touch and then clears the flag. A change with no
                    // touch before it is not reported.
                    if (swichTouch) {
                        swichTouch = false;
                        if (isChecked) {

                            // getAdapterPosition gives the holder's current position when the
                            // switch changes.
                            shopswitchinterface.checkcourseswitch(getAdapterPosition(),storeList, "yes");

                        } else {

                            shopswitchinterface.checkcourseswitch(getAdapterPosition(),storeList, "no");
                        }
                    }
                });

            }


        }
    }

}
