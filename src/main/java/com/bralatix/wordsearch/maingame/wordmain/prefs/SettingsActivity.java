/*
 * Inflates the preference hierarchy from R.xml.preferences. PreferenceActivity stores each change
 * in the default shared preferences, where PreferenceReader reads it.
 */
package com.bralatix.wordsearch.maingame.wordmain.prefs;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.bralatix.wordsearch.R;

/** Settings screen: the number of words to select and whether the game keeps the screen on. */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
