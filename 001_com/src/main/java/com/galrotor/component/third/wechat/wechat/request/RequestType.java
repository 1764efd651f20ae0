/*
 * Base of the WeChat request types, supplying their transaction ids.
 */
package com.galrotor.component.third.wechat.wechat.request;

import java.util.UUID;

/**
 * 微信请求的公共父类
 */
public abstract class RequestType {

    /**
     * 为请求生成唯一的 transaction，回复按它找回请求
     */
    static String newTransaction() {
        // Dropping the hyphens leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
