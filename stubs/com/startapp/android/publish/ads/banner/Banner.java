// Stand-in for the StartApp SDK (ad services are not rebuilt): a banner that loads when
// StartAppSDK was given a non-empty app id, later on the main thread, and then shows a plain bar
// with the network's name.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.StartAppSDK;

public class Banner extends TextView {

    private BannerListener bannerListener;

    public Banner(Context context) {
        super(context);
        final String appId = StartAppSDK.getAppId();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId)) {
                    bannerListener.onFailedToReceiveAd(Banner.this);
                } else {
                    setText("StartApp");
                    setTextColor(Color.WHITE);
                    setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
                    bannerListener.onReceiveAd(Banner.this);
                }
            }
        });
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }
}
