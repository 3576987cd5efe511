/*
 * Draws a square grid of letters and turns touch drags into runs of highlighted cells. ACTION_DOWN
 * fixes the start cell, and every later event rebuilds the highlight from that start through
 * highlightTo. ACTION_UP hands a copy of the highlighted indices to the listener and clears them.
 * Cells marked through markFound keep their tint until reset, and setLetters must be called before
 * the board draws anything or accepts touches.
 */
package com.bralatix.wordsearch.maingame.wordmain.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bralatix.wordsearch.R;
import com.bralatix.wordsearch.maingame.wordmain.prefs.PreferenceReader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The square letter board, as many cells a side as the grid size saved on the start screen. A drag
 * along a row, column or diagonal highlights its cells and, on release, hands their indices (row x
 * columns + col, from the first cell touched) to the listener.
 */
public class WSLayout extends View {

    public interface OnWordHighlightedListener {
        void onWordHighlighted(List<Integer> cells);
    }

    /**
     * Read once from preferences in the constructor; the board keeps that size for the life of the
     * view.
     */
    private final int numRows;
    private final int numColumns;
    private char[][] letters;
    /**
     * Cell indices in drag order, start cell first; rebuilt on every touch event.
     */
    private final List<Integer> highlighted = new ArrayList<Integer>();
    private final Set<Integer> foundCells = new HashSet<Integer>();
    private OnWordHighlightedListener listener;
    /**
     * Set on ACTION_DOWN and used by highlightTo for every later event of the same drag.
     */
    private int startRow;
    private int startCol;
    private final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint highlightPaint = new Paint();
    private final Paint foundPaint = new Paint();

    public WSLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Falls back to 5 when no size was saved; a stored value that is not a whole number makes
        // parseInt throw here.
        numRows = Integer.parseInt(PreferenceReader.get(context, context.getString(R.string.pref_key_grid_size), "5"));
        numColumns = numRows;
        letterPaint.setColor(Color.BLACK);
        letterPaint.setTextAlign(Paint.Align.CENTER);
        highlightPaint.setColor(Color.rgb(255, 224, 130));
        foundPaint.setColor(Color.rgb(165, 214, 167));
    }

    public int getNumRows() {
        return numRows;
    }

    public int getNumColumns() {
        return numColumns;
    }

    public void setLetters(char[][] letters) {
        this.letters = letters;
        invalidate();
    }

    public void setOnWordHighlightedListener(OnWordHighlightedListener listener) {
        this.listener = listener;
    }

    /** Keeps the word's cells marked until reset(). */
    public void markFound(PlacedWord word) {
        int row = word.getRow();
        int col = word.getCol();
        Direction dir = word.getDirection();
        for (int i = 0; i < word.getWord().length(); ++i) {
            // Example on 5 columns: a 3-letter word at row 2, col 3 running EAST adds cells 13, 14
            // and 15; running NORTH_WEST it adds 13, 7 and 1.
            foundCells.add(row * numColumns + col);
            row += dir.isNorth() ? -1 : dir.isSouth() ? 1 : 0;
            col += dir.isWest() ? -1 : dir.isEast() ? 1 : 0;
        }
        invalidate();
    }

    public void reset() {
        foundCells.clear();
        highlighted.clear();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With an UNSPECIFIED height mode the height size sets no limit, so the width alone
        // decides the side of the square.
        int side = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width : Math.min(width, height);
        setMeasuredDimension(side, side);
    }

    private float cellSize() {
        // Takes the smaller of the two ratios so that every cell fits even if the view is not laid
        // out square.
        return Math.min(getWidth() / (float) numColumns, getHeight() / (float) numRows);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setLetters has supplied the grid.
        if (letters == null) {
            return;
        }
        float size = cellSize();
        letterPaint.setTextSize(size * 0.6f);
        for (int row = 0; row < numRows; ++row) {
            for (int col = 0; col < numColumns; ++col) {
                int cell = row * numColumns + col;
                // When a cell is both in the live drag and already found, the drag highlight wins.
                Paint background = highlighted.contains(cell) ? highlightPaint : foundCells.contains(cell) ? foundPaint : null;
                if (background != null) {
                    canvas.drawRect(col * size, row * size, (col + 1) * size, (row + 1) * size, background);
                }
                // Each letter is centred horizontally in its cell, with the baseline three
                // quarters of the way down; the text size is 60% of the cell.
                canvas.drawText(String.valueOf(letters[row][col]), (col + 0.5f) * size, (row + 0.75f) * size, letterPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means the view gets no further events of that gesture, so a disabled
        // board ignores drags entirely.
        if (!isEnabled() || letters == null) {
            return false;
        }
        float size = cellSize();
        // Clamps so a finger past an edge maps to the nearest border cell: on 5 rows with
        // 100-pixel cells, y = 730 gives 7, which is clamped to 4.
        int row = Math.max(0, Math.min(numRows - 1, (int) (event.getY() / size)));
        int col = Math.max(0, Math.min(numColumns - 1, (int) (event.getX() / size)));
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            startRow = row;
            startCol = col;
            highlightTo(row, col);
            break;
        case MotionEvent.ACTION_MOVE:
            highlightTo(row, col);
            break;
        case MotionEvent.ACTION_UP:
            highlightTo(row, col);
            // The list is copied before clearing, so the listener's list stays intact while
            // highlighted is reused.
            List<Integer> cells = new ArrayList<Integer>(highlighted);
            highlighted.clear();
            invalidate();
            if (listener != null) {
                listener.onWordHighlighted(cells);
            }
            break;
        // A cancelled gesture clears the highlight without calling the listener.
        case MotionEvent.ACTION_CANCEL:
            highlighted.clear();
            invalidate();
            break;
        }
        // Returning true claims the gesture, so MOVE and UP events keep arriving.
        return true;
    }

    /** Highlights the cells from the start cell to (row, col); off a straight line, the start alone. */
    private void highlightTo(int row, int col) {
        highlighted.clear();
        // Each sign gives the step per cell, -1, 0 or 1, so the loop walks horizontally,
        // vertically or diagonally toward the touched cell.
        int rowStep = Integer.signum(row - startRow);
        int colStep = Integer.signum(col - startCol);
        int rowDistance = Math.abs(row - startRow);
        int colDistance = Math.abs(col - startCol);
        int steps = Math.max(rowDistance, colDistance);
        // Only straight rows, columns and exact diagonals qualify. From (1,1) to (3,4) the
        // distances are 2 and 3, so only the start cell stays highlighted.
        if (rowDistance != 0 && colDistance != 0 && rowDistance != colDistance) {
            steps = 0;
        }
        for (int i = 0; i <= steps; ++i) {
            // Example on 5 columns: from (1,1) to (4,4) there are 3 steps, giving cells 6, 12, 18
            // and 24.
            highlighted.add((startRow + i * rowStep) * numColumns + startCol + i * colStep);
        }
        invalidate();
    }
}
