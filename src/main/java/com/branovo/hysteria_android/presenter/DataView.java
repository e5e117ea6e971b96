/*
 * Callback surface a view implements to receive results, with paired suc/fail methods per request.
 * Success delivers a parsed bean or JsonObject, and most failure methods take no arguments.
 * sucGetData and failGetData are generic, both receiving a JsonObject plus an int AccessFlag, and
 * the int constants 1 through 13 are the distinct codes declared alongside them. failed() has no
 * success partner.
 */
package com.branovo.hysteria_android.presenter;

import com.google.gson.JsonObject;
import com.privitix.core.base.BaseView;
import com.branovo.hysteria_android.model.FollowerListBean;
import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.model.UserListBean;

public interface DataView extends BaseView {

    /**
     * Codes 6 to 13 are listed before 1 to 5. Each value is used once, so they can serve as switch
     * cases.
     */
    int SENDLOGINDATA = 6;
    int USERSENDFLOWERDATA = 7;
    int REQUEST_PAY_DATA = 8;
    int VERIFY_PAY_RESULT = 9;
    int CERTIFICATION_DATA_UPLOAD_RESULT = 10;
    int PHONE_NUMBER_DATA = 11;
    int HOME_AD_DATA = 12;
    int COMMON_CONFIG = 13;
    // 日常检查更新
    int VERSIONDATA = 1;
    int WXACCESSTOKENDATA = 2;
    int WXCHECKTOKENDATA = 3;
    int WXREFRESHACCESSTOKENDATA = 4;
    int WXGETUSERINFODATA = 5;

    void sucGetQiniuToken(JsonObject result);

    void failGetQiniuToken();

    void sucLogin(JsonObject object);

    void failLogin();

    void sucRegisterUser(UserBean result);

    void failRegisterUser();

    void sucEditUser(JsonObject result);

    void failEditUser();

    void sucLoadUserlistData(UserListBean userListBean);

    void failLoadUserlistData();

    void sucLoadFollowerlistData(FollowerListBean followerlistData);

    void failLoadFollowerlistData();

    void sucLoadFollowedlistData(FollowerListBean result);

    void failLoadFollowedlistData();

    void sucIsFollowed(JsonObject result);

    void failIsFollowed();

    void sucUnfollow(JsonObject result);

    void failUnfollow();

    void sucFollowing(JsonObject result);

    void failFollowing();

    void sucLoadUserhotlistData(UserListBean result);

    void failLoadUserhotlistData();

    void sucCurrentUser(UserBean currentUser);

    void failCurrentUser();

    void sucGetUserToken(JsonObject body);

    void failGetUserToken();

    void sucSendVerifyCode(JsonObject body);

    void failSendVerifyCode();

    void sucVerifyCode(JsonObject body);

    void failVerifyCode();

    void sucSetpasswordWithCode(JsonObject body);

    void failSetpasswordWithCode();

    void sucLoadUserData(UserBean userBean);

    void failLoadUserData();

    void failed();

    // 获取聊天Token
    void sucGetChatToken(JsonObject object);

    void failGetChatToken();

    void sucSetpassword(JsonObject body);

    void failSetpassword();

    void sucPartialUpdateUser(JsonObject body);

    void failPartialUpdateUser();

    /**
     * A receiver can tell these calls apart only by AccessFlag, so a new request type needs a new
     * unused number, 14 or above.
     */
    void sucGetData(JsonObject object, int AccessFlag);

    /**
     * Unlike the other fail methods, this one still receives a JsonObject.
     */
    void failGetData(JsonObject object, int AccessFlag);
}
