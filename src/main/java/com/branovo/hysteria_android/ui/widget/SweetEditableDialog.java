/*
 * Builds and immediately shows a one-line text input dialog with an optional title, message, hint,
 * length limit, initial text and up to two buttons. Builder collects the settings, and its show()
 * passes itself to the constructor. The constructor copies every value, inflates the layout,
 * applies the settings in updateDialogUI and shows the dialog, so creating an instance is what
 * makes it appear. The right button dismisses the dialog, hides the keyboard and hands the trimmed
 * input to the positive listener. The left button either just closes the dialog or reports to the
 * negative listener, depending on the cancel flag.
 */
package com.branovo.hysteria_android.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.support.design.widget.TextInputEditText;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.branovo.hysteria_android.R;

public class SweetEditableDialog {

    /**
     * Text put into the field when the dialog opens; null or empty skips the setText call.
     */
    private String initInputString = null;
    private Context context;
    private int titleIds;
    private String title;
    private String message;
    private String hint;
    /**
     * Maximum number of input characters; -1, the Builder's default, means no length filter is
     * installed.
     */
    private int maxInputNumber;
    /**
     * When true, the left button shows a fixed label and only closes the dialog, never calling the
     * negative listener.
     */
    private boolean hasCancel;
    private Dialog mDialog;
    private CharSequence mNegativeButtonText;
    private CharSequence mPositiveButtonText;
    private OnDialogClickListener mPositiveButtonListener;
    private OnDialogClickListener mNegativeButtonListener;
    private TextView mContentTitle;
    private TextView mLeftTxt;
    private TextView mRightTxt;
    private View mCenterLine;
    private TextInputEditText mInputText;
    private TextView msgView;

    public SweetEditableDialog(Builder builder) {
        context = builder.mContext;
        titleIds = builder.mTitleResId;
        title = builder.mTitle;
        message = builder.mMessage;
        hint = builder.hint;
        hasCancel = builder.mHasCancelable;
        maxInputNumber = builder.maxInputNumber;
        mNegativeButtonText = builder.mNegativeButtonText;
        mPositiveButtonText = builder.mPositiveButtonText;
        initInputString = builder.initInputString;
        mNegativeButtonListener = builder.mNegativeButtonListener;
        mPositiveButtonListener = builder.mPositiveButtonListener;
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.sweet_editable_dialog_view, null);
        mContentTitle = (TextView) rootView.findViewById(R.id.tv_dialog_title);
        mLeftTxt = (TextView) rootView.findViewById(R.id.dialog_left_txt);
        mRightTxt = (TextView) rootView.findViewById(R.id.dialog_right_txt);
        mCenterLine = rootView.findViewById(R.id.dialog_line);
        mInputText = (TextInputEditText) rootView.findViewById(R.id.input_text);
        msgView = (TextView) rootView.findViewById(R.id.tv_dialog_message);
        // Outside touches do not close the dialog; it ends only through a button or the back key.
        mDialog = new Dialog(context, R.style.Sweet_Alert_Dialog_MarginDialog);
        mDialog.setContentView(rootView);
        mDialog.setCanceledOnTouchOutside(false);
        // Settings are applied before show(), so the dialog appears already filled in.
        updateDialogUI();
        mDialog.show();
    }

    private void updateDialogUI() {
        // The resource title is applied first and the string title second, so when both are set
        // the string wins; for example, a resource title plus setTitle("Edit") shows "Edit".
        if (titleIds != 0) {
            mContentTitle.setVisibility(View.VISIBLE);
            mContentTitle.setText(titleIds);
        }
        if (hasText(title)) {
            mContentTitle.setVisibility(View.VISIBLE);
            mContentTitle.setText(title);
        }
        if (hasText(message)) {
            msgView.setVisibility(View.VISIBLE);
            msgView.setText(message);
        }
        if (hasText(hint)) {
            mInputText.setHint(hint);
        }
        // setFilters replaces any filters already on the field; with setMaxInputNumber(10), typing
        // stops at 10 characters. Installing the filter before setText means the initial text
        // passes through the same filter.
        if (maxInputNumber != -1) {
            mInputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxInputNumber)});
        }
        if (hasText(initInputString)) {
            mInputText.setText(initInputString);
        }
        // Forces the soft keyboard to show when the dialog window gets focus, which is why both
        // button handlers hide it before dismissing.
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // The Builder defaults the cancel flag to true, so the left button stays visible unless
        // setCancelable(false) is called and no negative text is given.
        if (hasText(mNegativeButtonText) || hasCancel) {
            mLeftTxt.setVisibility(View.VISIBLE);
            // With the cancel flag set, the fixed label replaces any negative text supplied.
            mLeftTxt.setText(hasCancel ? "取消" : mNegativeButtonText);
            // Only negative text equal to this exact literal after trimming is recolored to
            // colorPrimary; the check uses the supplied text even when the cancel label is the one
            // displayed.
            if (hasText(mNegativeButtonText) && mNegativeButtonText.toString().trim().equals("不限")) {
                mLeftTxt.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            }
            mLeftTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialog != null) {
                        // The keyboard is hidden through the focused view's window token while the
                        // window still exists, before dismiss() removes it.
                        if (mDialog.getCurrentFocus() != null) {
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(mDialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        mDialog.dismiss();
                    }

                    // The negative listener gets which 0 and an empty string; the field's content
                    // is not passed.
                    if (!hasCancel) {
                        mNegativeButtonListener.onClick(mDialog, 0, "");
                    }
                }
            });
        }

        // Single-button case: with no negative text, the cancel flag off and a positive text
        // present, the left button and the divider are removed so the right button stands alone.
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
                        if (mDialog.getCurrentFocus() != null) {
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(mDialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        mDialog.dismiss();
                    }
                    // The listener runs after dismiss() and gets which 1 and the input with
                    // leading and trailing whitespace removed; "  abc " arrives as "abc".
                    mPositiveButtonListener.onClick(mDialog, 1, mInputText.getText().toString().trim());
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
     * Callback shared by both buttons: which is 0 for the left button and 1 for the right, and
     * inputString carries the trimmed field text only for the right button.
     */
    public interface OnDialogClickListener {
        void onClick(Dialog dialog, int which, String inputString);
    }

    public static class Builder {
        private Context mContext;

        private int mTitleResId;

        private String mTitle;

        private String mMessage;

        private String hint;

        private int maxInputNumber;

        private boolean mHasCancelable = true;

        private String initInputString = null;

        private CharSequence mPositiveButtonText;

        private CharSequence mNegativeButtonText;

        private OnDialogClickListener mPositiveButtonListener;

        private OnDialogClickListener mNegativeButtonListener;

        /**
         * maxInputNumber starts at -1, so no length filter is applied unless setMaxInputNumber is
         * called.
         */
        public Builder(Context context) {
            mContext = context;
            maxInputNumber = -1;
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

        public Builder setEditHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setMaxInputNumber(int number) {
            maxInputNumber = number;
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

        public Builder setInitInputString(String initInputString) {
            this.initInputString = initInputString;
            return this;
        }


        /**
         * Creates the dialog, which shows itself during construction, and returns it; each call
         * opens a new dialog.
         */
        public SweetEditableDialog show() {
            return new SweetEditableDialog(this);
        }
    }
}
