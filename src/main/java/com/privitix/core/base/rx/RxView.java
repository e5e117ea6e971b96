/*
 * Callback through which a view gets an API response plus a success flag.
 */
package com.privitix.core.base.rx;

import com.privitix.core.base.BaseView;

/**
 * 接收请求返回的数据.
 */

public interface RxView<T> extends BaseView {

    void onReceiveData2Api(T response, boolean isSuccess);
}
