/*
 * Static debug logging that writes with tag "Logger" through the tool held in its own Settings,
 * unless the level is NONE.
 */
package com.privitix.core.manage.log;

/**
 * 日志的静态入口，按 Settings 的级别和工具输出.
 */

public final class Logger {

    private static final String TAG = "Logger";

    private static final Settings SETTINGS = new Settings();

    private Logger() {
    }

    public static void d(String message) {
        if (SETTINGS.getLogLevel() != LogLevel.NONE) {
            SETTINGS.getLogTool().d(TAG, message);
        }
    }
}
