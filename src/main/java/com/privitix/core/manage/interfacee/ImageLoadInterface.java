/*
 * Image loading into an ImageView, either from a URL or from a drawable resource id, each with an
 * overload that adds a placeholder resource id.
 */
package com.privitix.core.manage.interfacee;

import android.widget.ImageView;

/**
 * 图片加载框架的统一接口
 */

public interface ImageLoadInterface {
    void loadNet(ImageView imageView, String url);

    void loadNet(ImageView imageView, String url, int placeHolder);

    void loadDrawable(ImageView imageView, int resId);

    void loadDrawable(ImageView imageView, int resId, int placeHolder);

}
