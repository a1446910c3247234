/*
 * Exercises the article list, read tracking, favourites and share pages under Robolectric, hosting
 * each fragment in a bare Host activity and loading it from the test server's state. show()
 * attaches a fragment to a freshly set-up host and has it refresh as soon as its view is inflated.
 * Helpers then read the RecyclerView's adapter data and row views: data, titles, row and
 * titleColor. Before each test clearStore empties the read-record and favourite tables, and after
 * it closeHosts tears down every host that show created.
 */
package com.ixredex.user.articles;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixredex.user.AppTestBase;
import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.base.fragment.BaseCommonFragment;
import com.ixredex.user.common.presenter.CommonPresenterImpl;
import com.ixredex.user.contract.CommonContract;
import com.ixredex.user.greendao.DBUtils;
import com.ixredex.user.modules.maintab.fragment.CollectFragment;
import com.ixredex.user.modules.maintab.fragment.ShareFragment;
import com.ixredex.user.modules.wechatjx.bean.WeChatJxDetialListBean;
import com.ixredex.user.modules.wechatjx.table.ReadRecordTable;
import com.ixredex.user.modules.wechatjx.ui.WechatJxDetialActivity;
import com.ixredex.user.modules.wechatjx.ui.WechatJxFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ArticlesTest extends AppTestBase {
    /**
     * Title colours compared with getCurrentTextColor: GREY marks an article already read, NORMAL
     * an unread one, as readsArticle checks before and after opening a row.
     */
    static final int GREY = Color.parseColor("#666666");
    static final int NORMAL = Color.parseColor("#333333");

    /** A plain host screen that shows one fragment and loads it, as MainTabActivity does with its pages. */
    public static class Host extends BaseActivity<CommonContract.ICommonView, CommonPresenterImpl> implements CommonContract.ICommonView {
        /**
         * Every lifecycle hook below is left empty, so the host contributes only its layout and
         * the fragment added by show does all loading itself.
         */
        @Override
        protected CommonPresenterImpl createPresenter() {
            return new CommonPresenterImpl();
        }

        @Override
        public int getLayoutRes() {
            // This layout must contain R.id.common_content_id, the container show() adds each
            // fragment into.
            return R.layout.layout_activity_common_notitle;
        }

        @Override
        public void initTitleView() {
        }

        @Override
        public void initView(View v) {
        }

        @Override
        public void initData() {
        }

        @Override
        public void initListener() {
        }

        @Override
        public void onClick(View v, int id) {
        }
    }

    @Before
    public void clearStore() {
        // Both tables are wiped before every test so read records and favourites never carry over.
        // readsArticle counts records exactly, and favouritesFollowCollect expects an empty
        // favourites list at its start.
        DBUtils.getDaoSession().getReadRecordTableDao().deleteAll();
        DBUtils.getDaoSession().getWeChatJxDetialListBeanDao().deleteAll();
    }

    /**
     * Controllers of every host built by show, in creation order. A test may build several, as
     * readsArticle does with its second list, and each must be torn down.
     */
    final List<ActivityController<Host>> hosts = new ArrayList<>();

    @After
    public void closeHosts() {
        for (ActivityController<Host> h : hosts) h.pause().stop().destroy();
    }

    <F extends BaseCommonFragment> F show(F f) {
        // setup() runs the activity through create, start, resume and visible, so its layout and
        // container exist before the fragment transaction.
        ActivityController<Host> c = Robolectric.buildActivity(Host.class).setup();
        hosts.add(c);
        Host host = c.get();
        // The fragment's load is triggered from this inflate callback. Without it nothing would
        // call refreshData, and waits on data() would run out.
        f.setOnViewInflateFinishListener(BaseCommonFragment::refreshData);
        // commitNow attaches the fragment synchronously, so callers can poll it right after show
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(R.id.common_content_id, f).commitNow();
        return f;
    }

    static RecyclerView list(BaseCommonFragment f) {
        return f.successView.findViewById(R.id.recyclerview);
    }

    static List<WeChatJxDetialListBean> data(BaseCommonFragment f) {
        // Returns an empty list while successView, the RecyclerView or its adapter is still
        // missing, so waitFor predicates can poll from the moment show returns without throwing.
        RecyclerView rv = f.successView == null ? null : list(f);
        return rv == null || rv.getAdapter() == null ? new ArrayList<>() : ((BaseQuickAdapter) rv.getAdapter()).getData();
    }

    WechatJxFragment articles(int n) {
        WechatJxFragment f = show(new WechatJxFragment());
        // Waits for exactly n beans in the adapter; settle(50) then lets layout run so row views
        // exist for find and row.
        waitFor(n + " articles", () -> data(f).size() == n);
        settle(50);
        return f;
    }

    /** The row view showing this title. */
    static View row(BaseCommonFragment f, String title) {
        // find locates a view showing the title; the loop climbs parents until the direct child of
        // the RecyclerView, the whole row. If the title is not laid out, v stays null and the
        // assertion names the missing title.
        View v = find(list(f), title);
        while (v != null && v.getParent() != list(f)) v = (View) v.getParent();
        assertNotNull("row " + title, v);
        return v;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int titleColor(BaseCommonFragment f, String title) {
        return ((TextView) row(f, title).findViewById(R.id.tv_title)).getCurrentTextColor();
    }

    static List<String> titles(BaseCommonFragment f) {
        List<String> out = new ArrayList<>();
        for (WeChatJxDetialListBean b : data(f)) out.add(b.getTitle());
        return out;
    }

    static void scrollToEnd(BaseCommonFragment f) {
        // The last adapter position can be the load-more footer (item count 21 for 20 beans), so
        // scrolling there is what asks for the next page.
        list(f).scrollToPosition(list(f).getAdapter().getItemCount() - 1);
        settle(100);
    }

    /** Pulls the list down; the layout shows its spinner and then calls its listener (the fragment). */
    static void pullDown(View v) {
        // All events share one time, and the drag runs from y 10 to 600 in 30 moves of 20 pixels,
        // ending with ACTION_UP at 600.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 20; y <= 600; y += 20) v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 600, 0));
    }

    void addArticleOnTop(String id, String title) {
        // Prepends an [id, title, source] row to the server's list. The service's page 1 now
        // begins with it and every older article shifts down one place, which changes where page 2
        // starts.
        server.state().articles.add(0, JSONArray.parseArray("[\"" + id + "\",\"" + title + "\",\"健康时报\"]"));
    }

    static WechatJxDetialActivity open(BaseCommonFragment f, String title) {
        row(f, title).performClick();
        // The click starts the detail screen; next picks up that started activity from the
        // fragment's host.
        return next(f.getActivity(), WechatJxDetialActivity.class);
    }

    // Job 1: the article list pages through the service; pull-to-refresh starts again at page 1
    @Test
    public void listPagesArticles() {
        WechatJxFragment f = articles(20);
        View first = row(f, "老人夏季如何预防中暑");
        assertEquals("来源：健康时报", text(first, R.id.tv_src));
        assertEquals("06-12", text(first, R.id.tv_time));
        ImageView icon = first.findViewById(R.id.iv_icon);
        waitFor("icon", () -> icon.getDrawable() != null && shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.icon_default_image);
        // 20 beans plus one load-more footer row.
        assertEquals(21, list(f).getAdapter().getItemCount());
        scrollToEnd(f);
        // Page 2 adds the remaining 4 articles, for 24 in all.
        waitFor("page 2", () -> data(f).size() == 24);
        assertEquals("晨练的最佳时间", data(f).get(23).getTitle());
        scrollToEnd(f);
        // On the last page the footer is removed, so the item count equals the 24 beans.
        assertEquals("last page: no load-more row", 24, list(f).getAdapter().getItemCount());

        addArticleOnTop("wechat_20240613000", "新文章：高温天气提醒");
        list(f).scrollToPosition(0);
        settle(100);
        SwipeRefreshLayout srl = f.successView.findViewById(R.id.swipe_refresh_layout);
        pullDown(srl);
        assertTrue(srl.isRefreshing());
        // onRefresh is called directly, so the reload does not depend on the drag having reached
        // the layout's listener.
        f.onRefresh();
        // A refresh starts again at page 1: the list is replaced by 20 beans, not appended to, and
        // the new article now comes first.
        waitFor("refreshed page 1", () -> data(f).size() == 20 && "新文章：高温天气提醒".equals(data(f).get(0).getTitle()));
        assertEquals(21, list(f).getAdapter().getItemCount());
        assertFalse(srl.isRefreshing());
    }

    @Test
    public void loadMoreSkipsDuplicates() {
        WechatJxFragment f = articles(20);
        // After this insert the server's page 2 begins with the article that was 20th on page 1,
        // already shown.
        addArticleOnTop("wechat_20240613000", "新文章：高温天气提醒");
        scrollToEnd(f);
        waitFor("page 2", () -> !f.isLoading() && data(f).size() > 20);
        settle(200);
        // 24 beans, all distinct: the repeated article is skipped and the new top article is
        // absent, because only load-more ran, not a refresh.
        assertEquals(24, data(f).size());
        assertEquals(24, new HashSet<>(titles(f)).size());
        assertFalse(titles(f).contains("新文章：高温天气提醒"));
    }

    // Job 2: a row records the read, greys its title and opens the article page
    @Test
    public void readsArticle() {
        WechatJxFragment f = articles(20);
        assertEquals(NORMAL, titleColor(f, "老人夏季如何预防中暑"));
        WechatJxDetialActivity a = open(f, "老人夏季如何预防中暑");
        // The title turns grey as soon as the row is clicked, with no reload of the list.
        assertEquals(GREY, titleColor(f, "老人夏季如何预防中暑"));
        List<ReadRecordTable> read = DBUtils.getDaoSession().getReadRecordTableDao().loadAll();
        assertEquals(1, read.size());
        assertEquals("wechat_20240612001", read.get(0).getNewsId());
        // The detail URL is built from the server address and the article id.
        String url = server.url() + "/articles/wechat_20240612001.html";
        Intent i = a.getIntent();
        assertEquals(url, i.getStringExtra("url"));
        assertEquals("wechat_20240612001", ((WeChatJxDetialListBean) i.getSerializableExtra("data")).getId());
        waitFor("page loaded", () -> url.equals(shadowOf((android.webkit.WebView) a.findViewById(R.id.webview)).getLastLoadedUrl()));
        assertEquals(View.GONE, a.findViewById(R.id.iv_refresh).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.iv_more).getVisibility());

        // Opening the same article again must not add a second record.
        open(f, "老人夏季如何预防中暑");
        assertEquals("read once, recorded once", 1, DBUtils.getDaoSession().getReadRecordTableDao().count());
        // A new list in a new host reads the stored record, so that title starts grey while
        // another article stays normal.
        WechatJxFragment again = articles(20);
        assertEquals(GREY, titleColor(again, "老人夏季如何预防中暑"));
        assertEquals(NORMAL, titleColor(again, "血压早晚测，哪个更准"));
    }

    // Jobs 3 and 4: iv_collect toggles the favourite; the favourites list follows, newest first, and opens the article
    @Test
    public void favouritesFollowCollect() {
        CollectFragment c = show(new CollectFragment());
        // Before any favourite exists, the loading pager shows the empty-state text.
        waitFor("empty favourites", () -> c.loadingPager != null && !c.isLoading() && shows(c.loadingPager, "暂无收藏"));
        WechatJxFragment f = articles(20);
        WechatJxDetialActivity a1 = open(f, "老人夏季如何预防中暑");
        ImageView star = a1.findViewById(R.id.iv_collect);
        assertFalse(star.isSelected());
        star.performClick();
        waitForToast("收藏成功");
        assertTrue(star.isSelected());
        // The favourites list reloads by itself after the star click; no manual refresh is made.
        waitFor("favourite listed", () -> titles(c).equals(java.util.Arrays.asList("老人夏季如何预防中暑")));
        assertTrue(shows(c.successView, "老人夏季如何预防中暑"));

        WechatJxDetialActivity a2 = open(f, "血压早晚测，哪个更准");
        // Waits for the favourites reload in progress to finish before the next change is made.
        waitFor("favourites idle", () -> !c.isLoading());
        a2.findViewById(R.id.iv_collect).performClick();
        waitForToast("收藏成功");
        // The most recent favourite is listed first.
        waitFor("newest first", () -> titles(c).equals(java.util.Arrays.asList("血压早晚测，哪个更准", "老人夏季如何预防中暑")));

        waitFor("favourites idle", () -> !c.isLoading());
        // A second click on the first article's star removes it again.
        star.performClick();
        waitForToast("取消收藏");
        assertFalse(star.isSelected());
        waitFor("favourite removed", () -> titles(c).equals(java.util.Arrays.asList("血压早晚测，哪个更准")));
        // One favourite row remains in the table, matching the single listed title.
        assertEquals(1, DBUtils.getDaoSession().getWeChatJxDetialListBeanDao().count());

        settle(100);
        // Opening from the favourites list builds the same kind of URL, and the star shows the
        // stored favourite as selected.
        WechatJxDetialActivity fromList = open(c, "血压早晚测，哪个更准");
        assertEquals(server.url() + "/articles/wechat_20240611002.html", fromList.getIntent().getStringExtra("url"));
        assertTrue(fromList.findViewById(R.id.iv_collect).isSelected());
    }

    // Job 5: the share page shows
    @Test
    public void showsSharePage() {
        ShareFragment s = show(new ShareFragment());
        // Passes once the share page's loaded view shows its expected text.
        waitFor("share page", () -> s.successView != null && shows(s.successView, "发现"));
    }
}
