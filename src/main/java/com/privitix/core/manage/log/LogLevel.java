/*
 * Enum with two log levels, FULL and NONE.
 */
package com.privitix.core.manage.log;

public enum LogLevel {
    FULL, NONE
}
