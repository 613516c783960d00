/*
 * Robolectric tests drive SkinsGridAct, the grid screen for one section's skins, and check four
 * things: the grid, the count label, the stored last skin, and which screen each button starts,
 * with or without the loading dialog of an ad attempt. Each test builds the screen through start,
 * reaches grid cells through skin and checks started screens with assertOpens. Values given to
 * store change what the built screen does, so they are set before start; the last test builds a
 * second activity after changing SprTyp.
 */
package com.bralato.skinsforminecraftpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SkinsGridActTest extends AppTestBase {

    /**
     * Builds and sets up the activity with a section index and a main skin of sk_2_1 as extras;
     * the index is zero-based, so section 1 lists skins named sk_2_N.
     */
    static SkinsGridAct start(int section) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SkinsGridAct.class)
                .putExtra("sectionPosition", section).putExtra("mainSkinName", "sk_2_1");
        SkinsGridAct act = Robolectric.buildActivity(SkinsGridAct.class, intent).setup().get();
        // Blocks until grid position 0 has a laid-out holder, so callers can read holders at once;
        // findViewHolderForAdapterPosition gives null for a position that is not laid out.
        waitFor(() -> act.recyclerView.findViewHolderForAdapterPosition(0) != null);
        return act;
    }

    static View skin(SkinsGridAct act, int position) {
        // A position with no laid-out holder gives null here, and reading skinImage then throws
        // NullPointerException.
        return ((SkinsGridAct.SkinGridAdapter.GridItemHolder) act.recyclerView.findViewHolderForAdapterPosition(position)).skinImage;
    }

    static void assertOpens(SkinsGridAct act, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so each check consumes one started
        // screen; with none queued, getComponent throws.
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The started screen must carry the activity's current skinName, which follows the latest
        // grid tap.
        assertEquals(act.skinName, intent.getStringExtra("mainSkinName"));
    }

    @Test
    public void theSectionsSkinsFillTheGridAndATapSelectsOne() throws Exception {
        // With MaxEffect "10-7", section index 1 takes the second count, 7, so the grid holds
        // sk_2_1 through sk_2_7.
        store("MaxEffect", "10-7");
        SkinsGridAct act = start(1);
        assertEquals(7, act.adapter.getItemCount());
        assertEquals(5, ((GridLayoutManager) act.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals("sk_2_7", act.skinItems.get(6).getName());
        // The label is the selected position plus one over the item count: the main skin sk_2_1
        // gives "1/7".
        assertEquals("1/7", act.countText.getText().toString());
        assertEquals("sk_2_1", act.prefs.getLastSkinName());
        assertNotNull(act.skinImageView.getDrawable());
        assertNotNull(((android.widget.ImageView) skin(act, 4)).getDrawable());
        // 48 dp in pixels; at density 2.0 a cell must be at least 96 px on each side.
        float minCell = 48 * act.getResources().getDisplayMetrics().density;
        assertTrue(skin(act, 4).getWidth() >= minCell && skin(act, 4).getHeight() >= minCell);

        // Tapping position 3 selects the fourth skin, sk_2_4: the label becomes "4/7" and it is
        // stored as the last skin.
        skin(act, 3).performClick();
        assertEquals("4/7", act.countText.getText().toString());
        assertEquals("sk_2_4", act.skinName);
        assertEquals("sk_2_4", act.prefs.getLastSkinName());
    }

    @Test
    public void tapsCountTowardTheSponsorAd() throws Exception {
        // With a sponsor count of 2, the first cell tap leaves the loading dialog closed and the
        // second opens it.
        store("SprCount", 2L);
        store("ShowSponsorAD", true);
        SkinsGridAct act = start(0);
        skin(act, 1).performClick();
        assertFalse(act.loadingDialog.isShowing());
        skin(act, 2).performClick();
        assertTrue(act.loadingDialog.isShowing());
        // Once the ad attempt ends the dialog closes, and a cell tap starts no screen.
        waitFor(() -> !act.loadingDialog.isShowing());
        assertNull(shadowOf(act).getNextStartedActivity());

        // Turning ShowSponsorAD off after the activity is built is enough: the next two taps leave
        // the dialog closed.
        store("ShowSponsorAD", false);
        skin(act, 3).performClick();
        skin(act, 4).performClick();
        assertFalse(act.loadingDialog.isShowing());
    }

    @Test
    public void useSkinAnd3dOpenTheirScreensAndEveryThirdGoesThroughTheAd() throws Exception {
        SkinsGridAct act = start(0);
        act.findViewById(R.id.buttonUseSkin).performClick();
        assertOpens(act, SaveSkinAct.class);
        act.findViewById(R.id.buttonThreed).performClick();
        assertOpens(act, ThreedSkinAct.class);

        // The third button press goes through the ad: the play count then reads 1, adTrigger reads
        // 1 for the 3D button, and ThreedSkinAct starts only after the dialog closes.
        act.findViewById(R.id.buttonThreed).performClick();
        assertEquals(1, act.app.getPlayCount());
        assertEquals(1, act.adTrigger);
        assertNull(shadowOf(act).getNextStartedActivity());
        waitFor(() -> !act.loadingDialog.isShowing());
        assertOpens(act, ThreedSkinAct.class);
        // An ad that no tap asked for opens nothing when it closes.
        act.interstitial.listener.onAdClosed();
        assertNull(shadowOf(act).getNextStartedActivity());

        // A play count of 3 makes the next press an ad one; for the use-skin button adTrigger
        // reads 0 and SaveSkinAct starts after the dialog.
        act.app.setPlayCount(3);
        act.findViewById(R.id.buttonUseSkin).performClick();
        assertEquals(0, act.adTrigger);
        waitFor(() -> !act.loadingDialog.isShowing());
        assertOpens(act, SaveSkinAct.class);

        // Offline, the button shows a snackbar and starts nothing.
        setOnline(false);
        act.findViewById(R.id.buttonUseSkin).performClick();
        assertEquals("Internet not available", snackbarText(act));
        assertNull(shadowOf(act).getNextStartedActivity());

        act.findViewById(R.id.relativeBack).performClick();
        assertTrue(act.isFinishing());
    }

    /**
     * The default mode adds a banner with the app's banner unit and gives the interstitial a
     * listener; SprTyp "P" adds no banner, sets no listener, and a play count of 3 opens
     * SaveSkinAct straight away.
     */
    @Test
    public void adsFollowTheStoredAdMode() throws Exception {
        SkinsGridAct act = start(0);
        AdView banner = (AdView) act.adContainer.getChildAt(0);
        assertEquals(act.app.getBannerAdUnitId(), banner.adUnitId);
        assertNotNull(act.interstitial.listener);

        store("SprTyp", "P");
        SkinsGridAct noAds = start(0);
        assertEquals(0, noAds.adContainer.getChildCount());
        assertNull(noAds.interstitial.listener);
        noAds.app.setPlayCount(3);
        noAds.findViewById(R.id.buttonUseSkin).performClick();
        assertOpens(noAds, SaveSkinAct.class);
    }
}
