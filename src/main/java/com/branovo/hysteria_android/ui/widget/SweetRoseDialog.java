/*
 * Shows a reward dialog with a count, a title and a subtitle line, plus a close icon and a link
 * that opens RoseDetailActivity. Builder supplies a default for every displayed value, and show()
 * constructs the dialog. The constructor copies the values, inflates and binds the layout in
 * initDialog, then fills the views and shows the dialog in initView. ButterKnife fills the view
 * fields through SweetRoseDialog$$ViewBinder, and the two @OnClick methods are reached through the
 * click listeners that binder installs.
 */
package com.branovo.hysteria_android.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.ui.activity.RoseDetailActivity;
import com.branovo.hysteria_android.utils.UIHelper;

public class SweetRoseDialog {


    private Context context;
    private String titleLeftText = null;
    private int roseResId;
    private String roseCountString = "x%d";
    private String subTitleLeftString = null;
    private String subTitleRightString = null;
    private String detailString = null;
    private Dialog mDialog;
    private int dayCount;
    private boolean showSingleSubTitle;

    /**
     * Filled by ButterKnife.bind in initDialog; they are null before that call.
     */
    @Bind(R.id.tv_rose_count)
    TextView tvRoseCount;
    @Bind(R.id.tv_day_count)
    TextView tvDayCount;
    @Bind(R.id.tv_subleft_title)
    TextView subLeftTitle;
    @Bind(R.id.tv_subright_title)
    TextView subRightTitle;
    @Bind(R.id.tv_title_left)
    TextView leftTitle;


    public SweetRoseDialog(Builder builder) {
        this.titleLeftText = builder.titleLeftText;
        this.roseResId = builder.roseResId;
        this.roseCountString = builder.roseCountString;
        this.subTitleLeftString = builder.subTitleLeftString;
        this.dayCount = builder.dayCount;
        this.subTitleRightString = builder.subTitleRightString;
        this.detailString = builder.detailString;
        this.context = builder.context;
        this.showSingleSubTitle = builder.showSingleSubTitle;
        // initDialog must run first because it binds the TextView fields that initView writes to.
        initDialog();
        initView();
    }

    private void initDialog() {
        mDialog = new Dialog(context,R.style.Sweet_Alert_Dialog_MarginDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rose_detail, null);
        mDialog.setContentView(view);
        // Sets the window's width attribute to MATCH_PARENT by editing its layout attributes in
        // place after setContentView.
        mDialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        mDialog.setCanceledOnTouchOutside(false);
        // Binds against the dialog, so the views are looked up in the content view set just above.
        ButterKnife.bind(this, mDialog);
    }

    private void initView() {
        // Single-subtitle mode hides the right subtitle and the day count and centers the left
        // subtitle; otherwise the day count is written as plain digits, so setDayCount(7) shows
        // "7".
        if (showSingleSubTitle) {
            subRightTitle.setVisibility(View.GONE);
            tvDayCount.setVisibility(View.GONE);
            // The count is shown exactly as the Builder stored it: setRoseCount(5) shows "5", and
            // the default is "10".
            tvRoseCount.setText(roseCountString);
            leftTitle.setText(titleLeftText);
            subLeftTitle.setText(subTitleLeftString);
            subLeftTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            tvRoseCount.setText(roseCountString);
            tvDayCount.setText(String.valueOf(dayCount));
            leftTitle.setText(titleLeftText);
            subLeftTitle.setText(subTitleLeftString);
        }
        mDialog.show();
    }

    @OnClick(R.id.iv_close)
    public void closeDialog(View view) {
        mDialog.dismiss();
    }

    @OnClick(R.id.tv_check_rose_detail)
    public void checkRoseDetailClick(View view) {
        // The detail screen is started before the dialog is dismissed.
        UIHelper.startCustomActivity(context, RoseDetailActivity.class);
        mDialog.dismiss();
    }


    public static class Builder {


        private Context context;
        private String titleLeftText = null;
        private int roseResId;
        private String roseCountString = null;
        private String subTitleLeftString = null;
        private String subTitleRightString = null;
        private String detailString = null;
        private int dayCount;
        private boolean showSingleSubTitle;

        /**
         * Defaults used when no setter is called: fixed left title and subtitle literals, a count
         * of "10", a day count of 0 and single-subtitle mode off.
         */
        public Builder(Context context) {
            this.context = context;
            this.titleLeftText = "获得";
            this.roseResId = R.drawable.ic_rose;
            this.roseCountString = "10";
            this.subTitleLeftString = "连续为孩子祝福";
            this.dayCount = 0;
            this.subTitleRightString = "天";
            this.detailString = "查看详情";
            this.showSingleSubTitle = false;
        }

        public Builder setTitleLeft(String titleLeftText) {
            this.titleLeftText = titleLeftText;
            return this;
        }

        public Builder setSubTitleLeftString(String text) {
            this.subTitleLeftString = text;
            return this;
        }

        public Builder setShowSingleSubTitle(boolean showTitle) {
            this.showSingleSubTitle = showTitle;
            return this;
        }

        private Builder setRoseId(int roseResId) {
            this.roseResId = roseResId;
            return this;
        }

        public Builder setRoseCount(int roseCount) {
            this.roseCountString = String.valueOf(roseCount);
            return this;
        }

        public Builder setDayCount(int dayCount) {
            this.dayCount = dayCount;
            return this;
        }

        /**
         * Returns nothing; the dialog shows itself from its constructor, so the caller gets no
         * handle to close it.
         */
        public void show() {
            new SweetRoseDialog(this);
        }

    }

}
