/*
 * Robolectric tests for the promotions screen, run against the local test server set up in
 * AppTestBase. The promotions arrive from a background call, so loaded() pumps the main looper
 * until the list's first card is bound. The tests check that named entries fill the list and
 * unnamed ones fill the pager, that taps open store pages, and that the pager's timer dies with
 * the screen. They also check that the offline, error-status and failed-call cases leave the list
 * hidden.
 */
package com.bralato.skinsforminecraftpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class AppPromotionActTest extends AppTestBase {

    static ActivityController<AppPromotionAct> loaded() throws InterruptedException {
        ActivityController<AppPromotionAct> screen = Robolectric.buildActivity(AppPromotionAct.class).setup();
        // Waiting for a bound view holder at position 0, rather than an item count, makes sure a
        // card is actually laid out before it is inspected.
        waitFor(() -> screen.get().recyclerView.findViewHolderForAdapterPosition(0) != null);
        return screen;
    }

    @Test
    public void namedEntriesFillTheListAndOpenTheirStorePages() throws Exception {
        AppPromotionAct act = loaded().get();
        assertEquals(View.GONE, act.progressBar.getVisibility());
        // Two named entries reach the list; the unnamed ones go to the pager, which the next test
        // checks.
        assertEquals(2, act.promotionAdapter.getItemCount());
        AppPromotionAct.PromotionListAdapter.PromotionViewHolder card =
                (AppPromotionAct.PromotionListAdapter.PromotionViewHolder) act.recyclerView.findViewHolderForAdapterPosition(1);
        assertEquals("Maps Pack", card.nameText.getText().toString());
        assertEquals("Maps for every mode", card.descriptionText.getText().toString());
        assertEquals("4", card.starText.getText().toString());
        // The logo loads in the background, so the test waits for a drawable before it taps the
        // card.
        waitFor(() -> card.logoImage.getDrawable() != null);
        card.itemView.performClick();
        assertEquals("market://details?id=com.example.mapspack", shadowOf(act).getNextStartedActivity().getDataString());
    }

    @Test
    public void unnamedEntriesFillTheScrollingPagerUntilTheScreenCloses() throws Exception {
        ActivityController<AppPromotionAct> screen = loaded();
        AppPromotionAct act = screen.get();
        assertEquals(View.VISIBLE, act.pagerContainer.getVisibility());
        assertEquals(2, act.pagerAdapter.getCount());
        View page = act.viewPager.getChildAt(0);
        waitFor(() -> ((ImageView) page.findViewById(R.id.imageLogo)).getDrawable() != null);
        page.performClick();
        assertEquals("market://details?id=com.example.texturepack", shadowOf(act).getNextStartedActivity().getDataString());

        // Waiting for the pager to reach page 1 by itself shows the auto-scroll timer is running
        // before the screen is torn down.
        waitFor(() -> act.viewPager.getCurrentItem() == 1);
        screen.pause().stop().destroy();
        // Timer.schedule throws IllegalStateException once the timer is cancelled, so this proves
        // that destroying the screen cancelled it.
        assertThrows(IllegalStateException.class, () -> act.timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }

    @Test
    public void offlineOrFailingOrAnErrorStatusTheListStaysHidden() throws Exception {
        setOnline(false);
        AppPromotionAct offline = Robolectric.buildActivity(AppPromotionAct.class).setup().get();
        assertEquals("Internet not available", snackbarText(offline));
        assertEquals(View.GONE, offline.progressBar.getVisibility());

        setOnline(true);
        // A path the server does not serve makes it answer with an error status.
        System.setProperty("promotionBaseUrl", server.getBaseUrl() + "missing/");
        AppPromotionAct error = Robolectric.buildActivity(AppPromotionAct.class).setup().get();
        waitFor(() -> error.progressBar.getVisibility() == View.GONE);
        assertEquals(View.GONE, error.mainContainer.getVisibility());

        // With the server stopped, the call fails outright and the adapter is never created.
        server.stop();
        AppPromotionAct failing = Robolectric.buildActivity(AppPromotionAct.class).setup().get();
        waitFor(() -> failing.progressBar.getVisibility() == View.GONE);
        assertEquals(View.GONE, failing.mainContainer.getVisibility());
        assertNull(failing.promotionAdapter);
    }
}
