package com.nortatra.foretee.settings;

import android.os.Bundle;
import android.widget.SearchView;

import com.nortatra.foretee.R;
import com.nortatra.foretee.commonclass.Commonclass;
import com.nortatra.foretee.shops.ShopsFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * The stores of one category with their alert switches (extras "shoptype" and "shop_title", from
 * PushNotificationActivity). It is ShopsFilter's "shop_sort" mode, which searches and switches
 * them; this only opens that mode and first lists the whole category.
 */
public class ShopsActivity extends ShopsFilter {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("isfrom", "shop_sort");
        getIntent().putExtra("storeType", getIntent().getStringExtra("shoptype"));
        super.onCreate(savedInstanceState);
        SearchView searchView = findViewById(R.id.searchPeople1);
        searchView.setQueryHint(getIntent().getStringExtra("shop_title"));
        // An empty query gives ShopsFilter a non-null search text before the list arrives.
        searchView.setQuery("", false);
        Map<String, Object> params = new HashMap<>();
        params.put("storeType", "[\"" + getIntent().getStringExtra("shoptype") + "\"]");
        params.put("limit", "100");
        params.put("page", 1);
        params.put("sortType", "name");
        params.put("sortBy", "asc");
        params.put("limitData", "short");
        // The reply reaches ShopsFilter's "app/store/list" handler, which fills the list.
        new Commonclass(this, this).connectAPI("app/store/list", params, "POST", "normal", false, false, "cancelRequest");
    }
}
