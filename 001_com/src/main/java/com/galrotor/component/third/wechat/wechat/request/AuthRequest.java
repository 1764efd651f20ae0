/*
 * Authorization request holding only a transaction id, made fresh for each instance.
 */
package com.galrotor.component.third.wechat.wechat.request;

/**
 * 微信授权登录请求
 */
public final class AuthRequest extends RequestType {

    public final String transaction = newTransaction();
}
