/*
 * Keeps the application context of the context it is given; getContext returns null until initial
 * has run.
 */
package com.branovo.hysteria_android.utils;

import android.content.Context;

/**
 * 保存应用的全局Context
 */
public class ContextUtil {
    private static Context sContext;

    public static void initial(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
