/*
 * Feeds a GridView with ChartDetail cells. Each cell binds a detail's value and name into two text
 * views inflated from item_chart_detail, and views are recycled through a ViewHolder.
 */
package com.ixredex.user.modules.charts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixredex.user.R;
import com.ixredex.user.modules.charts.bean.ChartDetail;

import java.util.List;

/**
 * 图表明细格子适配器
 */
public class ChartDetailGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<ChartDetail> mData;

    public ChartDetailGridViewAdapter(Context context, List<ChartDetail> data) {
        mContext = context;
        mData = data;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up only after
     * notifyDataSetChanged is called again.
     */
    public void setNewData(List<ChartDetail> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ChartDetail getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The layout is inflated and the text views looked up only for a new cell; a recycled cell
        // already carries its holder in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chart_detail, parent, false);
            holder = new ViewHolder();
            holder.tv_detail_value = (TextView) convertView.findViewById(R.id.tv_detail_value);
            holder.tv_detail_name = (TextView) convertView.findViewById(R.id.tv_detail_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChartDetail detail = mData.get(position);
        // A null value becomes an empty string, so a recycled cell never keeps the text of the
        // item it showed before.
        holder.tv_detail_value.setText(detail.getValue() == null ? "" : detail.getValue());
        holder.tv_detail_name.setText(detail.getName() == null ? "" : detail.getName());
        return convertView;
    }

    static class ViewHolder {
        TextView tv_detail_value;
        TextView tv_detail_name;
    }
}
