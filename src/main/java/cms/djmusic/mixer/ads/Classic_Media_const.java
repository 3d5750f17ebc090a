/*
 * Compile-time constants for the ad code: an AdMob on/off switch, plus a banner unit id and an
 * interstitial unit id for AdMob and for Facebook.
 */
package cms.djmusic.mixer.ads;

/**
 * Ad switch and ad unit ids. There is no ad account, so the ids are placeholders.
 */
public class Classic_Media_const {
    /**
     * Because this is static final, any branch that tests the flag is fixed when the code is
     * compiled.
     */
    public static final boolean isActive_adMob = true;

    public static final String AD_MOB_BANNER_AD_PUB_ID = "admob-banner-placeholder";
    public static final String AD_MOB_INTRESTITIAL_AD_PUB_ID_2 = "admob-interstitial-placeholder";
    public static final String FB_BANNER_AD_PUB_ID = "fb-banner-placeholder";
    public static final String FB_INTRESTITIAL_AD_PUB_ID_1 = "fb-interstitial-placeholder";
}
