/*
 * A callback that passes back the PadCreator object that was picked.
 */
package com.nortatra.foretee.addfeed;

import com.nortatra.foretee.addfeed.addPadpojos.PadCreator;

public interface SelectedPostCreator {
    void getSelectedPostCreator(PadCreator padCreator);
}
