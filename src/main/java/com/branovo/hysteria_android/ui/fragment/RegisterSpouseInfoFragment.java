/*
 * Registration step where the user sets requirements for a spouse: each of seven list rows opens a
 * picker dialog, and the chosen positions are kept per row until saving. onInitView must run
 * before any click, because it creates the limitless flags, the default selections and the adapter
 * that the click listener writes into. A picker's cancel flags its row as unlimited and shows 不限,
 * while confirm stores the returned positions and the displayed text. Both call checkFill, which
 * enables the save button. saveClick then turns each row's positions, or its unlimited flag, into
 * UserBean fields through CommonPickerContentProvider and advances the pager.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.ui.adapter.ListRecyclerAdapter;
import com.branovo.hysteria_android.ui.widget.SweetSelectDialog2;
import com.branovo.hysteria_android.utils.CommonPickerContentProvider;
import com.branovo.hysteria_android.utils.UIHelper;

/**
 * 注册阶段:设置配偶信息
 */

public class RegisterSpouseInfoFragment extends RegisterBaseFragment {
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_register_spouse_info;
    }

    @Bind(R.id.register_list_spouse_info)
    RecyclerView infoList;
    @Bind(R.id.btn_save)
    Button saveButton;

    /**
     * Holds one row per requirement; updateData replaces a row's shown text with the result of its
     * dialog.
     */
    ListRecyclerAdapter mAdapter;

    /**
     * Passes the pager and user bean to setExternal before the fragment is used.
     */
    public static RegisterSpouseInfoFragment newInstance(ViewPager viewPager, UserBean userBean) {
        RegisterSpouseInfoFragment fragment = new RegisterSpouseInfoFragment();
        fragment.setExternal(viewPager, userBean);
        return fragment;
    }

    /**
     * Indexed by row position; a true entry makes saveClick write a sentinel value (0, an empty
     * string or 不限) instead of reading that row's selection array.
     */
    private boolean[] limitless;
    /**
     * Birth-year row positions as a pair: saveClick passes both to getRqYearStart and only the
     * second to getRqYearTo.
     */
    private int[] selection0;
    private int[] selection1;
    private int[] selection2;
    private int[] selection3;
    /**
     * Birthplace row positions as a pair; getRqBirthPlace and getRqBirthPlaceCode both read the
     * pair.
     */
    private int[] selection4;
    private int[] selection5;
    private int[] selection6;

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        // Every row starts as not unlimited, so saveClick converts the default positions for rows
        // the user never opens.
        limitless = new boolean[8];
        for (int i = 0; i < limitless.length; i++) {
            limitless[i] = false;
        }
        // default picker positions, one array per list item
        selection0 = new int[]{2, 12};
        selection1 = new int[]{30};
        selection2 = new int[]{1};
        selection3 = new int[]{0};
        selection4 = new int[]{0, 0};
        selection5 = new int[]{0};
        selection6 = new int[]{0};
        // The 7 matches the seven positions, 0 to 6, handled by the click listener's switch.
        mAdapter = new ListRecyclerAdapter(getContext(), 7);
        mAdapter.setTitles(getResources().getStringArray(R.array.register_spouse_info_array));
        mAdapter.setTitleColor(getResources().getColor(R.color.text_black_1));
        mAdapter.setOnItemClickListener(listener);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        infoList.setLayoutManager(manager);
        infoList.setAdapter(mAdapter);
        // Bit mask of rows the user has confirmed or cancelled; it is reset so it reflects only
        // this view's interactions.
        fill = 0;
    }

    /**
     * The right button calls nextPage without saveClick, so skipping leaves the requirement fields
     * unset. The exception is birthplace text, which row 4's confirm writes at once.
     */
    @Override
    public void initToolbar() {
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastPage();
            }
        });
        center.setVisibility(View.VISIBLE);
        center.setText(getResources().getString(R.string.register_spouse_info_tb_title));
        right.setVisibility(View.VISIBLE);
        right.setText(getString(R.string.register_spouse_info_menu));
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextPage();
            }
        });
    }

    /**
     * Each case passes that row's last confirmed positions to the picker. The integer before the
     * provider equals the length of that row's selection array: 2 for rows 0 and 4, and 1
     * otherwise.
     */
    private ListRecyclerAdapter.OnRecyclerViewItemClickListener listener = new ListRecyclerAdapter.OnRecyclerViewItemClickListener() {
        @Override
        public void onItemClick(View v, final int position) {
            switch (position) {
                case 0:
                    UIHelper.showCommonPicker2(getContext(), "选择出生年份范围", "例：1989年-1991年", "不限", "确定", 2, new CommonPickerContentProvider(9), selection0, new SweetSelectDialog2.CommonDialogClickListener() {
                        @Override
                        public void cancel() {
                            // selection0 keeps its previous positions; saveClick ignores them
                            // while limitless[0] is true.
                            mAdapter.updateData(position, "不限");
                            limitless[position] = true;
                            checkFill(position);
                        }

                        @Override
                        public void confirm(int[] selectedPositions, String msg) {
                            mAdapter.updateData(position, msg);
                            limitless[position] = false;
                            checkFill(position);
                            // Replaces the array reference with the one the dialog returned, so
                            // the next open and saveClick both use these positions.
                            selection0 = selectedPositions;
                        }
                    });
                    break;
                case 1:
                    UIHelper.showCommonPicker2(getContext(), "选择身高", "手指上下滑动", "不限", "确定", 1, new CommonPickerContentProvider(13), selection1, new SweetSelectDialog2.CommonDialogClickListener() {
                        @Override
                        public void cancel() {
                            limitless[position] = true;
                            mAdapter.updateData(position, "不限");
                            checkFill(position);
                        }

                        @Override
                        public void confirm(int[] selectedPositions, String msg) {
                            limitless[position] = false;
                            mAdapter.updateData(position, msg);
                            checkFill(position);
                            selection1 = selectedPositions;
                        }
                    });
                    break;
                case 2:
                    UIHelper.showCommonPicker2(getContext(), "选择学历", "手指上下滑动", "不限", "确定", 1, new CommonPickerContentProvider(14), selection2, new SweetSelectDialog2.CommonDialogClickListener() {
                        @Override
                        public void cancel() {
                            limitless[position] = true;
                            mAdapter.updateData(position, "不限");
                            checkFill(position);
                        }

                        @Override
                        public void confirm(int[] selectedPositions, String msg) {
                            limitless[position] = false;
                            mAdapter.updateData(position, msg);
                            checkFill(position);
                            selection2 = selectedPositions;
                        }
                    });
                    break;
                case 3:
                    UIHelper.showCommonPicker2(getContext(), "选择月收入", "手指上下滑动", "不限", "确定", 1, new CommonPickerContentProvider(6), selection3, new SweetSelectDialog2.CommonDialogClickListener() {
                        @Override
                        public void cancel() {
                            limitless[position] = true;
                            mAdapter.updateData(position, "不限");
                            checkFill(position);
                        }

                        @Override
                        public void confirm(int[] selectedPositions, String msg) {
                            limitless[position] = false;
                            mAdapter.updateData(position, msg);
                            checkFill(position);
                            selection3 = selectedPositions;
                        }
                    });
                    break;
                case 4:
                    UIHelper.showCommonPicker2(getContext(), "选择户籍", "手指上下滑动", "不限", "确定", 2, new CommonPickerContentProvider(4), selection4, new SweetSelectDialog2.CommonDialogClickListener() {
                        @Override
                        public void cancel() {
                            limitless[position] = true;
                            mAdapter.updateData(position, "不限");
                            checkFill(position);
                        }

                        @Override
                        public void confirm(int[] selectedPositions, String msg) {
                            limitless[position] = false;
                            // Only this row writes to userBean right away; saveClick later
                            // overwrites the value with getRqBirthPlace's result or an empty
                            // string.
                            userBean.setRq_birthplace(msg);
                            mAdapter.updateData(position, msg);
                            checkFill(position);
                            selection4 = selectedPositions;
                        }
                    });
                    break;
                case 5:
                    UIHelper.showCommonPicker2(getContext(), "选择住房情况", "手指上下滑动", "不限", "确定", 1, new CommonPickerContentProvider(10), selection5, new SweetSelectDialog2.CommonDialogClickListener() {
                        @Override
                        public void cancel() {
                            limitless[position] = true;
                            mAdapter.updateData(position, "不限");
                            checkFill(position);
                        }

                        @Override
                        public void confirm(int[] selectedPositions, String msg) {
                            limitless[position] = false;
                            mAdapter.updateData(position, msg);
                            checkFill(position);
                            selection5 = selectedPositions;
                        }
                    });
                    break;
                case 6:
                    UIHelper.showCommonPicker2(getContext(), "选择婚姻状况", "手指上下滑动", "不限", "确定", 1, new CommonPickerContentProvider(8), selection6, new SweetSelectDialog2.CommonDialogClickListener() {
                        @Override
                        public void cancel() {
                            limitless[position] = true;
                            mAdapter.updateData(position, "不限");
                            checkFill(position);
                        }

                        @Override
                        public void confirm(int[] selectedPositions, String msg) {
                            limitless[position] = false;
                            mAdapter.updateData(position, msg);
                            checkFill(position);
                            selection6 = selectedPositions;
                        }
                    });
                    break;
            }
        }

        // Child check events are not used on this screen.
        @Override
        public void onItemChildChecked(View v, int parentPosition, int childPosition, boolean checked) {

        }
    };
    /**
     * Bit i is set once row i has been confirmed or cancelled; for example, touching rows 0 and 3
     * gives 0b1001, which is 9.
     */
    private int fill;
    /**
     * All seven row bits set, equal to 127.
     */
    private final int fillAll = 0b1111111;

    /**
     * Any set bit makes fill positive, so the first confirmed or cancelled row enables the button
     * and gives it the rounded selector background. Position is at most 6, so the shift stays
     * within an int.
     */
    private void checkFill(int position) {
        fill |= 1 << position;
        if (fill > 0) {
            saveButton.setEnabled(true);
            saveButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_btn_round_selector));
        }
    }

    /**
     * Rows the user never touched still contribute their defaults from onInitView; for example,
     * height converts selection1[0] = 30 unless row 1 is flagged unlimited.
     */
    @OnClick(R.id.btn_save)
    public void saveClick(View v) {
        // An unlimited birth-year range stores 0 for both ends; otherwise the start year comes
        // from both positions and the end year from the second.
        userBean.setRq_birthyear_from(limitless[0] ? 0 : CommonPickerContentProvider.getRqYearStart(selection0[0], selection0[1]));
        userBean.setRq_birthyear_to(limitless[0] ? 0 : CommonPickerContentProvider.getRqYearTo(selection0[1]));
        // Text requirements use 不限 or an empty string as the unlimited value, while numeric ones
        // use 0.
        userBean.setRq_education(limitless[2] ? "不限" : CommonPickerContentProvider.getRqEducation(selection2[0]));
        userBean.setRq_height(limitless[1] ? 0 : CommonPickerContentProvider.getRqHeight(selection1[0]));
        userBean.setRq_income(limitless[3] ? 0 : CommonPickerContentProvider.getRqIncome(selection3[0]));
        // Text and code come from the same two positions, so they describe the same place.
        userBean.setRq_birthplace(limitless[4] ? "" : CommonPickerContentProvider.getRqBirthPlace(selection4[0], selection4[1]));
        userBean.setRq_birthplace_new(limitless[4] ? "" : CommonPickerContentProvider.getRqBirthPlaceCode(selection4[0], selection4[1]));
        userBean.setRq_house(limitless[5] ? "不限" : CommonPickerContentProvider.getRqHouse(selection5[0]));
        userBean.setRq_marriage(limitless[6] ? "不限" : CommonPickerContentProvider.getRqMarriage(selection6[0]));
        // Advances only after every requirement field has been written.
        nextPage();
    }
}
