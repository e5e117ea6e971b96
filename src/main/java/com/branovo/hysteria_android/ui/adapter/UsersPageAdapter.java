/*
 * Builds a two-page pager of user lists, both shown by UserListFragment: page 0 is driven by
 * UsersLogicI and page 1 by UsersHotLogicI. The constructor reuses a fragment the FragmentManager
 * already holds under a fixed tag, or creates a new one, then appends both in page order.
 * getPageTitle must follow that same order.
 */
package com.branovo.hysteria_android.ui.adapter;

import android.support.v4.app.FragmentManager;

import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.presenter.UsersHotLogicI;
import com.branovo.hysteria_android.presenter.UsersLogicI;
import com.branovo.hysteria_android.ui.fragment.UserListFragment;

public class UsersPageAdapter extends BasePageAdapter {

    public UsersPageAdapter(FragmentManager fm) {
        super(fm);

        // Reusing a held fragment and calling init with the same arguments newInstance would get
        // avoids a second copy of the page.
        UserListFragment latestFragment = (UserListFragment) fm.findFragmentByTag("android:switcher:" + R.id.vp_container + ":0");
        if (latestFragment!=null) {
            latestFragment.init(UsersLogicI.class, false, 0,null);
        } else {
            latestFragment = UserListFragment.newInstance(UsersLogicI.class, false, 0,null);
        }

        UserListFragment popularFragment = (UserListFragment) fm.findFragmentByTag("android:switcher:" + R.id.vp_container + ":1");
        if (popularFragment!=null) {
            popularFragment.init(UsersHotLogicI.class, false, 1,null);
        } else {
            popularFragment = UserListFragment.newInstance(UsersHotLogicI.class, false, 1,null);
        }

        // Adding order sets the page index: latest at 0 and popular at 1, matching the tags'
        // trailing index and the titles.
        mFragmentList.add(latestFragment);
        mFragmentList.add(popularFragment);

    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title;
        switch (position) {
            case 0:
                title = "最新";
                break;
            case 1:
                title = "热门";
                break;
            // Any position other than 0 or 1 gets a fallback title instead of null.
            default:
                title = "无";
                break;
        }
        return title;
    }
}
