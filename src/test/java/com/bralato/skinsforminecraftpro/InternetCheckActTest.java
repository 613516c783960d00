/*
 * Robolectric tests for the start screen, which asks the server for its configuration and routes
 * the user onward. Before starting the activity, each test changes the server's config or the
 * network state. It then checks what was stored in the SkinsPrefs file, what MyApp received, and
 * which screen or dialog followed. The cases are: Continue opens the studio, isbnd opens the
 * upgrade screen, an older version gets a blocking update dialog, offline shows the no-internet
 * layout, and an error or a stopped server shows retry.
 */
package com.bralato.skinsforminecraftpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.bralato.skinsforminecraftpro.utils.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import skinserver.SkinServer;

@RunWith(RobolectricTestRunner.class)
public class InternetCheckActTest extends AppTestBase {

    /**
     * Runs the activity through resume; its server call finishes later, so callers then wait on
     * conditions while the looper runs.
     */
    static InternetCheckAct start() {
        return Robolectric.buildActivity(InternetCheckAct.class).setup().get();
    }

    @Test
    public void onlineStoresTheConfigurationThenContinueOpensTheStudio() throws Exception {
        InternetCheckAct act = start();
        waitFor(() -> act.continueButton.getVisibility() == View.VISIBLE);
        SharedPreferences prefs = act.prefs.sharedPreferences;
        // Values are stored with their types: counts as longs, flags as booleans, text as strings.
        assertEquals(46L, prefs.getLong("SprCount", 0));
        assertEquals("N", prefs.getString("SprTyp", null));
        assertTrue(prefs.getBoolean("ShowSponsorAD", false));
        assertEquals("Y", prefs.getString("Promotion", null));
        assertEquals("10-10", prefs.getString("MaxEffect", null));
        assertEquals(1L, prefs.getLong("UpdateCatch", 0));
        // isBnd is written only on the bound path, and MaxEffect only on the unbound one, as the
        // next test shows.
        assertFalse(prefs.contains("isBnd"));
        MyApp app = (MyApp) act.getApplication();
        // The expected link includes the local server's port, which differs from run to run.
        assertEquals(server.getBaseUrl() + "logos/app2.png", app.proi1);
        assertEquals("Try our other apps", app.prob1);
        assertEquals("com.example.moreskins", app.pron1);
        assertEquals(4, app.optionsCount);
        assertEquals("To get started click Continue", act.pleaseTextView.getText().toString());

        act.continueButton.performClick();
        waitFor(act::isFinishing);
        follow(act, StudioSkinAct.class);
    }

    @Test
    public void boundAppStoresItsValuesAndOpensTheUpgradeScreen() throws Exception {
        // Setting isbnd in the server's config makes the screen store the new package and leave at
        // once for UpgradeAct.
        server.config.setProperty("isbnd", "true");
        InternetCheckAct act = start();
        waitFor(act::isFinishing);
        SharedPreferences prefs = act.prefs.sharedPreferences;
        assertTrue(prefs.getBoolean("isBnd", false));
        assertEquals("com.example.newskins", prefs.getString("Package", null));
        assertFalse(prefs.contains("MaxEffect"));

        UpgradeAct upgrade = follow(act, UpgradeAct.class);
        assertEquals("Our new skins app is out: download it now!", upgrade.messageView.getText().toString());
        waitFor(() -> upgrade.logoView.getDrawable() != null);
        upgrade.findViewById(R.id.downloadBt).performClick();
        Intent store = shadowOf(upgrade).getNextStartedActivity();
        assertEquals("market://details?id=com.example.newskins", store.getDataString());
        upgrade.onBackPressed();
        assertTrue(upgrade.isFinishing());
    }

    @Test
    public void olderVersionShowsTheUpdateDialog() throws Exception {
        // A latest version of 4 makes the installed build count as older, so the update dialog
        // appears and cannot be cancelled.
        server.config.setProperty("latestversion", "4");
        InternetCheckAct act = start();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.updateBtn).performClick();
        assertEquals("market://details?id=" + act.getPackageName(),
                shadowOf(act).getNextStartedActivity().getDataString());
        // Waiting 4.5 s and then running pending work shows that Continue never appears while the
        // update dialog is up.
        Thread.sleep(4500);
        waitFor(() -> true);
        assertEquals(View.GONE, act.continueButton.getVisibility());
    }

    @Test
    public void offlineShowsTheNoInternetLayoutUntilTryAgainFindsANetwork() throws Exception {
        setOnline(false);
        InternetCheckAct act = start();
        assertEquals(View.VISIBLE, act.noInternetLayout.getVisibility());
        assertEquals(View.GONE, act.loadDataLayout.getVisibility());
        act.findViewById(R.id.tryAgainBt).performClick();
        assertEquals("Internet not available", snackbarText(act));
        // The pause lets any background work from the offline tap run, showing that no
        // configuration was stored.
        Thread.sleep(300);
        waitFor(() -> true);
        assertFalse(act.prefs.sharedPreferences.contains("MaxEffect"));

        setOnline(true);
        act.findViewById(R.id.tryAgainBt).performClick();
        assertEquals(View.VISIBLE, act.loadDataLayout.getVisibility());
        waitFor(() -> act.prefs.sharedPreferences.contains("MaxEffect"));
    }

    @Test
    public void anErrorStatusOrTheServerDownShowsRetryWhichAsksAgain() throws Exception {
        // A missing path yields an error status rather than a connection failure; both must lead
        // to the retry layout.
        System.setProperty("apiBaseUrl", server.getBaseUrl() + "missing/");
        InternetCheckAct error = start();
        waitFor(() -> error.retryLayout.getVisibility() == View.VISIBLE);
        assertEquals("Something went wrong", snackbarText(error));
        pointAt(server.getBaseUrl());

        // The port is kept so the restarted server answers on the same base URL the screen already
        // uses.
        int port = server.getPort();
        server.stop();
        InternetCheckAct act = start();
        waitFor(() -> act.retryLayout.getVisibility() == View.VISIBLE);
        assertEquals("Something went wrong", snackbarText(act));
        assertEquals(View.GONE, act.pleaseTextView.getVisibility());

        server = new SkinServer(new File("stubs/server"), port);
        act.findViewById(R.id.retryTv).performClick();
        // Retry shows a toast before it asks the server again.
        assertEquals("Getting skins…", ShadowToast.getTextOfLatestToast());
        waitFor(() -> act.prefs.sharedPreferences.contains("MaxEffect"));
    }
}
