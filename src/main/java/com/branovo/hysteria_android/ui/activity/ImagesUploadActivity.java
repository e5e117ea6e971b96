/*
 * Lets the user gather images in a three-column grid, add more through a multi-image picker and
 * remove them per tile. Images can also arrive preloaded from the upload_images extra. When Save
 * is tapped, images already on the image host are kept as they are, and large local files are
 * first downscaled. Each remaining file is handed to the shared UploadManager, and every success
 * appends a URL to one list shared by all callbacks. When that list is as long as the selection,
 * completeWork returns it with RESULT_OK; Back returns RESULT_CANCELED.
 */
package com.branovo.hysteria_android.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.litesuits.android.log.Log;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.ui.adapter.ImageGridRecyclerAdapter;
import com.branovo.hysteria_android.ui.base.WrapperBaseActivity;
import com.branovo.hysteria_android.utils.DbHelper;
import com.branovo.hysteria_android.utils.PermissionUtil;
import com.branovo.hysteria_android.utils.UIHelper;
import com.branovo.hysteria_android.utils.UploadHelper;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片上传展示Activity
 */
public class ImagesUploadActivity extends WrapperBaseActivity {


    /**
     * Subdirectory under the external cache dir that holds the downscaled copies before upload;
     * completeWork deletes the files in it after a successful save.
     */
    public static final String cacheImagePath = "/dqj/tmp/upload/";

    /**
     * Target for the longer image side; the sample factor is that side divided by this value,
     * using integer division.
     */
    private final int MAX_PIXEL = 600;
    private static final String TAG = "ImageUploadActivity";
    TextView center;
    ImageView left;
    TextView right;
    @Bind(R.id.image_upload_title)
    TextView title;
    @Bind(R.id.image_upload_grid)
    RecyclerView imagesView;
    @Bind(R.id.common_toolbar)
    Toolbar mToolbar;
    ImageGridRecyclerAdapter mAdapter;
    private ProgressDialog progressDialog;

    public static final String SELECTEDRESULT = "selectedImages";

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_image_upload;
    }

    @Override
    protected void onInitialization(Bundle bundle) {
        initToolbar();

        mAdapter = new ImageGridRecyclerAdapter(this);
        // The add tile goes after the images, which is why onItemClick treats the last position as
        // the add button.
        mAdapter.setAddImagePosition(ImageGridRecyclerAdapter.AddPosition.end);
        mAdapter.setAddImageRes(R.drawable.add_image_new);
        //获取已传入的图片
        ArrayList<String> images = getIntent().getStringArrayListExtra("upload_images");
        if (images != null) {
            for (int i = 0; i < images.size(); ++i) {
                mAdapter.addImage(images.get(i));
            }
        }
        mAdapter.setOnItemOnClickListener(listener);

        GridLayoutManager manager = new GridLayoutManager(this, 3);
        imagesView.setLayoutManager(manager);
        imagesView.setAdapter(mAdapter);
    }


    /**
     * The dialog is non-cancelable, so it stays up while uploads run; it is closed by completeWork
     * or by a failed upload.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this, R.style.CustomDialog);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.image_upload_bar_hint));
    }

    /**
     * This only delegates; the new intent's extras are not read, so the grid keeps what
     * onInitialization loaded.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void initToolbar() {
        // Clears the toolbar's existing children and zeroes its content insets so the inflated
        // layout fills the whole bar.
        mToolbar.removeAllViews();
        View toolbar = LayoutInflater.from(this).inflate(R.layout.toolbar_register, mToolbar, false);
        mToolbar.setContentInsetsAbsolute(0, 0);
        mToolbar.addView(toolbar);
        left = (ImageView) mToolbar.findViewById(R.id.tb_register_back);
        center = (TextView) mToolbar.findViewById(R.id.tb_register_title);
        right = (TextView) mToolbar.findViewById(R.id.tb_register_menu);
        left.setVisibility(View.VISIBLE);
        center.setText("上传生活照");
        right.setText("保存");
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built on the first save and reused on later taps.
                if (progressDialog == null) {
                    initProgressDialog();
                }

                progressDialog.show();

                final ArrayList<String> images = mAdapter.getSelectedImages();
                final ArrayList<String> uploadedUrl = new ArrayList<String>();
                // Upload token read from the locally stored config; every put below uses it.
                final String token = DbHelper.getConfig(ImagesUploadActivity.this, "qiniu_token");

                // With nothing selected, the result is an empty list and the activity finishes at
                // once; the loop below then has nothing to run.
                if (images.isEmpty()) {
                    completeWork(uploadedUrl);
                }
                UploadManager uploadManager = UploadHelper.getInstance();
                for (int i = 0; i < images.size(); ++i) {
                    // An image already on the image host counts as uploaded without a new upload.
                    // The size check here matters when this is the last image to be counted, for
                    // example when every image is remote, since no upload callback would then
                    // reach completeWork.
                    if (images.get(i).startsWith("http://image.photos.example/")) {
                        uploadedUrl.add(images.get(i));
                        if (uploadedUrl.size() == images.size()) {
                            completeWork(uploadedUrl);
                        }

                    } else {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;

                        // 获取这个图片的宽和高
                        BitmapFactory.decodeFile(images.get(i), options);
                        int compressScale;

                        // The scale comes from the longer side. A 1800x1200 image gives 1800 / 600
                        // = 3. Anything under 1200 on its longer side gives 1 or 0 and is uploaded
                        // unchanged.
                        if (options.outHeight > options.outWidth) {
                            compressScale = options.outHeight / MAX_PIXEL;
                        } else {
                            compressScale = options.outWidth / MAX_PIXEL;
                        }

                        String uploadPath = images.get(i);

                        //重新生成缩略图片
                        if (compressScale > 1) {
                            options.inJustDecodeBounds = false;
                            options.inSampleSize = compressScale;

                            try {
                                String[] paths = images.get(i).split("/");
                                File saveDic = new File(getExternalCacheDir() + cacheImagePath);
                                if (!saveDic.exists()) {
                                    saveDic.mkdirs();
                                }
                                uploadPath = getExternalCacheDir() + cacheImagePath + paths[paths.length - 1];
                                FileOutputStream fos = new FileOutputStream(uploadPath);
                                // This second decode, with inSampleSize set, reads a reduced
                                // bitmap, which is then written as PNG to the cache path.
                                Bitmap uploadBitmap = BitmapFactory.decodeFile(images.get(i), options);
                                uploadBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                fos.flush();
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                uploadPath = images.get(i);
                            }
                        }

                        //图片上传
                        uploadManager.put(uploadPath, null, token, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                // A failed upload closes the dialog and warns the user, leaving
                                // the activity open so Save can be tapped again.
                                if (!info.isOK()) {
                                    progressDialog.dismiss();
                                    UIHelper.showToastMessage(ImagesUploadActivity.this, "上传失败，请检查网络再次上传");
                                    return;
                                }
                                try {
                                    String imageUrl = "http://image.photos.example/" + response.getString("key");
                                    // Callbacks add URLs in completion order, so the returned list
                                    // need not follow the grid order. The callback that brings the
                                    // count up to the selection size is the one that finishes the
                                    // activity.
                                    uploadedUrl.add(imageUrl);
                                    if (uploadedUrl.size() == images.size()) {
                                        completeWork(uploadedUrl);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new UploadOptions(null, null, true, null, null));
                    }
                }
            }
        });
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setSupportActionBar(mToolbar);
    }

    /**
     * Ends a successful save. It deletes the files directly inside the cache subdirectory; list()
     * returns null when that directory does not exist. It then closes the dialog, which the Save
     * handler has already created, and returns the URL list to the caller.
     */
    private void completeWork(ArrayList<String> uploadedImages) {
        File file = new File(getExternalCacheDir() + cacheImagePath);
        String[] files = file.list();
        if (files != null) {
            for (String item : files) {
                new File(file, item).delete();
            }
        }

        progressDialog.dismiss();
        Intent intent = new Intent();
        intent.putStringArrayListExtra(SELECTEDRESULT, uploadedImages);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 2 is the one the add tile passes to the image selector; the chosen
            // paths are appended to the grid.
            case 2:
                if (resultCode == RESULT_OK) {
                    List<String> path = data.getStringArrayListExtra("select_result");

                    for (String item : path) {
                        mAdapter.addImage(item);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Any unsaved selection is discarded, and the caller receives RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        Log.v(TAG, "finish imageupload");
        finish();
    }

    /**
     * On the image view, a click opens either the picker or the gallery, while the delete badge
     * removes that tile's image.
     */
    private ImageGridRecyclerAdapter.OnItemClickListener listener = new ImageGridRecyclerAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(View v, int position) {
            if (v.getId() == R.id.item_image) {
                if (position == mAdapter.getItemCount() - 1) {
                    //equal means clicked the add button
                    //Checks the permissions
                    if (AndPermission.hasPermission(getApplicationContext(),
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        MultiImageSelector selector = MultiImageSelector.create();
                        selector.showCamera(true);//设置是否显示拍摄
                        // The number of remaining picks is 7 minus the current item count, add
                        // tile included: three images plus the add tile leave room for 3 more.
                        selector.count(7 - mAdapter.getItemCount());//设置图片选择的最大数
                        selector.start(ImagesUploadActivity.this, 2);
                    } else {
                        // Without all three permissions the picker is not opened, and the
                        // permission helper is asked to request them with code 200.
                        PermissionUtil.getInstance(ImagesUploadActivity.this, 200).checkPermission();
                    }
                } else {
                    // Other image tiles open GalleryActivity with all image paths and the clicked
                    // position, so the gallery can start on that image.
                    Intent intent = new Intent(ImagesUploadActivity.this, GalleryActivity.class);
                    intent.putExtra("BUNDLE_IMAGE_URL", mAdapter.getImagesPath());
                    intent.putExtra("current_position", position);
                    startActivity(intent);
                }
            } else if (v.getId() == R.id.item_delete) {
                mAdapter.deleteImage(position);
            }
        }
    };
}
