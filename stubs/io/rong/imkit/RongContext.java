/* Stand-in for the RongCloud IM SDK's RongContext (not served here): only the members this app calls. */
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * IM 界面库的上下文，由 RongIM.init 创建；未初始化时 getInstance() 为 null
 */
public class RongContext extends ContextWrapper {
    private static RongContext sInstance;

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        sInstance = new RongContext(context.getApplicationContext());
    }

    public static RongContext getInstance() {
        return sInstance;
    }
}
