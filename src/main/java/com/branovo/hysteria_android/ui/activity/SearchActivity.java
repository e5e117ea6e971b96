/*
 * Shows a six-row search form (gender, age range, height, education, monthly income, marital
 * status) and opens the result screen with a filter built from it. The state lives in two arrays
 * indexed by row: pickerSelection holds picker positions and limitless marks rows with no
 * restriction. initializeData fills both, using the "mConfig" preferences when a user record is
 * found, and then builds the list adapter. A tap on a row opens a picker: confirm stores the
 * positions, updates the row and saves a search_* key, while cancel marks the row unrestricted and
 * removes the key. buildSearchFilter reads the same arrays, so the list text and the filter use
 * one source.
 */
package com.branovo.hysteria_android.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.litesuits.android.log.Log;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.model.UserBean;
import com.branovo.hysteria_android.ui.adapter.ListRecyclerAdapter;
import com.branovo.hysteria_android.ui.base.WrapperBaseActivity;
import com.branovo.hysteria_android.ui.widget.SweetSelectDialog2;
import com.branovo.hysteria_android.utils.CommonPickerContentProvider;
import com.branovo.hysteria_android.utils.DbHelper;
import com.branovo.hysteria_android.utils.SerializableMap;
import com.branovo.hysteria_android.utils.UIHelper;

import java.util.HashMap;
import java.util.Map;

public class SearchActivity extends WrapperBaseActivity{
    private static final String TAG = "SearchActivity";
    @Bind(R.id.common_toolbar)
    Toolbar mToolbar;
    @Bind(R.id.et_id)
            EditText mId;
    @Bind(R.id.search_condition)
    RecyclerView list_condition;
    private ListRecyclerAdapter mAdapter = null;
    /**
     * One int[] per row, in adapter order; row 1 holds two positions (from, to) and every other
     * row holds one. Each picker's confirm replaces a row's array with the positions it returns.
     */
    private int[][] pickerSelection = null;
    /**
     * True means the row shows "不限" and buildSearchFilter sends 0 or "不限" for it. Index 0 (gender)
     * is only logged and never changes what is shown or sent.
     */
    private boolean[] limitless = null;
    /**
     * Private "mConfig" preferences that keep the search_* keys between launches.
     */
    private SharedPreferences msp =null;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_search;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        mToolbar.setTitle("搜索");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Must be assigned before initializeData, which reads and writes these preferences.
        msp = getSharedPreferences("mConfig",0);
        initializeData();
    }

    /**
     * Re-runs initializeData on a new intent. The arrays survive because they are only created
     * when null, so the rows are rebuilt from the current in-memory state plus the stored keys,
     * with a fresh adapter.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initializeData();
    }


    /**
     * Builds the selection state and the six-row list. The preferences are only consulted when a
     * user record exists, and with no record the defaults below are shown as real values, because
     * limitless starts all false.
     */
    private void initializeData(){
        mId.clearFocus();

        String user = DbHelper.getConfig(this,"userid");
        UserBean child = null;
        if(user!=null) {
            // Long.valueOf throws NumberFormatException if the stored "userid" is not numeric. A
            // null query result skips every preference read below.
            long userid = Long.valueOf(user);
            child = DbHelper.getInstance(this).queryById(userid, UserBean.class);
        }

        if(pickerSelection==null) {
            // Defaults before any stored value: gender 0, age positions 4 to 20, height 30,
            // education 1, income 0, marriage 0.
            pickerSelection = new int[6][];
            pickerSelection[0] = new int[]{0};
            pickerSelection[1] = new int[]{4, 20};
            pickerSelection[2] = new int[]{30};
            pickerSelection[3] = new int[]{1};
            pickerSelection[4] = new int[]{0};
            pickerSelection[5] = new int[]{0};
        }

        if(limitless==null)
            limitless = new boolean[]{false, false, false, false, false, false};


        if(child!=null) {
            // A stored gender outside 0..1 is replaced by one derived from the user: "男" gives 1
            // and anything else gives 0. When the key is missing, the derived value is also
            // written back.
            if (msp.contains("search_child_gender")) {
                    pickerSelection[0][0] = msp.getInt("search_child_gender", 0);
                    if(pickerSelection[0][0]>1 || pickerSelection[0][0]<0)
                        pickerSelection[0][0] = child.getChild_gender().equals("男") ? 1 : 0;
            } else {
                pickerSelection[0][0] = child.getChild_gender().equals("男") ? 1 : 0;
                msp.edit().putInt("search_child_gender", pickerSelection[0][0]).apply();
            }

            // A missing age key only ever sets the flag to true. A present key does not clear a
            // flag already set, and confirm always writes both keys together.
            if (msp.contains("search_age_from")) {
                pickerSelection[1][0] = msp.getInt("search_age_from",0);
            }else{
                limitless[1] = true;
            }

            if (msp.contains("search_age_to")) {
                pickerSelection[1][1] = msp.getInt("search_age_to",0);
            }else{
                limitless[1] = true;
            }

            // Unlike the other optional rows, a missing height key does not mark the row
            // unrestricted. A default is chosen by gender and saved instead: gender 0 gives 30 and
            // gender 1 gives 40.
            if (msp.contains("search_height")) {
                pickerSelection[2][0] = msp.getInt("search_height",30);
            }else{
                if(pickerSelection[0][0]==0)
                    pickerSelection[2][0] = 30;
                else
                    pickerSelection[2][0] = 40;
                msp.edit().putInt("search_height", pickerSelection[2][0]).apply();
            }

            // Education, income and marriage follow one rule: a stored key restores the position,
            // and a missing key marks the row unrestricted.
            if (msp.contains("search_education")) {
                pickerSelection[3][0] = msp.getInt("search_education",1);
            }else{
                limitless[3] = true;
            }

            if (msp.contains("search_income")) {
                pickerSelection[4][0] = msp.getInt("search_income",0);
            }else{
                limitless[4] = true;
            }

            if (msp.contains("search_marriage")) {
                pickerSelection[5][0] = msp.getInt("search_marriage",0);
            }else{
                limitless[5] = true;
            }
        }


        // A new adapter with 6 rows is created on every call, and all rows use item view type 4.
        mAdapter = new ListRecyclerAdapter(this, 6);
        mAdapter.setTitles(new String[]{"性别","年龄","身高","学历","月收入","婚姻状况"});
        mAdapter.setTitleColor(getResources().getColor(R.color.black));
        for (int i = 0; i < 6; i++) {
            mAdapter.setItemViewType(i, 4);
        }
        // Gender has no unrestricted state, so its row always shows the text for its position. The
        // age row reads "<start>岁到<end>岁", where the start is computed from both the from and to
        // positions and the end from the to position alone.
        mAdapter.setData(0,  CommonPickerContentProvider.getRqSexFromPosition(pickerSelection[0]));
        mAdapter.setData(1, limitless[1] ? "不限" : String.valueOf(CommonPickerContentProvider.getRqAgeStart(pickerSelection[1][0], pickerSelection[1][1])) + "岁到" + String.valueOf(CommonPickerContentProvider.getRqAgeTo(pickerSelection[1][1]))+ "岁");
        mAdapter.setData(2, limitless[2] ? "不限" : String.valueOf(CommonPickerContentProvider.getRqHeight(pickerSelection[2][0]))+"cm以上");
        mAdapter.setData(3, limitless[3] ? "不限" : CommonPickerContentProvider.getRqEducation(pickerSelection[3][0]));
        mAdapter.setData(4, limitless[4] ? "不限" : String.valueOf(CommonPickerContentProvider.getRqIncomeString(pickerSelection[4][0]))   );
        mAdapter.setData(5, limitless[5] ? "不限" : CommonPickerContentProvider.getRqMarriage(pickerSelection[5][0]));
        // Each case opens a picker seeded with the row's current positions. position is final
        // because the dialog callbacks capture it and use it as the index into both arrays.
        mAdapter.setOnItemClickListener(new ListRecyclerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                switch (position) {
                    /*0. 性别*/
                    case 0:
                        // The gender picker uses showCommonPicker with no "不限" option, and its
                        // cancel leaves the selection and the stored key as they are.
                        UIHelper.showCommonPicker(SearchActivity.this,
                                "选择性别",
                                "上下滑动选择",
                                1,
                                new CommonPickerContentProvider(11),
                                pickerSelection[position],
                                new SweetSelectDialog2.CommonDialogClickListener() {
                                    @Override
                                    public void confirm(int[] positions, String selectedContents) {
                                            // The picker's returned array replaces the row's
                                            // array, and its selectedContents text is used
                                            // directly as the row text.
                                            pickerSelection[position] = positions;

                                            mAdapter.setData(position, selectedContents);
                                            mAdapter.notifyItemChanged(position);
                                            msp.edit().putInt("search_child_gender",positions[0]).apply();
                                    }

                                    @Override
                                    public void cancel() {
                                    }
                                });
                        break;
                    /*1.年龄*/
                    case 1:
                        // The age picker has two columns (provider 12), so positions[0] is the
                        // "from" value and positions[1] is the "to" value.
                        UIHelper.showCommonPicker2(SearchActivity.this,
                                "年龄选择",
                                "上下滑动选择",
                                "不限",
                                "确定",
                                2,
                                new CommonPickerContentProvider(12),
                                pickerSelection[position],
                                new SweetSelectDialog2.CommonDialogClickListener() {
                                    @Override
                                    public void confirm(int[] positions, String selectedContents) {
                                            limitless[position] = false;
                                            pickerSelection[position] = positions;

                                            mAdapter.setData(position, selectedContents);
                                            mAdapter.notifyItemChanged(position);

                                            // Both age keys are saved on confirm, so a later load
                                            // restores the pair and the row is not marked
                                            // unrestricted.
                                            msp.edit().putInt("search_age_from",pickerSelection[position][0]).apply();
                                            msp.edit().putInt("search_age_to",pickerSelection[position][1]).apply();
                                    }

                                    @Override
                                    public void cancel() {
                                            // Cancel marks the row unrestricted but keeps the old
                                            // positions, so the next picker still opens at the
                                            // last confirmed values.
                                            limitless[position] = true;
                                            mAdapter.setData(position, "不限");
                                            mAdapter.notifyItemChanged(position);

                                            // Both age keys are removed, so the next fresh start
                                            // marks the age row unrestricted.
                                            msp.edit().remove("search_age_from").apply();
                                            msp.edit().remove("search_age_to").apply();
                                    }
                                });
                        break;
                    /*2.身高*/
                    case 2:
                        UIHelper.showCommonPicker2(SearchActivity.this,
                                "身高选择",
                                "上下滑动选择",
                                "不限",
                                "确定",
                                1,
                                new CommonPickerContentProvider(13),
                                pickerSelection[position],
                                new SweetSelectDialog2.CommonDialogClickListener() {
                                    @Override
                                    public void confirm(int[] positions, String selectedContents) {
                                            limitless[position] = false;
                                            pickerSelection[position] = positions;

                                            mAdapter.setData(position, selectedContents);
                                            mAdapter.notifyItemChanged(position);
                                            msp.edit().putInt("search_height",positions[0]).apply();
                                    }

                                    @Override
                                    public void cancel() {
                                            limitless[position] = true;
                                            mAdapter.setData(position, "不限");
                                            mAdapter.notifyItemChanged(position);

                                            // After the height key is removed, the next fresh
                                            // start with a user record writes a default height of
                                            // 30 or 40 again instead of keeping the row
                                            // unrestricted.
                                            msp.edit().remove("search_height").apply();
                                    }
                                });
                        break;
                    /*3.学历*/
                    case 3:
                        UIHelper.showCommonPicker2(SearchActivity.this,
                                "学历选择",
                                "上下滑动选择",
                                "不限",
                                "确定",
                                1,
                                new CommonPickerContentProvider(14),
                                pickerSelection[position],
                                new SweetSelectDialog2.CommonDialogClickListener() {
                                    @Override
                                    public void confirm(int[] positions, String selectedContents) {
                                            limitless[position] = false;
                                            pickerSelection[position] = positions;

                                            mAdapter.setData(position, selectedContents);
                                            mAdapter.notifyItemChanged(position);
                                            msp.edit().putInt("search_education",positions[0]).apply();
                                    }

                                    @Override
                                    public void cancel() {
                                            limitless[position] = true;
                                            mAdapter.setData(position, "不限");
                                            mAdapter.notifyItemChanged(position);

                                            msp.edit().remove("search_education").apply();
                                    }
                                });
                        break;

                    /*4.月收入*/
                    case 4:
                        // Income uses provider 6. The row text at load comes from
                        // getRqIncomeString, while the filter sends getRqIncome for the same
                        // position.
                        UIHelper.showCommonPicker2(SearchActivity.this,
                                "月收入选择",
                                "上下滑动选择",
                                "不限",
                                "确定",
                                1,
                                new CommonPickerContentProvider(6),
                                pickerSelection[position],
                                new SweetSelectDialog2.CommonDialogClickListener() {
                                    @Override
                                    public void confirm(int[] positions, String selectedContents) {
                                            limitless[position] = false;
                                            pickerSelection[position] = positions;

                                            mAdapter.setData(position, selectedContents);
                                            mAdapter.notifyItemChanged(position);
                                            msp.edit().putInt("search_income",positions[0]).apply();
                                    }

                                    @Override
                                    public void cancel() {
                                        limitless[position] = true;
                                        mAdapter.setData(position, "不限");
                                        mAdapter.notifyItemChanged(position);

                                        msp.edit().remove("search_income").apply();
                                    }
                                });
                        break;
                    /*5.婚姻状态*/
                    case 5:
                        UIHelper.showCommonPicker2(SearchActivity.this,
                                "婚姻状况选择",
                                "上下滑动选择",
                                "不限",
                                "确定",
                                1,
                                new CommonPickerContentProvider(8),
                                pickerSelection[position],
                                new SweetSelectDialog2.CommonDialogClickListener() {
                                    @Override
                                    public void confirm(int[] positions, String selectedContents) {
                                            limitless[position] = false;
                                            pickerSelection[position] = positions;

                                            mAdapter.setData(position, selectedContents);
                                            mAdapter.notifyItemChanged(position);
                                            msp.edit().putInt("search_marriage",positions[0]).apply();
                                    }

                                    @Override
                                    public void cancel() {
                                        limitless[position] = true;
                                        mAdapter.setData(position, "不限");
                                        mAdapter.notifyItemChanged(position);

                                        msp.edit().remove("search_marriage").apply();
                                    }
                                });
                        break;
                }
            }

            @Override
            public void onItemChildChecked(View view, int position, int isCheck_position, boolean isChecked) {
            }
        });
        // The layout manager and adapter are attached after all rows are filled, so the list
        // appears complete.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        list_condition.setLayoutManager(manager);
        list_condition.setAdapter(mAdapter);
    }

    /**
     * Bound to btn_search through the view binder's debouncing listener, so repeated quick taps do
     * not start the result screen twice.
     */
    @OnClick(R.id.btn_search)
    public void searchClick(View v){
        UIHelper.startSearchResultActivity(this,buildSearchFilter());
    }

   /**
    * Builds the filter map with the keys id, gender, age__gte, age__lte, height, education, income
    * and marriage. An unrestricted numeric condition sends 0 and an unrestricted text condition
    * sends "不限". For example, with limitless[1] true, both age__gte and age__lte are 0.
    */
   private SerializableMap buildSearchFilter(){
        Map<String,Object> filter = new HashMap<String,Object>();
            // The id is the raw field text and is sent even when it is empty.
            filter.put("id",mId.getText().toString());
        // Logs each unrestricted flag at verbose level; the filter does not use this loop.
        for(int i=0;i<limitless.length;i++){
            Log.v(TAG,String.valueOf(limitless[i]));
        }
        // Gender is always sent from the current position because it has no unrestricted state.
        filter.put("gender",CommonPickerContentProvider.getRqSexFromPosition(pickerSelection[0]));
        filter.put("age__gte", limitless[1] ? 0 :CommonPickerContentProvider.getRqAgeStart(pickerSelection[1][0], pickerSelection[1][1]) );
        filter.put("age__lte", limitless[1] ? 0 : CommonPickerContentProvider.getRqAgeTo(pickerSelection[1][1]));
        filter.put("height", limitless[2] ? 0 : CommonPickerContentProvider.getRqHeight(pickerSelection[2][0]));
        filter.put("education", limitless[3] ? "不限" : CommonPickerContentProvider.getRqEducation(pickerSelection[3][0]));
        filter.put("income",limitless[4] ? 0 : CommonPickerContentProvider.getRqIncome(pickerSelection[4][0]) );
        filter.put("marriage", limitless[5] ? "不限" : CommonPickerContentProvider.getRqMarriage(pickerSelection[5][0]));
        // The map is wrapped in a SerializableMap for startSearchResultActivity.
        return new SerializableMap(filter);
    }
}
