/*
 * Required registration step for the child's place of residence. Tapping the residence text opens
 * a two-column location picker. Confirming writes the text and a location code into userBean and
 * shows the text. next refuses to advance until the bean holds a non-empty residence.
 */
package com.branovo.hysteria_android.ui.fragment;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.ui.widget.SweetSelectDialog2;
import com.branovo.hysteria_android.utils.CommonPickerContentProvider;
import com.branovo.hysteria_android.utils.UIHelper;

/**
 * 注册阶段:选择孩子的居住地
 */

public class RegisterLocationFragment extends RegisterBaseFragment {
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_register_location;
    }

    @Bind(R.id.tv_register_residence)
    TextView mResidence;

    /**
     * The last confirmed picker columns, starting at the first entry of each and passed back as
     * the picker's initial selection.
     */
    private int[] selection = new int[]{0, 0};

    public static RegisterLocationFragment newInstance(ViewPager viewPager, UserBean userBean) {
        RegisterLocationFragment fragment = new RegisterLocationFragment();
        fragment.setExternal(viewPager, userBean);
        return fragment;
    }

    @Override
    public void initToolbar() {
        showStepToolbar(R.string.register_location_tb_title);
    }

    @OnClick(R.id.tv_register_residence)
    public void selectResidence(View v) {
        UIHelper.showCommonPicker(getContext(), "居住地选择", "手指上下滑动选择", 2,
                new CommonPickerContentProvider(2), selection,
                new SweetSelectDialog2.CommonDialogClickListener() {
                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void confirm(int[] positions, String result) {
                        // Only the first two positions are kept, matching the two columns
                        // requested.
                        selection = new int[]{positions[0], positions[1]};
                        userBean.setResidence(result);
                        // The code is derived from the positions, not from the displayed text.
                        userBean.setResidenceNew(CommonPickerContentProvider.getLocationCode(positions[0], positions[1]));
                        mResidence.setText(result);
                    }
                });
    }

    @OnClick(R.id.btn_next)
    public void next(View v) {
        // Validation reads the bean rather than the text view. Cancelling the picker before any
        // confirm leaves the residence empty, so the warning shows.
        if (TextUtils.isEmpty(userBean.getResidence())) {
            UIHelper.showWarningMessage(getContext(), "请正确填写孩子的居住地");
        } else {
            nextPage();
        }
    }
}
