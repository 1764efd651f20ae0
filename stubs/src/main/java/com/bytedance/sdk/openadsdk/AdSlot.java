// Stand-in for the Pangle (TT) ad SDK ad request (com.bytedance.sdk.openadsdk.AdSlot).
package com.bytedance.sdk.openadsdk;

/**
 * Holds only the code id, user id, load type, media extra and orientation, where the real Pangle
 * AdSlot.Builder also takes ad sizes, ad count and other settings.
 */
public class AdSlot {

    private final String codeId;
    private final String userID;
    private final TTAdLoadType adLoadType;
    private final String mediaExtra;
    private final int orientation;

    private AdSlot(Builder builder) {
        this.codeId = builder.codeId;
        this.userID = builder.userID;
        this.adLoadType = builder.adLoadType;
        this.mediaExtra = builder.mediaExtra;
        this.orientation = builder.orientation;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getUserID() {
        return userID;
    }

    public String getMediaExtra() {
        return mediaExtra;
    }

    public int getOrientation() {
        return orientation;
    }

    public static class Builder {
        private String codeId;
        private String userID;
        private TTAdLoadType adLoadType;
        private String mediaExtra;
        private int orientation;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setUserID(String userID) {
            this.userID = userID;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType adLoadType) {
            this.adLoadType = adLoadType;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            this.mediaExtra = mediaExtra;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
