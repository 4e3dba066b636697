package com.quareza.zhuawawa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quareza.zhuawawa.hpage.bean.PersonalBean;
import com.quareza.zhuawawa.http.Api;
import com.quareza.zhuawawa.http.RetrofitService;
import com.quareza.zhuawawa.util.AppConfig;
import com.quareza.zhuawawa.util.UserSession;
import java.io.Serializable;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import stubs.server.GameServer;

/** Screens' tests run against the stand-in game server, started here on free local ports. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected static final String PHONE = "13800000001";
    protected GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameServer.start(0);
        AppConfig.baseUrl = server.baseUrl();
        AppConfig.primaryHost = AppConfig.backupHost = "127.0.0.1";
        AppConfig.serverPort = server.socketPort();
        // FileProvider keeps the roots of the first test's folders; each test has new ones.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // Statics a new process starts without: an earlier test's invitation code, and its screens,
        // left open, on EventBus (they would take this test's events).
        ResetApplication.setCounter(0);
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs the seeded member in as the login screen does: SMS code, then login, user saved. */
    protected PersonalBean login() throws Exception {
        return login(PHONE);
    }

    /** Logs the phone's member in (a new member if the server has none). */
    protected PersonalBean login(String phone) throws Exception {
        api().getPhoneNum(phone, "LOGIN").execute();
        PersonalBean user = api().login(phone, "DYNAMIC", server.lastSmsCode(phone)).execute().body().getResultData();
        UserSession.INSTANCE.saveUser(user);
        return user;
    }

    protected static Api api() {
        return RetrofitService.INSTANCE.createAPINoCache();
    }

    /** Runs the main looper until the condition holds: server replies arrive on other threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Asserts that the screen started the given screen next, and returns its intent. */
    public static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts a screen as BaseActivity.launchActivityWithBundle does, with {key: value} under "data". */
    protected static <T extends Activity> T open(Class<T> screen, String key, Serializable value) {
        Bundle data = new Bundle();
        data.putSerializable(key, value);
        return Robolectric.buildActivity(screen, new Intent().putExtra("data", data)).setup().get();
    }

    /** Lays the list out (the test window draws no frames) and returns the row at position. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits until the list adapter holds count items. */
    protected static void waitForRows(RecyclerView list, int count) throws InterruptedException {
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == count);
    }

    /** Scrolls to the list's end, binding its load-more footer as a user does, and returns the footer's text. */
    protected static String end(RecyclerView list) {
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); // the adapter's not-full-page check
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        return ((TextView) row(list, last)).getText().toString();
    }

    /** Pulls the list's SwipeRefreshLayout down: the spinner shows and the screen's listener runs. */
    protected static void pull(RecyclerView list) throws Exception {
        android.support.v4.widget.SwipeRefreshLayout swipe = (android.support.v4.widget.SwipeRefreshLayout) list.getParent();
        swipe.setRefreshing(true);
        java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> !swipe.isRefreshing());
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Taps the view and waits for the toast it leads to. */
    protected static void tap(View view, String toast) throws InterruptedException {
        ShadowToast.reset();
        view.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
