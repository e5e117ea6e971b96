/*
 * Wraps a String-keyed map in a Serializable holder; serialization succeeds only when the map and
 * its values are serializable.
 */
package com.branovo.hysteria_android.utils;

import java.io.Serializable;
import java.util.Map;

/**
 * 可通过Bundle传递的Map（搜索条件）
 */
public class SerializableMap implements Serializable {
    private Map<String, Object> map;

    public SerializableMap(Map<String, Object> map) {
        this.map = map;
    }

    public Map<String, Object> getMap() {
        return map;
    }
}
