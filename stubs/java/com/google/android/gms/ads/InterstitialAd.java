/*
 * Stand-in for Google Mobile Ads' InterstitialAd (not served by any registry reached here): an ad
 * is loaded at once from the request, and showing it logs it and closes it straight away, as
 * there is no ad network and nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "interstitial loaded: " + adUnitId);
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * This logs and calls onAdClosed at once, whereas the real ad shows full-screen until the user
     * dismisses it.
     */
    public void show() {
        if (!loaded) return;
        loaded = false;
        Log.i("Ads", "interstitial shown: " + adUnitId);
        if (listener != null) listener.onAdClosed();
    }
}
