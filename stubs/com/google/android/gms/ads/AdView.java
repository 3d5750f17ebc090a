/* Stand-in for Google Mobile Ads (AdMob): no ad is ever served here. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** An empty banner: loading delivers nothing and calls no listener. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Does nothing, even when no size or unit id was set; the SDK's loadAd throws
     * IllegalStateException in that case and otherwise reports through the listener.
     */
    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }
}
