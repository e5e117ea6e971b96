package com.privitix.core.base;

/**
 * 该接口只是做标记使用.
 */

public interface BaseView {
}
