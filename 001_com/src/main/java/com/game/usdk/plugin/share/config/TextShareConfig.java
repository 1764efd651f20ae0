/*
 * Text share data: content and a description, both defaulting to empty strings, with toString
 * printing both.
 */
package com.game.usdk.plugin.share.config;

/**
 * 文字分享配置
 */
public class TextShareConfig extends BaseShareConfig {

    private String content = "";  // 内容。
    private String desc = "";   // 描述。

    public String getContent() {
        return content;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * The setters store whatever they get, including null, which replaces the empty default.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "TextShareConfig{" +
                "content='" + content + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
