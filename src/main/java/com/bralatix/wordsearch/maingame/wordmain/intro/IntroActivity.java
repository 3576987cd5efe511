/*
 * Runs the start screen of a word search game. It shows the stored language, the grid size and a
 * level name derived from the grid size, and dialogs let the player change them through
 * PreferenceReader. A banner ad reloads every 60 s, and an interstitial ad loads on a Handler
 * schedule. Each interstitial load first checks connectivity and shows a blocking dialog when
 * offline. Setting changes show the interstitial if it is loaded. The start, info and settings
 * buttons defer their screen until the ad closes, using three pending flags. onDestroy stops the
 * Handler work and releases the connectivity receiver.
 */
package com.bralatix.wordsearch.maingame.wordmain.intro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import network.connectivity.receiver.ConnectivityReceiver;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.bralatix.wordsearch.R;
import com.bralatix.wordsearch.circlebutton.CircleButton;
import com.bralatix.wordsearch.maingame.wordmain.game.GameActivity;
import com.bralatix.wordsearch.maingame.wordmain.info.InfoActivity;
import com.bralatix.wordsearch.maingame.wordmain.prefs.PreferenceReader;
import com.bralatix.wordsearch.maingame.wordmain.prefs.SettingsActivity;

/**
 * Also serves as ConnectivityReceiver's static listener, so connectivity changes reach
 * onConnectivityChanged while this instance is the one registered.
 */
public class IntroActivity extends Activity implements ConnectivityReceiver.ConnectivityListener {

    // Banner Ad
    private AdView adView;
    /**
     * False until the no-internet dialog is answered or an interstitial closes. It selects the 1 s
     * or 60 s delay in scheduleInterstitialLoad and is never set back to false.
     */
    private boolean canShowAd;
    /**
     * Package-private so the level listeners in this package can call isLoaded() and show() on it.
     * onCreate creates it before any click handler is attached.
     */
    InterstitialAd interstitialAd ;
    /**
     * Built once in onCreate and reused for every banner and interstitial load.
     */
    private AdRequest adRequest;
    /**
     * Parent of the banner view. computeAdSize reads its width, so it must be assigned before that
     * call.
     */
    private FrameLayout adContainer;
    /**
     * Remembers which screen to open when the interstitial listener's onAdClosed() callback runs.
     * The click handlers set at most one of these flags and clear the others, so only one screen
     * is waiting at a time.
     */
    private boolean openGamePending;
    private boolean openSettingsPending;
    private boolean openInfoPending;
    /** Runs the banner refresh and the interstitial loads; onDestroy removes what is still queued. */
    private final Handler handler = new Handler();
    /** Registered by the first connectivity check and unregistered in onDestroy. */
    private ConnectivityReceiver connectivityReceiver;


    /**
     * Registers for connectivity broadcasts, then checks the current state once. The no-internet
     * dialog appears only when offline. Only the first call registers a ConnectivityReceiver.
     */
    private void checkConnectivity() {
        IntentFilter intentFilter = new IntentFilter();
        // The same action string as ConnectivityManager.CONNECTIVITY_ACTION, the broadcast sent
        // when the default network changes.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        if (connectivityReceiver == null) {
            connectivityReceiver = new ConnectivityReceiver();
            registerReceiver(connectivityReceiver, intentFilter);
        }

        // The listener is a static field, so each check reassigns it to this instance. onDestroy
        // clears it only if it still points here.
        ConnectivityReceiver.listener = this;

        ConnectivityManager cm =
                (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo() returns null when there is no default network, which counts as
        // offline. A network that is still connecting counts as online.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        // Each offline result inflates and shows a new dialog, so every scheduled load made while
        // offline adds one more dialog.
        onConnectivityChecked(isConnected);
    }

    /**
     * Returns an anchored adaptive banner size whose width is the container width converted from
     * pixels to dp.
     */
    private AdSize computeAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();
        // In onCreate the container has not been laid out yet, so getWidth() returns 0 and the
        // full screen width in pixels is used instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to dp: with a 1080 px width and a density of 2.75, 1080 / 2.75 = 392.7,
        // which the cast truncates to 392.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }



    /**
     * Only the offline case acts. Coming back online does nothing, and an open no-internet dialog
     * stays until one of its buttons is pressed.
     */
    private void onConnectivityChecked(boolean connected) {
        if (connected) {
            return;
        }
        showNoInternetDialog();
    }


    // Checks the connection and loads the interstitial, after 60 s once canShowAd is set, otherwise after 1 s
    private void scheduleInterstitialLoad() {
        // Each call posts one more runnable, and nothing cancels earlier ones before onDestroy.
        // Calls from the dialog buttons and from onAdClosed() can therefore leave several loads
        // queued.
        if (canShowAd) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The load runs even when the check finds no connection, because
                    // checkConnectivity only shows the dialog and does not stop what follows.
                    checkConnectivity();
                    interstitialAd.loadAd(adRequest);
                }
            }, 60000);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkConnectivity();
                    interstitialAd.loadAd(adRequest);
                }
            }, 1000);
        }
    }

    /**
     * Builds a dialog from internet_connection_message. Both of its buttons switch the
     * interstitial schedule to 60 s and queue a load, and the buyalert button also opens
     * InfoActivity.
     */
    private void showNoInternetDialog() {
        View customLayout = LayoutInflater.from(this).inflate(R.layout.internet_connection_message, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        Button cancel = customLayout.findViewById(R.id.cancelalert);
        Button okay = customLayout.findViewById(R.id.buyalert);

        // Back presses and outside taps do not close it, so the user must press one of the two
        // buttons.
        builder.setCancelable(false);
        builder.setView(customLayout);


        final AlertDialog dialog = builder.create();

        dialog.getWindow().setGravity(Gravity.CENTER);

        dialog.show();

        // Listeners attached after show() still take effect, because the buttons belong to
        // customLayout, which the dialog already holds.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Either answer sets the 60 s delay before scheduling, so the load queued here
                // runs 60 s later, not 1 s.
                canShowAd = true;
                scheduleInterstitialLoad();
                dialog.dismiss();
            }
        });

        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                canShowAd = true;
                scheduleInterstitialLoad();
                dialog.dismiss();
                // The dialog is dismissed before InfoActivity starts. The load queued two lines
                // earlier still runs on this activity's Handler.
                startActivity(new Intent(IntroActivity.this, InfoActivity.class));
            }
        });
    }
    /**
     * Starts an ACTION_VIEW intent only when resolveActivity finds a handler. With no matching app
     * nothing happens, instead of an ActivityNotFoundException.
     */
    public void openUrl(String url) {
        Uri page = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, page);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }
    /**
     * Called through ConnectivityListener when the receiver reports a change. It takes the same
     * path as the direct check, so going offline at any time shows the dialog.
     */
    @Override
    public void onConnectivityChanged(boolean isConnected) {
        onConnectivityChecked(isConnected);
    }

    /**
     * Sets up the app.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null default marks a first run with no stored language; the block below fills it in.
        String currentLanguageCode = PreferenceReader.get(this, getResources().getString(R.string.pref_key_language), null);
        final String[] languageCodes = getResources().getStringArray(R.array.language_codes);
        final String[] boardSizeValues = getResources().getStringArray(R.array.board_size_values);
        final String[] languageNames = getResources().getStringArray(R.array.language_names);
        // When no grid size is stored, the default is the string "5". The grid label and level
        // name below are both derived from this value.
        final String currentGridSizeCode = PreferenceReader.get(this, getResources().getString(R.string.pref_key_grid_size), String.valueOf(5));
        final String[] boardSizeLabels = getResources().getStringArray(R.array.board_size_labels);
        boolean found;


        // Must run before the findViewById calls that follow, or they return null.
        setContentView(R.layout.activity_intro);

        final TextView languageView = findViewById(R.id.languageView);
        final TextView gridView = findViewById(R.id.gridview);
        final TextView levelView = findViewById(R.id.level_name);

        if (currentLanguageCode == null) {
            // No language is set so use the current device language if
            // the application supports it, otherwise use English.
            found = false;
            String language = getResources().getConfiguration().locale.getLanguage();
            // Exact, case-sensitive comparison of the device language code against each supported
            // code.
            for (String languageCode : languageCodes) {
                if (languageCode.equals(language) ) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                language = "en";
            }
            currentLanguageCode = language;
            // The chosen code is stored at once, so later launches skip this block and keep it.
            PreferenceReader.put(this, getResources().getString(R.string.pref_key_language), language);
        }

        // Pairs each board_size_values entry with the board_size_labels entry at the same
        // position, so the two arrays must share order and length. There is no break, so the last
        // match wins; with no match, gridView keeps its layout text.
        int count =0;
        for (String boardSize: boardSizeValues){
            count ++;
            if (boardSize.equals(currentGridSizeCode)){
                gridView.setText(boardSizeLabels[count - 1]);
            }
        }
        count =0;
        // Pairs language_codes with language_names in the same way but stops at the first match.
        // An unknown code leaves languageView unchanged.
        for (String lang: languageCodes){
            count ++;
            if (lang.equals(currentLanguageCode)){
                languageView.setText(languageNames[count - 1]);
                break;
            }
        }
        // Maps the stored size code to a level name. Any code other than "5" through "11",
        // including one absent from the arrays, falls through to Very Hard.
        if (currentGridSizeCode.equals("5") || currentGridSizeCode.equals("6")){
            levelView.setText("Easy");
        } else if (currentGridSizeCode.equals("7") || currentGridSizeCode.equals("8")){
            levelView.setText("Medium");

        } else if (currentGridSizeCode.equals("9") || currentGridSizeCode.equals("10") || currentGridSizeCode.equals("11")){
            levelView.setText("Hard");
        } else {
            levelView.setText("Very Hard");
        }




        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            // The completion callback is empty, so no ad load waits for initialization to finish.
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adContainer = findViewById(R.id.ad_view_container);

        // The banner is created in code and added to the container. Its unit id and size are set
        // before the first loadAd, which the Handler runs later.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.bannerAdmobWS));
        adContainer.addView(adView);


        adRequest = new AdRequest.Builder().build();
        // Computed once here, while the container still has zero width, so the screen width
        // decides the banner size.
        AdSize adSize = computeAdSize();
        adView.setAdSize(adSize);

        // The runnable posts itself again after each load, so the banner request repeats every 60
        // 000 ms on the main thread until onDestroy. The first load runs on the next loop pass,
        // not inside onCreate.
        handler.post(new Runnable() {
            @Override
            public void run() {
                adView.loadAd(adRequest);
                handler.postDelayed(this, 60000);
            }
        });
        // AdMob Banner Ad ended ///////

        // Admob Interstitial intro starts ////////
        interstitialAd = new InterstitialAd(this);
        // Created and given its unit id before scheduleInterstitialLoad. Because canShowAd is
        // still false, the first load runs 1 s later, after the listener below is attached.
        interstitialAd.setAdUnitId(getResources().getString(R.string.interAdmobWS));

        // Schedule the load request
        scheduleInterstitialLoad();


        // onAdClosed() sets canShowAd before rescheduling, so from then on loads are 60 s apart.
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // Schedule the next load in 60 seconds and open the screen that was waiting for the ad
                canShowAd = true;
                scheduleInterstitialLoad();


                // Each branch clears all three flags before starting its screen, so a later
                // onAdClosed() callback does not open the same screen again.
                if (openGamePending){
                    // Clearing all three flags also keeps the later if statements in this same
                    // callback from matching, so one close opens at most one screen.
                    openGamePending = false;
                    openSettingsPending = false;
                    openInfoPending = false;
                    startActivity(new Intent(IntroActivity.this, GameActivity.class));

                }
                if (openSettingsPending){
                    openGamePending = false;
                    openSettingsPending = false;
                    openInfoPending = false;
                    startActivity(new Intent(IntroActivity.this, SettingsActivity.class));

                }
                if (openInfoPending){
                    openGamePending = false;
                    openSettingsPending = false;
                    openInfoPending = false;
                    startActivity(new Intent(IntroActivity.this, InfoActivity.class));
                }
                super.onAdClosed();
            }

            // The remaining callbacks only pass through to AdListener, and none of them schedules
            // another load.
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




        // Language button
        final CircleButton languageButton = findViewById(R.id.languagebutton);
        // Each tap builds a fresh dialog from language_layout. Its 17 buttons store
        // languageCodes[0] through languageCodes[16] in button order, so the array order must
        // follow the layout's buttons.
        languageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                View customLayout = LayoutInflater.from(IntroActivity.this).inflate(R.layout.language_layout, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(IntroActivity.this);

                final Button english = customLayout.findViewById(R.id.english);
                final Button turkish = customLayout.findViewById(R.id.turkish);
                final Button deutsch = customLayout.findViewById(R.id.Deutsch);
                final Button spanish = customLayout.findViewById(R.id.spanish);
                final Button cestina = customLayout.findViewById(R.id.cestina);
                final Button dansk = customLayout.findViewById(R.id.Dansk);
                final Button elliniki = customLayout.findViewById(R.id.Ελληνικά);
                final Button suomi = customLayout.findViewById(R.id.Suomi);
                final Button français = customLayout.findViewById(R.id.Français);
                final Button magyar = customLayout.findViewById(R.id.Magyar);
                final Button italiano = customLayout.findViewById(R.id.Italiano);
                final Button nederlands = customLayout.findViewById(R.id.Nederlands);
                final Button polski = customLayout.findViewById(R.id.Polski);
                final Button portugues = customLayout.findViewById(R.id.Português);
                final Button romana = customLayout.findViewById(R.id.Română);
                final Button russkij = customLayout.findViewById(R.id.Pусский);
                final Button svenska = customLayout.findViewById(R.id.Svenska);


                // Cancelable, so a back press or an outside tap closes it without changing the
                // stored language.
                builder.setCancelable(true);
                builder.setView(customLayout);


                final AlertDialog dialog = builder.create();

                dialog.getWindow().setGravity(Gravity.CENTER);

                dialog.show();


                english.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set the preference
                        PreferenceReader.put(IntroActivity.this, getResources().getString(R.string.pref_key_language), languageCodes[0]);
                        // languageView shows the button's own text here, while onCreate shows the
                        // languageNames entry for the stored code.
                        languageView.setText(english.getText());
                        dialog.dismiss();

                        // No pending flag is set here, so after a language pick the onAdClosed()
                        // callback only reschedules and opens no screen.
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });
                turkish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set the preference
                        PreferenceReader.put(IntroActivity.this, getResources().getString(R.string.pref_key_language), languageCodes[1]);
                        languageView.setText(turkish.getText());
                        dialog.dismiss();

                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });

                deutsch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set the preference
                        PreferenceReader.put(IntroActivity.this, getResources().getString(R.string.pref_key_language), languageCodes[2]);
                        languageView.setText(deutsch.getText());
                        dialog.dismiss();

                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });


                spanish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set the preference
                        PreferenceReader.put(IntroActivity.this, getResources().getString(R.string.pref_key_language), languageCodes[3]);
                        languageView.setText(spanish.getText());
                        dialog.dismiss();

                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });

                cestina.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set the preference
                        PreferenceReader.put(IntroActivity.this, getResources().getString(R.string.pref_key_language), languageCodes[4]);
                        languageView.setText(cestina.getText());
                        dialog.dismiss();

                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });

                dansk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set the preference
                        PreferenceReader.put(IntroActivity.this, getResources().getString(R.string.pref_key_language), languageCodes[5]);
                        languageView.setText(dansk.getText());
                        dialog.dismiss();

                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });

                elliniki.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set the preference
                        PreferenceReader.put(IntroActivity.this, getResources().getString(R.string.pref_key_language), languageCodes[6]);
                        languageView.setText(elliniki.getText());
                        dialog.dismiss();

                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });

                suomi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set the preference
                        PreferenceReader.put(IntroActivity.this, getResources().getString(R.string.pref_key_language), languageCodes[7]);
                        languageView.setText(suomi.getText());
                        dialog.dismiss();

                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });

                français.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set the preference
                        PreferenceReader.put(IntroActivity.this, getResources().getString(R.string.pref_key_language), languageCodes[8]);
                        languageView.setText(français.getText());
                        dialog.dismiss();

                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });

                magyar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set the preference
                        PreferenceReader.put(IntroActivity.this, getResources().getString(R.string.pref_key_language), languageCodes[9]);
                        languageView.setText(magyar.getText());
                        dialog.dismiss();

                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });

                italiano.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set the preference
                        PreferenceReader.put(IntroActivity.this, getResources().getString(R.string.pref_key_language), languageCodes[10]);
                        languageView.setText(italiano.getText());
                        dialog.dismiss();

                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });

                nederlands.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set the preference
                        PreferenceReader.put(IntroActivity.this, getResources().getString(R.string.pref_key_language), languageCodes[11]);
                        languageView.setText(nederlands.getText());
                        dialog.dismiss();

                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });

                polski.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set the preference
                        PreferenceReader.put(IntroActivity.this, getResources().getString(R.string.pref_key_language), languageCodes[12]);
                        languageView.setText(polski.getText());
                        dialog.dismiss();

                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });

                portugues.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set the preference
                        PreferenceReader.put(IntroActivity.this, getResources().getString(R.string.pref_key_language), languageCodes[13]);
                        languageView.setText(portugues.getText());
                        dialog.dismiss();

                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });
                romana.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set the preference
                        PreferenceReader.put(IntroActivity.this, getResources().getString(R.string.pref_key_language), languageCodes[14]);
                        languageView.setText(romana.getText());
                        dialog.dismiss();

                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });
                russkij.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set the preference
                        PreferenceReader.put(IntroActivity.this, getResources().getString(R.string.pref_key_language), languageCodes[15]);
                        languageView.setText(russkij.getText());
                        dialog.dismiss();

                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });

                // Index 16 is the highest used, so language_codes needs at least 17 entries.
                svenska.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set the preference
                        PreferenceReader.put(IntroActivity.this, getResources().getString(R.string.pref_key_language), languageCodes[16]);
                        languageView.setText(svenska.getText());
                        dialog.dismiss();

                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });
            }
        });

        final CircleButton gridButton = findViewById(R.id.grid);
        // Builds a dialog from grid_size whose 11 buttons store boardSizeValues[0] through [10]
        // and set the level name. Indices 0–1 are Easy, 2–3 Medium, 4–6 Hard and 7–10 Very Hard,
        // the same ranges the level listeners draw from.
        gridButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                View customLayout = LayoutInflater.from(IntroActivity.this).inflate(R.layout.grid_size, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(IntroActivity.this);


                final Button grid5button = customLayout.findViewById(R.id.grid5);
                final Button grid6button = customLayout.findViewById(R.id.grid6);
                final Button grid7button = customLayout.findViewById(R.id.grid7);
                final Button grid8button = customLayout.findViewById(R.id.grid8);
                final Button grid9button = customLayout.findViewById(R.id.grid9);
                final Button grid10button = customLayout.findViewById(R.id.grid10);
                final Button grid11button = customLayout.findViewById(R.id.grid11);
                final Button grid12button = customLayout.findViewById(R.id.grid12);
                final Button grid13button = customLayout.findViewById(R.id.grid13);
                final Button grid14button = customLayout.findViewById(R.id.grid14);
                final Button grid15button = customLayout.findViewById(R.id.grid15);


                // Cancelable, so dismissing without a pick leaves the preference and both labels
                // unchanged.
                builder.setCancelable(true);
                builder.setView(customLayout);


                final AlertDialog dialog = builder.create();

                dialog.getWindow().setGravity(Gravity.CENTER);

                dialog.show();


                grid5button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set the preference
                        PreferenceReader.put(IntroActivity.this, getResources().getString(R.string.pref_key_grid_size), boardSizeValues[0]);
                        // gridView shows the button text, while onCreate and the level listeners
                        // show the boardSizeLabels entry.
                        gridView.setText(grid5button.getText());
                        levelView.setText("Easy");
                        dialog.dismiss();

                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });
                grid6button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set the preference
                        PreferenceReader.put(IntroActivity.this, getResources().getString(R.string.pref_key_grid_size), boardSizeValues[1]);
                        gridView.setText(grid6button.getText());
                        levelView.setText("Easy");
                        dialog.dismiss();

                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });
                grid7button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set the preference
                        PreferenceReader.put(IntroActivity.this, getResources().getString(R.string.pref_key_grid_size), boardSizeValues[2]);
                        gridView.setText(grid7button.getText());
                        levelView.setText("Medium");
                        dialog.dismiss();

                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });

                grid8button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set the preference
                        PreferenceReader.put(IntroActivity.this, getResources().getString(R.string.pref_key_grid_size), boardSizeValues[3]);
                        gridView.setText(grid8button.getText());
                        levelView.setText("Medium");
                        dialog.dismiss();

                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });

                grid9button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set the preference
                        PreferenceReader.put(IntroActivity.this, getResources().getString(R.string.pref_key_grid_size), boardSizeValues[4]);
                        gridView.setText(grid9button.getText());
                        levelView.setText("Hard");
                        dialog.dismiss();

                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });

                grid10button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set the preference
                        PreferenceReader.put(IntroActivity.this, getResources().getString(R.string.pref_key_grid_size), boardSizeValues[5]);
                        gridView.setText(grid10button.getText());
                        levelView.setText("Hard");
                        dialog.dismiss();

                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });

                grid11button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set the preference
                        PreferenceReader.put(IntroActivity.this, getResources().getString(R.string.pref_key_grid_size), boardSizeValues[6]);
                        gridView.setText(grid11button.getText());
                        levelView.setText("Hard");
                        dialog.dismiss();

                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });

                grid12button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set the preference
                        PreferenceReader.put(IntroActivity.this, getResources().getString(R.string.pref_key_grid_size), boardSizeValues[7]);
                        gridView.setText(grid12button.getText());
                        levelView.setText("Very Hard");
                        dialog.dismiss();

                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });

                grid13button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set the preference
                        PreferenceReader.put(IntroActivity.this, getResources().getString(R.string.pref_key_grid_size), boardSizeValues[8]);
                        gridView.setText(grid13button.getText());
                        levelView.setText("Very Hard");
                        dialog.dismiss();

                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });

                grid14button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set the preference
                        PreferenceReader.put(IntroActivity.this, getResources().getString(R.string.pref_key_grid_size), boardSizeValues[9]);
                        gridView.setText(grid14button.getText());
                        levelView.setText("Very Hard");
                        dialog.dismiss();

                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });

                grid15button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set the preference
                        PreferenceReader.put(IntroActivity.this, getResources().getString(R.string.pref_key_grid_size), boardSizeValues[10]);
                        gridView.setText(grid15button.getText());
                        levelView.setText("Very Hard");
                        dialog.dismiss();

                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });
            }
        });

        final Button levelGame = findViewById(R.id.btn_level_game);
        // The level dialog gets the same TextViews and arrays, so its random pick updates the
        // labels on this screen and the same grid-size preference.
        levelGame.setOnClickListener(new LevelButtonListener(IntroActivity.this,
                levelView, boardSizeValues, gridView, boardSizeLabels));


        final Button startGame = findViewById(R.id.btn_start_game);
        startGame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When isLoaded() is true, show() is called and opening the game is left to the
                // listener's onAdClosed() callback through openGamePending. Otherwise the game
                // opens immediately.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    // The flags are set right after show(). onAdClosed() reads them only once the
                    // ad has been dismissed.
                    openGamePending = true;
                    openSettingsPending = false;
                    openInfoPending = false;

                } else {
                    openGamePending = false;
                    openSettingsPending = false;
                    openInfoPending = false;
                    // Clearing the flags here means an earlier pending choice cannot open a screen
                    // when some later ad closes, such as one shown after a setting change.
                    startActivity(new Intent(IntroActivity.this, GameActivity.class));
                }

            }
        });

        final CircleButton infoButton = findViewById(R.id.infoPP);
        infoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // This is the same deferral as the start button. InfoActivity opens from
                // onAdClosed() when openInfoPending is set.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    openInfoPending = true;
                    openGamePending = false;
                    openSettingsPending = false;

                } else {
                    openGamePending = false;
                    openSettingsPending = false;
                    openInfoPending = false;
                    startActivity(new Intent(IntroActivity.this, InfoActivity.class));

                }

            }
        });

        final CircleButton settingsButton = findViewById(R.id.settings);
        settingsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This is the same deferral as the start button. SettingsActivity opens from
                // onAdClosed() when openSettingsPending is set.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    openSettingsPending = true;
                    openGamePending = false;
                    openInfoPending = false;
                } else {
                    openGamePending = false;
                    openSettingsPending = false;
                    openInfoPending = false;
                    startActivity(new Intent(IntroActivity.this, SettingsActivity.class));

                }
            }
        });
        // Opens the app's store page through openUrl, which does nothing when no app can handle
        // the link.
        ImageView rateus = findViewById(R.id.rateUs);
        rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String playStoreLink = "https://play.google.com/store/apps/details?id=com.bralatix.wordsearch";
                openUrl(playStoreLink);
            }
        });
    }

    /**
     * Stops the banner refresh and any queued interstitial load, and lets go of the receiver and
     * of the static listener, which would otherwise keep this activity alive.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every queued runnable and message. This stops the self-reposting
        // banner runnable and any pending interstitial load.
        handler.removeCallbacksAndMessages(null);
        // The receiver is still null if no load ever ran checkConnectivity, for example when the
        // activity closes within the first second.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        // Cleared only if it still points here, so a newer IntroActivity that has since taken the
        // static listener keeps its callback.
        if (ConnectivityReceiver.listener == this) {
            ConnectivityReceiver.listener = null;
        }
    }



}
