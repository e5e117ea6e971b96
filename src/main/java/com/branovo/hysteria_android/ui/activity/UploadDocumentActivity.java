/*
 * Collects two sets of authentication images and a phone number, uploads the images to Qiniu
 * storage, and submits the resulting URLs to the presenter. Each grid adapter opens an image
 * picker with request code 2 or 3, and onActivityResult adds the chosen paths back into that
 * adapter. uploadClick checks the input and runs uploadImages once per adapter. Each run ends in
 * completeWork, which stores its URL list and sets its slot in imagesUploaded. Only when both
 * slots are true is an AuthDataBean built and sent. The presenter's sucGetData or failGetData then
 * swaps the visible panel, and success starts a countdown back to the main screen.
 */
package com.branovo.hysteria_android.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.litesuits.android.log.Log;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.model.AuthDataBean;
import com.branovo.hysteria_android.presenter.BaseLogicImpl;
import com.branovo.hysteria_android.presenter.UploadDocumentLogicI;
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
import java.util.Timer;
import java.util.TimerTask;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadDocumentActivity extends WrapperBaseActivity{

    /**
     * Read from the PAY_TYPE extra in onCreate and onNewIntent, defaulting to 0, and copied into
     * the submitted AuthDataBean.
     */
    private int payType = 0;

    @Bind(R.id.common_toolbar)
    Toolbar mToolbar;

    @Bind(R.id.rv_data_required)
    RecyclerView requiredDataView;

    @Bind(R.id.et_phone_number)
    EditText userPhoneInput;

    @Bind(R.id.rv_data_alter)
    RecyclerView alterDataView;

    @Bind(R.id.ll_upload_success)
    LinearLayout uploadSuccess;

    @Bind(R.id.tv_to_home)
    TextView goHome;

    @Bind(R.id.tv_time_counter)
    TextView tvTimeCounter;

    @Bind(R.id.ll_upload_fail)
    LinearLayout uploadFail;

    @Bind(R.id.btn_re_upload)
    Button reUpload;

    @Bind(R.id.nsv_upload_view)
    NestedScrollView uploadView;

    /**
     * Created lazily on the first upload click; the result callbacks change panels only when it
     * exists.
     */
    ProgressDialog mDialog;

    ImageGridRecyclerAdapter mAdapter1;

    ImageGridRecyclerAdapter mAdapter2;

    /**
     * Final URL lists for each grid, filled by completeWork and read together once both uploads
     * are done; null until the first completion.
     */
    private ArrayList<String> requiredImagesUrl = null;

    private ArrayList<String> alterImagesUrl = null;

    /**
     * Completion flags for the required uploads (index 0) and the alternate uploads (index 1);
     * uploadClick resets them, and both must be true before submission.
     */
    private boolean[] imagesUploaded = {false, false};

    /**
     * Seconds shown by the countdown; startTimeCounter resets it before scheduling.
     */
    private int timeCounter = 5;

    /**
     * Countdown timer; non-null only while a countdown runs, and cleared when it reaches zero.
     */
    Timer timer = null;

    @Override
    protected Class getLogicClazz() {
        // Presenter type for the base activity; completeWork later casts mPresenter to
        // BaseLogicImpl to submit.
        return UploadDocumentLogicI.class;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);

        this.payType = this.getIntent().getIntExtra("PAY_TYPE", 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Refreshes the pay type when an existing instance is reused, so the new launch's extra is
        // not ignored.
        this.payType = intent.getIntExtra("PAY_TYPE", 0);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_document_upload;
    }

    @Override
    protected void onInitialization(Bundle bundle) {
        mToolbar.setNavigationIcon(R.drawable.rc_back_icon);
        mToolbar.setTitle("认证信息");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Position 0 of each grid is the add tile (AddPosition.start), so a tap there opens the
        // picker, and any other position maps to image index position - 1.
        mAdapter1 = new ImageGridRecyclerAdapter(this);
        mAdapter1.setAddImagePosition(ImageGridRecyclerAdapter.AddPosition.start);
        mAdapter1.setAddImageRes(R.drawable.add_image_new);
        mAdapter1.setOnItemOnClickListener(new ImageGridRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (v.getId() == R.id.item_image) {
                    if (position == 0) {
                        // All three storage and camera permissions must already be granted;
                        // otherwise the helper requests them with code 200, and the picker does
                        // not open on this tap.
                        if (AndPermission.hasPermission(UploadDocumentActivity.this.getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Request code 2 routes the result to mAdapter1 in onActivityResult;
                            // the selection cap shrinks as the adapter gains items, e.g. 6 - 3
                            // items allows 3 more.
                            MultiImageSelector.create()
                                    .showCamera(true)
                                    .count(6-mAdapter1.getItemCount())
                                    .start(UploadDocumentActivity.this, 2);
                        } else {
                            PermissionUtil.getInstance(UploadDocumentActivity.this, 200).checkPermission();
                        }
                    } else {
                        Intent intent = new Intent(UploadDocumentActivity.this, GalleryActivity.class);
                        intent.putExtra("BUNDLE_IMAGE_URL", mAdapter1.getImagesPath());
                        // Subtracts one to skip the add tile, so the gallery index lines up with
                        // getImagesPath.
                        intent.putExtra("current_position", position - 1);
                        startActivity(intent);
                    }
                } else {
                    if (v.getId() == R.id.item_delete) {
                        // Delete taps come from the tile's remove icon and use the adapter
                        // position directly.
                        mAdapter1.deleteImage(position);
                    }
                }
            }
        });
        requiredDataView.setLayoutManager(new GridLayoutManager(this, 3));
        requiredDataView.setAdapter(mAdapter1);

        alterDataView.setLayoutManager(new GridLayoutManager(this, 3));
        // The second grid mirrors the first, but uses request code 3 and a cap based on 7.
        mAdapter2 = new ImageGridRecyclerAdapter(this);
        mAdapter2.setAddImagePosition(ImageGridRecyclerAdapter.AddPosition.start);
        mAdapter2.setAddImageRes(R.drawable.add_image_new);
        mAdapter2.setOnItemOnClickListener(new ImageGridRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (v.getId() == R.id.item_image) {
                    if (position == 0) {
                        if (AndPermission.hasPermission(UploadDocumentActivity.this.getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            MultiImageSelector.create()
                                    .showCamera(true)
                                    .count(7-mAdapter2.getItemCount())
                                    .start(UploadDocumentActivity.this, 3);
                        } else {
                            PermissionUtil.getInstance(UploadDocumentActivity.this, 200).checkPermission();
                        }
                    } else {
                        Intent intent = new Intent(UploadDocumentActivity.this, GalleryActivity.class);
                        intent.putExtra("BUNDLE_IMAGE_URL", mAdapter2.getImagesPath());
                        intent.putExtra("current_position", position - 1);
                        startActivity(intent);
                    }
                } else {
                    if (v.getId() == R.id.item_delete) {
                        mAdapter2.deleteImage(position);
                    }
                }
            }
        });
        alterDataView.setAdapter(mAdapter2);

        uploadView.setVisibility(View.VISIBLE);
        uploadSuccess.setVisibility(View.GONE);
        uploadFail.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes match those passed to MultiImageSelector.start; any result other than
        // RESULT_OK leaves the grids unchanged.
        switch (requestCode) {
            case 2:
                if (resultCode == RESULT_OK) {
                    List<String> path = data.getStringArrayListExtra("select_result");
                    for(String item: path) {
                        mAdapter1.addImage(item);
                    }
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    List<String> path = data.getStringArrayListExtra("select_result");
                    for(String item: path) {
                        mAdapter2.addImage(item);
                    }
                }
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.btn_upload)
    public void uploadClick(View v) {
        // Only the first grid is required and the second may be empty; the phone must be exactly
        // 11 characters after trimming.
        if(mAdapter1.getImagesPath().length < 1){
            UIHelper.showWarningMessage(this, "请添加认证图片");
            return;
        }

        if(userPhoneInput.getText().toString().trim().length() != 11){
            UIHelper.showWarningMessage(this, "请输入正确的手机号码");
            return;
        }

        if(mDialog == null)
            initDialog();

        // The dialog stays up until the presenter reports back.
        mDialog.show();

        // Both flags are cleared before starting, so flags left over from an earlier submission
        // cannot trigger an early send.
        imagesUploaded[0] = false;
        imagesUploaded[1] = false;

        // The two uploads run independently, and whichever finishes second triggers submission in
        // completeWork.
        uploadImages(mAdapter1, 0);

        uploadImages(mAdapter2, 1);
    }

    /**
     * Uploads every selected image of one adapter and calls completeWork once the count of
     * collected URLs equals the selection size. Images already under the CDN prefix are reused
     * without uploading. The others may be downsampled first, then sent with the stored
     * qiniu_token. Because completion is detected by counting, the URLs follow completion order,
     * not selection order.
     */
    private void uploadImages(ImageGridRecyclerAdapter adapter, final int type) {
        final ArrayList<String> images = adapter.getSelectedImages();

        final ArrayList<String> uploadedUrl = new ArrayList<String>();

        // An empty selection completes at once with an empty list, so an empty second grid does
        // not block submission.
        if(images.size() == 0) {
            completeWork(images, type);
        } else {
            String token = DbHelper.getConfig(this, "qiniu_token");

            UploadManager uploadManager = UploadHelper.getInstance();

            for (int i = 0; i < images.size(); i++) {
                // Hosted images count toward completion at once; if every image is hosted,
                // completeWork runs here with no network call.
                if(images.get(i).startsWith("http://image-cdn.example/")) {
                    uploadedUrl.add(images.get(i));
                    if (uploadedUrl.size() == images.size()) {
                        completeWork(uploadedUrl, type);
                    }
                } else {
                    // Decoding only the bounds reads width and height without allocating the
                    // bitmap.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(images.get(i), options);

                    // Scale is the longer side divided by 1000 using integer division: 3000x2000
                    // gives 3, while 1800x1200 gives 1 and 800x600 gives 0, and both of those keep
                    // the original file.
                    int scale = 1;
                    if (options.outHeight > options.outWidth) {
                        scale = options.outHeight / 1000;
                    } else {
                        scale = options.outWidth / 1000;
                    }

                    String filePath = images.get(i);
                    // Large images are downsampled into the cache directory before upload
                    if (scale > 1) {

                        options.inJustDecodeBounds = false;

                        // The real decode below subsamples by this factor, which shrinks memory
                        // use and the written file.
                        options.inSampleSize = scale;

                        try {

                            // The temporary copy keeps the original file name, taken from the last
                            // path segment, inside the cache upload folder.
                            String[] paths = images.get(i).split("/");

                            File saveDic = new File(this.getExternalCacheDir() + "/dqj/tmp/upload/");

                            if(!saveDic.exists())
                                saveDic.mkdirs();

                            filePath = this.getExternalCacheDir() + "/dqj/tmp/upload/" + paths[paths.length - 1];

                            FileOutputStream fos = new FileOutputStream(filePath);

                            Bitmap bitmap =  BitmapFactory.decodeFile(images.get(i), options);
                            // The bitmap is written as PNG at quality 100, so any size reduction
                            // comes from the subsampling.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

                            fos.flush();
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            filePath = images.get(i);
                        }
                    }

                    // filePath is the downsampled copy when scale > 1 and it was written, and the
                    // original path otherwise. The key passed is null, and the final URL is built from the key
                    // the response returns.
                    uploadManager.put(filePath, null, token,
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    if (!info.isOK()) {
                                        failed();
                                        return;
                                    }
                                    try {
                                        String fileUrl = "http://image-cdn.example/" + response.getString("key");

                                        uploadedUrl.add(fileUrl);

                                        // Every callback checks the count, so only the callback
                                        // that brings it up to the selection size calls
                                        // completeWork.
                                        if (uploadedUrl.size() == images.size()) {
                                            completeWork(uploadedUrl, type);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        failed();
                                    }
                                }
                            }, new UploadOptions(null, null, true, null, null));
                }
            }
        }
    }

    /**
     * Stores one adapter's URL list and sets its flag; the method is synchronized on the activity,
     * so the two uploads' completions update the shared lists and flags one at a time. Once both
     * flags are set, it builds an AuthDataBean from both lists, the pay type and the trimmed
     * phone, and passes it to the presenter. Nothing is sent when no stored auth header exists.
     */
    private synchronized void completeWork(ArrayList<String> uploadedImages, int type) {
        File dic = new File(this.getExternalCacheDir() + "/dqj/tmp/upload/");
        String[] fileNames = dic.list();

        if (fileNames != null) {
            for (String item : fileNames) {
                new File(dic, item).delete();
            }
        }

        if(type == 0) {
            if (requiredImagesUrl == null)
                requiredImagesUrl = new ArrayList<String>();

            // The list is cleared and refilled rather than replaced, so a retry overwrites the
            // previous attempt's URLs.
            requiredImagesUrl.clear();
            requiredImagesUrl.addAll(uploadedImages);
            imagesUploaded[0] = true;
        } else {
            if(alterImagesUrl == null)
                alterImagesUrl = new ArrayList<String>();

            alterImagesUrl.clear();
            alterImagesUrl.addAll(uploadedImages);
            imagesUploaded[1] = true;
        }

        // The second completion of a submission is the one that sends; the first only stores its
        // list.
        if(imagesUploaded[0] && imagesUploaded[1]) {
            String auth = DbHelper.getAuthHeader(this);
            if(!TextUtils.isEmpty(auth)) {
                AuthDataBean authDataBean = new AuthDataBean();
                authDataBean.setImages(requiredImagesUrl);
                authDataBean.setOther_images(alterImagesUrl);
                authDataBean.setPay_type(payType);
                authDataBean.setPhone(userPhoneInput.getText().toString().trim());

                ((BaseLogicImpl)mPresenter).onUploadAuthData(auth, authDataBean);
            }
        }
    }

    @OnClick(R.id.tv_to_home)
    public void goHomeClick(View v) {
        // Opens the main screen and closes this activity; the countdown also calls this with a
        // null view.
        UIHelper.startMainActivity(this);
        this.finish();
    }

    @Override
    public void sucGetData(JsonObject result, int type) {
        Log.e(this.getClass().getName(), result.toString());
        if(mDialog != null) {
            mDialog.dismiss();
            // Hides the form and the failure panel, then shows the success panel before the
            // countdown starts.
            uploadView.setVisibility(View.GONE);
            uploadFail.setVisibility(View.GONE);
            uploadSuccess.setVisibility(View.VISIBLE);

            startTimeCounter();

            Toast.makeText(this, "恭喜您，上传成功！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Counts down on a background Timer and updates the label on the UI thread. The first run
     * fires at once and decrements before display, so starting at 6 shows 5, 4, 3, 2, 1, 0 at
     * one-second steps. At zero the timer is cancelled and goHomeClick navigates away, about five
     * seconds after start.
     */
    public void startTimeCounter() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                timeCounter--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Negative values are shown as 0 in the label.
                        tvTimeCounter.setText(String.format(UploadDocumentActivity.this.getResources().getText(R.string.activity_pay_success_content).toString(), timeCounter < 0 ? 0 : timeCounter));
                        if(timeCounter <=0) {
                            timer.cancel();
                            timer = null;
                            goHomeClick(null);
                        }
                    }
                });
            }
        };

        timer = new Timer();
        timeCounter = 6;
        timer.schedule(task, 0, 1000);
    }

    @OnClick(R.id.btn_re_upload)
    public void reUploadClick(View v) {
        // Returns to the form for another attempt; the selected images stay in the adapters.
        uploadView.setVisibility(View.VISIBLE);
        uploadSuccess.setVisibility(View.GONE);
        uploadFail.setVisibility(View.GONE);
    }

    @Override
    public void failGetData(JsonObject result, int type) {
        Log.e(this.getClass().getName(), "认证失败");
        if(mDialog != null) {
            mDialog.dismiss();
            // Failure shows the failure panel, whose retry button leads back to the form through
            // reUploadClick.
            uploadView.setVisibility(View.GONE);
            uploadSuccess.setVisibility(View.GONE);
            uploadFail.setVisibility(View.VISIBLE);

            Toast.makeText(this, "上传失败，请检查网络再次上传", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void failed() {
        // Unlike failGetData, this only dismisses the dialog and shows a toast, and the visible
        // panel does not change.
        super.failed();

        if(mDialog != null) {
            mDialog.dismiss();

            Toast.makeText(this, "上传失败，请检查网络再次上传", Toast.LENGTH_LONG).show();
        }
    }

    private void initDialog() {
        mDialog = new ProgressDialog(this, R.style.CustomDialog);
        // The dialog is cancelable, so the user can dismiss it while the uploads carry on.
        mDialog.setCancelable(true);
        mDialog.setMessage(getResources().getString(R.string.dialog_upload_data));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always leads to the main screen instead of the previous activity, and this activity
        // finishes.
        UIHelper.startMainActivity(this);
        finish();
    }

}
