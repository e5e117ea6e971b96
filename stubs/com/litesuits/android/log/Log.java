/* Stand-in for LiteSuits' log (com.litesuits.android.log.Log, not served here): the calls this app makes, forwarded to android.util.Log. */
package com.litesuits.android.log;

public final class Log {

    private Log() {
    }

    public static int v(String tag, String msg) {
        return android.util.Log.v(tag, msg);
    }

    public static int d(String tag, String msg) {
        return android.util.Log.d(tag, msg);
    }

    public static int e(String tag, String msg) {
        return android.util.Log.e(tag, msg);
    }
}
