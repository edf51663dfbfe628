package com.nortatra.foretee.settings.Interface;

import com.nortatra.foretee.course.pojo.CourseDetail;
import com.nortatra.foretee.shops.pojo.Course;

import java.util.List;

/**
 * Alert switch of a store row (checked) or a course row (checkcourseswitch); status "yes"/"no".
 */
public interface Shopswitchinterface {

    void checked(int position, List<Course> storeList, String status);

    void checkcourseswitch(int position, List<CourseDetail> courseList, String status);
}
