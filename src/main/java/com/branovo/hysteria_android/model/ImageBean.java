/*
 * A life photo stored by LiteOrm in the "image" table. It holds an id, the image source, and a
 * boolean flag set through setStatus.
 */
package com.branovo.hysteria_android.model;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.branovo.hysteria_android.model.base.BaseBean;

/**
 * 生活照，src 为图片地址，status 表示已在服务器上
 */
@Table("image")
public class ImageBean extends BaseBean {
    public static final String COL_ID = "id", COL_SRC = "src", COL_STATUS = "status";
    /**
     * The id is app-assigned, so the ORM generates none. A bean made by the constructor has id 0
     * until setId is called.
     */
    @Column(COL_ID)
    @PrimaryKey(AssignType.BY_MYSELF)
    private long id;
    @Column(COL_SRC)
    private String src;
    @Column(COL_STATUS)
    private boolean status;

    /**
     * Only src is set here, so status starts false and id starts 0.
     */
    public ImageBean(String src) {
        this.src = src;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSrc() {
        return src;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
