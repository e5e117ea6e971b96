/*
 * Wraps one shared LiteOrm cascade database and keeps a key/value table of ConfigBean rows in it.
 * Every helper first calls getInstance, which builds the database lazily from the application
 * context. The helpers then query ConfigBean rows by their key column, and the read helpers also
 * require enabled to equal 1. The token row feeds the authorization header: saveToken writes or
 * re-enables it, and getAuthHeader formats it only while it is enabled.
 */
package com.branovo.hysteria_android.utils;

import android.content.Context;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.branovo.hysteria_android.model.ConfigBean;

import java.util.List;

public final class DbHelper {
    private static final String DATABASE_NAME = "daqingjia.db";

    /**
     * Template for the authorization header; the stored token value replaces %s, so the value abc
     * gives "Token abc".
     */
    private static final String TOKEN_FORMAT = "Token %s";

    /**
     * Shared instance, created once by getInstance and reused by every helper in this class.
     */
    private static LiteOrm liteOrm;

    private DbHelper() {
    }


    /**
     * 单例模式获得LiteOrm实例，并执行数据库配置
     */
    public synchronized static LiteOrm getInstance(Context context) {
        // The application context is taken before the check, so the database config holds the
        // application context and not the caller's.
        final Context appContext = context.getApplicationContext();
        if (liteOrm == null) {
            synchronized (DbHelper.class) {
                if (liteOrm == null) {
                    // 初始化数据库参数，默认配置
                    DataBaseConfig config = new DataBaseConfig(appContext, DATABASE_NAME);
                    config.debugged = false; // close the log
                    config.dbVersion = 1; // set database version  数据库版本
                    config.onUpdateListener = null; // no database update listener
                    liteOrm = LiteOrm.newCascadeInstance(config);
                }
            }
        }

        /**
         * 使用ApplicationContext创建，不要使用Activity的context
         */
        return liteOrm;
    }

    public static void closeDb() {
        // The field keeps pointing to this instance after close, and getInstance does not build a
        // new one.
        if (liteOrm != null) {
            liteOrm.close();
        }
    }

    /**
     * Returns the first row whose key is token and whose enabled is 1, or null when no row
     * matches; if there are duplicate rows, only the first one returned is used.
     */
    public static ConfigBean getTokenEnabled(Context context) {
        LiteOrm liteOrm = getInstance(context);
        QueryBuilder<ConfigBean> qb = new QueryBuilder<>(ConfigBean.class).whereEquals("key", "token")
                .whereAppendAnd().whereEquals("enabled", 1);
        List<ConfigBean> results = liteOrm.query(qb);
        if (results.size() > 0)
            return results.get(0);
        else
            return null;
    }

    /**
     * Same lookup as getTokenEnabled but without the enabled filter, so saveToken can still find a
     * disabled token row and reuse it.
     */
    public static ConfigBean getToken(Context context) {
        LiteOrm liteOrm = getInstance(context);
        QueryBuilder<ConfigBean> qb = new QueryBuilder<>(ConfigBean.class).whereEquals("key", "token");
        List<ConfigBean> results = liteOrm.query(qb);
        if (results.size() > 0)
            return results.get(0);
        else
            return null;
    }


    /**
     * Returns null when no enabled token row exists, so callers can get null instead of a header.
     */
    public static String getAuthHeader(Context context) {
        ConfigBean token = DbHelper.getTokenEnabled(context);
        if (token == null)
            return null;
        return String.format(TOKEN_FORMAT, token.getValue());
    }


    /**
     * Updates the existing token row in place and re-enables it, or inserts a new enabled row; it
     * returns true on every path that does not throw.
     */
    public static boolean saveToken(Context context, String token) {
        ConfigBean configBean = getToken(context);
        if (configBean != null) {
            configBean.setValue(token);
            configBean.setEnabled(1);
            LiteOrm liteOrm = getInstance(context);
            liteOrm.save(configBean);
        } else {
            configBean = new ConfigBean("token", token, 1);
            LiteOrm liteOrm = getInstance(context);
            liteOrm.save(configBean);
        }
        return true;
    }


    /**
     * Merges by key: a row that already exists takes the new enabled flag, and takes the new value
     * only when that value is non-null. With no match, the given bean is inserted as it is.
     * Example: a stored row (permission_request, true, 1) merged with (permission_request, null,
     * 0) keeps the value true and becomes disabled.
     */
    public static void saveOrUpdateConfig(Context context,ConfigBean configBean){
        LiteOrm liteOrm = getInstance(context);
        QueryBuilder<ConfigBean> qb = new QueryBuilder<>(ConfigBean.class).whereEquals("key", configBean.getKey());
        List<ConfigBean> results = liteOrm.query(qb);
        if (results.size()>0){
            ConfigBean oldconfig=results.get(0);
            if (configBean.getValue()!=null)
                oldconfig.setValue(configBean.getValue());
            oldconfig.setEnabled(configBean.getEnabled());
            liteOrm.save(oldconfig);
        }
        else{
            liteOrm.save(configBean);
        }
    }

    /**
     * 返回设置,没找到返回null
     */
    public static String getConfig(Context context,String key){
        LiteOrm liteOrm = getInstance(context);
        // Disabled rows are skipped, so a key saved with enabled 0 reads as null, just like a
        // missing key.
        QueryBuilder<ConfigBean> qb = new QueryBuilder<>(ConfigBean.class).whereEquals("key", key).whereAppendAnd().whereEquals("enabled",1);
        List<ConfigBean> results = liteOrm.query(qb);
        if (results.size() > 0)
            return results.get(0).getValue();
        else
            return null;
    }

}
