/*
 * Holds the log level and the LogTool that Logger writes through. The default tool forwards each
 * level to the matching android.util.Log method.
 */
package com.privitix.core.manage.log;

import android.util.Log;

/**
 * 日志的设置：输出级别（LogLevel.NONE 时不输出）和实际写日志的 LogTool.
 * 默认全部输出到 android.util.Log.
 */

public final class Settings {

    /**
     * Logger checks only for NONE, so any other level lets messages through.
     */
    private LogLevel mLogLevel = LogLevel.FULL;

    private LogTool mLogTool = new LogTool() {
        @Override
        public void d(String tag, String content) {
            Log.d(tag, content);
        }

        @Override
        public void e(String tag, String content) {
            Log.e(tag, content);
        }

        @Override
        public void w(String tag, String content) {
            Log.w(tag, content);
        }

        @Override
        public void i(String tag, String content) {
            Log.i(tag, content);
        }

        @Override
        public void v(String tag, String content) {
            Log.v(tag, content);
        }

        @Override
        public void wtf(String tag, String content) {
            Log.wtf(tag, content);
        }
    };

    /**
     * The setters return this so that calls chain, e.g. new
     * Settings().logLevel(LogLevel.NONE).logTool(tool).
     */
    public Settings logLevel(LogLevel logLevel) {
        mLogLevel = logLevel;
        return this;
    }

    public LogLevel getLogLevel() {
        return mLogLevel;
    }

    public Settings logTool(LogTool logTool) {
        mLogTool = logTool;
        return this;
    }

    public LogTool getLogTool() {
        return mLogTool;
    }
}
