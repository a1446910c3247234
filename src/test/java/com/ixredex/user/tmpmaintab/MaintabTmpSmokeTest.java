package com.ixredex.user.tmpmaintab;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixredex.user.AppTestBase;
import com.ixredex.user.R;
import com.ixredex.user.demo.activity.DemoMainActivity;
import com.ixredex.user.greendao.helper.WechatDaoHelper;
import com.ixredex.user.modules.baidumap.ui.MapActivity;
import com.ixredex.user.modules.maintab.fragment.CollectFragment;
import com.ixredex.user.modules.maintab.fragment.ShareFragment;
import com.ixredex.user.modules.qrcode.activity.CaptureActivity;
import com.ixredex.user.modules.relationship.ui.FollowupInputIMEIActivity;
import com.ixredex.user.modules.wechatjx.bean.WeChatJxDetialListBean;
import com.ixredex.user.modules.wechatjx.ui.WechatJxDetialActivity;
import com.ixredex.user.modules.wechatjx.ui.WechatJxFragment;
import com.ixredex.user.base.fragment.BaseCommonFragment;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MaintabTmpSmokeTest extends AppTestBase {

    private BaseCommonFragment host(BaseCommonFragment f) {
        DemoMainActivity a = launch(DemoMainActivity.class);
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        f.refreshData();
        return f;
    }

    @Test
    public void articleListAndCollect() throws Exception {
        WechatJxFragment f = (WechatJxFragment) host(new WechatJxFragment());
        waitFor("list", () -> f.successView != null && ((RecyclerView) f.successView.findViewById(R.id.recyclerview)).getAdapter() != null
                && ((RecyclerView) f.successView.findViewById(R.id.recyclerview)).getAdapter().getItemCount() >= 20);
        RecyclerView rv = f.successView.findViewById(R.id.recyclerview);
        rv.measure(0, 0); rv.layout(0, 0, 1000, 4000);
        System.out.println("rows " + rv.getAdapter().getItemCount() + " child " + rv.getChildCount());
        TextView t = rv.getChildAt(0).findViewById(R.id.tv_time);
        System.out.println("time " + t.getText() + " src " + ((TextView) rv.getChildAt(0).findViewById(R.id.tv_src)).getText());

        WeChatJxDetialListBean bean = new WeChatJxDetialListBean();
        bean.setId("wechat_20240612001"); bean.setTitle("x"); bean.setUrl("http://example/a.html");
        WechatJxDetialActivity d = launch(WechatJxDetialActivity.class, new Intent().putExtra("url", bean.getUrl()).putExtra("data", bean));
        waitFor("detail", () -> d.findViewById(R.id.iv_collect) != null);
        android.webkit.WebView wv = d.findViewById(R.id.webview);
        assertEquals(bean.getUrl(), shadowOf(wv).getLastLoadedUrl());
        click(d, R.id.iv_collect);
        assertEquals("收藏成功", toast());
        assertTrue(((ImageView) d.findViewById(R.id.iv_collect)).isSelected());
        assertEquals(1, WechatDaoHelper.getInstance().findAll("TYPE_COLLECT").size());

        CollectFragment c = (CollectFragment) host(new CollectFragment());
        waitFor("collect list", () -> c.successView != null && ((RecyclerView) c.successView.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 1);

        click(d, R.id.iv_collect);
        assertEquals("取消收藏", toast());
        assertEquals(0, WechatDaoHelper.getInstance().findAll("TYPE_COLLECT").size());
        ShareFragment s = (ShareFragment) host(new ShareFragment());
        waitFor("share", () -> s.successView != null);
    }

    @Test
    public void captureManualAndCamera() throws Exception {
        CaptureActivity a = launch(CaptureActivity.class);
        waitFor("capture", () -> a.findViewById(R.id.btn_manual_input) != null);
        click(a, R.id.btn_manual_input);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(FollowupInputIMEIActivity.class.getName(), started.getComponent().getClassName());

        SurfaceView sv = a.findViewById(R.id.surface_view);
        for (SurfaceHolder.Callback cb : shadowOf(sv).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(sv.getHolder());
        Field f = CaptureActivity.class.getDeclaredField("camera"); f.setAccessible(true);
        Camera cam = (Camera) f.get(a);
        assertNotNull(cam);
        Camera.Size size = cam.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        System.out.println("preview " + w + "x" + h);
        BitMatrix m = new QRCodeWriter().encode("861234567890123", BarcodeFormat.QR_CODE, Math.min(w, h), Math.min(w, h));
        byte[] yuv = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++)
            yuv[y * w + x] = (byte) (x < m.getWidth() && y < m.getHeight() && m.get(x, y) ? 0 : 255);
        shadowOf(cam).invokePreviewCallback(yuv);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("861234567890123", shadowOf(a).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void map() {
        MapActivity a = launch(MapActivity.class, new Intent().putExtra("IMEI", "861234567890123"));
        waitFor("map", () -> a.findViewById(R.id.tv_address) != null && ((TextView) a.findViewById(R.id.tv_address)).getText().length() > 0);
        settle(1500);
        System.out.println("addr " + ((TextView) a.findViewById(R.id.tv_address)).getText() + " / " + ((TextView) a.findViewById(R.id.tv_accuracy)).getText());
        type(a, R.id.radius, "500");
        click(a, R.id.send_message);
        settle(1500);
        System.out.println("toast after fence " + toast());
        assertNotEquals("连接超时", toast());
    }
}
