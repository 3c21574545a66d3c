// Stand-in for the StartApp SDK (ad services are not rebuilt): an ad's load events.
package com.startapp.android.publish.adsCommon.adListeners;

import com.startapp.android.publish.adsCommon.Ad;

public interface AdEventListener {
    void onReceiveAd(Ad ad);
    void onFailedToReceiveAd(Ad ad);
}
