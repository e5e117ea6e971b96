/*
 * A wrapping layout of rounded text tags. setTags rebuilds one TextView per string, and onMeasure
 * and onLayout walk the children with the same wrapping rule. applyColor rebuilds each tag's
 * background from the shared TagColor. When tags are checkable, a click flips the view's selected
 * state, which is the only record of which tags are checked; getCheckedTags reads that state back
 * by text. setTagsCheckable updates existing tags, and newTagView reads the flag for tags added
 * later.
 */
package com.branovo.hysteria_android.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 圆角标签组，标签一行放不下时自动换行。
 * 可选模式下点击标签切换选中，选中的标签用边框色填充。
 */
public class TagGroup extends ViewGroup {
    private TagColor tagColor = new TagColor();
    private boolean checkable = false;
    private final float density;
    /**
     * 6dp gap used both between tags in a row and between rows.
     */
    private final int spacing;

    /**
     * One listener shared by all tags; the colors are repainted right after the toggle because
     * they depend on the selected state.
     */
    private final OnClickListener toggleListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            v.setSelected(!v.isSelected());
            applyColor((TextView) v);
        }
    };

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        spacing = (int) (6 * density);
    }

    public void setTags(List<String> tags) {
        // Old tags and their checked states are dropped; duplicate strings produce duplicate
        // views.
        removeAllViews();
        for (String tag : tags) {
            addView(newTagView(tag));
        }
    }

    public void setTags(TagColor color, List<String> tags) {
        // Because setTags rebuilds every view, all tags pick up the new colors.
        tagColor = color;
        setTags(tags);
    }

    public void setTagsCheckable(boolean checkable) {
        this.checkable = checkable;
        for (int i = 0; i < getChildCount(); i++) {
            View tagView = getChildAt(i);
            if (checkable) {
                tagView.setOnClickListener(toggleListener);
            } else {
                tagView.setOnClickListener(null);
                // setOnClickListener had made the view clickable, and passing null does not undo
                // that, so clickable is cleared here.
                tagView.setClickable(false);
            }
        }
    }

    public void setTagsChecked(List<String> checkedTags) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tagView = (TextView) getChildAt(i);
            // Matching is by exact text, so tags with the same text are checked together, and tags
            // not in the list become unchecked.
            tagView.setSelected(checkedTags.contains(tagView.getText().toString()));
            applyColor(tagView);
        }
    }

    public List<String> getCheckedTags() {
        List<String> checkedTags = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            TextView tagView = (TextView) getChildAt(i);
            if (tagView.isSelected()) {
                // Result order follows child order, which is the order given to setTags.
                checkedTags.add(tagView.getText().toString());
            }
        }
        return checkedTags;
    }

    private TextView newTagView(String tag) {
        TextView tagView = new TextView(getContext());
        tagView.setText(tag);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tagView.setSingleLine(true);
        tagView.setPadding((int) (10 * density), (int) (3 * density), (int) (10 * density), (int) (3 * density));
        applyColor(tagView);
        if (checkable) {
            tagView.setOnClickListener(toggleListener);
        }
        return tagView;
    }

    /**
     * 未选中：边框色描边、背景色填充；选中：边框色填充，文字用背景色
     */
    private void applyColor(TextView tagView) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(12 * density);
        // The stroke width is truncated to whole pixels; at density 1.5 it is 1 px.
        background.setStroke((int) density, tagColor.getBorderColor());
        if (tagView.isSelected()) {
            background.setColor(tagColor.getBorderColor());
            tagView.setTextColor(tagColor.getBackgroundColor());
        } else {
            background.setColor(tagColor.getBackgroundColor());
            tagView.setTextColor(tagColor.getTextColor());
        }
        // A new drawable per call, so tags never share one background instance.
        tagView.setBackgroundDrawable(background);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Without a width limit nothing ever wraps.
        int maxRight = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingRight();

        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each tag is measured no wider than the content area between the paddings.
            child.measure(MeasureSpec.makeMeasureSpec(maxRight - getPaddingLeft(), widthMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The x > paddingLeft check keeps an over-wide tag on its own row instead of wrapping
            // before it and leaving an empty row.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
                // 换行
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth();
            // Width is recorded before the gap is added, so a trailing gap is not counted; e.g.
            // tags of 50 and 40 px with spacing 12 give x = 50, 62, 102, 114 and usedWidth 102.
            usedWidth = Math.max(usedWidth, x);
            x += spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Rows are added to y only on a wrap, so the last row's height is added here.
        int height = y + rowHeight + getPaddingBottom();
        setMeasuredDimension(resolveSize(usedWidth + getPaddingRight(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Mirrors the wrapping in onMeasure; if the two rules differ, tags land outside the
        // measured height.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + width > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + width, y + height);
            x += width + spacing;
            rowHeight = Math.max(rowHeight, height);
        }
    }
}
