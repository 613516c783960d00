package com.google.android.gms.ads.formats;

/**
 * Stand-in for Google Mobile Ads' native ad (the ads SDK is not served here).
 */
public abstract class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
