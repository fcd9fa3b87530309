/*
 * Wraps one private SharedPreferences file as a process-wide singleton, with string and int
 * getters that return "" or 0 when a key is missing.
 */
package com.jaldeza.udise_school_registration.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {

    /**
     * Set to the context given on first creation; later getInstance arguments are ignored.
     */
    public static Context appContext;
    private static PrefsManager instance;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private PrefsManager(Context context) {

        appContext = context;
        preferences = appContext.getSharedPreferences("UDISE_SCH_REG_PREFS", Context.MODE_PRIVATE);
        // One editor is kept and reused by every write.
        editor = preferences.edit();

    }

    public static synchronized PrefsManager getInstance(Context context) {

        if (instance == null) {
            instance = new PrefsManager(context);
        }

        return instance;

    }

    public String getString(String key) {

        String value = preferences.getString(key, "");

        return value;

    }

    public void clear() {
        // commit writes synchronously, unlike apply in the put methods, so the file is empty when
        // clear returns.
        editor.clear().commit();

    }

    public void putInt(String key, int value) {

        editor.putInt(key, value);
        // apply updates the in-memory values at once and writes the file in the background.
        editor.apply();

    }

    public void putString(String key, String value) {

        editor.putString(key, value);
        editor.apply();

    }

    public int getInt(String key) {

        // Returns 0 both for a stored 0 and for a missing key.
        int value = preferences.getInt(key, 0);

        return value;

    }


}
