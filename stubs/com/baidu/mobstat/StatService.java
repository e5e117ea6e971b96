/* Stand-in for Baidu's mtj-sdk StatService (the served jar's classes lack the stack maps a JVM verifier needs, so
 * it can't run in the test host): only the member this app calls. With no statistics cloud, the start goes to the log. */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {

    public static void start(Context context) {
        Log.d("StatService", "start " + context.getClass().getSimpleName());
    }
}
