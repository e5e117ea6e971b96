/*
 * Message record with id, type, label and content as public fields, each mapped through @Column to
 * the matching message_* name constant.
 */
package com.branovo.hysteria_android.model;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;
import com.branovo.hysteria_android.model.base.BaseBean;

public class MessageBean extends BaseBean {
    public static final String messageId = "message_id";
    public static final String messageType = "message_type";
    public static final String messageLabel = "message_label";
    public static final String messageContent = "message_content";
    /**
     * The primary key is the String id given to the constructor.
     */
    @Column(messageId)
    @PrimaryKey(AssignType.BY_MYSELF)
    public String id;
    @Column(messageType)
    public String type;
    @Column(messageLabel)
    public String label;
    @Column(messageContent)
    public String content;

    /**
     * Assigns all four fields with no checks, so null values are stored as given.
     */
    public MessageBean(String id, String type, String label, String content) {
        this.id = id;
        this.type = type;
        this.label = label;
        this.content = content;
    }

}
