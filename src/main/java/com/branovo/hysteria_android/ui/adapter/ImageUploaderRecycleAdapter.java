/*
 * Shows each image path in a circular view loaded through Glide and opens a gallery when it is
 * tapped. The gallery receives a one-element array holding that path, starting at index 0.
 */
package com.branovo.hysteria_android.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.privitix.core.adapter.RecyclerAdapter;
import com.privitix.core.adapter.RecyclerViewHolder;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.branovo.hysteria_android.R;
import com.branovo.hysteria_android.utils.UIHelper;

import java.util.List;

public class ImageUploaderRecycleAdapter extends RecyclerAdapter<String> {
    public ImageUploaderRecycleAdapter(Context context, int layoutId, List<String> imagePaths) {
        super(context, layoutId, imagePaths);
    }

    @Override
    public void convert(RecyclerViewHolder holder, final String s) {

        CircularImageView imageView = holder.getView(R.id.civ_image);

        // DiskCacheStrategy.ALL lets Glide cache both the source and the transformed image on
        // disk.
        Glide.with(mContext)
                .load(s)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's context is cast to Activity, so the adapter must be built with an
                // Activity context or the tap throws ClassCastException.
                UIHelper.startGalleryActivity((Activity) mContext, new String[]{s}, 0);
            }
        });
    }
}
