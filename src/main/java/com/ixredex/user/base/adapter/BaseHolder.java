/*
 * Wraps one list row: the constructor stores the context, parent, adapter, initial bean and
 * position and gets an inflater. init builds the row view once through onCreateView and then
 * initView, and stores the holder as the view's tag. bindView later rebinds the same view to any
 * bean and position through onRefreshView, so init must run before bindView or getItemView.
 */
package com.ixredex.user.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 功能描述：万能BaseHolder
 */
public abstract class BaseHolder<T> {

    public final String TAG = this.getClass().getSimpleName() + "---";

    public Context mContext;
    public View itemView;
    public LayoutInflater mInflate;
    public T bean;
    public int position;
    public ViewGroup parent;
    public BaseListviewAdapter<T> adapter;

    public BaseHolder(Context mContext, ViewGroup parent, BaseListviewAdapter<T> adapter,
                      T bean, int position) {
        this.mContext = mContext;
        this.parent = parent;
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
        mInflate = LayoutInflater.from(mContext);
    }

    /**
     * 初始化
     */
    public void init() {
        // onCreateView must return a non-null view, because setTag is called on it two steps
        // later. BaseListviewAdapter reads that tag back to reuse this holder for recycled rows.
        itemView = onCreateView(mInflate, parent, bean, position);
        //初始化view
        initView(itemView);
        // 将holder保存到itemView中，供复用
        itemView.setTag(this);
    }

    /**
     * bindView
     *
     * @param bean
     * @param position
     */
    public void bindView(T bean, int position) {
        // The fields are updated before onRefreshView runs, so subclass click handlers that read
        // bean or position see the row currently shown rather than the one the view was created
        // for.
        this.bean = bean;
        this.position = position;
        onRefreshView(bean, position);
    }

    /***
     * 创建View的方法
     * @param inflater
     * @param parent
     * @param bean
     * @param position
     * @return
     */
    public abstract View onCreateView(LayoutInflater inflater, ViewGroup parent, T bean, int position);

    /**
     * 返回itemView
     *
     * @return
     */
    public View getItemView() {
        return itemView;
    }

    /**
     * 供子类实现的方法
     *
     * @param itemView
     */
    public abstract void initView(View itemView);

    /**
     * 更新View
     *
     * @param bean
     * @param position
     */
    public abstract void onRefreshView(T bean, int position);

}
