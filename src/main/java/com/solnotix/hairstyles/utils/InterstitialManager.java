/*
 * Keeps one interstitial ad for the whole process and tries to have one loaded at all times. The
 * constructor sets the ad unit, installs a listener that reloads after each close, and starts the
 * first load. showInterstitial either shows a ready ad or starts another load.
 */
package com.solnotix.hairstyles.utils;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.solnotix.hairstyles.MyApplication;
import com.solnotix.hairstyles.R;

/**
 * Process-wide interstitial: the first getInstance() starts loading an ad with the application's
 * ad request, and each closed ad loads the next one.
 */
public class InterstitialManager {

    /**
     * Created lazily on first use and never cleared by this class itself.
     */
    private static InterstitialManager instance;
    private final InterstitialAd interstitialAd;

    private InterstitialManager(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAd();
            }
        });
        loadAd();
    }

    public static InterstitialManager getInstance(Context context) {
        // The application context is stored rather than the caller's, so the singleton does not
        // keep an activity alive.
        if (instance == null) instance = new InterstitialManager(context.getApplicationContext());
        return instance;
    }

    private void loadAd() {
        // The request is fetched from MyApplication on every load, so application settings changed
        // since the last load apply to the next one.
        interstitialAd.loadAd(MyApplication.getInstance().getAdRequest());
    }

    /**
     * Shows the loaded ad; while none is loaded, asks for one instead.
     */
    public void showInterstitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            loadAd();
        }
    }
}
