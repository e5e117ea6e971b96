/*
 * Shows an unread count on the launcher icon through a single notification with a fixed ID. Each
 * call replaces the previous notification, and a count of zero or less cancels it. The count goes
 * into the notification number and into its text. Low priority and alert-once keep repeated
 * updates quiet.
 */
package com.branovo.hysteria_android.utils.badgeUtils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.branovo.hysteria_android.R;

/**
 * 桌面图标的未读数：用一条静默通知的number显示，数目为0时取消
 */
public class BadgeUtil {
    /**
     * One fixed ID ties notify and cancel to the same notification.
     */
    private static final int BADGE_NOTIFY_ID = 1001;

    public static void setBadgeCount(Context context, int count, int iconResId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (count <= 0) {
            manager.cancel(BADGE_NOTIFY_ID);
            return;
        }
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(iconResId)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.badge_unread_message, count))
                .setNumber(count)
                .setPriority(Notification.PRIORITY_LOW)
                .setOnlyAlertOnce(true)
                .build();
        manager.notify(BADGE_NOTIFY_ID, notification);
    }
}
