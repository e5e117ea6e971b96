/*
 * Base activity with a fixed startup order: set the layout, bind the ButterKnife fields, let the
 * subclass set up its views, then get the Presenter for its logic interface from LogicProxy. On
 * destroy it detaches the Presenter only if the Presenter still points at this activity, then
 * unbinds the fields.
 */
package com.privitix.core.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.privitix.core.model.LogicProxy;

import butterknife.ButterKnife;

/**
 * Activity 的基类：加载布局并绑定控件，初始化界面，然后绑定业务逻辑（Presenter）.
 */

public abstract class BaseActivity extends AppCompatActivity {

    /** 由 getLogicClazz() 指定的逻辑接口对应的 Presenter */
    protected BasePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResource());
        // Binding must follow setContentView, because the annotated views are looked up in the
        // layout just set.
        ButterKnife.bind(this);
        onInitialization(savedInstanceState);
        // This step runs last so that the Presenter's callbacks find views that are already set
        // up.
        onInitData2Remote();
    }

    /**
     * 布局资源 id.
     */
    protected abstract int getLayoutResource();

    /**
     * 初始化界面，控件已绑定.
     */
    protected abstract void onInitialization(Bundle savedInstanceState);

    /**
     * 绑定 Presenter；子类覆写时先调用 super，再通过 mPresenter 请求数据.
     */
    protected void onInitData2Remote() {
        if (getLogicClazz() != null) mPresenter = getLogicImpl();
    }

    /**
     * 逻辑接口（带 @Implement 注解），没有业务逻辑的界面返回 null.
     */
    protected Class getLogicClazz() {
        return null;
    }

    protected BasePresenter getLogicImpl() {
        return LogicProxy.getInstance().bind(getLogicClazz(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 同一逻辑接口的 Presenter 可能已交给别的界面，只解绑自己
        if (mPresenter != null && mPresenter.getView() == this) {
            mPresenter.detachView();
        }
        ButterKnife.unbind(this);
    }
}
