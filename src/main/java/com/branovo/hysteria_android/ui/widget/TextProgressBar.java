/*
 * Progress bar that draws a "已完成N%" label ending just short of the filled part's edge. setProgress
 * rebuilds the label. onDraw measures the label and positions it, and onMeasure reserves at least
 * textSize pixels in each direction.
 */
package com.branovo.hysteria_android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.branovo.hysteria_android.R;

public class TextProgressBar extends ProgressBar {

    String text;
    int textColor;
    int textSize;
    Rect bounds;
    Paint textPaint;
    int currentProgressWidth;

    public TextProgressBar(Context context) {
        this(context, null);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.TextProgressBar, 0, 0);

        // Text color and size fall back to the literals given when the attributes are absent; the
        // array is recycled even if a lookup throws.
        try {
            textColor = a.getColor(R.styleable.TextProgressBar_tpbTextColor, 0xFFF44336);
            textSize = a
                    .getDimensionPixelSize(R.styleable.TextProgressBar_tpbTextSize, 20);
            text = a.getString(R.styleable.TextProgressBar_tpbTextString);
        } finally {
            a.recycle();
        }
        // The label starts from the current progress, replacing the string read above.
        text = "已完成" + String.valueOf(getProgress()) + "%";


        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        bounds = new Rect();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec,
                                          int heightMeasureSpec) {
        Drawable dw;
        if (isIndeterminate()) {
            dw = getIndeterminateDrawable();
        } else {
            dw = getProgressDrawable();
        }

        // Each side is at least textSize so the label fits. For example, a drawable 10 px high,
        // textSize 20 and 4 px top and bottom padding give a wanted height of 28.
        int dw_w = Math.max(dw.getIntrinsicWidth(), textSize);
        int dw_h = Math.max(dw.getIntrinsicHeight(), textSize);

        drawableStateChanged();

        dw_w = dw_w + getPaddingLeft() + getPaddingRight();
        dw_h = dw_h + getPaddingTop() + getPaddingBottom();
        int measuredWidth = resolveSizeAndState(dw_w, widthMeasureSpec, 0);
        int measuredHeight = resolveSizeAndState(dw_h, heightMeasureSpec, 0);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // Example: progress 50, max 100 and width 400 put the edge at 200, so an 80 px label lands
        // at x = 110. Near the start, x is clamped to 0.
        currentProgressWidth = getProgress() * getWidth() / getMax();
        int x = currentProgressWidth - bounds.width() - 10;
        if (x < 0) {
            x = 0;
        }
        // Text bounds are measured from the baseline, so bounds from -16 to 0 give centerY -8. At
        // height 40 that gives a baseline of 28, which centers the label.
        int y = getHeight() / 2 - bounds.centerY();
        canvas.drawText(text, x, y, textPaint);
    }

    @Override
    public synchronized void setProgress(int progress) {
        // Out-of-range values keep the previous label, while the superclass still receives the
        // value.
        if (progress >= 0 && progress <= getMax()) {
            text = "已完成" + String.valueOf(progress) + "%";
        }
        super.setProgress(progress);
    }

    private synchronized void setText(String text) {
        this.text = text;
        drawableStateChanged();
    }

    /**
     * Sets the color of the progress text.
     *
     * @param color A color value in the form 0xAARRGGBB. Do not pass a resource ID.
     */
    public void setTextColor(int color) {
        this.textColor = color;
        textPaint.setColor(color);
        drawableStateChanged();
    }

}
