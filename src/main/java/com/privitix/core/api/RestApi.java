/*
 * Hands out Retrofit service interfaces from a singleton whose server address can change at
 * runtime. All interfaces share one OkHttpClient, whose interceptor logs each request and its
 * duration while debugging is on. All of them also deliver callbacks on the main thread. The
 * Retrofit for the current address is built on first use and dropped by setBaseUrl, so interfaces
 * created after a change use the new address while earlier ones keep the old one.
 */
package com.privitix.core.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求的入口：保存服务器地址，按地址生成 Retrofit 接口.
 * setDebug(true) 时每个请求和响应都写到 Log.
 */

public class RestApi {

    private static final String TAG = "RestApi";

    private static final RestApi INSTANCE = new RestApi();

    private String mBaseUrl = "http://localhost:8000/";

    private boolean mDebug;

    /** 当前服务器地址上的 Retrofit，地址改变后重建 */
    private Retrofit mRetrofit;

    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // mDebug is read on each request, so setDebug takes effect without rebuilding
                    // the client.
                    if (!mDebug) {
                        return chain.proceed(request);
                    }
                    Log.d(TAG, "--> " + request.method() + " " + request.url());
                    long start = System.nanoTime();
                    Response response = chain.proceed(request);
                    // Converts nanoseconds to whole milliseconds, truncated: 2,700,000 ns is
                    // logged as 2ms.
                    long tookMs = (System.nanoTime() - start) / 1000000;
                    Log.d(TAG, "<-- " + response.code() + " " + request.url() + " (" + tookMs + "ms)");
                    return response;
                }
            })
            .build();

    /** 回调交给主线程处理（Retrofit 只在 Dalvik 上自己这样做） */
    private final Executor mMainThread = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    private RestApi() {
    }

    public static RestApi getInstance() {
        return INSTANCE;
    }

    /**
     * 调试开关：打开后记录请求日志.
     */
    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    /**
     * 设置服务器地址（以 "/" 结尾）.
     */
    public void setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
        // Dropping the cached Retrofit makes the next create(Class) build one for the new address.
        mRetrofit = null;
    }

    /**
     * 在当前服务器地址上生成接口.
     */
    public <T> T create(Class<T> service) {
        if (mRetrofit == null) {
            mRetrofit = build(mBaseUrl);
        }
        return mRetrofit.create(service);
    }

    /**
     * 在指定地址（如第三方平台）上生成接口.
     */
    public <T> T create(String baseUrl, Class<T> service) {
        // Builds a new Retrofit on every call and caches nothing, so the shared instance for
        // mBaseUrl is left as it is.
        return build(baseUrl).create(service);
    }

    private Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(mClient)
                .callbackExecutor(mMainThread)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
