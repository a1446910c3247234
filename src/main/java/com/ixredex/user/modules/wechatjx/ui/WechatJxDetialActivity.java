/*
 * Browser screen for one article that adds a collect toggle. firstInit reads the bean from the
 * "data" extra and asks WechatDaoHelper whether it is collected, and initData shows that state on
 * the collect icon. A collect click inserts or deletes the record, updates the icon and toast, and
 * posts a CollectEvent so collection screens can update. The activity registers on the event bus
 * in firstInit and unregisters in onDestroy.
 */
package com.ixredex.user.modules.wechatjx.ui;

import android.view.View;
import android.widget.ImageView;

import com.ixredex.user.R;
import com.ixredex.user.common.utils.EventBusUtils;
import com.ixredex.user.common.utils.LogUtils;
import com.ixredex.user.greendao.helper.WechatDaoHelper;
import com.ixredex.user.modules.maintab.event.CollectEvent;
import com.ixredex.user.modules.wechatjx.bean.WeChatJxDetialListBean;
import com.ixredex.user.modules.x5browser.X5BrowserActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WechatJxDetialActivity extends X5BrowserActivity {


    private WechatDaoHelper wechatDaoHelper;


    private WeChatJxDetialListBean bean;

    private boolean isCollect;
    private ImageView ivCollect;
    private ImageView ivShare;

    @Override
    public void firstInit() {
        super.firstInit();
        EventBusUtils.register(this);

        wechatDaoHelper = WechatDaoHelper.getInstance();

        // If the extra is missing, bean is null and the toString on the next line throws.
        bean = (WeChatJxDetialListBean) getIntent().getSerializableExtra("data");
        LogUtils.e(TAG + bean.toString());
        isCollect = wechatDaoHelper.isCollect(bean);
    }

    @Override
    public int getSuccessLayoutResId() {
        return R.layout.activity_wechat_jxdetial_h5;
    }

    @Override
    public void initView(View successView) {
        super.initView(successView);
        ivCollect = (ImageView) successView.findViewById(R.id.iv_collect);
        ivShare = (ImageView) successView.findViewById(R.id.iv_share);


        ivRefresh.setVisibility(View.GONE);
        ivMore.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        super.initData();
        // Relies on isCollect having been computed in firstInit.
        ivCollect.setSelected(isCollect);
    }

    @Override
    public void initListener() {
        super.initListener();
        ivCollect.setOnClickListener(this);
        ivShare.setOnClickListener(this);
    }


    @Override
    public void onClick(View v, int id) {
        super.onClick(v, id);

        if (id == R.id.iv_share) {
            showToast("分享");
        } else if (id == R.id.iv_collect) {
            if (isCollect) {
                // The delete key is "TYPE_COLLECT" followed by the id, matching the type given at
                // insert. isCollect becomes false only when the delete reports success, so a
                // failed delete leaves the icon selected.
                isCollect = !wechatDaoHelper.delate("TYPE_COLLECT" + bean.getId());

            } else {
                // The insert result becomes the new state directly, so a failed insert keeps the
                // icon unselected.
                isCollect = wechatDaoHelper.insert(bean, "TYPE_COLLECT");
            }


            ivCollect.setSelected(isCollect);

            if (isCollect) {
                showToast(getString(R.string.collect_success));
            } else {
                showToast(getString(R.string.collect_cancel));
            }


            //发送刷新收藏界面消息
            WeChatJxDetialListBean tempBean = bean.clone();
            // Receivers get a copy made by bean.clone(). The type follows the final isCollect, so
            // a toggle that failed still posts an event describing the unchanged state.
            CollectEvent event = new CollectEvent();
            event.bean = tempBean;
            event.type = isCollect ? "TYPE_ADD" : "TYPE_DEL";
            EventBusUtils.post(event);

        }
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        LogUtils.e(TAG + "onEvent(接收到了事件)");
    }
}
