/*
 * Common shape of each ad network adapter: build a banner view, load an interstitial and show it,
 * reporting results to listener, which must be set before load or show.
 */
package com.galdator.dance.challenge.bailes.ads;

import android.app.Activity;
import android.view.View;

import com.galdator.dance.challenge.bailes.config.Interstitial;

public abstract class InterstitialProvider {

    public InterstitialListener listener = null;

    public abstract View createBannerView(Activity activity, String placementId);
    public abstract void showInterstitial(Interstitial interstitial);
    public abstract void loadInterstitial(Activity activity, Interstitial interstitial);
}
