package com.privitix.core;

import android.app.Application;
import android.content.Context;

/**
 * 应用的基类，保存全局 Context，供没有 Context 可用的地方通过 getContext() 取得.
 */

public class MainApplication extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }

    /**
     * 在 onCreate() 执行之后可用.
     */
    public static Context getContext() {
        return sContext;
    }
}
