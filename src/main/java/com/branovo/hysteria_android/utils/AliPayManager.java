/*
 * Runs an Alipay app payment on a background thread and reports the outcome to a caller-supplied
 * Handler. One shared instance holds the order string, Activity and Handler, which must be set
 * before callAliClientPay. clear() drops the Activity and Handler so later results are discarded.
 * PayResult extracts the status, memo and JSON result from the SDK's map, and a success message
 * carries the out_trade_no read from that JSON.
 */
package com.branovo.hysteria_android.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.litesuits.android.log.Log;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 支付管理器
 * Action aliPay
 */
public class AliPayManager {

    public static final int PAY_SUCCESS = 0;
    public static final int PAY_FAIL = 1;
    private static final String APPID = "" ;

    private static AliPayManager manager = null;

    private String payInfo;
    private Activity activity;
    private Handler mHandler;
    private AliPayManager(){};
    /**
     * Lazily creates one instance that all callers share, so settings from one payment stay until
     * they are overwritten or cleared.
     */
    public static AliPayManager getInstance(){
        if (manager == null){
            manager = new AliPayManager();
        }
        return manager;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * payV2 blocks until the payment flow returns, so it runs on a new thread rather than the
     * caller's.
     */
    public void callAliClientPay(){
        //子线程处理阿里支付
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // The activity and payInfo fields are read when the thread runs, not when
                // callAliClientPay is called.
                PayTask alipay = new PayTask(activity);
                Log.e(getClass().getName(),alipay.getVersion());
                Log.e(getClass().getName(),payInfo);
                Map<String, String> result = alipay.payV2(payInfo,true);
                PayResult payResult = new PayResult(result);
                //支付完成处理
                if (payResult.getResultStatus().equals("9000")){
                    //开启定时器
                    final Timer timer = new Timer();
                    // Only status "9000" counts as success. The success message is sent once after
                    // a 200 ms delay, and the timer then cancels itself so its thread ends.
                    TimerTask mTask = new TimerTask() {
                        @Override
                        public void run() {
                            Message msg = Message.obtain();
                            msg.what = PAY_SUCCESS;
                            msg.obj = payResult.getOutTradeNo();
                            // clear() 之后 handler 为空，结果不再送出
                            Handler handler = mHandler;
                            if (handler != null) handler.sendMessage(msg);
                            timer.cancel();
                        }
                    };
                    timer.schedule(mTask,200L);

                }else{
                    //支付失败
                    Message msg = Message.obtain();
                    // Any other status is reported at once as PAY_FAIL, with no obj attached.
                    msg.what = PAY_FAIL;
                    Handler handler = mHandler;
                    if (handler != null) handler.sendMessage(msg);
                }

            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 清除对activity 和 handler 的引用问题
     */
    public void clear(){
        this.activity = null;
        this.mHandler = null;
    }

    /**
     * 阿里支付结果
     */
    public class PayResult {
        private String resultStatus;
        private String result;
        private String memo;
        private JsonObject jsonResult;

        /**
         * Only the resultStatus, result and memo keys are read. The result string is also parsed
         * into jsonResult, which stays null when the string is empty or not valid JSON.
         */
        public PayResult(Map<String, String> rawResult) {
            //解析支付结果
            if (rawResult != null){
                for (String key : rawResult.keySet()) {
                    if (TextUtils.equals(key, "resultStatus")) {
                        resultStatus = rawResult.get(key);
                    } else if (TextUtils.equals(key, "result")) {
                        JsonParser mParse = new JsonParser();
                        result = rawResult.get(key);
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                jsonResult = mParse.parse(result).getAsJsonObject();
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                jsonResult = null;
                            }
                        }

                    } else if (TextUtils.equals(key, "memo")) {
                        memo = rawResult.get(key);
                    }
                }
            }

        }

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo={" + memo
                    + "};result={" + result + "}";
        }

        public String getResultStatus() {
            return resultStatus;
        }

        public String getMemo() {
            return memo;
        }

        public String getResult() {
            return result;
        }
        public String getOutTradeNo(){
            String out_trade_no = null;
            // Returns null when the result string is absent, could not be parsed, or has no
            // out_trade_no member.
            if (result != null && jsonResult != null){
                JsonElement out_trade_no1 = jsonResult.get("out_trade_no");
                if (out_trade_no1 != null){
                    out_trade_no = out_trade_no1.getAsString();
                }
            }
            return out_trade_no;
        }
    }
}
