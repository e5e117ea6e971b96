/*
 * Runs an image picker grid with one extra "add" tile, placed first or last by addImagePosition.
 * Adapter positions map to indexes into imagesPath with an offset of one in start mode and none in
 * end mode. deleteImage applies this mapping, while getImagePath takes a raw index. Once six
 * images are present the add tile is hidden but still counted. Taps on an image or on its delete
 * icon both go to the same listener with the bound position.
 */
package com.branovo.hysteria_android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.branovo.hysteria_android.R;

import java.util.ArrayList;

public class ImageGridRecyclerAdapter extends RecyclerView.Adapter<ImageGridRecyclerAdapter.ImageGridViewHolder> {

    private static final String TAG = "ImageGridRecycler";

    private ArrayList<String> imagesPath;

    private int addImageResId = R.drawable.add_image_new;

    private LayoutInflater inflater;

    private OnItemClickListener listener;

    private Context context;

    /**
     * Changing this after images are shown does not notify, so the grid keeps its old layout until
     * it is rebound.
     */
    private AddPosition addImagePosition = AddPosition.end;

    public enum AddPosition {
        start, end
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public ImageGridRecyclerAdapter(Context cx) {
        imagesPath = new ArrayList<>();
        inflater = LayoutInflater.from(cx);
        this.context = cx;
    }

    public void setAddImagePosition(AddPosition position) {
        this.addImagePosition = position;
    }

    @Override
    public ImageGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.image_grid_item, parent, false);
        return new ImageGridViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ImageGridViewHolder holder, final int position) {
        // Kept on the holder so its single click listener reports the item it currently shows.
        holder.position = position;

        // 满六张后不再显示添加按钮（它在开头或末尾）
        if (position == (addImagePosition == AddPosition.start ? 0 : 6) && imagesPath.size() >= 6) {
            // The view is set to GONE rather than dropped from the count, so getItemCount still
            // includes the tile.
            holder.rootView.setVisibility(View.GONE);
        } else {
            holder.rootView.setVisibility(View.VISIBLE);
        }

        if (addImagePosition == AddPosition.start) {
            if (position == 0) {
                holder.deleteBtn.setVisibility(View.GONE);
                holder.imageView.setImageDrawable(context.getResources().getDrawable(addImageResId));
            } else {
                // In start mode the offset is one, so position 1 shows image index 0.
                if (imagesPath.get(position - 1) != null) {
                    holder.deleteBtn.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .load(imagesPath.get(position - 1))
                            .into(holder.imageView);
                }
            }
        } else {
            // In end mode the add tile sits right after the last image, for example at position 3
            // when there are 3 images.
            if (position == imagesPath.size()) {
                holder.deleteBtn.setVisibility(View.GONE);
                holder.imageView.setImageDrawable(context.getResources().getDrawable(addImageResId));
            } else {
                // A null path leaves the holder's previous image and delete-button state
                // untouched.
                if (imagesPath.get(position) != null) {
                    holder.deleteBtn.setVisibility(View.VISIBLE);
                    Glide.with(context).load(imagesPath.get(position)).into(holder.imageView);
                }
            }
        }
    }

    public void setOnItemOnClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One slot is always reserved for the add tile, so an empty list still shows one item.
        return imagesPath.size() + 1;
    }

    public void setAddImageRes(int resId) {
        this.addImageResId = resId;
    }

    public void addImage(String path) {
        imagesPath.add(path);
        notifyDataSetChanged();
    }

    /**
     * Takes an adapter position: in start mode, position 3 removes index 2, and in end mode it
     * removes index 3.
     */
    public void deleteImage(int position) {
        if (addImagePosition == AddPosition.start) {
            imagesPath.remove(position - 1);
        } else {
            imagesPath.remove(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns a new list each call, so changes to it do not affect the grid.
     */
    public ArrayList<String> getSelectedImages() {
        ArrayList<String> res = new ArrayList<>();
        for (int i = 0; i < imagesPath.size(); i ++) {
            res.add(imagesPath.get(i));
        }
        return res;
    }

    /**
     * Takes a list index, not an adapter position; in start mode a caller holding a position must
     * subtract one first.
     */
    public String getImagePath(int position) {
        return imagesPath.get(position);
    }

    public String[] getImagesPath() {
        String[] images = new String[imagesPath.size()];
        this.imagesPath.toArray(images);
        return images;
    }

    public class ImageGridViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.item_image)
        ImageView imageView;
        @Bind(R.id.item_delete)
        ImageView deleteBtn;

        int position;
        View rootView;

        public ImageGridViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ButterKnife.bind(this, itemView);
            // Both the image and the delete icon call onItemClick with the same position, so the
            // listener tells them apart by the view it receives.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position);
                }
            });
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position);
                }
            });
        }
    }
}
