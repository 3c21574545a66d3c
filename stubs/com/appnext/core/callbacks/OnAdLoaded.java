// Stand-in for the Appnext SDK (ad services are not rebuilt): an interstitial's callback.
package com.appnext.core.callbacks;

public interface OnAdLoaded {
    void adLoaded(String bannerId);
}
