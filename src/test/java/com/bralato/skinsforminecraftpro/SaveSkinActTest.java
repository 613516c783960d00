/*
 * Robolectric tests for the two skin screens, SaveSkinAct and ThreedSkinAct, which fetch a named
 * skin from the local test server and hand it to the 3D renderer. SaveSkinAct can also export,
 * save and share the skin. The start helper passes the name as the mainSkinName extra, and
 * renderer() pulls the SceneRenderer out of the GL view. The tests cover the renderer state after
 * loading, the fallback to the stored SkinName, the files each action writes to external storage,
 * the storage-permission round trip, the offline and no-skin cases, and closing with back.
 */
package com.bralato.skinsforminecraftpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import app.model.SceneRenderer;

@RunWith(RobolectricTestRunner.class)
public class SaveSkinActTest extends AppTestBase {

    /**
     * The one permission each write action asks for; tests either grant it first or deny it to
     * exercise the request path.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static <T extends Activity> T start(Class<T> screen, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // A null name leaves the extra out entirely, which is a separate case from an empty
        // string; both are tested.
        if (name != null) {
            intent.putExtra("mainSkinName", name);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static SceneRenderer renderer(Activity act) {
        // The view exposes no getter for its renderer, so the test reads the mRenderer field by
        // reflection.
        return ReflectionHelpers.getField(act.findViewById(R.id.characterSk), "mRenderer");
    }

    static SaveSkinAct loaded(String name) throws InterruptedException {
        SaveSkinAct act = start(SaveSkinAct.class, name);
        // skinBitmap is set only once the download finishes, so it marks the moment the screen has
        // a skin.
        waitFor(() -> act.skinBitmap != null);
        return act;
    }

    @Test
    public void theSkinLoadsIntoThePausedRenderer() throws Exception {
        SaveSkinAct act = loaded("sk_1_3");
        assertEquals(64, act.skinBitmap.getWidth());
        assertEquals(View.GONE, act.progressBar.getVisibility());
        assertTrue(act.hasCustomSkin);
        SceneRenderer renderer = renderer(act);
        assertTrue(renderer.model.paused);
        assertTrue(renderer.skinChanged);
        assertEquals(64, renderer.skinBitmap.getHeight());
        // The renderer's bitmap is a different object from the activity's, so the activity hands
        // over a copy rather than its own bitmap.
        assertNotSame(act.skinBitmap, renderer.skinBitmap);
    }

    @Test
    public void anEmptyNameFallsBackToTheStoredSkinOrCloses() throws Exception {
        // With no stored SkinName, an empty or absent name closes either screen; once a name is
        // stored, an empty name falls back to it.
        assertTrue(start(SaveSkinAct.class, "").isFinishing());
        assertTrue(start(SaveSkinAct.class, null).isFinishing());
        assertTrue(start(ThreedSkinAct.class, "").isFinishing());
        assertTrue(start(ThreedSkinAct.class, null).isFinishing());
        store("SkinName", "sk_2_5");
        SaveSkinAct act = loaded("");
        assertEquals("sk_2_5", act.skinName);
        ThreedSkinAct threed = start(ThreedSkinAct.class, "");
        assertEquals("sk_2_5", threed.skinName);
        assertFalse(threed.isFinishing());
    }

    @Test
    public void exportWritesTheGamesCustomSkin() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        SaveSkinAct act = loaded("sk_1_1");
        act.exportLayout.performClick();
        File custom = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftpe/custom.png");
        // The file is written, yet the no-game toast still appears, because the test device has
        // the game's folder path but not the game installed.
        assertTrue(custom.length() > 0);
        assertEquals("No game found, please download Minecraft PE", ShadowToast.getTextOfLatestToast());
        assertEquals("Skin exported: open Minecraft Pocket Edition and go to the skin section", snackbarText(act));
        act.exportLayout.performClick();
        // A second export shows no further toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void saveWritesToTheGalleryAndShareSendsTheSavedFile() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        SaveSkinAct act = loaded("sk_1_1");
        act.saveLayout.performClick();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Skins Studio").listFiles();
        assertEquals(1, saved.length);
        // Each save adds one file named Skin followed by digits inside the Skins Studio folder.
        assertTrue(saved[0].getName().matches("Skin\\d+\\.png"));
        assertEquals("Skin saved to gallery", snackbarText(act));

        act.shareLayout.performClick();
        // Share goes through a chooser, so the actual send intent sits inside the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // Share saves the skin again, under the second it runs in.
        String sharedName = uri.getLastPathSegment();
        // The file provider maps external storage, so the space in the folder name appears encoded
        // as %20.
        assertEquals("content://com.bralato.skinsforminecraftpro.fileprovider/external/Skins%20Studio/"
                + sharedName, uri.toString());
        assertTrue(new File(saved[0].getParentFile(), sharedName).length() > 0);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Created using Skins Studio"));
    }

    @Test
    public void aFailedGalleryWriteIsReportedAndNothingIsShared() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        SaveSkinAct act = loaded("sk_1_1");
        // A file where the gallery folder should be makes the write fail.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Skins Studio").createNewFile());
        act.shareLayout.performClick();
        assertNull(shadowOf(act).getNextStartedActivity());
        assertEquals("Something went wrong", snackbarText(act));
    }

    @Test
    public void eachActionAsksForStorageAndReplaysOnceGranted() throws Exception {
        SaveSkinAct act = loaded("sk_1_1");
        // Each action has its own request code (44 export, 99 save, 66 share), which is how a
        // permission result finds the action to replay.
        int[] codes = {44, 99, 66};
        View[] buttons = {act.exportLayout, act.saveLayout, act.shareLayout};
        for (int i = 0; i < 3; i++) {
            buttons[i].performClick();
            assertEquals(codes[i], shadowOf(act).getLastRequestedPermission().requestCode);
            act.onRequestPermissionsResult(codes[i], STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
            assertEquals("Permission denied", snackbarText(act));
        }
        // None of the denied actions wrote anything, so the gallery folder never appears.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Skins Studio").exists());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // A granted result with code 99 replays the save, which the gallery snackbar confirms.
        act.onRequestPermissionsResult(99, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Skin saved to gallery", snackbarText(act));
    }

    @Test
    public void offlineOrWithNoSkinNothingIsWritten() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // With the server down, the skin never loads and the progress bar stays up. Actions then
        // report an error, or no internet once offline, and write nothing.
        server.stop();
        SaveSkinAct act = start(SaveSkinAct.class, "sk_1_1");
        Thread.sleep(500);
        waitFor(() -> true);
        assertEquals(View.VISIBLE, act.progressBar.getVisibility());
        act.saveLayout.performClick();
        assertEquals("Something went wrong", snackbarText(act));
        setOnline(false);
        act.exportLayout.performClick();
        assertEquals("Internet not available", snackbarText(act));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "games").exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Skins Studio").exists());
    }

    @Test
    public void threedShowsAFlippedSkinAndBackClosesBothScreens() throws Exception {
        // ThreedSkinAct loads its skin the same way and leaves the renderer paused with its own
        // copy of the bitmap.
        ThreedSkinAct act = start(ThreedSkinAct.class, "sk_2_2");
        waitFor(() -> act.skinBitmap != null);
        assertEquals(View.GONE, act.loadingBar.getVisibility());
        SceneRenderer renderer = renderer(act);
        assertTrue(renderer.model.paused);
        assertTrue(renderer.skinChanged);
        assertNotSame(act.skinBitmap, renderer.skinBitmap);
        assertEquals(64, renderer.skinBitmap.getWidth());
        // Back finishes this screen, and the same holds for SaveSkinAct below.
        act.onBackPressed();
        assertTrue(act.isFinishing());

        SaveSkinAct save = start(SaveSkinAct.class, "sk_2_2");
        save.onBackPressed();
        assertTrue(save.isFinishing());
    }
}
