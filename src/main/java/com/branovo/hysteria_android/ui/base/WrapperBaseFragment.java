/*
 * Fragment counterpart of WrapperBaseActivity. It registers on the RxBus in onCreate and
 * unregisters in onDestroy, and implements DataView with empty success callbacks. Nearly every
 * fail callback calls failed(), which is empty, so a subclass can handle all those failures in one
 * override.
 */
package com.branovo.hysteria_android.ui.base;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.privitix.core.base.BaseFragment;
import com.branovo.hysteria_android.MainApp;
import com.branovo.hysteria_android.model.FollowerListBean;
import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.model.UserListBean;
import com.branovo.hysteria_android.presenter.DataView;

public abstract  class WrapperBaseFragment extends BaseFragment implements DataView {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This pairs with the unregister in onDestroy. Overrides of either method must call super,
        // or the fragment stays registered on the bus or never receives events.
        MainApp.RxBus.getBus().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MainApp.RxBus.getBus().unregister(this);
    }

    /**
     * Success hooks do nothing by default; a subclass overrides only the results it requests.
     */
    @Override
    public void sucLoadUserlistData(UserListBean users){

    }
    @Override
    public void sucLoadUserhotlistData(UserListBean users){

    }

    @Override
    public void sucLoadFollowerlistData(FollowerListBean followers) {

    }

    @Override
    public void sucLoadFollowedlistData(FollowerListBean followers) {

    }

    @Override
    public void sucLoadUserData(UserBean user){

    }

    @Override
    public void sucLogin(JsonObject result){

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
    public void sucCurrentUser(UserBean user) {

    }

    @Override
    public void sucUnfollow(JsonObject result) {

    }

    @Override
    public void sucIsFollowed(JsonObject result) {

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
     * Single override point for the routed failures below. Without an override, they do nothing.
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
    public void failCurrentUser() {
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
    public void failSetpasswordWithCode() {
        failed();
    }

    @Override
    public void failGetQiniuToken() {
        failed();
    }

    /**
     * Only this fail callback skips failed(), so a generic request failure needs its own override.
     */
    @Override
    public void failGetData(JsonObject result, int id) {

    }

    @Override
    public void failGetUserToken() {
        failed();
    }

    /**
     * Here, unlike in the activity base, a failed partial user update does route to failed().
     */
    @Override
    public void failPartialUpdateUser() {
        failed();
    }
}
