package com.nortatra.foretee.padPeopleSearch.adapters;

import androidx.fragment.app.FragmentManager;

import com.nortatra.foretee.BaseFragment.adapters.AllDealsEventsTabAdapter;

/**
 * Tabs of a person's profile (recent activity, photos, videos); pages and titles are added with
 * addFrag in tab order, as in PadsFragment's pager.
 */
public class PersonDetailTabAdapter extends AllDealsEventsTabAdapter {

    public PersonDetailTabAdapter(FragmentManager fm) {
        super(fm);
    }
}
