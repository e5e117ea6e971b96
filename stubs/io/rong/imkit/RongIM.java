/* Stand-in for the RongCloud IM SDK's RongIM (not served here): only the members this app calls. */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

/**
 * IM 入口。这里没有聊天云：connect 只认本应用服务器发出的 token（"chat-<用户id>-<随机串>"），
 * 记下 token 和已连接的用户 id 并报告成功；不会收到消息，未读数也不会变化。
 */
public class RongIM {
    private static final String TAG = "RongIM";
    private static final Pattern TOKEN_PATTERN = Pattern.compile("chat-([^-]+)-.+");

    private static final RongIM sInstance = new RongIM();

    private static RongIMClient.OnReceiveMessageListener sReceiveMessageListener;
    private static UserInfoProvider sUserInfoProvider;
    private static boolean sCacheUserInfo;

    private String mToken;
    /**
     * 已连接的用户 id，未连接时为 null
     */
    private String mConnectedUserId;
    private UserInfo mCurrentUserInfo;
    private boolean mMessageAttachedUserInfo;
    private final Map<String, UserInfo> mUserInfoCache = new HashMap<>();
    private final Map<IUnReadMessageObserver, Conversation.ConversationType[]> mUnReadObservers = new HashMap<>();

    private RongIM() {
    }

    public interface UserInfoProvider {

        /**
         * @param userId 用户 id
         * @return 用户信息，暂时没有时返回 null
         */
        UserInfo getUserInfo(String userId);
    }

    public static void init(Context context) {
        RongContext.init(context);
    }

    public static RongIM getInstance() {
        return sInstance;
    }

    /**
     * The listener is only stored; with no chat server, no message ever reaches it.
     */
    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        sReceiveMessageListener = listener;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        sUserInfoProvider = provider;
        sCacheUserInfo = isCacheUserInfo;
    }

    /**
     * Unlike RongCloud's SDK, which checks the token with its server and answers later, this stub
     * only matches TOKEN_PATTERN and calls back at once; for "chat-42-abc" group 1 gives user id
     * "42", and a null token is incorrect.
     */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        Matcher matcher = TOKEN_PATTERN.matcher(token == null ? "" : token);
        if (!matcher.matches()) {
            Log.w(TAG, "token incorrect: " + token);
            callback.onTokenIncorrect();
            return;
        }
        sInstance.mToken = token;
        sInstance.mConnectedUserId = matcher.group(1);
        Log.d(TAG, "connected as " + sInstance.mConnectedUserId);
        callback.onSuccess(sInstance.mConnectedUserId);
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        mCurrentUserInfo = userInfo;
    }

    public void setMessageAttachedUserInfo(boolean attached) {
        mMessageAttachedUserInfo = attached;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        mUserInfoCache.put(userInfo.getUserId(), userInfo);
    }

    /**
     * Observers are only recorded; unread counts never change here, so no observer is ever called.
     */
    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer, Conversation.ConversationType... types) {
        mUnReadObservers.put(observer, types);
    }

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        mUnReadObservers.remove(observer);
    }

    /**
     * 打开会话页：发出 rong://<包名>/conversation/<类型>?targetId=..&title=.. 的 VIEW 意图；
     * 应用里没有能处理它的页面时只记日志。
     */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Log.w(TAG, "no conversation screen for " + uri);
        }
    }

    /**
     * 断开连接，保留 token
     */
    public void disconnect() {
        mConnectedUserId = null;
    }

    /**
     * 断开连接并忘记 token 和当前用户
     */
    public void logout() {
        disconnect();
        mToken = null;
        mCurrentUserInfo = null;
    }
}
