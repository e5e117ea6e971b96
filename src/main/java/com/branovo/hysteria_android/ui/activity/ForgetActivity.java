/*
 * Resets a forgotten password by phone verification code. Tapping get-code checks for an
 * 11-character phone entry, asks the presenter to send a code, and starts a countdown on the
 * button. The sucSendVerifyCode callback then enables the password inputs and the reset button.
 * Tapping reset checks that both password entries are non-empty and equal before sending phone,
 * password and code to the presenter. Success shows a toast and leaves through onBackPressed.
 */
package com.branovo.hysteria_android.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.presenter.BaseLogicImpl;
import com.branovo.hysteria_android.presenter.ForgetActivityLogicI;
import com.branovo.hysteria_android.ui.base.WrapperBaseActivity;
import com.branovo.hysteria_android.utils.CountDownTimerHelper;
import com.branovo.hysteria_android.utils.UIHelper;

public class ForgetActivity extends WrapperBaseActivity {


    @Bind(R.id.common_toolbar)
    Toolbar mToolbar;
    @Bind(R.id.btn_getcode)
    Button mGetCode;
    @Bind(R.id.et_phone)
    TextInputEditText mPhone;
    @Bind(R.id.et_password)
    TextInputEditText mPassword;
    @Bind(R.id.et_repassword)
    TextInputEditText mRePassword;
    @Bind(R.id.et_code)
    TextInputEditText mCode;
    @Bind(R.id.btn_do)
    Button mDo;

    /**
     * Created in onInitialization around the get-code button with a 60000 ms total and a 1000 ms
     * tick; sendCode starts it.
     */
    CountDownTimerHelper mCountDownTimerHelper;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_forget;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        mToolbar.setTitle("忘记密码");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mCountDownTimerHelper = new CountDownTimerHelper(mGetCode, 60000, 1000);

    }

    @Override
    protected Class getLogicClazz() {
        return ForgetActivityLogicI.class;
    }

    @Override
    public void sucSendVerifyCode(JsonObject returnObject) {
        UIHelper.showToastMessage(this, "发送验证码成功");
        // Enables the inputs and button that are only useful once a code has been sent.
        mPassword.setEnabled(true);
        mRePassword.setEnabled(true);
        mDo.setEnabled(true);
        mDo.setClickable(true);
    }

    @OnClick(R.id.btn_do)
    public void doResetPassword(Button button) {
        if (checkPassword()) {
            ((BaseLogicImpl) mPresenter).onSetPasswordWithCode(mPhone.getText().toString(), mPassword.getText().toString(), mCode.getText().toString());
        }
    }

    @Override
    public void sucSetpasswordWithCode(JsonObject returnObject) {
        UIHelper.showToastMessage(this, "重新设置密码成功");
        onBackPressed();
    }

    /**
     * Returns true only when both entries are non-empty and equal. Example: "abc" and "abd" shows
     * the mismatch warning and returns false. No other rule on length or content is checked.
     */
    private boolean checkPassword() {
        boolean ret = false;
        if (TextUtils.isEmpty(mPassword.getText().toString()) || TextUtils.isEmpty(mRePassword.getText().toString())) {
            UIHelper.showWarningMessage(this, "请输入正确的密码");
        } else {
            if (!mPassword.getText().toString().equals(mRePassword.getText().toString())) {
                UIHelper.showWarningMessage(this, "两次输入的密码不相同");
            } else {
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public void failed() {
        UIHelper.showWarningMessage(this, "用户名或者密码不正确");
    }

    @OnClick(R.id.btn_getcode)
    public void sendCode(Button button) {
        if (checkPhone()) {
            ((BaseLogicImpl) mPresenter).onSendVerifyCode(mPhone.getText().toString());
            // The countdown starts right after the request is issued, not on success, so it runs
            // whatever the send result.
            mCountDownTimerHelper.start();
        } else {
            UIHelper.showWarningMessage(this, "请输入正确的11位手机号");
        }
    }

    private boolean checkPhone() {
        // Only emptiness and length are tested, so any 11 characters pass; a 10-character entry
        // fails and shows the 11-digit warning.
        return mPhone != null && !TextUtils.isEmpty(mPhone.getText().toString()) && mPhone.getText().toString().length() == 11;
    }
}
