/*
 * Describes one plugin entry read from a server reply. fastjson's @JSONField annotations map the
 * reply's snake_case keys onto these camelCase fields, and the key "url" maps to pluginUrl. Every
 * field except pluginName starts as "", so an unset version, hash, URL or content reads as an
 * empty string, while an unset pluginName is null. Implementing Serializable lets an instance go
 * through Java object serialization.
 */
package com.game.usdk.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GameURespOfPlugin implements Serializable {

    /**
     * Bean properties are named after the Java fields, so without these name overrides fastjson
     * would read and write keys such as pluginName instead of plugin_name.
     */
    @JSONField(name = "plugin_name")
    private String pluginName;

    @JSONField(name = "plugin_version_code")
    private String pluginVersionCode = "";

    @JSONField(name = "plugin_version_name")
    private String pluginVersionName = "";
    @JSONField(name = "plugin_hash")
    private String pluginHash = "";
    /**
     * The JSON key is "url", not "plugin_url", unlike the other fields.
     */
    @JSONField(name = "url")
    private String pluginUrl = ""; // 插件地址
    @JSONField(name = "content")
    private String pluginContent = "";

    public String getPluginContent() {
        return pluginContent;
    }

    public String getPluginHash() {
        return pluginHash;
    }

    public String getPluginName() {
        return pluginName;
    }

    public String getPluginUrl() {
        return pluginUrl;
    }

    public String getPluginVersionCode() {
        return pluginVersionCode;
    }

    public String getPluginVersionName() {
        return pluginVersionName;
    }

    public void setPluginContent(String pluginContent) {
        this.pluginContent = pluginContent;
    }

    public void setPluginHash(String pluginHash) {
        this.pluginHash = pluginHash;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public void setPluginUrl(String pluginUrl) {
        this.pluginUrl = pluginUrl;
    }

    public void setPluginVersionCode(String pluginVersionCode) {
        this.pluginVersionCode = pluginVersionCode;
    }

    public void setPluginVersionName(String pluginVersionName) {
        this.pluginVersionName = pluginVersionName;
    }


    /**
     * Prints all six fields, with null shown as the text null.
     */
    @Override
    public String toString() {
        return "GameURespOfPlugin{" +
                "pluginName='" + pluginName + '\'' +
                ", pluginVersionCode='" + pluginVersionCode + '\'' +
                ", pluginVersionName='" + pluginVersionName + '\'' +
                ", pluginHash='" + pluginHash + '\'' +
                ", pluginUrl='" + pluginUrl + '\'' +
                ", pluginContent='" + pluginContent + '\'' +
                '}';
    }
}
