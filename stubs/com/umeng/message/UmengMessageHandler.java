/* Stand-in for the Umeng push SDK's UmengMessageHandler (the push SDK can't run here): only the members this app calls. */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * 推送消息处理器：应用覆写 dealWithCustomMessage 处理自定义消息
 */
public abstract class UmengMessageHandler {

    public abstract void dealWithCustomMessage(Context context, UMessage message);
}
