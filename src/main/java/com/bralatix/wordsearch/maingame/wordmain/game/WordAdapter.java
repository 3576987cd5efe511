/*
 * Supplies one text row per placed word, using the platform simple list item layout, and styles
 * each row by whether its word is in the found set. The set is held by reference, so a caller that
 * adds to the set it passed to setFoundWords and then calls markFound sees that row redrawn as
 * found.
 */
package com.bralatix.wordsearch.maingame.wordmain.game;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The word list: each word in the order given, a found one struck through and greyed. */
public class WordAdapter extends ArrayAdapter<PlacedWord> {
    /**
     * Starts empty so that getView works before setFoundWords is called.
     */
    private Set<PlacedWord> foundWords = new HashSet<PlacedWord>();

    public WordAdapter(Context context, List<PlacedWord> words) {
        super(context, android.R.layout.simple_list_item_1, words);
    }

    public void setFoundWords(Set<PlacedWord> foundWords) {
        this.foundWords = foundWords;
    }

    /** Shows the word as found; it is already in the set handed to setFoundWords. */
    public void markFound(PlacedWord word) {
        // Redraws every row; getView then rereads each row's state from the shared set.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        PlacedWord word = getItem(position);
        boolean found = foundWords.contains(word);
        view.setText(word.getWord());
        view.setTextColor(found ? Color.GRAY : Color.BLACK);
        // Both branches are needed because a recycled row view keeps the strike-through flag of
        // the word it last showed.
        if (found) {
            view.setPaintFlags(view.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            view.setPaintFlags(view.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        return view;
    }
}
