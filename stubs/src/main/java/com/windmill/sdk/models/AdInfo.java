// Stand-in for the ToBid (WindMill) SDK ad info (com.windmill.sdk.models.AdInfo): the placement
// an ad was loaded for and its price. The price is taken from the placement id (the same id always
// gets the same price, different ids mostly differ), as no bidding takes place.
package com.windmill.sdk.models;

public class AdInfo {

    private final String placementId;
    private final String eCPM;

    public AdInfo(String placementId) {
        this.placementId = placementId;
        this.eCPM = String.valueOf(Math.abs(placementId.hashCode() % 1000) + 1);
    }

    public String getPlacementId() {
        return placementId;
    }

    public String geteCPM() {
        return eCPM;
    }

    @Override
    public String toString() {
        return "AdInfo{placementId=" + placementId + ", eCPM=" + eCPM + "}";
    }
}
