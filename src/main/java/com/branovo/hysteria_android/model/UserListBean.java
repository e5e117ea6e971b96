/*
 * A page of UserBean results from the users/ list and search endpoints. count, next and results
 * have getters only and are filled by deserialization.
 */
package com.branovo.hysteria_android.model;

import com.branovo.hysteria_android.model.base.BaseBean;

import java.util.List;

/**
 * 分页的用户列表，next 为空表示最后一页
 */
public class UserListBean extends BaseBean {
    private int count;
    private String next;
    private List<UserBean> results;

    public int getCount() {
        return count;
    }

    public String getNext() {
        return next;
    }

    public List<UserBean> getResults() {
        return results;
    }
}
