/*
 * Entry screen that lets the user browse casually or go to login. After the base class's remote
 * init, it asks the presenter for an upload token only when none is stored in config.
 * sucGetQiniuToken saves the returned token under "qiniu_token", so later launches skip the
 * request. Back sends the whole task to the background instead of closing the screen.
 */
package com.branovo.hysteria_android.ui.activity;

import android.os.Bundle;
import android.widget.Button;

import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.model.ConfigBean;
import com.branovo.hysteria_android.presenter.BaseLogicImpl;
import com.branovo.hysteria_android.presenter.EntryActivityLogicI;
import com.branovo.hysteria_android.ui.base.WrapperBaseActivity;
import com.branovo.hysteria_android.utils.DbHelper;
import com.branovo.hysteria_android.utils.UIHelper;

public class EntryActivity extends WrapperBaseActivity {

    private static final int REQUEST_IMAGE = 2;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_entry;
    }

    @Override
    protected void onInitData2Remote() {
        super.onInitData2Remote();
        if (DbHelper.getConfig(this, "qiniu_token") == null) {
            ((BaseLogicImpl) mPresenter).onGetQiniuToken();
        }

    }


    @Override
    public void sucGetQiniuToken(JsonObject returnObject) {
        String token = returnObject.get("token").getAsString();
        DbHelper.saveOrUpdateConfig(this, new ConfigBean("qiniu_token", token, 1));
    }

    @Override
    public void failGetQiniuToken() {
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
    }

    @Override
    public void failed() {
        UIHelper.showWarningMessage(this, "用户名或者密码不正确");
    }

    @Override
    public void onBackPressed() {
        // moveTaskToBack(true) hides the task without finishing this activity, so back here does
        // not return to an earlier screen.
        moveTaskToBack(true);
    }

    @Override
    protected Class getLogicClazz() {
        return EntryActivityLogicI.class;
    }


    @OnClick(R.id.btn_casual)
    public void casualVisit(Button button) {
        UIHelper.startCustomActivity(this, MainCasualActivity.class);
    }


    @OnClick(R.id.btn_login)
    public void register(Button button) {
        UIHelper.startCustomActivity(this, LoginActivity.class);
    }
}
