/*
 * Robolectric tests drive StudioSkinAct, the list of skin sections. Each row shows five preview
 * images and a next button. Taps open SkinsGridAct with the row's section index and the current
 * skin name, and some taps wait for an interstitial attempt first. Other buttons open
 * instructions, share, rating, promotions or finish the screen. start builds the screen and waits
 * for row 0. row reads a row's holder. assertOpensGrid consumes the next started intent and checks
 * it.
 */
package com.bralato.skinsforminecraftpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StudioSkinActTest extends AppTestBase {

    static StudioSkinAct start() throws InterruptedException {
        StudioSkinAct act = Robolectric.buildActivity(StudioSkinAct.class).setup().get();
        // Blocks until row 0 has a laid-out holder; findViewHolderForAdapterPosition gives null
        // before that.
        waitFor(() -> act.sectionList.findViewHolderForAdapterPosition(0) != null);
        return act;
    }

    static StudioSkinAct.SectionAdapter.SectionViewHolder row(StudioSkinAct act, int position) {
        return (StudioSkinAct.SectionAdapter.SectionViewHolder) act.sectionList.findViewHolderForAdapterPosition(position);
    }

    /**
     * Rows list the last-built section first, so row 0 opens section 1 and row 1 opens section 0.
     */
    static void assertOpensGrid(StudioSkinAct act, int section) {
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(SkinsGridAct.class.getName(), intent.getComponent().getClassName());
        assertEquals(section, intent.getIntExtra("sectionPosition", -1));
        assertEquals(act.skinName, intent.getStringExtra("mainSkinName"));
    }

    @Test
    public void sectionsAreListedLastBuiltFirstWithTheirPreviews() throws Exception {
        StudioSkinAct act = start();
        // Two sections: row 0 is section index 1, with sk_2_1 first, and row 1 holds sk_1_10
        // tenth, so skin names count sections from 1.
        assertEquals(2, act.sectionAdapter.getItemCount());
        assertEquals(1, act.sections.get(0).getSection());
        assertEquals("sk_2_1", act.sections.get(0).getAllItemsInSection().get(0).getName());
        assertEquals("sk_1_10", act.sections.get(1).getAllItemsInSection().get(9).getName());
        assertEquals("sk_2_1", act.prefs.getLastSkinName());
        assertNotNull(act.skinImageView.getDrawable());

        StudioSkinAct.SectionAdapter.SectionViewHolder row = row(act, 1);
        // All five preview images of a row must have a drawable.
        for (ImageView image : new ImageView[]{row.firstImage, row.secondImage, row.thirdImage, row.fourthImage,
                row.fifthImage}) {
            assertNotNull(image.getDrawable());
        }
    }

    @Test
    public void tapsOpenTheGridAndEveryThirdGoesThroughTheAd() throws Exception {
        StudioSkinAct act = start();
        // Waiting for the dialog to be closed means any dialog seen below was opened by a tap.
        waitFor(() -> !act.loadingDialog.isShowing());
        StudioSkinAct.SectionAdapter.SectionViewHolder row = row(act, 1);
        // Both the second image and the next button of row 1 open section 0's grid.
        row.secondImage.performClick();
        assertOpensGrid(act, 0);
        row.nextButton.performClick();
        assertOpensGrid(act, 0);
        // After these two taps the click count reads 3.
        assertEquals(3, act.app.getClickCount());

        // This tap resets the click count to 1, leaves adShowCount at 2 and shows the loading
        // dialog. It starts nothing until the ad attempt ends, then opens section 1.
        row(act, 0).firstImage.performClick();
        assertEquals(1, act.app.getClickCount());
        assertEquals(2, act.adShowCount);
        assertTrue(act.loadingDialog.isShowing());
        assertNull(shadowOf(act).getNextStartedActivity());
        waitFor(() -> !act.loadingDialog.isShowing());
        assertOpensGrid(act, 1);

        // Offline, a preview tap shows a snackbar and starts nothing.
        setOnline(false);
        row.thirdImage.performClick();
        assertEquals("Internet not available", snackbarText(act));
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void noAdIsTriedOutsideModeNOrPastTheSponsorCount() throws Exception {
        // In mode "P" the native template view is gone and the interstitial has no listener, so a
        // tap at click count 3 opens the grid directly.
        store("SprTyp", "P");
        StudioSkinAct act = start();
        assertEquals(View.GONE, act.findViewById(R.id.my_template).getVisibility());
        assertNull(act.interstitial.listener);
        act.app.setClickCount(3);
        row(act, 0).firstImage.performClick();
        assertOpensGrid(act, 1);

        // Mode "N" shows the template and sets a listener. With SprCount 800, a tap at click count
        // 3 still opens the grid with no dialog.
        store("SprTyp", "N");
        store("SprCount", 800L);
        StudioSkinAct second = start();
        assertEquals(View.VISIBLE, second.findViewById(R.id.my_template).getVisibility());
        assertNotNull(second.interstitial.listener);
        second.app.setClickCount(3);
        row(second, 0).firstImage.performClick();
        assertFalse(second.loadingDialog.isShowing());
        assertOpensGrid(second, 1);
    }

    @Test
    public void buttonsOpenInstructionsShareRatePromotionsAndBack() throws Exception {
        StudioSkinAct act = start();
        act.findViewById(R.id.imageInstruction).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView webView = dialog.findViewById(R.id.webView);
        // The dialog's WebView loads the instructions address under the test server's base URL.
        assertEquals(server.getBaseUrl() + "instructions", shadowOf(webView).getLastLoadedUrl());
        dialog.findViewById(R.id.cancelBtn).performClick();
        assertFalse(dialog.isShowing());

        act.findViewById(R.id.imageRateUs).performClick();
        // imageRateUs starts a chooser that wraps an ACTION_SEND with a share text and store link;
        // imageStar opens the market link.
        Intent chooser = shadowOf(act).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Get great skins with this app!\nhttp://play.google.com/store/apps/details?id=" + act.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));

        act.findViewById(R.id.imageStar).performClick();
        assertEquals("market://details?id=" + act.getPackageName(), shadowOf(act).getNextStartedActivity().getDataString());

        act.findViewById(R.id.adLinear).performClick();
        assertEquals(AppPromotionAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        setOnline(false);
        act.findViewById(R.id.imageInstruction).performClick();
        assertEquals("Internet not available", snackbarText(act));
        // Offline, the instructions button opens no new dialog, so the latest dialog is still the
        // earlier one.
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        act.findViewById(R.id.relativeBack).performClick();
        assertTrue(act.isFinishing());
    }
}
