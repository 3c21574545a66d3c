/*
 * Adapts Facebook's ad library to InterstitialProvider. A banner starts loading as soon as it is
 * built and, on error, asks the listener for the fallback banner; its other events are ignored. An
 * interstitial forwards displayed, dismissed, error, loaded and clicked events to the listener, so
 * unlike the AdMob and Appnext providers, SHOWED comes from the displayed callback and not from
 * showInterstitial.
 */
package com.galdator.dance.challenge.bailes.ads;

import android.app.Activity;
import android.view.View;

import com.galdator.dance.challenge.bailes.config.Interstitial;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookProvider extends InterstitialProvider {

    /**
     * Null until loadInterstitial runs; showInterstitial checks for that.
     */
    private InterstitialAd facebookInterstitial;

    @Override
    public View createBannerView(Activity activity, String placementId) {
        AdView adView = new AdView(activity, placementId, AdSize.BANNER_HEIGHT_50);

        //Start loading the banner ad.
        adView.loadAd();

        // Only onError acts: it calls onBannerRequested, which adds the second banner the first
        // time.
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onBannerRequested();
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        return adView;
    }

    @Override
    public void loadInterstitial(Activity activity, final Interstitial interstitial) {
        facebookInterstitial = new InterstitialAd(activity, interstitial.getPlacementId());

        // The listener is set before loadAd below, so it is in place when the load starts.
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                listener.onInterstitialShowed(interstitial);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                listener.onInterstitialClosed(interstitial);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onInterstitialFailed(interstitial);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                listener.onInterstitialLoaded(interstitial);
            }

            @Override
            public void onAdClicked(Ad ad) {
                listener.onInterstitialClicked(interstitial);
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        facebookInterstitial.loadAd();
    }

    @Override
    public void showInterstitial(Interstitial interstitial) {
        // Null means no load was started on this provider; that and a not-yet-loaded ad both
        // report a timeout, which resets the interstitial to INIT.
        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
            // SHOWED is not reported here; onInterstitialDisplayed reports it once the ad appears.
            facebookInterstitial.show();
        } else {
            listener.onInterstitialTimeout(interstitial);
        }
    }
}
