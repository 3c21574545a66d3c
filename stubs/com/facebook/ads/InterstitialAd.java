// Stand-in for the Audience Network SDK (ad services are not rebuilt): an interstitial that loads
// any non-empty placement id, later on the main thread, and is dismissed as soon as it is displayed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = !TextUtils.isEmpty(placementId);
                if (loaded) {
                    adListener.onAdLoaded(InterstitialAd.this);
                } else {
                    adListener.onError(InterstitialAd.this, new AdError());
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Calls displayed, then dismissed, at once and returns nothing, while the real show returns a
     * boolean and dismisses only on user action.
     */
    public void show() {
        if (loaded) {
            loaded = false;
            adListener.onInterstitialDisplayed(this);
            adListener.onInterstitialDismissed(this);
        }
    }
}
