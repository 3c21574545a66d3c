/*
 * Holds one set of app-wide ad and promotion settings as plain mutable fields, each with a getter
 * and setter: two banner slots given as a network and a placement id, a cross-promotion entry, the
 * interstitial list with a grid of ordering numbers, and two string flags. No method checks or
 * converts a value, so whatever a setter receives is what the matching getter later returns.
 */
package com.galdator.dance.challenge.bailes.config;

import java.util.List;

public class Blog {
    /**
     * Paired with firstBannerPlacementId, the two together describe the first banner slot; the
     * second slot has the same shape.
     */
    private String firstBannerNetwork;
    private String firstBannerPlacementId;
    private String secondBannerNetwork;
    private String secondBannerPlacementId;
    private String crossPromotionPackage;
    private String crossPromotionImage;
    private String crossPromotionTitle;
    private String crossPromotionDescription;
    /**
     * Rows of int values kept as a raw two-dimensional array; rows may differ in length, and
     * nothing here ties the numbers to entries of interstitials.
     */
    private int[][] interstitialOrder;
    private List<Interstitial> interstitials;
    /**
     * Kept as a String rather than a boolean, so callers must compare or parse the text
     * themselves.
     */
    private String showEmotes;
    private String moreApps;

    public String getFirstBannerNetwork() {
        return firstBannerNetwork;
    }

    public void setFirstBannerNetwork(String firstBannerNetwork) {
        this.firstBannerNetwork = firstBannerNetwork;
    }

    public String getFirstBannerPlacementId() {
        return firstBannerPlacementId;
    }

    public void setFirstBannerPlacementId(String firstBannerPlacementId) {
        this.firstBannerPlacementId = firstBannerPlacementId;
    }

    public String getSecondBannerNetwork() {
        return secondBannerNetwork;
    }

    public void setSecondBannerNetwork(String secondBannerNetwork) {
        this.secondBannerNetwork = secondBannerNetwork;
    }

    public String getSecondBannerPlacementId() {
        return secondBannerPlacementId;
    }

    public void setSecondBannerPlacementId(String secondBannerPlacementId) {
        this.secondBannerPlacementId = secondBannerPlacementId;
    }

    public String getCrossPromotionPackage() {
        return crossPromotionPackage;
    }

    public void setCrossPromotionPackage(String crossPromotionPackage) {
        this.crossPromotionPackage = crossPromotionPackage;
    }

    public String getCrossPromotionImage() {
        return crossPromotionImage;
    }

    public void setCrossPromotionImage(String crossPromotionImage) {
        this.crossPromotionImage = crossPromotionImage;
    }

    public String getCrossPromotionTitle() {
        return crossPromotionTitle;
    }

    public void setCrossPromotionTitle(String crossPromotionTitle) {
        this.crossPromotionTitle = crossPromotionTitle;
    }

    public String getCrossPromotionDescription() {
        return crossPromotionDescription;
    }

    public void setCrossPromotionDescription(String crossPromotionDescription) {
        this.crossPromotionDescription = crossPromotionDescription;
    }

    public List<Interstitial> getInterstitials() {
        return interstitials;
    }

    public void setInterstitials(List<Interstitial> interstitials) {
        this.interstitials = interstitials;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into it changes this Blog; the same
     * holds for the list returned by getInterstitials.
     */
    public int[][] getInterstitialOrder() {
        return interstitialOrder;
    }

    public void setInterstitialOrder(int[][] interstitialOrder) {
        this.interstitialOrder = interstitialOrder;
    }

    public String getShowEmotes() {
        return showEmotes;
    }

    public void setShowEmotes(String showEmotes) {
        this.showEmotes = showEmotes;
    }

    public String getMoreApps() {
        return moreApps;
    }

    public void setMoreApps(String moreApps) {
        this.moreApps = moreApps;
    }
}
