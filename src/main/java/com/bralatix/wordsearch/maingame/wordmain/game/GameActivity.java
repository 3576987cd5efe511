/*
 * Builds and runs a word search game: a background thread loads a pool of words from
 * WordRepository, then the UI thread fills a grid with random letters and lays each word over it
 * at the spot and direction where it overlaps most with letters already placed. The grid letters
 * go to the WSLayout board view and the placed words, sorted, to a WordAdapter list; each
 * selection the board reports is matched against the placed words, and when every placed word is
 * found the activity plays a completion sequence and builds a new board. The letters, occupied,
 * solution and foundWords fields are the state all of these steps share, and clearBoard must run
 * before a board is built or restored. Alongside the game it refreshes a banner ad every minute,
 * loads an interstitial ad shown at the end of a board, and shows a no-internet dialog when a
 * connectivity check finds no network. Board state is written to the saved-instance Bundle and
 * rebuilt from it in onCreate.
 */
package com.bralatix.wordsearch.maingame.wordmain.game;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.bralatix.wordsearch.R;
import com.bralatix.wordsearch.maingame.wordmain.info.InfoActivity;
import com.bralatix.wordsearch.maingame.wordmain.prefs.PreferenceReader;
import com.bralatix.wordsearch.maingame.wordmain.prefs.WordRepository;
import network.connectivity.receiver.ConnectivityReceiver;
import android.animation.Animator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * The board view reports finished selections through onWordHighlighted, and ConnectivityReceiver
 * reports network changes through onConnectivityChanged via its static listener field.
 */
public class GameActivity extends Activity implements WSLayout.OnWordHighlightedListener , ConnectivityReceiver.ConnectivityListener{
    /**
     * Placeholder sizes only: onCreate replaces both with the board view's dimensions before
     * allocating the grids. A cell index throughout is row * columnCount + col.
     */
    private int rowCount = 10;
    private int columnCount = 10;
    private WordAdapter wordAdapter;
    /**
     * The word pool. generateBoard shuffles it in place, clearBoard draws filler letters from it,
     * and it is saved to the Bundle.
     */
    private String[] words;
    private ProgressDialog progressDialog;
    /**
     * The words actually written to the grid. A word that finds no fitting spot is left out, so
     * the completion check compares foundWords against this set, not against words.
     */
    private Set<PlacedWord> solution = new HashSet<PlacedWord>();
    private WSLayout board;
    private GridView wordList;
    /**
     * Grid letters indexed [row][col]. It holds filler letters too, so only occupied tells placed
     * letters apart.
     */
    private char[][] letters;
    /**
     * Shuffled cell indices that placeWord scans in order, so among equal scores the earlier cell
     * in this order wins.
     */
    private int[] cellOrder;
    /**
     * True where a placed word wrote a letter; fitScore treats only these cells as constraints and
     * lets words overwrite filler freely.
     */
    private boolean[][] occupied;
    /**
     * The array is final but its contents are reshuffled by each placeWord call.
     */
    private final Direction[] directions = Direction.values();
    /**
     * The found subset of solution. setupWordList hands this same set to the adapter.
     */
    private Set<PlacedWord> foundWords = new HashSet<PlacedWord>();
    private View checkmark;
    private AdView bannerAd;
    private InterstitialAd interstitialAd;
    private FrameLayout adContainer;
    private AdRequest adRequest;
    /**
     * Set when the interstitial is shown at the end of a board, so the ad's onAdClosed callback
     * knows to play the completion animation it deferred.
     */
    private boolean showAdPending;
    private RelativeLayout wordLabelGroup;
    /**
     * Chooses the interstitial load delay: false gives 1 s, true gives 60 s. A dialog button or a
     * closed ad sets it.
     */
    private boolean retryAllowed;
    /** Runs the banner refresh and the interstitial loads; onDestroy removes what is still queued. */
    private final Handler handler = new Handler();
    /** Registered by the first connectivity check and unregistered in onDestroy. */
    private ConnectivityReceiver connectivityReceiver;

    /**
     * Counts the cells from (row, col) toward the edge in direction d, and diagonals take the
     * smaller of the two axes. On a 10x10 board, row 3, col 8 going NORTH_EAST gives min(3 + 1,
     * 10 - 8) = 2.
     */
    private int distanceToEdge(Direction d, int row, int col) {
        switch(d) {
        case NORTH:      return row + 1;
        case NORTH_EAST: return Math.min(row + 1, columnCount - col);
        case EAST:       return columnCount - col;
        case SOUTH_EAST: return Math.min(rowCount - row, columnCount - col);
        case SOUTH:      return rowCount - row;
        case SOUTH_WEST: return Math.min(rowCount - row, col + 1);
        case WEST:       return col + 1;
        case NORTH_WEST: return Math.min(row + 1, col + 1);
        }
        // Reached only for a Direction constant not listed above; 0 makes fitScore reject any word
        // with at least one letter.
        return 0;
    }

    /**
     * Tests how well a word would fit if placed in a certain location on the
     * board.  This returns an integer "score" for the word, which is either a negative
     * number (indicating the word can't be placed) or a non-negative number indicating
     * the number of letters in the word that would overlap with existing letters on
     * the board (higher is better).
     */
    private int fitScore(String word, Direction dir, int row, int col) {
        // This bound check is what keeps the walk below inside the arrays. A 3-letter word at row
        // 3, col 8 going NORTH_EAST on a 10x10 grid has distance 2 and is rejected here. An empty
        // word always passes and scores 0.
        if (distanceToEdge(dir, row, col) < word.length()) {
            return -1;
        }

        int overlap = 0;
        for (int position = 0; position < word.length(); ++position) {
            char letter = word.charAt(position);
            // A filled cell with a different letter rules the spot out; a filled cell with the
            // same letter counts as shared and raises the score.
            if (occupied[row][col] && letters[row][col] != letter) {
                return -1;
            }

            if (occupied[row][col]) {
                overlap++;
            }
            // One step along the direction: north decreases the row, south increases it, west
            // decreases the column, east increases it, and a diagonal changes both.
            if(dir.isNorth())
                --row;
            else if(dir.isSouth())
                ++row;
            if(dir.isWest())
                --col;
            else if(dir.isEast())
                ++col;
        }
        return overlap;
    }


    /**
     * Registers the receiver at most once for this activity, points the static listener here, then
     * checks the network right away, so a scheduled ad load shows the no-internet dialog when
     * offline.
     */
    private void registerConnectivityReceiver(){
        // register connection status listener
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        if (connectivityReceiver == null) {
            connectivityReceiver = new ConnectivityReceiver();
            registerReceiver(connectivityReceiver, filter);
        }
        // Overwritten on every call, so the most recent caller receives later connectivity
        // callbacks.
        ConnectivityReceiver.listener = this;
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A connection still being set up counts as connected and shows no dialog.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        handleConnection(isConnected);

    }

    /**
     * Copies each letter onto the grid, marks its cell occupied and records the word in solution.
     * There is no bounds check, so the caller must pass a position that fits, as fitScore verifies
     * for new boards.
     */
    private void writeWord(PlacedWord pw) {
        int row = pw.getRow(), col = pw.getCol();
        String word = pw.getWord();
        Direction dir = pw.getDirection();
        for (int i = 0; i < word.length(); ++i) {
            char letter = word.charAt(i);
            letters[row][col] = letter;
            occupied[row][col] = true;
            if(dir.isNorth())
                --row;
            else if(dir.isSouth())
                ++row;
            if(dir.isWest())
                --col;
            else if(dir.isEast())
                ++col;
        }

        solution.add(pw);
    }


    private void placeWord(String word) {
        // A word is skipped only if it is longer than both dimensions; one longer than a row can
        // still run down a column. On a 10x10 grid a 12-letter word returns here, and an 11-letter
        // word is also rejected by fitScore in every direction.
        if (word.length() > columnCount && word.length() > rowCount)
            return;

        Random rand = new Random();
        // Randomizes the direction order for this word, so ties between directions at the same
        // cell do not go to a fixed direction.
        for (int i = directions.length - 1; i >= 1; --i) {
            int j = rand.nextInt(i);
            Direction t = directions[i];
            directions[i] = directions[j];
            directions[j] = t;
        }

        int bestScore = -1;
        Direction bestDir = null;
        int bestRow = -1;
        int bestCol = -1;
        for (int c : cellOrder) {
            int row = c / columnCount;
            int col = c % columnCount;

            for(Direction dir : directions) {
                int score = fitScore(word, dir, row, col);

                // The strict comparison keeps the first candidate seen among equal scores. A spot
                // with no overlap scores 0, which still beats the initial -1.
                if (score > bestScore) {
                    bestScore = score;
                    bestDir = dir;
                    bestRow = row;
                    bestCol = col;
                }
            }
        }

        // bestScore is still -1 when every cell and direction was rejected; the word is then
        // dropped and never enters solution.
        if (bestScore >= 0)
            writeWord(new PlacedWord(word, bestRow, bestCol, bestDir,this));
    }

    /**
     * Must run before a board is generated or restored: it empties foundWords and solution, resets
     * the board view and clears occupied, so writeWord starts from an empty layout.
     */
    private void clearBoard() {
        foundWords.clear();
        solution.clear();
        board.reset();

        for (int r = 0; r < occupied.length; ++r) {
            for (int c = 0; c < occupied[r].length; ++c) {
                occupied[r][c] = false;
            }
        }

        // Every cell starts as a random letter of a random word, so cells that no word covers hold
        // letters of the language in play. The fallback is 'A' when there are no words.
        Random rand = new Random();
        for (int r = 0; r < letters.length; ++r) {
            for (int c = 0; c < letters[r].length; ++c) {
                char fillWith = 'A';
                if (words != null && words.length > 0) {
                    String word = words[rand.nextInt(words.length)];
                    fillWith = word.charAt(rand.nextInt(word.length()));
                }
                letters[r][c] = fillWith;
            }
        }
    }

    private void handleConnection(boolean isConnected){
        // Only the lost-connection case acts; a reconnect leaves any open dialog up.
        if (!isConnected) {
            showNoInternetDialog();
        }
    }

    /**
     * Fades the board, the label group and the word list to transparent over 500 ms with one
     * shared animation. When that ends it shows the checkmark, plays a sound, runs DropOut for 700
     * ms, waits 2000 ms, runs TakingOff for 700 ms and then calls startNewGame.
     */
    private void playCompletionAnimation() {
        AlphaAnimation finishingBoard = new AlphaAnimation(1f, 0f);
        // Keeps the faded views transparent after the animation ends, until startNewGame's fade-in
        // brings them back.
        finishingBoard.setFillAfter(true);
        finishingBoard.setDuration(500);
        finishingBoard.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                checkmark.setVisibility(View.VISIBLE);
                MediaPlayer mp = MediaPlayer.create(GameActivity.this,R.raw.board_finished);
                // Each sound gets its own player, released once playback ends.
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();

                YoYo.with(Techniques.DropOut).duration(700).withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                YoYo.with(Techniques.TakingOff).duration(700).withListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationEnd(Animator animator) {
                                        startNewGame();
                                    }

                                    @Override
                                    public void onAnimationStart(Animator animator) {
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animator) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animator) {
                                    }
                                }).playOn(checkmark);
                            }
                        }, 2000);
                    }

                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                }).playOn(checkmark);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        board.startAnimation(finishingBoard);
        if (wordLabelGroup != null) wordLabelGroup.startAnimation(finishingBoard);
        wordList.startAnimation(finishingBoard);
        AlphaAnimation boardReappear = new AlphaAnimation(1f, 0f);
        boardReappear.setFillAfter(true);
        boardReappear.setDuration(500);
        boardReappear.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                wordList.startLayoutAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Converts the container width from pixels to dp for the adaptive banner size. For example,
     * 1080 px at density 2.75 gives 392 dp.
     */
    private AdSize computeAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Both branches queue the same work and differ only in delay. Each run performs a connectivity
     * check before loading, so while offline every attempt shows the no-internet dialog again, and
     * dismissing it queues the next attempt 60 s later.
     */
    private void scheduleInterstitial() {
        if (retryAllowed) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    registerConnectivityReceiver();
                    interstitialAd.loadAd(adRequest);
                }
            }, 60000);// retry after 1 minute
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    registerConnectivityReceiver();
                    interstitialAd.loadAd(adRequest);
                }
            }, 1000);


        }
    }

    /**
     * Locks the requested orientation to the current one, taking into account both the rotation
     * and which side is longer. onAllWordsFound calls it so the screen holds still through the ad
     * and completion sequence; startNewGame's fade-in releases the lock with UNSPECIFIED.
     */
    private void updateScreenOrientation() {
        int rotation;
        Display display = getWindowManager().getDefaultDisplay();
        int width;
        int height;
        // Before API 13 Display has no getSize, so the older size getters are used.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2){
            width = display.getWidth();  // deprecated
            height = display.getHeight();  // deprecated
        }else{
            Point size = new Point();
            display.getSize(size);
            width = size.x;
            height = size.y;
        }

        rotation = display.getRotation();

        switch (rotation) {
        case Surface.ROTATION_90:
            if (width > height) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            }
            break;

        case Surface.ROTATION_180:
            if (height <= width) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            }
            break;

        case Surface.ROTATION_270:
            if (width <= height) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
            break;

        default:
            if (height > width) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

    }

    /**
     * Must run after the grid and solution are built. It builds a new adapter each time from a
     * sorted copy of solution, in the order PlacedWord defines.
     */
    private void setupWordList() {
        board.setLetters(letters);
        ArrayList<PlacedWord> orderedSolutions = new ArrayList<PlacedWord>(solution);
        Collections.sort(orderedSolutions);
        wordAdapter = new WordAdapter(this,orderedSolutions);
        wordAdapter.setFoundWords(foundWords);
        wordList.setAdapter(wordAdapter);
    }

    /**
     * Disables input so no further selections arrive while the ad or animation runs; startNewGame
     * re-enables it.
     */
    private void onAllWordsFound() {
        updateScreenOrientation();

        board.setEnabled(false);
        wordList.setEnabled(false);

        // When this branch runs, the completion animation is deferred: the listener's onAdClosed()
        // callback sees showAdPending and plays it there.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            showAdPending = true;
        } else {
            showAdPending = false;
            playCompletionAnimation();
        }
    }

    private void generateBoard() {
        // Rebuilt for every board, since the board size comes from the view.
        cellOrder = new int[rowCount * columnCount];
        // Seeded from the clock, so each board gets a different shuffle.
        Random rand = new Random(System.currentTimeMillis());

        for (int i = 0; i < cellOrder.length; ++i)
            cellOrder[i] = i;

        for (int i = cellOrder.length - 1; i >= 1; --i) {
            int j = rand.nextInt(i);
            int t = cellOrder[i];
            cellOrder[i] = cellOrder[j];
            cellOrder[j] = t;
        }

        // Shuffles words in place. Placement order decides which words get first pick of the
        // board.
        for (int i = words.length - 1; i >= 1; --i) {
            int j = rand.nextInt(i);
            String t = words[i];
            words[i] = words[j];
            words[j] = t;
        }
        // Place all words on the board.
        for (String word : words) {
            placeWord(word);
        }
    }

    /**
     * Runs on the background thread started in onCreate. The stored count is kept as a string, so
     * a non-numeric value makes parseInt throw; "5000" is used when the preference is missing.
     */
    private void loadWords() {
        String wordCount = PreferenceReader.getString(GameActivity.this,getResources().getString(R.string.pref_key_num_words_to_select),"5000");
        WordRepository dao = new WordRepository(GameActivity.this);
        dao.open();
        words = dao.getWords(Integer.parseInt(wordCount));
        dao.close();
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Both buttons set retryAllowed and
     * queue the next ad load 60 s out; the buyalert button also opens InfoActivity.
     */
    private void showNoInternetDialog() {
        LayoutInflater factory = LayoutInflater.from(this);
        final View view = factory.inflate(R.layout.internet_connection_message, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);


        final Button cancelBtn = view.findViewById(R.id.cancelalert);
        Button okButton = view.findViewById(R.id.buyalert);
        builder.setCancelable(false);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        // getWindow is used after create(), once the dialog exists.
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryAllowed = true;
                scheduleInterstitial();
                dialog.dismiss();

            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryAllowed = true;
                scheduleInterstitial();
                dialog.dismiss();
                Intent intent = new Intent(GameActivity.this, InfoActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Dismissed when the background load hands its work back to the UI thread, or in onStop if the
     * activity stops first.
     */
    private void showLoadingDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void startNewGame() {
        // clearBoard must come first: it empties foundWords and solution, which generateBoard and
        // setupWordList then fill again.
        clearBoard();
        generateBoard();
        setupWordList();

        AlphaAnimation appearing = new AlphaAnimation(0f, 1f);
        appearing.setDuration(1000);
        appearing.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Releases the orientation lock set by updateScreenOrientation once the new board
                // is visible.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        board.startAnimation(appearing);

        if (wordLabelGroup != null) wordLabelGroup.startAnimation(appearing);
        wordList.startAnimation(appearing);

        // Undoes the disabling done in onAllWordsFound.
        board.setEnabled(true);
        wordList.setEnabled(true);
    }

    @Override
    public void onWordHighlighted(List<Integer> cells) {
        // Expects at least one cell; an empty list would throw here.
        int firstCell = cells.get(0);
        int lastCell = cells.get(cells.size() - 1);

        StringBuilder sb = new StringBuilder();
        StringBuilder sbRev = new StringBuilder();
        for (Integer cell : cells) {
            int row = cell / columnCount;
            int col = cell % columnCount;
            char letter = letters[row][col];

            sb.append(letter);
            // Inserting at the front builds the reversed reading, so a word selected from its last
            // letter back to its first still matches.
            sbRev.insert(0, letter);
        }

        for (PlacedWord pw : solution) {
            int pos = pw.getRow() * columnCount + pw.getCol();
            // Only placed words whose start cell is at either end of the selection are compared.
            // For example, "CAT" placed at cell 12 going east, selected as 14, 13, 12, reads "TAC"
            // forward and "CAT" reversed, with the start equal to lastCell, so it is found.
            if (pos != firstCell && pos != lastCell)
                continue;
            PlacedWord found = pw.getWord().equals(sb.toString()) ? pw : null;

            if (found == null) {
                found = pw.getWord().equals(sbRev.toString()) ? pw : null;
            }

            if (found != null) {
                // add returns false for a word already found, so the sound plays only the first
                // time, while the board and list are told again either way.
                boolean newWord = foundWords.add(pw);
                board.markFound(pw);
                wordAdapter.markFound(pw);

                if (newWord) {
                    MediaPlayer mp = MediaPlayer.create(GameActivity.this,R.raw.word_found);
                    mp.setOnCompletionListener(MediaPlayer::release);
                    mp.start();
                }
                // Stops at the first placed word that matches.
                break;
            }
        }

        // Checked after every selection. With an empty solution both sizes are 0, so any selection
        // ends the board.
        if (foundWords.size() == solution.size()) {
            onAllWordsFound();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this,new OnInitializationCompleteListener(){
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        adContainer = findViewById(R.id.ad_view_container);
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.bannerAdmobWS));
        adContainer.addView(bannerAd);

        adRequest = new AdRequest.Builder().build();
        AdSize adSize = computeAdSize();
        bannerAd.setAdSize(adSize);
        // Reposts itself every 60 s until onDestroy removes the callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // refresh banner ad every minute
                bannerAd.loadAd(adRequest);
                handler.postDelayed(this, 60000);
            }
        });

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(
                getResources().getString(R.string.interAdmobWS));

        // load interstitial ad one second after activity opens
        scheduleInterstitial();
        // Set after scheduleInterstitial, but the load it queues runs no sooner than 1 s later, so
        // the listener is in place before the load starts.
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                // Each onAdClosed() callback schedules the next load and runs a deferred
                // completion animation, if one is waiting.
                retryAllowed = true;
                scheduleInterstitial();
                if (showAdPending) {
                    showAdPending = false;
                    playCompletionAnimation();
                }
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }


        });



        wordLabelGroup = findViewById(R.id.word_list_label_group);
        wordList = findViewById(R.id.grd_word_list);
        checkmark = findViewById(R.id.checkmark);

        board = findViewById(R.id.game_board);
        // The grid arrays must be allocated after these reads so their size matches the view.
        columnCount = board.getNumColumns();
        rowCount = board.getNumRows();
        letters = new char[rowCount][columnCount];
        occupied = new boolean[rowCount][columnCount];


        // A Bundle without "words" holds no saved board, so it is treated as a fresh start.
        if (savedInstanceState != null && savedInstanceState.get("words") == null) {
            savedInstanceState = null;
        }

        if (savedInstanceState == null) {
            showLoadingDialog();
            // Loading the words runs off the UI thread; everything touching views or the grid is
            // posted back through runOnUiThread.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    loadWords();
                         runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                clearBoard();
                                generateBoard();
                                board.setOnWordHighlightedListener(GameActivity.this);
                                setupWordList();
                                if (progressDialog != null) progressDialog.dismiss();
                                if (wordLabelGroup != null) wordLabelGroup.setVisibility(View.VISIBLE);
                                board.setVisibility(View.VISIBLE);
                                AlphaAnimation appearing = new AlphaAnimation(0f, 1f);
                                appearing.setDuration(500);
                                board.startAnimation(appearing);
                            }
                    });
                }
            };
            Thread thread = new Thread(runnable);
            thread.start();
        }

        else {
            // Rebuilds the saved layout instead of generating a new one. clearBoard runs first
            // because it empties solution, which writeWord then refills. The saved letters then
            // bring back the random fill as well.
            words = savedInstanceState.getStringArray("words");
            clearBoard();
            for (PlacedWord w : savedInstanceState.<PlacedWord>getParcelableArrayList("solution")) {
                writeWord(w);
            }
            // Replaces the grid after writeWord has run, so the saved filler letters come back
            // along with the placed words.
            letters = (char[][]) savedInstanceState.getSerializable("letters");
            // Must be replaced before setupWordList, which hands this set to the new adapter.
            foundWords = new HashSet<PlacedWord>(savedInstanceState.<PlacedWord>getParcelableArrayList("found"));
            // Clearing the layout animation stops the restored word list from replaying its entry
            // animation.
            wordList.setLayoutAnimation(null);
            board.setOnWordHighlightedListener(this);
            setupWordList();
            board.setVisibility(View.VISIBLE);
            if (wordLabelGroup != null) wordLabelGroup.setVisibility(View.VISIBLE);
            if (progressDialog != null) this.progressDialog.dismiss();

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the banner refresh and any queued interstitial load, and lets go of the receiver
        // and of the static listener, which would otherwise keep this activity alive.
        handler.removeCallbacksAndMessages(null);
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        if (ConnectivityReceiver.listener == this) {
            ConnectivityReceiver.listener = null;
        }
        Runtime.getRuntime().gc();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // occupied is not saved; the restore branch in onCreate rebuilds it by calling writeWord
        // for each saved word.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putParcelableArrayList("solution", new ArrayList<PlacedWord>(solution));
        savedInstanceState.putParcelableArrayList("found", new ArrayList<PlacedWord>(foundWords));
        savedInstanceState.putStringArray("words", words);
        savedInstanceState.putSerializable("letters", letters);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The keep-screen-on flag is added when the preference is missing, since the default is
        // true.
        boolean isDisableLock = PreferenceReader.getBoolean(GameActivity.this,getResources().getString(R.string.pref_disable_screen_lock),true);
        if (isDisableLock) {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // If the activity stops while the loading dialog is up, it is closed here.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
        // A lost connection shows a new dialog each time the receiver reports one.
        handleConnection(isConnected);
    }
}
