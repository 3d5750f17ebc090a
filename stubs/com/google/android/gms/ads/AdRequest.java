/* Stand-in for Google Mobile Ads (AdMob): no ad is ever served here. */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /**
         * The device id is dropped; the SDK's builder records test devices in the request.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
