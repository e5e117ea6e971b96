/*
 * Base fragment with the same startup order as BaseActivity: inflate and bind the layout in
 * onCreateView, let the subclass set up its views, then get the Presenter from LogicProxy in
 * onViewCreated. mContext keeps the context given at attach time for subclasses to use. On destroy
 * it detaches the Presenter only if the Presenter still points at this fragment, then unbinds the
 * fields.
 */
package com.privitix.core.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privitix.core.model.LogicProxy;

import butterknife.ButterKnife;

/**
 * Fragment 的基类：加载布局并绑定控件，初始化界面，视图创建后绑定业务逻辑（Presenter）.
 */

public abstract class BaseFragment extends Fragment {

    protected Context mContext;

    /** 由 getLogicClazz() 指定的逻辑接口对应的 Presenter */
    protected BasePresenter mPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the returned root to the
        // container itself; the container still supplies the layout params.
        View root = inflater.inflate(getLayoutResource(), container, false);
        ButterKnife.bind(this, root);
        onInitView(savedInstanceState);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView has returned the bound root, so the views exist when the
        // Presenter answers.
        onInitData2Remote();
    }

    /**
     * 布局资源 id.
     */
    protected abstract int getLayoutResource();

    /**
     * 初始化界面，控件已绑定.
     */
    protected abstract void onInitView(Bundle savedInstanceState);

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
    public void onDestroy() {
        super.onDestroy();
        // 同一逻辑接口的 Presenter 可能已交给别的界面，只解绑自己
        if (mPresenter != null && mPresenter.getView() == this) {
            mPresenter.detachView();
        }
        ButterKnife.unbind(this);
    }
}
