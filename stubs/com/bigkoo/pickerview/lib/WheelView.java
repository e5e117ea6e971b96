/* Stand-in for PickerView's WheelView (com.bigkoo.pickerview.lib, not served here): one wheel of a picker,
 * here the platform's NumberPicker showing each value followed by a label (e.g. "1991年"). */
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.widget.NumberPicker;

public class WheelView extends NumberPicker {

    /** FILL: the wheel, and so its selection lines, take an equal share of the picker's width; WRAP: as wide as the text. */
    public enum DividerType {
        FILL, WRAP
    }

    private final String label;

    public WheelView(Context context, String label) {
        super(context);
        this.label = label;
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /** Shows the values min..max, keeping the current value if it is in range, else the nearest end. */
    public void setRange(int min, int max) {
        int value = getValue();
        setDisplayedValues(null);
        setMinValue(min);
        setMaxValue(max);
        String[] names = new String[max - min + 1];
        for (int i = 0; i < names.length; i++) {
            names[i] = (min + i) + label;
        }
        setDisplayedValues(names);
        setWrapSelectorWheel(false);
        setValue(value);
    }

    /** Turns to the value, or to the nearest end of the range. */
    @Override
    public void setValue(int value) {
        super.setValue(Math.min(Math.max(value, getMinValue()), getMaxValue()));
    }
}
