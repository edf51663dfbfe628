/*
 * Row callbacks both people-search activities implement: search by name, or open a profile.
 */
package com.nortatra.foretee.padPeopleSearch;

public interface PeopleSearchFilterInterface {
    void getPeopleDeaitls(String name, String id);

    void showPeoleDetials(String id,String name,String image,int folowers,int position);
}
