/*
 * Shows a placeholder screen with a titled toolbar set as the action bar and a login button. The
 * binder sends the button's clicks to startLogin, which opens LoginActivity through UIHelper.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.ui.activity.LoginActivity;
import com.branovo.hysteria_android.ui.base.WrapperBaseFragment;
import com.branovo.hysteria_android.utils.UIHelper;

public class EmptyFragment extends WrapperBaseFragment {


    @Bind(R.id.common_toolbar)
    Toolbar mToolbar;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_empty;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        mToolbar.setTitle("大亲家");
        ((AppCompatActivity)getActivity()).setSupportActionBar(mToolbar);
    }


    @OnClick(R.id.btn_login)
    public void startLogin(Button btn){
        UIHelper.startCustomActivity(getContext(), LoginActivity.class);
    }
}
