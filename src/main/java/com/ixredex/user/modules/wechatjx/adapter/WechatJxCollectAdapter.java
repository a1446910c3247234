/*
 * Binds collected article beans to the same row layout as the main list, with title, source,
 * thumbnail and a month-day date, but without any read-state colouring. Clicking a row opens the
 * detail activity directly, with no read record stored.
 */
package com.ixredex.user.modules.wechatjx.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixredex.user.R;
import com.ixredex.user.common.utils.glideutils.GlideUtil;
import com.ixredex.user.modules.wechatjx.bean.WeChatJxDetialListBean;
import com.ixredex.user.modules.wechatjx.ui.WechatJxDetialActivity;

import java.util.List;

public class WechatJxCollectAdapter extends BaseQuickAdapter<WeChatJxDetialListBean, BaseViewHolder> {


    public WechatJxCollectAdapter(@Nullable List<WeChatJxDetialListBean> data) {
        super(R.layout.item_wechatjx_detiallist, data);

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final WeChatJxDetialListBean bean) {
        baseViewHolder.setText(R.id.tv_title, bean.getTitle());
        baseViewHolder.setText(R.id.tv_src, mContext.getString(R.string.source) + bean.getSource());
        GlideUtil.loadWechatjxSmallIcon(mContext, bean.getFirstImg(), (ImageView) baseViewHolder.getView(R.id.iv_icon));
        TextView tvTime = (TextView) baseViewHolder.getView(R.id.tv_time);
        String timeString = bean.getId();

        // A null or empty id hides the date entirely.
        if (TextUtils.isEmpty(timeString)) {
            tvTime.setVisibility(View.GONE);
        } else {
            // Example: "wechat_20180512001" gives "20180512", shown as "05-12"; anything under
            // eight characters after removing the prefix hides the date instead of throwing.
            String tempString = bean.getId().replace("wechat_", "");
            if (tempString.length() >= 8) {
                tvTime.setVisibility(View.VISIBLE);
                String date = tempString.substring(0, 8);//"20180512"-->0512
                String year = date.substring(0, 4);
                String month = date.substring(4, 6);
                String day = date.substring(6, 8);
                tvTime.setText(month + "-" + day);
            } else {
                tvTime.setVisibility(View.GONE);
            }
        }

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the same "url" and "data" extras as the main list adapter, so a collected
                // article opens in the same detail screen.
                Intent intent = new Intent(mContext, WechatJxDetialActivity.class);
                intent.putExtra("url", bean.getUrl());
                intent.putExtra("data", bean);
                mContext.startActivity(intent);
            }
        });
    }
}
