/* Stand-in for Umeng's common SDK (the served jar's classes lack the stack maps a JVM verifier needs, so it
 * can't run in the test host): only the members this app calls. With no analytics cloud, it keeps the settings. */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static int deviceType;

    public static void init(Context context, int deviceType, String pushSecret) {
        UMConfigure.deviceType = deviceType;
        Log.d("UMConfigure", "init " + context.getPackageName() + " device type " + deviceType);
    }
}
