/*
 * Retrofit declarations for WeChat OAuth calls, built by ApiInterface.ApiFactory.createWxApi
 * against BASE_URL. Exchange and refresh take all parameters as a query map, while the check and
 * profile calls take the access token and openid.
 */
package com.branovo.hysteria_android.app;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 微信 OAuth 接口
 */
public interface WXApiInterface {
    /**
     * The relative paths below have no leading slash, so Retrofit resolves them beneath this base.
     */
    String BASE_URL = "https://api.weixin.qq.com/";

    @GET("sns/oauth2/access_token")
    Call<JsonObject> getAccessToken(@QueryMap Map<String, String> params);

    @GET("sns/auth")
    Call<JsonObject> checkTokenValid(@Query("access_token") String access_token, @Query("openid") String openid);

    @GET("sns/oauth2/refresh_token")
    Call<JsonObject> getRefreshToken(@QueryMap Map<String, String> params);

    @GET("sns/userinfo")
    Call<JsonObject> getUserInfo(@Query("access_token") String access_token, @Query("openid") String openid);
}
