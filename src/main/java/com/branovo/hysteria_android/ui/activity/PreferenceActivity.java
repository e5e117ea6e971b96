/*
 * Settings screen. It shows the app version, hides the logout row when no auth header is stored,
 * runs an update check through the presenter, and handles logout, the storage permission reply and
 * update download progress. checkUpdate asks the presenter, cast to BaseLogicImpl, to check the
 * version and shows progressDialog. The reply comes back through sucGetData or failGetData. When
 * an update is due, a VersionHelper shows its dialog and reports download progress through
 * mListener into that same progressDialog. vHelper and progressDialog are shared by all of these
 * callbacks and are released in onDestroy.
 */
package com.branovo.hysteria_android.ui.activity;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.litesuits.android.log.Log;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.model.ConfigBean;
import com.branovo.hysteria_android.presenter.BaseLogicImpl;
import com.branovo.hysteria_android.presenter.DataView;
import com.branovo.hysteria_android.presenter.PreferencesLogicI;
import com.branovo.hysteria_android.ui.base.WrapperBaseActivity;
import com.branovo.hysteria_android.utils.DbHelper;
import com.branovo.hysteria_android.utils.SimpleCallback;
import com.branovo.hysteria_android.utils.UIHelper;
import com.branovo.hysteria_android.utils.VersionHelper;

import io.rong.imkit.RongIM;

import java.util.Locale;

public class PreferenceActivity extends WrapperBaseActivity {
    private static final String TAG = "PreferenceActivity";
    @Bind(R.id.common_toolbar)
    Toolbar mToolbar;
    @Bind(R.id.tv_version)
    TextView mVersionName;
    @Bind(R.id.rl_logout)
    RelativeLayout mLogout;

    /**
     * Assigned only in sucGetData, so it stays null until a version reply arrives. The permission
     * callback and onDestroy both null-check it.
     */
    VersionHelper vHelper;
    /**
     * Created lazily by the first checkUpdate call and then reused, both for the version check and
     * for download progress.
     */
    ProgressDialog progressDialog = null;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_perference;
    }

    @Override
    protected Class getLogicClazz() {
        return PreferencesLogicI.class;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        mToolbar.setTitle("设置");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        String auth = DbHelper.getAuthHeader(this);
        // The logout row is hidden when DbHelper finds no stored auth header.
        if (auth == null) {
            mLogout.setVisibility(View.GONE);
        }
        // Kept as the fallback if the package lookup throws. On success it becomes "v" plus
        // versionName, so versionName "2.3" shows as "v2.3".
        String appVersion = "v1.0.0";
        try {
            String pkName = getPackageName();
            appVersion = getPackageManager().getPackageInfo(pkName, 0).versionName;
            appVersion = "v" + appVersion;
        } catch (Exception e) {
            Log.v(TAG, "Failed to get versionName");
        }
        mVersionName.setText(appVersion);
    }

    @OnClick(R.id.rl_update)
    public void checkUpdate() {
        ((BaseLogicImpl) mPresenter).onCheckVersion();
        // The first call builds and shows the dialog inside this block, and the check below then
        // finds it already showing. Later calls skip this block and re-show a dialog that has been
        // dismissed.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("正在检查更新");
            progressDialog.setMessage("请稍后...");
            progressDialog.setCancelable(true);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void sucGetData(JsonObject jsonObject, int apiCode) {
        // Only the version reply is handled here; other api codes are ignored.
        switch (apiCode) {
            case DataView.VERSIONDATA:
                vHelper = new VersionHelper(this, jsonObject);
                if (vHelper.shouldUpdate()) {
                    // This relies on checkUpdate having already created progressDialog. The check
                    // dialog is closed before the helper's update dialog appears, and mListener is
                    // attached so download progress can reuse it.
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                    vHelper.setListener(mListener);
                    vHelper.showUpdateDialog();
                } else {
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                    UIHelper.showWarningMessage(this, "当前为最新版本");
                }
                break;
        }
    }

    @Override
    public void failGetData(JsonObject jsonObject, int apiCode) {
        // The base failure handling runs first. The dialog is null-checked because it exists only
        // after checkUpdate has run.
        super.failGetData(jsonObject, apiCode);
        UIHelper.showWarningMessage(this, "获取更新失败");
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }

    }

    @OnClick(R.id.rl_logout)
    public void logout() {
        // The no-argument doCallback holds the logout steps. The tagged variant does nothing.
        UIHelper.showWarningMessage(this, "确认退出？", true, new SimpleCallback() {
            @Override
            public void doCallback(String tag) {
            }

            @Override
            public void doCallback() {
                // Clears the stored token and userid by saving null values, disconnects and logs
                // out of RongIM, then opens EntryActivity.
                DbHelper.saveOrUpdateConfig(PreferenceActivity.this, new ConfigBean("token", null, 0));
                DbHelper.saveOrUpdateConfig(PreferenceActivity.this, new ConfigBean("userid", null, 0));
                RongIM.getInstance().disconnect();
                RongIM.getInstance().logout();
                UIHelper.startCustomActivity(PreferenceActivity.this, EntryActivity.class);
            }
        });
    }

    /**
     * progress is read as a code: 100 means the download finished, -1 means it failed, and any
     * other value is the current percentage. Dialog changes are posted through runOnUiThread so
     * they happen on the UI thread whichever thread reports progress.
     */
    private VersionHelper.DownLoadListener mListener = new VersionHelper.DownLoadListener() {
        @Override
        public void onResult(final int progress) {
            switch (progress) {
                case 100:
                    // 下载完毕
                    if (progressDialog != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // At 100 the message is set to the final percentage just before
                                // the dialog is dismissed.
                                progressDialog.setMessage(String.format(Locale.getDefault(), "正在下载......%d%%", progress));
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                            }
                        });
                    }
                    break;
                case -1:
                    // 下载失败
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    });
                    break;
                default:
                    // 下载中...
                    if (progressDialog != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog is re-shown if it was dismissed, for example at 37 it
                                // reads "正在下载......37%".
                                progressDialog.setMessage(String.format(Locale.getDefault(), "正在下载......%d%%", progress));
                                if (!progressDialog.isShowing())
                                    progressDialog.show();
                            }
                        });
                        // The log adds one to the value, so progress 41 logs as 42 while the
                        // dialog shows 41%.
                        Log.v(TAG, String.format(Locale.getDefault(), "正在下载%d......", progress + 1));
                    }
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            // 请求授权码
            case VersionHelper.EXTERNAL_STORAGE_REQUEST_CODE:
                // Any denied entry aborts with a toast. An empty grantResults array passes the
                // loop and is treated as granted.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        // 未授权
                        UIHelper.showToastMessage(this, "请授权，否则无法更新");
                        return;
                    }
                }
                // 已经授权
                if (vHelper != null && vHelper.shouldUpdate()) {
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    vHelper.startUpdateService();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the helper and dismisses the dialog when the activity is destroyed.
        if (vHelper != null) {
            vHelper.close();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @OnClick(R.id.rl_legal)
    public void show_legal() {
        UIHelper.startCustomActivity(this, LegalActivity.class);
    }
}
