/*
 * Passes a tapped course's index with its list, plus a favourite status string.
 */
package com.nortatra.foretee.OnClickInterface;

import com.nortatra.foretee.shops.pojo.Course;

import java.util.List;

public interface ShopdetailsInterface {

    void getSelectedItem(int position, List<Course> courseList);

    void getSelectedItemfav(String status);
}
