/* Stand-in for the Umeng push SDK's PushAgent (the push SDK can't run here): only the members this app calls. */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * 推送代理。这里没有推送云：注册时给本机一个本地 device token（首次生成后保存在 SharedPreferences 中）并报告成功。
 */
public class PushAgent {
    private static final String TAG = "PushAgent";
    private static final String PREFS_NAME = "um_push";
    private static final String KEY_DEVICE_TOKEN = "device_token";

    private static PushAgent sInstance;

    private Context mContext;
    private boolean mDebugMode;
    private UmengMessageHandler mMessageHandler;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        sInstance.mContext = context.getApplicationContext();
        return sInstance;
    }

    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    /**
     * Unlike the Umeng push SDK, which gets its device token from the push service, this stub
     * makes a random local token once, keeps it in SharedPreferences and calls onSuccess at once.
     */
    public void register(IUmengRegisterCallback callback) {
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String deviceToken = prefs.getString(KEY_DEVICE_TOKEN, null);
        if (deviceToken == null) {
            deviceToken = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_TOKEN, deviceToken).apply();
        }
        if (mDebugMode) {
            Log.d(TAG, "registered, device token " + deviceToken);
        }
        callback.onSuccess(deviceToken);
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }

    public void onAppStart() {
        if (mDebugMode) {
            Log.d(TAG, "app start: " + mContext.getPackageName());
        }
    }
}
