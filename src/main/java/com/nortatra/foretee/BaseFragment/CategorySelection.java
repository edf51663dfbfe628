/*
 * Callback contract for reporting a chosen category by its name and numeric id.
 */
package com.nortatra.foretee.BaseFragment;

public interface CategorySelection {

    public void selectedCat(String catName, int catId);

}
