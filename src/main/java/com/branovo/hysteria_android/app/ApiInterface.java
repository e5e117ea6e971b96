/*
 * Declares the calls the app makes to its own server as Retrofit methods, plus a nested factory
 * that builds a proxy for this interface and for the WeChat interface. Each method returns an
 * unexecuted Call, so nothing is sent until the caller enqueues or executes it. Methods with an
 * AUTH parameter put the caller's token string in the Authorization header. Methods without one
 * send no such header. Form-encoded methods send their @Field values as a form body. @Body methods
 * serialize a bean or map with whatever converter RestApi installs.
 */
package com.branovo.hysteria_android.app;

import com.google.gson.JsonObject;
import com.privitix.core.api.RestApi;
import com.branovo.hysteria_android.model.AuthDataBean;
import com.branovo.hysteria_android.model.FollowerListBean;
import com.branovo.hysteria_android.model.PayBean;
import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.model.UserListBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 服务器接口。auth 参数为 DbHelper.getAuthHeader() 的 "Token xxx"。
 */
public interface ApiInterface {
    String AUTH = "Authorization";

    // 推荐（最新）用户列表
    @GET("users/")
    Call<UserListBean> onUserListDataStore2Api(@Query("page") int page);

    // 热门用户列表
    @GET("users/hot/")
    Call<UserListBean> onUserListHotDataStore2Api(@Query("page") int page);

    // 按条件查找用户
    @GET("users/search/")
    Call<UserListBean> onUserListHotSearchDataStore2Api(@Query("page") int page, @QueryMap Map<String, String> params);

    @GET("users/search/")
    Call<UserListBean> onUserListHotSearchAuthDataStore2Api(@Header(AUTH) String auth, @Query("page") int page, @QueryMap Map<String, String> params);

    /**
     * Authenticated newest-users list that, unlike the anonymous one, also takes extra filter
     * parameters.
     */
    @GET("users/")
    Call<UserListBean> onUserListDataAuthStore2Api(@Header(AUTH) String auth, @Query("page") int page, @QueryMap Map<String, String> params);

    /**
     * Authenticated hot-users list with extra filter parameters, mirroring the anonymous call
     * above.
     */
    @GET("users/hot/")
    Call<UserListBean> onUserListHotAuthDataStore2Api(@Header(AUTH) String auth, @Query("page") int page, @QueryMap Map<String, String> params);

    // 收到的玫瑰（主人的粉丝）
    @GET("follows/")
    Call<FollowerListBean> onFollowerListDataStore2Api(@Query("owner") int owner, @Query("page") int page);

    // 送出的玫瑰（我关注的人）
    @GET("follows/")
    Call<FollowerListBean> onFollowerMeListDataStore2Api(@Query("follower") int follower, @Query("page") int page);

    /**
     * Fetches a single user by server id. The trailing slash is part of each route here and must
     * be kept when adding paths.
     */
    @GET("users/{id}/")
    Call<UserBean> onUserDataStore2Api(@Path("id") long userid);

    /**
     * Logs in with form fields. The result is a raw JsonObject, so callers pick the fields out
     * themselves.
     */
    @FormUrlEncoded
    @POST("auth/token/")
    Call<JsonObject> onGetToken(@Field("username") String username, @Field("password") String password);

    /**
     * Asks the server to send an SMS code to the given username.
     */
    @FormUrlEncoded
    @POST("auth/sms/")
    Call<JsonObject> onSendVerifyCode(@Field("username") String username);

    /**
     * Checks an SMS code for a username before a password is set or reset.
     */
    @FormUrlEncoded
    @POST("auth/sms/verify/")
    Call<JsonObject> onVerifyCode(@Field("username") String username, @Field("code") String code);

    /**
     * Sets the password of the user with this id. It needs the caller's token.
     */
    @FormUrlEncoded
    @POST("users/{id}/password/")
    Call<JsonObject> onUserSetpassword(@Header(AUTH) String auth, @Path("id") long userid, @Field("password") String password);

    /**
     * Requests a chat-service token for the authenticated user.
     */
    @GET("chat/token/")
    Call<JsonObject> onGetChatToken(@Header(AUTH) String auth);

    /**
     * Registration posts the whole UserBean with no token. RegisterActivity fills username and
     * password into the bean before calling through its presenter.
     */
    @POST("users/")
    Call<UserBean> onRegisterUser(@Body UserBean user);

    /**
     * PUT sends the full bean to replace the user, while the PATCH calls send only the keys
     * present in their map.
     */
    @PUT("users/{id}/")
    Call<JsonObject> onEditUser(@Header(AUTH) String auth, @Body UserBean user, @Path("id") long id);

    /**
     * Partial update used for location fields. It shares its route with onPartialUpdateUser.
     */
    @PATCH("users/{id}/")
    Call<JsonObject> onUpdateLocation(@Header(AUTH) String auth, @Path("id") long userid, @Body Map<String, String> info);

    @GET("version/")
    Call<JsonObject> onCheckVersion();

    /**
     * The follow calls share one path, and the HTTP verb alone selects follow (POST), unfollow
     * (DELETE) or status query (GET).
     */
    @POST("users/{id}/follow/")
    Call<JsonObject> onUserFollow(@Header(AUTH) String auth, @Path("id") long userid);

    @DELETE("users/{id}/follow/")
    Call<JsonObject> onUserUnfollow(@Header(AUTH) String auth, @Path("id") long userid);

    @GET("users/{id}/follow/")
    Call<JsonObject> onIsFollowed(@Header(AUTH) String auth, @Path("id") long userid);

    /**
     * Returns the user that owns the token.
     */
    @GET("users/me/")
    Call<UserBean> onGetCurrentUser(@Header(AUTH) String auth);

    // 每日签到领玫瑰
    @POST("checkin/")
    Call<JsonObject> onGetSendLogin(@Header(AUTH) String auth);

    // 送玫瑰
    @POST("users/{id}/flower/")
    Call<JsonObject> onGetUserSendFlower(@Header(AUTH) String auth, @Path("id") int userId);

    /**
     * Resets a password with an SMS code instead of a token.
     */
    @FormUrlEncoded
    @POST("auth/password/")
    Call<JsonObject> onSetpasswordWithCode(@Field("username") String username, @Field("code") String code, @Field("password") String password);

    /**
     * Fetches an upload token without authentication.
     */
    @GET("qiniu/token/")
    Call<JsonObject> onGetQiniuToken();

    /**
     * Exchanges a social-login provider name and authorization code for the app's own token.
     */
    @FormUrlEncoded
    @POST("auth/social/")
    Call<JsonObject> onGetUserTokenWithSocial(@Field("provider") String provider, @Field("code") String code);

    @PATCH("users/{id}/")
    Call<JsonObject> onPartialUpdateUser(@Header(AUTH) String auth, @Path("id") long userid, @Body Map<String, String> info);

    /**
     * Starts a payment described by PayBean.
     */
    @POST("pay/")
    Call<JsonObject> onRequestPay(@Header(AUTH) String auth, @Body PayBean payInfo);

    /**
     * Confirms a payment by its trade number, and goodsType says what was bought.
     */
    @FormUrlEncoded
    @POST("pay/verify/")
    Call<JsonObject> onVerfyPayResult(@Header(AUTH) String auth, @Field("pay_type") String payType, @Field("out_trade_no") String payNum, @Field("type") int goodsType);

    // 上传认证资料
    @POST("certification/")
    Call<JsonObject> onUploadAuthInfo(@Header(AUTH) String auth, @Body AuthDataBean data);

    /**
     * Reports device identifiers for the authenticated user.
     */
    @FormUrlEncoded
    @POST("devices/")
    Call<JsonObject> onUpdateToutiaoInfo(@Header(AUTH) String auth, @Field("imei") String imei, @Field("mac") String mac);

    @GET("users/{id}/phone/")
    Call<JsonObject> onGetUserPhone(@Header(AUTH) String auth, @Path("id") long userId);

    @GET("ads/home/")
    Call<JsonObject> onGetHomeAdInfo(@Header(AUTH) String auth);

    @GET("config/")
    Call<JsonObject> onGetCommonConfig(@Header(AUTH) String auth);

    /**
     * Each factory call asks the RestApi singleton for a proxy. createApi uses RestApi's default
     * base URL, while createWxApi passes WXApiInterface.BASE_URL so the WeChat calls go to that
     * host.
     */
    class ApiFactory {
        public static ApiInterface createApi() {
            return RestApi.getInstance().create(ApiInterface.class);
        }

        public static WXApiInterface createWxApi() {
            return RestApi.getInstance().create(WXApiInterface.BASE_URL, WXApiInterface.class);
        }
    }
}
