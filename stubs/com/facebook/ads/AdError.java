// Stand-in for the Audience Network SDK (ad services are not rebuilt): why an ad failed.
package com.facebook.ads;

/**
 * Carries no error code or message, unlike the real class.
 */
public class AdError {
}
