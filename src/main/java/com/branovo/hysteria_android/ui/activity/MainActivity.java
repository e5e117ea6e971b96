/*
 * Hosts the signed-in home screen: a four-tab strip, a chat connection through RongIM, in-app
 * notices and remote config. On creation it checks permissions. When remote loading starts it
 * registers for network changes, prepares the chat client, and then asks the presenter for a chat
 * token and common config. The presenter's suc callbacks feed results back into RongIM and the
 * local database. The isRongCloudSucceed flag ties the steps together, since a connection is tried
 * only after base setup has run. A network drop and return are tracked in networkConnected, and a
 * return triggers a reconnect and reload.
 */
package com.branovo.hysteria_android.ui.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import butterknife.Bind;

import com.baidu.mobstat.StatService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.privitix.core.MainApplication;
import com.privitix.core.manage.log.Logger;
import com.privitix.core.ui.TabStripView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.inapp.IUmengInAppMsgCloseCallback;
import com.umeng.message.inapp.InAppMessageManager;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.model.ConfigBean;
import com.branovo.hysteria_android.model.MessageBean;
import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.model.UserListBean;
import com.branovo.hysteria_android.presenter.BaseLogicImpl;
import com.branovo.hysteria_android.presenter.DataView;
import com.branovo.hysteria_android.presenter.MainActivityLogicI;
import com.branovo.hysteria_android.ui.base.WrapperBaseActivity;
import com.branovo.hysteria_android.ui.fragment.ChatListFragment;
import com.branovo.hysteria_android.ui.fragment.FollowFragment;
import com.branovo.hysteria_android.ui.fragment.HomeFragment;
import com.branovo.hysteria_android.ui.fragment.PersonFragment;
import com.branovo.hysteria_android.utils.DbHelper;
import com.branovo.hysteria_android.utils.MessageManager;
import com.branovo.hysteria_android.utils.NetworkManager;
import com.branovo.hysteria_android.utils.PermissionUtil;
import com.branovo.hysteria_android.utils.RongUtil;
import com.branovo.hysteria_android.utils.SimpleCallback;
import com.branovo.hysteria_android.utils.UIHelper;
import com.branovo.hysteria_android.utils.VersionHelper;
import com.branovo.hysteria_android.utils.badgeUtils.BadgeUtil;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class MainActivity extends WrapperBaseActivity {

    @Bind(R.id.tsv_navigate_bar)
    TabStripView mNavigateBar;

    /**
     * Assigned in onInitialization; the DbHelper and UIHelper calls elsewhere that pass it depend
     * on that having run first.
     */
    private Context mContext;
    VersionHelper vHelper;
    private IUnReadMessageObserver mIUnReadMessageObserver;
    private String rc_token = "";
    /**
     * Set true only at the end of initRongCloudBase and reset to false by the network observer;
     * initRongCloud does nothing while it is false.
     */
    private boolean isRongCloudSucceed = false;
    /**
     * Last known connectivity; it starts true, so the first change the observer reacts to is a
     * drop.
     */
    private boolean networkConnected = true;
    /**
     * Request code handed to PermissionUtil; results for it reach the default branch of
     * onRequestPermissionsResult.
     */
    private static final int PERMISSIONREQUESTCODE = 101;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_main;
    }

    @Override
    protected Class getLogicClazz() {
        return MainActivityLogicI.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionUtil permissionUtil = PermissionUtil.getInstance(this, PERMISSIONREQUESTCODE);
        permissionUtil.checkPermission();
    }

    protected void onResume() {
        super.onResume();
        // The argument is ignored by checkMessage, so an empty string is enough; queued notices
        // are re-checked every time the screen returns.
        checkMessage("");
    }

    /**
     * Also runs on each "innerMessage" bus event on the main thread. Only the first queued message
     * for this screen is examined, and only type "0" shows a card. The message is consumed only
     * when the card closes, so an unclosed card shows again on the next check. A first message of
     * any other type is left as is and nothing is shown.
     */
    @Subscribe(tags = {@Tag(value = "innerMessage")}, thread = EventThread.MAIN_THREAD)
    public void checkMessage(String msg) {
        Log.d(this.getClass().getSimpleName(), "received innerMessage");
        List<MessageBean> msgList = MessageManager.queryMessage(this, this.getClass().getSimpleName());
        Log.d(this.getClass().getSimpleName(), "all size is " + String.valueOf(msgList.size()));
        if (msgList.size() > 0) {
            final MessageBean item = msgList.get(0);
            Log.d(this.getClass().getSimpleName(), item.type);
            if (item.type.equals("0")) {
                Log.d(this.getClass().getSimpleName(), item.type);
                InAppMessageManager.getInstance(this).showCardMessage(this, item.label, new IUmengInAppMsgCloseCallback() {
                    @Override
                    public void onColse() {
                        MessageManager.consumeMessage(MainActivity.this, item.id);
                    }
                });
            }
        }
    }

    @Override
    protected void onInitData2Remote() {
        super.onInitData2Remote();
        NetworkManager conn = NetworkManager.getInstance();
        conn.addObserver(networkObserver);
        // Sets the starting value that the network observer compares against.
        networkConnected = conn.isNetworkConnected();
        if (!networkConnected) {
            UIHelper.showWarningMessage(this, "网络错误");
        } else {
            // init
            String auth = DbHelper.getAuthHeader(mContext);
            // A null auth header means no stored login; the warning's callback then opens
            // EntryActivity.
            if (auth != null) {
                // The chat client must be set up before the token request, because sucGetChatToken
                // connects only once isRongCloudSucceed is true.
                initRongCloudBase();
                ((BaseLogicImpl) mPresenter).onGetChatToken(auth);
                ((BaseLogicImpl) mPresenter).onGetCommonConfig(auth);
                // Ties analytics to the stored user id; onDestroy signs off under the same
                // condition.
                String id = DbHelper.getConfig(this, "userid");
                if (id!=null) {
                    MobclickAgent.onProfileSignIn(id);
                }
            } else {
                UIHelper.showWarningMessage(mContext, "登录状态失效，请重新登录", false, new SimpleCallback() {
                    @Override
                    public void doCallback() {
                        UIHelper.startCustomActivity(mContext, EntryActivity.class);
                    }

                    @Override
                    public void doCallback(String invoke) {
                    }
                });
            }


        }
    }

    @Override
    public void sucGetChatToken(JsonObject result) {
        // Stored under "chat_token" so that the network observer can reconnect with it without
        // requesting a new one.
        String token = result.get("token").getAsString();
        DbHelper.saveOrUpdateConfig(this, new ConfigBean("chat_token", token, 1));
        initRongCloud(token);
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {

        mContext = this;
        // Restores the strip's state that onSaveInstanceState writes.
        mNavigateBar.onRestoreInstanceState(savedInstanceState);
        // 首页
        mNavigateBar.addTab(
                HomeFragment.class,
                new TabStripView.TabParam(
                        R.drawable.ic_home_red_50_24dp,
                        R.drawable.ic_home_red_500_36dp, "主页"));
        // Tab order fixes the indexes: this chat tab, added second, is index 1, which the unread
        // badge in initRongCloud targets.
        mNavigateBar.addTab(
                ChatListFragment.class,
                new TabStripView.TabParam(
                        R.drawable.ic_chat_red_50_24dp,
                        R.drawable.ic_chat_red_500_36dp, "聊聊"));
        mNavigateBar.addTab(
                FollowFragment.class,
                new TabStripView.TabParam(
                        R.drawable.ic_favorite_red_50_24dp,
                        R.drawable.ic_favorite_red_500_36dp, "关注"));
        mNavigateBar.addTab(
                PersonFragment.class,
                new TabStripView.TabParam(
                        R.drawable.ic_person_white_24dp,
                        R.drawable.ic_person_red_36dp, "个人"));
        StatService.start(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mNavigateBar.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The observer is set only after a successful connection, hence the null check.
        if (mIUnReadMessageObserver != null) {
            RongIM.getInstance().removeUnReadMessageCountChangedObserver(mIUnReadMessageObserver);
        }
        if (vHelper != null) {
            vHelper.close();
        }
        // Removes the same observer instance added in onInitData2Remote, so this activity stops
        // getting network updates.
        NetworkManager.getInstance().deleteObserver(networkObserver);
        String id = DbHelper.getConfig(this, "userid");
        if (id!=null) {
            MobclickAgent.onProfileSignOff();
        }
    }

    /**
     * 解决点击back键返回键，回收activity的问题
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }


    /**
     * Acts only on a change. With networkConnected true, an incoming false stores false and warns.
     * A later true stores true, resets isRongCloudSucceed, tries to reconnect with the saved chat
     * token and reruns onInitData2Remote. Receiving the current value again does nothing. The
     * argument must be a non-null Boolean, or the casts fail.
     */
    private Observer networkObserver = new Observer() {
        @Override
        public void update(Observable observable, Object arg) {
            if (!(Boolean) arg && ((Boolean) arg) != networkConnected) {
                networkConnected = (Boolean) arg;
                UIHelper.showWarningMessage(MainActivity.this, "网络错误");
            } else if ((Boolean) arg && ((Boolean) arg) != networkConnected) {
                networkConnected = (Boolean) arg;
                String chatToken = DbHelper.getConfig(MainActivity.this, "chat_token");
                isRongCloudSucceed = false;
                initRongCloud(chatToken);
                onInitData2Remote();
            }
        }
    };


    /**
     * Retries left for fetching a new token after RongIM reports the token as incorrect; see
     * onTokenIncorrect.
     */
    private int rongCloudConnectCount = 3;

    /**
     * RongCloud
     */
    private void initRongCloudBase() {
        // Initialises RongIM, sets the current user's display info from the local database where
        // possible, and installs the provider that maps user ids to display info.
        RongIM.init(this.getApplicationContext());
        RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int i) {
                return false;
            }
        });
        final String userId = DbHelper.getConfig(this, "userid");
        if (userId != null) {
            LiteOrm orm = DbHelper.getInstance(MainApplication.getContext());
            QueryBuilder<UserBean> qb = new QueryBuilder<>(UserBean.class).
                    whereEquals("id", userId);
            List<UserBean> QResult = orm.<UserBean>query(qb);
            // A cached user is pushed to RongIM only if it has an avatar. Without a cached user
            // the profile is fetched, and sucCurrentUser completes the setup.
            if (QResult.size() > 0) {
                UserBean currentUser = QResult.get(0);
                if (!TextUtils.isEmpty(currentUser.getAvatar())) {
                    RongIM.getInstance().setCurrentUserInfo(RongUtil.getUserInfo(currentUser));
                    RongIM.getInstance().setMessageAttachedUserInfo(true);
                }
            } else {
                String auth = DbHelper.getAuthHeader(mContext);
                if (auth != null) {
                    ((BaseLogicImpl) mPresenter).onGetCurrentUser(auth);
                    RongIM.getInstance().setMessageAttachedUserInfo(true);
                }
            }
        }
        // set Provider
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String s) {
                // Looks up id s locally and returns a cached user with an avatar at once. An
                // unknown id starts a remote search by id and returns null for now;
                // sucLoadUserhotlistData later saves the user and refreshes RongIM's cache. A
                // cached user without an avatar also returns null, and no fetch is made.
                LiteOrm orm = DbHelper.getInstance(MainApplication.getContext());
                QueryBuilder<UserBean> qb = new QueryBuilder<>(UserBean.class).
                        whereEquals("id", s);
                List<UserBean> QResult = orm.<UserBean>query(qb);
                if (QResult.size() > 0) {
                    UserBean targetUser = QResult.get(0);
                    if (!TextUtils.isEmpty(targetUser.getAvatar())) {
                        return RongUtil.getUserInfo(targetUser);
                    }
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("id", s);
                    ((BaseLogicImpl) mPresenter).onLoadUserlistHotSearch2Remote(1, map);
                }
                return null;
            }
        }, true);
        // Reached only after the setup above, which opens the gate in initRongCloud.
        isRongCloudSucceed = true;
    }

    @Override
    public void sucLoadUserhotlistData(UserListBean data) {
        super.sucLoadUserhotlistData(data);
        // Takes only the first result, matching the single-id search made by the user info
        // provider.
        if (data != null && data.getCount() > 0) {
            UserBean user = data.getResults().get(0);
            DbHelper.getInstance(this).save(user);
            RongIM.getInstance().refreshUserInfoCache(RongUtil.getUserInfo(user));
        }
    }

    @Override
    public void sucCurrentUser(UserBean user) {
        super.sucCurrentUser(user);
        DbHelper.getInstance(this).save(user);
        // Both fields are required. The occupation serves as the display name and is cut to 10
        // characters plus "...", so a 14-character occupation shows its first 10 characters
        // followed by "...".
        if (user.getAvatar() != null && user.getOccupation() != null) {
            RongIM.getInstance().setCurrentUserInfo(new UserInfo(String.valueOf(user.getId()), user.getOccupation().length() > 10 ? user.getOccupation().substring(0, 10) + "..." : user.getOccupation(), Uri.parse(user.getAvatar())));
            RongIM.getInstance().setMessageAttachedUserInfo(true);
        }
    }

    private void initRongCloud(String token) {
        if (isRongCloudSucceed) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    // token 错误
                    Logger.d("token incorrect");
                    // Asks for a fresh token up to three times, and each reply reaches
                    // sucGetChatToken, which calls initRongCloud again. The count drops only when
                    // an auth header exists. After three failures (3, 2, 1, 0) the next failure
                    // resets the count to 3 and stops retrying.
                    if (rongCloudConnectCount > 0) {
                        String auth = DbHelper.getAuthHeader(mContext);
                        if (auth != null) {
                            ((BaseLogicImpl) mPresenter).onGetChatToken(auth);
                            rongCloudConnectCount--;
                        }
                    } else
                    {
                        rongCloudConnectCount = 3;
                        Logger.d("聊天服务器连接失败");
                    }
                }

                @Override
                public void onSuccess(String s) {
                    // Index 1 is the chat tab, and the app icon badge gets the same count; only
                    // private conversations are counted. A reconnect replaces the earlier observer.
                    if (mIUnReadMessageObserver != null) {
                        RongIM.getInstance().removeUnReadMessageCountChangedObserver(mIUnReadMessageObserver);
                    }
                    mIUnReadMessageObserver = new IUnReadMessageObserver() {
                        @Override
                        public void onCountChanged(int count) {
                            mNavigateBar.setBadgeForTabAt(1, count);
                            BadgeUtil.setBadgeCount(MainActivity.this, count, R.drawable.ic_badge_red_8dp);
                        }
                    };
                    RongIM.getInstance().addUnReadMessageCountChangedObserver(mIUnReadMessageObserver, Conversation.ConversationType.PRIVATE);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Logger.d("error");
                }
            });
        }
    }

    @Override
    public void sucGetData(JsonObject result, int id) {
        // Request ids: 1 is the version check and 13 is the custom parameters.
        switch (id) {
            case DataView.VERSIONDATA:
                vHelper = new VersionHelper(this, result);
                if (vHelper.shouldUpdate()) {
                    vHelper.showUpdateDialog();
                }
                break;
            // 获取自定义参数
            case DataView.COMMON_CONFIG:
                // Each key is saved only when present, so a key missing from the response keeps
                // its earlier stored value.
                JsonElement moneyTop = result.get("money_top");
                if (moneyTop != null) {
                    DbHelper.saveOrUpdateConfig(this, new ConfigBean("money_top", moneyTop.getAsString(), 1));
                }
                JsonElement moneyAuth = result.get("money_auth");
                if (moneyAuth != null) {
                    DbHelper.saveOrUpdateConfig(this, new ConfigBean("money_auth", moneyAuth.getAsString(), 1));
                }
                JsonElement hotDays = result.get("hot_days");
                if (hotDays != null) {
                    DbHelper.saveOrUpdateConfig(this, new ConfigBean("hot_days", hotDays.getAsString(), 1));
                }
        }
    }

    @Override
    public void failGetData(JsonObject errors, int id) {
        switch (id) {
            case DataView.VERSIONDATA:
                Log.v("VERSION CHECK", "failed");
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 333 gates the update download; 101, used by onCreate, falls through to default.
        switch (requestCode) {
            case VersionHelper.EXTERNAL_STORAGE_REQUEST_CODE:
                // A single denied permission stops here with a toast. The update starts only when
                // every permission is granted and vHelper still reports that an update is due.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        UIHelper.showToastMessage(this, "请授权，否则无法更新");
                        return;
                    }
                }
                if (vHelper != null) {
                    if (vHelper.shouldUpdate()) {
                        vHelper.startUpdateService();
                    }
                }
                break;
            default:
                break;
        }

    }
}
