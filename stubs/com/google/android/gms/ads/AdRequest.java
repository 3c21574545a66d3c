// Stand-in for the AdMob SDK (ad services are not rebuilt): an ad request, which carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static class Builder {
        /**
         * The device id is ignored here.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
