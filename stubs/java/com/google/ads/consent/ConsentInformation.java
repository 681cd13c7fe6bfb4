/*
 * Stand-in for the ads consent SDK (not served by any registry reached here): there is no consent
 * server, so it answers the status it was given, kept in the app's preferences; UNKNOWN until
 * setConsentStatus sets another.
 */
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

public final class ConsentInformation {

    private final SharedPreferences preferences;

    private ConsentInformation(Context context) {
        preferences = context.getSharedPreferences("consent_stub", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context.getApplicationContext());
    }

    /**
     * Answers at once with the stored status and ignores publisherIds, whereas the real SDK asks a
     * consent server first.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onConsentInfoUpdated(getConsentStatus());
    }

    public void setConsentStatus(ConsentStatus status) {
        preferences.edit().putString("status", status.name()).apply();
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(preferences.getString("status", ConsentStatus.UNKNOWN.name()));
    }
}
