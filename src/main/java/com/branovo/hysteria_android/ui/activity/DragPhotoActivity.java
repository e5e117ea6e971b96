/*
 * Full-screen viewer for one picture. It loads an entry from the "images" URL list chosen by
 * "start_point" with Glide, and a tap closes it with no transition.
 */
package com.branovo.hysteria_android.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.ui.base.WrapperBaseActivity;

import java.util.ArrayList;

/**
 * 全屏查看一张照片（UIHelper.startPhotoActivity），点击关闭
 */
public class DragPhotoActivity extends WrapperBaseActivity {

    @Bind(R.id.iv_drag_photo)
    ImageView photo;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_drag_photo;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        // Hides the status bar before the image loads.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The "images" extra must be present, and start_point must be a valid index. With three
        // URLs and start_point 2, the third URL loads; when the extra is absent, index 0 is used.
        ArrayList<String> images = getIntent().getStringArrayListExtra("images");
        int position = getIntent().getIntExtra("start_point", 0);
        Glide.with(this).load(images.get(position)).into(photo);
    }

    @OnClick(R.id.iv_drag_photo)
    public void photoClick(View view) {
        finish();
        // Called after finish, (0, 0) removes the closing animation.
        overridePendingTransition(0, 0);
    }
}
