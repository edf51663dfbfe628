/*
 * Pages one BlankFragment per category, each built from that category's key. passcatname stores a
 * reference string and a selected index, then triggers getItemPosition for the live pages, which
 * push both values into each fragment.
 */
package com.nortatra.foretee.BaseFragment.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.nortatra.foretee.BaseFragment.BlankFragment;
import com.nortatra.foretee.BaseFragment.pojo.Data;

import java.util.List;

public class StoreTabAdapter extends FragmentStatePagerAdapter {
    private List<Data> objCatList;
    private int selected_pos = 0;
    private String str_refer;


    public StoreTabAdapter(FragmentManager fm, List<Data> objcat) {
        super(fm);
        this.objCatList = objcat;
    }

    public void passcatname(int pos, String refer_str) {
        str_refer = refer_str;
        selected_pos = pos;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {

        // Each page is created from the category key at its own position.
        BlankFragment warehouseFragment = BlankFragment.newInstance(objCatList.get(position).getCategoryKey());
        return warehouseFragment;
    }

    @Override
    public int getCount() {
        return objCatList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is a BlankFragment, because getItem builds only those. Each live page gets
        // the refer string and the selected category's key, and the default return keeps the page
        // rather than recreating it.
        BlankFragment f = (BlankFragment) object;
        f.update(str_refer, objCatList.get(selected_pos).getCategoryKey());
        return super.getItemPosition(object);
    }


}
