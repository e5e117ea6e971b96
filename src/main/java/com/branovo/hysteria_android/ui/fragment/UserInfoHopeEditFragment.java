/*
 * Shows a nine-row list of a user's partner requirements and writes each edit straight back into
 * the UserBean given to newInstance. onInitView fills every row label from the bean's current
 * values and records the matching picker positions in pickerSelection, so each picker dialog
 * reopens at the last choice. A row click opens a picker or text dialog. Its confirm and cancel
 * callbacks update the row label, the limitless flag and the bean. Tag toggles in row 8 update
 * rqCharacters, and fillCharacters then rebuilds the bean's hope list from it. userBean must be
 * set through newInstance before the view is created, because onInitView dereferences it.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import butterknife.Bind;

import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.model.RqHopeBean;
import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.ui.adapter.ListRecyclerAdapter;
import com.branovo.hysteria_android.ui.base.WrapperBaseFragment;
import com.branovo.hysteria_android.ui.widget.SweetSelectDialog2;
import com.branovo.hysteria_android.utils.CommonPickerContentProvider;
import com.branovo.hysteria_android.utils.LocationHelper;
import com.branovo.hysteria_android.utils.SimpleCallback;
import com.branovo.hysteria_android.utils.UIHelper;

import java.util.ArrayList;

/**
 *
 * 编辑个人的征友条件
 */
public class UserInfoHopeEditFragment extends WrapperBaseFragment {

    /**
     * Filled by the generated ViewBinder's bind and set back to null by its unbind.
     */
    @Bind(R.id.user_hope_info_list)
    RecyclerView userHopeInfo;
    /**
     * Holds nine rows. Indexes 0 to 7 are single-value rows opened by click, and index 8 is the
     * nested tag grid.
     */
    ListRecyclerAdapter mAdapter;

    /**
     * Tag labels loaded from the string array resource. An index into this array is both the child
     * position reported by row 8 and the key used in rqCharacters.
     */
    String[] hopeCharacterString;
    /**
     * Last picker positions, keyed by row index. Rows 0 and 4 store two entries (two picker
     * columns), and the other picker rows store one. The click handler falls back to a fixed
     * default when a row has no entry.
     */
    SparseArray<Integer[]> pickerSelection;
    /**
     * Selected tags, keyed by their index in hopeCharacterString. Keying by index lets
     * fillCharacters emit them in array order, whatever order they were toggled in.
     */
    SparseArray<String> rqCharacters;

    /**
     * Edited in place. Every dialog callback writes to this object, so the caller holding the same
     * bean sees the changes without any save step here.
     */
    private UserBean userBean;

    /**
     * 记录每一项是否选择了"不限"
     */
    private boolean[] limitless;


    /**
     * Trimmed description used to prefill the edit dialog. It is null when nothing has been
     * entered.
     */
    private String moreRqDescr;
    /*
    * 用于入口
    * @param userBean 要编辑的用户
    * */
    public static UserInfoHopeEditFragment newInstance(UserBean userBean) {
        // Uses the no-argument constructor and a setter instead of arguments, so the bean lives
        // only in this instance.
        UserInfoHopeEditFragment userInfoHopeEditFragment = new UserInfoHopeEditFragment();
        userInfoHopeEditFragment.setUserBean(userBean);
        return userInfoHopeEditFragment;
    }

    /**
     * Private, so newInstance is the only way the bean is supplied.
     */
    private void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    @Override
    protected int getLayoutResource() {
        // The layout must contain user_hope_info_list, which the ViewBinder requires.
        return R.layout.fragment_user_info_hope_edit;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {

        /*
        * 初始化选择集合
        * */
        pickerSelection = new SparseArray<>();

        rqCharacters = new SparseArray<>();
        // One flag for each of rows 0 to 7. Row 8 has no flag. Each dialog's cancel button ("不限")
        // sets the flag for its row to true, and confirm sets it to false.
        limitless = new boolean[8];

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        userHopeInfo.setLayoutManager(linearLayoutManager);

        // The row count of 9 must match the nine titles on the next line and the grid index 8 used
        // below.
        mAdapter = new ListRecyclerAdapter(getContext(), 9);
        mAdapter.setTitles(new String[]{"年龄范围", "身高", "学历", "月收入", "户籍", "住房情况", "婚姻情况", "说明", "我希望他/她(最多选9项标签）"});
        mAdapter.setTitleColor(getResources().getColor(R.color.black));

        /*
        * 第9项为标签选择
        * */
        mAdapter.setItemViewType(8, ListRecyclerAdapter.NESTED_GRID_VIEW);

        /*
        * 选择默认值
        * */
        if(userBean.getRq_birthyear_from() == 0 || userBean.getRq_birthyear_to() == 0) {
            // The range counts as unset when either end year is 0. In that case the picker starts
            // at the default positions {2, 12}, which are the same defaults the click handler
            // uses.
            mAdapter.setData(0, "不限");
            pickerSelection.put(0, new Integer[]{2, 12});
        } else {
            // For example, years 1989 and 1991 give the label "1989年到1991年".
            mAdapter.setData(0, String.format("%s年到%s年", userBean.getRq_birthyear_from(), userBean.getRq_birthyear_to()));
            // The start position is computed from both years, while the end position needs only
            // the end year.
            pickerSelection.put(0, new Integer[]{CommonPickerContentProvider.getRqYearStartPosiFromValue(userBean.getRq_birthyear_from(),
                    userBean.getRq_birthyear_to()),
                    CommonPickerContentProvider.getRqYearEndPosiFromValue(userBean.getRq_birthyear_to())});
        }

        // A height of 0 means no requirement. Otherwise a stored 170 gives the label "170CM以上",
        // and its picker position comes from the provider.
        if(userBean.getRq_height() == 0) {
            mAdapter.setData(1, "不限");
            pickerSelection.put(1, new Integer[]{30});
        } else {
            mAdapter.setData(1, String.valueOf(userBean.getRq_height()) + "CM以上");
            pickerSelection.put(1, new Integer[]{CommonPickerContentProvider.getRqHeightPosition(userBean.getRq_height())});
        }

        // An empty string and the literal "不限" are treated the same. The row 2 cancel callback
        // stores the literal form.
        if(TextUtils.isEmpty(userBean.getRq_education())|| userBean.getRq_education().equals("不限")) {
            mAdapter.setData(2, "不限");
            pickerSelection.put(2, new Integer[]{0});
        } else {
            // The label is rebuilt from the position found for the stored text. The row therefore
            // shows the provider's wording for that position rather than the raw stored string.
            mAdapter.setData(2, CommonPickerContentProvider.getRqEducation(CommonPickerContentProvider.getRqEducationPosition(userBean.getRq_education())));
            pickerSelection.put(2, new Integer[]{CommonPickerContentProvider.getRqEducationPosition(userBean.getRq_education())});
        }

        // Monthly income is bucketed by thresholds. For example, 25000 fails the checks against
        // 49999 and 29999, passes the one against 19999, and so selects position 3 with the label
        // "2万到3万". Exactly 49999 lands in position 4. A value from 1 to 4999 gets position 0 like
        // 0 does, but keeps the label "5千以内".
        if(userBean.getRq_income() == 0) {
            mAdapter.setData(3, "不限");
            pickerSelection.put(3, new Integer[]{0});
        } else if(userBean.getRq_income() > 49999) {
            mAdapter.setData(3, "5万以上");
            pickerSelection.put(3, new Integer[]{5});
        } else if(userBean.getRq_income() > 29999) {
            mAdapter.setData(3, "3万到5万");
            pickerSelection.put(3, new Integer[]{4});
        } else if(userBean.getRq_income() > 19999) {
            mAdapter.setData(3, "2万到3万");
            pickerSelection.put(3, new Integer[]{3});
        } else if(userBean.getRq_income() > 9999) {
            mAdapter.setData(3, "1万到2万");
            pickerSelection.put(3, new Integer[]{2});
        } else if(userBean.getRq_income() > 4999) {
            mAdapter.setData(3, "5千到一万");
            pickerSelection.put(3, new Integer[]{1});
        } else {
            mAdapter.setData(3, "5千以内");
            pickerSelection.put(3, new Integer[]{0});
        }

        // Both the text and the location code must be present. The row 4 cancel callback empties
        // only rq_birthplace, which is still enough to reach this branch on the next load.
        if(TextUtils.isEmpty(userBean.getRq_birthplace())
                || TextUtils.isEmpty(userBean.getRq_birthplace_new())
                || userBean.getRq_birthplace().equals("不限")) {
            mAdapter.setData(4, "不限");
            pickerSelection.put(4, new Integer[]{0, 0});
        } else {
            // The location is resolved from the code, not the text. The label becomes
            // "province-city", and the two stored positions select the province and city columns.
            LocationHelper.LocationInfo info = new LocationHelper(getContext()).getLocationFromCode(userBean.getRq_birthplace_new());
            mAdapter.setData(4, info.province + "-" + info.city);
            pickerSelection.put(4, new Integer[]{info.positions[0], info.positions[1]});
        }

        if(TextUtils.isEmpty(userBean.getRq_house())|| userBean.getRq_house().equals("不限")) {
            mAdapter.setData(5, "不限");
            pickerSelection.put(5, new Integer[]{0});
        } else {
            mAdapter.setData(5, userBean.getRq_house());
            pickerSelection.put(5, new Integer[]{CommonPickerContentProvider.getRqHousePositionFromString(userBean.getRq_house())});
        }

        if(TextUtils.isEmpty(userBean.getRq_marriage()) || userBean.getRq_marriage().equals("不限")) {
            mAdapter.setData(6, "不限");
            pickerSelection.put(6, new Integer[]{0});
        } else {
            mAdapter.setData(6, userBean.getRq_marriage());
            // The marriage lookup returns an array, and only its first element is used as the
            // single picker position.
            pickerSelection.put(6, new Integer[]{CommonPickerContentProvider.getRqMarriagePosiFromString(userBean.getRq_marriage())[0]});
        }

        // An empty description shows "未填写" and leaves moreRqDescr null, so the edit dialog opens
        // blank.
        if(TextUtils.isEmpty(userBean.getRq_descr())) {
            mAdapter.setData(7, "未填写");
        } else {
            mAdapter.setData(7, userBean.getRq_descr());
            moreRqDescr = userBean.getRq_descr();
        }

        // The same array drives both the grid labels and the index keys in rqCharacters.
        hopeCharacterString = getResources().getStringArray(R.array.register_spouse_character_text);
        mAdapter.setGridString(8, hopeCharacterString);

        // Each stored tag is matched by exact text against every label. A stored tag that matches
        // no label never enters rqCharacters, so the first toggle after loading drops it from the
        // bean through fillCharacters.
        ArrayList<String> checkedCharacters = userBean.getRq_hopeStrings();
        for (int i = 0; i < checkedCharacters.size(); i++) {
            for (int j = 0; j < hopeCharacterString.length; j++) {
                if(checkedCharacters.get(i).equals(hopeCharacterString[j])) {
                    rqCharacters.put(j, checkedCharacters.get(i));
                }
            }
        }
        // The grid receives the stored tag strings themselves, not their indexes.
        mAdapter.setGridData(8, checkedCharacters);
        mAdapter.setOnItemClickListener(new ListRecyclerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, final int position) {
                // position is final, so each anonymous dialog callback can use it to index
                // limitless, pickerSelection and the adapter row.
                switch (position) {
                    case 0:
                        // A two-column picker. The initial selection is the saved pair, or {2, 12}
                        // when row 0 has no saved entry.
                        UIHelper.showCommonPicker2(getContext(), "选择出生年份范围", "例：1989年-1991年",
                                "不限", "确定", 2, new CommonPickerContentProvider(9),
                                pickerSelection.get(position) == null ? new int[]{2, 12} : new int[]{pickerSelection.get(position)[0], pickerSelection.get(position)[1]},
                                new SweetSelectDialog2.CommonDialogClickListener() {
                                    @Override
                                    public void cancel() {
                                        // 年龄范围不限时置为0
                                        mAdapter.updateData(position, "不限");
                                        // The bean stores 0 for both years, which is the value
                                        // onInitView reads back as "不限". pickerSelection keeps the
                                        // previous pair, so the picker reopens there.
                                        limitless[position] = true;
                                        userBean.setRq_birthyear_from(0);
                                        userBean.setRq_birthyear_to(0);
                                    }

                                    @Override
                                    public void confirm(int[] selectedPositions, String msg) {
                                        limitless[position] = false;
                                        mAdapter.updateData(position, msg);
                                        // limitless[0] and limitless[position] are the same flag
                                        // here, because position is 0. It was just set to false,
                                        // so both years are always computed from the picker
                                        // positions.
                                        userBean.setRq_birthyear_from(limitless[0] ? 0 :
                                                CommonPickerContentProvider.getRqYearStart(selectedPositions[0], selectedPositions[1]));
                                        userBean.setRq_birthyear_to(limitless[position] ? 0 :
                                                CommonPickerContentProvider.getRqYearTo(selectedPositions[1]));
                                        // The positions are saved after the bean is updated. A
                                        // later reopen of the picker starts from them.
                                        pickerSelection.put(position, new Integer[]{selectedPositions[0], selectedPositions[1]});
                                    }
                                });
                        break;
                    case 1:
                        UIHelper.showCommonPicker2(getContext(), "选择身高", "手指上下滑动", "不限",
                                "确定", 1, new CommonPickerContentProvider(13),
                                pickerSelection.get(position) == null ? new int[]{30} : new int[]{pickerSelection.get(position)[0]},
                                new SweetSelectDialog2.CommonDialogClickListener() {
                                    @Override
                                    public void cancel() {
                                        // The flag is set before the bean is written, so the
                                        // conditional on the next lines always chooses 0.
                                        limitless[position] = true;
                                        mAdapter.updateData(position, "不限");
                                        userBean.setRq_height(limitless[position] ? 0 : CommonPickerContentProvider.getRqHeight(0));
                                    }

                                    @Override
                                    public void confirm(int[] selectedPositions, String msg) {
                                        limitless[position] = false;
                                        mAdapter.updateData(position, msg);
                                        // In this callback the positions are stored before the
                                        // height is computed. The computation reads
                                        // selectedPositions directly, so the order does not change
                                        // the result.
                                        pickerSelection.put(position, new Integer[]{selectedPositions[0]});
                                        userBean.setRq_height(limitless[position] ? 0 : CommonPickerContentProvider.getRqHeight(selectedPositions[0]));
                                    }
                                });
                        break;
                    case 2:
                        UIHelper.showCommonPicker2(getContext(), "选择学历", "手指上下滑动", "不限",
                                "确定", 1, new CommonPickerContentProvider(14),
                                pickerSelection.get(position) == null ? new int[]{1} : new int[]{pickerSelection.get(position)[0]},
                                new SweetSelectDialog2.CommonDialogClickListener() {
                                    @Override
                                    public void cancel() {
                                        limitless[position] = true;
                                        mAdapter.updateData(position, "不限");
                                        // The literal "不限" is stored rather than an empty string.
                                        // onInitView accepts either form as no limit.
                                        userBean.setRq_education("不限");
                                    }

                                    @Override
                                    public void confirm(int[] selectedPositions, String msg) {
                                        // msg is the picker's display text. It becomes both the
                                        // row label and the bean's education value, and onInitView
                                        // later maps it back to a position.
                                        limitless[position] = false;
                                        mAdapter.updateData(position, msg);
                                        pickerSelection.put(position, new Integer[]{selectedPositions[0]});
                                        userBean.setRq_education(msg);
                                    }
                                });
                        break;
                    case 3:
                        UIHelper.showCommonPicker2(getContext(), "选择月收入", "手指上下滑动", "不限",
                                "确定", 1, new CommonPickerContentProvider(6),
                                pickerSelection.get(position) == null ? new int[]{0} : new int[]{pickerSelection.get(position)[0]},
                                new SweetSelectDialog2.CommonDialogClickListener() {
                                    @Override
                                    public void cancel() {
                                        limitless[position] = true;
                                        mAdapter.updateData(position, "不限");
                                        // An income of 0 is the value that onInitView maps to
                                        // "不限".
                                        userBean.setRq_income(0);
                                    }

                                    @Override
                                    public void confirm(int[] selectedPositions, String msg) {
                                        limitless[position] = false;
                                        mAdapter.updateData(position, msg);
                                        // The bean receives the amount returned by getRqIncome,
                                        // not the label. On the next load onInitView buckets that
                                        // amount again through its threshold chain.
                                        userBean.setRq_income(CommonPickerContentProvider.getRqIncome(selectedPositions[0]));
                                        pickerSelection.put(position, new Integer[]{selectedPositions[0]});
                                    }
                                });
                        break;
                    case 4:
                        UIHelper.showCommonPicker2(getContext(), "选择户籍", "手指上下滑动", "不限",
                                "确定", 2, new CommonPickerContentProvider(4),
                                pickerSelection.get(position) == null ? new int[]{0,0} : new int[]{pickerSelection.get(position)[0], pickerSelection.get(position)[1]},
                                new SweetSelectDialog2.CommonDialogClickListener() {
                                    @Override
                                    public void cancel() {
                                        limitless[position] = true;
                                        mAdapter.updateData(position, "不限");
                                        // Only the text is cleared, and rq_birthplace_new keeps
                                        // its old code. The empty text alone makes onInitView show
                                        // "不限".
                                        userBean.setRq_birthplace("");
                                    }

                                    @Override
                                    public void confirm(int[] selectedPositions, String msg) {
                                        limitless[position] = false;
                                        userBean.setRq_birthplace(msg);
                                        // The code is saved alongside the label because onInitView
                                        // restores the row from the code through LocationHelper.
                                        userBean.setRq_birthplace_new(CommonPickerContentProvider.getLocationCode(selectedPositions[0], selectedPositions[1]));
                                        mAdapter.updateData(position, msg);
                                        pickerSelection.put(position, new Integer[]{selectedPositions[0], selectedPositions[1]});
                                    }
                                });
                        break;
                    case 5:
                        UIHelper.showCommonPicker2(getContext(), "选择住房情况", "手指上下滑动", "不限",
                                "确定", 1, new CommonPickerContentProvider(10),
                                pickerSelection.get(position) == null ? new int[]{1} : new int[]{pickerSelection.get(position)[0]},
                                new SweetSelectDialog2.CommonDialogClickListener() {
                                    @Override
                                    public void cancel() {
                                        limitless[position] = true;
                                        mAdapter.updateData(position, "不限");
                                        // The literal "不限" is stored, which matches the no-limit
                                        // check in onInitView.
                                        userBean.setRq_house("不限");
                                    }

                                    @Override
                                    public void confirm(int[] selectedPositions, String msg) {
                                        limitless[position] = false;
                                        mAdapter.updateData(position, msg);
                                        userBean.setRq_house(msg);
                                        pickerSelection.put(position, new Integer[]{selectedPositions[0]});
                                    }
                                });
                        break;
                    case 6:
                        UIHelper.showCommonPicker2(getContext(), "选择婚姻状况", "手指上下滑动", "不限",
                                "确定", 1, new CommonPickerContentProvider(8),
                                pickerSelection.get(position) == null ? new int[]{1} : new int[]{pickerSelection.get(position)[0]},
                                new SweetSelectDialog2.CommonDialogClickListener() {
                                    @Override
                                    public void cancel() {
                                        limitless[position] = true;
                                        mAdapter.updateData(position, "不限");
                                        // Same convention as rows 2 and 5: the literal "不限" means
                                        // no limit.
                                        userBean.setRq_marriage("不限");
                                    }

                                    @Override
                                    public void confirm(int[] selectedPositions, String msg) {
                                        limitless[position] = false;
                                        mAdapter.updateData(position, msg);
                                        // The display text is stored as is, and onInitView
                                        // converts it back with getRqMarriagePosiFromString.
                                        userBean.setRq_marriage(msg);
                                        pickerSelection.put(position, new Integer[]{selectedPositions[0]});
                                    }
                                });
                        break;
                    case 7:
                        // Opens a text dialog with a 140 limit, prefilled with moreRqDescr. Only
                        // the String callback acts on the result.
                        UIHelper.showEditDialog(getContext(), "补充说明", "更多条件说明",
                                null, 140, moreRqDescr, new SimpleCallback() {

                                    @Override
                                    public void doCallback() {
                                    }

                                    @Override
                                    public void doCallback(String msg) {
                                        if(!TextUtils.isEmpty(msg)) {
                                            moreRqDescr = msg.trim();
                                            // Long text is shortened for the row. For example, a
                                            // 10-character entry shows its first 5 characters plus
                                            // "...", while an entry of 8 characters or fewer is
                                            // shown whole.
                                            mAdapter.updateData(position, msg.length() > 8 ? msg.substring(0, 5) + "..." : msg);
                                        } else {
                                            moreRqDescr = null;
                                            mAdapter.updateData(position, "未填写");
                                        }
                                        // The bean receives msg without trimming, and gets an
                                        // empty or null value when the field was cleared.
                                        userBean.setRq_descr(msg);
                                    }
                                });
                        break;
                }
            }

            @Override
            public void onItemChildChecked(View v, int parentPosition, int childPosition, boolean isChecked) {
                // Only the tag grid in row 8 reports child checks. Other parent positions are
                // ignored.
                if(parentPosition == 8) {
                    if(!isChecked) {
                        rqCharacters.delete(childPosition);
                    } else {
                        // childPosition indexes hopeCharacterString, so the key in rqCharacters
                        // matches the label's array index.
                        rqCharacters.put(childPosition, hopeCharacterString[childPosition]);
                    }
                    // The bean's hope list is rebuilt on every toggle, so it always reflects the
                    // current rqCharacters.
                    fillCharacters();
                }
            }
        });
        // The adapter is attached only after its data, grid settings and listener are all in
        // place.
        userHopeInfo.setAdapter(mAdapter);
    }

    /*
    * 用于填写rqCharacter
    * */
    private void fillCharacters() {
        // Walking indexes 0 to length-1 yields the selected tags in resource-array order. Keys
        // outside that range would be skipped.
        ArrayList<String> characters = new ArrayList<>();
        for(int i = 0; i < hopeCharacterString.length; i++) {
            if(rqCharacters.get(i) != null) {
                characters.add(rqCharacters.get(i));
            }
        }

        // Logging only. The loop does not affect the result.
        for (int i = 0; i < characters.size(); i++) {
            Log.v("RegisterBaseFragment", characters.get(i));
        }
        // The bean's whole hope list is replaced, so any tag not in rqCharacters is dropped.
        userBean.setRq_hope(RqHopeBean.makeRqHopeBeans(characters));
    }
}
