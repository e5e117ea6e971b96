/*
 * Shows the price for getting certified and starts payment for it. On setup the price defaults to
 * 299 and is replaced by the stored config value "money_auth" when one exists. The price is shown
 * on the price button, and the fake price view is struck through. Tapping pay requires a stored
 * user id and an uncertified user before PayActivity opens with type 1 and that price. Leaving the
 * screen asks for confirmation first.
 */
package com.branovo.hysteria_android.ui.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.ui.base.WrapperBaseActivity;
import com.branovo.hysteria_android.utils.DbHelper;
import com.branovo.hysteria_android.utils.SimpleCallback;
import com.branovo.hysteria_android.utils.UIHelper;

public class CertificationActivity extends WrapperBaseActivity {
    /**
     * Passed to PayActivity as pay_price, and replaced in onInitialization when a config value
     * exists.
     */
    private int moneyAuth = 299;
    @Bind(R.id.fake_price)
    TextView fakePrice;
    @Bind(R.id.common_toolbar)
    Toolbar mToolbar;
    @Bind(R.id.btn_price)
    TextView btnPrice;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_certification;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        initToolbar();
        String configMoneyAuth = DbHelper.getConfig(this, "money_auth");
        if (configMoneyAuth != null) {
            moneyAuth = Integer.valueOf(configMoneyAuth);
        }
        // Example: a stored "199" makes the button read ￥199; with nothing stored it reads ￥299.
        btnPrice.setText("￥" + String.valueOf(moneyAuth));
        // ORs the strike-through bit into the existing paint flags so that flags already set stay
        // on.
        fakePrice.setPaintFlags(fakePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private void initToolbar() {


        mToolbar.setNavigationIcon(R.drawable.rc_back_icon);
        mToolbar.setTitle("认证");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @OnClick(R.id.btn_pay)
    public void payClick(View view) {
        String userId = DbHelper.getConfig(this, "userid");
        if (TextUtils.isEmpty(userId)) {
            UIHelper.showWarningMessage(this, "请登入认证");
        } else {
            UserBean userBean = DbHelper.getInstance(this).queryById(userId, UserBean.class);
            // If no user row matches the stored id, the tap does nothing at all.
            if (userBean != null) {
                if (userBean.getAuthenticated() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("pay_type", 1);
                    bundle.putString("pay_title", "认证");
                    bundle.putString("pay_subtitle", "找到对象，全额退款");
                    bundle.putInt("pay_price", moneyAuth);
                    UIHelper.startCustomActivityExtra(this, PayActivity.class, bundle);
                } else {
                    UIHelper.showWarningMessage(this, "已经认证");
                }
            }
        }
    }

    /**
     * Both the toolbar arrow and the system back key land here. Only the no-argument callback
     * calls finish; the string callback does nothing, so the screen otherwise stays open.
     */
    @Override
    public void onBackPressed() {
        UIHelper.showWarningMessage(this, "提示", "是否放弃认证", false, "是", "否", new SimpleCallback() {
            @Override
            public void doCallback() {
                finish();
            }

            @Override
            public void doCallback(String value) {
            }
        });

    }
}
