/*
 * Generic ListView adapter backed by the list mData. Each add, set or remove method changes that
 * list and then calls notifyDataSetChanged so the ListView redraws. getView creates a BaseHolder
 * through the subclass's onCreateViewHolder when the ListView has no view to recycle; otherwise it
 * takes the holder stored in the recycled view's tag. In both cases it attaches the optional item
 * click listener and binds the row's data.
 */
package com.ixredex.user.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixredex.user.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：万能Adapter ；  取代ArrayAdapter 新增了新增集合数据方法
 */
public abstract class BaseListviewAdapter<T> extends BaseAdapter implements View.OnClickListener {

    public final String TAG = this.getClass().getSimpleName() + "---";
    public Context mContext;
    /**
     * setDatas stores the caller's list reference itself, so later add and remove calls here
     * change the caller's list too.
     */
    public List<T> mData = new ArrayList<>();
    public LayoutInflater mInflate;
    public OnClickItemListener mItemClickListener;

    public BaseListviewAdapter(Context context) {
        mContext = context;
        this.mInflate = LayoutInflater.from(mContext);
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.mItemClickListener = listener;
    }

    //创建ViewHolder 重写
    public abstract BaseHolder<T> onCreateViewHolder(Context context, ViewGroup parent, T bean, int position);

    @Override
    public void onClick(View v) {

    }

    /*** ==================    功 能 区    ====================== ****/

    /**
     * 新增数据
     *
     * @param itemData
     */
    public void addDatas(List<T> itemData) {
        // A null or empty input returns at once and does not trigger a redraw.
        if (itemData == null || itemData.size() == 0) return;
        if (mData == null) {
            mData = new ArrayList<>();
        }
        this.mData.addAll(itemData);//更新数据
        notifyDataSetChanged(); // 刷新界面
    }

    // 新增数据
    public void addDatas(int position, List<T> itemData) {
        if (itemData == null || itemData.size() == 0) return;
        if (mData == null) {
            mData = new ArrayList<>();
        }
        // Inserts the items starting at index position, which must be between 0 and the current
        // size; otherwise the List throws IndexOutOfBoundsException.
        this.mData.addAll(position, itemData);//更新数据
        notifyDataSetChanged(); // 刷新界面
    }

    //设置数据
    public void setDatas(List<T> item) {
        // A null argument becomes a new empty list, so getCount returns 0 instead of failing.
        mData = item == null ? new ArrayList<T>() : item;
        notifyDataSetChanged(); // 刷新界面
    }

    //获取数据
    public List<T> getDatas() {
        return mData;
    }

    //获取指定数据
    public T getData(int position) {
        return mData.get(position);
    }

    //添加数据
    public void addData(int position, T data) {
        if (data == null) {
            return;
        }
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.add(position, data);
        notifyDataSetChanged();
    }

    public void removeAtData(int position) {
        if (mData != null) {
            // This is the index-based remove(int), not a remove by element value.
            mData.remove(position);
            notifyDataSetChanged();
        }
    }

    public void removeDatas(List<T> datas) {
        if (mData != null) {
            // removeAll drops every element equal to any element in datas, including duplicates.
            mData.removeAll(datas);
            notifyDataSetChanged();
        }
    }

    //获取数据集合大小
    public int getDatasCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getCount() {
        return getDatasCount();
    }

    @Override
    public T getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The id is simply the position, so ids shift whenever rows are inserted or removed.
        return position;
    }

    /**
     * 复用convertView中保存的holder
     * @param position
     * @param convertView
     * @param parent
     * @return
     */

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BaseHolder<T> holder;
        T data = mData.get(position);
        if (convertView == null) {
            // 实例化ViewHolder
            holder = onCreateViewHolder(mContext, parent, data, position);
            holder.init();
        } else {
            // view不为空，取出已有的holder
            holder = (BaseHolder<T>) convertView.getTag();
        }
        if (mItemClickListener != null) {
            // A fresh listener is set on each call, and it captures this call's final position.
            // For example, a view recycled from row 2 to row 7 reports 7 when clicked.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onClickItem(position);
                }
            });
        }
        holder.bindView(data, position);
        LogUtils.e(TAG + "getView");
        return holder.getItemView(); // 返回view
    }

    public interface OnClickItemListener {
        void onClickItem(int position);
    }
}
