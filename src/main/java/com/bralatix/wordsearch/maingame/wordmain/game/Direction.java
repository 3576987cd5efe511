/*
 * Splits each of the eight directions into a vertical and a horizontal part. Callers build a row
 * step of -1, 0 or 1 from isNorth and isSouth, and a column step from isWest and isEast.
 */
package com.bralatix.wordsearch.maingame.wordmain.game;

/** The eight ways a word can run on the board; north is up (row - 1), west is left (col - 1). */
public enum Direction {
    /**
     * Declaration order fixes the ordinals that PlacedWord writes to a parcel and reads back.
     */
    NORTH, NORTH_EAST, EAST, SOUTH_EAST, SOUTH, SOUTH_WEST, WEST, NORTH_WEST;

    public boolean isNorth() {
        return this == NORTH || this == NORTH_EAST || this == NORTH_WEST;
    }

    public boolean isSouth() {
        return this == SOUTH || this == SOUTH_EAST || this == SOUTH_WEST;
    }

    public boolean isEast() {
        return this == EAST || this == NORTH_EAST || this == SOUTH_EAST;
    }

    public boolean isWest() {
        return this == WEST || this == NORTH_WEST || this == SOUTH_WEST;
    }
}
