/* Stand-in for Google Mobile Ads (AdMob): no ad is ever served here. */
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Both sizes are empty; the SDK's BANNER is 320 by 50 dp, and SMART_BANNER follows the screen
     * width.
     */
    public static final AdSize BANNER = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();
}
