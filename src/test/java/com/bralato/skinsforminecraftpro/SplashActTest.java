/*
 * Checks that SplashAct has started nothing right after setup, then waits until it finishes and
 * passes it and InternetCheckAct to follow.
 */
package com.bralato.skinsforminecraftpro;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActTest extends AppTestBase {

    @Test
    public void splashStartsTheStartScreenAfterItsDelay() throws Exception {
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        assertNull(shadowOf(splash).getNextStartedActivity());
        waitFor(splash::isFinishing);
        follow(splash, InternetCheckAct.class);
    }
}
