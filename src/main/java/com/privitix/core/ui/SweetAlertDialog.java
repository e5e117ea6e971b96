/*
 * Builds and shows a two-button alert in one step. Builder collects the texts, listeners and
 * cancel flag, and show() passes them to the constructor, which copies the values, inflates the
 * layout and shows the dialog at once. The left button is either a plain cancel or the negative
 * button, chosen by the cancel flag; the right button is the positive one. The line between the
 * buttons is hidden whenever either button is missing.
 */
package com.privitix.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.branovo.hysteria_android.R;

/**
 * 提示对话框：标题、内容和左右两个按钮.
 * 可取消（setCancelable(true)）时左边按钮是"取消"，只关闭对话框；否则左边按钮是 setNegativeButton 给的按钮.
 */

public class SweetAlertDialog {

    private Context context;
    private String title;
    private String message;
    private boolean hasCancel;
    private Dialog mDialog;
    private CharSequence mNegativeButtonText;
    private CharSequence mPositiveButtonText;
    private OnDialogClickListener mPositiveButtonListener;
    private OnDialogClickListener mNegativeButtonListener;
    private TextView mContentTitle;
    private TextView msgView;
    private TextView mLeftTxt;
    private TextView mRightTxt;
    private View mCenterLine;

    public SweetAlertDialog(Builder builder) {
        context = builder.mContext;
        title = builder.mTitle;
        message = builder.mMessage;
        hasCancel = builder.mHasCancelable;
        mNegativeButtonText = builder.mNegativeButtonText;
        mPositiveButtonText = builder.mPositiveButtonText;
        mNegativeButtonListener = builder.mNegativeButtonListener;
        mPositiveButtonListener = builder.mPositiveButtonListener;
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.sweet_alert_dialog_view, null);
        mContentTitle = (TextView) rootView.findViewById(R.id.tv_dialog_title);
        msgView = (TextView) rootView.findViewById(R.id.tv_dialog_message);
        mLeftTxt = (TextView) rootView.findViewById(R.id.dialog_left_txt);
        mRightTxt = (TextView) rootView.findViewById(R.id.dialog_right_txt);
        mCenterLine = rootView.findViewById(R.id.dialog_line);
        mDialog = new Dialog(context, R.style.Sweet_Alert_Dialog_MarginDialog);
        mDialog.setContentView(rootView);
        // Touching outside never dismisses the dialog; whether the back key does follows hasCancel
        // on the next line.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(hasCancel);
        updateDialogUI();
        mDialog.show();
    }

    private void updateDialogUI() {
        // Title and message are made visible only when they have text; otherwise they keep the
        // layout's own visibility.
        if (hasText(title)) {
            mContentTitle.setVisibility(View.VISIBLE);
            mContentTitle.setText(title);
        }
        if (hasText(message)) {
            msgView.setVisibility(View.VISIBLE);
            msgView.setText(message);
        }
        // In cancel mode the left button always shows and reads "取消", so any negative text is
        // ignored unless setCancelable(false) was called.
        if (hasText(mNegativeButtonText) || hasCancel) {
            mLeftTxt.setVisibility(View.VISIBLE);
            mLeftTxt.setText(hasCancel ? "取消" : mNegativeButtonText);
            mLeftTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, so the listener receives a
                    // dialog that is already dismissed; in cancel mode no listener is called.
                    mDialog.dismiss();
                    if (!hasCancel) {
                        mNegativeButtonListener.onClick(mDialog, 0);
                    }
                }
            });
        } else {
            // For example, setCancelable(false) with no negative text leaves only the right
            // button, without the line.
            mCenterLine.setVisibility(View.GONE);
        }

        // With no positive text, the right button keeps the layout's visibility and gets no click
        // listener.
        if (hasText(mPositiveButtonText)) {
            mRightTxt.setVisibility(View.VISIBLE);
            mRightTxt.setText(mPositiveButtonText);
            mRightTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    mPositiveButtonListener.onClick(mDialog, 1);
                }
            });
        } else {
            mCenterLine.setVisibility(View.GONE);
        }
    }

    private boolean hasText(CharSequence msg) {
        // TextUtils.isEmpty treats null and zero length alike, so an unset text counts as missing.
        return !TextUtils.isEmpty(msg);
    }

    public interface OnDialogClickListener {
        /**
         * @param which 0 左边按钮，1 右边按钮
         */
        void onClick(Dialog dialog, int which);
    }

    public static class Builder {
        private Context mContext;

        private String mTitle;

        private String mMessage;

        /**
         * This defaults to true, so a dialog is cancellable unless setCancelable(false) is called.
         */
        private boolean mHasCancelable = true;

        private CharSequence mPositiveButtonText;

        private CharSequence mNegativeButtonText;

        private OnDialogClickListener mPositiveButtonListener;

        private OnDialogClickListener mNegativeButtonListener;

        public Builder(Context context) {
            mContext = context;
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

        /**
         * Although it returns the dialog object, this call already shows the dialog; there is no
         * separate show step.
         */
        public SweetAlertDialog show() {
            return new SweetAlertDialog(this);
        }
    }
}
