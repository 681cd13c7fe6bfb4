/*
 * Stand-in for Google Mobile Ads' MobileAds (not served by any registry reached here): there is
 * no ad network to start, so initialising only logs the app id.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {

    private MobileAds() {
    }

    /**
     * This only logs, whereas the real call starts the SDK.
     */
    public static void initialize(Context context, String applicationCode) {
        Log.i("Ads", "initialized: " + applicationCode);
    }
}
