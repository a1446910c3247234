/*
 * Exercises the demo screens, each launched directly without logging in. The demo list's four rows
 * open Demo1, Demo2, Demo3 and the main tab screen. The login demo answers "empty", then "wrong",
 * then "success" on successive taps, showing a loading dialog while it works. A loading pager
 * moves from its error state to its empty state and then to its content, one retry per tap. The
 * health manual must show all five of its images.
 */
package com.ixredex.user.demo;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixredex.user.AppTestBase;
import com.ixredex.user.R;
import com.ixredex.user.demo.activity.Demo1Activity;
import com.ixredex.user.demo.activity.Demo2Activity;
import com.ixredex.user.demo.activity.Demo3Activity;
import com.ixredex.user.demo.activity.DemoMainActivity;
import com.ixredex.user.modules.healthhome.ui.HealthManual;
import com.ixredex.user.modules.maintab.activity.MainTabActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class DemoTest extends AppTestBase {

    private static void tapRow(RecyclerView list, int row) {
        // Measures and lays out the list at 1080x6000, so the RecyclerView creates child views for
        // every row. getChildAt(row) matches adapter position row only because all four rows fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        list.getChildAt(row).performClick();
    }

    /**
     * Returns the started activity that next checked to be of class cls.
     */
    private static Activity openRow(DemoMainActivity demo, RecyclerView list, int row, Class<? extends Activity> cls) {
        tapRow(list, row);
        return next(demo, cls);
    }

    // job 1: the demo list's four rows open their screens
    @Test
    public void demoListOpensScreens() {
        DemoMainActivity demo = launch(DemoMainActivity.class);
        waitFor("demo list", () -> demo.successView != null && shows(demo.successView, "1.继承BaseActivity基类"));
        assertTrue(shows(demo.rootView, "MVPDemo功能演示"));
        // Accepts GONE or INVISIBLE: the back button must simply not be visible on the list.
        assertNotEquals(View.VISIBLE, view(demo, R.id.title_btn_back_id).getVisibility());
        RecyclerView list = view(demo, R.id.recyclerview);
        assertEquals(4, list.getAdapter().getItemCount());
        openRow(demo, list, 0, Demo1Activity.class);
        openRow(demo, list, 1, Demo2Activity.class);
        Activity d3 = openRow(demo, list, 2, Demo3Activity.class);
        waitFor("demo 3 page", () -> shows(d3.getWindow().getDecorView(), d3.getString(R.string.core_demo3_tips)));
        assertTrue(shows(d3.getWindow().getDecorView(), "标题:BaseSimpleActivity演示"));
        // The fourth row starts MainTabActivity, which the test reads straight from the started
        // intent instead of using next.
        tapRow(list, 3);
        assertEquals(MainTabActivity.class.getName(), shadowOf(demo).getNextStartedActivity().getComponent().getClassName());
    }

    // job 2: the login demo answers "empty", then "wrong" after the loading dialog, then success
    @Test
    public void demo1LoginSequence() {
        Demo1Activity d1 = launch(Demo1Activity.class);
        type(d1, R.id.tv_account, "demo");
        type(d1, R.id.tv_pass, "123");
        click(d1, R.id.btn_login);
        // The first tap must give the "empty" answer even though both fields hold text, and no
        // loading dialog may appear.
        waitForToast("账号或密码不能为空");
        assertNull(ShadowDialog.getLatestDialog());
        click(d1, R.id.btn_login);
        // The test keeps this one dialog and expects the same instance to be shown and hidden
        // again on later taps.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("正在登录...", ((TextView) loading.findViewById(R.id.tv_loading_tips)).getText().toString());
        waitForToast("账号或密码错误");
        assertFalse(loading.isShowing());
        click(d1, R.id.btn_login);
        assertTrue(loading.isShowing());
        waitForToast("登录成功");
        assertFalse(loading.isShowing());
    }

    // job 3: the loading page shows error, then empty, then the data, each retry by tapping its custom view
    @Test
    public void demo2PageStates() {
        Demo2Activity d2 = launch(Demo2Activity.class);
        assertTrue(shows(d2.rootView, "标题:进入页面时获取数据"));
        // The presenter must hold "10001" as its params once the page is created.
        assertEquals("10001", d2.basePresenter.params);
        waitForToast("页面加载失败回调");
        TextView error = (TextView) find(d2.loadingPager, "自定义加载失败的布局,点击重新加载");
        // The custom error text is opaque red (0xffff0000); the empty text checked below is opaque
        // green (0xff00ff00).
        assertEquals(0xffff0000, error.getCurrentTextColor());
        assertNull(d2.successView);
        error.performClick();
        waitForToast("页面加载数据为空回调");
        TextView empty = (TextView) find(d2.loadingPager, "自定义数据为空的UI,点击重新加载");
        assertEquals(0xff00ff00, empty.getCurrentTextColor());
        // Each retry must hide the previous state's view while showing the next one.
        assertNotEquals(View.VISIBLE, error.getVisibility());
        empty.performClick();
        waitFor("success page", () -> d2.successView != null && d2.successView.getVisibility() == View.VISIBLE);
        assertEquals("调用接口成功后获取到的数据", ((TextView) d2.successView.findViewById(R.id.tv_tips)).getText().toString());
        assertNotEquals(View.VISIBLE, empty.getVisibility());
    }

    // job 4: the health manual shows its five images
    @Test
    public void healthManualShowsFiveImages() {
        HealthManual manual = launch(HealthManual.class);
        // Each of the five images must be visible and have a drawable set.
        for (int id : new int[]{R.id.iv01, R.id.iv02, R.id.iv03, R.id.iv04, R.id.iv05}) {
            ImageView iv = view(manual, id);
            assertEquals(View.VISIBLE, iv.getVisibility());
            assertNotNull(iv.getDrawable());
        }
    }
}
