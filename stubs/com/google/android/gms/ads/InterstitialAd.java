/* Stand-in for Google Mobile Ads (AdMob): no ad is ever served here. */
package com.google.android.gms.ads;

import android.content.Context;

/** Loading delivers nothing, so the ad is never loaded and never shown. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * Never checks for an ad unit id; the SDK's loadAd throws IllegalStateException when none is
     * set.
     */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
