/* Stand-in for the Facebook Audience Network SDK: no ad is ever served here. */
package com.facebook.ads;

import android.content.Context;

/** Loading delivers nothing, so the ad is never loaded and never shown. */
public class InterstitialAd implements Ad {
    /**
     * The context and placement id are ignored, unlike the SDK's interstitial, which requests with
     * them.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public boolean isAdLoaded() {
        return false;
    }

    /**
     * Returns false and shows nothing; the SDK's show displays a loaded ad full screen.
     */
    public boolean show() {
        return false;
    }
}
