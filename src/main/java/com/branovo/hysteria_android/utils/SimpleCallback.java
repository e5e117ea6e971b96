/*
 * Callback with a no-argument form and a String form; PermissionUtil uses the String form to open
 * the permission settings screen.
 */
package com.branovo.hysteria_android.utils;

/**
 * 统一返回接口
 */

public interface SimpleCallback {
    void doCallback();
    void doCallback(String msg);
}
