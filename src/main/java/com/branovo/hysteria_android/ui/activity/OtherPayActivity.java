/*
 * Shows a screen with a toolbar and three images, and saves a bundled drawable as a JPEG on
 * external storage when one of those images is long-pressed. Each long-click handler logs a tag,
 * then passes a fixed file name and drawable id to saveImage. saveImage writes the file only when
 * both storage permissions are already held. Otherwise it asks for them through PermissionUtil and
 * saves nothing, so the user has to long-press again after granting.
 */
package com.branovo.hysteria_android.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnLongClick;

import com.litesuits.android.log.Log;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.ui.base.WrapperBaseActivity;
import com.branovo.hysteria_android.utils.PermissionUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class OtherPayActivity extends WrapperBaseActivity {
    @Bind(R.id.common_toolbar)
    Toolbar mToolbar;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_other_pay;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        initToolbar();
    }

    private void initToolbar() {
        mToolbar.setNavigationIcon(R.drawable.rc_back_icon);
        mToolbar.setTitle("其他方式");
        // The navigation icon acts like the system back button.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @OnLongClick(R.id.iv_wechat_qr)
    public boolean wechatLongClick(View v) {
        Log.d(getClass().getName(), "微信支付");
        saveImage("大亲家微信支付二维码.jpg", R.drawable.iv_daqinjia_qr);
        // Returning true consumes the long press, so no ordinary click fires after it.
        return true;
    }

    @OnLongClick(R.id.iv_alipay_qr)
    public boolean alipayLongClick(View v) {
        Log.d(getClass().getName(), "支付宝支付");
        saveImage("大亲家支付宝二维码.jpg", R.drawable.iv_alipay_qr);
        return true;
    }
    @OnLongClick(R.id.iv_daqinjia_kf)
    public boolean kfLongClick(View v){
        Log.d(getClass().getName(), "微信客服");
        // Uses the same drawable as the first handler; only the saved file name differs.
        saveImage("大亲家微信官方客服二维.jpg", R.drawable.iv_daqinjia_qr);
        return true;
    }
    private void saveImage(String imageName, int imageResId) {
        if (PermissionUtil.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") && PermissionUtil.hasPermission(this, "android.permission.READ_EXTERNAL_STORAGE")) {
            File file = new File(Environment.getExternalStorageDirectory() + "/daqinjia/");
            // exists() short-circuits, so mkdirs() runs only when the folder is missing. If
            // creation fails, nothing is written.
            if (file.exists() || file.mkdirs()) {
                File mFile = new File(file.getPath() + "/" + imageName);
                FileOutputStream fos = null;
                try {
                    // Opening the stream truncates any file with the same name, so saving again
                    // overwrites the earlier copy.
                    fos = new FileOutputStream(mFile);
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageResId);
                    // Quality 100 is the maximum JPEG quality. The boolean result of compress is
                    // not checked.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Log.d(getClass().getName(), "错误");
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The path toast appears only when the stream opened; otherwise the save is reported failed.
                    Toast.makeText(this, fos != null ? "保存路径：" + Environment.getExternalStorageDirectory().getPath() + "/daqinjia/" + imageName : "保存失败", Toast.LENGTH_LONG).show();
                }

            } else {
                Log.d(getClass().getName(), "无法新建文件夹");
            }
        } else {
            // Request code 102 identifies this permission request.
            PermissionUtil.getInstance(this, 102).checkPermission();
        }

    }

}
