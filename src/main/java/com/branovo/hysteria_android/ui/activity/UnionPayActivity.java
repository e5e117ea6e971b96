/*
 * UnionPay payment screen: onInitialization sets up the toolbar, then fills the remarks text with
 * a formatted string. The user id in that string comes from DbHelper, or a fixed fallback text is
 * used when there is no auth header or no stored id. The next button opens UploadDocumentActivity
 * with the integer extra PAY_TYPE set to 3.
 */
package com.branovo.hysteria_android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.ui.base.WrapperBaseActivity;
import com.branovo.hysteria_android.utils.DbHelper;

public class UnionPayActivity extends WrapperBaseActivity {
    @Bind(R.id.tv_remarks)
    TextView remarks;
    @Bind(R.id.common_toolbar)
    Toolbar mToolbar;
    /**
     * Holds either the stored user id or the fallback text, and is assigned only in
     * onInitialization.
     */
    String userid = null;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_unionpay;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        initToolbar();
        String token = DbHelper.getAuthHeader(UnionPayActivity.this);
        // A null auth header means the stored user id is not read at all, so the fallback text is
        // used.
        if (token == null) {

            userid = "个人页面查看";
        }
        else {
            userid = DbHelper.getConfig(UnionPayActivity.this, "userid");
            if (userid == null){ userid = "个人页面查看";}
        }
        // The resource string needs one format slot, which receives userid.
        remarks.setText(String.format(getResources().getString(R.string.activity_unionpay_hint5),userid));
    }

    private void initToolbar() {
        mToolbar.setNavigationIcon(R.drawable.rc_back_icon);
        mToolbar.setTitle("银联支付");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @OnClick(R.id.btn_next)
    public void nextClick(View view) {
        Intent intent = new Intent(this, UploadDocumentActivity.class);
        // PAY_TYPE is the only data passed to the next activity.
        intent.putExtra("PAY_TYPE", 3);
        startActivity(intent);
    }
}
