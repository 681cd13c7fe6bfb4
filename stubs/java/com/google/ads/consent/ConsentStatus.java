/*
 * Stand-in for the ads consent SDK (not served by any registry reached here).
 */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
