/*
 * Final registration step: a three-column grid of hoped-for partner traits, of which at most
 * MAX_CHECKED may be ticked. Each check event is tested against the limit before the adapter and
 * the rqCharacters map are updated. saveClick turns the ticked labels into RqHopeBean entries on
 * userBean and asks the host activity to submit the user.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.model.RqHopeBean;
import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.ui.activity.RegisterActivity;
import com.branovo.hysteria_android.ui.adapter.GridRecyclerAdapter;
import com.branovo.hysteria_android.utils.UIHelper;

import java.util.ArrayList;

/**
 * 注册阶段:选择希望对方具有的特点(最多9项),最后一步
 */

public class RegisterSpouseCharacter extends RegisterBaseFragment {
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_register_spouse_character;
    }

    private static final int MAX_CHECKED = 9;

    @Bind(R.id.register_grid_spouse_character)
    RecyclerView characterGrid;

    GridRecyclerAdapter mAdapter;

    private String[] hopeCharacterString;
    /**
     * Ticked trait labels keyed by grid position; its size is the count that the limit is checked
     * against.
     */
    private SparseArray<String> rqCharacters;

    public static RegisterSpouseCharacter newInstance(ViewPager viewPager, UserBean userBean) {
        RegisterSpouseCharacter fragment = new RegisterSpouseCharacter();
        fragment.setExternal(viewPager, userBean);
        return fragment;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        rqCharacters = new SparseArray<>();
        hopeCharacterString = getResources().getStringArray(R.array.register_spouse_character_text);
        mAdapter = new GridRecyclerAdapter(getContext());
        mAdapter.setData(hopeCharacterString);
        mAdapter.setOnItemSelectedListener(new GridRecyclerAdapter.OnRecyclerViewItemCheckedListener() {
            @Override
            public void onItemChecked(View v, int position, boolean checked) {
                // With nine already ticked, a tenth tick is undone on the view and a warning is
                // shown, and neither the adapter nor the map changes. Unticking is always allowed.
                if (checked && rqCharacters.size() >= MAX_CHECKED) {
                    v.setSelected(false);
                    UIHelper.showWarningMessage(getContext(), "最多选择9项");
                    return;
                }
                // The adapter's checked state is updated only after the limit check passes.
                mAdapter.setChecked(position, checked);
                if (checked) {
                    rqCharacters.put(position, hopeCharacterString[position]);
                } else {
                    rqCharacters.delete(position);
                }
            }
        });
        characterGrid.setLayoutManager(new GridLayoutManager(getContext(), 3));
        characterGrid.setAdapter(mAdapter);
    }

    @Override
    public void initToolbar() {
        showStepToolbar(R.string.register_spouse_character_tb_title);
    }

    /**
     * Gathers the ticked labels in resource order, not tick order; with nothing ticked, an empty
     * list is set. The host activity must be a RegisterActivity, or the cast throws
     * ClassCastException before submission.
     */
    @OnClick(R.id.btn_save)
    public void saveClick(View v) {
        ArrayList<String> characters = new ArrayList<>();
        for (int i = 0; i < hopeCharacterString.length; i++) {
            if (rqCharacters.get(i) != null) {
                characters.add(rqCharacters.get(i));
            }
        }
        userBean.setRq_hope(RqHopeBean.makeRqHopeBeans(characters));
        ((RegisterActivity) getActivity()).submitUser();
    }
}
