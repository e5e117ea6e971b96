/*
 * Swipe-back activity base whose only addition is wrapping the base context with Calligraphy
 * before it is attached, as WrapperBaseActivity does.
 */
package com.branovo.hysteria_android.ui.base;

import android.content.Context;

import com.privitix.core.base.BaseSwipeBackActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract  class WrapperBaseSwipeBackActivity extends BaseSwipeBackActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
