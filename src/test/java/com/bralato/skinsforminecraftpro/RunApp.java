package com.bralato.skinsforminecraftpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Not a test: the start command (mvn -B test -Dtest=RunApp). Starts the server stand-in, launches
 * the launcher activity and, as the system would, each activity the current one asks for, printing
 * each screen and what it shows, until the app waits for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp extends AppTestBase {

    @Test
    public void run() throws Exception {
        System.out.println("Server stand-in on " + server.getBaseUrl());
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        while (intent != null) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Waits up to 6 s for the screen to ask for the next one.
            long end = System.currentTimeMillis() + 6000;
            Intent next = null;
            while (next == null && System.currentTimeMillis() < end) {
                waitFor(() -> true);
                Thread.sleep(100);
                next = shadowOf(activity).getNextStartedActivity();
            }
            System.out.println("== " + activity.getClass().getSimpleName() + ": " + shownTexts(activity.getWindow().getDecorView()));
            System.out.println("   stored: " + activity.getSharedPreferences("SkinsPrefs", 0).getAll());
            intent = next != null && next.getComponent() != null ? next : null;
        }
        System.out.println("== waiting for the user");
    }

    static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
