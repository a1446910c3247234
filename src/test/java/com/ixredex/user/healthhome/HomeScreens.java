/*
 * Gives health home tests shared steps for reaching and reading the home page after login. open
 * stores the main activity and the home fragment in fields that every other instance helper reads
 * through hv, so open must run before them. Card helpers read the view pager's attached pages,
 * list helpers read the health RecyclerView and its header, and the static helpers drive the
 * latest dialog, hand activity results back and poll a condition with a long deadline.
 */
package com.ixredex.user.healthhome;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.LineChart;
import com.ixredex.user.AppTestBase;
import com.ixredex.user.R;
import com.ixredex.user.modules.healthhome.ui.HealthHomePageFragment;
import com.ixredex.user.modules.maintab.activity.MainTabActivity;
import com.ixredex.user.stub.State;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Screen helpers for the health home tests. */
abstract class HomeScreens extends AppTestBase {

    MainTabActivity main;
    HealthHomePageFragment home;

    /** Logs in and waits for the home page's n elder cards plus the add card. */
    void open(int n) {
        main = loginFromStart();
        home = homeOf(main, n);
    }

    /**
     * Polls until a HealthHomePageFragment has inflated its success view and its pager holds n + 1
     * pages; for n = 2 that is two elder cards plus the add card. The one-element array lets the
     * lambda hand out the fragment it found, and when several match, the last one in the manager's
     * list is kept.
     */
    static HealthHomePageFragment homeOf(MainTabActivity m, int n) {
        HealthHomePageFragment[] f = new HealthHomePageFragment[1];
        waitFor(n + " cards", () -> {
            for (Fragment x : m.getSupportFragmentManager().getFragments()) {
                if (x instanceof HealthHomePageFragment) f[0] = (HealthHomePageFragment) x;
            }
            return f[0] != null && f[0].successView != null
                    && ((ViewPager) f[0].successView.findViewById(R.id.viewPager)).getAdapter().getCount() == n + 1;
        });
        return f[0];
    }

    <V extends View> V hv(int id) {
        return home.successView.findViewById(id);
    }

    /** The card page showing this name (null name: the add card). */
    View card(String name) {
        ViewPager p = hv(R.id.viewPager);
        // Only the pages the ViewPager currently holds as children are searched, so a card away
        // from the current item may need a swipe first; a page with no tv_name matches a null
        // name.
        for (int i = 0; i < p.getChildCount(); i++) {
            TextView t = p.getChildAt(i).findViewById(R.id.tv_name);
            if (name == null ? t == null : t != null && name.equals(t.getText().toString())) return p.getChildAt(i);
        }
        // fail throws, so the null return below is never reached.
        fail("no card " + name);
        return null;
    }

    View addCard() {
        return card(null);
    }

    void swipe(int page) {
        ((ViewPager) hv(R.id.viewPager)).setCurrentItem(page, false);
        settle(50);
    }

    BaseQuickAdapter<?, ?> list() {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) hv(R.id.rlv_health_list)).getAdapter();
    }

    /** The health rows, each bound as the list binds it. */
    List<View> rowViews() {
        RecyclerView rv = hv(R.id.rlv_health_list);
        RecyclerView.Adapter a = rv.getAdapter();
        List<View> out = new ArrayList<>();
        for (int p = 0; p < a.getItemCount(); p++) {
            // Rows of any view type other than 0, such as the adapter's header, are skipped; each
            // kept row gets a fresh holder bound at its position, off screen, so the views show
            // what binding produces rather than what is laid out.
            if (a.getItemViewType(p) != 0) continue;
            RecyclerView.ViewHolder vh = a.createViewHolder(rv, 0);
            a.bindViewHolder(vh, p);
            out.add(vh.itemView);
        }
        return out;
    }

    /** The rows as "desc value unit". */
    List<String> rows() {
        List<String> out = new ArrayList<>();
        for (View r : rowViews()) out.add(text(r, R.id.tv_name) + " " + text(r, R.id.tv_value) + " " + text(r, R.id.tv_unit));
        return out;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    String headerText() {
        return text(list().getHeaderLayout(), R.id.tv_heart_rate_waveform);
    }

    LineChart chart() {
        return list().getHeaderLayout().findViewById(R.id.hear_Line_Chart1);
    }

    /** The resource the view's background draws now (selectors resolved). */
    static int bg(View v) {
        // getCurrent resolves a selector to the drawable for the view's present state, and the
        // shadow then reports the resource that drawable was created from.
        return shadowOf(v.getBackground().getCurrent()).getCreatedFromResId();
    }

    State state() {
        return server.state();
    }

    static void clickDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** Types into the open CommonInputDialog and confirms. */
    static void input(String text) {
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_input)).setText(text);
        clickDialog(R.id.tv_sure);
    }

    /** Hands the result {@code to} finished with back to {@code from}. */
    static void result(Activity from, Activity to) {
        // The finished activity's own intent serves as the request key, so it must be the intent
        // that from started for a result.
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    static void waitLong(String what, BooleanSupplier c) {
        // The deadline is 45 s from now; the condition is checked before each 100 ms settle, so
        // one that already holds returns without waiting.
        long end = System.currentTimeMillis() + 45000;
        while (!c.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            settle(100);
        }
    }
}
