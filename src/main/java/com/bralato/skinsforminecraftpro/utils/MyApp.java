/*
 * Application-wide state that the screens share. Ad unit ids come from string resources. The click
 * and play counters start at 1 and sit beside fixed limits of 3. The promotion values are copied
 * in from the server's reply.
 */
package com.bralato.skinsforminecraftpro.utils;

import android.app.Application;

import com.bralato.skinsforminecraftpro.R;

/**
 * Holds the ad unit ids, the click and play counters, and the promotion values the server sends.
 */
public class MyApp extends Application {

    /**
     * Kept only in memory, so both counters go back to 1 whenever the process starts again.
     */
    public int clickCount = 1;
    public int playCount = 1;
    /**
     * Set by the start screen from the server reply; InternetCheckActTest reads these fields
     * directly.
     */
    public String proi1, prob1, pron1;
    public int optionsCount;

    // An empty id turns that ad off.
    public String getAdUnitId() {
        return getString(R.string.interstitial_ad_unit_id);
    }

    public String getBannerAdUnitId() {
        return getString(R.string.banner_ad_unit_id);
    }

    public String getNativeAdUnitId() {
        return getString(R.string.native_ad_unit_id);
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    /**
     * Fixed at 3; no server value changes it.
     */
    public int getAdInterval() {
        return 3;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getMaxPlayCount() {
        return 3;
    }

    public void setProi1(String proi1) {
        this.proi1 = proi1;
    }

    public void setProb1(String prob1) {
        this.prob1 = prob1;
    }

    public void setPron1(String pron1) {
        this.pron1 = pron1;
    }

    public void setOptionsCount(int optionsCount) {
        this.optionsCount = optionsCount;
    }
}
