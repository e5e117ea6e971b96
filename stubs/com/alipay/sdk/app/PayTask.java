/* Stand-in for the Alipay SDK's PayTask (billing; no Alipay here): only the members this app calls.
   It always answers unpaid; only test code may make it answer paid. */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝支付任务。这里无法调起支付宝，订单一律未支付：resultStatus 为 "6001"（用户取消）。
 */
public class PayTask {
    private static final String TAG = "PayTask";
    private static final String VERSION = "stand-in";

    public PayTask(Activity activity) {
    }

    public String getVersion() {
        return VERSION;
    }

    /**
     * @param orderInfo   服务器给出的订单信息
     * @param showLoading 是否显示加载框（这里不调起支付宝，无加载过程）
     * @return resultStatus、result、memo
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Log.i(TAG, "no Alipay here, order not paid: " + orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付未完成：此处无法调起支付宝");
        return result;
    }
}
