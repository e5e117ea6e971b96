/*
 * Shows the first page of a user-profile form inside a ViewPager and collects its answers into a
 * shared UserBean. On setup the fragment restores the bean from its arguments and finds its
 * ViewPager. If the bean already has a positive id, its values are copied into the fields.
 * Birthday, birthplace and residence are filled only through pickers opened by click handlers. The
 * avatar is picked from the gallery or camera, uploaded to Qiniu, and its URL is written back to
 * the bean. The next button validates the fields, writes them into the bean and advances the pager
 * by one page.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.app.Constants;
import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.ui.base.WrapperBaseFragment;
import com.branovo.hysteria_android.utils.DbHelper;
import com.branovo.hysteria_android.utils.SimpleCallback;
import com.branovo.hysteria_android.utils.UIHelper;
import com.branovo.hysteria_android.utils.UploadHelper;
import com.yanzhenjie.permission.AndPermission;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoBasicFragment extends WrapperBaseFragment {


    /**
     * These views are assigned by the matching ViewBinder and set to null on unbind, so they are
     * only valid while the view exists.
     */
    @Bind(R.id.et_age) EditText mAge;
    @Bind(R.id.et_birthday) EditText mBirthday;
    @Bind(R.id.et_height) EditText mHeight;
    @Bind(R.id.sp_marriage) Spinner mMarriage;
    @Bind(R.id.et_occupation) EditText mOccupation;
    @Bind(R.id.et_birthplace) EditText mBirthplace;
    @Bind(R.id.et_residence) EditText mResidence;
    @Bind(R.id.sp_house) Spinner mHouse;
    @Bind(R.id.sp_education) Spinner mEducation;
    @Bind(R.id.et_income) EditText mIncome;
    @Bind(R.id.civ_avatar) CircularImageView mAvatar;

    private ViewPager mViewPager;
    /**
     * The same UserBean is edited in place by fillUserInfo and by the avatar upload callback.
     */
    private UserBean user;

    /**
     * The bean goes both into the arguments and straight into the fields. onInitView later
     * replaces both fields from the arguments and the activity.
     */
    public static UserInfoBasicFragment newInstance(ViewPager viewPager, UserBean user) {
        Bundle args = new Bundle();
        args.putSerializable("user", user);

        UserInfoBasicFragment fragment = new UserInfoBasicFragment();
        fragment.setArguments(args);
        fragment.setViewPager(viewPager);
        fragment.setUser(user);
        return fragment;
    }

    public void setUser(UserBean user){
        this.user = user;
    }

    public void setViewPager(ViewPager viewPager){
        this.mViewPager = viewPager;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_userinfo_basic;
    }

    @Override
    protected void onInitView(Bundle state) {
        // 系统重建时只带回 arguments；翻页用所在的 ViewPager
        user = (UserBean) getArguments().getSerializable("user");
        // getId returns the id of the container this fragment was added to, so the cast assumes
        // that container is the ViewPager itself.
        mViewPager = (ViewPager) getActivity().findViewById(getId());
        // initTimepicker has to run before any birthday click, because selectDate shows nothing
        // while pv_time is still null.
        initTimepicker();

        // Only a bean with a positive id has values to show. A new user leaves the form empty.
        if (user.getId() > 0) {
            if (!TextUtils.isEmpty(user.getAvatar())) {
                Glide.with(this).load(user.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).into(mAvatar);
            }

            // One try covers every field, so the first failure skips all the fields after it. For
            // example, a birthday shorter than seven characters throws in substring, and height
            // through income stay empty.
            try {
                mAge.setText(String.valueOf(user.getAge()));
                // The stored birthday is cut to its first seven characters, so "1991-02-01" shows
                // as "1991-02". This matches the picker's yyyy-MM format.
                mBirthday.setText(user.getBirthday().substring(0, 7));
                mHeight.setText(String.valueOf(user.getHeight()));
                // The map turns the stored text into a spinner position. A value missing from the
                // map gives null, which fails on unboxing and lands in the catch.
                mMarriage.setSelection(Constants.MARRIAGE_SPINNER_MAP.get(user.getMarriage()));
                mOccupation.setText(user.getOccupation());
                mBirthplace.setText(user.getBirthplace());
                mResidence.setText(user.getResidence());
                mHouse.setSelection(Constants.HOUSE_SPINNER_MAP.get(user.getHouse()));
                mEducation.setSelection(Constants.EDUCATION_SPINNER_MAP.get(user.getEducation()));
                mIncome.setText(String.valueOf(user.getIncome()));
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }

        // These fields cannot take focus, so a tap fires the picker handlers instead of opening
        // the keyboard.
        mBirthday.setFocusable(false);
        mBirthplace.setFocusable(false);
        mResidence.setFocusable(false);
    }

    /**
     * Built once in initTimepicker and reused by every selectDate call.
     */
    private TimePickerView pv_time;
    private void initTimepicker(){

        // 时间选择器
        //因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
        Calendar selectedDate = Calendar.getInstance();
        // Calendar months start at 0, so month 1 is February and this pre-selects February 1991.
        // The range below likewise runs from February 1960 to February 2020.
        selectedDate.set(1991, 1, 1);
        Calendar startDate = Calendar.getInstance();
        startDate.set(1960, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2020, 1, 1);
        pv_time = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // A picked date is shown as yyyy-MM, the same form that fillUserInfo extends and
                // selectDate parses back.
                mBirthday.setText(getTime(date));
            }
        }).setCancelColor(getResources().getColor(R.color.colorAccent))
                .setSubmitColor(getResources().getColor(R.color.colorAccent))
                .setTitleText("请选择日期")
                .setDividerType(WheelView.DividerType.FILL)
                .setType(TimePickerView.Type.YEAR_MONTH)
                .setContentSize(20)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .build();
    }

    /**
     * Formats a date as year and month, for example 1991-02.
     */
    private String getTime (Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);
    }

    /**
     * Checks the fields in a fixed order and shows a warning for the first one that fails only,
     * returning true when none fails. Age, height and the text fields only have to be non-empty.
     * Income must also be all digits. The spinners are not checked.
     */
    private boolean checkUserInfo(){
        boolean pass = false;

        if (TextUtils.isEmpty(mAge.getText().toString())){
            UIHelper.showWarningMessage(getContext(), "请正确填写孩子的年龄");
        }
        else if (TextUtils.isEmpty(mHeight.getText().toString())) {
            UIHelper.showWarningMessage(getContext(), "请正确填写孩子的身高");
        }
        else if (TextUtils.isEmpty(mBirthday.getText().toString())) {
            UIHelper.showWarningMessage(getContext(), "请正确填写孩子的生日");
        }
        else if (TextUtils.isEmpty(mOccupation.getText().toString())) {
            UIHelper.showWarningMessage(getContext(), "请正确填写孩子的职业职务");
        }
        else if (TextUtils.isEmpty(mBirthplace.getText().toString())) {
            UIHelper.showWarningMessage(getContext(), "请正确填写孩子的籍贯");
        }
        else if (TextUtils.isEmpty(mResidence.getText().toString())) {
            UIHelper.showWarningMessage(getContext(), "请正确填写孩子的居住地");
        }
        else if (TextUtils.isEmpty(mIncome.getText().toString()) || !TextUtils.isDigitsOnly(mIncome.getText().toString())) {
            UIHelper.showWarningMessage(getContext(), "请正确填写孩子的月收入");
        }
        else {
            pass = true;
        }

        return pass;
    }

    /**
     * Copies the form into the bean. It is called only after checkUserInfo passes, so income is
     * known to be digits. Age and height go through parseInt after only an emptiness check.
     */
    private void fillUserInfo() {
        user.setAge(Integer.parseInt(mAge.getText().toString()));
        // The day is added back as the first of the month, so "1991-02" is stored as "1991-02-01".
        user.setBirthday(mBirthday.getText().toString() + "-01");
        user.setHeight(Integer.parseInt(mHeight.getText().toString()));
        user.setMarriage(mMarriage.getSelectedItem().toString());
        user.setOccupation(mOccupation.getText().toString());
        user.setBirthplace(mBirthplace.getText().toString());
        user.setResidence(mResidence.getText().toString());
        user.setHouse(mHouse.getSelectedItem().toString());
        user.setEducation(mEducation.getSelectedItem().toString());
        user.setIncome(Integer.parseInt(mIncome.getText().toString()));
    }

    @OnClick(R.id.btn_next)
    public void next(Button btn){
        if (checkUserInfo()) {
            fillUserInfo();
            // Moves to the next page with animation. The bean already holds this page's answers
            // when the next page appears.
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 matches the one passed to MultiImageSelector in setAvatar.
        if (requestCode == 2) {    // 选择图片后返回
            if (resultCode == Activity.RESULT_OK) {
                // 获取返回的图片列表
                List<String> path = data.getStringArrayListExtra("select_result");
                // The upload token is read from stored config on each pick.
                String token = DbHelper.getConfig(getContext(), "qiniu_token");
                UploadManager uploadManager = UploadHelper.getInstance();
                // count(1) in setAvatar limits the result to one image, so only the first path is
                // uploaded. The null key lets the server choose the stored key, which comes back
                // in the response.
                uploadManager.put(path.get(0), null, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        try {
                            if (info.isOK()) {
                                // The public address is the fixed prefix plus the key from the
                                // response. The bean and the avatar view are updated only when the
                                // upload reports success.
                                String fileUrl = "http://cdn.example/" + response.getString("key");
                                user.setAvatar(fileUrl);
                                Glide.with(mContext).load(fileUrl).into(mAvatar);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new UploadOptions(null, null, true, null, null));
            }
        }
    }

    @OnClick(R.id.tv_uploadAvatar)
    public void setAvatar(TextView tv) {
        // 判断是否具有权限
        if (AndPermission.hasPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            MultiImageSelector.create()
                    .showCamera(true)
                    .count(1)
                    .start(this, 2);
        } else {
            AndPermission.with(this)
                    .requestCode(100)
                    .permission(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .send();
        }
    }

    @OnClick(R.id.civ_avatar)
    public void previewAvatar(ImageView imageView) {
        // Without an uploaded or stored avatar URL, tapping the image does nothing.
        if (user.getAvatar() != null) {
            UIHelper.startGalleryActivity((Activity) mContext, new String[] {user.getAvatar()}, 0);
        }
    }

    @OnClick(R.id.et_birthday)
    public void selectDate(EditText et) {
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides any keyboard left open from another field before the picker appears.
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);

        if(pv_time != null) {
            // If the field already holds a yyyy-MM value, the picker opens on that month. A parse
            // failure is ignored and the picker keeps its last date.
            if (!TextUtils.isEmpty(mBirthday.getText())) {
                try {
                    Calendar date = Calendar.getInstance();
                    date.setTime(birthday_format.parse(mBirthday.getText().toString()));
                    pv_time.setDate(date);
                }
                catch (Exception ex) {
                }
            }
            pv_time.show();
        }
    }

    /**
     * Uses the same yyyy-MM pattern as getTime, so text written by the picker always parses back.
     */
    private SimpleDateFormat birthday_format = new SimpleDateFormat("yyyy-MM");

    @OnClick(R.id.et_birthplace)
    public void selectBirthplace(final EditText editText){
        // Only the string callback is used. The chosen value is written into the clicked field,
        // and the no-argument callback does nothing.
        UIHelper.showPicker(mContext, new SimpleCallback() {
            @Override
            public void doCallback() {

            }

            @Override
            public void doCallback(String msg) {
                editText.setText(msg);
            }
        });

    }

    @OnClick(R.id.et_residence)
    public void selectResidence(final EditText editText){
        // Works like selectBirthplace but fills the residence field that was clicked.
        UIHelper.showPicker(mContext, new SimpleCallback() {
            @Override
            public void doCallback() {

            }

            @Override
            public void doCallback(String msg) {
                editText.setText(msg);
            }
        });

    }
}
