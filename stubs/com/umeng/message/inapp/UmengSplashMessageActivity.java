/* Stand-in for the Umeng in-app message SDK's UmengSplashMessageActivity (the push SDK can't run here): only the members this app uses. */
package com.umeng.message.inapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 开屏消息页。没有消息云，不显示开屏消息：onCustomPretreatment() 返回 false 时直接打开
 * InAppMessageManager.setMainActivityPath 设定的页面并结束自己。
 */
public class UmengSplashMessageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!onCustomPretreatment()) {
            Intent intent = new Intent();
            intent.setClassName(this, InAppMessageManager.getInstance(this).getMainActivityPath());
            startActivity(intent);
            finish();
        }
    }

    /**
     * 子类在此做自己的预处理；返回 true 表示由子类自行处理，不再打开主页面。
     */
    public boolean onCustomPretreatment() {
        return false;
    }
}
