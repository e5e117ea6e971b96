/*
 * Registration step where the user picks one image as an avatar and uploads it, or skips it.
 * uploadClick checks permissions and opens the image selector with request code 2.
 * onActivityResult then uploads the chosen file using a token from DbHelper and shows a progress
 * dialog. The upload callback dismisses that dialog, then either warns the user or stores the
 * resulting URL on the shared UserBean and moves to the next page. Instances should come from
 * newInstance, so that viewPager and userBean are set before any click or result arrives.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.OnClick;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.utils.DbHelper;
import com.branovo.hysteria_android.utils.PermissionUtil;
import com.branovo.hysteria_android.utils.UIHelper;
import com.branovo.hysteria_android.utils.UploadHelper;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterAvatarFragment extends RegisterBaseFragment {

    /**
     * Non-cancelable, so the user cannot leave the step while the upload runs; every completion
     * path dismisses it.
     */
    private ProgressDialog progressDialog;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_register_avatar;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // The base call fills the toolbar view references that initToolbar writes to.
        super.onInitView(savedInstanceState);
        initProgressDialog();
    }

    /**
     * The pager and user are set as plain fields rather than arguments, so each caller must go
     * through here or call setExternal itself.
     */
    public static RegisterAvatarFragment newInstance(ViewPager viewPager, UserBean userBean) {
        RegisterAvatarFragment registerAvatarFragment = new RegisterAvatarFragment();
        registerAvatarFragment.setExternal(viewPager, userBean);
        return registerAvatarFragment;
    }

    private void initProgressDialog() {
        // Needs getContext, so this only works once the fragment is attached.
        progressDialog = new ProgressDialog(getContext(), R.style.CustomDialog);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.register_upload_bar_hint));
    }

    @Override
    public void initToolbar() {
        // Unlike showStepToolbar, no click listener is attached to the back icon here.
        left.setVisibility(View.VISIBLE);
        right.setVisibility(View.GONE);
        center.setVisibility(View.VISIBLE);

        center.setText(getResources().getString(R.string.tb_register_upload_avatar_title));
    }

    @OnClick(R.id.btn_register_avatar_upload)
    public void uploadClick(View view) {
        // All three permissions must already be granted; otherwise only the permission request
        // runs and the selector is not opened on this click.
        if (AndPermission.hasPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // count(1) limits the result to a single path, and request code 2 matches the case
            // handled in onActivityResult.
            MultiImageSelector.create()
                    .showCamera(true)
                    .count(1)
                    .start(this, 2);
        } else {
            PermissionUtil.getInstance(getActivity(), 200).checkPermission();
        }
    }

    @OnClick(R.id.btn_register_avatar_skip)
    public void skip(View view) {
        // Moves to the next step with a smooth scroll and leaves userBean's avatar unset.
        viewPager.setCurrentItem(viewPager.getCurrentItem()+1,true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2 with RESULT_OK does anything; cancelled picks and other codes fall
        // through silently.
        switch (requestCode) {
            case 2:
                // image picked by the selector
                if (resultCode == Activity.RESULT_OK) {
                    // Index 0 is the only entry because the selector was limited to one image.
                    List<String> path = data.getStringArrayListExtra("select_result");
                    // The upload token comes from stored config under the "qiniu_token" key.
                    String token = DbHelper.getConfig(getContext(), "qiniu_token");
                    UploadManager uploadManager = UploadHelper.getInstance();
                    // The file name used in the URL is read back from the response's "key" field,
                    // not taken from the local path.
                    uploadManager.put(path.get(0), null, token, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            if (!info.isOK()) {
                                progressDialog.dismiss();
                                UIHelper.showWarningMessage(getContext(), "抱歉，上传头像失败，请再试一次");
                            } else {
                                String fileUrl;
                                progressDialog.dismiss();
                                try {
                                    // The public URL is the returned key appended to a fixed base
                                    // address.
                                    fileUrl = "http://cdn.avatar-host.example/" + response.getString("key");
                                    userBean.setAvatar(fileUrl);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } finally {
                                    // Runs even after a JSONException, so the flow advances with
                                    // the avatar left unset if the response lacks "key".
                                    nextPage();
                                }
                            }
                        }
                    }, new UploadOptions(null, null, true, null, null));
                    if(progressDialog==null){
                        initProgressDialog();
                    }
                    // Shown right after the upload is queued; the completion callback is what
                    // hides it again.
                    progressDialog.show();
                }
                break;
        }
    }


}
