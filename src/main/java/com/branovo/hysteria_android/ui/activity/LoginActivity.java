/*
 * Drives phone-number login with an SMS code, plus an alternative social login. The two text
 * watchers keep the submit button enabled only while the phone field holds 11 trimmed characters
 * and the code field is non-empty. A successful verification starts a chain of presenter
 * callbacks: save the phone, the code and a random password, look up the user, set that password
 * with the code, then log in. The token is stored before the main screen opens. A failed user
 * lookup opens registration instead. Social login returns through WechatLoginObserver and
 * sucGetUserToken, which stores a token and picks the registration or main screen.
 */
package com.branovo.hysteria_android.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.JsonObject;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.model.ConfigBean;
import com.branovo.hysteria_android.model.UserListBean;
import com.branovo.hysteria_android.presenter.BaseLogicImpl;
import com.branovo.hysteria_android.presenter.LoginActivityLogicI;
import com.branovo.hysteria_android.ui.base.WrapperBaseActivity;
import com.branovo.hysteria_android.utils.CountDownTimerHelper;
import com.branovo.hysteria_android.utils.DbHelper;
import com.branovo.hysteria_android.utils.PermissionUtil;
import com.branovo.hysteria_android.utils.UIHelper;
import com.branovo.hysteria_android.utils.WechatManager;
import com.branovo.hysteria_android.utils.WechatObserver;

import java.util.HashMap;
import java.util.UUID;

/**
 * 登录/注册共用
 */
public class LoginActivity extends WrapperBaseActivity {

    private static final String TAG = "LoginActivity";

    @Bind(R.id.common_toolbar)
    Toolbar mToolbar;
    @Bind(R.id.btn_getcode)
    Button mGetCode;   // 发短信验证码
    @Bind(R.id.et_phone)
    TextInputEditText mPhone;
    @Bind(R.id.et_code)
    TextInputEditText mCode;
    @Bind(R.id.btn_do)
    Button mDo;

    @Bind(R.id.third_party_login_sep)
    TableRow myLoginSep;
    @Bind(R.id.wechat_login)
    CircularImageView wxLoginBtn;

    /**
     * Created in onInitialization around mGetCode, started by sendCode, and reset early by
     * phoneTextChanged when the number changes after a code was sent.
     */
    CountDownTimerHelper mCountDownTimerHelper;
    /**
     * The last trimmed 11-character number seen or used to send a code; it stays null until the
     * first full-length number appears.
     */
    private String lastInputPhoneNumber = null;

    IWXAPI wxapi = null;
    /**
     * Set to true by sendCode and never cleared in this class, so after the first send any later
     * change to a different full number resets the countdown.
     */
    private boolean hasSendCode = false;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_login;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        mToolbar.setTitle("快速登录");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Runs for 60000 ms with 1000 ms ticks, giving 60 ticks before the countdown finishes.
        mCountDownTimerHelper = new CountDownTimerHelper(mGetCode, 1000 * 60, 1000);
        // 203 is the request code for the permission check; results come back through
        // onRequestPermissionsResult, which only delegates to the base class.
        PermissionUtil permissionUtil = PermissionUtil.getInstance(this, 203);
        permissionUtil.checkPermission();

    }

    @OnTextChanged(R.id.et_phone)
    public void phoneTextChanged(CharSequence s) {
        // a different number after sending a code resets the count down
        if (s.toString().trim().length() == 11) {
            // Example: a code was sent to number A, then the user types a different 11-character
            // number B. B is stored and the timer is cancelled, then finished by hand, so mGetCode
            // returns to its finished state at once. Before any send, a changed number is not
            // stored.
            if (lastInputPhoneNumber != null) {
                if (!lastInputPhoneNumber.equals(s.toString().trim())) {
                    if (hasSendCode) {
                        lastInputPhoneNumber = s.toString().trim();
                        mCountDownTimerHelper.cancel();
                        mCountDownTimerHelper.onFinish();
                    }
                }
            } else {
                lastInputPhoneNumber = s.toString().trim();
            }

        }
        // Example: 10 typed characters disables mDo even when a code is entered. 11 characters
        // plus a non-empty code enables it and gives it the selector background.
        if (mCode.getText().toString().trim().equals("") || s.toString().trim().length() != 11) {
            mDo.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_fill_gray_normal));
            mDo.setEnabled(false);
        } else {
            mDo.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_selector));
            mDo.setEnabled(true);
        }
    }

    /**
     * Mirrors the check in phoneTextChanged from the code field's side. Each watcher reads the
     * other field so that editing either one re-evaluates both conditions.
     */
    @OnTextChanged(R.id.et_code)
    public void codeTextChanged(CharSequence s) {
        // 如果合规就激活按钮
        if (mPhone.getText().toString().trim().length() == 11 && !s.toString().trim().equals("")) {
            mDo.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_selector));
            mDo.setEnabled(true);
        } else {
            mDo.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_fill_gray_normal));
            mDo.setEnabled(false);
        }
    }

    @OnClick(R.id.login_disclaimer)
    public void disclaimerClick(View view) {
        UIHelper.startCustomActivity(this, LegalActivity.class);
    }

    @Override
    protected Class getLogicClazz() {
        return LoginActivityLogicI.class;
    }

    @Override
    public void sucSendVerifyCode(JsonObject result) {
        UIHelper.showToastMessage(this, "发送验证码成功");
        // Re-enables mDo after the server accepts the send request, whatever the code field holds
        // at that moment.
        mDo.setEnabled(true);
        mDo.setClickable(true);
    }

    @OnClick(R.id.btn_do)
    public void doVerifyCode(Button button) {
        // checkCode rejects only empty text. The presenter receives the raw, untrimmed phone and
        // code.
        if (checkCode()) {
            ((BaseLogicImpl) mPresenter).onVerifyCode(
                    mPhone.getText().toString(),
                    mCode.getText().toString()
            );
        }
    }


    @Override
    public void sucVerifyCode(JsonObject result) {
        // save phone number, code and a random password,
        // then look up the user by phone number
        final String phoneStr = mPhone.getText().toString();
        final String codeStr = mCode.getText().toString();
        // A new random password is created on each successful verification and stored under
        // "password". sucLoadUserhotlistData and sucSetpasswordWithCode read it back from the
        // store rather than from this local variable.
        final String passwordStr = UUID.randomUUID().toString();
        ConfigBean phoneConfig = new ConfigBean("username", phoneStr, 1);
        DbHelper.saveOrUpdateConfig(LoginActivity.this, phoneConfig);

        ConfigBean codeConfig = new ConfigBean("code", codeStr, 1);
        DbHelper.saveOrUpdateConfig(LoginActivity.this, codeConfig);

        ConfigBean passwordConfig = new ConfigBean("password", passwordStr, 1);
        DbHelper.saveOrUpdateConfig(LoginActivity.this, passwordConfig);

        ((BaseLogicImpl) mPresenter).onLoadUserlistHotSearch2Remote(1,
                new HashMap<String, String>() {
                    {
                        // The anonymous HashMap subclass fills the query in its initializer block
                        // with one entry: the phone number under "username".
                        put("username", phoneStr);
                    }
                });
    }

    /**
     * Runs once the user lookup succeeds; the users result is not read. It sets the stored random
     * password on the server, using the same SMS code as proof.
     */
    @Override
    public void sucLoadUserhotlistData(UserListBean users) {
        // set password
        String phoneStr = mPhone.getText().toString();
        String codeStr = mCode.getText().toString();
        ((BaseLogicImpl) mPresenter).onSetPasswordWithCode(
                phoneStr,
                DbHelper.getConfig(this, "password"),
                codeStr);
    }


    /**
     * The last step of the chain: it logs in with the phone number and the password that was just
     * set.
     */
    @Override
    public void sucSetpasswordWithCode(JsonObject result) {
        // then do login
        String phoneStr = mPhone.getText().toString();
        ((BaseLogicImpl) mPresenter).onLogin(phoneStr, DbHelper.getConfig(this, "password"));
    }

    @Override
    public void failLoadUserhotlistData() {
        // Runs when the lookup fails, and sends the user to registration instead of setting a
        // password.
        UIHelper.startCustomActivity(this, RegisterActivity.class);
    }

    @Override
    public void sucLogin(JsonObject result) {
        // token is required. id and avatar are saved only when present, because Gson's
        // JsonObject.get returns null for a missing key. Any exception, such as a missing token,
        // is printed and the activity stays open without navigating.
        try {
            String token = result.get("token").getAsString();
            String userid = result.get("id") == null ? null : result.get("id").getAsString();
            String avatar = result.get("avatar") == null ? null : result.get("avatar").getAsString();

            DbHelper.saveToken(LoginActivity.this, token);
            if (userid != null)
                DbHelper.saveOrUpdateConfig(LoginActivity.this, new ConfigBean("userid", userid, 1));
            if (avatar != null)
                DbHelper.saveOrUpdateConfig(LoginActivity.this, new ConfigBean("avatar", avatar, 1));


            UIHelper.startMainActivity(LoginActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failVerifyCode() {
        UIHelper.showWarningMessage(this, "验证码错误，请重试");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume, so analytics records each visible stretch of this
        // screen as the login page.
        MobclickAgent.onPageEnd("login page");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("login page");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void failed() {
        UIHelper.showWarningMessage(this, "网络错误，请稍后重试");
    }

    private boolean checkCode() {
        if (TextUtils.isEmpty(mCode.getText().toString())) {
            UIHelper.showWarningMessage(this, "请输入验证码");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Needs exactly 11 characters without trimming. A null field or empty text also fails, and
     * sendCode then shows a warning.
     */
    private boolean checkPhone() {
        if (mPhone == null || TextUtils.isEmpty(mPhone.getText().toString())
                || mPhone.getText().toString().length() != 11) {
            return false;
        } else {
            return true;
        }
    }

    @OnClick(R.id.btn_getcode)
    public void sendCode(Button button) {
        // The request goes out first. Then the number is remembered, the countdown starts and
        // hasSendCode is set, so later edits are compared against this number.
        if (checkPhone()) {
            ((BaseLogicImpl) mPresenter).onSendVerifyCode(mPhone.getText().toString());
            lastInputPhoneNumber = mPhone.getText().toString().trim();
            mCountDownTimerHelper.start();
            hasSendCode = true;
        } else {
            UIHelper.showWarningMessage(this, "请输入正确的11位手机号");
        }
    }


    @OnClick(R.id.wechat_login)
    public void weChatLoginClick(CircularImageView view) {
        // The shared observer is registered on every click before authorization starts; its
        // handleStateChange passes the returned data to the presenter with the "weixinapp"
        // provider key.
        WechatManager.getInstance().addWechatObserver(mWechatLoginObserver);
        WechatManager.getInstance().authorizeByWechat();
    }

    private WechatLoginObserver mWechatLoginObserver = new WechatLoginObserver();

    private class WechatLoginObserver extends WechatObserver {

        @Override
        public void handleStateChange(String data) {
            ((BaseLogicImpl) mPresenter).onGetUserTokenWithSocial("weixinapp", data);
        }
    }

    @Override
    public void sucGetUserToken(JsonObject result) {
        // Stores the token, id, avatar and username from the social result. The password is
        // username followed by id: username "13800000000" and id "42" give "1380000000042". When
        // social_new is 1, "1" is saved and registration opens. Any other value saves "0" and
        // opens the main screen.
        String token = result.get("token").getAsString();

        DbHelper.saveToken(LoginActivity.this, token);
        String id = result.get("id").getAsString();
        DbHelper.saveOrUpdateConfig(LoginActivity.this, new ConfigBean("userid", id, 1));
        String avatar = result.get("avatar").getAsString();
        DbHelper.saveOrUpdateConfig(LoginActivity.this, new ConfigBean("wechat_avatar", avatar, 1));
        String username = result.get("username").getAsString();
        DbHelper.saveOrUpdateConfig(LoginActivity.this, new ConfigBean("username", username, 1));
        String password = username + id;
        DbHelper.saveOrUpdateConfig(LoginActivity.this, new ConfigBean("password", password, 1));

        boolean social_new = result.get("social_new").getAsInt() == 1 ? true : false;
        if (social_new) {
            ConfigBean social_config = new ConfigBean("social_new", "1", 1);
            DbHelper.saveOrUpdateConfig(LoginActivity.this, social_config);
            UIHelper.startCustomActivity(LoginActivity.this, RegisterActivity.class);
        } else {
            ConfigBean social_config = new ConfigBean("social_new", "0", 1);
            DbHelper.saveOrUpdateConfig(LoginActivity.this, social_config);
            UIHelper.startMainActivity(LoginActivity.this);
        }
    }
}
