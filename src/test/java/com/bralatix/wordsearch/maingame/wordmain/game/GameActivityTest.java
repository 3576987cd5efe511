/*
 * Drives the game the way a user would under Robolectric: it saves a language and grid size,
 * presses Start on the intro screen, builds the game from the resulting intent and waits for the
 * word list. Helpers derive each word's cells from its start and direction, fake drags by
 * dispatching down, move and up at cell centres, and read the drawn letters by intercepting
 * drawText. Shadow hooks installed before each test record every media source and player, so the
 * tests can count sounds and check player state.
 */
package com.bralatix.wordsearch.maingame.wordmain.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bralatix.wordsearch.R;
import com.bralatix.wordsearch.maingame.wordmain.info.InfoActivity;
import com.bralatix.wordsearch.maingame.wordmain.intro.IntroActivity;
import com.bralatix.wordsearch.maingame.wordmain.prefs.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * JUnit creates a fresh instance for each test, so the sound and player lists start empty every
 * time.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final List<Object> sounds = new ArrayList<Object>();
    private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
    private ActivityController<IntroActivity> intro;
    private ActivityController<GameActivity> controller;

    @Before
    public void countSounds() {
        // Records every media source the app opens; each reports a 100 ms duration with no
        // preparation delay, so playback ends within a short idle.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        // Collects the shadow of each created player so that its state can be checked after
        // playback.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** Opens the game the way the app does: Start on the start screen, then waits for the board. */
    private GameActivity startGame(String language, int gridSize) throws InterruptedException {
        // commit writes synchronously, so the activities built next already read these values.
        prefs.edit().putString("pref_key_language", language).putString("pref_key_grid_size", String.valueOf(gridSize)).commit();
        intro = Robolectric.buildActivity(IntroActivity.class).setup();
        intro.get().findViewById(R.id.btn_start_game).performClick();
        // The Start click only records the intent; the game activity is then built from it by
        // hand.
        Intent intent = shadowOf(intro.get()).getNextStartedActivity();
        controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        GridView list = controller.get().findViewById(R.id.grd_word_list);
        // Polls up to 1000 times for the word list adapter, sleeping 10 ms and then running queued
        // main-looper tasks each time, so work that posts its result back to the main thread can
        // complete.
        for (int wait = 0; wait < 1000 && list.getAdapter() == null; ++wait) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller.get();
    }

    private static List<PlacedWord> words(GameActivity game) {
        // Reads the placed words back in adapter order, which is the order the list shows them in.
        ListAdapter adapter = ((GridView) game.findViewById(R.id.grd_word_list)).getAdapter();
        List<PlacedWord> words = new ArrayList<PlacedWord>();
        for (int i = 0; i < adapter.getCount(); ++i) {
            words.add((PlacedWord) adapter.getItem(i));
        }
        return words;
    }

    private static boolean shownFound(GameActivity game, PlacedWord word) {
        GridView list = game.findViewById(R.id.grd_word_list);
        // indexOf relies on PlacedWord.equals, so the text, start cell and direction must all
        // match.
        int position = words(game).indexOf(word);
        // A fresh view with no convertView shows the row's current found state.
        TextView view = (TextView) list.getAdapter().getView(position, null, list);
        return (view.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
    }

    private static int cell(PlacedWord word, int steps, int columns) {
        Direction dir = word.getDirection();
        // Walks steps cells along the direction, using the same predicates as WSLayout.markFound.
        int row = word.getRow() + (dir.isNorth() ? -steps : dir.isSouth() ? steps : 0);
        int col = word.getCol() + (dir.isWest() ? -steps : dir.isEast() ? steps : 0);
        // The board is square, so columns also bounds the row.
        assertTrue(word.getWord() + " leaves the board", row >= 0 && row < columns && col >= 0 && col < columns);
        return row * columns + col;
    }

    private static void drag(GameActivity game, int fromCell, int toCell) {
        WSLayout board = game.findViewById(R.id.game_board);
        int columns = board.getNumColumns();
        // Taking the cell size from the width alone holds because the board measures itself
        // square.
        float size = board.getWidth() / (float) columns;
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int action : actions) {
            // DOWN lands on the first cell and MOVE and UP on the last, which is all highlightTo
            // needs to cover the run.
            int cell = action == MotionEvent.ACTION_DOWN ? fromCell : toCell;
            board.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    (cell % columns + 0.5f) * size, (cell / columns + 0.5f) * size, 0));
        }
    }

    private static void find(GameActivity game, PlacedWord word, boolean backward) {
        int columns = ((WSLayout) game.findViewById(R.id.game_board)).getNumColumns();
        int first = word.getRow() * columns + word.getCol();
        int last = cell(word, word.getWord().length() - 1, columns);
        // backward swaps the ends, so the highlight runs from the last letter to the first.
        drag(game, backward ? last : first, backward ? first : last);
    }

    /** The board's letters, row by row, as it draws them. */
    private static String drawnLetters(GameActivity game) {
        StringBuilder drawn = new StringBuilder();
        ((WSLayout) game.findViewById(R.id.game_board)).onDraw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text);
            }
        });
        return drawn.toString();
    }

    private static List<String> wordList(Context context, int raw) throws Exception {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(raw), StandardCharsets.UTF_8))) {
            // One list entry per line of the raw resource.
            return reader.lines().collect(Collectors.toList());
        }
    }

    /**
     * Checks that the saved size and language reach the board, that the loading dialog was shown
     * and dismissed, and that the words come from the German list in strictly ascending order,
     * which also rules out duplicates.
     */
    @Test
    public void newGameShowsABoardOfTheSavedSizeWithTheSavedLanguagesWordsInOrder() throws Exception {
        GameActivity game = startGame("de", 7);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(7, ((WSLayout) game.findViewById(R.id.game_board)).getNumRows());
        List<PlacedWord> words = words(game);
        assertTrue(words.size() >= 3);
        List<String> german = wordList(game, R.raw.words_de);
        for (int i = 0; i < words.size(); ++i) {
            assertTrue(german.contains(words.get(i).getWord()));
            assertTrue(i == 0 || words.get(i - 1).getWord().compareTo(words.get(i).getWord()) < 0);
        }
    }

    @Test
    public void cellsThatNoWordCoversHoldMixedLetters() throws Exception {
        // Three words on a 10x10 board leave most cells as filler, enough to tell a varied fill
        // from one repeated letter.
        prefs.edit().putString("pref_key_num_words_to_select", "3").commit();
        GameActivity game = startGame("en", 10);
        Set<Integer> covered = new HashSet<Integer>();
        for (PlacedWord word : words(game)) {
            for (int step = 0; step < word.getWord().length(); ++step) {
                covered.add(cell(word, step, 10));
            }
        }
        String drawn = drawnLetters(game);
        Set<Character> fill = new HashSet<Character>();
        // 100 cells for the 10x10 board, matching one drawn letter per cell.
        for (int cell = 0; cell < 100; ++cell) {
            if (!covered.contains(cell)) {
                fill.add(drawn.charAt(cell));
            }
        }
        assertTrue(fill.size() > 1);
    }

    @Test
    public void dragOverAWordFromEitherEndMarksItAndPlaysTheSoundOnce() throws Exception {
        GameActivity game = startGame("en", 10);
        List<PlacedWord> words = words(game);
        PlacedWord word = words.get(0);

        // A drag that starts and ends on the first letter selects a single cell, which matches no
        // word and plays nothing.
        drag(game, word.getRow() * 10 + word.getCol(), word.getRow() * 10 + word.getCol());
        assertFalse(shownFound(game, word));
        assertTrue(sounds.isEmpty());

        find(game, word, false);
        assertTrue(shownFound(game, word));
        assertEquals(1, sounds.size());
        // After a second the 100 ms clip has finished and the player has been released, so it
        // reaches END.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        // Finding the same word again from the other end adds no sound.
        find(game, word, true);
        assertEquals(1, sounds.size());

        PlacedWord other = words.get(1);
        find(game, other, true);
        assertTrue(shownFound(game, other));
        assertEquals(2, sounds.size());
    }

    /**
     * After the last word the board stops taking input. Five seconds later one extra sound has
     * played, the board is enabled again, and the word list is new with nothing marked.
     */
    @Test
    public void findingAllWordsStopsInputThenStartsANewBoard() throws Exception {
        GameActivity game = startGame("en", 8);
        List<PlacedWord> words = words(game);
        for (PlacedWord word : words) {
            find(game, word, false);
        }
        WSLayout board = game.findViewById(R.id.game_board);
        assertFalse(board.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(words.size() + 1, sounds.size());
        assertTrue(board.isEnabled());
        assertNotEquals(words, words(game));
        assertFalse(shownFound(game, words(game).get(0)));
    }

    /**
     * recreate mimics a configuration change; the same words, the same drawn letters and the found
     * marks must come back, and dragging must still work.
     */
    @Test
    public void rotationKeepsTheBoardTheWordsAndTheFoundWords() throws Exception {
        GameActivity game = startGame("fr", 9);
        List<PlacedWord> words = words(game);
        find(game, words.get(0), false);
        String letters = drawnLetters(game);
        controller.recreate();
        game = controller.get();
        assertEquals(words, words(game));
        assertEquals(letters, drawnLetters(game));
        assertTrue(shownFound(game, words.get(0)));
        find(game, words.get(1), true);
        assertTrue(shownFound(game, words.get(1)));
    }

    /**
     * With default settings the game keeps the screen on; choosing 3 words and unchecking the
     * screen-lock option on the settings screen must take effect in the next game.
     */
    @Test
    public void settingsScreenSetsTheNumberOfWordsAndWhetherTheScreenStaysOn() throws Exception {
        GameActivity game = startGame("en", 15);
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        intro.findViewById(R.id.settings).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(intro).getNextStartedActivity()).setup().get();
        ((EditTextPreference) settings.findPreference(game.getString(R.string.pref_key_num_words_to_select))).setText("3");
        ((CheckBoxPreference) settings.findPreference(game.getString(R.string.pref_disable_screen_lock))).setChecked(false);

        // A new game picks up the values the settings screen has just saved.
        game = startGame("en", 15);
        assertEquals(3, words(game).size());
        assertEquals(0, game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Destroying both activities and idling five seconds must leave no task queued on the main
     * looper; the shadow reports Duration.ZERO when nothing is scheduled.
     */
    @Test
    public void leavingTheGameStopsItsAdTimers() throws Exception {
        startGame("en", 5);
        controller.pause().stop().destroy();
        intro.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /**
     * Removing the active network and idling a second brings up the alert; its buyalert button
     * dismisses the alert and starts InfoActivity.
     */
    @Test
    public void offlineShowsTheDialogWhoseOkOpensInfo() throws Exception {
        GameActivity game = startGame("en", 5);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.buyalert).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(InfoActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Placement keeps every word on the board with the letters it crosses equal (each placed word
     * is found by dragging over it), and uses the top and left edges too: on a 5x5 board some
     * 5-letter word runs north or west.
     */
    @Test
    public void placementStaysOnTheBoardKeepsCrossingLettersAndReachesTheTopAndLeftEdges() throws Exception {
        boolean fullLengthNorthOrWest = false;
        // Ten boards, because placement is random and a single board may happen to have no
        // 5-letter word running north or west.
        for (int board = 0; board < 10; ++board) {
            GameActivity game = startGame("en", 5);
            for (PlacedWord word : words(game)) {
                // Dragging from the last letter to the first and then checking the found mark
                // shows that the letters along the path spell the word.
                find(game, word, true);
                assertTrue(word.getWord(), shownFound(game, word));
                fullLengthNorthOrWest |= word.getWord().length() == 5
                        && (word.getDirection().isNorth() || word.getDirection().isWest());
            }
        }
        assertTrue(fullLengthNorthOrWest);
    }
}
