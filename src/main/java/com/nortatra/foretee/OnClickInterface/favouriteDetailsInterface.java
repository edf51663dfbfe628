/*
 * Reports a tapped favourite by its id and type strings.
 */
package com.nortatra.foretee.OnClickInterface;

public interface favouriteDetailsInterface {

    void getSelectedItem(String id, String type);
}
