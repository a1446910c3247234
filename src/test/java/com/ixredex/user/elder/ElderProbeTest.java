package com.ixredex.user.elder;

import android.app.Dialog;
import com.ixredex.user.AppTestBase;
import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.modules.healthhome.ui.EldersDetailInfoActivity;
import org.junit.Test;

public class ElderProbeTest extends AppTestBase {
    @Test
    public void probe() throws Exception {
        EldersDetailInfoActivity a = ElderDetailTest.open("王奶奶");
        Dialog d = new Dialog(a) {
            @Override public void show() { new Throwable("LD show showing=" + isShowing() + " " + Thread.currentThread().getName()).printStackTrace(System.out); super.show(); }
            @Override public void dismiss() { new Throwable("LD dismiss showing=" + isShowing() + " " + Thread.currentThread().getName()).printStackTrace(System.out); super.dismiss(); }
        };
        d.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.layout_loading_dialog);
        java.lang.reflect.Field f = BaseActivity.class.getDeclaredField("loadDialog");
        f.setAccessible(true);
        Dialog old = (Dialog) f.get(a);
        System.out.println("OLD showing " + (old == null ? null : old.isShowing()));
        f.set(a, d);
        click(a, R.id.rl_bluetooth2);
        ElderDetailTest.confirm("确认连接这件衣服？");
        settle(3000);
    }
}
