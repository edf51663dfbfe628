/*
 * Both constructors open the same private preferences file, so instances made from any context
 * share the same stored values. Each instance keeps a single editor that all write methods reuse.
 * String writes and removals use commit, which writes synchronously; boolean writes use apply,
 * which updates memory at once and writes to disk in the background.
 */
package com.nortatra.foretee.commonclass;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/*
* This is a common class used to save and fetch strings and booleans from shared preferences.
* */
public class SaveSharedPrefernce {

    private SharedPreferences objSharedPrefernce;
    private SharedPreferences.Editor objSPEditor;

    /**
     * With a null activity both fields stay null, and any later get or save call throws
     * NullPointerException.
     */
    public SaveSharedPrefernce(Activity activity) {
        if (activity != null) {
            objSharedPrefernce = activity.getSharedPreferences("PREF_NAME", Context.MODE_PRIVATE);
            objSPEditor = activity.getSharedPreferences("PREF_NAME", Context.MODE_PRIVATE).edit();
        }
    }

    public SaveSharedPrefernce(Context context) {
        objSharedPrefernce = context.getSharedPreferences("PREF_NAME", Context.MODE_PRIVATE);
        objSPEditor = context.getSharedPreferences("PREF_NAME", Context.MODE_PRIVATE).edit();
    }

    public void saveAStringToSharedPrefernce(String key, String value) {
        // The boolean returned by commit is not checked.
        objSPEditor.putString(key, value).commit();
    }

    public String getSavedSharedPrefenceString(String key) {
        // Returns null when the key has never been saved or was removed.
        return objSharedPrefernce.getString(key, null);
    }

    public void saveABoolean(String key, Boolean value) {
        objSPEditor.putBoolean(key, value);
        objSPEditor.apply();
    }
    public boolean getBooleanValue(String key) {
        // Returns false when the key is absent.
        return objSharedPrefernce.getBoolean(key,false);
    }

    public void removeSharedPrefernceValue(String key) {
        objSPEditor.remove(key).commit();
    }

}
