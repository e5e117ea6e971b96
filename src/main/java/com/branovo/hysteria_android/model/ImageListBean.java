/*
 * Static helper that turns plain URL strings into ImageBean objects, for example before setting
 * UserBean.setImages.
 */
package com.branovo.hysteria_android.model;

import com.branovo.hysteria_android.model.base.BaseBean;

import java.util.List;

public class ImageListBean extends BaseBean {

    /**
     * Keeps list order and wraps each URL in a new ImageBean with id 0 and status false. An empty
     * list gives an empty array.
     */
    public static ImageBean[] makeImageBeanListWithStrings(List<String> urls) {
        ImageBean[] images = new ImageBean[urls.size()];
        for (int i = 0; i < images.length; i++) {
            images[i] = new ImageBean(urls.get(i));
        }
        return images;
    }
}
