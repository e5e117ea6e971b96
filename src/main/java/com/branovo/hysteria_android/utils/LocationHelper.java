/*
 * Parses a three-level region list from a CSV asset into static lists keyed by parent code, and
 * serves it to pickers. Every getter calls loadData first. loadData is synchronized and returns at
 * once when provinces is set, so a preload from asyncInitData and a getter that runs first read
 * the file only once between them. getLocationFromCode walks each province's cities to turn a city
 * code back into names and picker positions.
 */
package com.branovo.hysteria_android.utils;

import android.content.Context;

import com.branovo.hysteria_android.MainApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 省、市、区县数据（assets/regions.csv，每行：代码,名称,上级代码；省的上级代码为空）。
 * 数据只读取一次，所有实例共用。
 */
public class LocationHelper {
    private static final String DATA_FILE = "regions.csv";

    private static List<Cityinfo> provinces;
    // 省代码 -> 市
    private static HashMap<String, List<Cityinfo>> cityMap;
    // 市代码 -> 区县
    private static HashMap<String, List<Cityinfo>> countyMap;

    /**
     * Only needed when a getter triggers the first load.
     */
    private Context context;

    public LocationHelper(Context context) {
        // Fragment的字段初始化时还没有Context，这时用应用的Context
        this.context = context == null ? MainApp.getContext() : context;
    }

    /**
     * 在后台线程读取地址数据
     */
    public static void asyncInitData() {
        JobExecutor.getInstance().addJob(new Runnable() {
            @Override
            public void run() {
                loadData(MainApp.getContext());
            }
        });
    }

    private static synchronized void loadData(Context context) {
        if (provinces != null) {
            return;
        }
        // The data is built in locals and published at the end, with provinces last. Because of
        // this, the provinces check passes only after all three maps are filled. A failed read
        // leaves them null, so the next call tries again.
        List<Cityinfo> _provinces = new ArrayList<>();
        HashMap<String, List<Cityinfo>> _cityMap = new HashMap<>();
        HashMap<String, List<Cityinfo>> _countyMap = new HashMap<>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(DATA_FILE), "UTF-8"));
            try {
                // 第一行是表头
                String line = reader.readLine();
                while ((line = reader.readLine()) != null) {
                    // Limit -1 keeps a trailing empty parent field, so a province line still
                    // splits into three fields.
                    String[] fields = line.split(",", -1);
                    Cityinfo info = new Cityinfo(fields[0], fields[1]);
                    String parent = fields[2];
                    // The level comes from the parent: no parent means a province, a province
                    // parent means a city, and anything else a county. This requires parents to
                    // appear before their children in the file.
                    if (parent.isEmpty()) {
                        _provinces.add(info);
                        // Each province gets a list even without cities, so getCityinfo and
                        // getLocationFromCode find one.
                        _cityMap.put(info.getId(), new ArrayList<Cityinfo>());
                    } else if (_cityMap.containsKey(parent)) {
                        _cityMap.get(parent).add(info);
                        _countyMap.put(info.getId(), new ArrayList<Cityinfo>());
                    } else {
                        _countyMap.get(parent).add(info);
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            // Read errors become an unchecked exception, so the calling getter fails instead of
            // returning partial data.
            throw new IllegalStateException("无法读取地址数据 " + DATA_FILE, e);
        }
        cityMap = _cityMap;
        countyMap = _countyMap;
        provinces = _provinces;
    }

    public List<Cityinfo> getProvincesInfo() {
        loadData(context);
        return provinces;
    }

    /**
     * @param provinceId 省的代码
     */
    public List<Cityinfo> getCityinfo(String provinceId) {
        loadData(context);
        // Returns null for a code that is not a province.
        return cityMap.get(provinceId);
    }

    public HashMap<String, List<Cityinfo>> getCityMap() {
        loadData(context);
        return cityMap;
    }

    public HashMap<String, List<Cityinfo>> getCountyMap() {
        loadData(context);
        return countyMap;
    }

    /**
     * 由市的代码找出省、市的名称和它们在选择器中的位置（CommonPickerContentProvider.getLocationCode的逆运算）
     */
    public LocationInfo getLocationFromCode(String cityCode) {
        loadData(context);
        LocationInfo info = new LocationInfo();
        // Linear search over every city; if nothing matches, positions stays {0, 0} and both names
        // stay null.
        for (int i = 0; i < provinces.size(); i++) {
            List<Cityinfo> cities = cityMap.get(provinces.get(i).getId());
            for (int j = 0; j < cities.size(); j++) {
                if (cities.get(j).getId().equals(cityCode)) {
                    // Example: the third city of the second province gives {1, 2}.
                    info.positions = new int[]{i, j};
                    info.province = provinces.get(i).getCity_name();
                    info.city = cities.get(j).getCity_name();
                    return info;
                }
            }
        }
        return info;
    }

    public static class LocationInfo {
        // {省的位置, 市的位置}
        public int[] positions = {0, 0};
        public String province;
        public String city;
    }
}
