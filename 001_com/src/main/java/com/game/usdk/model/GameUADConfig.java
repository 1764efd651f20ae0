/*
 * Ad request configuration built through a nested Builder, which supplies the defaults of
 * load-on-show mode, portrait and no auto-play of cached ads. zoneId and sceneId are fixed once
 * built, while the other fields also have setters on the config itself. newBuilder copies every
 * field back into a fresh builder so a modified config can be derived. toMap flattens the config
 * to string values for transport.
 */
package com.game.usdk.model;

import java.util.HashMap;
import java.util.Map;

public class GameUADConfig {

    /**
     * These statics are public and not final, so reassigning MODEL_LOAD changes the adPlayModel
     * default that each new Builder picks up.
     */
    public static int MODEL_PRELOAD = 1; //预加载
    public static int MODEL_LOAD = 2; //展示时加载

    private String adCde;
    private boolean isAutoPlayCachedAd;
    private boolean isHorizontal = false; //默认竖屏
    private int adPlayModel = MODEL_LOAD;
    private String mediaExtra = "";
    private String behaviorId;
    private final int zoneId;
    private final String sceneId;

    /**
     * Every field is copied from the builder, which overwrites the initializers declared above, so
     * the builder's defaults are the ones that take effect.
     */
    private GameUADConfig(GameUADConfig.Builder builder) {
        adCde = builder.adCde;
        isAutoPlayCachedAd = builder.isAutoPlayCachedAd;
        isHorizontal = builder.isHorizontal;
        adPlayModel = builder.adPlayModel;
        mediaExtra = builder.mediaExtra;
        behaviorId = builder.behaviorId;
        zoneId = builder.zoneId;
        sceneId = builder.sceneId;
    }

    public String getAdCde() {
        return adCde;
    }

    public int getAdPlayModel() {
        return adPlayModel;
    }

    public String getBehaviorId() {
        return behaviorId;
    }

    public String getMediaExtra() {
        return mediaExtra;
    }

    public String getSceneId() {
        return sceneId;
    }

    public int getZoneId() {
        return zoneId;
    }

    public boolean isAutoPlayCachedAd() {
        return isAutoPlayCachedAd;
    }

    public boolean isHorizontal() {
        return isHorizontal;
    }

    /**
     * zoneId and sceneId are final, so this is the only way to change them: copy, adjust on the
     * builder, and build again.
     */
    public GameUADConfig.Builder newBuilder() {
        GameUADConfig.Builder builder = new GameUADConfig.Builder();

        builder.setAdCde(adCde);
        builder.setHorizontal(isHorizontal);
        builder.setAdPlayModel(adPlayModel);
        builder.setAutoPlayCachedAd(isAutoPlayCachedAd);
        builder.setMediaExtra(mediaExtra);
        builder.setBehaviorId(behaviorId);

        builder.setZoneId(zoneId);
        builder.setSceneId(sceneId);

        return builder;
    }

    public void setAdCde(String adCde) {
        this.adCde = adCde;
    }

    public void setAdPlayModel(int adPlayModel) {
        this.adPlayModel = adPlayModel;
    }

    public void setAutoPlayCachedAd(boolean autoPlayCachedAd) {
        isAutoPlayCachedAd = autoPlayCachedAd;
    }

    public void setBehaviorId(String behaviorId) {
        this.behaviorId = behaviorId;
    }

    public void setHorizontal(boolean horizontal) {
        isHorizontal = horizontal;
    }

    public void setMediaExtra(String mediaExtra) {
        this.mediaExtra = mediaExtra;
    }

    /**
     * Numbers and booleans become strings through concatenation, e.g. adPlayModel 2 gives "2" and
     * isHorizontal false gives "false". Null strings stay null values. The key is adCode even
     * though the accessor is getAdCde.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("adCode", getAdCde());
        map.put("adPlayModel", getAdPlayModel() + "");
        map.put("mediaExtra", getMediaExtra());
        map.put("isAutoPlayCachedAd", isAutoPlayCachedAd() + "");
        map.put("isHorizontal", isHorizontal() + "");
        map.put("behaviorId", getBehaviorId());
        map.put("zoneId", getZoneId() + "");
        map.put("sceneId", getSceneId());
        return map;
    }

    public static class Builder {

        private int adPlayModel = MODEL_LOAD;
        private String adCde;
        private boolean isAutoPlayCachedAd = false;
        private boolean isHorizontal = false; //默认竖屏
        private String mediaExtra;
        private String behaviorId;
        /**
         * zoneId stays 0 and the string fields stay null when their setters are not called.
         */
        private int zoneId;
        private String sceneId;

        public GameUADConfig build() {
            return new GameUADConfig(this);
        }

        public GameUADConfig.Builder setAdCde(String adCde) {
            this.adCde = adCde;
            return this;
        }

        public GameUADConfig.Builder setAdPlayModel(int adPlayModel) {
            this.adPlayModel = adPlayModel;
            return this;
        }

        public GameUADConfig.Builder setAutoPlayCachedAd(boolean isAutoPlayCachedAd) {
            this.isAutoPlayCachedAd = isAutoPlayCachedAd;
            return this;
        }

        /**
         * Package-private, unlike the other setters, so only code in this package can set
         * behaviorId through the builder.
         */
        GameUADConfig.Builder setBehaviorId(String behaviorId) {
            this.behaviorId = behaviorId;
            return this;
        }

        public GameUADConfig.Builder setHorizontal(boolean isHorizontal) {
            this.isHorizontal = isHorizontal;
            return this;
        }

        public GameUADConfig.Builder setMediaExtra(String mediaExtra) {
            this.mediaExtra = mediaExtra;
            return this;
        }

        public Builder setSceneId(String sceneId) {
            this.sceneId = sceneId;
            return this;
        }

        public Builder setZoneId(int zoneId) {
            this.zoneId = zoneId;
            return this;
        }
    }
}
