/*
 * Asks the consent service for the stored status under the app's publisher id. It copies into the
 * application-wide NPA flag whether that status is non-personalized.
 */
package com.solnotix.hairstyles.utils;

import android.content.Context;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.solnotix.hairstyles.MyApplication;
import com.solnotix.hairstyles.R;

/**
 * Asks the consent service for the user's choice and turns on non-personalized ads (the NPA flag)
 * when the user chose them.
 */
public class ConsentAd {

    public void init(Context context) {
        ConsentInformation.getInstance(context).requestConsentInfoUpdate(
                new String[]{context.getString(R.string.ad_publisher_id)},
                new ConsentInfoUpdateListener() {
                    @Override
                    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                        // Any other status, unknown included, sets the flag to false, so a later
                        // update can switch non-personalized ads back off.
                        MyApplication.getInstance().setNPA(consentStatus == ConsentStatus.NON_PERSONALIZED);
                    }

                    // A failed update leaves the flag as it was.
                    @Override
                    public void onFailedToUpdateConsentInfo(String reason) {
                    }
                });
    }
}
