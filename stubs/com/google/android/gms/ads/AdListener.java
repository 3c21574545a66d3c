// Stand-in for the AdMob SDK (ad services are not rebuilt): AdMob's ad listener.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}
    public void onAdFailedToLoad(int errorCode) {}
    public void onAdClicked() {}
    public void onAdClosed() {}
}
