/*
 * Displays a list in which each row takes one of six layouts, chosen per position through
 * viewtypeArray and turned into a holder in onCreateViewHolder. Callers set it up through setters:
 * setTitles fixes the row count and labels, setData and updateData supply each row's value text or
 * image source, and the grid, header-image and side-image setters feed particular row kinds.
 * onBindViewHolder reads all of these sparse maps by position. Each holder keeps the position it
 * was last bound to, so row clicks, and checks inside a nested three-column grid, are reported to
 * the one registered listener.
 */
package com.branovo.hysteria_android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.branovo.hysteria_android.R;

import java.util.ArrayList;

public class ListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //<editor-fold desc="constants">
    public static final int IMAGE_VIEW = 1; //圆形头像布局
    public static final int TEXT_VIEW = 2; //简单文本布局
    public static final int NESTED_GRID_VIEW = 3; //嵌套角色定位grid布局
    public static final int TEXT_VIEW_SMALL = 4; //小行距文本布局
    public static final int TEXT_VIEW_WITH_ARRAY = 5;// 带选项文本布局
    public static final int PAY_ITEM_VIEW = 6; //支付选项布局

    private static final String TAG = ListRecyclerAdapter.class.getSimpleName();
    //</editor-fold>

    //view type list, used in onCreateViewHolder to cast object
    private SparseIntArray viewtypeArray;

    //data
    private SparseArray<String> data;

    //array
    private String[] titles;
    /**
     * Option labels for NESTED_GRID_VIEW rows, keyed by adapter position; setGridData matches
     * against these, so an entry must exist for a position before its selection is set.
     */
    private SparseArray<String[]> gridStrings;
    /**
     * Chosen labels per row, keyed by position, exactly as passed to setGridData.
     */
    private SparseArray<ArrayList<String>> gridData;
    /**
     * Per row, a map from option index to checked flag, built in setGridData and replayed onto the
     * nested grid adapter whenever the row is bound.
     */
    private SparseArray<SparseArray<Boolean>> gridSelection;
    /**
     * Indexed by position; a row shows its side image only when the array is long enough to cover
     * that position and the entry is true.
     */
    private boolean[] hasSideImage;
    /**
     * Drawable resource ids by position, used for ListITViewHolder headers and pay logos;
     * SparseIntArray returns 0 for any position never set.
     */
    private SparseIntArray headerImageSource;

    //private param
    private LayoutInflater inflater;
    /**
     * Single receiver for row clicks and nested grid checks; every holder's click handler calls
     * through it.
     */
    private OnRecyclerViewItemClickListener mListener;
    private Context context;
    /**
     * Text color applied to every row's title label; starts as register_red from resources and can
     * be replaced with setTitleColor.
     */
    private int titleColor;
    /**
     * Position whose pay checkbox is shown checked; it starts at 0, so the first row is checked
     * until singleSelection changes it.
     */
    private int payChecked = 0;

    /**
     * Prepares four placeholder rows of TEXT_VIEW type; the number of rows shown still comes from
     * titles, not from this four.
     */
    public ListRecyclerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        data = new SparseArray<>();
        viewtypeArray = new SparseIntArray();
        gridStrings = new SparseArray<>();
        gridSelection = new SparseArray<>();
        gridData = new SparseArray<>();
        headerImageSource = new SparseIntArray(4); //default array size = 4
        // Text rows call trim() on their value while binding, so every position up to the chosen
        // size starts with the placeholder string, which binding draws in light gray.
        for (int i = 0; i < 4; i++) {
            data.put(i, "未填写");
            viewtypeArray.put(i, TEXT_VIEW);
        }

        titleColor = context.getResources().getColor(R.color.register_red);
    }

    /**
     * Same as the four-row constructor but prefills size positions; positions at or above size
     * have no default value and no type until set.
     */
    public ListRecyclerAdapter(Context context, int size) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        data = new SparseArray<>();
        viewtypeArray = new SparseIntArray();
        gridStrings = new SparseArray<>();
        gridSelection = new SparseArray<>();
        gridData = new SparseArray<>();
        headerImageSource = new SparseIntArray(size);
        for (int i = 0; i < size; i++) {
            data.put(i, "未填写");
            viewtypeArray.put(i, TEXT_VIEW);
        }

        titleColor = context.getResources().getColor(R.color.register_red);
    }

    /**
     * Titles define the row count (getItemCount) and each row's label; only positions inside this
     * array are ever bound.
     */
    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }

    /**
     * Ignored for positions at or past the titles length, so setTitles must come first; with three
     * titles, setItemViewType(3, IMAGE_VIEW) does nothing.
     */
    public void setItemViewType(int position, int viewType) {
        if (position < this.titles.length) {
            this.viewtypeArray.put(position, viewType);
        }
    }

    /**
     * Stores the value without refreshing anything; use updateData once the list is on screen.
     */
    public void setData(int position, String data) {
        this.data.put(position, data);
    }

    /**
     * Stores the value and rebinds only that row through notifyItemChanged.
     */
    public void updateData(int position, String data) {
        this.data.put(position, data);
        this.notifyItemChanged(position);
    }

    /**
     * Marks pos as the checked pay row and rebinds every row, so the previously checked row's box
     * clears in the same pass.
     */
    public void singleSelection(int pos) {
        payChecked = pos;
        notifyDataSetChanged();
    }

    public void setHasSideImageView(boolean[] hasSideImageView) {
        this.hasSideImage = hasSideImageView;
    }

    public int getCheckedPosition() {
        return payChecked;
    }

    /**
     * Like setItemViewType, this needs titles set first and drops positions past its end.
     */
    public void setHeaderImageSource(int position, int imageSource) {
        if (position < this.titles.length)
            this.headerImageSource.put(position, imageSource);
    }

    /**
     * Must be called for pos before setGridData(pos, ...), which reads this array.
     */
    public void setGridString(int pos, String[] str) {
        this.gridStrings.put(pos, str);
    }

    /**
     * Null data leaves any earlier selection for pos untouched. Otherwise a fresh selection map
     * replaces the old one: each chosen label is compared with every option and the matching
     * option indexes are marked true. For example, options {"A","B","C"} with data ["C","A"] give
     * {0:true, 2:true}; labels not among the options are ignored.
     */
    public void setGridData(int pos, ArrayList<String> data) {
        if (data != null) {

            SparseArray<Boolean> selection = new SparseArray<>();
            this.gridData.put(pos, data);

            for (int i = 0; i < data.size(); i++) {
                for (int j = 0; j < this.gridStrings.get(pos).length; j++) {
                    if (data.get(i).equals(this.gridStrings.get(pos)[j])) {
                        selection.put(j, true);
                    }
                }
            }
            gridSelection.put(pos, selection);
        }
    }


    public void setOnItemClickListener(OnRecyclerViewItemClickListener l) {
        mListener = l;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view;
        RecyclerView.ViewHolder holder;
        // Each view type picks a layout and a holder class; TEXT_VIEW and TEXT_VIEW_SMALL share
        // ListTextViewHolder and differ only in layout.
        switch (viewType) {
            case IMAGE_VIEW:
                view = inflater.inflate(R.layout.simple_item_image_view, parent, false);
                holder = new ListImageViewHolder(view);
                break;
            case TEXT_VIEW:
                view = inflater.inflate(R.layout.simple_item_text_view, parent, false);
                holder = new ListTextViewHolder(view);
                break;
            case TEXT_VIEW_SMALL:
                view = inflater.inflate(R.layout.simple_item_text_view_small, parent, false);
                holder = new ListTextViewHolder(view);
                break;
            case TEXT_VIEW_WITH_ARRAY:
                view = inflater.inflate(R.layout.simple_item_array_text_view, parent, false);
                holder = new ListITViewHolder(view);
                break;
            case NESTED_GRID_VIEW:
                view = inflater.inflate(R.layout.nested_grid_character_view, parent, false);
                holder = new GridViewHolder(view);
                break;
            case PAY_ITEM_VIEW:
                view = inflater.inflate(R.layout.simple_pay_item_view, parent, false);
                holder = new ListPayViewHolder(view);
                break;
            // Any other type, including the 0 returned for positions never given a type, falls
            // back to the plain text row.
            default:
                view = inflater.inflate(R.layout.simple_item_text_view, parent, false);
                holder = new ListTextViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Without titles no row is filled in.
        if (titles == null)
            return;
        // Positions past the end of titles are left as inflated; the holder's class, not the
        // stored view type, decides how a row is filled.
        if (titles.length > position) {
            if (holder instanceof ListImageViewHolder) {
                ListImageViewHolder mHolder = (ListImageViewHolder) holder;
                mHolder.infoName.setText(titles[position]);
                mHolder.infoName.setTextColor(titleColor);
                mHolder.position = position;
                // An empty or missing value leaves the image view as it is; otherwise the value is
                // handed to Glide as the image source.
                if (!TextUtils.isEmpty(data.get(position)))
                    Glide.with(context).load(data.get(position)).into(mHolder.imageView);

            } else if (holder instanceof ListTextViewHolder) {
                ListTextViewHolder mHolder = (ListTextViewHolder) holder;
                mHolder.infoName.setText(titles[position]);
                mHolder.infoName.setTextColor(titleColor);
                mHolder.position = position;
                // Only the exact placeholder, after trimming surrounding spaces, is drawn in light
                // gray; any other value uses the register_text_title color.
                if (!data.get(position).trim().equals("未填写")) {
                    mHolder.unfill.setTextColor(context.getResources().getColor(R.color.register_text_title));
                } else {
                    mHolder.unfill.setTextColor(context.getResources().getColor(R.color.text_light_gray));
                }
                mHolder.unfill.setText(data.get(position));

            } else if (holder instanceof GridViewHolder) {
                GridViewHolder mHolder = (GridViewHolder) holder;
                // This position's options and saved selection are pushed into the nested adapter,
                // which is refreshed once after all checks are applied.
                mHolder.characterString = gridStrings.get(position);
                mHolder.mAdapter.setData(mHolder.characterString);
                SparseArray<Boolean> selection = gridSelection.get(position);

                mHolder.position = position;
                // Only entries recorded by setGridData, all of them true, are replayed.
                if (selection != null) {
                    for (int i = 0; i < selection.size(); i++)
                        mHolder.mAdapter.setChecked(selection.keyAt(i), selection.valueAt(i));
                }
                mHolder.mAdapter.notifyDataSetChanged();
                mHolder.title.setText(titles[position]);

            } else if (holder instanceof ListITViewHolder) {

                ListITViewHolder mHolder = (ListITViewHolder) holder;

                mHolder.header.setImageResource(headerImageSource.get(position));
                // The side image is hidden first so a reused holder does not keep an earlier row's
                // visibility when hasSideImage is absent or too short.
                mHolder.sideImage.setVisibility(View.GONE);
                mHolder.infoName.setText(titles[position]);
                mHolder.infoName.setTextColor(titleColor);
                mHolder.position = position;
                if (hasSideImage != null && hasSideImage.length > position) {
                    mHolder.sideImage.setVisibility(hasSideImage[position] ? View.VISIBLE : View.GONE);
                }

                if (!data.get(position).trim().equals("未填写")) {
                    mHolder.unfill.setTextColor(context.getResources().getColor(R.color.register_text_title));
                } else {
                    mHolder.unfill.setTextColor(context.getResources().getColor(R.color.text_light_gray));
                }
                mHolder.unfill.setText(data.get(position));
            } else if (holder instanceof ListPayViewHolder) {
                ListPayViewHolder mHolder = (ListPayViewHolder) holder;
                mHolder.position = position;
                mHolder.payLogo.setImageResource(headerImageSource.get(position));
                mHolder.payName.setText(titles[position]);
                mHolder.payHint.setText(data.get(position));
                // Only the payChecked row is shown checked; the box is set in both branches
                // because holders are reused across rows.
                if (payChecked == position)
                    mHolder.payCheckBox.setChecked(true);
                else mHolder.payCheckBox.setChecked(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the titles length, whatever number of value and type slots the
        // constructor filled.
        return titles == null ? 0 : titles.length;
    }

    @Override
    public int getItemViewType(int position) {
        // Unset positions return 0, which matches no constant, so they get the default text
        // layout.
        return viewtypeArray.get(position);
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);

        void onItemChildChecked(View view, int position, int childPosition, boolean checked);
    }

    /**
     * Holds the title and value text views; its position field is refreshed on every bind so a
     * click reports the row currently shown.
     */
    class ListTextViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.basic_info_item_title) TextView infoName;
        @Bind(R.id.basic_info_text_uf) TextView unfill;

        int position;

        public ListTextViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(v, position);
                }
            });

        }
    }

    class ListImageViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.basic_info_item_title) TextView infoName;
        @Bind(R.id.basic_info_image_uf) CircularImageView imageView;

        int position;

        public ListImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(v, position);
                }
            });
        }
    }

    class ListITViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.basic_info_item_title) TextView infoName;
        @Bind(R.id.basic_info_text_uf) TextView unfill;

        @Bind(R.id.iv_header) ImageView header;
        @Bind(R.id.iv_side_image) ImageView sideImage;

        int position;

        public ListITViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(v, position);
                }
            });
        }
    }

    /**
     * Each grid row owns a three-column nested RecyclerView and its own GridRecyclerAdapter,
     * created once per holder and refilled on every bind.
     */
    class GridViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.character_grid) RecyclerView characterGrid;
        @Bind(R.id.grid_item_title) TextView title;

        GridRecyclerAdapter mAdapter;
        int position;
        String[] characterString;

        public GridViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            GridLayoutManager manager = new GridLayoutManager(itemView.getContext(), 3);
            characterGrid.setLayoutManager(manager);

            mAdapter = new GridRecyclerAdapter(itemView.getContext());
            mAdapter.setOnItemSelectedListener(new GridRecyclerAdapter.OnRecyclerViewItemCheckedListener() {
                @Override
                public void onItemChecked(View view, int c_position, boolean checked) {
                    // A child check is reported with the parent row's last bound position and the
                    // option's index inside the grid.
                    mListener.onItemChildChecked(view, position, c_position, checked);
                }
            });
            characterGrid.setAdapter(mAdapter);

        }
    }

    //pay list view holder
    class ListPayViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_pay_logo) ImageView payLogo;
        @Bind(R.id.tv_pay_name) TextView payName;
        @Bind(R.id.tv_pay_hint) TextView payHint;
        @Bind(R.id.cb_pay_confirm) CheckBox payCheckBox;

        int position;

        public ListPayViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(v, position);
                }
            });

            // Taps on the box itself are ignored, so its state follows payChecked on each bind
            // rather than direct touches.
            payCheckBox.setClickable(false);

        }
    }
}
