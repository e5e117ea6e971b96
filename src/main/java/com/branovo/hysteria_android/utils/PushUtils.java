/*
 * Holds the push registration result and device token in public static fields, which start as
 * false and null.
 */
package com.branovo.hysteria_android.utils;

public class PushUtils {
    public static boolean getUmengRegisterResult(){
        return umengRegisterResult;
    }

    public static String getUmengDeviceToken(){
        return umengDeviceToken;
    }


    public static boolean umengRegisterResult=false;
    public static String umengDeviceToken=null;
}
