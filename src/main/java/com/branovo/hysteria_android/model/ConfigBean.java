/*
 * A key/value setting stored by LiteOrm in the "config" table, with an int flag marking whether
 * the entry is still in force. RegisterActivity writes entries such as userid, avatar and
 * social_new with enabled set to 1.
 */
package com.branovo.hysteria_android.model;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.branovo.hysteria_android.model.base.BaseBean;

/**
 * 本地设置（键值），enabled 为 0 表示已失效
 */
@Table("config")
public class ConfigBean extends BaseBean {
    /**
     * Column names kept as constants so the annotations and any queries use the same strings.
     */
    public static final String COL_KEY = "key", COL_VALUE = "value", COL_ENABLED = "enabled";
    /**
     * The key is the primary key and is assigned by the app, not generated, so a key must be set
     * before saving. Saving the same key again refers to the same row.
     */
    @Column(COL_KEY)
    @PrimaryKey(AssignType.BY_MYSELF)
    private String key;
    @Column(COL_VALUE)
    private String value;
    @Column(COL_ENABLED)
    private int enabled;

    public ConfigBean(String key, String value, int enabled) {
        this.key = key;
        this.value = value;
        this.enabled = enabled;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }
}
