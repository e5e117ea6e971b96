/*
 * Compares the installed version code with version info from a JSON object and, when it is newer,
 * drives the update. The constructor parses the JSON at once and shouldUpdate reports the result.
 * showUpdateDialog asks the user, checks storage permissions and calls startUpdateService, which
 * reuses a connected UpdateService or binds one whose connection callback configures and starts
 * the download. The DownLoadListener set here first gets 0 on confirmation, then the service's
 * progress values; close unbinds.
 */
package com.branovo.hysteria_android.utils;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.JsonObject;

public class VersionHelper
{
    /**
     * Request code for the storage permission prompt, so the result delivered to the activity can
     * be recognised.
     */
    public static final int EXTERNAL_STORAGE_REQUEST_CODE = 333;
    private static final String TAG = "VersionHelper";
    /**
     * JSON keys of the version info; all six must be present, because initInfo reads them without
     * null checks.
     */
    private static final String VERSIONCODESTRING = "version_code";
    private static final String VERSIONNAMESTRING = "version_name";
    private static final String VERSIONDESCRSTRING = "descr";
    private static final String APPURL = "download_link";
    private static final String APPSIZE = "size";
    public static final String APPSHA256 = "hash";
    private int currentVersionCode;
    private int newVersionCode;
    private String currentVersionName;
    private String newVersionName;
    private String newVersionDescr;
    private String newAppUrl;
    private int newVersionSize;
    /**
     * Bytes of the hash text as sent, not decoded from hex; UpdateService.matchesHash accepts that
     * form.
     */
    private byte[] newVersionHash;
    private AppCompatActivity activity;
    /**
     * Starts true, so a null JSON or an unknown package name means no update is offered.
     */
    private boolean isLatest;
    /**
     * On connect, hands the parsed URL, size, hash and listener to the service and starts the
     * download; this runs for the first startUpdateService call.
     */
    private ServiceConnection mconnection = new ServiceConnection()
    {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder)
        {
            // get service proxy and start download
            UpdateService.MBinder binder = (UpdateService.MBinder) iBinder;
            mService = binder.getService();

            // configure the service and start downloading
            mService.setUrl(newAppUrl).setApkSize(newVersionSize, newVersionHash)
                    .setDownLoadListener(listener).startDownloadApp();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName)
        {
            // Called only when the service's process goes away unexpectedly, not on unbind;
            // startUpdateService then binds again.
            mService = null;
        }
    };
    private UpdateService mService;
    private boolean bound;
    private DownLoadListener listener;
    private JsonObject versionInfo;


    public VersionHelper(AppCompatActivity activity, JsonObject versionInfo)
    {
        this.activity = activity;
        this.versionInfo = versionInfo;
        // Defaults that stay in place when versionInfo is null.
        this.currentVersionCode = 1;
        this.currentVersionName = "1.0.0";
        this.isLatest = true;

        initInfo();
    }

    private void initInfo()
    {
        // if json is null, return
        if (this.versionInfo == null)
        {
            return;
        }

        // get extra info
        newVersionCode = this.versionInfo.get(VERSIONCODESTRING).getAsInt();
        newVersionName = this.versionInfo.get(VERSIONNAMESTRING).getAsString();
        newVersionDescr = this.versionInfo.get(VERSIONDESCRSTRING).getAsString();
        newAppUrl = this.versionInfo.get(APPURL).getAsString();
        newVersionSize = this.versionInfo.get(APPSIZE).getAsInt();
        newVersionHash = this.versionInfo.get(APPSHA256).getAsString().getBytes();

        // get current application version info
        try
        {
            currentVersionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            currentVersionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;

            // Only the version code decides, e.g. installed 12 and offered 13 means an update,
            // while 13 against 13 keeps isLatest true.
            if (currentVersionCode < newVersionCode)
            {
                isLatest = false;
            }
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            isLatest = true;
        }

    }

    public boolean shouldUpdate()
    {
        return !isLatest;
    }

    public void setListener(DownLoadListener listener)
    {
        this.listener = listener;
    }

    public void showUpdateDialog()
    {
        String msg = "检测到新的版本，是否立即升级？\n" + newVersionDescr;

        UIHelper.showWarningMessage(activity, msg, true,
                new SimpleCallback()
                {
                    @Override
                    public void doCallback()
                    {
                        // READ_EXTERNAL_STORAGE exists from Jelly Bean on, so both permissions are
                        // checked there and only write access before.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        {
                            // When a permission is missing, the prompt is shown and nothing starts
                            // here; the download begins only on a later call made with the
                            // permission granted.
                            if (checkPermissionWR() == true)
                            {
                                if (listener != null)
                                {
                                    // 0 tells the listener the update was accepted before any
                                    // progress arrives.
                                    listener.onResult(0);
                                }
                                startUpdateService();
                            }
                        } else
                        {
                            if (checkPermissionW() == true)
                            {
                                if (listener != null)
                                {
                                    listener.onResult(0);
                                }
                                startUpdateService();
                            }
                        }
                    }

                    @Override
                    public void doCallback(String message)
                    {
                    }
                }
        );
    }

    public void startUpdateService()
    {
        // A service connected on an earlier call is reused with the current listener and keeps the
        // URL, size and hash it got on first connect.
        if (mService != null)
        {
            mService.setDownLoadListener(listener).startDownloadApp();
        } else
        {
            // use bind to get the service instance
            Intent bindIntent = new Intent(activity, UpdateService.class);
            // BIND_AUTO_CREATE creates the service if needed, and the download starts later in
            // onServiceConnected; bound records whether binding was accepted so close only unbinds
            // then.
            bound = activity.bindService(bindIntent, mconnection, Context.BIND_AUTO_CREATE);
        }
    }

    /*
     * check if application can write sdcard
     */
    private boolean checkPermissionW()
    {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            // 第一次进入时弹出系统自带的申请；用户曾拒绝过的，同意升级后再次申请
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_REQUEST_CODE);
            return false;
        }

        return true;
    }

    private boolean checkPermissionWR()
    {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            // 第一次进入时弹出系统自带的申请；用户曾拒绝过的，同意升级后再次申请
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, EXTERNAL_STORAGE_REQUEST_CODE);
            return false;
        }

        return true;
    }

    public void close()
    {
        // Unbinds only when bindService reported success.
        if (bound)
        {
            activity.unbindService(mconnection);
        }
    }

    public interface DownLoadListener
    {
        /**
         * Receives 0 on confirmation, 0 to 100 during a download, 100 at once for a verified
         * cached file, and -1 on failure.
         */
        void onResult(int progress);
    }
}
