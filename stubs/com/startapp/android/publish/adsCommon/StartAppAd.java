/* Stand-in for the StartApp SDK: no ad is ever served here. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

/** Has no ad to show. */
public class StartAppAd {
    public StartAppAd(Context context) {
    }

    /**
     * Returns at once; the SDK's showAd displays a full-screen ad.
     */
    public void showAd() {
    }
}
