/*
 * Full-screen photo pager. Each data load, on creation or when a new intent arrives, builds a
 * fresh GalleryAdapter and moves the pager to a start position. The adapter is filled with local
 * paths set through setLocalImagePath or with the URL array from the intent extra. Tapping a photo
 * closes the activity.
 */
package com.branovo.hysteria_android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;

import com.litesuits.android.log.Log;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.ui.adapter.GalleryAdapter;
import com.branovo.hysteria_android.ui.base.WrapperBaseActivity;

public class GalleryActivity extends WrapperBaseActivity {
    public static final String BUNDLE_CURRENT_POSITION = "current_position";
    public static final String BUNDLE_IMAGE_URL = "BUNDLE_IMAGE_URL";
    private static final String TAG = "GalleryActivity";
    public int currentPosition = 0;

    GalleryAdapter mAdapter;
    private String[] localImagePath;
    /**
     * Boxed and null until onInitialization sets it to false, so initializeData must not run
     * before that or unboxing throws.
     */
    private Boolean showLocalImage;

    @Bind(R.id.vp_photo_container)
    ViewPager photoPager;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent inside initializeData read the new extras instead of the
        // launching ones.
        setIntent(intent);
        initializeData();
    }

    /**
     * 设置本地文件路径（文件路径优先）
     *
     * @param url 本地文件路径
     */
    public void setLocalImagePath(String[] url, boolean showLocal) {
        if (url != null) {
            localImagePath = url;
            showLocalImage = showLocal;
        }
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_gallery;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        // Reset on each creation, so paths set through setLocalImagePath earlier are not used for
        // the first load.
        showLocalImage = false;
        initializeData();
    }

    private void initializeData() {

        mAdapter = new GalleryAdapter(this);
        Intent intent = getIntent();
        if (showLocalImage) {
            mAdapter.setPhotos(localImagePath);
            // Local mode always opens at the first image and ignores any position extra.
            currentPosition = 0;
        } else {
            mAdapter.setPhotos(intent.getStringArrayExtra(BUNDLE_IMAGE_URL));
            currentPosition = intent.getIntExtra(BUNDLE_CURRENT_POSITION, 0);
        }

        mAdapter.setOnPhotoItemClickListener(new GalleryAdapter.OnPhotoItemClickListener() {
            @Override
            public void onPhotoItemClick(View view, int index) {
                finish();
            }
        });
        photoPager.setAdapter(mAdapter);
        photoPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "viewpager clicked");
            }
        });
        photoPager.setCurrentItem(currentPosition);

    }
}
