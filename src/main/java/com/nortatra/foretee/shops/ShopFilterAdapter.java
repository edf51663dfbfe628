package com.nortatra.foretee.shops;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.APIInterface.LoadMoreShops;
import com.nortatra.foretee.R;
import com.nortatra.foretee.course.CorseSearchFilter;
import com.nortatra.foretee.settings.Interface.Shopswitchinterface;
import com.nortatra.foretee.shops.pojo.Course;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Store rows of ShopsFilter, like CourseFilterAdapter for courses. A null element is the load-more
 * row. In "shop_sort" mode (the store alerts of a category) each row has an alert switch, reported
 * to the activity's Shopswitchinterface.checked as "yes" or "no".
 */
public class ShopFilterAdapter extends RecyclerView.Adapter<ShopFilterAdapter.ViewHolder> {

    private final Activity activity;
    private final List<Course> storeList = new ArrayList<>();
    private final CorseSearchFilter corseSearchFilter;
    private final String fromTag;
    private Boolean isPadLoadMoreIsInProgress = false;

    public ShopFilterAdapter(Activity activity, CorseSearchFilter corseSearchFilter, LoadMoreShops objLoadMore,
                             RecyclerView recyclerView, String fromTag) {
        this.activity = activity;
        this.corseSearchFilter = corseSearchFilter;
        this.fromTag = fromTag;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Read here, not in the constructor: ShopsFilter sets the layout manager after
                // building this adapter.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Fires once per page when the null row at the end comes into view; addStoreList
                // re-arms it.
                if (layoutManager != null && storeList.size() > 0 && storeList.get(storeList.size() - 1) == null
                        && layoutManager.findLastVisibleItemPosition() + 1 == layoutManager.getItemCount()
                        && !isPadLoadMoreIsInProgress) {
                    isPadLoadMoreIsInProgress = true;
                    objLoadMore.onLoadMore();
                }
            }
        });
    }

    /**
     * Copies the rows and re-arms load-more.
     */
    public void addStoreList(List<Course> data) {
        storeList.clear();
        storeList.addAll(data);
        isPadLoadMoreIsInProgress = false;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        int layout = viewType == 2 ? R.layout.shopsloadmore : R.layout.searchby_name_item_list;
        return new ViewHolder(LayoutInflater.from(activity).inflate(layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        Course store = storeList.get(position);
        if (store == null || viewHolder.searchedName == null) return;
        // "Name,City,State", leaving out empty parts with their comma.
        StringBuilder text = new StringBuilder(store.getCourseName() != null ? store.getCourseName() : "");
        if (store.getAddress() != null) {
            if (store.getAddress().getCity() != null && store.getAddress().getCity().length() > 0) {
                text.append(",").append(store.getAddress().getCity());
            }
            if (store.getAddress().getState() != null && store.getAddress().getState().length() > 0) {
                text.append(",").append(store.getAddress().getState());
            }
        }
        viewHolder.searchedName.setText(text);
        viewHolder.searchItemsLay.setOnClickListener(v -> corseSearchFilter.getIDposition(position));
        if ("shop_sort".equals(fromTag) && activity instanceof Shopswitchinterface) {
            viewHolder.shopswitch.setVisibility(View.VISIBLE);
            // The listener is detached while the stored state is shown, so only user changes are
            // reported.
            viewHolder.shopswitch.setOnCheckedChangeListener(null);
            viewHolder.shopswitch.setChecked(Objects.equals(store.getAlertStatus(), 1));
            viewHolder.shopswitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                    ((Shopswitchinterface) activity).checked(viewHolder.getAdapterPosition(), storeList, isChecked ? "yes" : "no"));
        }
    }

    @Override
    public int getItemCount() {
        return storeList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return storeList.get(position) != null ? 1 : 2;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView searchedName;
        ConstraintLayout searchItemsLay;
        Switch shopswitch;

        ViewHolder(View view) {
            super(view);
            searchedName = view.findViewById(R.id.clubName);
            searchItemsLay = view.findViewById(R.id.searchItemLay);
            shopswitch = view.findViewById(R.id.shopswitch);
        }
    }
}
