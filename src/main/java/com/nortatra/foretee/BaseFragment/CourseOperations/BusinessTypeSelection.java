package com.nortatra.foretee.BaseFragment.CourseOperations;

/**
 * Callback that receives the name of the business category the user tapped.
 */
public interface BusinessTypeSelection {
    void selectedBusinessType(String  codes);
}
