/*
 * Passes a tapped course's index together with the list that index points into.
 */
package com.nortatra.foretee.OnClickInterface;

import com.nortatra.foretee.course.pojo.CourseDetail;

import java.util.List;

public interface CourseDetailsInterface {

    void getSelectedItem(int position, List<CourseDetail> courseList);
}
