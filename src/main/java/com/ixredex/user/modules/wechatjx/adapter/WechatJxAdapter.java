/*
 * Binds each article bean to a list row showing title, source, thumbnail and a month-day date cut
 * from the id, and greys the titles of articles already read. Read state is loaded once from
 * ReadRecordDaoHelper into an in-memory id list when the adapter is built. After that, the list
 * grows only when a row is clicked: the click stores a record, greys the title, then opens the
 * detail activity with the bean.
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
import com.ixredex.user.common.utils.UIUtils;
import com.ixredex.user.common.utils.glideutils.GlideUtil;
import com.ixredex.user.greendao.helper.ReadRecordDaoHelper;
import com.ixredex.user.modules.wechatjx.bean.WeChatJxDetialListBean;
import com.ixredex.user.modules.wechatjx.table.ReadRecordTable;
import com.ixredex.user.modules.wechatjx.ui.WechatJxDetialActivity;

import java.util.ArrayList;
import java.util.List;

public class WechatJxAdapter extends BaseQuickAdapter<WeChatJxDetialListBean, BaseViewHolder> {

    /**
     * Ids of read articles, checked with a linear List.contains on every bind and click.
     */
    private List<String> hasReadNewsIds = new ArrayList<>();

    public WechatJxAdapter(@Nullable List<WeChatJxDetialListBean> data) {
        super(R.layout.item_wechatjx_detiallist, data);


        // A null or empty result leaves the list empty, so every title starts in the normal news
        // colour.
        List<ReadRecordTable> tempList = ReadRecordDaoHelper.getInstance().findAll();
        if (tempList != null && tempList.size() > 0) {
            for (ReadRecordTable table : tempList) {
                hasReadNewsIds.add(table.getNewsId());
            }
        }
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final WeChatJxDetialListBean bean) {
        baseViewHolder.setText(R.id.tv_title, bean.getTitle());
        baseViewHolder.setText(R.id.tv_src, mContext.getString(R.string.source) + bean.getSource());
        GlideUtil.loadWechatjxSmallIcon(mContext, bean.getFirstImg(), (ImageView) baseViewHolder.getView(R.id.iv_icon));
        TextView tvTime = (TextView) baseViewHolder.getView(R.id.tv_time);
        String timeString = bean.getId();

        if (TextUtils.isEmpty(timeString)) {
            tvTime.setVisibility(View.GONE);
        } else {
            // Example: id "wechat_20180512001" becomes "20180512001", its first eight characters
            // "20180512" split into month "05" and day "12", and the row shows "05-12".
            String tempString = bean.getId().replace("wechat_", "");
            // Shorter ids hide the date instead of letting substring throw.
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


        // Both branches set a colour because row holders are recycled; without the else, a reused
        // holder would keep a previous read item's grey.
        if (hasReadNewsIds.contains(bean.getId())) {
            baseViewHolder.setTextColor(R.id.tv_title, UIUtils.getColor(R.color.common_gray_text));
        } else {
            baseViewHolder.setTextColor(R.id.tv_title, UIUtils.getColor(R.color.news_title));
        }


        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mContext != null) {
                    // The check stops repeat clicks from inserting duplicate records, and the
                    // title greys at once without waiting for a rebind.
                    if (hasReadNewsIds.contains(String.valueOf(bean.getId())) == false) {
                        ReadRecordTable table = new ReadRecordTable();
                        table.setReadTime(System.currentTimeMillis());
                        table.setNewsId(String.valueOf(bean.getId()));
                        ReadRecordDaoHelper.getInstance().insert(table);
                        hasReadNewsIds.add(String.valueOf(bean.getId()));
                        baseViewHolder.setTextColor(R.id.tv_title, UIUtils.getColor(R.color.common_gray_text));
                    }


                    // The "data" extra is read back as a Serializable in
                    // WechatJxDetialActivity.firstInit.
                    Intent intent = new Intent(mContext, WechatJxDetialActivity.class);
                    intent.putExtra("url", bean.getUrl());
                    intent.putExtra("data", bean);
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
