/* Stand-in for Google Mobile Ads (AdMob): no ad is ever served here. */
package com.google.android.gms.ads;

/**
 * Lacks onAdOpened and the other callbacks of the SDK's AdListener.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
