/*
 * An abstract LinearLayout base that gives every picker the same two ways to read the current
 * choice: as one joined string and as column index positions.
 */
package com.branovo.hysteria_android.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class BasePicker extends LinearLayout {
    public BasePicker(Context context) {
        super(context);
    }

    public BasePicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract String getSelectedString();

    public abstract int[] getSelectedPosition();
}
