/*
 * Detail screen with the activity_rose_detail layout. onInitialization gives the injected toolbar
 * a back arrow that finishes the activity and a fixed title. moreRoseClick receives clicks on the
 * "more rose" button through the generated binder.
 */
package com.branovo.hysteria_android.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.ui.base.WrapperBaseActivity;

public class RoseDetailActivity extends WrapperBaseActivity {

    @Bind(R.id.common_toolbar)
    Toolbar mToolbar;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_rose_detail;
    }


    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title is set directly on the toolbar because this screen does not pass it to
        // setSupportActionBar.
        mToolbar.setTitle("幸福玫瑰");
    }

    @OnClick(R.id.btn_more_rose)
    public void moreRoseClick(View view) {

    }
}
