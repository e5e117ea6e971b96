/*
 * Presenter logic that turns each view request into one asynchronous Retrofit call and reports the
 * outcome back to the attached DataView. Each public method builds an anonymous Callback, obtains
 * a service from get_api() or get_wx_api(), and enqueues the call, so the method returns before
 * any result exists. In onResponse, a 2xx status is kept apart from other statuses and each is
 * routed to a matching success or failure method on the view. Transport or conversion errors reach
 * onFailure, which calls the generic failed() in every method except the fire-and-forget report.
 * The class declares no fields; the only shared state is the view held by BasePresenter, which
 * each callback reads through getView() when the response arrives, not when the request was made.
 */
package com.branovo.hysteria_android.presenter;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.litesuits.android.log.Log;
import com.privitix.core.base.BasePresenter;
import com.branovo.hysteria_android.app.ApiInterface;
import com.branovo.hysteria_android.app.WXApiInterface;
import com.branovo.hysteria_android.model.AuthDataBean;
import com.branovo.hysteria_android.model.FollowerListBean;
import com.branovo.hysteria_android.model.PayBean;
import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.model.UserListBean;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Binds the presenter to DataView through BasePresenter and implements the BaseLogicI contract.
 * Each method below follows one shape: build the callback, build any request body or query map,
 * then enqueue. Callers must not expect a result synchronously.
 */
public class BaseLogicImpl extends BasePresenter<DataView> implements BaseLogicI {

    @Override
    public void onLoadUserlistData2Remote(final int page) {
        Callback<UserListBean> callback = new Callback<UserListBean>() {
            @Override
            public void onResponse(Call<UserListBean> authCall, Response<UserListBean> response) {
                if (response.isSuccessful()) {
                    // The results null check runs before count is read, and both must pass; a body
                    // with results present but count 0 is still treated as a failure.
                    if (null != response.body().getResults() && response.body().getCount() > 0) {
                        getView().sucLoadUserlistData(response.body());
                    } else {
                        getView().failLoadUserlistData();
                    }
                } else {
                    getView().failLoadUserlistData();
                }
            }

            @Override
            public void onFailure(Call<UserListBean> authCall, Throwable t) {
                // A network or parsing failure is reported through the generic failed() rather
                // than failLoadUserlistData, so the view has two separate failure paths to handle
                // for this list.
                getView().failed();
            }
        };
        get_api().onUserListDataStore2Api(page).enqueue(callback);
    }

    @Override
    public void onLoadUserlistHotData2Remote(final int page) {
        Callback<UserListBean> callback = new Callback<UserListBean>() {
            @Override
            public void onResponse(Call<UserListBean> authCall, Response<UserListBean> response) {
                if (response.isSuccessful()) {
                    if (null != response.body().getResults() && response.body().getCount() > 0) {
                        getView().sucLoadUserhotlistData(response.body());
                    } else {
                        getView().failLoadUserhotlistData();
                    }
                } else {
                    getView().failLoadUserhotlistData();
                }
            }

            @Override
            public void onFailure(Call<UserListBean> authCall, Throwable t) {
                getView().failed();
            }
        };
        get_api().onUserListHotDataStore2Api(page).enqueue(callback);
    }

    @Override
    public void onLoadUserlistHotSearch2Remote(int page, Map<String, String> params) {
        Callback<UserListBean> callback = new Callback<UserListBean>() {
            @Override
            public void onResponse(Call<UserListBean> authCall, Response<UserListBean> response) {
                if (response.isSuccessful()) {
                    if (null != response.body().getResults() && response.body().getCount() > 0) {
                        getView().sucLoadUserhotlistData(response.body());
                    } else {
                        getView().failLoadUserhotlistData();
                    }
                } else {
                    getView().failLoadUserhotlistData();
                }
            }

            @Override
            public void onFailure(Call<UserListBean> authCall, Throwable t) {
                getView().failed();
            }
        };
        get_api().onUserListHotSearchDataStore2Api(page, params).enqueue(callback);
    }

    @Override
    public void onLoadUserlistHotSearchAuth2Remote(String auth, int page, Map<String, String> params) {
        Callback<UserListBean> callback = new Callback<UserListBean>() {
            @Override
            public void onResponse(Call<UserListBean> authCall, Response<UserListBean> response) {
                if (response.isSuccessful()) {
                    if (null != response.body().getResults() && response.body().getCount() > 0) {
                        getView().sucLoadUserhotlistData(response.body());
                    } else {
                        getView().failLoadUserhotlistData();
                    }
                } else {
                    getView().failLoadUserhotlistData();
                }
            }

            @Override
            public void onFailure(Call<UserListBean> authCall, Throwable t) {
                getView().failed();
            }
        };
        get_api().onUserListHotSearchAuthDataStore2Api(auth, page, params).enqueue(callback);
    }

    @Override
    public void onLoadUserlistDataAuth2Remote(String auth, final int page, Map<String, String> params) {
        Callback<UserListBean> callback = new Callback<UserListBean>() {
            @Override
            public void onResponse(Call<UserListBean> authCall, Response<UserListBean> response) {
                if (response.isSuccessful()) {
                    if (null != response.body().getResults() && response.body().getCount() > 0) {
                        getView().sucLoadUserlistData(response.body());
                    } else {
                        getView().failLoadUserlistData();
                    }
                } else {
                    getView().failLoadUserlistData();
                }
            }

            @Override
            public void onFailure(Call<UserListBean> authCall, Throwable t) {
                getView().failed();
            }
        };
        get_api().onUserListDataAuthStore2Api(auth, page, params).enqueue(callback);
    }

    @Override
    public void onLoadUserlistHotDataAuth2Remote(String auth, final int page, Map<String, String> params) {
        Callback<UserListBean> callback = new Callback<UserListBean>() {
            @Override
            public void onResponse(Call<UserListBean> authCall, Response<UserListBean> response) {
                if (response.isSuccessful()) {
                    if (null != response.body().getResults() && response.body().getCount() > 0) {
                        getView().sucLoadUserhotlistData(response.body());
                    } else {
                        getView().failLoadUserhotlistData();
                    }
                } else {
                    getView().failLoadUserhotlistData();
                }
            }

            @Override
            public void onFailure(Call<UserListBean> authCall, Throwable t) {
                getView().failed();
            }
        };
        get_api().onUserListHotAuthDataStore2Api(auth, page, params).enqueue(callback);
    }

    /**
     * 主人粉丝列表
     * @param owner 主人
     * @param page 页面
     */
    @Override
    public void onLoadFollowerlistData2Remote(int owner, int page) {
        // The owner id and page go to the follower endpoint. As with the user lists, a 2xx reply
        // with null results or count 0 is reported as failLoadFollowerlistData.
        Callback<FollowerListBean> callback = new Callback<FollowerListBean>() {
            @Override
            public void onResponse(Call<FollowerListBean> authCall, Response<FollowerListBean> response) {
                if (response.isSuccessful()) {
                    if (null != response.body().getResults() && response.body().getCount() > 0) {
                        getView().sucLoadFollowerlistData(response.body());
                    } else {
                        getView().failLoadFollowerlistData();
                    }
                } else {
                    getView().failLoadFollowerlistData();
                }
            }

            @Override
            public void onFailure(Call<FollowerListBean> authCall, Throwable t) {
                getView().failed();
            }
        };
        get_api().onFollowerListDataStore2Api(owner, page).enqueue(callback);
    }

    /**
     * 关注列表
     * @param follower 粉丝
     * @param page 页面
     */
    @Override
    public void onLoadFollowedlistData2Remote(int follower, int page) {
        // Loads the list of users that the given follower id follows, using the
        // onFollowerMeListDataStore2Api endpoint. It reuses FollowerListBean but reports through
        // the separate Followed view methods, so the two lists never share callbacks.
        Callback<FollowerListBean> callback = new Callback<FollowerListBean>() {
            @Override
            public void onResponse(Call<FollowerListBean> authCall, Response<FollowerListBean> response) {
                if (response.isSuccessful()) {
                    if (null != response.body().getResults() && response.body().getCount() > 0) {
                        getView().sucLoadFollowedlistData(response.body());
                    } else {
                        getView().failLoadFollowedlistData();
                    }
                } else {
                    getView().failLoadFollowedlistData();
                }
            }

            @Override
            public void onFailure(Call<FollowerListBean> authCall, Throwable t) {
                getView().failed();
            }
        };
        get_api().onFollowerMeListDataStore2Api(follower, page).enqueue(callback);
    }

    @Override
    public void onLoadUserData2Remote(long userid) {
        Callback<UserBean> callback = new Callback<UserBean>() {
            @Override
            public void onResponse(Call<UserBean> authCall, Response<UserBean> response) {
                if (response.isSuccessful()) {
                    getView().sucLoadUserData(response.body());
                } else {
                    getView().failLoadUserData();
                }
            }

            @Override
            public void onFailure(Call<UserBean> authCall, Throwable t) {
                getView().failed();
            }
        };
        get_api().onUserDataStore2Api(userid).enqueue(callback);
    }

    @Override
    public void onLogin(String username, String password) {
        Callback<JsonObject> callback = new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> authCall, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    getView().sucLogin(response.body());
                } else {
                    getView().failLogin();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> authCall, Throwable t) {
                getView().failed();
            }
        };
        get_api().onGetToken(username, password).enqueue(callback);
    }

    @Override
    public void onSendVerifyCode(String username) {
        Callback<JsonObject> callback = new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> authCall, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    getView().sucSendVerifyCode(response.body());
                } else {
                    getView().failSendVerifyCode();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> authCall, Throwable t) {
                getView().failed();
            }
        };
        get_api().onSendVerifyCode(username).enqueue(callback);
    }

    @Override
    public void onVerifyCode(String username, String code) {
        Callback<JsonObject> callback = new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> authCall, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    getView().sucVerifyCode(response.body());
                } else {
                    getView().failVerifyCode();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> authCall, Throwable t) {
                getView().failed();
            }
        };
        get_api().onVerifyCode(username, code).enqueue(callback);
    }

    @Override
    public void onSetPassword(String auth, long userid, String password) {
        Callback<JsonObject> callback = new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> authCall, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    getView().sucSetpassword(response.body());
                } else {
                    getView().failSetpassword();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> authCall, Throwable t) {
                getView().failed();
            }
        };
        get_api().onUserSetpassword(auth, userid, password).enqueue(callback);
    }

    @Override
    public void onGetChatToken(String auth) {
        Callback<JsonObject> callback = new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> authCall, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    getView().sucGetChatToken(response.body());
                } else {
                    getView().failGetChatToken();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> authCall, Throwable t) {
                getView().failed();
            }
        };
        get_api().onGetChatToken(auth).enqueue(callback);
    }

    @Override
    public void onRegisterUser(UserBean user) {
        Callback<UserBean> callback = new Callback<UserBean>() {
            @Override
            public void onResponse(Call<UserBean> authCall, Response<UserBean> response) {
                if (response.isSuccessful()) {
                    getView().sucRegisterUser(response.body());
                } else {
                    getView().failRegisterUser();
                }
            }

            @Override
            public void onFailure(Call<UserBean> authCall, Throwable t) {
                getView().failed();
            }
        };
        get_api().onRegisterUser(user).enqueue(callback);
    }

    /**
     * 完整修改用户信息
     *
     * @param auth 授权
     * @param user 用户
     */
    @Override
    public void onEditUser(String auth, UserBean user) {
        // Sends the full user object for a complete update. The callback is built before the call
        // so it is ready when enqueue runs.
        Callback<JsonObject> callback = new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> authCall, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    getView().sucEditUser(response.body());
                } else {
                    getView().failEditUser();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> authCall, Throwable t) {
                getView().failed();
            }
        };
        // The target id is read from user.getId(), so user must be non-null and carry the id of
        // the record being replaced; it is sent both inside the body and as a separate argument.
        get_api().onEditUser(auth, user, user.getId()).enqueue(callback);
    }

    /**
     * 修改地址
     *
     * @param auth     授权
     * @param userid   用户ID
     * @param location 地址
     */
    @Override
    public void onUpdateLocation(String auth, long userid, String location) {
        // Location update that reports through sucEditUser and failEditUser, the same view methods
        // as onEditUser, so the view handles both updates through one path.
        Callback<JsonObject> callback = new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> authCall, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    getView().sucEditUser(response.body());
                } else {
                    getView().failEditUser();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> authCall, Throwable t) {
                getView().failed();
            }
        };

        // Builds a one-entry map {"location": location} so only that field is sent as a partial
        // update, leaving the user's other fields out of the request.
        Map<String, String> info = new HashMap<>();
        info.put("location", location);
        get_api().onUpdateLocation(auth, userid, info).enqueue(callback);
    }

    /**
     * 检查本地APP版本
     */
    @Override
    public void onCheckVersion() {
        // Version check with no arguments; results are tagged DataView.VERSIONDATA so the shared
        // sucGetData and failGetData can tell this reply apart from other requests.
        Callback<JsonObject> callback = new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> authCall, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    getView().sucGetData(response.body(), DataView.VERSIONDATA);
                } else {
                    // For a non-2xx response, Retrofit's body() is null, so failGetData receives
                    // null here, just as the explicit null passed in onGetUserPhoneNumber.
                    getView().failGetData(response.body(), DataView.VERSIONDATA);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> authCall, Throwable t) {
                getView().failed();
            }
        };
        get_api().onCheckVersion().enqueue(callback);
    }

    /**
     * 关注用戶
     *
     * @param auth   授权
     * @param userid 用戶ID
     */
    @Override
    public void onFollowing(String auth, long userid) {
        // Follows the given user id under the caller's auth. The reply JSON goes to sucFollowing,
        // and any non-2xx status goes to failFollowing.
        Callback<JsonObject> callback = new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> authCall, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    getView().sucFollowing(response.body());
                } else {
                    getView().failFollowing();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> authCall, Throwable t) {
                getView().failed();
            }
        };
        get_api().onUserFollow(auth, userid).enqueue(callback);
    }

    /**
     * 取消關注
     *
     * @param auth   授权
     * @param userid 用戶ID
     */
    @Override
    public void onUnfollow(String auth, long userid) {
        // Reverse of onFollowing, sent to onUserUnfollow with the same auth and user id and
        // reported through its own pair of view methods.
        Callback<JsonObject> callback = new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> authCall, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    getView().sucUnfollow(response.body());
                } else {
                    getView().failUnfollow();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> authCall, Throwable t) {
                getView().failed();
            }
        };
        get_api().onUserUnfollow(auth, userid).enqueue(callback);
    }

    /**
     * 检查關注
     *
     * @param auth   授权
     * @param userid 用戶ID
     */
    @Override
    public void onIsFollowed(String auth, long userid) {
        // Asks whether the current user follows the given id. The answer is inside the JSON passed
        // to sucIsFollowed, so a 2xx reply can still mean "not followed".
        Callback<JsonObject> callback = new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> authCall, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    getView().sucIsFollowed(response.body());
                } else {
                    getView().failIsFollowed();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> authCall, Throwable t) {
                getView().failed();
            }
        };
        get_api().onIsFollowed(auth, userid).enqueue(callback);
    }

    /**
     * 获取当前用戶信息
     *
     * @param auth 授权
     */
    @Override
    public void onGetCurrentUser(String auth) {
        // Fetches the user tied to the auth token and hands the UserBean to the view.
        Callback<UserBean> callback = new Callback<UserBean>() {
            @Override
            public void onResponse(Call<UserBean> authCall, Response<UserBean> response) {
                if (response.isSuccessful()) {
                    getView().sucCurrentUser(response.body());
                    // Logging runs after the view callback and reads getQj_number() from the same
                    // body, so it expects a non-null body on every 2xx reply.
                    Log.d(getClass().getName(), response.body().getQj_number());
                } else {
                    getView().failCurrentUser();
                }
            }

            @Override
            public void onFailure(Call<UserBean> authCall, Throwable t) {
                getView().failed();
            }
        };
        get_api().onGetCurrentUser(auth).enqueue(callback);
    }

    @Override
    public void onGetSendLogin(String auth) {
        // Result tagged DataView.SENDLOGINDATA for the shared data callbacks. On failure,
        // response.body() is passed, which Retrofit leaves null for non-2xx replies.
        Callback<JsonObject> callback = new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> authCall, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    getView().sucGetData(response.body(), DataView.SENDLOGINDATA);
                } else {
                    getView().failGetData(response.body(), DataView.SENDLOGINDATA);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> authCall, Throwable t) {
                getView().failed();
            }
        };
        get_api().onGetSendLogin(auth).enqueue(callback);
    }

    @Override
    public void onGetUserSendFlower(String auth, int userId) {
        // Queries the given user id under auth; the reply is tagged DataView.USERSENDFLOWERDATA.
        // The id is an int here, while most other user-id parameters in this class are long.
        Callback<JsonObject> callback = new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> authCall, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    getView().sucGetData(response.body(), DataView.USERSENDFLOWERDATA);
                } else {
                    getView().failGetData(response.body(), DataView.USERSENDFLOWERDATA);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> authCall, Throwable t) {
                getView().failed();
            }
        };
        get_api().onGetUserSendFlower(auth, userId).enqueue(callback);
    }

    @Override
    public void onSetPasswordWithCode(String username, String password, String code) {
        // Resets the password by proving ownership with a code instead of an auth token. The
        // parameter order here is (username, password, code).
        Callback<JsonObject> callback = new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> authCall, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    getView().sucSetpasswordWithCode(response.body());
                } else {
                    getView().failSetpasswordWithCode();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> authCall, Throwable t) {
                getView().failed();
            }
        };
        // The arguments are reordered to (username, code, password) to match the API method's
        // signature, so swapping them here would send the code as the password.
        get_api().onSetpasswordWithCode(username, code, password).enqueue(callback);
    }

    @Override
    public void onGetQiniuToken() {
        // Fetches a token from the server and passes the JSON to sucGetQiniuToken. No auth is sent
        // with this request.
        Callback<JsonObject> callback = new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> authCall, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    getView().sucGetQiniuToken(response.body());
                } else {
                    getView().failGetQiniuToken();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> authCall, Throwable t) {
                getView().failed();
            }
        };
        get_api().onGetQiniuToken().enqueue(callback);
    }

    @Override
    public void onGetUserTokenWithSocial(String provider, String code) {
        // Trades a provider name and an authorization code from that provider for an app user
        // token. Success goes to sucGetUserToken, so this is a separate login path from onLogin's
        // sucLogin.
        Callback<JsonObject> callback = new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> authCall, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    getView().sucGetUserToken(response.body());
                } else {
                    getView().failGetUserToken();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> authCall, Throwable t) {
                getView().failed();
            }
        };
        get_api().onGetUserTokenWithSocial(provider, code).enqueue(callback);
    }

    @Override
    public void onPartialUpdateUser(String auth, long userid, Map<String, String> info) {
        // Sends the caller's map as a partial user update. Only the keys in info are changed, and
        // an empty map sends an update with no fields.
        Callback<JsonObject> callback = new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> authCall, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    getView().sucPartialUpdateUser(response.body());
                } else {
                    getView().failPartialUpdateUser();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> authCall, Throwable t) {
                getView().failed();
            }
        };
        get_api().onPartialUpdateUser(auth, userid, info).enqueue(callback);
    }


    /**
     * 获取微信授权token
     *
     * @param appid
     * @param secret
     * @param code
     */
    @Override
    public void onGetWxAccessToken(String appid, String secret, String code) {
        // Exchanges a code for an access token on the second backend from get_wx_api(). The reply
        // is tagged DataView.WXACCESSTOKENDATA for the shared data callbacks.
        Callback<JsonObject> callback = new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> authCall, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    getView().sucGetData(response.body(), DataView.WXACCESSTOKENDATA);
                } else {
                    getView().failGetData(response.body(), DataView.WXACCESSTOKENDATA);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> authCall, Throwable t) {
                getView().failed();
            }
        };

        // The four query entries are built here; grant_type is fixed to "authorization_code", so
        // callers supply only appid, secret and code.
        Map<String, String> info = new HashMap<>();
        info.put("appid", appid);
        info.put("secret", secret);
        info.put("code", code);
        info.put("grant_type", "authorization_code");
        get_wx_api().getAccessToken(info).enqueue(callback);
    }

    /**
     * 检查访问token是否有效
     *
     * @param token
     * @param openid
     */
    @Override
    public void onCheckWxTokenValid(String token, String openid) {
        // Checks whether a token is still valid for the openid. The server's answer is inside the
        // JSON, so a 2xx status alone does not mean the token is valid.
        Callback<JsonObject> callback = new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> authCall, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    getView().sucGetData(response.body(), DataView.WXCHECKTOKENDATA);
                } else {
                    getView().failGetData(response.body(), DataView.WXCHECKTOKENDATA);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> authCall, Throwable t) {
                getView().failed();
            }
        };
        get_wx_api().checkTokenValid(token, openid).enqueue(callback);
    }

    /**
     * 刷新然后获取 来获取最新token
     *
     * @param appid
     * @param refresh_token
     */
    @Override
    public void onGetWxRefreshToken(String appid, String refresh_token) {
        // Refreshes an access token. Its result is tagged DataView.WXREFRESHACCESSTOKENDATA so the
        // view can tell it apart from a first-time token fetch.
        Callback<JsonObject> callback = new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> authCall, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    getView().sucGetData(response.body(), DataView.WXREFRESHACCESSTOKENDATA);
                } else {
                    getView().failGetData(response.body(), DataView.WXREFRESHACCESSTOKENDATA);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> authCall, Throwable t) {
                getView().failed();
            }
        };
        // Three query entries are sent, with grant_type fixed to "refresh_token". No secret is
        // included, unlike the initial token request.
        Map<String, String> info = new HashMap<>();
        info.put("appid", appid);
        info.put("grant_type", "refresh_token");
        info.put("refresh_token", refresh_token);
        get_wx_api().getRefreshToken(info).enqueue(callback);
    }

    /**
     * 获取用户基本信息
     *
     * @param accessToken
     * @param openid
     */
    @Override
    public void onGetWxUserInfo(String accessToken, String openid) {
        // Reads the user profile for the token and openid pair; the result is tagged
        // DataView.WXGETUSERINFODATA.
        Callback<JsonObject> callback = new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> authCall, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    getView().sucGetData(response.body(), DataView.WXGETUSERINFODATA);
                } else {
                    getView().failGetData(response.body(), DataView.WXGETUSERINFODATA);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> authCall, Throwable t) {
                getView().failed();
            }
        };
        get_wx_api().getUserInfo(accessToken, openid).enqueue(callback);
    }

    /**
     * 请求支付
     *
     * @param auth    授权
     * @param payType
     */
    @Override
    public void onRequestPay(String auth, String payType, String ip, int type) {
        // Starts a payment order. The success and failure results are tagged with the literal 8
        // rather than a named DataView constant, so the view must match on 8 to pick them out.
        Callback<JsonObject> callback = new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> authCall, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    getView().sucGetData(response.body(), 8);
                } else {
                    // errorInfo starts as null, so if reading or parsing the error body fails, the
                    // view still gets failGetData(null, 8) rather than nothing.
                    JsonObject errorInfo = null;
                    try {
                        // The OkHttp error body can be read only once. It is read as a string
                        // here, then parsed, and a JsonSyntaxException or IOException is caught
                        // below.
                        String str = response.errorBody().string();
                        errorInfo = new JsonParser().parse(str).getAsJsonObject();
                    } catch (IOException | JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    getView().failGetData(errorInfo, 8);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> authCall, Throwable t) {
                getView().failed();
            }
        };
        // Packs the pay type, goods type and device ip into a PayBean request body; auth travels
        // separately as its own argument.
        PayBean payInfo = new PayBean();
        payInfo.setPay_type(payType);
        payInfo.setType(type);
        payInfo.setDevice_ip(ip);
        get_api().onRequestPay(auth, payInfo).enqueue(callback);
    }

    /**
     * 确认支付结果
     *
     * @param auth      授权
     * @param payType   支付类型
     * @param payNum    支付编号
     * @param goodsType 商品类型
     */
    @Override
    public void onVerfyPayResult(String auth, String payType, String payNum, int goodsType) {
        // Confirms a payment result by pay type, payment number and goods type. It uses the same
        // error-body parsing as onRequestPay, but its results are tagged with the literal 9.
        Callback<JsonObject> callback = new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> authCall, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    getView().sucGetData(response.body(), 9);
                } else {
                    JsonObject errorInfo = null;
                    try {
                        String str = response.errorBody().string();
                        errorInfo = new JsonParser().parse(str).getAsJsonObject();
                    } catch (IOException | JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    getView().failGetData(errorInfo, 9);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> authCall, Throwable t) {
                getView().failed();
            }
        };
        get_api().onVerfyPayResult(auth, payType, payNum, goodsType).enqueue(callback);
    }

    @Override
    public void onUploadAuthData(String auth, AuthDataBean data) {
        // Uploads authentication data. On a non-2xx reply, the error body is parsed and passed to
        // failGetData tagged CERTIFICATION_DATA_UPLOAD_RESULT; if reading or casting fails, the
        // view receives failed() instead.
        Callback<JsonObject> callback = new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> authCall, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    getView().sucGetData(response.body(), DataView.CERTIFICATION_DATA_UPLOAD_RESULT);
                } else {
                    try {
                        // The error body is wrapped in a JsonReader so leniency can be set before
                        // parsing.
                        JsonReader reader = new JsonReader(new StringReader(response.errorBody().string()));
                        // Lenient mode lets Gson accept relaxed JSON syntax, such as unquoted
                        // names or single quotes, in the server's error text.
                        reader.setLenient(true);
                        // The cast throws a ClassCastException when the error body is a JSON array
                        // or primitive; that case is caught below and turned into failed().
                        JsonObject errInfo = (JsonObject) new JsonParser().parse(reader);
                        getView().failGetData(errInfo, DataView.CERTIFICATION_DATA_UPLOAD_RESULT);
                    } catch (IOException | ClassCastException e) {
                        e.printStackTrace();
                        getView().failed();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> authCall, Throwable t) {
                getView().failed();
            }
        };
        get_api().onUploadAuthInfo(auth, data).enqueue(callback);
    }

    public void onUpdateToutiaoInfo(String auth, String imei, String mac) {
        // Fire-and-forget report; the result is ignored
        Callback<JsonObject> callback = new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> authCall, Response<JsonObject> response) {
            }

            @Override
            public void onFailure(Call<JsonObject> authCall, Throwable t) {
            }
        };
        ApiInterface.ApiFactory.createApi().onUpdateToutiaoInfo(auth, imei, mac).enqueue(callback);
    }

    @Override
    public void onGetUserPhoneNumber(String auth, long userId) {
        // Fetches the phone number of the given user id. Results are tagged
        // DataView.PHONE_NUMBER_DATA, and a non-2xx reply passes an explicit null, so no error
        // details reach the view.
        Callback<JsonObject> callback = new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> authCall, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    getView().sucGetData(response.body(), DataView.PHONE_NUMBER_DATA);
                } else {
                    getView().failGetData(null, DataView.PHONE_NUMBER_DATA);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                getView().failed();
            }
        };
        get_api().onGetUserPhone(auth, userId).enqueue(callback);
    }

    @Override
    public void onGetHomeAdInfo(String auth) {
        // Loads ad data for the home screen under auth and tags it DataView.HOME_AD_DATA; error
        // bodies are dropped in the same way as for the phone number.
        Callback<JsonObject> callback = new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    getView().sucGetData(response.body(), DataView.HOME_AD_DATA);
                } else {
                    getView().failGetData(null, DataView.HOME_AD_DATA);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                getView().failed();
            }
        };
        get_api().onGetHomeAdInfo(auth).enqueue(callback);
    }

    @Override
    public void onGetCommonConfig(String auth) {
        // Loads the common configuration, tagged DataView.COMMON_CONFIG. A non-2xx reply reaches
        // the view only as failGetData with null.
        Callback<JsonObject> callback = new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    getView().sucGetData(response.body(), DataView.COMMON_CONFIG);
                } else {
                    getView().failGetData(null, DataView.COMMON_CONFIG);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                getView().failed();
            }
        };
        get_api().onGetCommonConfig(auth).enqueue(callback);
    }

    /**
     * Every request method except onUpdateToutiaoInfo gets its service through this helper or
     * get_wx_api(), so changing the factory call here changes the backend for all of them.
     */
    private ApiInterface get_api() {
        return ApiInterface.ApiFactory.createApi();
    }

    /**
     * Supplies the service used by the four methods onGetWxAccessToken, onCheckWxTokenValid,
     * onGetWxRefreshToken and onGetWxUserInfo; it comes from the same ApiFactory through
     * createWxApi().
     */
    private WXApiInterface get_wx_api() {
        return ApiInterface.ApiFactory.createWxApi();
    }
}
