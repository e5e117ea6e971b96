/* Stand-in for the RongCloud IM SDK's Conversation (not served here): only the members this app calls. */
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {

    public enum ConversationType {
        PRIVATE;

        /**
         * 会话类型在 Uri 中的名字，例如 "private"
         */
        public String getName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
