/*
 * Callback that a report sheet calls on its opener after a report succeeds.
 */
package com.nortatra.foretee.dealsFragments.bottomsheets;

public interface Dismissfrag {
    void fragmentdismissed();
}
