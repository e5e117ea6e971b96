/*
 * Checks a fixed list of runtime permissions for the current Activity and decides how to ask for
 * the missing ones. The singleton is reused, and getInstance replaces its Activity and request
 * code on every call, so checkPermission works with the Activity from the latest getInstance call.
 * Missing permissions are requested directly when the system says a rationale applies or when the
 * stored permission_request config is absent. Otherwise a warning dialog offers to open a
 * permission settings screen chosen by device manufacturer, with the app details settings page as
 * the fallback.
 */
package com.branovo.hysteria_android.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.branovo.hysteria_android.model.ConfigBean;

import java.util.ArrayList;

public class PermissionUtil {

    /**
     * Android风格权限调用
     * PermissionUtil.getInstance(MainActivity.this,REQUESTCODE).checkPermission();
     * 当所有权限都拥有时返回true，当部分或全部没有时返回false，并且弹出对话框
     */

    private Activity activity;         //当前Activity对象

    /**
     * Passed to requestPermissions and handed back in the Activity's result callback, so that
     * callback can tell which request the result belongs to.
     */
    private int requestCode;

    /**
     * Reused between calls and cleared at the start of each checkPermission.
     */
    private ArrayList<String> deniedPermission; //未被允许的权限集合

    private static PermissionUtil instance;

    /**
     * Static and filled by the constructor, which runs only while instance is null, so the list is
     * set once.
     */
    private static String []permissionList;

    //获取当前实例

    public static PermissionUtil getInstance(Activity activity, int requestCode) {

        if (instance == null) {
            instance = new PermissionUtil();
        }
        // The Activity and request code are overwritten on every call, so the singleton holds the
        // most recent Activity.
        instance.activity = activity;
        instance.requestCode = requestCode;
        return instance;
    }

    //初始化私有构造函数

    private PermissionUtil() {

        //API 16以下没有READ_EXTERNAL_STORAGE权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // Below API 16 the list has six entries and no READ_EXTERNAL_STORAGE; from API 16 up
            // it has seven.
            permissionList = new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
            };
        } else {
            //API 16及以上同时申请读取sd卡权限
            permissionList= new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA
            };
        }
    }

    //验证权限是否被允许,当所有权限都满足返回true，部分或者全部不满足返回false，并且会弹出对话框
    public synchronized boolean checkPermission() {

        if(permissionList!=null) {
            // 保存没有被允许的权限
            if (deniedPermission == null) {
                deniedPermission = new ArrayList<>();
            }
            // Cleared so that permissions granted since the last check are not reported as denied
            // again.
            deniedPermission.clear();
            boolean showRational = false;  //是否弹出解释dialog
            for (String permission : permissionList) {
                // Example: if only CAMERA is denied, deniedPermission ends as [CAMERA]; if the
                // system says a rationale should be shown for it, showRational becomes true.
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermission.add(permission);
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        showRational = true;
                    }
                }
            }
            // A rationale for any one denied permission leads to a direct request for all denied
            // permissions, with no dialog and no change to the stored flag.
            if (showRational) {
                String[] deniedStrings = new String[deniedPermission.size()];
                deniedPermission.toArray(deniedStrings);
                ActivityCompat.requestPermissions(activity, deniedStrings, requestCode);
                return false;
            } else {
                if (deniedPermission.size() > 0) {
                    // The permission_request config records that a direct request was made before;
                    // getConfig returns null while it is missing or disabled.
                    String hasRequest=DbHelper.getConfig(activity,"permission_request");
                    if (hasRequest==null) {//第一次请求
                        // The flag is stored before the request, so the next check that still
                        // finds missing permissions and no rationale goes to the settings dialog
                        // instead.
                        DbHelper.saveOrUpdateConfig(activity,new ConfigBean("permission_request","true",1));
                        String[] deniedStrings = new String[deniedPermission.size()];
                        deniedPermission.toArray(deniedStrings);
                        ActivityCompat.requestPermissions(activity, deniedStrings, requestCode);
                    }
                    else {//不是第一次请求
                        // The callback's String overload opens the settings screen, and its
                        // no-argument overload does nothing.
                        UIHelper.showWarningMessage(activity, "权限请求", "为了正常运行，大亲家程序需要必要的权限。请可以到设置->应用程序->大亲家->权限中进行设置", false, "残忍拒绝", "前往授权", new SimpleCallback() {
                            @Override
                            public void doCallback() {

                            }

                            @Override
                            public void doCallback(String msg) {
                                go2PermissionSetting();
                            }
                        });
                    }
                    // Returns false whether a request or a dialog was started, because the final
                    // grant result is not known at this point.
                    return false;   //部分或全部权限被拒
                }
                else{
                    return true;
                }
            }
        }
        // Reached only when permissionList is null, which counts as all permissions granted.
        return true;
    }

    //验证单个权限是否已经被允许
    public static boolean hasPermission(Context context, String permission) {
        // A null permission name counts as not granted.
        return permission != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Chooses a manufacturer-specific permission screen by comparing Build.MANUFACTURER, and in
     * one branch Build.BRAND, without regard to case. The branches are tested in order, so the
     * first match wins.
     */
    private void go2PermissionSetting(){
        Intent intent=null;
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")){
            intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            ComponentName componentName = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.setComponent(componentName);
            // This extra carries a fixed package name string, not activity.getPackageName().
            intent.putExtra("extra_pkgname", "com.lancashire.hysteria_android.three");
        }
        else if(Build.MANUFACTURER.equalsIgnoreCase("sony")){
                intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("packageName", "com.lancashire.hysteria_android.three");
                ComponentName componentName = new ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity");
                intent.setComponent(componentName);

        }else if(Build. MANUFACTURER.equalsIgnoreCase("htc")){


        }
        else if(Build. MANUFACTURER.toLowerCase().contains("lg")){
        intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("packageName", "com.lancashire.hysteria_android.three");
        ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.Settings$AccessLockSummaryActivity");
        intent.setComponent(comp);
        }
        else if (Build. MANUFACTURER.toLowerCase().contains("nova")){
            intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("packageName", "com.lancashire.hysteria_android.three");
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
            intent.setComponent(comp);
        }
        else if(Build. MANUFACTURER.toLowerCase().contains("huawei") || Build. BRAND.equalsIgnoreCase("huawei") || Build. BRAND.equalsIgnoreCase("honor")){
            intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("packageName", "com.lancashire.hysteria_android.three");
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
            intent.setComponent(comp);
        }
        else if (Build. MANUFACTURER.toLowerCase().contains("oppo")){
            intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("packageName", "com.lancashire.hysteria_android.three");
            ComponentName comp = new ComponentName("com.color.safecenter", "com.color.safecenter.permission.PermissionManagerActivity");
            intent.setComponent(comp);
        }
        else if(Build. MANUFACTURER.toLowerCase().contains("meizu")){
            intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", "com.lancashire.hysteria_android.three");
        }
        else{
            // Fallback for every other device: the standard app details settings page for this
            // app's own package.
            intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        // One manufacturer branch builds no intent; when intent is null, nothing is started, not
        // even the fallback page.
        if(activity!=null) {
            if (activity != null && intent != null && activity.getPackageManager() != null) {
                try {
                    activity.startActivity(intent);
                }catch (ActivityNotFoundException e){
                    Intent intent1 = new Intent();
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent1.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent1);
                }
            }
        }
    }





}
