// Stand-in for the Audience Network SDK (ad services are not rebuilt): a banner that loads any
// non-empty placement id, later on the main thread, and then shows a plain bar with the network's
// name.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * A TextView here, while the real AdView is a layout container.
 */
public class AdView extends TextView implements Ad {

    private final String placementId;
    private AdListener adListener;

    /**
     * The size argument is ignored.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    adListener.onError(AdView.this, new AdError());
                } else {
                    setText("Audience Network");
                    setTextColor(Color.WHITE);
                    setBackgroundColor(Color.rgb(0x42, 0x67, 0xB2));
                    adListener.onAdLoaded(AdView.this);
                }
            }
        });
    }
}
