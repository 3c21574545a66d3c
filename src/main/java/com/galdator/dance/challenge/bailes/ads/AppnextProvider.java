/*
 * Adapts the Appnext interstitial to InterstitialProvider; asking it for a banner throws. A load
 * wires the error, close, click and loaded callbacks to the listener, and showInterstitial reports
 * SHOWED right after showAd, or a timeout if no ad has loaded yet.
 */
package com.galdator.dance.challenge.bailes.ads;

import android.app.Activity;
import android.view.View;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

public class AppnextProvider extends InterstitialProvider {

    /**
     * This is the Appnext class; the app's config Interstitial shares its name, so that one is
     * written out in full below.
     */
    private Interstitial appnextInterstitial;

    @Override
    public View createBannerView(Activity activity, String placementId) {
        // The activity's loadBanner has no APPNEXT branch, so that path never reaches this.
        throw new UnsupportedOperationException();
    }

    @Override
    public void loadInterstitial(Activity activity, final com.galdator.dance.challenge.bailes.config.Interstitial interstitial) {
        appnextInterstitial = new Interstitial(activity, interstitial.getPlacementId());
        // The callbacks are attached after loadAd starts, and each forwards the same config
        // interstitial captured from the parameter.
        appnextInterstitial.loadAd();

        appnextInterstitial.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String error) {
                listener.onInterstitialFailed(interstitial);
            }
        });

        appnextInterstitial.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                listener.onInterstitialClosed(interstitial);
            }
        });

        appnextInterstitial.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
                listener.onInterstitialClicked(interstitial);
            }
        });

        appnextInterstitial.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String bannerId) {
                listener.onInterstitialLoaded(interstitial);
            }
        });
    }

    @Override
    public void showInterstitial(com.galdator.dance.challenge.bailes.config.Interstitial interstitial) {
        if (appnextInterstitial.isAdLoaded()) {
            appnextInterstitial.showAd();
            listener.onInterstitialShowed(interstitial);
        } else {
            listener.onInterstitialTimeout(interstitial);
        }
    }
}
