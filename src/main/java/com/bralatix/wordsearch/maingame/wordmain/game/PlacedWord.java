/*
 * Holds one placement as an immutable value: its text, its start cell and its direction, which
 * together with the Direction predicates give every cell it covers. Equality and hashing use all
 * four fields, while ordering uses only the text. The Parcelable methods write and read the four
 * fields in one fixed order, so a word survives being saved and restored.
 */
package com.bralatix.wordsearch.maingame.wordmain.game;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

/** A word on the board: its text, its first cell and the direction it runs in. */
public class PlacedWord implements Parcelable, Comparable<PlacedWord> {
    private final String word;
    private final int row;
    private final int col;
    private final Direction direction;

    public PlacedWord(String word, int row, int col, Direction direction, Context context) {
        this.word = word;
        this.row = row;
        this.col = col;
        this.direction = direction;
    }

    private PlacedWord(Parcel in) {
        // Reads the fields in the order writeToParcel writes them. The direction comes back by
        // ordinal, and since no context is available here, null is passed.
        this(in.readString(), in.readInt(), in.readInt(), Direction.values()[in.readInt()], null);
    }

    public String getWord() {
        return word;
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    public Direction getDirection() {
        return direction;
    }

    @Override
    public int compareTo(PlacedWord other) {
        // Ordering looks at the text only, so the same word at two places compares as 0 even
        // though equals says the two differ.
        return word.compareTo(other.word);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PlacedWord)) {
            return false;
        }
        PlacedWord other = (PlacedWord) o;
        return word.equals(other.word) && row == other.row && col == other.col && direction == other.direction;
    }

    @Override
    public int hashCode() {
        // Mixes the same four fields that equals compares, so equal placements always hash alike;
        // the direction enters as its ordinal.
        return ((word.hashCode() * 31 + row) * 31 + col) * 31 + direction.ordinal();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(word);
        out.writeInt(row);
        out.writeInt(col);
        out.writeInt(direction.ordinal());
    }

    public static final Creator<PlacedWord> CREATOR = new Creator<PlacedWord>() {
        @Override
        public PlacedWord createFromParcel(Parcel in) {
            return new PlacedWord(in);
        }

        @Override
        public PlacedWord[] newArray(int size) {
            return new PlacedWord[size];
        }
    };
}
