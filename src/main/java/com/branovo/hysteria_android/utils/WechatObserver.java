package com.branovo.hysteria_android.utils;

/**
 * 微信登录、支付结果的观察者
 */
public abstract class WechatObserver {

    /**
     * @param data 登录时为授权code，支付时为errCode（"0"成功，"-1"错误，"-2"取消）
     */
    public abstract void handleStateChange(String data);
}
