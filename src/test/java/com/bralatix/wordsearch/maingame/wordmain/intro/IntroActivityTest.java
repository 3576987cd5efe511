/*
 * Drives IntroActivity under Robolectric and checks what its views show, what it saves in the
 * default shared preferences under pref_key_language and pref_key_grid_size, which activities it
 * starts, and how it reacts to losing the network. Each test builds a fresh activity through
 * start() or an ActivityController. It then advances the paused main looper with idle(), so posted
 * and delayed work runs in a chosen order. level() restates the grid-size bands once, so the grid,
 * level and picker tests all check against one rule. Ads come from stub classes whose interstitial
 * becomes loaded at once and posts its close callback, and the start-button tests depend on that.
 */
package com.bralatix.wordsearch.maingame.wordmain.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bralatix.wordsearch.R;
import com.bralatix.wordsearch.maingame.wordmain.game.GameActivity;
import com.bralatix.wordsearch.maingame.wordmain.info.InfoActivity;
import com.bralatix.wordsearch.maingame.wordmain.prefs.SettingsActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    /**
     * Robolectric gives each test a fresh application, so these preferences start empty, which the
     * first-launch tests rely on.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * setup() takes the activity through create, start and resume, so its views exist on return,
     * but no delayed task it posted has run yet.
     */
    private IntroActivity start() {
        return Robolectric.buildActivity(IntroActivity.class).setup().get();
    }

    private static String text(IntroActivity intro, int id) {
        return ((TextView) intro.findViewById(id)).getText().toString();
    }

    /**
     * Moves the paused main looper's clock forward and runs every task due by then; idle(0) runs
     * only tasks that are already due, such as posted callbacks.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Takes the most recent dialog; if the click opened none, this returns an older, closed one
     * and the showing assertion fails.
     */
    private static AlertDialog clickForDialog(IntroActivity intro, int buttonId) {
        intro.findViewById(buttonId).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Bands the screen is expected to show: 6 is Easy, 7 and 8 are Medium, 9 to 11 are Hard, and
     * 12 and above are Very Hard.
     */
    private static String level(int size) {
        return size <= 6 ? "Easy" : size <= 8 ? "Medium" : size <= 11 ? "Hard" : "Very Hard";
    }

    private void goOffline() {
        // A null active network is how these tests represent being offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    @Config(qualifiers = "de")
    public void firstLaunchShowsAndSavesTheDeviceLanguageAndTheDefaultGrid() {
        IntroActivity intro = start();
        // The qualifier sets the device locale to German, so the shown name and the saved code
        // follow that locale.
        assertEquals("Deutsch", text(intro, R.id.languageView));
        assertEquals("de", prefs.getString("pref_key_language", null));
        assertEquals("5 x 5", text(intro, R.id.gridview));
        assertEquals("Easy", text(intro, R.id.level_name));
        // The banner is expected as the first child of its container.
        assertTrue(((FrameLayout) intro.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);
    }

    @Test
    @Config(qualifiers = "ja")
    public void firstLaunchOnALanguageNotOfferedChoosesEnglish() {
        // Japanese is not among the offered languages, so the expected fallback is English.
        assertEquals("English", text(start(), R.id.languageView));
        assertEquals("en", prefs.getString("pref_key_language", null));
    }

    @Test
    public void savedGridSizeShowsItsLabelAndLevelAtEachBandEdge() {
        // Sizes on each side of every band edge (6/7, 8/9, 11/12), plus the largest size; each
        // start() reads the saved value afresh.
        for (int size : new int[] {6, 7, 8, 9, 11, 12, 15}) {
            prefs.edit().putString("pref_key_grid_size", String.valueOf(size)).commit();
            IntroActivity intro = start();
            assertEquals(size + " x " + size, text(intro, R.id.gridview));
            assertEquals(level(size), text(intro, R.id.level_name));
        }
    }

    @Test
    public void eachLanguageButtonSavesItsCodeShowsItsNameAndCloses() {
        IntroActivity intro = start();
        List<String> codes = Arrays.asList(intro.getResources().getStringArray(R.array.language_codes));
        List<String> names = Arrays.asList(intro.getResources().getStringArray(R.array.language_names));
        // Assumes the dialog's first 17 buttons share one parent, in the order of the language
        // arrays; the english id only locates that parent. The dialog is reopened each round
        // because a pick closes it.
        for (int i = 0; i < 17; ++i) {
            AlertDialog dialog = clickForDialog(intro, R.id.languagebutton);
            ViewGroup buttons = (ViewGroup) dialog.findViewById(R.id.english).getParent();
            buttons.getChildAt(i).performClick();
            assertEquals(codes.get(i), prefs.getString("pref_key_language", null));
            assertEquals(names.get(i), text(intro, R.id.languageView));
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void eachGridButtonSavesItsSizeAndShowsItsLabelAndLevel() {
        IntroActivity intro = start();
        for (int size = 5; size <= 15; ++size) {
            AlertDialog dialog = clickForDialog(intro, R.id.grid);
            ViewGroup buttons = (ViewGroup) dialog.findViewById(R.id.grid5).getParent();
            // Grid buttons run from 5 to 15 in order, so size 5 is child 0 and size 15 is child
            // 10.
            buttons.getChildAt(size - 5).performClick();
            assertEquals(String.valueOf(size), prefs.getString("pref_key_grid_size", null));
            assertEquals(size + " x " + size, text(intro, R.id.gridview));
            assertEquals(level(size), text(intro, R.id.level_name));
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void eachLevelSavesARandomSizeOfItsBand() {
        IntroActivity intro = start();
        int[] levelIds = {R.id.easy, R.id.medium, R.id.hard, R.id.very_hard};
        String[] levels = {"Easy", "Medium", "Hard", "Very Hard"};
        for (int i = 0; i < levelIds.length; ++i) {
            // Twenty picks per level exercise the random choice; every saved size must fall inside
            // the chosen band as level() defines it.
            for (int pick = 0; pick < 20; ++pick) {
                AlertDialog dialog = clickForDialog(intro, R.id.btn_level_game);
                dialog.findViewById(levelIds[i]).performClick();
                int size = Integer.parseInt(prefs.getString("pref_key_grid_size", null));
                assertEquals(levels[i], level(size));
                assertEquals(levels[i], text(intro, R.id.level_name));
                assertEquals(size + " x " + size, text(intro, R.id.gridview));
                assertFalse(dialog.isShowing());
            }
        }
    }

    @Test
    public void startOpensTheGameAtOnce() {
        IntroActivity intro = start();
        // No idle has run, so the test expects no interstitial to be loaded and the click to start
        // the game directly.
        intro.findViewById(R.id.btn_start_game).performClick();
        assertEquals(GameActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startWithALoadedInterstitialOpensTheGameWhenItIsDismissed() {
        IntroActivity intro = start();
        // One second of idling is expected to load the interstitial, so the click shows it instead
        // of starting the game.
        idle(1);
        intro.findViewById(R.id.btn_start_game).performClick();
        assertNull(shadowOf(intro).getNextStartedActivity());
        // The stub's show() posts onAdClosed to the main looper, and idle(0) runs it; the game
        // must start from that callback.
        idle(0);
        assertEquals(GameActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        // The close callback must start the game exactly once.
        assertNull(shadowOf(intro).getNextStartedActivity());
    }

    @Test
    public void infoAndSettingsButtonsOpenTheirScreens() {
        IntroActivity intro = start();
        intro.findViewById(R.id.infoPP).performClick();
        assertEquals(InfoActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        intro.findViewById(R.id.settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateUsOpensTheStorePageOnlyWhenAnAppHandlesIt() {
        IntroActivity intro = start();
        // No activity resolves the store intent yet, so the click must start nothing.
        intro.findViewById(R.id.rateUs).performClick();
        assertNull(shadowOf(intro).getNextStartedActivity());

        Intent view = new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("https://play.google.com/store/apps/details?id=com.bralatix.wordsearch"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "Store";
        // Registering a resolver for this exact intent gives the next click a handler.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, store);
        intro.findViewById(R.id.rateUs).performClick();
        Intent opened = shadowOf(intro).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(view.getData(), opened.getData());
    }

    @Test
    public void offlineShowsTheDialogWhoseOkOpensInfo() {
        goOffline();
        IntroActivity intro = start();
        // The connectivity check is expected to run within the first second after setup.
        idle(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((Button) dialog.findViewById(R.id.buyalert)).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(InfoActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineCancelClosesTheDialogAndChecksAgainAMinuteLater() {
        goOffline();
        IntroActivity intro = start();
        idle(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancelalert).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(intro).getNextStartedActivity());
        // At 59 seconds the latest dialog is still the cancelled one; at 60 seconds a new one is
        // showing, so the next check comes one minute after cancel.
        idle(59);
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
        idle(1);
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void laterChecksKeepOneReceiverAndLeavingReleasesItAndStopsTheAdTimers() {
        ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class).setup();
        idle(1);
        controller.get().findViewById(R.id.btn_start_game).performClick();
        // 61 seconds cover at least one later check, yet only one receiver for the connectivity
        // action may remain, not one per check.
        idle(61);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        assertEquals(1, shadowOf(app).getReceiversForIntent(change).size());
        // Tearing down through pause, stop and destroy must unregister that receiver.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(app).getReceiversForIntent(change).isEmpty());
        idle(5);
        // A next scheduled time of Duration.ZERO means the main looper has nothing pending, so no
        // ad or check timer outlives the activity.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void onlineShowsNoDialogUntilABroadcastSaysOffline() {
        start();
        idle(1);
        // Robolectric's default network is connected, so no dialog appears.
        assertNull(ShadowDialog.getLatestDialog());
        goOffline();
        // idle(0) below delivers this broadcast to the registered receiver, which now finds no
        // network.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
