/*
 * Decides the first screen at launch. On a first run without a main-screen session, guide pages
 * with a dot indicator are shown, and their start button opens EntryActivity. Otherwise the guide
 * is hidden and the screen chosen by getNextActivityToLaunch is opened at once. Both checkFirstRun
 * and that choice read the stored auth header and the "social_new" config, and checkFirstRun also
 * clears the first-run flag in "app_setting".
 */
package com.branovo.hysteria_android.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.privitix.core.util.StatusBarUtil;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.ui.adapter.GuidePageAdapter;
import com.branovo.hysteria_android.ui.base.WrapperBaseActivity;
import com.branovo.hysteria_android.utils.DbHelper;

public class SplashActivity extends WrapperBaseActivity{
    @Bind(R.id.welcome_page_container)
    ViewPager mContainer;
    @Bind(R.id.iv_logo)
    ImageView mlogo;
    @Bind(R.id.page_dots)
    LinearLayout pageDotsLayout;

    /**
     * Preferences file and key for the first-run flag; a missing key counts as a first run.
     */
    static final String SHAREPREFERENCENAME = "app_setting";
    static final String FIRSTRUN = "first_run";
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        // checkFirstRun clears the flag as it checks it, so the guide shows on a single launch
        // only.
        if(checkFirstRun()){
            mContainer.setVisibility(View.VISIBLE);
            pageDotsLayout.setVisibility(View.VISIBLE);
            GuidePageAdapter mAdapter = new GuidePageAdapter(this);
            mContainer.setAdapter(mAdapter);
            // The start button lives inside the adapter's login page view, so it is looked up
            // there and not through the activity layout.
            Button start = (Button)mAdapter.getLoginView().findViewById(R.id.btn_start);
            start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivityToClose(EntryActivity.class);
                }
            });
            mContainer.addOnPageChangeListener(pageChangeListener);
        }else{
            mContainer.setVisibility(View.GONE);
            pageDotsLayout.setVisibility(View.GONE);
            // getNextActivityToLaunch is called twice, and it reads the stored auth and config
            // each time.
            if(getNextActivityToLaunch()!=null) {
                startActivityToClose(getNextActivityToLaunch());
            }
        }

    }
    /**
     * Resets every dot to guide_dot and then highlights the dot at the selected index. The dot
     * container needs a child for each page index.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < pageDotsLayout.getChildCount(); i++) {
                pageDotsLayout.getChildAt(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.guide_dot));
            }
            pageDotsLayout.getChildAt(position).setBackgroundDrawable(getResources().getDrawable(R.drawable.guide_dot_selected));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    private void setupAnimation() {
        StatusBarUtil.setTranslucentBackground(this);
    }

    /**
     * When the next screen is MainActivity, the flag is set to false and false is returned, so an
     * authenticated user never sees the guide afterwards. Otherwise the flag is read with a
     * default of true; on true it is set to false and true is returned. Example: after a fresh
     * install with no auth header, the next screen is EntryActivity and the flag defaults to true,
     * so the guide shows; the next launch reads false.
     */
    private boolean checkFirstRun(){
        if(getNextActivityToLaunch()==MainActivity.class){
            SharedPreferences sharedPreferences = getSharedPreferences(SHAREPREFERENCENAME,MODE_PRIVATE);
            sharedPreferences.edit().putBoolean(FIRSTRUN,false).apply();
        }else{
            SharedPreferences sharedPreferences = getSharedPreferences(SHAREPREFERENCENAME,MODE_PRIVATE);
            if(sharedPreferences.getBoolean(FIRSTRUN,true)){
                SharedPreferences.Editor mEditor = sharedPreferences.edit();
                mEditor.putBoolean(FIRSTRUN,false);
                mEditor.apply();
                return true;
            }
        }
        return false;
    }

    /**
     * Posts the launch to the UI thread and then finishes the splash screen, so Back from the new
     * screen does not return here.
     */
    private void startActivityToClose(final Class clazz){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, clazz));
                finish();
            }
        });
    }

    /**
     * No auth header gives EntryActivity. An auth header with "social_new" equal to "1" gives
     * RegisterActivity. Any other case gives MainActivity.
     */
    public Class getNextActivityToLaunch(){
                String authString = DbHelper.getAuthHeader(this);
                String social_new = DbHelper.getConfig(this,"social_new");
                  if(authString == null)
                    return EntryActivity.class;
                  else if(social_new!=null&&social_new.equals("1"))
                      return RegisterActivity.class;
                  else{
                      return MainActivity.class;
                  }
    }
}
