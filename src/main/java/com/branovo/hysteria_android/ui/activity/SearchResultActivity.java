/*
 * Shows search results. It reads the criteria map from the intent, turns each value into a string,
 * and puts a UserListFragment built with UsersSearchLogicI and those filters into
 * fl_search_result. The toolbar is the action bar with a back arrow.
 */
package com.branovo.hysteria_android.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;

import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.presenter.UsersSearchLogicI;
import com.branovo.hysteria_android.ui.base.WrapperBaseActivity;
import com.branovo.hysteria_android.ui.fragment.UserListFragment;
import com.branovo.hysteria_android.utils.SerializableMap;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索结果：按 SearchActivity 选好的条件显示用户列表
 */
public class SearchResultActivity extends WrapperBaseActivity {

    /**
     * Intent extra key under which the caller passes a SerializableMap of criteria.
     */
    public static final String BUNDLE_SEARCH_DATA = "BUNDLE_SEARCH_DATA";

    @Bind(R.id.common_toolbar)
    Toolbar mToolbar;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        mToolbar.setTitle("搜索结果");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The extra must be present, because its map is iterated directly.
        SerializableMap data = (SerializableMap) getIntent().getSerializableExtra(BUNDLE_SEARCH_DATA);
        Map<String, String> filters = new HashMap<String, String>();
        // String.valueOf makes every value a query string. An Integer 170 becomes "170", and a
        // null value becomes the text "null".
        for (Map.Entry<String, Object> entry : data.getMap().entrySet()) {
            filters.put(entry.getKey(), String.valueOf(entry.getValue()));
        }

        // The fragment receives the search logic class and the string filter map built above.
        UserListFragment fragment = UserListFragment.newInstance(UsersSearchLogicI.class, false, 2, filters);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_search_result, fragment)
                .commit();
    }
}
