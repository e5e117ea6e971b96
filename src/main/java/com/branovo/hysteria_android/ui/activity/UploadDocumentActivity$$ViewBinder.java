/*
 * Connects UploadDocumentActivity's annotated fields and click handlers to views in its layout.
 * bind looks up each id with findRequiredView and casts the view into the matching field. For the
 * three clickable views, it also installs a DebouncingOnClickListener that forwards to
 * goHomeClick, reUploadClick or uploadClick. unbind nulls the view fields so the activity stops
 * holding them.
 */
package com.branovo.hysteria_android.ui.activity;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovo.hysteria_android.R;

public class UploadDocumentActivity$$ViewBinder<T extends com.branovo.hysteria_android.ui.activity.UploadDocumentActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * The description strings only label lookup errors; a missing required id makes binding fail
     * rather than leave a null field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.common_toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.common_toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.rv_data_required, "field 'requiredDataView'");
        target.requiredDataView = finder.castView(view, R.id.rv_data_required, "field 'requiredDataView'");
        view = finder.findRequiredView(source, R.id.et_phone_number, "field 'userPhoneInput'");
        target.userPhoneInput = finder.castView(view, R.id.et_phone_number, "field 'userPhoneInput'");
        view = finder.findRequiredView(source, R.id.rv_data_alter, "field 'alterDataView'");
        target.alterDataView = finder.castView(view, R.id.rv_data_alter, "field 'alterDataView'");
        view = finder.findRequiredView(source, R.id.ll_upload_success, "field 'uploadSuccess'");
        target.uploadSuccess = finder.castView(view, R.id.ll_upload_success, "field 'uploadSuccess'");
        view = finder.findRequiredView(source, R.id.tv_to_home, "field 'goHome' and method 'goHomeClick'");
        target.goHome = finder.castView(view, R.id.tv_to_home, "field 'goHome'");
        // Tapping the home label runs the same navigation that the countdown triggers at zero.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.goHomeClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_time_counter, "field 'tvTimeCounter'");
        target.tvTimeCounter = finder.castView(view, R.id.tv_time_counter, "field 'tvTimeCounter'");
        view = finder.findRequiredView(source, R.id.ll_upload_fail, "field 'uploadFail'");
        target.uploadFail = finder.castView(view, R.id.ll_upload_fail, "field 'uploadFail'");
        view = finder.findRequiredView(source, R.id.btn_re_upload, "field 'reUpload' and method 'reUploadClick'");
        target.reUpload = finder.castView(view, R.id.btn_re_upload, "field 'reUpload'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.reUploadClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.nsv_upload_view, "field 'uploadView'");
        target.uploadView = finder.castView(view, R.id.nsv_upload_view, "field 'uploadView'");
        // The upload button gets no field, only its click handler, since the activity never uses
        // the view itself.
        view = finder.findRequiredView(source, R.id.btn_upload, "method 'uploadClick'");
        // The debouncing listener ignores rapid repeat clicks, so a double tap on upload does not
        // start two submissions.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.uploadClick(p0);
            }
        });
    }

    /**
     * Only the fields are cleared; the three click listeners stay on their views and still
     * reference the target.
     */
    @Override public void unbind(T target) {
        target.mToolbar = null;
        target.requiredDataView = null;
        target.userPhoneInput = null;
        target.alterDataView = null;
        target.uploadSuccess = null;
        target.goHome = null;
        target.tvTimeCounter = null;
        target.uploadFail = null;
        target.reUpload = null;
        target.uploadView = null;
    }
}
