/*
 * Shows a picker dialog whose layout is chosen by VIEW_TYPE, with an optional title and message
 * and up to two buttons. Builder collects the settings and show() passes it to the constructor,
 * which inflates the chosen layout. For the common type, the constructor also configures a
 * CommonPicker with a column count, start positions and a data provider. It then applies titles
 * and buttons in updateDialogUI and shows the dialog. The right button dismisses the dialog and
 * passes the picker's selected string to the positive listener; the left button either just closes
 * it or reports to the negative listener, depending on the cancel flag.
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

public class SweetSelectDialog {

    private Context context;
    private int titleIds;
    private String title;
    private String message;
    private Dialog mDialog;
    private CharSequence mNegativeButtonText;
    private CharSequence mPositiveButtonText;
    private OnDialogClickListener mPositiveButtonListener;
    private OnDialogClickListener mNegativeButtonListener;
    private boolean hasCancel;
    private TextView mContentTitle;
    private TextView mContentMessage;
    private TextView mLeftTxt;
    private TextView mRightTxt;
    private View mCenterLine;
    /**
     * Selects the layout inflated in initView; the Builder defaults it to cityPickerView.
     */
    private VIEW_TYPE customViewSelection;
    private BasePicker mPicker;
    /**
     * Column count for the common picker; the Builder defaults it to 3, and it is used only for
     * commonPickerView.
     */
    private int pickerNum;
    /**
     * Start positions for the common picker's columns, passed on unchanged; null unless
     * setDefaultPosition is called.
     */
    private int[] defaultPosition;
    private CommonPickerContentProvider dataProvider;

    public SweetSelectDialog(Builder builder) {
        context = builder.mContext;
        titleIds = builder.mTitleResId;
        title = builder.mTitle;
        message = builder.mMessage;
        hasCancel = builder.mHasCancelable;
        mNegativeButtonText = builder.mNegativeButtonText;
        mPositiveButtonText = builder.mPositiveButtonText;
        mNegativeButtonListener = builder.mNegativeButtonListener;
        mPositiveButtonListener = builder.mPositiveButtonListener;
        customViewSelection = builder.customView;
        pickerNum = builder.pickerNum;
        dataProvider = builder.dataProvider;
        defaultPosition = builder.defaultPosition;
        initView();
    }

    private void initView() {
        int targetLayout = R.layout.sweet_select_dialog_view;
        // Switching on a null type throws NullPointerException, so the type must be non-null;
        // cityPickerView uses the same layout as the initial value.
        switch (customViewSelection) {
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
        View rootView = LayoutInflater.from(context).inflate(targetLayout, null);
        mContentTitle = (TextView) rootView.findViewById(R.id.tv_dialog_title);
        mContentMessage = (TextView) rootView.findViewById(R.id.tv_dialog_message);
        // The cast requires the view with id cp_picker in the chosen layout to be a BasePicker;
        // for commonPickerView it must be a CommonPicker, because it is cast again below.
        mPicker = (BasePicker) rootView.findViewById(R.id.cp_picker);
        // Only the common picker receives the Builder's column count, positions and data, and it
        // receives them before the dialog is shown; the city and location pickers get no settings
        // here.
        if (customViewSelection == VIEW_TYPE.commonPickerView) {
            CommonPicker picker = (CommonPicker) mPicker;
            picker.setPickerColumnNum(pickerNum);
            picker.setInitPosition(defaultPosition);
            picker.setInitData(dataProvider);
        }
        mLeftTxt = (TextView) rootView.findViewById(R.id.dialog_left_txt);
        mRightTxt = (TextView) rootView.findViewById(R.id.dialog_right_txt);
        mCenterLine = rootView.findViewById(R.id.dialog_line);
        mDialog = new Dialog(context, R.style.Sweet_Alert_Dialog_MarginDialog);
        mDialog.setContentView(rootView);
        // Outside touches do not close the dialog; it ends through a button or the back key.
        mDialog.setCanceledOnTouchOutside(false);
        updateDialogUI();
        mDialog.show();
    }

    private void updateDialogUI() {
        // The resource title is applied before the string title, so the string one wins when both
        // are set.
        if (titleIds != 0) {
            mContentTitle.setVisibility(View.VISIBLE);
            mContentTitle.setText(titleIds);
        }
        if (hasText(title)) {
            mContentTitle.setVisibility(View.VISIBLE);
            mContentTitle.setText(title);
        }
        // The message text is set without changing visibility, so it appears only if the layout
        // already shows the message view.
        if (hasText(message)) {
            mContentMessage.setText(message);
        }
        // The cancel flag defaults to true, so the left button shows the fixed label and only
        // dismisses, unless setCancelable(false) is called.
        if (hasText(mNegativeButtonText) || hasCancel) {
            mLeftTxt.setVisibility(View.VISIBLE);
            mLeftTxt.setText(hasCancel ? "取消" : mNegativeButtonText);
            // Recoloring depends on the supplied negative text matching this literal after
            // trimming, even when the cancel label is the one displayed.
            if (hasText(mNegativeButtonText) && mNegativeButtonText.toString().trim().equals("不限")) {
                mLeftTxt.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            }

            mLeftTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    if (!hasCancel) {
                        // The listener gets which 0 and an empty string; no picker value is
                        // reported for the left button.
                        mNegativeButtonListener.onClick(mDialog, 0, "");
                    }
                }
            });
        }

        // With no negative text, the cancel flag off and a positive text present, the left button
        // and the divider are removed, leaving a single right button.
        if (!hasText(mNegativeButtonText) && !hasCancel && hasText(mPositiveButtonText)) {
            mLeftTxt.setVisibility(View.GONE);
            mCenterLine.setVisibility(View.GONE);
        }

        if (hasText(mPositiveButtonText)) {
            mRightTxt.setVisibility(View.VISIBLE);
            mRightTxt.setText(mPositiveButtonText);
            mRightTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    // Reads the picker's current selection after dismiss() and passes it with
                    // which 1.
                    mPositiveButtonListener.onClick(mDialog, 1, mPicker.getSelectedString());
                }
            });
        }
    }

    // Check is has String
    public boolean hasText(CharSequence msg) {
        // Null and zero-length text count as absent; text made only of whitespace counts as
        // present.
        return !TextUtils.isEmpty(msg);
    }

    /**
     * which is 0 for the left button and 1 for the right; selectedData is the picker's selected
     * string only for the right button.
     */
    public interface OnDialogClickListener {
        void onClick(Dialog dialog, int which, String selectedData);
    }

    /**
     * Each value picks one layout in initView; only commonPickerView also triggers picker
     * configuration.
     */
    public enum VIEW_TYPE {
        cityPickerView,
        locationPickerView,
        commonPickerView;
    }


    public static class Builder {
        private Context mContext;

        private int mTitleResId;

        private String mTitle;

        private String mMessage;

        private boolean mHasCancelable = true;

        private CharSequence mPositiveButtonText;

        private CharSequence mNegativeButtonText;

        private OnDialogClickListener mPositiveButtonListener;

        private OnDialogClickListener mNegativeButtonListener;

        private VIEW_TYPE customView;

        private int[] defaultPosition;

        private int pickerNum;

        private CommonPickerContentProvider dataProvider;

        /**
         * Defaults: the city picker layout, three picker columns, and the cancel flag set to true.
         */
        public Builder(Context context) {
            mContext = context;
            this.customView = VIEW_TYPE.cityPickerView;
            this.pickerNum = 3;
        }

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

        public Builder setNegativeButton(CharSequence text, OnDialogClickListener listener) {
            mNegativeButtonText = text;
            mNegativeButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnDialogClickListener listener) {
            mPositiveButtonText = text;
            mPositiveButtonListener = listener;
            return this;
        }

        public Builder setCustomViewType(VIEW_TYPE layoutType) {
            customView = layoutType;
            return this;
        }

        public Builder setPickerNum(int pickerNum) {
            this.pickerNum = pickerNum;
            return this;
        }

        public Builder setDefaultPosition(int[] defaultPosition) {
            this.defaultPosition = defaultPosition;
            return this;
        }

        public Builder setDataProvider(CommonPickerContentProvider provider) {
            dataProvider = provider;
            return this;
        }

        /**
         * Constructing the dialog shows it, and the dialog is returned; each call opens a new one.
         */
        public SweetSelectDialog show() {
            return new SweetSelectDialog(this);
        }
    }
}
