// Stand-in for the Appnext SDK (ad services are not rebuilt): an interstitial that loads any
// non-empty placement id, later on the main thread, and closes as soon as it is shown.
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

public class Interstitial {

    private final String placementId;
    private OnAdError onAdError;
    private OnAdClosed onAdClosed;
    private OnAdClicked onAdClicked;
    private OnAdLoaded onAdLoaded;
    private boolean loaded;

    public Interstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = !TextUtils.isEmpty(placementId);
                if (loaded) {
                    onAdLoaded.adLoaded(placementId);
                } else {
                    onAdError.adError("Empty placement id");
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Nothing is put on screen here, unlike the real SDK, which opens a full-screen ad and calls
     * onAdClosed only once the user dismisses it.
     */
    public void showAd() {
        if (loaded) {
            loaded = false;
            onAdClosed.onAdClosed();
        }
    }

    public void setOnAdErrorCallback(OnAdError onAdError) {
        this.onAdError = onAdError;
    }

    public void setOnAdClosedCallback(OnAdClosed onAdClosed) {
        this.onAdClosed = onAdClosed;
    }

    public void setOnAdClickedCallback(OnAdClicked onAdClicked) {
        this.onAdClicked = onAdClicked;
    }

    public void setOnAdLoadedCallback(OnAdLoaded onAdLoaded) {
        this.onAdLoaded = onAdLoaded;
    }
}
