// Stand-in for the ToBid (WindMill) SDK start config (com.windmill.sdk.WMAdConfig).
package com.windmill.sdk;

/**
 * Builder passes the privacy controller into the config, which keeps it and exposes no getter.
 */
public class WMAdConfig {

    private final WMCustomController customController;

    private WMAdConfig(Builder builder) {
        this.customController = builder.customController;
    }

    public static class Builder {
        private WMCustomController customController;

        public Builder customController(WMCustomController customController) {
            this.customController = customController;
            return this;
        }

        public WMAdConfig build() {
            return new WMAdConfig(this);
        }
    }
}
