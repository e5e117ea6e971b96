/*
 * Builds a chat library UserInfo from a UserBean, using the bean's id as the user id and its
 * occupation as the display name.
 */
package com.branovo.hysteria_android.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.branovo.hysteria_android.model.UserBean;

import io.rong.imlib.model.UserInfo;

public class RongUtil {

    public static UserInfo getUserInfo(UserBean userBean){
        String userName=userBean.getOccupation();
        // With no occupation, the name becomes a fixed label plus the id; a longer value is cut to
        // 10 characters plus "...", so a 12-character value becomes 10 characters followed by
        // "...".
        if (userName==null)
            userName="亲家号："+String.valueOf(userBean.getId());
        else
            if (userName.length()>10)
                userName=userName.substring(0,10)+"...";
        // A null or empty avatar gives a null portrait Uri.
        return new UserInfo(String.valueOf(userBean.getId()),userName, TextUtils.isEmpty(userBean.getAvatar()) ? null : Uri.parse(userBean.getAvatar()));
    }
}
