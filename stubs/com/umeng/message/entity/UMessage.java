/* Stand-in for the Umeng push SDK's UMessage (the push SDK can't run here): only the members this app uses. */
package com.umeng.message.entity;

import org.json.JSONObject;

/**
 * 推送消息：custom 为自定义消息的内容
 */
public class UMessage {

    public String custom;

    public UMessage(JSONObject json) {
        custom = json.optString("custom");
    }
}
