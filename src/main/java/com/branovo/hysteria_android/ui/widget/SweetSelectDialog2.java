/*
 * Builds and immediately shows a modal picker dialog whose layout is chosen by VIEW_TYPE, with an
 * optional title, message and up to two text buttons. Builder collects every setting, and
 * Builder.show passes itself to the constructor. The constructor copies the values, inflates the
 * layout in initView, wires the buttons in updateDialogUI and shows the dialog. The only way back
 * to the caller is CommonDialogClickListener, which receives the picker's selection on confirm, or
 * a cancel call from the left button.
 */
package com.branovo.hysteria_android.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.utils.CommonPickerContentProvider;

public class SweetSelectDialog2 {

    // 上下文对象
    private Context context;

    // 对话框内容
    private int titleIds;
    private String title;
    private String message;
    private boolean hasCancel;
    private CharSequence mPositiveButtonText;
    private CharSequence mNegativeButtonText;
    private TextView mContentTitle;
    private TextView mContentMessage;
    private TextView mLeftTxt;
    private TextView mRightTxt;
    private View mCenterLine;

    private CommonDialogClickListener listener;

    /*
     * 弹出框对象
     */
    private Dialog mDialog;

    /*
     * 正文处理类型
     */
    private VIEW_TYPE customViewSelection;

    /**
     * Selects the layout inflated in initView; only commonPickerView also gets the column count,
     * default positions and data provider applied to its picker.
     */
    public enum  VIEW_TYPE{
        cityPickerView,
        locationPickerView,
        commonPickerView,
    }

    private int pickerNum;

    private BasePicker mPicker;

    private CommonPickerContentProvider dataProvider;

    private int [] defaultPosition;

    /**
     * Copies the builder's values and then builds and shows the dialog, so constructing an
     * instance is enough to put it on screen.
     */
    public SweetSelectDialog2(Builder builder) {

        context = builder.mContext;
        titleIds = builder.mTitleResId;
        title = builder.mTitle;
        message = builder.mMessage;
        hasCancel = builder.mHasCancelable;
        mNegativeButtonText = builder.mNegativeButtonText;
        mPositiveButtonText = builder.mPositiveButtonText;
        listener = builder.listener;
        customViewSelection = builder.customView;
        pickerNum = builder.pickerNum;
        dataProvider = builder.dataProvider;
        defaultPosition = builder.defaultPosition;

        initView();
    }

    private void initView() {
        int targetLayout = R.layout.sweet_select_dialog_view;
        switch (customViewSelection){
            case cityPickerView:
                targetLayout = R.layout.sweet_select_dialog_view;
                break;
            case locationPickerView:
                targetLayout = R.layout.sweet_location_select_dialog_view;
                break;
            case commonPickerView:
                targetLayout = R.layout.sweet_common_picker_view;
                break;
        }
        // The lookups below use the same view ids whatever layout was chosen, and the picker view
        // is cast to BasePicker for all three types.
        View rootView = LayoutInflater.from(context).inflate(targetLayout, null);
        mContentTitle = (TextView) rootView.findViewById(R.id.tv_dialog_title);
        mContentMessage = (TextView) rootView.findViewById(R.id.tv_dialog_message);
        mPicker = (BasePicker) rootView.findViewById(R.id.cp_picker);
        if(customViewSelection == VIEW_TYPE.commonPickerView){
            // The column count and initial positions are set before the data provider; the other
            // two types keep the picker as their layout defines it.
            CommonPicker picker = (CommonPicker) mPicker;
            picker.setPickerColumnNum(pickerNum);
            picker.setInitPosition(defaultPosition);
            picker.setInitData(dataProvider);
        }
        mLeftTxt = (TextView) rootView.findViewById(R.id.dialog_left_txt);
        mRightTxt = (TextView) rootView.findViewById(R.id.dialog_right_txt);
        mCenterLine = rootView.findViewById(R.id.dialog_line);
        mDialog = new Dialog(context,R.style.Sweet_Alert_Dialog_MarginDialog);
        mDialog.setContentView(rootView);
        // Touches outside the dialog don't close it, so it is closed by the buttons or by the back
        // key, which Dialog allows by default.
        mDialog.setCanceledOnTouchOutside(false);
        updateDialogUI();

        //对话框显示
        mDialog.show();

    }

    private void updateDialogUI() {
        if (titleIds != 0) {
            //有标题,显示标题
            mContentTitle.setVisibility(View.VISIBLE);
            mContentTitle.setText(titleIds);
        }

        // The string title is applied after the resource title, so when both are set the string
        // wins.
        if (hasText(title)) {
            //有标题,显示标题
            mContentTitle.setVisibility(View.VISIBLE);
            mContentTitle.setText(title);
        }

        // The message view's visibility is left as the layout defines it; only its text is set
        // here.
        if (hasText(message)) {
            //有内容,显示内容
            mContentMessage.setText(message);
        }

        // 有取消按钮文字 或者 可取消
        if (hasText(mNegativeButtonText) || hasCancel) {
            //显示左侧按钮
            mLeftTxt.setVisibility(View.VISIBLE);
            //可取消时显示 取消
            mLeftTxt.setText(hasCancel ? "取消" : mNegativeButtonText);
            //左侧按钮点击事件
            mLeftTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //对话框消失
                    if (mDialog != null){
                        mDialog.dismiss();
                    }
                    // 不可取消时，回调取消方法
                    if (!hasCancel){
                        // With the default cancelable setting the left button shows "取消" and only
                        // dismisses. cancel() reaches the listener only after
                        // setCancelable(false), and the button then shows the negative text.
                        listener.cancel();
                    }

                }
            });
        }
        // Example: positive text set, no negative text and setCancelable(false) leaves a single
        // right button with the divider hidden.
        if (!hasText(mNegativeButtonText) && !hasCancel && hasText(mPositiveButtonText)) {
            //只有确认按钮，隐藏左侧按钮和分割线
            mLeftTxt.setVisibility(View.GONE);
            mCenterLine.setVisibility(View.GONE);
        }

        if (hasText(mPositiveButtonText)) {
            //确认按钮显示
            mRightTxt.setVisibility(View.VISIBLE);
            // 设置文字
            mRightTxt.setText(mPositiveButtonText);
            // A negative label of "不限", after trimming, is tinted with colorPrimary, but only when
            // a positive button is also shown.
            if (mNegativeButtonText != null && mNegativeButtonText.toString().trim().equals("不限")) {
                mLeftTxt.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            }
            //确认按钮点击事件
            mRightTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //对话框消失
                    if (mDialog != null) {
                        // The dialog is dismissed first, then confirm receives the picker's
                        // selected positions and string as they stand at the moment of the click.
                        mDialog.dismiss();
                    }
                    //回调
                    listener.confirm(mPicker.getSelectedPosition(),
                            mPicker.getSelectedString());
                }
            });


        }
    }

    /**
     * Null and empty count as no text, but a string of only spaces counts as text.
     */
    public boolean hasText(CharSequence msg) {
        return !TextUtils.isEmpty(msg);
    }

    public interface CommonDialogClickListener {
        void confirm(int[] index, String msg);

        void cancel();
    }

    public static class Builder {
        private Context mContext;
        private VIEW_TYPE customView;
        private int pickerNum;
        private int[] defaultPosition;
        private CommonPickerContentProvider dataProvider;

        private int mTitleResId;
        private String mTitle;
        private String mMessage;
        private CharSequence mPositiveButtonText;
        private CharSequence mNegativeButtonText;
        private CommonDialogClickListener listener;
        private boolean mHasCancelable = true;

        /**
         * Defaults are the city picker layout, three picker columns and cancelable, so a left "取消"
         * button appears unless setCancelable(false) is called.
         */
        public Builder(Context context) {
            mContext = context;
            customView = VIEW_TYPE.cityPickerView;
            pickerNum = 3;
        }

        /**
         * Set the Dialog title from resource
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setTitle(@StringRes int titleId) {
            mTitleResId = titleId;
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setCancelable(boolean hasCancelable) {
            mHasCancelable = hasCancelable;
            return this;
        }

        public Builder setNegativeButton(CharSequence text) {
            mNegativeButtonText = text;
            return this;
        }

        public Builder setPositiveButton(CharSequence text) {
            mPositiveButtonText = text;
            return this;
        }

        public Builder setListener(CommonDialogClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCustomViewType(VIEW_TYPE layoutType){
            customView = layoutType;
            return this;
        }

        /**
         * The column count, default positions and data provider are used only when the view type
         * is commonPickerView.
         */
        public Builder setPickerNum(int pickerNum){
            this.pickerNum = pickerNum;
            return this;
        }

        public Builder setDefaultPosition(int [] defaultPosition){
            this.defaultPosition = defaultPosition;
            return this;
        }

        public Builder setDataProvider(CommonPickerContentProvider provider){
            dataProvider = provider;
            return this;
        }

        /**
         * Creating the dialog also shows it, so call this after all setters; later builder changes
         * don't reach the returned instance.
         */
        public SweetSelectDialog2 show() {
            return new SweetSelectDialog2(this);
        }
    }
}
