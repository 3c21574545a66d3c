// Stand-in for the AdMob SDK (ad services are not rebuilt): an interstitial that loads any
// non-empty ad unit id, later on the main thread, and closes as soon as it is shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = !TextUtils.isEmpty(adUnitId);
                if (loaded) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Calls onAdClosed at once with nothing shown, while the real ad opens full screen and closes
     * on user action.
     */
    public void show() {
        if (loaded) {
            loaded = false;
            adListener.onAdClosed();
        }
    }
}
