/* Stand-in for the RongCloud IM SDK's RongIMClient (not served here): only the nested types this app uses. */
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

    /**
     * 连接结果回调
     */
    public static abstract class ConnectCallback {

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        /**
         * token 无效（不是聊天服务器发出的 token）
         */
        public abstract void onTokenIncorrect();
    }

    /**
     * 连接错误码。没有聊天云，连接不会因网络或服务器出错，所以没有错误码；错误的 token 由 onTokenIncorrect 报告。
     */
    public enum ErrorCode {
    }

    public interface OnReceiveMessageListener {

        /**
         * @param message 收到的消息
         * @param left    还未收取的消息数
         * @return 是否已处理
         */
        boolean onReceived(Message message, int left);
    }
}
