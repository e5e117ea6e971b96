/*
 * A picker made of several ScrollerNumberPicker columns, one child view per column, whose contents
 * come from a CommonPickerContentProvider. Calls must come in this order: setPickerColumnNum
 * creates the columns and the position arrays, setInitPosition fills the starting indices, and
 * setInitData loads each column's strings. The per-column listener records the chosen index and
 * text, then refreshes the other columns according to the provider's isColumnRelated mode.
 * startPosition, currentPosition and selectedString are shared by all columns and indexed by
 * column number.
 */
package com.branovo.hysteria_android.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;

import com.litesuits.android.log.Log;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.utils.CommonPickerContentProvider;

import java.util.ArrayList;

public class CommonPicker extends BasePicker {

    static  final String TAG = "CommonPicker";

    /**
     * Used as the loop bound for every column walk and for the size of both position arrays.
     */
    private int columnNum = 1;

    private CommonPickerContentProvider dataProvider;

    private int[] startPosition;//默认选项为0
    private int[] currentPosition;

    /**
     * Holds the chosen text of each column, keyed by column index, and is read by
     * getSelectedString.
     */
    private SparseArray<String> selectedString;

    public CommonPicker(Context context) {
        super(context);
        if(selectedString == null)
            selectedString = new SparseArray<String>();
    }

    public CommonPicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if(selectedString == null)
            selectedString = new SparseArray<String>();
    }

    /**
     * Both position arrays are reallocated here as all zeros, so any earlier positions are lost
     * and setInitPosition has to be called again afterwards.
     */
    public void setPickerColumnNum(int columnNum)
    {
        this.columnNum = columnNum;
        startPosition = new int[columnNum];
        currentPosition = new int[columnNum];
        /*动态管理子View*/
        if(getChildCount() > columnNum)
        {
            // Removes the surplus columns from the end, so columns 0 to columnNum-1 keep their
            // views and their listeners.
            removeViews(columnNum,(getChildCount() - columnNum));
        }else if(getChildCount() < columnNum ){
            LayoutInflater inflater = LayoutInflater.from(getContext());
            ScrollerNumberPicker mPicker;
            for(int i = getChildCount();i < columnNum;i++)
            {
                mPicker = (ScrollerNumberPicker) inflater.inflate(R.layout.common_picker_item,this,false);
                // New columns are only filled when a provider is already set; otherwise
                // setInitData fills them later.
                if(dataProvider != null) {
                    mPicker.setData(dataProvider.getColumnString(i, currentPosition));
                    mPicker.setDefault(startPosition[i]);
                    selectedString.put(i,dataProvider.getColumnString(i, currentPosition).get(startPosition[i]));
                }
                // Each listener keeps its column index, so a selection knows which entries of
                // currentPosition and selectedString to update.
                mPicker.setOnSelectListener(new RecordedOnSelectedListener(i));
                addView(mPicker);
            }
        }
    }

    /**
     * Copies up to columnNum entries and sets the remaining columns to 0, e.g. columnNum 3 and
     * position {2,5} gives {2,5,0}. Extra entries beyond columnNum are ignored.
     */
    public void setInitPosition(int[] position)
    {
        int i;
        int initNum;
        if(position.length <= columnNum) {
            initNum = position.length;
        }else {
            initNum = columnNum;
        }
        for(i = 0;i < initNum;i++)
        {
            startPosition[i] = position[i];
            currentPosition[i] = position[i];
        }
        for(i = initNum;i < columnNum;i++)
        {
            startPosition[i] = 0;
            currentPosition[i] = 0;
        }

    }

    /**
     * Expects at least columnNum children that are ScrollerNumberPicker, so setPickerColumnNum
     * must have run first. Column i's strings are requested with the whole currentPosition array,
     * and its selected text is taken at startPosition[i].
     */
    public void setInitData(CommonPickerContentProvider dataProvider)
    {
        this.dataProvider = dataProvider;
        Log.v(TAG,columnNum+"child num " + String.valueOf(getChildCount()));
        for(int i = 0;i < columnNum;i++)
        {
            ScrollerNumberPicker item = (ScrollerNumberPicker)getChildAt(i);
            item.setData(dataProvider.getColumnString(i, currentPosition));
            item.setDefault(startPosition[i]);
            selectedString.put(i,dataProvider.getColumnString(i, currentPosition).get(startPosition[i]));
        }
    }

    @Override
    protected void onFinishInflate() {
        Log.v(TAG,"onFinishInflate");
        super.onFinishInflate();
    }

    @Override
    public String getSelectedString() {
        Log.v(TAG,"getSelectedString");
        StringBuilder sb = new StringBuilder();
        // Joins the columns' texts with "-", e.g. "A", "B", "C" gives "A-B-C". Needs columnNum of
        // at least 1.
        for(int i =0;i< columnNum- 1;i++)
        {
            sb.append(selectedString.get(i)).append("-");
        }
        sb.append(selectedString.get(columnNum - 1));
        return sb.toString();
    }

    @Override
    public int[] getSelectedPosition() {

        // Returns the internal array itself, so a caller that changes it changes the picker's
        // state.
        return currentPosition;
    }

    /**
     * endSelect and selecting share the same body: first store this column's index and text, then
     * update the other columns.
     */
    private class RecordedOnSelectedListener implements ScrollerNumberPicker.OnSelectListener
    {
        public int position;
        RecordedOnSelectedListener(int p)
        {
            position = p;
        }

        @Override
        public void endSelect(int id, String text) {
            currentPosition[position] = id;
            selectedString.put(position,text);
            //改变其他View的Data
            switch (dataProvider.isColumnRelated())
            {
                // L2R: each column to the right of the changed one is reloaded from the indices of
                // the columns before it and reset to 0. Example with 3 columns and column 0 moved
                // to 2: column 1 gets getColumnString(1, [2]), then column 2 gets
                // getColumnString(2, [2,0]).
                case L2R:
                    for(int i = position;i < (columnNum-1);i++) {
                        int[] status = new int[i + 1];
                        System.arraycopy(currentPosition, 0, status, 0, status.length);
                        ArrayList<String> list = dataProvider.getColumnString(i + 1, status);
                        ((ScrollerNumberPicker)getChildAt(i+1)).setData(list);
                        ((ScrollerNumberPicker)getChildAt(i+1)).setDefault(0);
                        currentPosition[i+1] = 0;
                        // Column i+1 has just been reset to index 0, so its first string becomes
                        // its selected text.
                        selectedString.put(i+1,list.get(0));
                    }
                    break;
                // FULLCONNECTION: every column except the changed one is reloaded from a snapshot
                // of all current indices. Its new position comes from the provider's
                // getCurrentPosition, and its selected text is the text shown there.
                case FULLCONNECTION:
                    int[] status = new int[columnNum];
                    // The snapshot is taken before the loop, so every column is computed from the
                    // same indices even while currentPosition is being overwritten.
                    System.arraycopy(currentPosition, 0, status, 0, status.length);
                    for(int i = 0;i < columnNum;i++)
                    {
                        if(i == position)
                            continue;
                        ((ScrollerNumberPicker)getChildAt(i)).setData(dataProvider.getColumnString(i,status));
                        ((ScrollerNumberPicker)getChildAt(i)).setDefault(dataProvider.getCurrentPosition(i));
                        currentPosition[i] = dataProvider.getCurrentPosition(i);
                        selectedString.put(i,((ScrollerNumberPicker)getChildAt(i)).getSelectedText());
                    }
                    break;
                default:
                    break;
            }

        }

        @Override
        public void selecting(int id, String text) {
            // Runs while the column is still moving, so dependent columns follow in real time, not
            // only when scrolling stops.
            currentPosition[position] = id;
            selectedString.put(position,text);
            switch (dataProvider.isColumnRelated())
            {
                case L2R:
                    for(int i = position;i < (columnNum-1);i++) {
                        int[] status = new int[i + 1];
                        System.arraycopy(currentPosition, 0, status, 0, status.length);
                        ArrayList<String> list = dataProvider.getColumnString(i + 1, status);
                        ((ScrollerNumberPicker)getChildAt(i+1)).setData(list);
                        ((ScrollerNumberPicker)getChildAt(i+1)).setDefault(0);
                        currentPosition[i+1] = 0;
                        selectedString.put(i+1,list.get(0));
                    }
                    break;
                case FULLCONNECTION:
                    int[] status = new int[columnNum];
                    System.arraycopy(currentPosition, 0, status, 0, status.length);
                    for(int i = 0;i < columnNum;i++)
                    {
                        if(i == position)
                            continue;
                        ((ScrollerNumberPicker)getChildAt(i)).setData(dataProvider.getColumnString(i,status));
                        ((ScrollerNumberPicker)getChildAt(i)).setDefault(dataProvider.getCurrentPosition(i));
                        currentPosition[i] = dataProvider.getCurrentPosition(i);
                        selectedString.put(i,((ScrollerNumberPicker)getChildAt(i)).getSelectedText());
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
