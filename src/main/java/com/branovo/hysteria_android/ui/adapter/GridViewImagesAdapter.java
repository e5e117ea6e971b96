/*
 * Fills a grid with thumbnails from a list of image URLs, loaded center-cropped by Glide, and
 * opens the gallery screen at the tapped image.
 */
package com.branovo.hysteria_android.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.utils.UIHelper;

import java.util.List;

/**
 * 相册缩略图，点击打开大图浏览
 */
public class GridViewImagesAdapter extends BaseAdapter {
    private Activity mContext;
    private List<String> imagesUrl;

    public GridViewImagesAdapter(Activity context, List<String> imagesUrl) {
        mContext = context;
        this.imagesUrl = imagesUrl;
    }

    @Override
    public int getCount() {
        return imagesUrl.size();
    }

    @Override
    public Object getItem(int position) {
        return imagesUrl.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        // Reuses the recycled cell; item_grid_image must inflate to an ImageView for this cast to
        // hold.
        if (imageView == null) {
            imageView = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.item_grid_image, parent, false);
        }
        Glide.with(mContext)
                .load(imagesUrl.get(position))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(imageView);
        // The listener is replaced on every getView, so a recycled cell always opens its current
        // position.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes all URLs with the tapped index; for example, tapping the second of three
                // thumbnails opens the gallery with a 3-element array at index 1.
                UIHelper.startGalleryActivity(mContext, imagesUrl.toArray(new String[imagesUrl.size()]), position);
            }
        });
        return imageView;
    }
}
