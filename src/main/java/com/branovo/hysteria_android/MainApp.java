/*
 * Application subclass whose startup installs multidex and a crash interceptor, turns off RestApi
 * debug mode, runs the base initialisation, then calls LocationHelper.asyncInitData, stores the
 * context, and sets up Umeng analytics and push. Umeng setup also records this app's starting byte
 * counters in static fields. Push registration writes its outcome and device token into PushUtils
 * statics. A lazily built shared RxBus and a uid helper are exposed statically, and the database
 * helper is closed on termination.
 */
package com.branovo.hysteria_android;

import android.content.pm.ApplicationInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.hwangjr.rxbus.Bus;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.privitix.core.MainApplication;
import com.privitix.core.api.RestApi;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.wanjian.cockroach.Cockroach;
import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.utils.ContextUtil;
import com.branovo.hysteria_android.utils.DbHelper;
import com.branovo.hysteria_android.utils.LocationHelper;
import com.branovo.hysteria_android.utils.MessageManager;
import com.branovo.hysteria_android.utils.PushUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.List;

public class MainApp extends MainApplication {
    @Override
    public void onCreate() {

        // MultiDex is installed before anything else so classes in secondary dex files can load
        // during the rest of the setup.
        MultiDex.install(this);

        //拦截未捕获的异常，异常交由主线程上的空任务处理
        Cockroach.install(new Cockroach.ExceptionHandler() {
            @Override
            public void handlerException(final Thread thread, final Throwable throwable) {

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });

        RestApi.getInstance().setDebug(false);

        super.onCreate();

        //初始化地址数据库
        LocationHelper.asyncInitData();

        ContextUtil.initial(MainApp.this);

        //初始化友盟数据统计sdk
        initUmeng();
        initUmengPush();
    }




    private void initRongCloud() {
        RongIM.init(this);
        RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                return false;
            }
        });

        // Chat user info comes from the local database: the first UserBean whose id equals userId
        // supplies the avatar URI, and the display name is a fixed prefix plus the id.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {

                LiteOrm db = DbHelper.getInstance(getContext());

                QueryBuilder<UserBean> qb = new QueryBuilder<>(UserBean.class)
                        .whereEquals("id", userId);
                List<UserBean> users = db.query(qb);

                // Only the first match is used; with no match or an empty avatar the method falls
                // through to return null.
                if (users.size() > 0) {
                    UserBean item = users.get(0);

                    if (!TextUtils.isEmpty(item.getAvatar())) {
                        // Example: userId 42 with a non-empty avatar gives the name "亲家号: 42" and
                        // that avatar parsed as a Uri.
                        return new UserInfo(userId, "亲家号: " + userId, Uri.parse(item.getAvatar()));
                    }
                }

                return null;
            }

        }, true);
    }

    private void initUmeng() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.openActivityDurationTrack(false);

        // Received and sent byte totals for this app's uid are read once here. If either one is
        // TrafficStats.UNSUPPORTED, the flag is cleared and the start counts keep their previous
        // values, which are 0 in a fresh process.
        long rxBytes = TrafficStats.getUidRxBytes(getUid());
        long txBytes = TrafficStats.getUidTxBytes(getUid());
        if (rxBytes == TrafficStats.UNSUPPORTED || txBytes == TrafficStats.UNSUPPORTED) {
            dataFlowAvailable = false;

            Log.d("MainApp", "无法记录流量");
        } else {
            dataFlowAvailable = true;
            rxBytesCountStart = rxBytes;
            txBytesCountStart = txBytes;

        }

    }

    private void initUmengPush() {
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.setDebugMode(false);
        //注册推送服务
        pushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token

                PushUtils.umengRegisterResult = true;
                PushUtils.umengDeviceToken = deviceToken;

                Log.d(getPackageName(), "deviceToken  " + deviceToken);
            }

            @Override
            public void onFailure(String code, String description) {
                PushUtils.umengRegisterResult = false;
                Log.d(getPackageName(), "failed register");
            }
        });

        // Incoming push messages are handed to the shared handler held by MessageManager.
        pushAgent.setMessageHandler(MessageManager.messageHandler);
    }

    public static long rxBytesCountStart = 0;
    public static long txBytesCountStart = 0;
    /**
     * Starts true and is set false only by initUmeng, when a traffic counter is unsupported.
     */
    public static boolean dataFlowAvailable = true;


    @Override
    public void onTerminate() {
        super.onTerminate();

        // Runs after the base class's termination work; Android calls onTerminate only in emulated
        // processes, so on a device this close may never happen.
        DbHelper.closeDb();
    }

    public static final class RxBus {
        private static Bus mBus;

        /**
         * Synchronized lazy creation yields a single Bus even when first calls come from several
         * threads, and every caller shares that instance.
         */
        public synchronized static Bus getBus() {
            if (mBus == null) {
                mBus = new Bus();
            }

            return mBus;
        }
    }


    /**
     * The uid is read from the application info of getContext() and is what the TrafficStats
     * queries above are scoped to.
     */
    public static int getUid() {
        ApplicationInfo info = getContext().getApplicationInfo();
        return info.uid;
    }

}
