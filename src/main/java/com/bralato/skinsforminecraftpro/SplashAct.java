/*
 * Shows the splash layout for about one second, then opens InternetCheckAct and finishes. A
 * background thread does the sleeping and then posts to a handler created with the activity on its
 * main thread, so starting the next screen and finishing run on the UI thread.
 */
package com.bralato.skinsforminecraftpro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import app.skins.SkinToolsActivity;

public class SplashAct extends SkinToolsActivity {

    public Thread splashThread;
    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_splash);

        splashThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(SplashAct.this, InternetCheckAct.class);
                            SplashAct.this.startActivity(intent);
                            finish();
                        }
                    });
                } catch (InterruptedException e) {
                    // If the thread is interrupted, the trace is printed and the next screen is
                    // never opened.
                    e.printStackTrace();
                }
            }
        });
        splashThread.start();

    }

}
