/*
 * Holds process-wide ad settings and starts the analytics session; the static instance, set in
 * onCreate, gives activities access to it. Ad requests are built here so each one carries the same
 * content rating and personalization extras.
 */
package com.solnotix.hairstyles;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

public class MyApplication extends Application {

    private static MyApplication instance;
    /**
     * Ads are on by default and turned off only by subscription handling.
     */
    private boolean showAds = true;
    private boolean showRemoveAds = false;
    private boolean NPA = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any activity is created, so getInstance is non-null when activities call
        // it.
        instance = this;
        new FlurryAgent.Builder().withLogEnabled(true).build(this, getString(R.string.flurry_api_key));
    }

    /**
     * Each request limits content to rating "G"; when NPA is true the extra "npa"="1" asks for
     * non-personalized ads, and when it is false the key is left out.
     */
    public AdRequest getAdRequest() {
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        if(NPA) {
            Log.d("npa", "1");
            extras.putString("npa", "1");
        } else {
            Log.d("npa", "0");
        }
        AdRequest.Builder b = new AdRequest.Builder();
        b.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        return b.build();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public boolean getShowAds() {
        return showAds;
    }

    public void setShowAds(boolean showAds) {
        this.showAds = showAds;
    }

    public boolean getShowRemoveAds() {
        return showRemoveAds;
    }

    public void setNPA(boolean npa) {
        NPA = npa;
    }
}
