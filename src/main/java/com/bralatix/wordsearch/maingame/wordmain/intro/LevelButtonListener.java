/*
 * Opens the level dialog from the intro screen and attaches a listener to each of its four
 * buttons. Each listener picks a random board size within its level's index range. The
 * IntroActivity, the two TextViews and the two arrays are held in package-private fields. Those
 * listeners read them to store the preference, update the screen and show the interstitial.
 */
package com.bralatix.wordsearch.maingame.wordmain.intro;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bralatix.wordsearch.R;

class LevelButtonListener implements View.OnClickListener {
    final IntroActivity introActivity;
    final TextView levelView;
    final String[] boardSizeValues;
    final TextView gridView;
    final String[] boardSizeLabels;

    LevelButtonListener(IntroActivity introActivity, TextView levelView, String[] boardSizeValues, TextView gridView, String[] boardSizeLabels) {
        this.introActivity = introActivity;
        this.levelView = levelView;
        this.boardSizeValues = boardSizeValues;
        this.gridView = gridView;
        this.boardSizeLabels = boardSizeLabels;
    }

    @Override
    public void onClick(View v) {
        View customLayout = LayoutInflater.from(introActivity).inflate(R.layout.game_level, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(introActivity);


        final Button easy = customLayout.findViewById(R.id.easy);
        final Button medium = customLayout.findViewById(R.id.medium);
        final Button hard = customLayout.findViewById(R.id.hard);
        final Button very_hard = customLayout.findViewById(R.id.very_hard);



        // Cancelable, so a back press or an outside tap leaves the level, the grid size and the
        // preference unchanged.
        builder.setCancelable(true);
        builder.setView(customLayout);


        final AlertDialog dialog = builder.create();

        dialog.getWindow().setGravity(Gravity.CENTER);

        dialog.show();


        // Each listener receives this object and the dialog, so it can read the shared fields and
        // dismiss the dialog itself after a pick.
        easy.setOnClickListener(new EasyLevelListener(this, dialog));
        medium.setOnClickListener(new MediumLevelListener(this, dialog));
        hard.setOnClickListener(new HardLevelListener(this, dialog));
        very_hard.setOnClickListener(new VeryHardLevelListener(this, dialog));
    }
}
