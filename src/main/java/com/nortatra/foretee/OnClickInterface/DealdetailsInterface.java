package com.nortatra.foretee.OnClickInterface;

import com.nortatra.foretee.serializeable_class.Padslist.Pad;

import java.util.List;

/**
 * Taps on a pad row ("detele" as tag when the pad was removed) and on its more button.
 */
public interface DealdetailsInterface {

    void getSelectedItem(int position, List<Pad> padList, String tag);

    void moreButton(Pad pad, int position);
}
