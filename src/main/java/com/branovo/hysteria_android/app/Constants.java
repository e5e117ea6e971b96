/*
 * Maps spinner labels to their zero-based positions, so a stored label string can select the
 * matching spinner entry.
 */
package com.branovo.hysteria_android.app;

import java.util.HashMap;
import java.util.Map;

/**
 * 下拉框选项到位置的对照，选项顺序同 CommonPickerContentProvider 与 fragment_userinfo_basic 的下拉框。
 */
public final class Constants {
    public static final Map<String, Integer> MARRIAGE_SPINNER_MAP = spinnerMap("未婚", "离异");
    public static final Map<String, Integer> HOUSE_SPINNER_MAP = spinnerMap("已购房(无贷款)", "已购房(有贷款)", "和父母同住", "租房", "有能力购房");
    public static final Map<String, Integer> EDUCATION_SPINNER_MAP = spinnerMap("大专", "本科", "硕士", "硕士以上");

    private Constants() {
    }

    /**
     * Position follows argument order. spinnerMap("未婚", "离异") yields 未婚→0 and 离异→1, and a repeated
     * label would keep only its last index.
     */
    private static Map<String, Integer> spinnerMap(String... items) {
        Map<String, Integer> map = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            map.put(items[i], i);
        }
        return map;
    }
}
