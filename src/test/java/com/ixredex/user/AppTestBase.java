package com.ixredex.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixredex.user.base.activity.BaseCommonActivity;
import com.ixredex.user.common.activity.LoginActivity;
import com.ixredex.user.common.activity.WelcomeActivity;
import com.ixredex.user.common.view.LoadingView;
import com.ixredex.user.modules.healthhome.ui.HealthHomePageFragment;
import com.ixredex.user.modules.maintab.activity.MainTabActivity;
import com.ixredex.user.modules.maintab.fragment.MineFragment;
import com.ixredex.user.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared test helpers: the server stand-in per test, screen following, waiting and toasts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public static final String ACCOUNT = "13800000001";
    public static final String PASSWORD = "123456";

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // LocalBroadcastManager keeps the first test's Application in a static: drop it for each test's new one
        Field lbm = LocalBroadcastManager.class.getDeclaredField("mInstance");
        lbm.setAccessible(true);
        lbm.set(null, null);
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        // stop what the screens left running (refresh timers stop in onStop), so it cannot reach the next test
        for (int i = LAUNCHED.size() - 1; i >= 0; i--) {
            try {
                LAUNCHED.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        LAUNCHED.clear();
        server.stop();
    }

    /** Runs the main looper (and lets worker threads answer) until the condition holds, 10 s at most. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Lets queued work and pending answers run for a while. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static final List<ActivityController<?>> LAUNCHED = new ArrayList<>();

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls));
        LAUNCHED.add(c);
        return c.setup().get();
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent());
    }

    /** Takes a launched screen through pause, stop and destroy, as once the user has left it. */
    public static void close(Activity activity) {
        for (int i = LAUNCHED.size() - 1; i >= 0; i--) {
            if (LAUNCHED.get(i).get() == activity) {
                LAUNCHED.remove(i).pause().stop().destroy();
            }
        }
    }

    /** Waits for the screen that {@code from} starts, checks its class and brings it up. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        waitFor(expected.getSimpleName() + " to be started", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (!expected.getName().equals(started[0].getComponent().getClassName())) {
            fail("expected " + expected.getName() + " but " + started[0].getComponent().getClassName() + " was started");
        }
        T screen = launch(expected, started[0]);
        if (screen instanceof BaseCommonActivity) {
            // its first load runs on a worker thread: the screen's views come with its result
            LoadingView pager = ((BaseCommonActivity<?, ?>) screen).loadingPager;
            waitFor(expected.getSimpleName() + " loaded", () -> pager == null || !pager.isLoading());
        }
        return screen;
    }

    /** Swipe-refreshes the home page once the load running before it is done, and waits for the reload. */
    public static void reload(HealthHomePageFragment home) {
        // a refresh while a load runs (the timer's first tick, say) is a no-op
        waitFor("idle home page", () -> !home.isLoading());
        home.onRefresh();
        assertTrue(home.isLoading());
        waitFor("home page reloaded", () -> !home.isLoading());
    }

    /** The text of the latest toast, plain or with the app's custom toast layout. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        if (t.getView() != null) {
            TextView text = t.getView().findViewById(R.id.text);
            if (text != null) {
                return text.getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    public static void waitForToast(String expected) {
        waitFor("toast " + expected, () -> expected.equals(toast()));
    }

    /** True when a shown view under root displays exactly this text. */
    public static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    public static View find(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** From the launcher: Welcome -> Login -> log in with the seeded carer -> the main tab. */
    public static MainTabActivity loginFromStart() {
        LoginActivity login = next(launch(WelcomeActivity.class), LoginActivity.class);
        type(login, R.id.et_phone, ACCOUNT);
        type(login, R.id.et_pass, PASSWORD);
        click(login, R.id.btn_login);
        MainTabActivity main = next(login, MainTabActivity.class);
        waitFor("main tab pages", () -> main.successView != null
                && main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MineFragment)
                && main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HealthHomePageFragment));
        return main;
    }

    public static <V extends View> V view(Activity activity, int id) {
        V v = activity.findViewById(id);
        assertNotNull("view " + id, v);
        return v;
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) view(activity, id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        view(activity, id).performClick();
    }
}
