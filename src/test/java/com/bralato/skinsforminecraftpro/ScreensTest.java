package com.bralato.skinsforminecraftpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestBase {

    @Test
    public void splashStartsTheStartScreenAfterItsDelay() throws Exception {
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        waitFor(splash::isFinishing);
        follow(splash, InternetCheckAct.class);
    }

    @Test
    public void everyScreenOpens() throws Exception {
        Class<?>[] screens = {UpgradeAct.class, StudioSkinAct.class, SkinsGridAct.class, SaveSkinAct.class,
                ThreedSkinAct.class, AppPromotionAct.class};
        for (Class<?> screen : screens) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
            intent.putExtra("mainSkinName", "sk_1_1");
            android.app.Activity a = Robolectric.buildActivity((Class<android.app.Activity>) screen, intent).setup().get();
            assertTrue(screen.getName(), !a.isFinishing());
        }
    }
}
