// Stand-in for the StartApp SDK (ad services are not rebuilt): keeps the app id that the ads use.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    private static String appId;

    /**
     * returnAds does nothing here, unlike the real flag.
     */
    public static void init(Context context, String applicationId, boolean returnAds) {
        appId = applicationId;
    }

    public static String getAppId() {
        return appId;
    }
}
