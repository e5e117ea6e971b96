/*
 * Shows the user's profile as a 13-row editable list and writes each change straight into the
 * UserBean given to newInstance. initData fills the adapter rows from the bean and seeds
 * pickerSelection, a map from row position to the wheel indexes a picker should reopen at.
 * listListener routes each row tap to a picker, edit dialog or activity, and each confirm callback
 * updates the bean, the row text and pickerSelection together. Photo-list and avatar results come
 * back through onActivityResult; the avatar is uploaded first and stored as a URL. The bean must
 * be set before onInitView runs, because every later step reads it.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import butterknife.Bind;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.model.CharacterBean;
import com.branovo.hysteria_android.model.ImageBean;
import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.ui.activity.ImagesUploadActivity;
import com.branovo.hysteria_android.ui.adapter.ListRecyclerAdapter;
import com.branovo.hysteria_android.ui.base.WrapperBaseFragment;
import com.branovo.hysteria_android.ui.widget.SweetSelectDialog2;
import com.branovo.hysteria_android.utils.CommonHelper;
import com.branovo.hysteria_android.utils.CommonPickerContentProvider;
import com.branovo.hysteria_android.utils.DbHelper;
import com.branovo.hysteria_android.utils.LocationHelper;
import com.branovo.hysteria_android.utils.SimpleCallback;
import com.branovo.hysteria_android.utils.UIHelper;
import com.branovo.hysteria_android.utils.UploadHelper;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoBasicEditFragment extends WrapperBaseFragment {
    @Bind(R.id.user_info_list)
    RecyclerView listView;

    /**
     * Labels of the checkable grid in row 12, loaded in initData; the characters map and
     * fillCharacters use indexes into this array as their keys.
     */
    private String[] describerStrings;
    /**
     * Converts stored location codes into province and city names and picker positions for rows 3
     * and 6.
     */
    LocationHelper locationHelper = new LocationHelper(getContext());
    //列表的adapter
    ListRecyclerAdapter listAdapter;
    //picker的选择情况
    SparseArray<Integer[]> pickerSelection;//对应item.
    /**
     * Every dialog callback edits this object in place; nothing here copies it, so the caller that
     * passed it in sees each change.
     */
    private UserBean userBean;
    //图片
    ArrayList<String> images;
    /**
     * Not cancelable, so only the avatar upload callback takes it down, on both success and
     * failure.
     */
    private ProgressDialog progressDialog;//进度
    //魅力description
    SparseArray<String> characters;
    /**
     * Row positions must match the title order set in initData; position is used both as the
     * pickerSelection key and as the adapter row to refresh.
     */
    private ListRecyclerAdapter.OnRecyclerViewItemClickListener listListener = new ListRecyclerAdapter.OnRecyclerViewItemClickListener() {
        @Override
        public void onItemClick(final View v, final int position) {

            switch (position) {
                case 0:
                    //头像上传
                    if (AndPermission.hasPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // Picks exactly one image, with a camera option; request code 2 sends the
                        // result to the avatar-upload branch of onActivityResult.
                        MultiImageSelector.create().showCamera(true).count(1).start(UserInfoBasicEditFragment.this, 2);
                    } else {
                        // Requests the three permissions under code 100 and does not open the
                        // selector on this tap, so the user must tap the row again once access is
                        // granted.
                        AndPermission.with(UserInfoBasicEditFragment.this).requestCode(100).permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).send();
                    }

                    break;
                case 1:
                    //Height
                    UIHelper.showCommonPicker(UserInfoBasicEditFragment.this.getContext(), "选择身高", "手指上下滑动",//name,hint
                            1, new CommonPickerContentProvider(0), //type
                            pickerSelection.get(position) == null ? new int[]{30} : new int[]{pickerSelection.get(position)[0]}, //units
                            new SweetSelectDialog2.CommonDialogClickListener() {
                                @Override
                                public void cancel() {

                                }

                                @Override
                                public void confirm(int[] positions, String result) {
                                    //这里是选择后，更新数据
                                    userBean.setHeight(CommonPickerContentProvider.getHeight(positions[0]));
                                    pickerSelection.put(position, new Integer[]{positions[0]});
                                    listAdapter.updateData(position, new StringBuilder().append(userBean.getHeight()).append("CM").toString());
                                }
                            });
                    break;
                case 2:
                    //Birthday//Age
                    UIHelper.showCommonPicker(getContext(), "选择出生年月", "手指上下滑动", 2, //type
                            new CommonPickerContentProvider(1),
                            pickerSelection.get(position) == null ? new int[]{110, 5} : new int[]{pickerSelection.get(position)[0], pickerSelection.get(position)[1]},
                            new SweetSelectDialog2.CommonDialogClickListener() {
                                @Override
                                public void cancel() {
                                }

                                @Override
                                public void confirm(int[] positions, String result) {
                                    // Age counts whole calendar years only: the current year minus
                                    // the first four characters of result, whatever the month.
                                    // Those characters must be digits, or Integer.valueOf throws
                                    // NumberFormatException.
                                    int age = Calendar.getInstance().get(Calendar.YEAR) - Integer.valueOf(result.substring(0, 4));
                                    userBean.setAge(age);
                                    // The day is fixed to 01 and the month comes from the second
                                    // wheel, zero-padded, so positions[1] = 6 gives "1990-07-01";
                                    // initData reads year and month back from characters 0-3 and
                                    // 5-6 of this format.
                                    userBean.setBirthday(String.format("%s-%02d-01", result.substring(0, 4), positions[1] + 1));
                                    pickerSelection.put(position, new Integer[]{positions[0], positions[1]});
                                    listAdapter.updateData(position, result);
                                }
                            });
                    break;
                // Unlike the other pickers there is no null fallback here; initData always stores
                // a two-index entry for row 3, so the lookup has a value.
                case 3:
                    //Residence
                    UIHelper.showCommonPicker(mContext, "居住地选择", "手指上下滑动选择", 2, //type
                            new CommonPickerContentProvider(2),//content
                            new int[]{pickerSelection.get(position)[0], pickerSelection.get(position)[1]}, //units
                            new SweetSelectDialog2.CommonDialogClickListener() {
                                @Override
                                public void cancel() {
                                }

                                @Override
                                public void confirm(int[] positions, String result) {
                                    userBean.setResidence(result);
                                    // Two forms are kept: the readable text and a code built from
                                    // both wheel indexes. initData rebuilds the row from the code
                                    // alone.
                                    userBean.setResidenceNew(CommonPickerContentProvider.getLocationCode(positions[0], positions[1]));
                                    pickerSelection.put(position, new Integer[]{positions[0], positions[1]});
                                    listAdapter.updateData(position, result);
                                }
                            });
                    break;
                case 4:
                    //Occupation
                    UIHelper.showEditDialog(getContext(), "工作情况", "例如：银行职员，工程师（不超过20字）",
                            null, 20, userBean.getOccupation(),
                            new SimpleCallback() {
                                @Override
                                public void doCallback() {
                                }

                                @Override
                                public void doCallback(String result) {
                                    // An empty result is ignored, so this dialog cannot clear the
                                    // occupation.
                                    if (!TextUtils.isEmpty(result)) {
                                        userBean.setOccupation(result);
                                        // The row shows at most 8 characters plus "..."; a
                                        // 12-character entry shows its first 8.
                                        listAdapter.updateData(position, "" + (result.length() > 8 ? result.substring(0, 8) + "..." : result));
                                    }
                                }
                            });
                    break;
                case 5:
                    //Edu
                    UIHelper.showCommonPicker(getContext(), "学历选择", "手指上下滑动选择", 1, //type
                            new CommonPickerContentProvider(3),//content
                            pickerSelection.get(position) == null ? new int[]{1} : new int[]{pickerSelection.get(position)[0]}, //units
                            new SweetSelectDialog2.CommonDialogClickListener() {
                                @Override
                                public void cancel() {

                                }

                                @Override
                                public void confirm(int[] positions, String result) {
                                    //userBean需要更新
                                    //edu及eduPosition
                                    userBean.setEducation(result);
                                    // Only the text reaches the bean; initData recovers the wheel
                                    // index from that text with getEduPositionFromString.
                                    listAdapter.updateData(position, result);
                                    pickerSelection.put(position, new Integer[]{positions[0]});
                                }
                            });
                    break;
                case 6:
                    //Birthplace

                    UIHelper.showCommonPicker(getContext(), "户籍选择", "手指上下滑动选择", 2, //type
                            new CommonPickerContentProvider(4),//content
                            pickerSelection.get(position) == null ? new int[]{0, 0} : new int[]{pickerSelection.get(position)[0], pickerSelection.get(position)[1]}, //units
                            new SweetSelectDialog2.CommonDialogClickListener() {
                                @Override
                                public void cancel() {

                                }

                                @Override
                                public void confirm(int[] positions, String result) {
                                    // As with residence, both a code and the text are stored;
                                    // initData uses the code for names and positions whenever
                                    // either value is non-empty.
                                    userBean.setBirthplaceNew(CommonPickerContentProvider.getLocationCode(positions[0], positions[1]));
                                    userBean.setBirthplace(result);
                                    listAdapter.updateData(position, result);
                                    pickerSelection.put(position, new Integer[]{positions[0], positions[1]});
                                }
                            });
                    break;
                // The reopen index is read from pickerSelection once the house text is set;
                // initData always stores an entry for row 7.
                case 7:
                    //House
                    UIHelper.showCommonPicker(getContext(), "住房情况选择", "手指上下滑动选择", 1, //type
                            new CommonPickerContentProvider(5),//content
                            userBean.getHouse() == null ? new int[]{0} : new int[]{pickerSelection.get(position)[0]}, //units
                            new SweetSelectDialog2.CommonDialogClickListener() {
                                @Override
                                public void cancel() {

                                }

                                @Override
                                public void confirm(int[] positions, String result) {
                                    listAdapter.updateData(position, result);
                                    userBean.setHouse(result);
                                    pickerSelection.put(position, new Integer[]{positions[0]});
                                }
                            });
                    break;
                case 8:
                    //Income
                    UIHelper.showCommonPicker(getContext(), "月收入选择", "手指上下滑动选择", 1, //type
                            new CommonPickerContentProvider(6),//content
                            pickerSelection.get(position) == null ? new int[]{1} : new int[]{pickerSelection.get(position)[0]}, //units
                            new SweetSelectDialog2.CommonDialogClickListener() {
                                @Override
                                public void cancel() {

                                }

                                @Override
                                public void confirm(int[] positions, String result) {
                                    listAdapter.updateData(position, result);
                                    // The row keeps the readable range, while the bean gets a
                                    // numeric income from the provider; initData maps that number
                                    // back to an index 0-5 by thresholds.
                                    userBean.setIncome(CommonPickerContentProvider.getRqIncome(positions[0]));
                                    pickerSelection.put(position, new Integer[]{positions[0]});
                                }
                            });
                    break;
                case 9:
                    //marriage
                    UIHelper.showCommonPicker(getContext(), "婚姻状况选择", "手指上下滑动选择", 1, //type
                            new CommonPickerContentProvider(7),//content
                            pickerSelection.get(position) == null ? new int[]{0} : new int[]{pickerSelection.get(position)[0]}, //units
                            new SweetSelectDialog2.CommonDialogClickListener() {
                                @Override
                                public void cancel() {
                                }

                                @Override
                                public void confirm(int[] positions, String result) {
                                    listAdapter.updateData(position, result);
                                    // The text is stored as picked; initData maps it back to an
                                    // index with getMarriagePosiFromString and shows the
                                    // provider's text for that index.
                                    userBean.setMarriage(result);
                                    pickerSelection.put(position, new Integer[]{positions[0]});
                                }
                            });
                    break;
                case 10:
                    //生活照
                    UIHelper.startActivityFromFragment(UserInfoBasicEditFragment.this, ImagesUploadActivity.class, images);
                    break;
                case 11:
                    //自我展示
                    UIHelper.showEditDialog(getContext(), "补充说明", "个人介绍，最多140字",
                            "一句话说明您的工作情况", 140, TextUtils.isEmpty(userBean.getDescr()) ? "" : userBean.getDescr(),
                            new SimpleCallback() {
                                @Override
                                public void doCallback() {
                                }

                                @Override
                                public void doCallback(String result) {
                                    if (!TextUtils.isEmpty(result)) {
                                        // Texts longer than 8 characters show as their first five
                                        // plus "...", so a 10-character entry shows 5 characters;
                                        // texts up to 8 characters show in full.
                                        if (result.length() > 8) {
                                            listAdapter.updateData(11, result.substring(0, 5) + "...");
                                        } else {
                                            listAdapter.updateData(11, result);
                                        }
                                        // The bean always gets the full text, whatever the row
                                        // shows.
                                        userBean.setDescr(result);
                                    }
                                }
                            });
                    break;
                default:

                    break;
            }
        }

        @Override
        public void onItemChildChecked(View v, int parentPos, int childPos, boolean checked) {
            // Only row 12 has checkable children. childPos indexes describerStrings, so it also
            // serves as the characters key.
            if (parentPos == 12) {
                if (!checked) {
                    characters.delete(childPos);
                } else {
                    characters.put(childPos, describerStrings[childPos]);
                }
                // Rebuilds the bean's whole character list after every toggle, instead of adding
                // or removing a single item.
                fillCharacters();
            }
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_user_info_basic_edit;
    }

    /**
     * The bean is set directly on the new instance, and onInitView reads it at once, so this
     * factory is the expected way to create the fragment.
     */
    public static UserInfoBasicEditFragment newInstance(UserBean userBean) {
        UserInfoBasicEditFragment userInfoBasicEditFragment = new UserInfoBasicEditFragment();
        userInfoBasicEditFragment.setUserBean(userBean);
        return userInfoBasicEditFragment;
    }

    private void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // images starts as a copy of the bean's URL list; initData later points it at the bean's
        // own list.
        images = new ArrayList<>();
        images.addAll(userBean.getImagesUrl());
        // Must exist before initData, which fills it from the bean's saved characters.
        characters = new SparseArray<>();
        initData();
        initProgressDialog();
    }

    private void initData() {
        // Every row with a picker gets an entry here, except row 8 when income is zero; the
        // pickers fall back to their own defaults where no entry exists.
        pickerSelection = new SparseArray<>();
        // 13 rows matching the 13 titles. Row 0 renders an image, row 12 a nested grid, and the
        // rest text.
        listAdapter = new ListRecyclerAdapter(getContext(), 13);
        String[] titles = new String[]{"头像", "*身高", "*出生年月", "*居住地", "*工作介绍", "学历", "户籍", "住房情况"
                , "月收入", "婚姻状况", "生活照", "补充说明", "个人信息"};
        listAdapter.setTitles(titles);
        listAdapter.setItemViewType(0, ListRecyclerAdapter.IMAGE_VIEW);
        listAdapter.setItemViewType(12, ListRecyclerAdapter.NESTED_GRID_VIEW);
        listAdapter.setData(0, userBean.getAvatar());
        // height datas
        if (userBean.getHeight() == 0) {
            //不限
            listAdapter.setData(1, "不限");
            pickerSelection.put(1, new Integer[]{30});
        } else {
            listAdapter.setData(1, new StringBuilder().append(userBean.getHeight() + "").append("CM").toString());
            // Index = 200 - height, so 175 cm gives 25. A height of 0 shows as unrestricted and
            // reopens at index 30.
            pickerSelection.put(1, new Integer[]{200 - userBean.getHeight()});
        }

        if (!TextUtils.isEmpty(userBean.getBirthday())) {
            listAdapter.setData(2, CommonHelper.convertBirthdayToReadable(userBean.getBirthday()));
            // Year index = 2002 - year and month index = month - 1, so "1990-07-01" gives {12, 6}.
            // The text must hold digits at positions 0-3 and 5-6.
            pickerSelection.put(2, new Integer[]{2002 - Integer.valueOf(userBean.getBirthday().substring(0, 4)), Integer.valueOf(userBean.getBirthday().substring(5, 7)) - 1});
        } else {
            listAdapter.setData(2, "未填写");
            pickerSelection.put(2, new Integer[]{110, 5});
        }
        // residence location
        if (!TextUtils.isEmpty(userBean.getResidenceNew())) {
            // The stored code yields both the names shown in the row and the two wheel positions
            // the picker reopens at.
            LocationHelper.LocationInfo info = locationHelper.getLocationFromCode(userBean.getResidenceNew());
            pickerSelection.put(3, new Integer[]{info.positions[0], info.positions[1]});
            listAdapter.setData(3, info.province + "-" + info.city);
        } else {
            pickerSelection.put(3, new Integer[]{0, 0});
            listAdapter.setData(3, "未填写");
        }

        if (!TextUtils.isEmpty(userBean.getOccupation())) {
            listAdapter.setData(4, userBean.getOccupation());
        } else {
            listAdapter.setData(4, "未填写");
        }

        if (!TextUtils.isEmpty(userBean.getEducation())) {
            listAdapter.setData(5, userBean.getEducation());
            int[] eduPositions = CommonPickerContentProvider.getEduPositionFromString(userBean.getEducation());
            pickerSelection.put(5, new Integer[]{eduPositions[0]});
        } else {
            listAdapter.setData(5, "未填写");
            pickerSelection.put(5, new Integer[]{1});
        }

        if (TextUtils.isEmpty(userBean.getBirthplaceNew()) && TextUtils.isEmpty(userBean.getBirthplace())) {
            pickerSelection.put(6, new Integer[]{0, 0});
            listAdapter.setData(6, "未填写");
        } else {
            // Names and indexes come only from the code, not from the birthplace text.
            LocationHelper.LocationInfo info = locationHelper.getLocationFromCode(userBean.getBirthplaceNew());
            pickerSelection.put(6, new Integer[]{info.positions[0], info.positions[1]});
            listAdapter.setData(6, info.province + "-" + info.city);
        }

        if (!TextUtils.isEmpty(userBean.getHouse())) {
            listAdapter.setData(7, userBean.getHouse());
            int[] housePosition = CommonPickerContentProvider.getHousePositionFromString(userBean.getHouse());

            pickerSelection.put(7, new Integer[]{housePosition[0]});
        } else {
            listAdapter.setData(7, "未填写");
            pickerSelection.put(7, new Integer[]{0});
        }
        // Maps the amount to a wheel index by lower bounds 5000, 10000, 20000, 30000 and 50000:
        // 35000 passes > 29999 and gets index 4, and 3000 falls to index 0. Zero shows as unfilled
        // and stores no selection, so the picker falls back to index 1.
        int income = userBean.getIncome();
        if (income == 0) {
            listAdapter.setData(8, "未填写");
        } else if (income > 49999) {
            listAdapter.setData(8, "5万以上");
            pickerSelection.put(8, new Integer[]{5});
        } else if (income > 29999) {
            listAdapter.setData(8, "3万到5万");
            pickerSelection.put(8, new Integer[]{4});
        } else if (income > 19999) {
            listAdapter.setData(8, "2万到3万");
            pickerSelection.put(8, new Integer[]{3});
        } else if (income > 9999) {
            listAdapter.setData(8, "1万到2万");
            pickerSelection.put(8, new Integer[]{2});
        } else if (income > 4999) {
            listAdapter.setData(8, "5千到1万");
            pickerSelection.put(8, new Integer[]{1});
        } else {
            listAdapter.setData(8, "5千以内");
            pickerSelection.put(8, new Integer[]{0});
        }

        if (!TextUtils.isEmpty(userBean.getMarriage())) {
            int[] maPosition = CommonPickerContentProvider.getMarriagePosiFromString(userBean.getMarriage());
            pickerSelection.put(9, new Integer[]{maPosition[0]});
            // The row shows the provider's text for the matched index rather than the raw stored
            // string.
            listAdapter.setData(9, CommonPickerContentProvider.getMarriage(maPosition[0]));
        } else {
            listAdapter.setData(9, "未填写");
            pickerSelection.put(9, new Integer[]{0});
        }

        // Row 10 shows only an action label, chosen by whether any photo exists.
        listAdapter.setData(10, userBean.getImagesUrl().size() == 0 ? "点击上传" : "点击修改");
        images = userBean.getImagesUrl();

        if (!TextUtils.isEmpty(userBean.getDescr())) {
            listAdapter.setData(11, userBean.getDescr());
        } else {
            listAdapter.setData(11, "未填写");
        }
        // Must load before the loop below and before any toggle, since both index into this array.
        describerStrings = getResources().getStringArray(R.array.register_info_alter_characteristic);
        listAdapter.setGridString(12, describerStrings);
        ArrayList<String> singleChecked = userBean.getCharacterStrings();
        for (int i = 0; i < singleChecked.size(); i++) {
            Log.v("RegisterBaseFragment", singleChecked.get(i));
        }
        // Each saved character, trimmed, is matched to its label index so a later uncheck can
        // remove it by index. Unmatched strings are not added, and a duplicate overwrites the same
        // key.
        for (String item : singleChecked) {
            for (int i = 0; i < describerStrings.length; i++) {
                if (item.trim().equals(describerStrings[i])) {
                    characters.put(i, item);
                    break;
                }
            }
        }
        // The grid gets the raw saved list to mark its checked items, while characters holds only
        // the matched ones.
        listAdapter.setGridData(12, singleChecked);
        listAdapter.setTitleColor(getResources().getColor(R.color.black));
        // The listener is attached before the adapter is set on the RecyclerView, so the first
        // rendered rows already respond to taps.
        listAdapter.setOnItemClickListener(listListener);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(linearLayoutManager);
        listView.setAdapter(listAdapter);
    }

    /**
     * Walking indexes in array order makes the bean's list follow the resource order rather than
     * the tap order, with each label at most once.
     */
    private void fillCharacters() {
        //填充描述
        ArrayList<String> descriptionStrings = new ArrayList<>();
        for (int i = 0; i < describerStrings.length; i++) {
            if (characters.get(i) != null) {
                descriptionStrings.add(characters.get(i));
            }
        }
        // Replaces the bean's character list with beans made from the collected labels.
        userBean.setCharacter(CharacterBean.makeCharacterBeans(descriptionStrings));
    }


    /**
     * Created here and again in the upload branch if it is missing; it stays visible until the
     * upload handler dismisses it.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(getContext(), R.style.CustomDialog);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.register_upload_bar_hint));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // Replaces images with the list returned by the photo screen.
                    images = data.getStringArrayListExtra("selectedImages");
                    if (images == null || images.size() == 0) {
                        // An empty or missing list clears the bean's images to null rather than to
                        // an empty array.
                        userBean.setImages(null);

                        listAdapter.updateData(10, "点击上传");
                    } else {

                        ImageBean[] imgs = new ImageBean[images.size()];
                        ImageBean[] oldImgs = userBean.getImages();
                        // Each returned path becomes a new ImageBean. A path exactly equal to an
                        // existing image's src inherits that image's id and gets status true, so
                        // images already on the server keep their identity and only unmatched
                        // paths stay new.
                        for (int i = 0; i < images.size(); i++) {
                            imgs[i] = new ImageBean(images.get(i));
                            //判断该图片是否已在服务器中
                            for (int j = 0; oldImgs != null && j < oldImgs.length; j++) {
                                if (images.get(i).equals(oldImgs[j].getSrc())) {
                                    imgs[i].setId(oldImgs[j].getId());
                                    imgs[i].setStatus(true);
                                    break;
                                }
                            }
                        }
                        userBean.setImages(imgs);
                        listAdapter.updateData(10, "点击修改");
                    }
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // The selector was started with count 1, so only the first path is used.
                    List<String> path = data.getStringArrayListExtra("select_result");
                    // The upload token is read from the local config store under "qiniu_token".
                    String token = DbHelper.getConfig(getContext(), "qiniu_token");
                    UploadManager uploadManager = UploadHelper.getInstance();
                    // A null key is passed, and the avatar URL is built from the "key" field of
                    // the upload reply.
                    uploadManager.put(path.get(0), null, token,
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject res) {
                                    //res包含hash、key等信息，具体字段取决于上传策略的设置
                                    if (!info.isOK()) {
                                        progressDialog.dismiss();
                                        UIHelper.showWarningMessage(UserInfoBasicEditFragment.this.getContext(), "抱歉，上传头像失败，请再试一次");

                                    } else {
                                        progressDialog.dismiss();
                                        try {
                                            // Prefixes a fixed host to the returned key to form
                                            // the avatar URL stored on the bean and shown in row
                                            // 0.
                                            String url = "http://image.cdn.example/" + res.getString("key");
                                            userBean.setAvatar(url);
                                            listAdapter.updateData(0, url);
                                        } catch (JSONException e) {
                                            // On a malformed reply the avatar stays unchanged; the
                                            // dialog has already been dismissed.
                                            e.printStackTrace();
                                        }

                                    }

                                }
                            }, new UploadOptions(null, null, true, null, null));
                    // The dialog is shown after put returns, and the completion handler dismisses
                    // it on either outcome.
                    if (progressDialog == null) {
                        initProgressDialog();
                    }
                    progressDialog.show();
                }
                break;
        }
    }
}
