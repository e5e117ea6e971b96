/*
 * Collects the child's basic profile across seven list rows, three of them required. A row click
 * opens either a picker through showPicker or, for the job row, a text dialog. A confirmed picker
 * stores its positions in selections and passes them to fill, which turns them into a userBean
 * value and updates the row text. next checks the three required values in the bean before
 * advancing the pager.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.ui.adapter.ListRecyclerAdapter;
import com.branovo.hysteria_android.ui.widget.SweetSelectDialog2;
import com.branovo.hysteria_android.utils.CommonPickerContentProvider;
import com.branovo.hysteria_android.utils.SimpleCallback;
import com.branovo.hysteria_android.utils.UIHelper;

import java.util.Calendar;

/**
 * 注册阶段:填写孩子的基本资料
 */

public class RegisterBasicInfoFragment extends RegisterBaseFragment {
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_register_basic_info;
    }

    @Bind(R.id.register_list_basic_info)
    RecyclerView infoList;

    ListRecyclerAdapter mAdapter;

    // picker positions, one array per list item
    private int[][] selections;

    public static RegisterBasicInfoFragment newInstance(ViewPager viewPager, UserBean userBean) {
        RegisterBasicInfoFragment fragment = new RegisterBasicInfoFragment();
        fragment.setExternal(viewPager, userBean);
        return fragment;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        // height 170cm, born 1990-01
        selections = new int[][]{{30}, {12, 0}, null, {1}, {1}, {0}, {0}};
        // Seven rows, matching the seven slots in selections; row indexes are the positions used
        // by showPicker, fill and the click listener. Row 2's slot is null because it uses the
        // edit dialog instead of a picker. The asterisk titles mark the rows that next validates.
        mAdapter = new ListRecyclerAdapter(getContext(), 7);
        mAdapter.setTitles(new String[]{"*身高", "*出生年月", "*工作介绍", "学历", "月收入", "婚姻状况", "住房情况"});
        mAdapter.setTitleColor(getResources().getColor(R.color.black));
        mAdapter.setOnItemClickListener(listener);
        infoList.setLayoutManager(new LinearLayoutManager(getContext()));
        infoList.setAdapter(mAdapter);
    }

    @Override
    public void initToolbar() {
        showStepToolbar(R.string.register_basic_info_tb_title);
    }

    /**
     * Opens a picker with num columns over the content of provider type, preselected from
     * selections[position]. Cancel leaves everything untouched, while confirm records and applies
     * the choice.
     */
    private void showPicker(final int position, String title, int num, int type) {
        UIHelper.showCommonPicker(getContext(), title, "手指上下滑动选择", num,
                new CommonPickerContentProvider(type), selections[position],
                new SweetSelectDialog2.CommonDialogClickListener() {
                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void confirm(int[] positions, String result) {
                        // A copy is stored, so the saved selection does not depend on the array
                        // the dialog handed over.
                        selections[position] = positions.clone();
                        fill(position, positions, result);
                    }
                });
    }

    /**
     * Turns a confirmed picker choice into userBean fields and row text. Row 2 has no case because
     * its value comes from the edit dialog, and any other unlisted position does nothing.
     */
    private void fill(int position, int[] positions, String result) {
        switch (position) {
            case 0:
                // Height is looked up from the position, not parsed from the text, and shown back
                // with a "CM" suffix.
                userBean.setHeight(CommonPickerContentProvider.getHeight(positions[0]));
                mAdapter.updateData(position, userBean.getHeight() + "CM");
                break;
            case 1:
                // Expects the result to start with a four-digit year; any other text makes
                // Integer.valueOf throw.
                int year = Integer.valueOf(result.substring(0, 4));
                // Age is the current calendar year minus the birth year, ignoring the month.
                userBean.setAge(Calendar.getInstance().get(Calendar.YEAR) - year);
                // The month is the second column's position plus one, zero-padded, and the day is
                // fixed at 01: year Y with month position 2 gives "Y-03-01".
                userBean.setBirthday(String.format("%d-%02d-01", year, positions[1] + 1));
                mAdapter.updateData(position, result);
                break;
            case 3:
                userBean.setEducation(result);
                mAdapter.updateData(position, result);
                break;
            case 4:
                // The bean gets the provider's income value for the position, while the row shows
                // the picked text.
                userBean.setIncome(CommonPickerContentProvider.getRqIncome(positions[0]));
                mAdapter.updateData(position, result);
                break;
            case 5:
                userBean.setMarriage(result);
                mAdapter.updateData(position, result);
                break;
            case 6:
                userBean.setHouse(result);
                mAdapter.updateData(position, result);
                break;
        }
    }

    private ListRecyclerAdapter.OnRecyclerViewItemClickListener listener = new ListRecyclerAdapter.OnRecyclerViewItemClickListener() {
        @Override
        public void onItemClick(View v, final int position) {
            // Each picker row passes its own column count and content type; only row 1 has two
            // columns.
            switch (position) {
                case 0:
                    showPicker(position, "选择身高", 1, 0);
                    break;
                case 1:
                    showPicker(position, "选择出生年月", 2, 1);
                    break;
                case 2:
                    UIHelper.showEditDialog(getContext(), "工作情况", "例如：银行职员，工程师（不超过20字）",
                            null, 20, userBean.getOccupation(),
                            new SimpleCallback() {
                                @Override
                                public void doCallback() {
                                }

                                @Override
                                public void doCallback(String result) {
                                    // An empty result leaves the previous occupation and row text
                                    // as they were.
                                    if (!TextUtils.isEmpty(result)) {
                                        userBean.setOccupation(result);
                                        // Only the row text is shortened: a ten-character entry
                                        // shows its first eight characters plus "...", while the
                                        // bean keeps all ten.
                                        mAdapter.updateData(position, result.length() > 8 ? result.substring(0, 8) + "..." : result);
                                    }
                                }
                            });
                    break;
                case 3:
                    showPicker(position, "学历选择", 1, 3);
                    break;
                case 4:
                    showPicker(position, "月收入选择", 1, 6);
                    break;
                case 5:
                    showPicker(position, "婚姻状况选择", 1, 7);
                    break;
                case 6:
                    showPicker(position, "住房情况选择", 1, 5);
                    break;
            }
        }

        // Empty because none of these rows has child items.
        @Override
        public void onItemChildChecked(View v, int parentPosition, int childPosition, boolean checked) {

        }
    };

    @OnClick(R.id.btn_next)
    public void next(View v) {
        // Checks run in this order and only the first missing value is reported; a height of 0
        // counts as unset. The other four rows are optional.
        if (userBean.getHeight() == 0) {
            UIHelper.showWarningMessage(getContext(), "请正确填写孩子的身高");
        } else if (TextUtils.isEmpty(userBean.getBirthday())) {
            UIHelper.showWarningMessage(getContext(), "请正确填写孩子的生日");
        } else if (TextUtils.isEmpty(userBean.getOccupation())) {
            UIHelper.showWarningMessage(getContext(), "请正确填写孩子的职业职务");
        } else {
            nextPage();
        }
    }
}
