/*
 * Offers a weekly "hot" listing for payment. The weekly price defaults to 30 and is replaced by
 * the trimmed config value "money_top" when one is stored, then shown as ￥price/周. Paying opens
 * PayActivity with type 2 and that price, unless the stored user already has a positive hot count.
 * The other button opens the certification screen.
 */
package com.branovo.hysteria_android.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.ui.base.WrapperBaseActivity;
import com.branovo.hysteria_android.utils.DbHelper;
import com.branovo.hysteria_android.utils.UIHelper;

public class HotPayActivity extends WrapperBaseActivity {
    @Bind(R.id.common_toolbar)
    Toolbar mToolbar;
    /**
     * Shown in the price label and passed as pay_price; onInitialization may replace this default.
     */
    private int price = 30;
    @Bind(R.id.tv_price)
    TextView tvPrice;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_hot_pay;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        initToolbar();
        String moneyTop = DbHelper.getConfig(this, "money_top");
        if (moneyTop != null) {
            // Trimming lets a stored value such as " 45 " parse to 45, and the label then reads
            // ￥45/周.
            price = Integer.valueOf(moneyTop.trim());
        }
        tvPrice.setText("￥" + String.valueOf(price) + "/周");

    }

    private void initToolbar() {
        mToolbar.setTitle("热门");
        mToolbar.setNavigationIcon(R.drawable.rc_back_icon);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @OnClick(R.id.btn_to_certification)
    public void onCertificationClick(View view) {
        UIHelper.startCustomActivity(this, CertificationActivity.class);
    }

    @OnClick(R.id.btn_go_pay)
    public void onPay(View view) {
        String userId = DbHelper.getConfig(this, "userid");
        // With no stored user id the tap does nothing. Unlike certification, a missing user row
        // still proceeds to payment, because a null userBean falls into the else branch.
        if (userId != null) {
            UserBean userBean = DbHelper.getInstance(this).queryById(userId, UserBean.class);
            if (userBean != null && userBean.getHot() > 0) {
                UIHelper.showWarningMessage(this, "您已上热门");
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("pay_type", 2);
                bundle.putString("pay_title", "上热门");
                bundle.putString("pay_subtitle", "一周专属身份特权");
                bundle.putInt("pay_price", price);
                UIHelper.startCustomActivityExtra(this, PayActivity.class, bundle);
            }
        }
    }
}
