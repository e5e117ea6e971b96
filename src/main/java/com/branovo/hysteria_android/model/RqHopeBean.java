/*
 * LiteOrm entity for table "rq_hope" that stores one text entry per row. makeRqHopeBeans turns a
 * list of strings into beans that still have id 0.
 */
package com.branovo.hysteria_android.model;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.branovo.hysteria_android.model.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

@Table("rq_hope")
public class RqHopeBean extends BaseBean {
    public static final String COL_ID = "id", COL_CONTENT = "content";
    /**
     * The key changes only through setId, and the constructor leaves it at 0.
     */
    @Column(COL_ID)
    @PrimaryKey(AssignType.BY_MYSELF)
    private long id;
    @Column(COL_CONTENT)
    private String content;

    public RqHopeBean(String content) {
        this.content = content;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Creates one bean per string and keeps input order and duplicates. An empty list gives an
     * empty array, while a null list throws NullPointerException in the for-each.
     */
    public static RqHopeBean[] makeRqHopeBeans(List<String> hopes) {
        List<RqHopeBean> retLists = new ArrayList<>();
        for (String hope : hopes) {
            retLists.add(new RqHopeBean(hope));
        }
        return retLists.toArray(new RqHopeBean[retLists.size()]);
    }
}
