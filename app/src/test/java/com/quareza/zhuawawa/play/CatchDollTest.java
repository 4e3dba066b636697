/*
 * Exercises the doll-machine room screens against the test server's HTTP API and its claw socket:
 * entering, switching and leaving rooms, queueing behind another socket client, won and missed
 * rounds, the countdown grab, a low balance and the sound settings. Robolectric does not run
 * services on its own. So open builds a screen and then services replays the recorded NettyService
 * start and stop intents into the one service field. Before each test the static sound players are
 * reset. After each, the service is destroyed, the server stopped and the test waits for the
 * NettyClient singleton to disconnect, so no connection carries over into the next test.
 */
package com.quareza.zhuawawa.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.ResetApplication;
import com.quareza.zhuawawa.ServerTest;
import com.quareza.zhuawawa.me.MyInvitationCodeActivity;
import com.quareza.zhuawawa.me.RechargeActivity;
import com.quareza.zhuawawa.play.audio.BgMusicPlayer;
import com.quareza.zhuawawa.play.audio.SoundEffectPlayer;
import com.quareza.zhuawawa.play.fragment.DollDetailFragment;
import com.quareza.zhuawawa.play.fragment.RecentCatchFragment;
import com.quareza.zhuawawa.play.netty.NettyClient;
import com.quareza.zhuawawa.play.netty.NettyService;
import com.quareza.zhuawawa.play.view.CatchSuccessDialog;
import com.quareza.zhuawawa.splash.LoginListActiviy;
import com.quareza.zhuawawa.util.CommandBuilder;
import com.quareza.zhuawawa.util.PrefsUtil;

import java.io.InputStream;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The room screens (issue 11) against the stand-in server and its claw socket. */
public class CatchDollTest extends ServerTest {
    /**
     * The application whose shadow records the activities and services the screens start and stop.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The running NettyService, or null when none runs. It is set and cleared by services and
     * destroyed by stopService.
     */
    private ServiceController<NettyService> service;

    @Before
    public void device() {
        // The phone plays the two sounds (Robolectric's player needs to be told they exist), an hour
        // long: its looping player doubles its pending events at each loop's end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        // The sound players are statics: each test starts as a new process does, without an earlier test's.
        ReflectionHelpers.setStaticField(BgMusicPlayer.class, "player", null);
        ReflectionHelpers.setStaticField(SoundEffectPlayer.class, "pool", null);
    }

    @After
    public void stopService() throws Exception {
        // A test may end with a room still open, so its service is torn down here before the
        // server stops.
        if (service != null) service.destroy();
        server.stop();
        // NettyClient is a process-wide singleton. Without this wait, a later test could find it
        // still connected to this test's server.
        waitFor(() -> !NettyClient.getInstance().isConnected());
    }

    @Test
    public void entersRoomSwitchesAndLeaves() throws Exception {
        login();
        ResetApplication.putPref("wechat_official", "wx_official");
        ActivityController<CatchDollKotlinCustomActivity> c = open(CatchDollKotlinCustomActivity.class, 1);
        Activity a = c.get();
        // Creating the room started NettyService, which services turned into a live controller.
        assertNotNull(service);
        c.pause().stop().restart().start().resume(); // away and back before the room's data came
        // The x10 price shows the room's data has arrived, so the fields checked next are filled.
        waitFor(() -> text(a, R.id.txt_expenditure_jewel).equals("x10"));
        assertEquals("100", text(a, R.id.txt_balance));
        assertEquals("1 人 围观", text(a, R.id.txt_onlookers));
        assertEquals(10, list(a, R.id.ryl_other_bots).getAdapter().getItemCount());
        // The wechat_official preference set before opening is appended to the catch-now text.
        assertTrue(text(a, R.id.txt_catch_now).endsWith(" wx_official"));
        waitFor(() -> a.findViewById(R.id.fl_loading).getVisibility() == View.GONE);
        View detail = fragment(a, DollDetailFragment.class).getView();
        assertEquals("皮卡丘", text(detail, R.id.txt_doll_name));
        assertEquals("30cm", text(detail, R.id.txt_size));
        assertEquals(1 + 2, list(detail, R.id.ryl_common).getAdapter().getItemCount());
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(1);
        View winners = fragment(a, RecentCatchFragment.class).getView();
        // The recent-catch page loads its list only once it is selected, so its two rows are
        // awaited.
        waitFor(() -> list(winners, R.id.ryl_common).getAdapter().getItemCount() == 2);

        // Switching camera collapses the front player to width 0 and lets the side player fill its
        // parent.
        a.findViewById(R.id.img_change_camera).performClick();
        assertEquals(0, a.findViewById(R.id.videoPlayerIJK_front).getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, a.findViewById(R.id.videoPlayerIJK_side).getLayoutParams().width);

        // recharge, and back: the cover goes again once the videos are prepared
        a.findViewById(R.id.ll_recharge).performClick();
        started(a, RechargeActivity.class);
        // Coming back from recharge shows the loading cover again until the videos are ready.
        c.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, a.findViewById(R.id.fl_loading).getVisibility());
        waitFor(() -> a.findViewById(R.id.fl_loading).getVisibility() == View.GONE);
        // Still 1 + 2 after the reload, so returning does not add the detail rows a second time.
        assertEquals(1 + 2, list(detail, R.id.ryl_common).getAdapter().getItemCount());

        // another machine: this room closes, the new one keeps the socket service
        row(list(a, R.id.ryl_other_bots), 0).performClick();
        assertTrue(a.isFinishing());
        Intent next = started(a, CatchDollKotlinCustomActivity.class);
        assertEquals(2, next.getIntExtra("machineId", 0));
        // The new room is set up before the old one is destroyed, as when one screen replaces
        // another. So the old room's teardown must leave the service running for the new one.
        ActivityController<CatchDollKotlinCustomActivity> c2 = Robolectric.buildActivity(CatchDollKotlinCustomActivity.class, next).setup();
        c.pause().stop().destroy();
        services();
        assertNotNull(service);
        // The server's onlooker count for machine 1 falls to 0 once that room has left.
        waitFor(() -> onlookers(1) == 0);
        waitFor(() -> text(c2.get(), R.id.txt_expenditure_jewel).equals("x20"));
        c2.pause().stop().destroy();
        services();
        // With the last room gone, services saw a stop request and dropped the service.
        assertNull(service);
        waitFor(() -> onlookers(2) == 0);
    }

    @Test
    public void notLoggedInGoesToLogin() {
        Activity a = Robolectric.buildActivity(CatchDollKotlinCustomActivity.class, room(1)).setup().get();
        assertEquals("请先登录再进行操作", ShadowToast.getTextOfLatestToast());
        started(a, LoginListActiviy.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void playsRounds() throws Exception {
        round(CatchDollKotlinCustomActivity.class);
    }

    @Test
    public void secondFormPlaysRounds() throws Exception {
        round(CatchDollKotlinCustomSaoActivity.class);
    }

    /** Queue behind another player, leave the queue, then a won round and a missed one. */
    private void round(Class<? extends Activity> screen) throws Exception {
        login();
        // Fixes the server's counter so the invitation code shown after the win is known: 200001,
        // checked on the share intent below.
        ResetApplication.setCounter(200001);
        Activity a = open(screen, 1).get();
        waitFor(() -> text(a, R.id.txt_expenditure_jewel).equals("x10"));
        // A second socket client takes the machine first, so the screen's ready click has to queue
        // behind it. Reading one reply frame makes sure the server handled the registration before
        // the click.
        try (Socket other = new Socket("127.0.0.1", server.socketPort())) {
            other.getOutputStream().write(CommandBuilder.INSTANCE.buildSetMachineNo("861694033914911"));
            frame(other.getInputStream());
            a.findViewById(R.id.fl_ready).performClick();
            waitFor(() -> text(a, R.id.txt_line_number).equals("1 人 排队"));
            assertEquals(View.VISIBLE, a.findViewById(R.id.txt_cancel_ready).getVisibility());
            // A second click while queued leaves the queue and brings back the ready button.
            a.findViewById(R.id.fl_ready).performClick();
            waitFor(() -> a.findViewById(R.id.txt_cancel_ready).getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, a.findViewById(R.id.ll_ready).getVisibility());
        }
        // Closing the other client frees the machine. Three simulated seconds let the screen catch
        // up before the next ready click.
        later(3);

        a.findViewById(R.id.fl_ready).performClick();
        waitFor(() -> a.findViewById(R.id.ll_catch).getVisibility() == View.VISIBLE);
        // Each round costs the room's 10 diamonds: 100 becomes 90 here and 80 after the second
        // round.
        assertEquals("90", text(a, R.id.txt_balance));
        assertTrue(text(a, R.id.txt_time).matches("\\d+s"));
        // Clearing the log makes acks count only acknowledgements from this point on.
        ShadowLog.clear();
        touch(a.findViewById(R.id.img_move_up), MotionEvent.ACTION_DOWN);
        waitFor(() -> acks("moveTopSuccess") >= 3); // held: the key repeats
        touch(a.findViewById(R.id.img_move_up), MotionEvent.ACTION_UP);
        touch(a.findViewById(R.id.img_move_left), MotionEvent.ACTION_DOWN);
        touch(a.findViewById(R.id.img_move_left), MotionEvent.ACTION_UP);
        // A press and release without a held interval sends exactly one left move.
        waitFor(() -> acks("moveLeftSuccess") == 1);

        // The server reports a win for the next grab.
        server.setNextGrab(true);
        touch(a.findViewById(R.id.img_catch), MotionEvent.ACTION_DOWN);
        touch(a.findViewById(R.id.img_catch), MotionEvent.ACTION_UP);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CatchSuccessDialog);
        Dialog won = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) won.findViewById(R.id.txt_catch_success_doll)).getText().toString().startsWith("恭喜您，抓到一只皮卡丘娃娃"));
        // The win sound is played from SoundEffectPlayer's static pool.
        assertTrue(shadowOf(winSound()).wasResourcePlayed(R.raw.catch_success));
        won.findViewById(R.id.fenxiang).performClick();
        Intent invite = shadowOf(app).getNextStartedActivity();
        assertEquals(MyInvitationCodeActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals(200001, invite.getIntExtra("invitationCode", 0));
        won.dismiss();
        // Six simulated seconds let the round finish and show the catch-again button.
        later(6);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_catch_again).getVisibility());

        // again, and a miss
        server.setNextGrab(false);
        a.findViewById(R.id.ll_catch_again).performClick();
        waitFor(() -> a.findViewById(R.id.ll_catch).getVisibility() == View.VISIBLE);
        assertEquals("80", text(a, R.id.txt_balance));
        touch(a.findViewById(R.id.img_catch), MotionEvent.ACTION_DOWN);
        touch(a.findViewById(R.id.img_catch), MotionEvent.ACTION_UP);
        // The log was last cleared before the first round, so its grab and this one make 2
        // moveDownSuccess lines.
        waitFor(() -> acks("moveDownSuccess") == 2);
        later(6);
        assertEquals(View.GONE, a.findViewById(R.id.ll_catch).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_catch_again).getVisibility());
        // The latest dialog is still the win dialog, so a miss opens no new one.
        assertEquals(won, ShadowDialog.getLatestDialog());
    }

    @Test
    public void countdownEndGrabs() throws Exception {
        login();
        Activity a = open(CatchDollKotlinCustomActivity.class, 1).get();
        waitFor(() -> text(a, R.id.txt_expenditure_jewel).equals("x10"));
        server.setNextGrab(false);
        a.findViewById(R.id.fl_ready).performClick();
        waitFor(() -> a.findViewById(R.id.ll_catch).getVisibility() == View.VISIBLE);
        ShadowLog.clear();
        // Thirty-one one-second steps run the countdown past its end. The screen then shows it is
        // grabbing and sends a single grab without any touch.
        for (int i = 0; i < 31; i++) shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("抓取中", text(a, R.id.txt_time));
        waitFor(() -> acks("moveDownSuccess") == 1);
        later(6);
        assertEquals(View.GONE, a.findViewById(R.id.ll_catch).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_catch_again).getVisibility());
    }

    @Test
    public void lowBalanceDoesNotQueue() throws Exception {
        login();
        // Five machine-and-reset pairs and an init are written on a raw socket. Frames are read
        // until one has 1 in its third byte, so the server has answered before the room opens.
        try (Socket s = new Socket("127.0.0.1", server.socketPort())) {
            for (int i = 0; i < 5; i++) {
                s.getOutputStream().write(CommandBuilder.INSTANCE.buildSetMachineNo("861694033914912"));
                s.getOutputStream().write(CommandBuilder.INSTANCE.buildResetCommand());
            }
            s.getOutputStream().write(CommandBuilder.INSTANCE.buildInitCommand());
            while (frame(s.getInputStream())[2] != 1) { }
        }
        Activity a = open(CatchDollKotlinCustomActivity.class, 2).get();
        waitFor(() -> text(a, R.id.txt_expenditure_jewel).equals("x20"));
        // With a balance of 0 the ready click only shows a toast. After 3 seconds neither the
        // catch panel nor the queue count has appeared.
        assertEquals("0", text(a, R.id.txt_balance));
        a.findViewById(R.id.fl_ready).performClick();
        assertEquals("您已经没有余额，或者没有登陆", ShadowToast.getTextOfLatestToast());
        later(3);
        assertEquals(View.GONE, a.findViewById(R.id.ll_catch).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.txt_line_number).getVisibility());
    }

    @Test
    public void soundsFollowTheSettings() throws Exception {
        login();
        ActivityController<CatchDollKotlinCustomActivity> c = open(CatchDollKotlinCustomActivity.class, 1);
        waitFor(() -> text(c.get(), R.id.txt_expenditure_jewel).equals("x10"));
        // The background music starts with the room and is ended once the room is destroyed and
        // its service stopped.
        MediaPlayer music = BgMusicPlayer.getPlayer(BgMusicPlayer.INSTANCE);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(music).getState());
        c.pause().stop().destroy();
        services();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());

        // With music turned off, reopening keeps the same ended player rather than starting or
        // replacing it.
        PrefsUtil.putBoolean("isPlayBgMusic", false);
        ActivityController<CatchDollKotlinCustomActivity> off = open(CatchDollKotlinCustomActivity.class, 1);
        waitFor(() -> text(off.get(), R.id.txt_expenditure_jewel).equals("x10"));
        assertEquals(music, BgMusicPlayer.getPlayer(BgMusicPlayer.INSTANCE));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
    }

    @Test
    public void testScreenShowsDollDetail() {
        FragmentActivity a = Robolectric.buildActivity(TestByChCActivity.class).setup().get();
        // Runs the pending main-thread work so the fragment is attached and has a view.
        ShadowLooper.idleMainLooper();
        assertNotNull(fragment(a, DollDetailFragment.class).getView());
    }

    /**
     * Runs services right after setup so the service field already reflects what the new screen
     * started.
     */
    private <T extends Activity> ActivityController<T> open(Class<T> screen, int machineId) {
        ActivityController<T> c = Robolectric.buildActivity(screen, room(machineId)).setup();
        services();
        return c;
    }

    /**
     * The room's extras: the machine id the screens read, an image path, and a video address on
     * the local host.
     */
    private Intent room(int machineId) {
        return new Intent(app, CatchDollKotlinCustomActivity.class).putExtra("machineId", machineId)
                .putExtra("imagePath", "doll.png").putExtra("VideoIP", "127.0.0.1");
    }

    /** What the system does with the screens' startService and stopService. */
    private void services() {
        // Each started intent calls startCommand on one shared controller, created by the first
        // start. Only one stop is taken per call, and it destroys the service only if one is
        // running.
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) service = Robolectric.buildService(NettyService.class, i).create();
            service.startCommand(0, 1);
        }
        if (shadowOf(app).getNextStoppedService() != null && service != null) {
            service.destroy();
            service = null;
        }
    }

    private static RecyclerView list(Activity a, int id) {
        return (RecyclerView) a.findViewById(id);
    }

    private static RecyclerView list(View v, int id) {
        return (RecyclerView) v.findViewById(id);
    }

    /**
     * Returns the first attached fragment of the given type, or fails with that type's simple
     * name.
     */
    private static Fragment fragment(Activity a, Class<? extends Fragment> type) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        throw new AssertionError(type.getSimpleName());
    }

    /**
     * Sends a single event at the current uptime, at (1, 1) inside the view, with its down time
     * equal to its event time.
     */
    private static void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
    }

    /**
     * Counts every log message that contains the text, including ones from earlier rounds since
     * the last ShadowLog.clear.
     */
    private static long acks(String log) {
        return ShadowLog.getLogs().stream().filter(l -> l.msg.contains(log)).count();
    }

    /**
     * Reads the whole machine response with the \A delimiter and keeps the digits after
     * "onlookers":. For example, {"onlookers":3,...} gives 3. A body without that field is left
     * whole, so parseInt fails and the test gets an AssertionError.
     */
    private int onlookers(int machineId) {
        try (Scanner s = new Scanner(new URL(server.baseUrl() + "front/machine/" + machineId).openStream(), "UTF-8")) {
            String body = s.useDelimiter("\\A").next();
            return Integer.parseInt(body.replaceAll(".*\"onlookers\":(\\d+).*", "$1"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** SoundEffectPlayer's pool, which holds the win sound. */
    private static SoundPool winSound() {
        return ReflectionHelpers.getStaticField(SoundEffectPlayer.class, "pool");
    }

    /** One frame of the claw protocol (CommandBuilder): head, length, then that many bytes. */
    private static byte[] frame(InputStream in) throws Exception {
        // Two head bytes plus the largest length byte, 255, fit any frame. The loop first needs 2
        // bytes and then raises n to 2 + length. For example, b[1] = 5 gives n = 7. Bytes past the
        // frame stay 0, and end of stream throws instead of returning a partial frame.
        byte[] b = new byte[2 + 255];
        for (int k = 0, n = 2; k < n; ) {
            int r = in.read(b, k, n - k);
            if (r < 0) throw new java.io.EOFException();
            k += r;
            if (k >= 2) n = 2 + (b[1] & 0xFF);
        }
        return b;
    }

    /**
     * Advances the main looper's clock by whole seconds, running the tasks that fall due.
     */
    private static void later(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }
}
