/*
 * Static helpers that each fetch the default shared preferences of the given context and read or
 * write one key. Nothing is cached, so a value one screen puts is what the next screen reads.
 */
package com.bralatix.wordsearch.maingame.wordmain.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's default shared preferences, the ones the settings screen writes, so
 * every screen sees what another saved.
 */
public class PreferenceReader {

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String get(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        // Delegates to get, so both names return the same string.
        return get(context, key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void put(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        preferences(context).edit().putString(key, value).apply();
    }
}
