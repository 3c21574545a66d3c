// Stand-in for the StartApp SDK (ad services are not rebuilt): any ad.
package com.startapp.android.publish.adsCommon;

public interface Ad {
}
