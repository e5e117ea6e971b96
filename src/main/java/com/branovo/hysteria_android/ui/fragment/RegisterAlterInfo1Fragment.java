/*
 * Runs an optional registration step where the user picks the child's birthplace and ticks
 * personal characteristics. onInitView builds a two-row list: row 0 opens a two-column location
 * picker, and row 1 is a nested grid of characteristic labels. Confirming the picker and toggling
 * any grid item both write straight into userBean and refresh the list. next only advances the
 * pager and makes no checks.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.model.CharacterBean;
import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.ui.adapter.ListRecyclerAdapter;
import com.branovo.hysteria_android.ui.widget.SweetSelectDialog2;
import com.branovo.hysteria_android.utils.CommonPickerContentProvider;
import com.branovo.hysteria_android.utils.UIHelper;

import java.util.ArrayList;

/**
 * 注册阶段:选填孩子的户籍和个人特点
 */

public class RegisterAlterInfo1Fragment extends RegisterBaseFragment {
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_register_alter_info1;
    }

    @Bind(R.id.register_list_alter_info1)
    RecyclerView infoList;

    ListRecyclerAdapter mAdapter;

    /**
     * Characteristic labels from resources; their indexes are the child positions that the nested
     * grid reports.
     */
    private String[] describerStrings;
    /**
     * Checked labels keyed by child position; an absent key means unchecked.
     */
    private SparseArray<String> characters;
    /**
     * The two picker column positions last confirmed, fed back to the picker so it reopens where
     * the user left it.
     */
    private int[] birthplaceSelection;

    public static RegisterAlterInfo1Fragment newInstance(ViewPager viewPager, UserBean userBean) {
        RegisterAlterInfo1Fragment fragment = new RegisterAlterInfo1Fragment();
        fragment.setExternal(viewPager, userBean);
        return fragment;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        // These start empty and at the first entries every time the view is initialized; values
        // already stored in userBean are not read back.
        characters = new SparseArray<>();
        birthplaceSelection = new int[]{0, 0};
        describerStrings = getResources().getStringArray(R.array.register_info_alter_characteristic);
        mAdapter = new ListRecyclerAdapter(getContext(), 2);
        mAdapter.setTitles(new String[]{"户籍", "个人特点"});
        // Row 1 becomes a grid whose children are the describerStrings labels, so childPosition in
        // onItemChildChecked indexes that array.
        mAdapter.setItemViewType(1, ListRecyclerAdapter.NESTED_GRID_VIEW);
        mAdapter.setGridString(1, describerStrings);
        mAdapter.setTitleColor(getResources().getColor(R.color.black));
        mAdapter.setOnItemClickListener(listener);
        infoList.setLayoutManager(new LinearLayoutManager(getContext()));
        infoList.setAdapter(mAdapter);
    }

    @Override
    public void initToolbar() {
        showStepToolbar(R.string.register_alter_info1_tb_title);
    }

    private ListRecyclerAdapter.OnRecyclerViewItemClickListener listener = new ListRecyclerAdapter.OnRecyclerViewItemClickListener() {
        @Override
        public void onItemClick(View v, final int position) {
            // Only row 0 reacts to a plain click; row 1 is driven by child checks.
            if (position == 0) {
                UIHelper.showCommonPicker(getContext(), "户籍选择", "手指上下滑动选择", 2,
                        new CommonPickerContentProvider(4), birthplaceSelection,
                        new SweetSelectDialog2.CommonDialogClickListener() {
                            @Override
                            public void cancel() {
                            }

                            @Override
                            public void confirm(int[] positions, String result) {
                                // Keeps just the first two positions, in a fresh array, for the
                                // next opening.
                                birthplaceSelection = new int[]{positions[0], positions[1]};
                                userBean.setBirthplace(result);
                                // Stores both the display text and a code derived from the same
                                // two positions.
                                userBean.setBirthplaceNew(CommonPickerContentProvider.getLocationCode(positions[0], positions[1]));
                                mAdapter.updateData(position, result);
                            }
                        });
            }
        }

        @Override
        public void onItemChildChecked(View v, int parentPosition, int childPosition, boolean checked) {
            if (checked) {
                characters.put(childPosition, describerStrings[childPosition]);
            } else {
                characters.delete(childPosition);
            }
            // Rebuilds the whole list in resource order, not click order: ticking index 3 and then
            // index 1 yields the labels at [1, 3]. Unticking everything passes an empty list.
            ArrayList<String> checkedStrings = new ArrayList<>();
            for (int i = 0; i < describerStrings.length; i++) {
                if (characters.get(i) != null) {
                    checkedStrings.add(characters.get(i));
                }
            }
            userBean.setCharacter(CharacterBean.makeCharacterBeans(checkedStrings));
        }
    };

    /**
     * Both rows are optional, so moving on needs nothing filled.
     */
    @OnClick(R.id.btn_next)
    public void next(View v) {
        nextPage();
    }
}
