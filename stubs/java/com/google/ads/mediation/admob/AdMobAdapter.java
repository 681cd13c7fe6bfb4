/*
 * Stand-in for the AdMob mediation adapter class (not served by any registry reached here): it
 * only keys an AdRequest's network extras bundle.
 */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
