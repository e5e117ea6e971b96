/*
 * Bean passed to BaseLogicI.onUploadAuthData, holding images, other_images, pay_type and phone,
 * with the two list setters storing ArrayLists as arrays.
 */
package com.branovo.hysteria_android.model;

import com.branovo.hysteria_android.model.base.BaseBean;

import java.util.ArrayList;

public class AuthDataBean extends BaseBean {
    private String[] images;
    private String[] other_images;
    private int pay_type;
    private String phone;

    /**
     * A null list is ignored and keeps any earlier array. Otherwise a new array of exactly size()
     * slots is filled, so three strings give String[3] and an empty list gives String[0].
     */
    public void setImages(ArrayList<String> images) {
        if (null != images) {
            this.images = new String[images.size()];
            images.toArray(this.images);
        }
    }

    /**
     * Follows the same null and copy rules as setImages.
     */
    public void setOther_images(ArrayList<String> other_images) {
        if (null != other_images) {
            this.other_images = new String[other_images.size()];
            other_images.toArray(this.other_images);
        }
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String[] getImages() {
        return images;
    }

    public String[] getOther_images() {
        return other_images;
    }

    public int getPay_type() {
        return pay_type;
    }

    public String getPhone() {
        return phone;
    }
}
