package com.nortatra.foretee.dealsFragments;

/**
 * Event pads list: NewsPads on the TBL_EVENT_PADS table, named "EventPads" to the pad options
 * sheet.
 */
public class EventsPads extends NewsPads {

    public EventsPads() {
        super("TBL_EVENT_PADS", "EventPads", "No events available now");
    }
}
