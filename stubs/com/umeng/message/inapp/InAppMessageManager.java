/* Stand-in for the Umeng in-app message SDK's InAppMessageManager (the push SDK can't run here): only the members this app calls. */
package com.umeng.message.inapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

/**
 * 应用内消息管理。没有消息云：插屏卡片显示为一个以 label 为标题、可关闭的对话框，关闭时回调 onColse()。
 */
public class InAppMessageManager {
    private static final String TAG = "InAppMessageManager";

    private static InAppMessageManager sInstance;

    private boolean mDebugMode;
    private String mMainActivityPath;

    private InAppMessageManager() {
    }

    public static synchronized InAppMessageManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new InAppMessageManager();
        }
        return sInstance;
    }

    public void setInAppMsgDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    public void setMainActivityPath(String path) {
        mMainActivityPath = path;
    }

    String getMainActivityPath() {
        return mMainActivityPath;
    }

    /**
     * The Umeng SDK shows the card message set up on its server for this label; this stub only
     * shows a dialog titled with the label and a close button.
     */
    public void showCardMessage(Activity activity, String label, final IUmengInAppMsgCloseCallback callback) {
        if (mDebugMode) {
            Log.d(TAG, "show card " + label);
        }
        new AlertDialog.Builder(activity)
                .setTitle(label)
                .setPositiveButton("关闭", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        callback.onColse();
                    }
                })
                .show();
    }
}
