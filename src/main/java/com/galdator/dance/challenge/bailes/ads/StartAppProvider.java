/*
 * Adapts the StartApp SDK to InterstitialProvider. The banner and interstitial paths both
 * initialize the SDK with the placement id and turn off its splash first. A failed banner asks the
 * listener for the fallback banner. An interstitial load reports loaded or failed, and the display
 * listener given to showAd reports shown, closed and clicked events, plus not-displayed as a
 * failure.
 */
package com.galdator.dance.challenge.bailes.ads;

import android.app.Activity;
import android.view.View;

import com.galdator.dance.challenge.bailes.config.Interstitial;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppProvider extends InterstitialProvider {

    /**
     * Set by loadInterstitial; showInterstitial uses the ad loaded on this same provider.
     */
    private StartAppAd startAppAd;

    @Override
    public View createBannerView(Activity activity, String placementId) {
        // The SDK is initialized with this id on every banner build; the interstitial path does
        // the same with a different third argument.
        StartAppSDK.init(activity, placementId, true);
        StartAppAd.disableSplash();
        Banner banner = new Banner(activity);
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onReceiveAd(View view) {
            }
            @Override
            public void onFailedToReceiveAd(View view) {
                listener.onBannerRequested();
            }
            @Override
            public void onClick(View view) {
            }
        });

        return banner;
    }

    @Override
    public void loadInterstitial(Activity activity, final Interstitial interstitial) {
        StartAppSDK.init(activity, interstitial.getPlacementId(), false);
        StartAppAd.disableSplash();
        startAppAd = new StartAppAd(activity);

        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                listener.onInterstitialLoaded(interstitial);
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                listener.onInterstitialFailed(interstitial);
            }
        });
    }

    @Override
    public void showInterstitial(final Interstitial interstitial) {
        // Not ready means the load has not finished or has failed, and the activity then resets
        // the interstitial to INIT.
        if (startAppAd.isReady()) {
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    listener.onInterstitialClosed(interstitial);
                }

                @Override
                public void adDisplayed(Ad ad) {
                    listener.onInterstitialShowed(interstitial);
                }

                @Override
                public void adClicked(Ad ad) {
                    listener.onInterstitialClicked(interstitial);
                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    // Not being displayed counts as FAILED, which the activity does not retry.
                    listener.onInterstitialFailed(interstitial);
                }
            });
        } else {
            listener.onInterstitialTimeout(interstitial);
        }
    }
}
