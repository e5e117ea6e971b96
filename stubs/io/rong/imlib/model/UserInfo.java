/* Stand-in for the RongCloud IM SDK's UserInfo (not served here): only the members this app and the RongIM stand-in use. */
package io.rong.imlib.model;

import android.net.Uri;

/**
 * 聊天中显示的用户信息：用户 id、显示名、头像
 */
public class UserInfo {
    private final String userId;
    private final String name;
    private final Uri portraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return userId;
    }
}
