/*
 * Shows full-size photos in a pager, one new ImageView per page, loaded by Glide from a URL or
 * local path. Taps are reported with their page index to an optional listener. setPhotos replaces
 * the whole array and refreshes the pager.
 */
package com.branovo.hysteria_android.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 大图浏览的页面：网络图片或本地图片，点击图片回调监听器
 */
public class GalleryAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Starts empty so getCount returns 0 before setPhotos; a null array would make getCount throw.
     */
    private String[] photos = new String[0];
    private OnPhotoItemClickListener onPhotoItemClickListener;

    public GalleryAdapter(Context context) {
        mContext = context;
    }

    /**
     * @param photos 图片的网址或本地路径
     */
    public void setPhotos(String[] photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    public void setOnPhotoItemClickListener(OnPhotoItemClickListener listener) {
        onPhotoItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return photos.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the ImageView itself, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(mContext)
                .load(photos[position])
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
        // position is captured per page, so a tap on the third photo reports index 2; with no
        // listener set, the tap is ignored.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPhotoItemClickListener != null) {
                    onPhotoItemClickListener.onPhotoItemClick(v, position);
                }
            }
        });
        // Added at full size so FIT_CENTER fits the whole photo inside the page.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface OnPhotoItemClickListener {
        void onPhotoItemClick(View view, int index);
    }
}
