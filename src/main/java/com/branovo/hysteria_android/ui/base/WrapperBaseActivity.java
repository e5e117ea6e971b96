/*
 * Base activity for screens that act as a DataView. It wraps the base context with Calligraphy and
 * registers on the RxBus in onCreate, then unregisters in onDestroy. It reports app start to the
 * push agent and forwards pause and resume to the analytics agent. On destroy, it measures this
 * app's network traffic since the last marks kept in MainApp and reports it as an analytics event.
 * Success callbacks are empty, and most fail callbacks route to failed(), so subclasses override
 * only what they use.
 */
package com.branovo.hysteria_android.ui.base;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.JsonObject;
import com.privitix.core.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.branovo.hysteria_android.MainApp;
import com.branovo.hysteria_android.model.FollowerListBean;
import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.model.UserListBean;
import com.branovo.hysteria_android.presenter.DataView;

import java.util.HashMap;
import java.util.Map;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract  class WrapperBaseActivity extends BaseActivity implements DataView {

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so the wrapped context is in place before any
        // layout is inflated.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This pairs with the unregister at the end of onDestroy. Subclasses that override either
        // method must call super to keep the pair intact.
        MainApp.RxBus.getBus().register(this);

        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Traffic is measured only while MainApp.dataFlowAvailable is set.
        if (MainApp.dataFlowAvailable) {
            long rxBytes = TrafficStats.getUidRxBytes(MainApp.getUid());
            long txBytes = TrafficStats.getUidTxBytes(MainApp.getUid());
            // If either counter is below its stored start, the difference would be negative, so no
            // event is sent. The marks below still advance.
            if (rxBytes >= MainApp.rxBytesCountStart && txBytes >= MainApp.txBytesCountStart) {
                 Map<String, String> map = new HashMap<String, String>();
                // For example, start marks of rx=1000 and tx=200 with current rx=1500 and tx=260
                // give 500 + 60 = 560 bytes.
                long dataFlow = rxBytes + txBytes - MainApp.rxBytesCountStart - MainApp.txBytesCountStart;
                map.put("data_stats", String.valueOf(dataFlow));
                Log.d(this.getClass().getName(), "flow" + map.get("data_stats"));
                //umeng数据流量统计
                MobclickAgent.onEventValue(this, "data_flow", map, (int) dataFlow);
            }
            // The marks always move to the current counters, so the next destroyed activity
            // reports only traffic since this point.
            MainApp.rxBytesCountStart = rxBytes;
            MainApp.txBytesCountStart = txBytes;
        }

        MainApp.RxBus.getBus().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Empty success hooks let a subclass override only the results it actually receives.
     */
    @Override
    public void sucLoadUserlistData(UserListBean users) {

    }
    @Override
    public void sucLoadUserhotlistData(UserListBean users) {

    }

    @Override
    public void sucLoadFollowerlistData(FollowerListBean followers) {

    }

    @Override
    public void sucLoadFollowedlistData(FollowerListBean followers) {

    }

    @Override
    public void sucLoadUserData(UserBean user) {

    }

    @Override
    public void sucLogin(JsonObject result) {

    }

    @Override
    public  void sucSendVerifyCode(JsonObject result){

    }

    @Override
    public void sucVerifyCode(JsonObject result) {

    }
    @Override
    public void sucSetpassword(JsonObject result) {

    }

    @Override
    public void sucGetChatToken(JsonObject result) {

    }

    @Override
    public void sucRegisterUser(UserBean user) {

    }

    @Override
    public void sucEditUser(JsonObject result) {

    }

    @Override
    public void sucFollowing(JsonObject result) {

    }

    @Override
    public void sucUnfollow(JsonObject result) {

    }

    @Override
    public void sucIsFollowed(JsonObject result) {

    }

    @Override
    public void sucCurrentUser(UserBean user) {

    }

    @Override
    public void sucSetpasswordWithCode(JsonObject result) {

    }

    @Override
    public void sucGetQiniuToken(JsonObject result) {

    }

    @Override
    public void sucGetData(JsonObject result, int id) {

    }

    @Override
    public void sucGetUserToken(JsonObject result) {

    }

    @Override
    public void sucPartialUpdateUser(JsonObject result) {

    }

    /**
     * This is the shared failure hook. It is empty here, so failures stay silent unless a subclass
     * overrides it.
     */
    @Override
    public void failed() {
    }
    @Override
    public void failLoadUserlistData() {
        failed();
    }

    @Override
    public void failLoadUserhotlistData() {
        failed();
    }


    @Override
    public void failLoadFollowerlistData() {
        failed();
    }

    @Override
    public void failLoadFollowedlistData() {
        failed();
    }

    @Override
    public void failLoadUserData() {
        failed();
    }

    @Override
    public void failLogin() {
        failed();
    }

    @Override
    public void failSendVerifyCode() {
        failed();
    }

    @Override
    public void failVerifyCode() {
        failed();
    }

    @Override
    public void failSetpassword() {
        failed();
    }

    @Override
    public void failGetChatToken() {
        failed();
    }

    @Override
    public void failRegisterUser() {
        failed();
    }

    @Override
    public void failEditUser() {
        failed();
    }

    @Override
    public void failFollowing() {
        failed();
    }

    @Override
    public void failUnfollow() {
        failed();
    }

    @Override
    public void failIsFollowed() {
        failed();
    }

    @Override
    public void failCurrentUser() {
        failed();
    }

    @Override
    public void failSetpasswordWithCode() {
        failed();
    }

    @Override
    public void failGetQiniuToken() {
        failed();
    }

    /**
     * Unlike most fail callbacks, this one does not call failed(), so a subclass that needs it
     * must override it. failPartialUpdateUser behaves the same way.
     */
    @Override
    public void failGetData(JsonObject result, int id) {

    }

    @Override
    public void failGetUserToken() {
        failed();
    }

    @Override
    public void failPartialUpdateUser() {

    }

}
