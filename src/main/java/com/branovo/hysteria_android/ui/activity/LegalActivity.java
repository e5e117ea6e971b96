/*
 * Shows a fixed legal notice page in a web view under a toolbar titled with the disclaimer
 * heading; the toolbar's back arrow runs onBackPressed.
 */
package com.branovo.hysteria_android.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.Bind;

import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.ui.base.WrapperBaseActivity;

public class LegalActivity extends WrapperBaseActivity {

    /**
     * Address of the notice page loaded into the web view.
     */
    public static final String url = "http://www.legal-site.example/legal.html";
    @Bind(R.id.common_toolbar)
    Toolbar mToolbar;
    @Bind(R.id.wbv_legal)
    WebView webView;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_legal;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        mToolbar.setTitle("免责声明");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        WebSettings webSettings = webView.getSettings();
        // Overview mode zooms the page out to fit the view's width, and zoom is turned off, so the
        // notice is read at that fixed scale.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);

        webView.loadUrl(url);
    }

}
