/*
 * Holds the three colors read by TagGroup's applyColor. A selected tag swaps roles, filled with
 * the border color and drawing text in the background color. A change only shows on tags whose
 * colors are applied afterwards.
 */
package com.branovo.hysteria_android.ui.widget;

import android.graphics.Color;

/**
 * TagGroup中标签的颜色：边框、背景、文字
 */
public class TagColor {
    private int borderColor = Color.parseColor("#E8505B");
    private int backgroundColor = Color.WHITE;
    private int textColor = Color.parseColor("#E8505B");

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
