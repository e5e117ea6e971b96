/*
 * Receives WeChat callbacks through the SDK's handleIntent, which calls onReq or onResp on this
 * activity. Every path ends in finish. A successful login passes the auth code to WechatManager's
 * observers, and a failed login only clears them. A payment passes the error code whatever the
 * outcome.
 */
package com.branovo.hysteria_android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.branovo.hysteria_android.utils.WechatManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信回调：登录授权成功把code、支付把errCode（"0"成功，"-1"错误，"-2"取消）交给WechatManager的观察者
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the intent is not a callback the SDK handles, no handler runs, so the activity
        // closes here.
        if (!WechatManager.getInstance().getApi().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest callback.
        setIntent(intent);
        if (!WechatManager.getInstance().getApi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // 不处理微信发来的请求
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        WechatManager manager = WechatManager.getInstance();
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                manager.notifyWechatObservers(((SendAuth.Resp) resp).code);
            } else {
                // A failed or cancelled login has no code to deliver; dropping the observers stops
                // them from receiving a later, unrelated result.
                manager.clearWechatObservers();
            }
        } else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Every pay outcome is forwarded, so observers must check for "0" themselves.
            manager.notifyWechatObservers(String.valueOf(resp.errCode));
        }
        finish();
    }
}
