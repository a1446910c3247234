/*
 * Binds a list of MainItemBean entries to rows of the demo_item_maindesc layout, showing each
 * title and description, and opens the entry's target activity when its row is tapped.
 */
package com.ixredex.user.demo.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixredex.user.R;
import com.ixredex.user.demo.bean.MainItemBean;

import java.util.List;

public class MainAdapter extends BaseQuickAdapter<MainItemBean, BaseViewHolder> {
    public MainAdapter(@Nullable List<MainItemBean> data) {
        super(R.layout.demo_item_maindesc, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final MainItemBean mainItemBean) {
        baseViewHolder.setText(R.id.tv_title, mainItemBean.title);
        baseViewHolder.setText(R.id.tv_desc, mainItemBean.describe);
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, mainItemBean.clazz));
            }
        });
    }
}
