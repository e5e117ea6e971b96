package com.branovo.hysteria_android.utils.badgeUtils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.branovo.hysteria_android.R;

/**
 * 桌面图标的未读数：用一条静默通知的number显示，数目为0时取消
 */
public class BadgeUntil {
    private static final int BADGE_NOTIFY_ID = 1001;
    private static final String BADGE_CHANNEL_ID = "unread_message";

    public static void setBadgeCount(Context context, int count, int iconResId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (count <= 0) {
            manager.cancel(BADGE_NOTIFY_ID);
            return;
        }
        Notification.Builder builder;
        // Android 8.0 起通知必须属于一个渠道，否则不显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(BADGE_CHANNEL_ID,
                    context.getString(R.string.badge_channel_name), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, BADGE_CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(iconResId)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.badge_unread_message, count))
                .setNumber(count)
                .setPriority(Notification.PRIORITY_LOW)
                .setOnlyAlertOnce(true);
        manager.notify(BADGE_NOTIFY_ID, builder.build());
    }
}
