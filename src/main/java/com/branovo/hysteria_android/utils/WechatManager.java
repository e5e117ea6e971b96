/*
 * A process-wide singleton around the WeChat SDK. getApi creates and registers the API object on
 * first use. authorizeByWechat and payByWechat send requests, and WXEntryActivity later passes the
 * result string to notifyWechatObservers. Observers are registered before a request and removed
 * when notified or cleared, so one registration covers one result. payByWechat signs the pay
 * request on the device from its own fields and the merchant key.
 */
package com.branovo.hysteria_android.utils;

import com.branovo.hysteria_android.MainApp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * 微信管理器
 * 微信登录授权、微信支付；结果由WXEntryActivity交给观察者
 */
public class WechatManager {
    // 微信开放平台的应用ID（占位）
    public static final String APP_ID = "wx0000000000000000";
    // 商户API密钥，用于支付签名（占位）
    private static final String API_KEY = "00000000000000000000000000000000";

    private static WechatManager manager = null;

    private IWXAPI api;
    /**
     * Observers waiting for the current request's result.
     */
    private List<WechatObserver> observers = new ArrayList<>();

    private WechatManager() {
    }

    public synchronized static WechatManager getInstance() {
        if (manager == null) {
            manager = new WechatManager();
        }
        return manager;
    }

    public IWXAPI getApi() {
        if (api == null) {
            // Created lazily with the application context and registered once; later calls reuse
            // it.
            api = WXAPIFactory.createWXAPI(MainApp.getContext(), APP_ID, true);
            api.registerApp(APP_ID);
        }
        return api;
    }

    public void addWechatObserver(WechatObserver observer) {
        // Registering the same observer twice still leads to a single callback.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /**
     * 把结果交给观察者，一次请求只通知一次
     */
    public void notifyWechatObservers(String data) {
        // Copying and clearing before the calls means an observer that registers again inside
        // handleStateChange waits for the next result. Iteration over the copy is not disturbed by
        // that.
        List<WechatObserver> current = new ArrayList<>(observers);
        observers.clear();
        for (WechatObserver observer : current) {
            observer.handleStateChange(data);
        }
    }

    /**
     * 请求没有结果（如取消授权）时，丢掉等待的观察者
     */
    public void clearWechatObservers() {
        observers.clear();
    }

    public void authorizeByWechat() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // 微信拒绝了请求（如未安装）：不会有结果，丢掉等待的观察者
        if (!getApi().sendReq(req)) {
            clearWechatObservers();
        }
    }

    public void payByWechat(String appId, String nonceStr, String partnerId, String prepayId) {
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.packageValue = "Sign=WXPay";
        // Seconds since the epoch, taken once and used both in the request and in the signed
        // string.
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        // 签名：参数按字母顺序拼接，加上商户密钥后取MD5（大写）
        String signString = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
                + "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
                + "&key=" + API_KEY;
        // The sign covers the exact values set on req above, so none of them may change after this
        // line.
        req.sign = md5(signString).toUpperCase();
        getApi().sendReq(req);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // BigInteger(1, ...) reads the bytes as a positive number, and %032x pads with leading
            // zeros, so the result is always 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Checked exceptions are rethrown unchecked, so callers need no handling.
            throw new IllegalStateException(e);
        }
    }
}
