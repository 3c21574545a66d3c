/*
 * Events that ad providers send back to the activity: one per interstitial state change, plus a
 * request for the fallback banner when a banner fails.
 */
package com.galdator.dance.challenge.bailes.ads;

import com.galdator.dance.challenge.bailes.config.Interstitial;

public interface InterstitialListener {
    //Event points
    void onInterstitialShowed(Interstitial i);
    void onInterstitialLoaded(Interstitial i);
    void onInterstitialFailed(Interstitial i);
    void onInterstitialClosed(Interstitial i);
    void onInterstitialClicked(Interstitial i);
    void onInterstitialTimeout(Interstitial i);
    void onBannerRequested();
}
