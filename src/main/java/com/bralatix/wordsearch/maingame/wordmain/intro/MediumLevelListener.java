/*
 * Handles the Medium button of the level dialog. It sets the level name and draws board size index
 * 2 or 3. It saves that boardSizeValues entry as the grid-size preference and shows the matching
 * boardSizeLabels entry. Then it closes the dialog and shows a loaded interstitial.
 */
package com.bralatix.wordsearch.maingame.wordmain.intro;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bralatix.wordsearch.R;
import com.bralatix.wordsearch.maingame.wordmain.prefs.PreferenceReader;

class MediumLevelListener implements View.OnClickListener {
    final LevelButtonListener levelListener;
    final AlertDialog dialog;

    MediumLevelListener(LevelButtonListener levelListener, AlertDialog dialog) {
        this.levelListener = levelListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        levelListener.levelView.setText("Medium");
        int min = 2;
        int max = 4;
        double d = Math.random();
        d = d * (max - min);
        d = d + min;
        // For example 0.9 * 2 + 2 = 3.8, which truncates to 3, so only indices 2 and 3 occur.
        int index = (int) d;
        PreferenceReader.put(levelListener.introActivity, levelListener.introActivity.getResources().getString(R.string.pref_key_grid_size), levelListener.boardSizeValues[index]);
        levelListener.gridView.setText(levelListener.boardSizeLabels[index]);
        dialog.dismiss();

        if (levelListener.introActivity.interstitialAd.isLoaded()) {
            levelListener.introActivity.interstitialAd.show();
        }
    }
}
