/*
 * Only inflates the activity_info layout; everything on the screen comes from that layout
 * resource.
 */
package com.bralatix.wordsearch.maingame.wordmain.info;

import android.app.Activity;
import android.os.Bundle;

import com.bralatix.wordsearch.R;

/** Info screen: the app's name and a short text about the game. */
public class InfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
    }
}
