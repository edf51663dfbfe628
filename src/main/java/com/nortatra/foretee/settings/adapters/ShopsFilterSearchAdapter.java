package com.nortatra.foretee.settings.adapters;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.APIInterface.LoadMoreShops;
import com.nortatra.foretee.course.CorseSearchFilter;
import com.nortatra.foretee.shops.ShopFilterAdapter;

/**
 * Store rows with alert switches of ShopsActivity. That screen is ShopsFilter in its "shop_sort"
 * mode, whose ShopFilterAdapter already draws these rows; this is the same adapter fixed to that
 * mode.
 */
public class ShopsFilterSearchAdapter extends ShopFilterAdapter {

    public ShopsFilterSearchAdapter(Activity activity, CorseSearchFilter corseSearchFilter, LoadMoreShops objLoadMore, RecyclerView recyclerView) {
        super(activity, corseSearchFilter, objLoadMore, recyclerView, "shop_sort");
    }
}
