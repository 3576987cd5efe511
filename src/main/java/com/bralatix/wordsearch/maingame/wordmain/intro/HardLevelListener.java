/*
 * Handles the Hard button of the level dialog. It sets the level name and draws a board size index
 * from 4 to 6. It saves that boardSizeValues entry as the grid-size preference and shows the
 * boardSizeLabels entry at the same index. Then it closes the dialog and shows a loaded
 * interstitial.
 */
package com.bralatix.wordsearch.maingame.wordmain.intro;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bralatix.wordsearch.R;
import com.bralatix.wordsearch.maingame.wordmain.prefs.PreferenceReader;

class HardLevelListener implements View.OnClickListener {
    final LevelButtonListener levelListener;
    final AlertDialog dialog;

    HardLevelListener(LevelButtonListener levelListener, AlertDialog dialog) {
        this.levelListener = levelListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        levelListener.levelView.setText("Hard");
        int min = 4;
        int max = 7;
        double d = Math.random();
        d = d * (max - min);
        d = d + min;
        // For example 0.5 * 3 + 4 = 5.5, which the cast truncates to index 5; max itself is never
        // produced, so 6 is the highest index.
        int index = (int) d;

        PreferenceReader.put(levelListener.introActivity, levelListener.introActivity.getResources().getString(R.string.pref_key_grid_size), levelListener.boardSizeValues[index]);
        levelListener.gridView.setText(levelListener.boardSizeLabels[index]);
        dialog.dismiss();

        if (levelListener.introActivity.interstitialAd.isLoaded()) {
            levelListener.introActivity.interstitialAd.show();
        }

    }
}
