/*
 * Stand-in for Google Mobile Ads' banner view (not served by any registry reached here): a plain
 * placeholder that shows as a grey bar once an ad request is loaded into it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This only logs and turns grey, whereas the real view fetches and shows an ad.
     */
    public void loadAd(AdRequest request) {
        Log.i("Ads", "banner loaded");
        setBackgroundColor(Color.LTGRAY);
    }
}
