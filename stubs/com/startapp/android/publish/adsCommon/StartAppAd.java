// Stand-in for the StartApp SDK (ad services are not rebuilt): an interstitial that loads when
// StartAppSDK was given a non-empty app id, later on the main thread, and is hidden as soon as it
// is displayed.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd implements Ad {

    private boolean ready;

    public StartAppAd(Context context) {
    }

    /**
     * Does nothing here, while the real call turns off the splash ad shown at launch.
     */
    public static void disableSplash() {
    }

    public void loadAd(final AdEventListener listener) {
        final String appId = StartAppSDK.getAppId();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = !TextUtils.isEmpty(appId);
                if (ready) {
                    listener.onReceiveAd(StartAppAd.this);
                } else {
                    listener.onFailedToReceiveAd(StartAppAd.this);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(AdDisplayListener listener) {
        if (ready) {
            ready = false;
            listener.adDisplayed(this);
            listener.adHidden(this);
        } else {
            listener.adNotDisplayed(this);
        }
    }
}
