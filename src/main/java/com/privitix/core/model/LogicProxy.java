/*
 * Keeps one Presenter per logic interface in a singleton map whose entries are never removed. Each
 * Presenter is created reflectively from the class named in the interface's @Implement annotation.
 */
package com.privitix.core.model;

import com.privitix.core.base.BasePresenter;
import com.privitix.core.model.annotation.Implement;

import java.util.HashMap;
import java.util.Map;

/**
 * 业务逻辑的分发中心：每个逻辑接口（由 @Implement 注明实现类）对应一个 Presenter，
 * 首次绑定时创建，之后每次绑定都把它交给新的 View.
 */

public class LogicProxy {

    private static final LogicProxy INSTANCE = new LogicProxy();

    private final Map<Class, BasePresenter> mPresenters = new HashMap<>();

    private LogicProxy() {
    }

    public static LogicProxy getInstance() {
        return INSTANCE;
    }

    /**
     * 取得逻辑接口对应的 Presenter 并绑定 view（替换它之前绑定的 View）.
     *
     * @param logicInterface 带 @Implement 注解的逻辑接口
     * @param view           接收结果的 View
     * @return Presenter 本身（即 @Implement 指定的实现类的实例）
     */
    @SuppressWarnings("unchecked")
    public BasePresenter bind(Class logicInterface, Object view) {
        BasePresenter presenter = mPresenters.get(logicInterface);
        if (presenter == null) {
            presenter = create(logicInterface);
            mPresenters.put(logicInterface, presenter);
        }
        // Attaching the new view replaces the old one. When the old screen is later destroyed, its
        // getView() check fails, so it leaves the Presenter bound to the new screen.
        presenter.attachView(view);
        return presenter;
    }

    private BasePresenter create(Class logicInterface) {
        Implement implement = (Implement) logicInterface.getAnnotation(Implement.class);
        try {
            // The class named in @Implement needs a no-argument constructor and must extend
            // BasePresenter, or the cast fails.
            return (BasePresenter) implement.value().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("无法创建 " + implement.value().getName(), e);
        }
    }
}
