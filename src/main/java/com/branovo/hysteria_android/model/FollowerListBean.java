package com.branovo.hysteria_android.model;

import com.branovo.hysteria_android.model.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页的关注（送玫瑰）关系列表：owner 收到 follower 的玫瑰
 */
public class FollowerListBean extends BaseBean {
    /**
     * count, next and results are filled from the server response. There are getters and no
     * setters.
     */
    private int count;
    private String next;
    private List<Follow> results;

    public int getCount() {
        return count;
    }

    public String getNext() {
        return next;
    }

    public List<Follow> getResults() {
        return results;
    }

    // 粉丝
    public List<UserBean> get_followers() {
        List<UserBean> users = new ArrayList<>();
        for (Follow follow : results) {
            users.add(follow.follower);
        }
        return users;
    }

    // 关注的人
    public List<UserBean> get_owners() {
        List<UserBean> users = new ArrayList<>();
        for (Follow follow : results) {
            users.add(follow.owner);
        }
        return users;
    }

    /**
     * The private fields have no accessors and are filled only by deserialization. The enclosing
     * class can still read them, because Java lets an outer class see a nested class's private
     * members.
     */
    public static class Follow extends BaseBean {
        private UserBean owner;
        private UserBean follower;
    }
}
