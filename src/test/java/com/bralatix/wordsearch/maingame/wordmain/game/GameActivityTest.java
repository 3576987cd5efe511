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
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final List<Object> sounds = new ArrayList<Object>();
    private ActivityController<GameActivity> controller;

    @Before
    public void countSounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
    }

    /** Opens the game the way the app does: Start on the start screen, then waits for the board. */
    private GameActivity startGame(String language, int gridSize) throws InterruptedException {
        prefs.edit().putString("pref_key_language", language).putString("pref_key_grid_size", String.valueOf(gridSize)).commit();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        intro.findViewById(R.id.btn_start_game).performClick();
        Intent intent = shadowOf(intro).getNextStartedActivity();
        controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        GridView list = controller.get().findViewById(R.id.grd_word_list);
        for (int wait = 0; wait < 1000 && list.getAdapter() == null; ++wait) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller.get();
    }

    private static List<PlacedWord> words(GameActivity game) {
        ListAdapter adapter = ((GridView) game.findViewById(R.id.grd_word_list)).getAdapter();
        List<PlacedWord> words = new ArrayList<PlacedWord>();
        for (int i = 0; i < adapter.getCount(); ++i) {
            words.add((PlacedWord) adapter.getItem(i));
        }
        return words;
    }

    private static boolean shownFound(GameActivity game, PlacedWord word) {
        GridView list = game.findViewById(R.id.grd_word_list);
        int position = words(game).indexOf(word);
        TextView view = (TextView) list.getAdapter().getView(position, null, list);
        return (view.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
    }

    private static int lastCell(PlacedWord word, int columns) {
        int steps = word.getWord().length() - 1;
        Direction dir = word.getDirection();
        int row = word.getRow() + (dir.isNorth() ? -steps : dir.isSouth() ? steps : 0);
        int col = word.getCol() + (dir.isWest() ? -steps : dir.isEast() ? steps : 0);
        assertTrue(word.getWord() + " leaves the board", row >= 0 && row < columns && col >= 0 && col < columns);
        return row * columns + col;
    }

    private static void drag(GameActivity game, int fromCell, int toCell) {
        WSLayout board = game.findViewById(R.id.game_board);
        int columns = board.getNumColumns();
        float size = board.getWidth() / (float) columns;
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int action : actions) {
            int cell = action == MotionEvent.ACTION_DOWN ? fromCell : toCell;
            board.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    (cell % columns + 0.5f) * size, (cell / columns + 0.5f) * size, 0));
        }
    }

    private static void find(GameActivity game, PlacedWord word, boolean backward) {
        int columns = ((WSLayout) game.findViewById(R.id.game_board)).getNumColumns();
        int first = word.getRow() * columns + word.getCol();
        int last = lastCell(word, columns);
        drag(game, backward ? last : first, backward ? first : last);
    }

    private static List<String> wordList(Context context, int raw) throws Exception {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(raw), StandardCharsets.UTF_8))) {
            return reader.lines().collect(Collectors.toList());
        }
    }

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
    public void dragOverAWordFromEitherEndMarksItAndPlaysTheSoundOnce() throws Exception {
        GameActivity game = startGame("en", 10);
        List<PlacedWord> words = words(game);
        PlacedWord word = words.get(0);

        drag(game, word.getRow() * 10 + word.getCol(), word.getRow() * 10 + word.getCol());
        assertFalse(shownFound(game, word));
        assertTrue(sounds.isEmpty());

        find(game, word, false);
        assertTrue(shownFound(game, word));
        assertEquals(1, sounds.size());
        find(game, word, true);
        assertEquals(1, sounds.size());

        PlacedWord other = words.get(1);
        find(game, other, true);
        assertTrue(shownFound(game, other));
        assertEquals(2, sounds.size());
    }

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

    @Test
    public void rotationKeepsTheBoardTheWordsAndTheFoundWords() throws Exception {
        GameActivity game = startGame("fr", 9);
        List<PlacedWord> words = words(game);
        find(game, words.get(0), false);
        controller.recreate();
        game = controller.get();
        assertEquals(words, words(game));
        assertTrue(shownFound(game, words.get(0)));
        find(game, words.get(1), true);
        assertTrue(shownFound(game, words.get(1)));
    }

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

        game = startGame("en", 15);
        assertEquals(3, words(game).size());
        assertEquals(0, game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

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
        for (int board = 0; board < 10; ++board) {
            GameActivity game = startGame("en", 5);
            for (PlacedWord word : words(game)) {
                find(game, word, true);
                assertTrue(word.getWord(), shownFound(game, word));
                fullLengthNorthOrWest |= word.getWord().length() == 5
                        && (word.getDirection().isNorth() || word.getDirection().isWest());
            }
        }
        assertTrue(fullLengthNorthOrWest);
    }
}
