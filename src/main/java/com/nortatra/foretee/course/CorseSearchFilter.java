/*
 * A callback pair: one method passes an int with a CourseDetail list, the other passes a position.
 */
package com.nortatra.foretee.course;

import com.nortatra.foretee.course.pojo.CourseDetail;

import java.util.List;

public interface CorseSearchFilter {

    void searchNameListClickId(int i, List<CourseDetail> courseList);

    void getIDposition(int position);
}
