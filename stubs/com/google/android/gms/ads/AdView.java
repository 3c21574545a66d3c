// Stand-in for the AdMob SDK (ad services are not rebuilt): a banner that loads any non-empty ad
// unit id, later on the main thread, and then shows a plain bar with the network's name.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

public class AdView extends TextView {

    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Does nothing here, while the real AdView throws on loadAd if no size was set.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The request is unused.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                } else {
                    setText("AdMob");
                    setTextColor(Color.WHITE);
                    setBackgroundColor(Color.rgb(0x1A, 0x73, 0xE8));
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
