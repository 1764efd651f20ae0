/*
 * Carries one share request: mode, scene, type, a type-specific config, params, a caller flag and
 * a source tag. It is assembled through the nested Builder. It stays mutable afterwards through
 * setters, for example when ShareSelector writes the scene the user tapped. toString concatenates
 * every field and is what the demo dialog displays.
 */
package com.game.usdk.plugin.share.config;

import com.game.usdk.plugin.share.params.ShareParams;

/**
 * 分享选项，用于传递分享配置。
 */
public class ShareOptions {

    // 分享参数。
    private ShareParams shareParams;

    // 分享模式。
    private int model;
    // 分享场景。
    private int scene;
    // 分享类型。
    private int type;
    // 调用分享的来源标识。
    private String from;
    // 对外传入的分享场景标识。
    private String sceneFlag = "";

    /**
     * Type-specific payload; the demo pairs type 1 with TextShareConfig, 2 with ImageShareConfig,
     * 3 with UrlShareConfig and 4 with MiniProgramShareConfig.
     */
    private BaseShareConfig baseShareConfig;

    /**
     * Copies every builder field except from, which the Builder lacks, so from stays null until
     * setFrom; a null passed to sceneFlag on the builder overrides the empty initializer.
     */
    private ShareOptions(Builder builder) {
        this.shareParams = builder.shareParams;
        this.model = builder.model;
        this.scene = builder.scene;
        this.type = builder.type;
        this.sceneFlag = builder.sceneFlag;
        this.baseShareConfig = builder.baseShareConfig;
    }

    public BaseShareConfig getBaseShareConfig() {
        return baseShareConfig;
    }

    public String getFrom() {
        return from;
    }

    public int getModel() {
        return model;
    }

    public int getScene() {
        return scene;
    }

    public String getSceneFlag() {
        return sceneFlag;
    }

    public ShareParams getShareParams() {
        return shareParams;
    }

    public int getType() {
        return type;
    }

    public void setBaseShareConfig(BaseShareConfig baseShareConfig) {
        this.baseShareConfig = baseShareConfig;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setSceneFlag(String sceneFlag) {
        this.sceneFlag = sceneFlag;
    }

    public void setShareParams(ShareParams shareParams) {
        this.shareParams = shareParams;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ShareOptions{" +
                "shareParams=" + shareParams +
                ", model=" + model +
                ", scene=" + scene +
                ", type=" + type +
                ", from='" + from + '\'' +
                ", sceneFlag='" + sceneFlag + '\'' +
                ", baseShareConfig=" + baseShareConfig +
                '}';
    }

    public static class Builder {

        /**
         * Defaults when no builder method is called: a new ShareParams, scene 0, model 0, an empty
         * flag, type 0 and a null config.
         */
        private ShareParams shareParams = new ShareParams();
        private int scene = 0;
        private int model = 0;
        private String sceneFlag = "";
        private int type;
        private BaseShareConfig baseShareConfig;

        /**
         * Each build creates a new ShareOptions, but repeated builds from one builder share the
         * same ShareParams and config objects.
         */
        public ShareOptions build() {
            return new ShareOptions(this);
        }

        public Builder model(int mode) {
            this.model = mode;
            return this;
        }

        public Builder params(ShareParams params) {
            this.shareParams = params;
            return this;
        }

        public Builder scene(int scene) {
            this.scene = scene;
            return this;
        }

        public Builder sceneFlag(String flag) {
            this.sceneFlag = flag;
            return this;
        }

        /**
         * Sets the type number and its config together; a later call replaces both.
         */
        public Builder type(int type, BaseShareConfig config) {
            this.type = type;
            this.baseShareConfig = config;
            return this;
        }
    }
}
