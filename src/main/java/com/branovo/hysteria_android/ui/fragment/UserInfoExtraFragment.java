/*
 * Second form page of a user editor that sits in a ViewPager: a grid of uploaded photos, nine
 * fixed checkable tags and a free-text description, prefilled when the user already exists. Adding
 * photos runs through a permission check, then the image selector, whose result arrives in
 * onActivityResult. Each chosen file is then uploaded, and each completion callback appends the
 * returned URL to mImageList, the list the grid adapter shows. Pressing next copies the form back
 * into the user bean and turns the pager one page on.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.model.CharacterBean;
import com.branovo.hysteria_android.model.ImageListBean;
import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.ui.adapter.ImageUploaderRecycleAdapter;
import com.branovo.hysteria_android.ui.base.WrapperBaseFragment;
import com.branovo.hysteria_android.ui.widget.TagGroup;
import com.branovo.hysteria_android.utils.DbHelper;
import com.branovo.hysteria_android.utils.UIHelper;
import com.branovo.hysteria_android.utils.UploadHelper;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoExtraFragment extends WrapperBaseFragment {

    @Bind(R.id.rv_images)
    RecyclerView mImageContainer;

    @Bind(R.id.tg_character)
    TagGroup mCharacter;

    @Bind(R.id.et_descr)
    EditText mDescr;

    /**
     * Built over mImageList itself, so the grid is refreshed by adding to that list and calling
     * notifyDataSetChanged.
     */
    private ImageUploaderRecycleAdapter mImageUploaderRecycleAdapter;
    private List<String> mImageList = new ArrayList<>();

    private ViewPager mViewPager;
    private UserBean user;

    /**
     * The pager and user are set directly for immediate use; the user also goes into the arguments
     * so onInitView can restore it after the fragment is recreated.
     */
    public static UserInfoExtraFragment newInstance(ViewPager viewPager, UserBean user) {

        Bundle args = new Bundle();
        args.putSerializable("user", user);

        UserInfoExtraFragment fragment = new UserInfoExtraFragment();
        fragment.setArguments(args);
        fragment.setViewPager(viewPager);
        fragment.setUser(user);
        return fragment;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setViewPager(ViewPager viewPager) {
        this.mViewPager = viewPager;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_userinfo_extra;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // 系统重建时只带回 arguments；翻页用所在的 ViewPager
        user = (UserBean) getArguments().getSerializable("user");
        mViewPager = (ViewPager) getActivity().findViewById(getId());

        int mNoOfColumns = UIHelper.calculateNoOfColumns(mContext);

        RecyclerView.LayoutManager gm = new GridLayoutManager(getContext(), mNoOfColumns);

        mImageContainer.setLayoutManager(gm);
        mImageUploaderRecycleAdapter = new ImageUploaderRecycleAdapter(getContext(), R.layout.item_image_gridview, mImageList);
        mImageContainer.setAdapter(mImageUploaderRecycleAdapter);

        List<String> firstSetList = Arrays.asList(
                "多套住房", "500强", "名校毕业", "海归", "上市公司",
                "会做饭", "独生子女", "党员", "有私家车"
        );

        mCharacter.setTags(firstSetList);
        mCharacter.setTagsCheckable(true);

        // A positive id marks an existing user whose tags, images and description are loaded. An
        // exception at any step is only printed and skips the steps after it, e.g. a failure in
        // getCharacterStrings leaves the images and description empty.
        if (user.getId() > 0) {
            try {
                mCharacter.setTagsChecked(user.getCharacterStrings());
                mImageList.addAll(user.getImagesUrl());
                mImageUploaderRecycleAdapter.notifyDataSetChanged();
                mDescr.setText(user.getDescr());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private boolean checkUserInfo(){
        return true;
    }

    private void fillUserInfo(){
        // Image URLs and checked tag names are converted into bean lists and passed to the user's
        // setters, together with the current description text.
        user.setImages(ImageListBean.makeImageBeanListWithStrings(mImageList));
        user.setCharacter(CharacterBean.makeCharacterBeans(mCharacter.getCheckedTags()));
        user.setDescr(mDescr.getText().toString());
    }

    @OnClick(R.id.btn_next)
    public void next(Button btn) {
        if (checkUserInfo()){
            fillUserInfo();
            // Smooth-scrolls one page forward; the filled user bean is the only hand-off, and
            // nothing is sent from here.
            mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 matches the one passed to the image selector in addImage; other results
        // and cancelled picks are ignored.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            try {
                List<String> path = data.getStringArrayListExtra("select_result");
                String token = DbHelper.getConfig(getContext(), "qiniu_token");
                UploadManager uploadManager = UploadHelper.getInstance();

                for (String filepath : path) {
                    // A null key lets the upload service choose the key, which is read back from
                    // the response to build the image URL; every file is uploaded on its own with
                    // the same token.
                    uploadManager.put(filepath, null, token, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            try {
                                // Runs once per file, so images are appended in the order uploads
                                // finish, and a failed upload is dropped without any message.
                                if (info.isOK()) {
                                    String realPath = "http://image.cdn.example/" + response.getString("key");
                                    mImageList.add(realPath);
                                    mImageUploaderRecycleAdapter.notifyDataSetChanged();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new UploadOptions(null, null, true, null, null));

                }
            } catch (Exception e) {
                // Covers failures before the uploads start, such as a null result intent; errors
                // inside the completion callbacks never reach this block.
                UIHelper.showWarningMessage(getContext(), "网络错误，请稍后重试");
            }

        }
    }


    @OnClick(R.id.button_upload)
    public void addImage(TextView tv) {
        // At most six images are kept; with two already listed, the selector allows 4 more picks.
        int capacity = 6 - mImageList.size();

        if (AndPermission.hasPermission(getContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            MultiImageSelector.create()
                    .showCamera(true)
                    .count(capacity)
                    .start(this, 2);
        } else {
            // Without all three permissions only the request, with code 100, is sent; the selector
            // is not opened on this path.
            AndPermission.with(this)
                    .requestCode(100)
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .send();
        }
    }

}
