/*
 * Shows the signed-in user's profile header and a five-row menu on the person tab. `onInitView`
 * builds the menu with placeholder values and a guest header. `onInitData2Remote` then reads the
 * stored user id and either fills the header from the locally cached `UserBean` or asks the
 * presenter to fetch the current user. That fetch returns in `sucCurrentUser`, which displays the
 * user and caches it. `certificationTapped` links a tap on the certification row to that same
 * callback. RxBus subscriptions refresh the rose count and user details when other screens publish
 * changes.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.litesuits.android.log.Log;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.presenter.BaseLogicImpl;
import com.branovo.hysteria_android.presenter.PersonLogic;
import com.branovo.hysteria_android.ui.activity.CertificationActivity;
import com.branovo.hysteria_android.ui.activity.LoginActivity;
import com.branovo.hysteria_android.ui.activity.PayActivity;
import com.branovo.hysteria_android.ui.activity.PreferenceActivity;
import com.branovo.hysteria_android.ui.activity.UploadDocumentActivity;
import com.branovo.hysteria_android.ui.adapter.ListRecyclerAdapter;
import com.branovo.hysteria_android.ui.base.WrapperBaseFragment;
import com.branovo.hysteria_android.utils.DbHelper;
import com.branovo.hysteria_android.utils.SimpleCallback;
import com.branovo.hysteria_android.utils.UIHelper;

public class PersonFragment extends WrapperBaseFragment {

    /**
     * Must match the length of the titles and side-image arrays and the row indexes 0 to 4 handled
     * in the click switch.
     */
    private final int itemCount = 5;
    @Bind(R.id.iv_avatar)
    CircularImageView avatar;
    @Bind(R.id.info_list)
    RecyclerView infoList;
    @Bind(R.id.tv_user_name)
    TextView userName;
    @Bind(R.id.tv_user_id)
    TextView userId;
    @Bind(R.id.tv_rose_count)
    TextView roseCount;
    @Bind(R.id.tv_hot_left_day)
    TextView tvHotDaysLeft;
    @Bind(R.id.tv_visited)
    TextView visitedCount;
    @Bind(R.id.common_toolbar)
    Toolbar mToolbar;
    @Bind(R.id.iv_vip)
    ImageView ivVip;
    /**
     * Becomes true only in `onInitData2Remote` when a stored user id exists, which is also the
     * moment `id` is assigned. `headerClick` relies on this to parse `id`.
     */
    private boolean isLogin = false;
    ListRecyclerAdapter mAdapter;

    private String id = null;

    UserBean currentUser;

    /** 点了「认证家长」：取到的用户决定打开哪一页（启动时的取用户不打开） */
    private boolean certificationTapped = false;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_person;
    }

    @Override
    protected Class getLogicClazz() {
        return PersonLogic.class;
    }

    /**
     * Sets the guest header first, so nothing stale shows before user data is loaded.
     */
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        initToolbar();
        initVisitInfo();
        mAdapter = new ListRecyclerAdapter(getContext(), itemCount);
        mAdapter.setTitles(new String[]{"孩子资料", "择偶条件", "认证家长", "获取玫瑰", "设置"});
        mAdapter.setTitleColor(getResources().getColor(R.color.text_black_1));
        for (int i = 0; i < itemCount; i++) {
            mAdapter.setItemViewType(i, ListRecyclerAdapter.TEXT_VIEW_WITH_ARRAY);
        }
        // Placeholder values. Rows 0 and 1 are later overwritten by `initUserInfo` according to
        // how complete the user's details are.
        mAdapter.setData(0, "请补充完整");
        mAdapter.setData(1, "请补充完整");
        mAdapter.setData(2, "资料认证");
        mAdapter.setData(3, "");
        mAdapter.setData(4, "");
        // Only row 2, the certification row, shows a side image.
        mAdapter.setHasSideImageView(new boolean[]{false, false, true, false, false});
        mAdapter.setHeaderImageSource(0, R.drawable.ic_person_detail);
        mAdapter.setHeaderImageSource(1, R.drawable.ic_person_aim);
        mAdapter.setHeaderImageSource(2, R.drawable.ic_person_privilege);
        mAdapter.setHeaderImageSource(3, R.drawable.ic_person_rose);
        mAdapter.setHeaderImageSource(4, R.drawable.ic_person_setting);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        infoList.setLayoutManager(manager);
        infoList.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new ListRecyclerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Rows 0 to 2 send a user without a stored auth header to login. Row 4 opens
                // preferences regardless of login state.
                switch (position) {
                    case 0:
                    case 1:
                        if (DbHelper.getAuthHeader(getContext()) == null)
                            UIHelper.startCustomActivity(getContext(), LoginActivity.class);
                        else
                            UIHelper.startEditActivity(getContext(), position);
                        break;
                    case 2:
                        String auth = DbHelper.getAuthHeader(getContext());
                        if (auth == null) {
                            UIHelper.startCustomActivity(getContext(), LoginActivity.class);
                        } else {
                            // The flag is set before the request so that `sucCurrentUser` can tell
                            // this fetch came from a tap.
                            certificationTapped = true;
                            ((BaseLogicImpl) mPresenter).onGetCurrentUser(auth);
                        }
                        break;
                    case 3:
                        // When logged out, a tap here is ignored instead of redirecting to login.
                        if (DbHelper.getAuthHeader(getContext()) != null) {
                            ((BaseLogicImpl) mPresenter).onGetSendLogin(DbHelper.getAuthHeader(getContext()));
                        }
                        break;
                    case 4:
                        UIHelper.startCustomActivity(getContext(), PreferenceActivity.class);
                        break;
                }
            }

            @Override
            public void onItemChildChecked(View v, int parentPosition, int childPosition, boolean checked) {

            }
        });
        // Starts in the logged-out state. `onInitData2Remote` switches it once a stored user id is
        // found.
        setIsLogin(false);
    }

    private void initToolbar() {
        mToolbar.setTitle("个人");
    }

    /**
     * Keeps `isLogin` and the list's clickable flag in step.
     */
    private void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
        infoList.setClickable(isLogin);
    }

    @Override
    protected void onInitData2Remote() {
        super.onInitData2Remote();
        // This local shadows the field and is copied into it only when non-empty.
        String id = DbHelper.getConfig(getContext(), "userid");
        String auth = DbHelper.getAuthHeader(getContext());
        if (TextUtils.isEmpty(id)) {
            initVisitInfo();
            setIsLogin(false);
        } else {
            this.id = id;
            setIsLogin(true);
            currentUser = DbHelper.getInstance(getContext()).queryById(id, UserBean.class);
            // A cached user is used only if it carries a `getQj_number` value. Otherwise the user
            // is fetched again and displayed in `sucCurrentUser`.
            if (currentUser != null && currentUser.getQj_number() != null) {
                initUserInfo(currentUser);
            } else {
                ((BaseLogicImpl) mPresenter).onGetCurrentUser(auth);
            }
        }
    }

    @Override
    public void sucCurrentUser(UserBean user) {
        super.sucCurrentUser(user);
        currentUser = user;
        if (certificationTapped) {
            certificationTapped = false;
            if (currentUser.getAuthenticated() == 0) {//未认证
                UIHelper.startCustomActivity(getContext(), CertificationActivity.class);
            } else if (currentUser.getAuthenticated() == 1) {//已认证
                UIHelper.showWarningMessage(getContext(), "客服热线", "感谢您对大亲家的信任，找到对象请拨打大亲家客服热线021-55501234", false, "我已找到", "继续加油", new SimpleCallback() {
                    @Override
                    public void doCallback() {
                    }

                    @Override
                    public void doCallback(String msg) {
                    }
                });
            } else if (currentUser.getAuthenticated() == 2) {
                UIHelper.startCustomActivity(getContext(), PayActivity.class);
            } else if (currentUser.getAuthenticated() == 3) {//审核中

                UIHelper.showWarningMessage(getContext(), "等待后台审核认证");
            } else if (currentUser.getAuthenticated() == 4) {//需再认证
                Intent intent = new Intent(getContext(), UploadDocumentActivity.class);
                // The pay channel defaults to 1 when no `pay_type` is stored and is passed on as
                // the `PAY_TYPE` extra.
                String payChannelS = DbHelper.getConfig(getContext(), "pay_type");
                int payChannel = 1;
                if (payChannelS != null) {
                    payChannel = Integer.valueOf(payChannelS);
                }
                intent.putExtra("PAY_TYPE", payChannel);
                startActivity(intent);
            }
        }
        // Runs for every fetch whatever the flag, so the header and the local cache both hold the
        // latest fetched user.
        initUserInfo(user);
        DbHelper.getInstance(getContext()).save(user);
    }

    /**
     * Guest header: logo as avatar, VIP badge hidden, and every count cleared.
     */
    private void initVisitInfo() {
        avatar.setImageResource(R.drawable.ic_logo);
        userName.setText("未登入");
        ivVip.setVisibility(View.GONE);
        userId.setText("");
        roseCount.setText("");
        visitedCount.setText("");
        tvHotDaysLeft.setText("");
    }

    private void initUserInfo(UserBean user) {
        // A null user leaves the header as it is.
        if (user != null) {
            Glide.with(getContext()).load(user.getAvatar()).into(avatar);
            // Example: incomplete own details with complete requirements gives row 0 the prompt
            // and row 1 an empty value. `notifyDataSetChanged` then redraws both rows.
            if (!user.isSelfDetailFull()) mAdapter.setData(0, "请补充完整");
            else mAdapter.setData(0, "");
            if (!user.isRqDetailFull()) mAdapter.setData(1, "请补充完整");
            else mAdapter.setData(1, "");
            mAdapter.notifyDataSetChanged();
            userName.setText(user.getOccupation());
            // The badge appears only when `getAuthenticated` returns 1.
            ivVip.setVisibility(user.getAuthenticated() == 1 ? View.VISIBLE : View.GONE);
            userId.setText(user.getQj_number());
            // The rose count comes from the stored `flowers_gain` config, not from the user
            // object. A missing or empty value shows 0.
            String roseCountString = DbHelper.getConfig(getContext(), "flowers_gain");
            if (!TextUtils.isEmpty(roseCountString)) {
                roseCount.setText(roseCountString);
            } else {
                roseCount.setText(String.valueOf(0));
            }
            visitedCount.setText(String.valueOf(user.getVisited()));
            tvHotDaysLeft.setText(String.valueOf(user.getHot()));
        }
    }

    @OnClick(R.id.ll_user_header)
    public void headerClick(View view) {
        // `id` is always set when `isLogin` is true, because both are assigned together in
        // `onInitData2Remote`.
        if (isLogin) {
            UIHelper.startUserDetailActivity(getContext(), Long.valueOf(id));
        } else {
            UIHelper.showWarningMessage(getContext(), "请登入");
        }
    }

    @Override
    public void sucGetData(JsonObject result, int type) {
        super.sucGetData(result, type);
        switch (type) {
            // Type 6 shows the check-in result dialog and sets the rose count from the integer
            // `flowers_gain` in the result. Other types get only the base handling.
            case 6:
                UIHelper.showCheckInResult(getContext(), result);
                roseCount.setText(String.valueOf(result.get("flowers_gain").getAsInt()));
                break;
            default:
                break;
        }
    }

    @Override
    public void failGetData(JsonObject result, int type) {
        super.failGetData(result, type);
    }

    /**
     * Delivered on the main thread, so the view can be updated directly.
     */
    @Subscribe(tags = {
            @Tag("tag_flowers_gain_update")
    }, thread = EventThread.MAIN_THREAD)
    public void updateFlowersUI(Integer flowers) {
        roseCount.setText(String.valueOf(flowers));
    }

    @Subscribe(tags = {
            @Tag("tag_user_info_update")
    }, thread = EventThread.MAIN_THREAD)
    public void updateUserInfo(UserBean userBean) {

        Log.d(getClass().getName(), "received change " + userBean.toString());
        currentUser = userBean;
        initUserInfo(currentUser);

    }

    @Subscribe(tags = {
            @Tag("tag_authentication")
    }, thread = EventThread.MAIN_THREAD)
    public void updateAuthentication(UserBean userBean) {
        currentUser = userBean;
        DbHelper.getInstance(getContext()).save(userBean);
        Log.e(getClass().getName(), "authentication" + String.valueOf(currentUser.getAuthenticated()));
        initUserInfo(currentUser);
    }

    @Subscribe(tags = {
            @Tag("tag_hot_changed")
    }, thread = EventThread.MAIN_THREAD)
    public void updateHot(UserBean userBean) {
        currentUser = userBean;
        DbHelper.getInstance(getContext()).save(userBean);
        Log.e(getClass().getName(), "authentication" + String.valueOf(currentUser.getAuthenticated()));
        initUserInfo(currentUser);
    }
}
