/*
 * Splash screen for Umeng in-app messages that turns off in-app message debug mode and sets
 * SplashActivity as the main activity path before the base pretreatment runs.
 */
package com.branovo.hysteria_android.ui.activity;

import com.umeng.message.inapp.InAppMessageManager;
import com.umeng.message.inapp.UmengSplashMessageActivity;

public class UmengPushSplashActivity extends UmengSplashMessageActivity {

    @Override
    public boolean onCustomPretreatment() {
        // The manager is configured before the super call so these settings are in place when the
        // base pretreatment uses it.
        InAppMessageManager mInAppMessageManager = InAppMessageManager.getInstance(this);
        mInAppMessageManager.setInAppMsgDebugMode(false);
        mInAppMessageManager.setMainActivityPath("com.branovo.hysteria_android.ui.activity.SplashActivity");
        return super.onCustomPretreatment();
    }
}
