package com.bralato.skinsforminecraftpro;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.function.BooleanSupplier;

import skinserver.SkinServer;

/**
 * Starts the server stand-in on a free loopback port and points the app's URL settings at it.
 */
public abstract class AppTestBase {

    public SkinServer server;

    @Before
    public void startServer() throws Exception {
        setOnline(true);
        server = new SkinServer(new File("stubs/server"), 0);
        pointAt(server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    public static void pointAt(String base) {
        System.setProperty("apiBaseUrl", base);
        System.setProperty("skinBaseUrl", base + "skins/");
        System.setProperty("instructionUrl", base + "instructions");
        System.setProperty("promotionBaseUrl", base + "apppromotion/");
    }

    /** Stores a value in the app's preferences before a screen starts. */
    public static void store(String key, Object value) {
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences("SkinsPrefs", 0).edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.commit();
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Connects or disconnects both of the network types that the app counts. */
    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", online));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", online));
    }

    static NetworkInfo network(int type, String name, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }

    /** The text of the snackbar the activity shows, once the main looper has run. */
    public static String snackbarText(Activity activity) {
        shadowOf(getMainLooper()).idle();
        TextView text = activity.findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Starts the activity that the given one asked for, as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + expected.getSimpleName() + ", got " + intent,
                intent != null && intent.getComponent() != null
                        && intent.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
