/*
 * Supplies the option lists for a multi-column picker and picks the data set from the type code
 * given to the constructor. getColumnString dispatches on that code, and isColumnRelated tells the
 * picker whether a choice in one column should rebuild the others. Most lists are built on first
 * request and cached in instance fields, while province and city names come from one
 * LocationHelper shared by all instances. Static helpers turn picker positions into stored values
 * and back; the height, birth-year and age lists run from their largest value down, so a position
 * is its distance from that top value.
 */
package com.branovo.hysteria_android.utils;

import com.litesuits.android.log.Log;
import com.branovo.hysteria_android.MainApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 弹出菜单选择器的内容提供类。
 */
public class CommonPickerContentProvider {
    static final String TAG = "PickerContentProvider";
    /**
     * Created when the class is first loaded, so MainApp.getContext() must already return a
     * context by then.
     */
    static LocationHelper locationHelper = new LocationHelper(MainApp.getContext());
    /**
     * The label order matches the positions used by getRqIncome and getRqIncomeString.
     */
    private final String[] salary = {"5千以内", "5千到1万", "1万到2万", "2万到3万", "3万到5万", "5万以上"};
    /**
     * Selects the data set in getColumnString, isColumnRelated and getCurrentPosition, and is
     * assigned only in the constructor.
     */
    private int type;
    // 身高
    private ArrayList<String> bodyHeight;
    // 需求界面身高选择
    private ArrayList<String> rqBodyHeight;
    // 用户出生日期
    private ArrayList<String> years;
    private ArrayList<String> month;
    private ArrayList<String> provinces;
    ArrayList<String> cities;
    private ArrayList<String> leftYears = null;
    private ArrayList<String> rightYears = null;
    /**
     * Bounds of the selected birth-year range for type 9, updated whenever a column is rebuilt.
     * The defaults make getCurrentPosition return 1991 - 1989 = 2 for column 0 and 2002 - 1991 =
     * 11 for column 1.
     */
    private int currentLeftYear = 1989;
    private int currentRightYear = 1991;
    private ArrayList<String> leftAge = null;
    private ArrayList<String> rightAge = null;
    /**
     * Same role for the type 12 age range. The defaults give positions 38 - 28 = 10 and 60 - 38 =
     * 22.
     */
    private int currentLeftAge = 28;
    private int currentRightAge = 38;
    /**
     * Heights are listed from heightEnd down to heightStart, so position p is heightEnd - p.
     * Position 0 is 200cm and position 50 is 150cm.
     */
    private static int heightStart = 150;
    private static int heightEnd = 200;
    /**
     * Ages run from 60 down to 18 and birth years from 2002 down to 1967, so position p is ageEnd
     * - p or ageYearEnd - p.
     */
    private static final int ageStart = 18;
    private static final int ageEnd = 60;
    private static final int ageYearStart = 1967;
    private static final int ageYearEnd = 2002;
    private static final String[] marriage1 = {"未婚", "离异"};
    private static final String[] marriage2 = {"未婚", "不限"};
    private static final String[] houseString = {"已购房(无贷款)", "已购房(有贷款)", "和父母同住", "租房", "有能力购房"};
    private static final String[] rq_houseString = {"不限", "已购房(无贷款)", "已购房(有贷款)"};
    private static final String[] educationStrings = {"大专", "本科", "硕士", "硕士以上"};
    private static final String[] rqEducationStrings = {"不限", "大专及以上", "本科及以上", "硕士及以上"};
    private ArrayList<String> education;
    private ArrayList<String> rqEducation;
    private ArrayList<String> houses;
    /**
     * houses is filled by getHouse or getRqHouse, and marriageString by either marriage getter,
     * whichever runs first. Because type never changes, getColumnString reaches only one getter of
     * each pair.
     */
    private ArrayList<String> income, marriageString;

    private ArrayList<String> getHeightData() {
        if (bodyHeight != null) {
            return bodyHeight;
        } else {
            bodyHeight = new ArrayList<String>();
            for (int i = heightEnd; i >= heightStart; i--) {
                bodyHeight.add(String.valueOf(i) + "cm");
            }
        }
        return bodyHeight;
    }

    private ArrayList<String> getRqHeightData() {
        if (rqBodyHeight != null) {
            return rqBodyHeight;
        } else {
            rqBodyHeight = new ArrayList<String>();
            for (int i = heightEnd; i >= heightStart; i--) {
                rqBodyHeight.add(String.valueOf(i) + "cm" + "以上");
            }
        }
        return rqBodyHeight;
    }

    /**
     * Column 0 holds the 36 years from 2002 down to 1967, and any other column number gets the
     * months 1 to 12.
     */
    private ArrayList<String> getDate(int columnNum) {
        if (columnNum == 0) {
            if (years == null) {
                years = new ArrayList<String>();
                for (int i = ageYearEnd; i >= ageYearStart; i--) {
                    years.add(String.valueOf(i) + "年");
                }
            }
            return years;
        }
        if (month == null) {
            month = new ArrayList<String>();
            for (int i = 1; i < 13; i++) {
                month.add(String.valueOf(i) + "月");
            }
        }
        return month;
    }

    private ArrayList<String> getEducationStrings() {
        if (education == null) {
            education = new ArrayList<String>();
            for (int i = 0; i < educationStrings.length; i++) {
                education.add(educationStrings[i]);
            }
        }
        return education;
    }

    private ArrayList<String> getRqEducationStrings() {
        if (rqEducation == null) {
            rqEducation = new ArrayList<String>();
            for (int i = 0; i < rqEducationStrings.length; i++) {
                rqEducation.add(rqEducationStrings[i]);
            }
        }
        return rqEducation;
    }

    /**
     * Column 0 builds the province names once. Column 1 refills the same list object with the
     * cities of the province at position[0], so anyone holding the earlier list sees the new
     * content. Any other column returns null.
     */
    private ArrayList<String> getResident(int column, int[] position) {
        switch (column) {
            case 0:
                if (provinces == null) {
                    provinces = new ArrayList<String>();
                    List<Cityinfo> _provinces = locationHelper.getProvincesInfo();
                    for (int i = 0; i < _provinces.size(); i++) {
                        provinces.add(_provinces.get(i).getCity_name());
                    }
                }
                return provinces;
            case 1:
                List<Cityinfo> _cities = locationHelper.getCityinfo(locationHelper.getProvincesInfo().get(position[0]).getId());
                if (cities == null) {
                    cities = new ArrayList<String>();
                } else {
                    cities.clear();
                }
                for (int i = 0; i < _cities.size(); i++) {
                    cities.add(_cities.get(i).getCity_name());
                }
                return cities;
            default:
                return null;
        }

    }

    private ArrayList<String> getHouse() {
        if (houses == null) {
            houses = new ArrayList<String>();
            Collections.addAll(houses, houseString);
        }
        return houses;
    }

    private ArrayList<String> getRqHouse() {
        if (houses == null) {
            houses = new ArrayList<String>();
            Collections.addAll(houses, rq_houseString);
        }
        return houses;
    }

    /**
     * @param type 传递不同type，提供不同数据。（身高，学历等）
     */
    public CommonPickerContentProvider(int type) {
        this.type = type;
    }

    private ArrayList<String> getIncomeOfMonth() {
        if (income == null) {
            income = new ArrayList<String>();
            Collections.addAll(income, salary);
        }
        return income;
    }

    private ArrayList<String> getMarriageString() {
        if (marriageString == null) {
            marriageString = new ArrayList<String>();
            Collections.addAll(marriageString, marriage1);
        }
        return marriageString;
    }

    private ArrayList<String> getRqMarriageString() {
        if (marriageString == null) {
            marriageString = new ArrayList<String>();
            Collections.addAll(marriageString, marriage2);
        }
        return marriageString;
    }

    /**
     * position[1] is the index in the right column, which always starts at 2002, and position[0]
     * is the index in the left column, which starts at the right year. Column 0 lists years from
     * the right year down to 1967, so the left bound can never pass it, and column 1 lists 2002
     * down to the left year. For example, with {3, 10} the right year is 1992, the left year is
     * 1989, and column 1 shows 2002 to 1989. Each branch stores the bound it derived for
     * getCurrentPosition, and position needs at least two elements.
     */
    private ArrayList<String> getAgeRangeString(int columnNum, int[] position) {
        Log.v(TAG, "getAgeRangeString" + String.valueOf(columnNum) + "  " + String.valueOf(position[0] + "  " + String.valueOf(position[1])));
        switch (columnNum) {
            case 0:
                if (leftYears == null) {
                    leftYears = new ArrayList<String>();
                } else {
                    leftYears.clear();
                }
                for (int i = ageYearEnd - position[1]; i >= ageYearStart; i--) {
                    leftYears.add(String.valueOf(i) + "年");
                }
                currentRightYear = ageYearEnd - position[1];
                return leftYears;
            case 1:
                if (rightYears == null) {
                    rightYears = new ArrayList<String>();
                } else {
                    rightYears.clear();
                }
                for (int i = ageYearEnd; i >= ageYearEnd - position[0] - position[1]; i--) {
                    rightYears.add(String.valueOf(i) + "年");
                }
                currentLeftYear = ageYearEnd - position[0] - position[1];
                return rightYears;
            default:
                return null;
        }

    }

    /**
     * Builds a new list on each call, and its indexes 0 and 1 match getRqSexFromPosition.
     */
    private ArrayList<String> getRqSex() {
        ArrayList<String> result = new ArrayList<String>();
        result.add("男");
        result.add("女");
        return result;
    }

    /**
     * Uses the same scheme as getAgeRangeString with ages 60 down to 18. For example, {3, 10}
     * gives a right age of 50 and a left age of 47.
     */
    private ArrayList<String> getRqAge(int columnNum, int[] position) {
        ArrayList<String> result = new ArrayList<String>();
        switch (columnNum) {
            case 0:
                if (leftAge == null) {
                    leftAge = new ArrayList<String>();
                } else {
                    leftAge.clear();
                }
                for (int i = ageEnd - position[1]; i >= ageStart; i--) {
                    leftAge.add(String.valueOf(i) + "岁");
                }
                currentRightAge = ageEnd - position[1];
                return leftAge;
            case 1:
                if (rightAge == null) {
                    rightAge = new ArrayList<String>();
                } else {
                    rightAge.clear();
                }
                for (int i = ageEnd; i >= ageEnd - position[0] - position[1]; i--) {
                    rightAge.add(String.valueOf(i) + "岁");
                }
                currentLeftAge = ageEnd - position[0] - position[1];
                return rightAge;
            default:
                return null;
        }

    }

    /**
     * position matters only for the linked types 2, 4, 9 and 12, and an unknown type returns null.
     */
    public ArrayList<String> getColumnString(int columnNum, int[] position) {
        switch (type) {
            case 0:
                return getHeightData();
            case 1:
                return getDate(columnNum);
            case 2:
                return getResident(columnNum, position);
            case 3:
                return getEducationStrings();
            case 4:
                return getResident(columnNum, position);
            case 5:
                return getHouse();
            case 6:
                return getIncomeOfMonth();
            case 7:
                return getMarriageString();
            case 8:
                return getRqMarriageString();
            case 9:
                return getAgeRangeString(columnNum, position);
            case 10:
                return getRqHouse();
            case 11:
                return getRqSex();
            case 12:
                return getRqAge(columnNum, position);
            case 13:
                return getRqHeightData();
            case 14:
                return getRqEducationStrings();
            default:
                break;
        }
        return null;
    }

    /**
     * Types 9 and 12 rebuild both columns, and types 2 and 4 rebuild the city column from the
     * chosen province. Every other type keeps its columns independent.
     */
    public ColumnRelation isColumnRelated() {
        switch (type) {
            case 9:
                return ColumnRelation.FULLCONNECTION;  // 左侧选择，会影响右侧所有列表
            case 12:
                return ColumnRelation.FULLCONNECTION;
            case 2:
                return ColumnRelation.L2R;  // 左侧选择,影响下一级
            case 4:
                return ColumnRelation.L2R;
            default:
                break;
        }
        return ColumnRelation.NONE;  // 所有列表之间不相关
    }

    public enum ColumnRelation {
        NONE,  // 所有列之间都不相关
        L2R,  // 左侧的变化影响右侧第一列
        R2L,  // 右侧的变化影响左侧
        FULLCONNECTION,  // 一侧或者两侧的变化影响所有列表
    }

    /**
     * @param position1 表示左侧选择了哪一个（==省）
     * @param position2 表示右侧选择了哪一个（==市)
     */
    public static String getLocationCode(int position1, int position2) {
        // Reads the province and city lists again from locationHelper, so the two positions must
        // index the same order that getResident shows. It returns the chosen city's id.
        Log.v(CommonPickerContentProvider.class.getName(), "" + "selected position:" + String.valueOf(position1) + "  " + String.valueOf(position2));
        List<Cityinfo> _cities = locationHelper.getCityinfo(locationHelper.getProvincesInfo().get(position1).getId());
        return _cities.get(position2).getId();
    }

    public int getCurrentPosition(int column) {
        switch (type) {
            case 9:
                // For type 9, the column 0 position is the left year's distance below the right
                // year, because the left list begins at the right year. The column 1 position is
                // the right year's distance below 2002. Types other than 9 and 12 fall back to
                // that column 1 year formula.
                return column == 0 ? currentRightYear - currentLeftYear : ageYearEnd - currentRightYear;
            case 12:
                return column == 0 ? currentRightAge - currentLeftAge : ageEnd - currentRightAge;
            default:
                return ageYearEnd - currentRightYear;
        }
    }

    /**
     * Forms an inverse pair with getRqYearStartPosiFromValue. For example, (3, 10) gives 2002 - 10
     * - 3 = 1989, and (1989, 1992) gives back 3.
     */
    public static int getRqYearStart(int positionStart, int positionEnd) {
        return ageYearEnd - positionEnd - positionStart;
    }

    public static int getRqYearTo(int positionEnd) {
        return ageYearEnd - positionEnd;
    }

    public static int getRqYearStartPosiFromValue(int rqYearStart, int rqYearEnd) {
        return rqYearEnd - rqYearStart;
    }

    public static int getRqYearEndPosiFromValue(int rqYearEnd) {
        return ageYearEnd - rqYearEnd;
    }

    /**
     * Uses the same arithmetic on ages, so (3, 10) gives 60 - 10 - 3 = 47.
     */
    public static int getRqAgeStart(int positionStart, int positionEnd) {
        return ageEnd - positionEnd - positionStart;
    }

    public static int getRqAgeTo(int positionEnd) {
        return ageEnd - positionEnd;
    }

    public static int getRqAgeStartPosiFromValue(int rqAgeStart, int rqAgeEnd) {
        return rqAgeEnd - rqAgeStart;
    }

    public static int getRqAgeEndPosiFromValue(int rqAgeEnd) {
        return ageEnd - rqAgeEnd;
    }

    /**
     * Position 0 is "不限", and the higher positions are the "及以上" levels.
     */
    public static String getRqEducation(int position) {
        return rqEducationStrings[position];
    }

    /**
     * The substring tests run in this order, so "不限" is checked first. A string that matches none
     * of them maps to 0.
     */
    public static int getRqEducationPosition(String education) {
        int position = 0;
        if (education.contains("不限")) {
            position = 0;
        } else if (education.contains("大专")) {
            position = 1;
        } else if (education.contains("本科")) {
            position = 2;
        } else if (education.contains("硕士")) {
            position = 3;
        }
        return position;
    }

    /**
     * Matches the order of both getHeightData and getRqHeightData, so position 20 is 180.
     */
    public static int getRqHeight(int position) {
        return heightEnd - position;
    }

    public static int getHeight(int position) {
        return getRqHeight(position);
    }

    public static int getRqHeightPosition(int height) {
        return heightEnd - height;
    }

    /**
     * Returns the lower bound of the salary band at position. Band 0 and any unlisted position
     * both give 4999.
     */
    public static int getRqIncome(int position) {
        int income = 4999;
        switch (position) {
            case 0:
                break;
            case 1:
                income = 5000;
                break;
            case 2:
                income = 10000;
                break;
            case 3:
                income = 20000;
                break;
            case 4:
                income = 30000;
                break;
            case 5:
                income = 50000;
                break;
        }
        return income;
    }

    /**
     * The labels repeat the salary array, and any position outside 0 to 5 gives "不限", unlike
     * getRqIncome.
     */
    public static String getRqIncomeString(int position) {
        String income = "5千以内";
        switch (position) {
            case 0:
                income = "5千以内";
                break;
            case 1:
                income = "5千到1万";
                break;
            case 2:
                income = "1万到2万";
                break;
            case 3:
                income = "2万到3万";
                break;
            case 4:
                income = "3万到5万";
                break;
            case 5:
                income = "5万以上";
                break;
            default:
                income = "不限";
                break;
        }
        return income;
    }

    /**
     * Performs the same province-then-city lookup as getLocationCode and returns the city id.
     */
    public static String getRqBirthPlaceCode(int position1, int position2) {
        List<Cityinfo> _cities = locationHelper.getCityinfo(locationHelper.getProvincesInfo().get(position1).getId());
        return _cities.get(position2).getId();
    }

    /**
     * Joins the province name and the city name with "-".
     */
    public static String getRqBirthPlace(int position1, int position2) {
        Cityinfo _province = locationHelper.getProvincesInfo().get(position1);
        List<Cityinfo> _cities = locationHelper.getCityinfo(_province.getId());
        return _province.getCity_name() + "-" + _cities.get(position2).getCity_name();
    }

    public static String getRqHouse(int position) {
        return rq_houseString[position];
    }

    public static String getMarriage(int position) {
        return marriage1[position];
    }

    public static String getRqMarriage(int position) {
        return marriage2[position];
    }

    /**
     * Returns the index wrapped in a one-element array, and an unknown string yields 1, the second
     * entry.
     */
    public static int[] getEduPositionFromString(String education) {
        int[] position = {1};
        for (int i = 0; i < educationStrings.length; i++) {
            if (education.equals(educationStrings[i])) {
                position[0] = i;
                break;
            }
        }
        return position;
    }

    /**
     * An unknown string yields 0, the first entry.
     */
    public static int[] getHousePositionFromString(String house) {
        int[] position = {0};
        for (int i = 0; i < houseString.length; i++) {
            if (house.equals(houseString[i])) {
                position[0] = i;
                break;
            }
        }
        return position;
    }

    /**
     * Searches rq_houseString, where 0 is "不限", and returns 0 on no match.
     */
    public static int getRqHousePositionFromString(String house) {
        int position = 0;
        for (int i = 0; i < rq_houseString.length; i++) {
            if (house.equals(rq_houseString[i])) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * An unknown string yields 1, the second entry of marriage1.
     */
    public static int[] getMarriagePosiFromString(String marriage) {
        int[] position = {1};
        for (int i = 0; i < marriage1.length; i++) {
            if (marriage.equals(marriage1[i])) {
                position[0] = i;
                break;
            }
        }
        return position;
    }

    /**
     * An unknown string yields 0, the first entry of marriage2.
     */
    public static int[] getRqMarriagePosiFromString(String marriage) {
        int[] position = {0};
        for (int i = 0; i < marriage2.length; i++) {
            if (marriage.equals(marriage2[i])) {
                position[0] = i;
                break;
            }
        }
        return position;
    }

    /**
     * Any position other than 0 or 1 returns null.
     */
    public static String getRqSexFromPosition(int[] position) {
        String sex = null;
        switch (position[0]) {
            case 0:
                sex = "男";
                break;
            case 1:
                sex = "女";
                break;
        }
        return sex;
    }

}
