/*
 * Shows the home screen with user lists as tabs. onInitView makes the toolbar the action bar,
 * turns on the options menu and links a UsersPageAdapter pager to the tab layout. The refresh
 * button finds the visible tab's UserListFragment and makes it scroll to the top and reload, while
 * the menu opens the login or preferences screen. The presenter logic class defaults to UserLogicI
 * and reaches the base class through getLogicClazz.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.privitix.core.ui.SweetAlertDialog;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.presenter.DataView;
import com.branovo.hysteria_android.presenter.UserLogicI;
import com.branovo.hysteria_android.ui.activity.LoginActivity;
import com.branovo.hysteria_android.ui.activity.PreferenceActivity;
import com.branovo.hysteria_android.ui.adapter.UsersPageAdapter;
import com.branovo.hysteria_android.ui.base.WrapperBaseFragment;
import com.branovo.hysteria_android.utils.UIHelper;

public class HomeCasualFragment extends WrapperBaseFragment implements DataView{

    @Bind(R.id.tl_users)
    TabLayout  mTabLayout;
    @Bind(R.id.vp_casual_container)
    ViewPager  mViewPager;
    @Bind(R.id.common_toolbar)
    Toolbar    mToolbar;

    /**
     * 操作逻辑业务
     */
    private Class            _logicClazz = UserLogicI.class;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home_casual;
    }

    @Override
    protected Class getLogicClazz() {
        return _logicClazz;
    }

    public void setLogicClazz(Class logicClazz) {
        this._logicClazz = logicClazz;
    }

    @Override
    protected void onInitData2Remote() {
            super.onInitData2Remote();
    }

    @Override
    public void failed() {

    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        mToolbar.setTitle("大亲家");
        ((AppCompatActivity)getActivity()).setSupportActionBar(mToolbar);
        // onCreateOptionsMenu is not called without setHasOptionsMenu(true), so the login and
        // setting actions would not appear.
        setHasOptionsMenu(true);

        UsersPageAdapter mPageAdapter = new UsersPageAdapter(getFragmentManager());

        mViewPager.setAdapter(mPageAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

    }

    /**
     * Shows a cancelable SweetAlertDialog with fixed title and message texts and a confirm button.
     */
    public void showDialog(FloatingActionButton button) {
        SweetAlertDialog.Builder builder = new SweetAlertDialog.Builder(getActivity());
        builder.setTitle("标题");

        builder.setMessage("描述详细内容?");

        builder.setCancelable(true).setPositiveButton("确认", new SweetAlertDialog.OnDialogClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {

            }
        });
        builder.show();
    }

    @OnClick(R.id.fab_refresh)
    public void refreshList(FloatingActionButton btn){

        // The tag follows FragmentPagerAdapter's page-tag format, android:switcher:<pager
        // id>:<position>. For example, with the second tab selected the position is 1. The cast
        // requires the page at that position to be a UserListFragment.
        UserListFragment fragment = (UserListFragment) getFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_casual_container + ":" + mViewPager.getCurrentItem());
        // Scrolls the visible list to its first item, then calls that fragment's refresh handler
        // directly.
        fragment.mRecyclerView.smoothScrollToPosition(0);
        fragment.onRefresh();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.home_casual_menu,  menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // result becomes true only for action_login. For action_setting and any other id it stays
        // false, so the superclass handles the item and its return value is returned.
        boolean result = false;
        String msg = "";
        switch (item.getItemId()){
            case R.id.action_login:
                UIHelper.startCustomActivity(mContext, LoginActivity.class);
                result = true;
                break;
            case R.id.action_setting:
                UIHelper.startCustomActivity(mContext, PreferenceActivity.class);
            default:
                break;
        }
        if(!msg.equals("")){
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
        return result ? result : super.onOptionsItemSelected(item);
    }
}
