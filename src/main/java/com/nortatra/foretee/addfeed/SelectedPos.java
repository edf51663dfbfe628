/*
 * A callback that hands back one selected position as an int.
 */
package com.nortatra.foretee.addfeed;

public interface SelectedPos {
    void selected_pos(int pos);
}
