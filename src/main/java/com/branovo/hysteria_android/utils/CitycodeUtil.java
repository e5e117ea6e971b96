/*
 * Turns region lists into name lists for the province and city pickers. getProvince also records
 * each province's code at the same index in province_list_code, so a picker position maps back to
 * a code. The singleton stores the data from setData, but both name methods work on the lists
 * passed to them.
 */
package com.branovo.hysteria_android.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 为省、市选择器提供名称列表，并记住省列表中每个位置对应的省代码
 */
public class CitycodeUtil {
    private static CitycodeUtil singleton;

    private List<Cityinfo> provinces;
    private HashMap<String, List<Cityinfo>> cityMap;
    private HashMap<String, List<Cityinfo>> countyMap;
    /**
     * Rebuilt by each getProvince call; index i holds the code of the name at index i.
     */
    private ArrayList<String> province_list_code = new ArrayList<String>();

    private CitycodeUtil() {
    }

    /**
     * @param renew 为true时重新创建
     */
    public static CitycodeUtil getSingleton(boolean renew) {
        // renew drops the old instance together with its stored data and codes.
        if (singleton == null || renew) {
            singleton = new CitycodeUtil();
        }
        return singleton;
    }

    public void setData(List<Cityinfo> provinces, HashMap<String, List<Cityinfo>> cityMap, HashMap<String, List<Cityinfo>> countyMap) {
        this.provinces = provinces;
        this.cityMap = cityMap;
        this.countyMap = countyMap;
    }

    public ArrayList<String> getProvince(List<Cityinfo> provinceList) {
        ArrayList<String> names = new ArrayList<String>();
        province_list_code.clear();
        for (Cityinfo province : provinceList) {
            names.add(province.getCity_name());
            province_list_code.add(province.getId());
        }
        return names;
    }

    public ArrayList<String> getCity(HashMap<String, List<Cityinfo>> cityHashMap, String provinceCode) {
        ArrayList<String> names = new ArrayList<String>();
        // Names keep the order of the list stored in the map.
        for (Cityinfo city : cityHashMap.get(provinceCode)) {
            names.add(city.getCity_name());
        }
        return names;
    }

    public ArrayList<String> getProvince_list_code() {
        return province_list_code;
    }
}
