/*
 * Handles the Easy button of the level dialog that LevelButtonListener opens. It sets the level
 * name and picks board size index 0 or 1 at random. It stores that boardSizeValues entry as the
 * grid-size preference and shows the matching boardSizeLabels entry. Then it closes the dialog and
 * shows the interstitial if one is loaded.
 */
package com.bralatix.wordsearch.maingame.wordmain.intro;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.bralatix.wordsearch.R;
import com.bralatix.wordsearch.maingame.wordmain.prefs.PreferenceReader;

class EasyLevelListener implements View.OnClickListener {
    final LevelButtonListener levelListener;
    final AlertDialog dialog;

    EasyLevelListener(LevelButtonListener levelListener, AlertDialog dialog) {
        this.levelListener = levelListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        levelListener.levelView.setText("Easy");
        int min = 0;
        int max = 2;
        double d = Math.random();
        d = d * (max-min);
        d = d + min;
        // Math.random() is in [0, 1), so 0.73 becomes 0.73 * 2 = 1.46, which truncates to index 1;
        // index 2 is never reached.
        int index= (int)d;

        PreferenceReader.put(levelListener.introActivity, levelListener.introActivity.getResources().getString(R.string.pref_key_grid_size), levelListener.boardSizeValues[index]);
        levelListener.gridView.setText(levelListener.boardSizeLabels[index]);
        dialog.dismiss();

        if (levelListener.introActivity.interstitialAd.isLoaded()) {
            levelListener.introActivity.interstitialAd.show();
        }
    }
}
