package com.branovo.hysteria_android.wxapi;

/**
 * 微信支付的回调页：微信把支付结果交给这个类名，处理与WXEntryActivity相同
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
