/*
 * Declares the request operations inherited by every logic interface in this package, covering
 * version checks, Wx token handling, login and registration, verification codes, user lists,
 * follow actions, payment and profile updates. Each method returns void, so results must come back
 * through another path. DataView declares matching success and failure callbacks such as sucLogin
 * and failLogin. Many calls take a token string as their first argument.
 */
package com.branovo.hysteria_android.presenter;

import com.branovo.hysteria_android.model.AuthDataBean;
import com.branovo.hysteria_android.model.UserBean;

import java.util.Map;

public interface BaseLogicI {
    // Method for Check App Update
    void onCheckVersion();

    // Method for WX login
    void onGetWxAccessToken(String mAppId, String mAppSecret, String code);

    /**
     * Takes an access token and openid, the same pair that onCheckWxTokenValid takes.
     */
    void onGetWxUserInfo(String access_token, String openid);

    void onCheckWxTokenValid(String access_token, String openid);

    void onGetWxRefreshToken(String mAppId, String refresh_token);

    // Method for Login
    void onLogin(String phone, String passwordEncode);

    void onRegisterUser(UserBean body);

    void onGetUserPhoneNumber(String token, long id);

    void onSendVerifyCode(String phone);

    void onGetChatToken(String token);

    void onGetQiniuToken();

    void onVerifyCode(String phone, String code);

    /**
     * Unlike onSetPassword, this takes the phone and a code instead of a token and user id.
     */
    void onSetPasswordWithCode(String phone, String passwordEncode, String code);

    void onGetHomeAdInfo(String token);

    /**
     * The list loaders without Auth take only paging and optional params, and the Auth2Remote
     * variants below add a leading token.
     */
    void onLoadUserlistHotData2Remote(int curPage);

    void onLoadUserlistHotSearch2Remote(int curPage, Map<String, String> params);

    void onLoadUserlistData2Remote(int page);

    void onLoadFollowedlistData2Remote(int follower, int page);

    void onLoadFollowerlistData2Remote(int owner, int page);

    void onLoadUserlistDataAuth2Remote(String token, int page, Map<String, String> params);

    void onLoadUserlistHotDataAuth2Remote(String token, int page, Map<String, String> params);

    void onLoadUserlistHotSearchAuth2Remote(String token, int page, Map<String, String> params);

    void onSetPassword(String token, long userId, String passwordEncode);

    void onUploadAuthData(String token, AuthDataBean dataBean);

    void onRequestPay(String token, String channels, String addr, int payType);

    void onVerfyPayResult(String token, String channel, String chargeID, int type);

    void onLoadUserData2Remote(long userId);

    void onEditUser(String token, UserBean user);

    void onIsFollowed(String token, long tUserid);

    void onUnfollow(String token, long tUserid);

    void onFollowing(String token, long tUserid);

    void onPartialUpdateUser(String token, long userId, Map<String, String> body);

    void onUpdateLocation(String token, long userId, String location);

    void onGetCurrentUser(String access_token);

    void onGetUserSendFlower(String token, int touser);

    void onGetUserTokenWithSocial(String wxtoken, String data);

    void onGetSendLogin(String token);

    void onGetCommonConfig(String token);
}
