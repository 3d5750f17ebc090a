/* Stand-in for the Facebook Audience Network SDK: no ad is ever served here. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** An empty banner: loading delivers nothing and calls no listener. */
public class AdView extends View implements Ad {
    /**
     * The placement id and size are dropped; the SDK's AdView uses both for its request.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }

    /**
     * The listener is discarded; the SDK calls it on load, error, click and impression.
     */
    public void setAdListener(AdListener listener) {
    }
}
