/*
 * An immutable pair of region code and display name, used for provinces, cities and counties
 * alike.
 */
package com.branovo.hysteria_android.utils;

import java.io.Serializable;

/**
 * 省、市或区县：行政区划代码(GB/T 2260)和名称
 */
public class Cityinfo implements Serializable {
    private String id;
    private String city_name;

    public Cityinfo(String id, String city_name) {
        this.id = id;
        this.city_name = city_name;
    }

    public String getId() {
        return id;
    }

    public String getCity_name() {
        return city_name;
    }
}
