package com.branovo.hysteria_android.utils.badgeUtils;

import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.branovo.hysteria_android.R;

/**
 * 桌面图标的未读数：用一条静默通知的number显示，数目为0时取消
 */
public class BadgeUntil {
    private static final int BADGE_NOTIFY_ID = 1001;

    public static void setBadgeCount(Context context, int count, int iconResId) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        if (count <= 0) {
            manager.cancel(BADGE_NOTIFY_ID);
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(iconResId)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.badge_unread_message, count))
                .setNumber(count)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setOnlyAlertOnce(true);
        manager.notify(BADGE_NOTIFY_ID, builder.build());
    }
}
