/*
 * Gives the base activity the activity_third_pay layout and declares a header image and two text
 * views, which ButterKnife fills from their @Bind ids.
 */
package com.branovo.hysteria_android.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.ui.base.WrapperBaseActivity;

public class ThirdPayActivity extends WrapperBaseActivity {

    /**
     * These fields are package-private because the binder in this package assigns them directly.
     */
    @Bind(R.id.iv_third_pay_header)
    ImageView headerView;
    @Bind(R.id.tv_third_pay_info)
    TextView info;
    @Bind(R.id.tv_third_pay_hint)
    TextView hint;


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_third_pay;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {

    }
}
