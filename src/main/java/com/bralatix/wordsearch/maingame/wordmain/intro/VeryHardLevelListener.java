/*
 * Handles the Very Hard button of the level dialog. It sets the level name and draws a board size
 * index from 7 to 10. It saves that boardSizeValues entry as the grid-size preference and shows
 * the matching label. Then it closes the dialog and shows a loaded interstitial.
 */
package com.bralatix.wordsearch.maingame.wordmain.intro;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bralatix.wordsearch.R;
import com.bralatix.wordsearch.maingame.wordmain.prefs.PreferenceReader;

class VeryHardLevelListener implements View.OnClickListener {
    final LevelButtonListener levelListener;
    final AlertDialog dialog;

    VeryHardLevelListener(LevelButtonListener levelListener, AlertDialog dialog) {
        this.levelListener = levelListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        levelListener.levelView.setText("Very Hard");
        int min = 7;
        int max = 11;
        double d = Math.random();
        d = d * (max - min);
        d = d + min;
        // For example 0.99 * 4 + 7 = 10.96, which truncates to 10. Indices 7 to 10 occur, so both
        // arrays need at least 11 entries.
        int index = (int) d;
        PreferenceReader.put(levelListener.introActivity, levelListener.introActivity.getResources().getString(R.string.pref_key_grid_size), levelListener.boardSizeValues[index]);
        levelListener.gridView.setText(levelListener.boardSizeLabels[index]);
        dialog.dismiss();

        if (levelListener.introActivity.interstitialAd.isLoaded()) {
            levelListener.introActivity.interstitialAd.show();
        }
    }
}
