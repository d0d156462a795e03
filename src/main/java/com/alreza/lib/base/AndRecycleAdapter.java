/*
 * RecyclerView adapter base that holds a data list and can show an optional header at adapter
 * position 0 and an optional footer after the data. A header shifts every position by one, and
 * getRealItemPosition4Inner turns adapter positions back into data indices for binding and clicks.
 * Subclasses supply one data view type and a holder factory; the header and footer get holders
 * whose callbacks do nothing. setData and addData replace or append data and refresh the whole
 * list.
 */
package com.alreza.lib.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class AndRecycleAdapter<T> extends RecyclerView.Adapter<AndRecycleAdapter.AndViewHolder> {
    /**
     * These negative values mark the header and footer, so getItemViewDataType must return another
     * value or data rows would be built as a header or footer.
     */
    private static final int TYPE_HEAD_VIEW = -6666;
    private static final int TYPE_FOOT_VIEW = -6667;

    private ArrayList<T> mArrayList = new ArrayList<>();

    private View mHeadView;
    private View mFootView;

    /**
     * Number of header and footer views present, 0 to 2; it is set only in the constructor and
     * added to the data size in getItemCount.
     */
    private int mViewExtra;

    protected Context mContext;

    /**
     * Inner class, so holders read the enclosing adapter's list. onCreateView is called from this
     * constructor before a subclass's field initializers run.
     */
    public abstract class AndViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AndViewHolder(View itemView) {
            super(itemView);

            onCreateView(itemView);
            itemView.setOnClickListener(this);
        }

        /**
         * 给 itemView 绑定名字
         * @param itemView
         */
        protected abstract void onCreateView(View itemView);

        /**
         * 给 itemView 赋值
         * @param view
         * @param pos     数据原始 pos
         */
        public abstract void onBindUpdate(T view, int pos);

        /**
         * 实现点击事件
         * @param view
         * @param pos    数据原始 pos
         */
        public abstract void onItemClick(T view, int pos);

        public abstract void onClick(View view, T item);

        @Override
        public void onClick(View v) {
            // With a header, adapter position 3 maps to data index 2. Header clicks map to -1 and
            // footer clicks map to an index equal to the data size, so both fail the range check
            // and are skipped.
            int position = getRealItemPosition4Inner(getAdapterPosition());
            if (position >= 0 && position < mArrayList.size()) {
                onItemClick(mArrayList.get(position), position);
                onClick(v, mArrayList.get(position));
            }
        }

        protected TextView findTV(int id) {
            return (TextView) itemView.findViewById(id);
        }

        protected EditText findET(int id) {
            return (EditText) itemView.findViewById(id);
        }

        protected ImageView findIV(int id) {
            return (ImageView) itemView.findViewById(id);
        }
    }

    /**
     * 请重新此方法
     */
    public abstract int getItemViewDataType();

    public abstract AndViewHolder onCreateViewDataHolder(ViewGroup parent, int viewType);

    /**
     * Header and footer stay null here, so mViewExtra stays 0.
     */
    public AndRecycleAdapter(Context context) {
        mContext = context;
    }

    public boolean hasHeaderView() {
        return mHeadView != null;
    }

    public boolean hasFooterView() {
        return mFootView != null;
    }

    public AndRecycleAdapter(Context context, View head, View foot) {
        mContext = context;
        mHeadView = head;
        mFootView = foot;

        if (hasHeaderView()) {
            mViewExtra++;
        }
        if (hasFooterView()) {
            mViewExtra++;
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;

        if (hasHeaderView() && position == 0) {
            type = TYPE_HEAD_VIEW;
        } else if (hasFooterView() && getRealItemPosition4Inner(position) >= getDataCount()) {
            type = TYPE_FOOT_VIEW;
        } else {
            type = getItemViewDataType();
        }

        return type;
    }

    @Override
    public AndViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD_VIEW) {
            // The header callbacks are empty; the given view is used as the holder's item view.
            return new AndViewHolder(mHeadView) {
                @Override
                protected void onCreateView(View itemView) {

                }

                @Override
                public void onBindUpdate(T view, int pos) {

                }

                @Override
                public void onItemClick(T view, int pos) {

                }

                @Override
                public void onClick(View view, T item) {

                }

            };
        }

        if (viewType == TYPE_FOOT_VIEW) {
            return new AndViewHolder(mFootView) {
                @Override
                protected void onCreateView(View itemView) {

                }

                @Override
                public void onBindUpdate(T view, int pos) {

                }

                @Override
                public void onItemClick(T view, int pos) {

                }

                @Override
                public void onClick(View view, T item) {

                }
            };
        }

        return onCreateViewDataHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(AndRecycleAdapter.AndViewHolder holder, int position) {

        if (hasHeaderView() && position == 0) {
            return;
        }

        // Matches the footer only when there is a header: with a header and 2 items the footer is
        // at 3, and 3 - 1 equals 2. Without a header, the data-count check below returns for the
        // footer instead.
        if (hasFooterView() && (position - 1) == getDataCount()) {
            return;
        }

        if (holder == null) {
            return;
        }

        // Stops any position past the data, such as the footer when there is no header, before the
        // list is read.
        if (getRealItemPosition4Inner(position) >= getDataCount()) {
            return;
        }
        holder.onBindUpdate(mArrayList.get(getRealItemPosition4Inner(position)), getRealItemPosition4Inner(position));
    }

    @Override
    public int getItemCount() {
        int dataExtra = mArrayList == null ? 0 : mArrayList.size();
        return dataExtra + mViewExtra;
    }

    public int getDataCount() {
        return mArrayList == null ? 0 : mArrayList.size();
    }

    /**
     * Replaces every item and rebinds all rows; the list passed in must not be null, or addAll
     * throws.
     */
    public void setData(List<T> datas) {
        if (mArrayList == null) {
            mArrayList = new ArrayList<>();
        }
        mArrayList.clear();
        mArrayList.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Appends to the current items and rebinds all rows; null input throws in addAll.
     */
    public void addData(List<T> datas) {
        if (mArrayList == null) {
            mArrayList = new ArrayList<>();
        }

        mArrayList.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * adapter 中的缓存数据源从 0 开始，和 inner position 不一样。
     *
     * @param innerPosition 逻辑 position
     * @return
     */
    public int getRealItemPosition4Inner(int innerPosition) {
        // With a header, adapter position n is data index n - 1; position 0 gives -1.
        if (hasHeaderView()) {  // 存在头部
            return innerPosition - 1;
        } else {
            return innerPosition;
        }
    }
}
