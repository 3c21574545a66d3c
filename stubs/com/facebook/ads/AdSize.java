// Stand-in for the Audience Network SDK (ad services are not rebuilt): banner sizes.
package com.facebook.ads;

public final class AdSize {
    /**
     * Carries no width or height, unlike the real size.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
