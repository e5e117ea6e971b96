/*
 * A vertical wheel picker drawn directly on the canvas. setData copies the strings, setDefault
 * clamps the selected index, and onDraw paints the selected row centred between two lines, with
 * neighbouring rows above and below. While a finger drags, onTouchEvent adds up a pixel offset.
 * Each time the offset passes half a row, the selection moves one step and the offset shifts back
 * by a full row, so it stays within half a row. The listener gets selecting on every step and
 * endSelect on release, but only if the selection changed.
 */
package com.branovo.hysteria_android.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 滚轮选择器：上下拖动滚动，中间一行为选中项并高亮显示
 */
public class ScrollerNumberPicker extends View {
    // 显示的行数（奇数，中间一行为选中项）
    private static final int VISIBLE_ROWS = 5;

    private ArrayList<String> data = new ArrayList<String>();
    /**
     * Index into data; on an empty list setDefault leaves it at 0, and getSelectedText then finds
     * no row.
     */
    private int selected = 0;
    // 拖动中的偏移（像素），绝对值不超过半行
    private float offset = 0;
    /**
     * Y of the previous touch event, so each ACTION_MOVE adds only the movement since then.
     */
    private float lastY;
    /**
     * Set once a drag has moved the selection; a plain tap therefore never triggers endSelect.
     */
    private boolean changedWhileDragging;
    private OnSelectListener onSelectListener;

    /**
     * 40dp in pixels; the default height is five rows of this size.
     */
    private final int rowHeight;
    private final Paint textPaint;
    private final Paint selectedPaint;
    private final Paint linePaint;

    public ScrollerNumberPicker(Context context) {
        this(context, null);
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rowHeight = (int) (40 * density);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#9E9E9E"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        selectedPaint = new Paint(textPaint);
        selectedPaint.setColor(Color.parseColor("#E8505B"));
        selectedPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        selectedPaint.setFakeBoldText(true);
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#E8505B"));
        linePaint.setStrokeWidth(density);
    }

    public void setData(ArrayList<String> list) {
        // Copies the list, so later changes by the caller do not alter the wheel; remeasures
        // because the width depends on the longest text.
        data = new ArrayList<String>(list);
        requestLayout();
        invalidate();
    }

    /**
     * @param index 选中的位置，超出列表时取最近的一行
     */
    public void setDefault(int index) {
        // Example: with 10 items, index 12 becomes 9 and index -3 becomes 0; the offset reset puts
        // the chosen row exactly in the middle.
        selected = Math.max(0, Math.min(index, data.size() - 1));
        offset = 0;
        invalidate();
    }

    /**
     * @return 选中行的文字；选中位置没有数据时为""
     */
    public String getSelectedText() {
        return selected >= 0 && selected < data.size() ? data.get(selected) : "";
    }

    public int getListSize() {
        return data.size();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 自适应宽度：最长的文字加两侧各半行的空白
        float textWidth = 0;
        for (String text : data) {
            textWidth = Math.max(textWidth, selectedPaint.measureText(text));
        }
        // Example: longest text 60 px at the selected size and rowHeight 80 give a desired width
        // of 140 px, which resolveSize still caps by the parent's limit.
        setMeasuredDimension(resolveSize((int) textWidth + rowHeight, widthMeasureSpec),
                resolveSize(rowHeight * VISIBLE_ROWS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - rowHeight / 2f, getWidth(), centerY - rowHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + rowHeight / 2f, getWidth(), centerY + rowHeight / 2f, linePaint);
        // half is 3, one more than the two rows visible on each side, so a row sliding in during a
        // drag is already painted.
        int half = VISIBLE_ROWS / 2 + 1;
        for (int i = selected - half; i <= selected + half; i++) {
            if (i < 0 || i >= data.size()) {
                continue;
            }
            Paint paint = i == selected ? selectedPaint : textPaint;
            // Row i sits (i - selected) rows from the centre plus the drag offset; e.g. selected
            // 4, i 6, rowHeight 80 and offset -20 give centerY + 140.
            float rowCenter = centerY + (i - selected) * rowHeight + offset;
            // Shifting by half of ascent plus descent centres the glyphs vertically on rowCenter.
            float baseline = rowCenter - (paint.descent() + paint.ascent()) / 2;
            // 比列宽的文字缩小显示
            float scale = Math.min(1f, getWidth() / (paint.measureText(data.get(i)) + rowHeight / 4f));
            // save and restore keep the scale around this row's centre from affecting the next
            // row.
            canvas.save();
            canvas.scale(scale, scale, centerX, rowCenter);
            canvas.drawText(data.get(i), centerX, baseline, paint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                changedWhileDragging = false;
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                int old = selected;
                // 向下拖动显示上面的行，向上拖动显示下面的行
                while (offset > rowHeight / 2f && selected > 0) {
                    selected--;
                    offset -= rowHeight;
                }
                while (offset < -rowHeight / 2f && selected < data.size() - 1) {
                    selected++;
                    offset += rowHeight;
                }
                // 到了两端不能再拖
                offset = Math.max(-rowHeight / 2f, Math.min(rowHeight / 2f, offset));
                if (selected != old) {
                    changedWhileDragging = true;
                    if (onSelectListener != null) {
                        onSelectListener.selecting(selected, getSelectedText());
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The wheel snaps straight onto the selected row on release, with no animation.
                offset = 0;
                invalidate();
                if (changedWhileDragging && onSelectListener != null) {
                    onSelectListener.endSelect(selected, getSelectedText());
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * id is the index into the list given to setData.
     */
    public interface OnSelectListener {
        /**
         * 停止拖动时的选中项
         */
        void endSelect(int id, String text);

        /**
         * 拖动中选中项改变
         */
        void selecting(int id, String text);
    }
}
