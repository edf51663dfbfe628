/*
 * A single callback with no arguments or result, implemented by whoever supplies the
 * claimEmptyPads action.
 */
package com.nortatra.foretee.course;

public interface ClaimEmptyPads {
    void claimEmptyPads();
}
