/*
 * Edits the partner-seeking criteria stored on a UserBean: seven list rows, a checkable tag group
 * of hoped-for traits and a free-text description. A row click opens a picker whose cancel button
 * means "不限". Either choice goes through fill, which writes the bean and redraws the row from
 * describe, so the row text follows the bean. next enforces a nine-tag cap, copies tags and
 * description into the bean and moves the ViewPager one page on.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.model.RqHopeBean;
import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.ui.adapter.ListRecyclerAdapter;
import com.branovo.hysteria_android.ui.base.WrapperBaseFragment;
import com.branovo.hysteria_android.ui.widget.SweetSelectDialog2;
import com.branovo.hysteria_android.ui.widget.TagGroup;
import com.branovo.hysteria_android.utils.CommonPickerContentProvider;
import com.branovo.hysteria_android.utils.UIHelper;

import java.util.Arrays;

/**
 * 填写征友条件
 */
public class UserInfoHopeFragment extends WrapperBaseFragment {

    @Bind(R.id.rv_hope)
    RecyclerView mHopeList;

    @Bind(R.id.tg_hope)
    TagGroup mHope;

    @Bind(R.id.et_rq_descr)
    EditText mRqDescr;

    /**
     * TITLES, PICKER_TITLES, PICKER_TYPES and PICKER_NUMS are parallel arrays indexed by row. All
     * four must stay at seven entries, in the same order as the cases in describe and fill.
     */
    private static final String[] TITLES = {"年龄范围", "身高", "学历", "月收入", "户籍", "住房情况", "婚姻情况"};
    private static final String[] PICKER_TITLES = {"选择出生年份范围", "选择身高", "选择学历", "选择月收入", "选择户籍", "选择住房情况", "选择婚姻状况"};
    // CommonPickerContentProvider type and column count of each row
    private static final int[] PICKER_TYPES = {9, 13, 14, 6, 4, 10, 8};
    private static final int[] PICKER_NUMS = {2, 1, 1, 1, 2, 1, 1};

    private ListRecyclerAdapter mAdapter;
    /**
     * Picker positions per row, reused as each picker's starting point; each array's length must
     * equal that row's PICKER_NUMS entry.
     */
    private int[][] selections;

    private ViewPager mViewPager;
    private UserBean user;

    public static UserInfoHopeFragment newInstance(ViewPager viewPager, UserBean user) {
        Bundle args = new Bundle();
        // onInitView reads the user from this key, not from the field.
        args.putSerializable("user", user);

        UserInfoHopeFragment fragment = new UserInfoHopeFragment();
        fragment.setArguments(args);
        // These direct setters only hold until onInitView, which replaces both values.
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
        return R.layout.fragment_userinfo_hope;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // 系统重建时只带回 arguments；翻页用所在的 ViewPager
        user = (UserBean) getArguments().getSerializable("user");
        // Requires the pager to be in the activity's view hierarchy; otherwise mViewPager is null
        // and next fails.
        mViewPager = (ViewPager) getActivity().findViewById(getId());
        // On a fresh view the pickers reopen at these defaults, regardless of the criteria the
        // bean already holds.
        selections = new int[][]{{2, 12}, {30}, {1}, {0}, {0, 0}, {0}, {0}};
        mAdapter = new ListRecyclerAdapter(getContext(), TITLES.length);
        mAdapter.setTitles(TITLES);
        mAdapter.setTitleColor(getResources().getColor(R.color.black));
        // Row texts come from the bean's current criteria, so existing values appear before any
        // picker is opened.
        for (int i = 0; i < TITLES.length; i++) {
            mAdapter.setData(i, describe(i));
        }
        mAdapter.setOnItemClickListener(listener);
        mHopeList.setLayoutManager(new LinearLayoutManager(getContext()));
        mHopeList.setAdapter(mAdapter);

        mHope.setTags(Arrays.asList(getResources().getStringArray(R.array.register_spouse_character_text)));
        mHope.setTagsCheckable(true);

        // A positive id marks an existing user, whose saved tags and description are pre-filled;
        // otherwise both start blank.
        if (user.getId() > 0) {
            mHope.setTagsChecked(user.getRq_hopeStrings());
            mRqDescr.setText(user.getRq_descr());
        }
    }

    /**
     * 各项条件的显示文字,0或空为"不限"
     */
    private String describe(int position) {
        switch (position) {
            case 0:
                // Only the start year decides "不限"; when it is non-zero, both bounds are shown.
                return user.getRq_birthyear_from() == 0 ? "不限" : user.getRq_birthyear_from() + "年到" + user.getRq_birthyear_to() + "年";
            case 1:
                return user.getRq_height() == 0 ? "不限" : user.getRq_height() + "CM以上";
            case 2:
                return TextUtils.isEmpty(user.getRq_education()) ? "不限" : user.getRq_education();
            case 3:
                if (user.getRq_income() == 0) {
                    return "不限";
                }
                // Picks the last of indexes 0 to 5 whose provider income does not exceed the
                // stored value; an income below all of them still falls back to index 0.
                int incomePosition = 0;
                for (int i = 0; i < 6; i++) {
                    if (CommonPickerContentProvider.getRqIncome(i) <= user.getRq_income()) {
                        incomePosition = i;
                    }
                }
                return CommonPickerContentProvider.getRqIncomeString(incomePosition);
            case 4:
                return TextUtils.isEmpty(user.getRq_birthplace()) ? "不限" : user.getRq_birthplace();
            case 5:
                return TextUtils.isEmpty(user.getRq_house()) ? "不限" : user.getRq_house();
            default:
                // Row 6 and any position outside 0 to 5 land here.
                return TextUtils.isEmpty(user.getRq_marriage()) ? "不限" : user.getRq_marriage();
        }
    }

    /**
     * A null p means the user chose "不限". Numeric criteria become 0, birthplace fields become
     * empty, and the other text fields store the literal "不限"; describe shows all of these as
     * "不限".
     */
    private void fill(int position, int[] p) {
        switch (position) {
            case 0:
                // Row 0 needs both positions: the start year is derived from both, the end year
                // from the second alone.
                user.setRq_birthyear_from(p == null ? 0 : CommonPickerContentProvider.getRqYearStart(p[0], p[1]));
                user.setRq_birthyear_to(p == null ? 0 : CommonPickerContentProvider.getRqYearTo(p[1]));
                break;
            case 1:
                user.setRq_height(p == null ? 0 : CommonPickerContentProvider.getRqHeight(p[0]));
                break;
            case 2:
                user.setRq_education(p == null ? "不限" : CommonPickerContentProvider.getRqEducation(p[0]));
                break;
            case 3:
                user.setRq_income(p == null ? 0 : CommonPickerContentProvider.getRqIncome(p[0]));
                break;
            case 4:
                user.setRq_birthplace(p == null ? "" : CommonPickerContentProvider.getRqBirthPlace(p[0], p[1]));
                user.setRq_birthplace_new(p == null ? "" : CommonPickerContentProvider.getRqBirthPlaceCode(p[0], p[1]));
                break;
            case 5:
                user.setRq_house(p == null ? "不限" : CommonPickerContentProvider.getRqHouse(p[0]));
                break;
            case 6:
                user.setRq_marriage(p == null ? "不限" : CommonPickerContentProvider.getRqMarriage(p[0]));
                break;
        }
        // The row text is rebuilt from the bean, not from the picker's message, so the display and
        // the stored value cannot disagree.
        mAdapter.updateData(position, describe(position));
    }

    private ListRecyclerAdapter.OnRecyclerViewItemClickListener listener = new ListRecyclerAdapter.OnRecyclerViewItemClickListener() {
        @Override
        public void onItemClick(View v, final int position) {
            UIHelper.showCommonPicker2(getContext(), PICKER_TITLES[position], "手指上下滑动", "不限", "确定",
                    PICKER_NUMS[position], new CommonPickerContentProvider(PICKER_TYPES[position]), selections[position],
                    new SweetSelectDialog2.CommonDialogClickListener() {
                        @Override
                        public void cancel() {
                            // selections is left alone, so after a "不限" choice the picker reopens
                            // at the last confirmed positions.
                            fill(position, null);
                        }

                        @Override
                        public void confirm(int[] selectedPositions, String msg) {
                            // Stored as a copy, and then applied from that copy.
                            selections[position] = selectedPositions.clone();
                            fill(position, selections[position]);
                        }
                    });
        }

        // Empty: none of these rows has child items.
        @Override
        public void onItemChildChecked(View v, int parentPosition, int childPosition, boolean checked) {

        }
    };

    @OnClick(R.id.btn_next)
    public void next(Button btn) {
        // The cap is only checked here, so more than nine tags can be ticked until next is
        // pressed; with nine or fewer, the bean is updated.
        if (mHope.getCheckedTags().size() > 9) {
            UIHelper.showWarningMessage(getContext(), "最多选择9项");
        } else {
            user.setRq_hope(RqHopeBean.makeRqHopeBeans(mHope.getCheckedTags()));
            user.setRq_descr(mRqDescr.getText().toString().trim());
            // Moves one page on with smooth scrolling; this fragment does not check whether a
            // later page exists.
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
        }
    }
}
