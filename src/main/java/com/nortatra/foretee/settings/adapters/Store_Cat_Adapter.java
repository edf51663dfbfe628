package com.nortatra.foretee.settings.adapters;

import android.app.Activity;

import com.nortatra.foretee.BaseFragment.CategorySelection;
import com.nortatra.foretee.BaseFragment.pojo.Data;
import com.nortatra.foretee.favorites.Fav_Filter_Adapter;

import java.util.List;

/**
 * Store categories of the push settings, drawn like the favourites filter; a tap reports the
 * category key and position, which opens that category's stores.
 */
public class Store_Cat_Adapter extends Fav_Filter_Adapter {

    public Store_Cat_Adapter(Activity objActivity, CategorySelection selection) {
        super(objActivity, selection);
    }

    public void addCatList(List<Data> objCat) {
        addCataList(objCat);
    }
}
