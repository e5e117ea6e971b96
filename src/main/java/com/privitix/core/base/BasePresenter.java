/*
 * Holds the view a Presenter reports to. After detachView, getView returns a no-op dynamic proxy
 * of that view's BaseView interfaces instead of null.
 */
package com.privitix.core.base;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Presenter 的基类，持有当前绑定的 View.
 * 请求的回调直接调用 getView().xxx()，所以 View 解绑之后 getView() 返回一个什么也不做的替身：
 * 它实现原 View 的全部 BaseView 接口，方法调用都被丢弃，晚到的回调不会落到已销毁的界面上.
 */

public class BasePresenter<V> implements Presenter<V> {

    private V mView;

    /** 解绑后 getView() 返回的替身 */
    private V mDetachedView;

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        // A view must be attached here, since emptyViewOf reads its class; the proxy is built
        // before mView is cleared.
        mDetachedView = emptyViewOf(mView);
        mView = null;
    }

    public V getView() {
        return mView != null ? mView : mDetachedView;
    }

    /**
     * 生成实现 view 全部 BaseView 接口的替身，回调方法都是 void，调用时直接返回.
     */
    @SuppressWarnings("unchecked")
    private static <V> V emptyViewOf(V view) {
        Set<Class<?>> interfaces = new LinkedHashSet<>();
        // Walks up the class chain because getInterfaces lists only the interfaces a class
        // declares itself. The LinkedHashSet drops any interface that a superclass declares again.
        for (Class<?> clazz = view.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            for (Class<?> i : clazz.getInterfaces()) {
                // isAssignableFrom accepts BaseView itself and every interface extending it. Other
                // interfaces are left out, so the proxy cannot be cast to them.
                if (BaseView.class.isAssignableFrom(i)) {
                    interfaces.add(i);
                }
            }
        }
        return (V) Proxy.newProxyInstance(view.getClass().getClassLoader(),
                interfaces.toArray(new Class<?>[interfaces.size()]), new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return null;
                    }
                });
    }
}
