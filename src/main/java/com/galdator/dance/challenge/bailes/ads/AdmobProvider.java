/*
 * Wraps Google Mobile Ads for both banners and interstitials behind InterstitialProvider. A banner
 * that fails to load asks the listener for the fallback banner. An interstitial turns the ad's
 * load, fail, click and close events into listener calls, and showInterstitial reports SHOWED
 * right after show(), or a timeout when the ad is not ready.
 */
package com.galdator.dance.challenge.bailes.ads;

import android.app.Activity;
import android.view.View;

import com.galdator.dance.challenge.bailes.config.Interstitial;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobProvider extends InterstitialProvider {

    /**
     * Set by loadInterstitial; showInterstitial needs a load on this same provider first.
     */
    private InterstitialAd interstitialAd;

    @Override
    public View createBannerView(Activity activity, String placementId) {
        // Returned without a load request; the caller builds the request and calls loadAd.
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(placementId);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                AdmobProvider.this.listener.onBannerRequested();
            }
        });
        return adView;
    }

    @Override
    public void loadInterstitial(Activity activity, final Interstitial interstitial) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(interstitial.getPlacementId());

        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                AdmobProvider.this.listener.onInterstitialFailed(interstitial);
            }
            @Override
            public void onAdClosed() {
                AdmobProvider.this.listener.onInterstitialClosed(interstitial);
            }
            @Override
            public void onAdClicked() {
                AdmobProvider.this.listener.onInterstitialClicked(interstitial);
            }
            @Override
            public void onAdLoaded() {
                AdmobProvider.this.listener.onInterstitialLoaded(interstitial);
            }
        });
    }

    @Override
    public void showInterstitial(Interstitial interstitial) {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            // No show event is wired in the ad listener above, so SHOWED is reported here right
            // after show().
            listener.onInterstitialShowed(interstitial);
        } else {
            // Not loaded yet, so the activity resets the interstitial to INIT.
            listener.onInterstitialTimeout(interstitial);
        }
    }
}
