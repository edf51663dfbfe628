/*
 * Callback interface with one method that passes a code and a name.
 */
package com.nortatra.foretee.BaseFragment;

public interface Updateable {
    void update(String code, String name);
}
