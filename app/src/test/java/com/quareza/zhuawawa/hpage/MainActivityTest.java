/*
 * Drives the home screen end to end against the local GameServer that ServerTest starts before
 * each test. startHome builds MainActivity and polls until the first tab's grid shows a seeded
 * room. Each test then taps through tabs, banner, bulletin, search, daily popups or the update
 * download, and checks the screens started, the toasts shown and what the server stored. Replies
 * arrive on other threads, so every wait goes through waitFor, which idles the main looper until
 * the condition holds. texts flattens a view tree into one string, so assertions can match rows
 * and labels in on-screen order.
 */
package com.quareza.zhuawawa.hpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.ResetApplication;
import com.quareza.zhuawawa.ServerTest;
import com.quareza.zhuawawa.hpage.adpater.DollGridAdapter;
import com.quareza.zhuawawa.hpage.service.UpdateService;
import com.quareza.zhuawawa.hpage.view.SignDialog;
import com.quareza.zhuawawa.me.MeActivity;
import com.quareza.zhuawawa.me.MyInvitationCodeActivity;
import com.quareza.zhuawawa.me.RechargeActivity;
import com.quareza.zhuawawa.me.SearchActivity;
import com.quareza.zhuawawa.me.TopDetailActivity;
import com.quareza.zhuawawa.play.CatchDollKotlinCustomActivity;
import com.quareza.zhuawawa.util.DownloadUtils;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends ServerTest {

    /** The visible texts under a view, joined by "|". */
    static String texts(View v) {
        // A view that is not VISIBLE adds nothing, and neither do its children, so the string
        // holds only what a user would see. A TextView ends the recursion, and Buttons, being
        // TextViews, add their labels too.
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder s = new StringBuilder();
        // Example: a tile with TextViews 空闲中, 皮卡丘 and 10/次 yields "空闲中|皮卡丘|10/次|". A view that is
        // neither text nor a group, such as an image, yields "".
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    private static RecyclerView grid(MainActivity main, int tab) {
        ViewPager pager = main.findViewById(R.id.hp_page);
        // Goes through the pager adapter's getItem to reach the tab's DollListFragment and its
        // grid. Tab indexes follow the tab strip, so 0 is 全部 and 2 is 萌宠.
        return ((DollListFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab)).getView().findViewById(R.id.doll_recycler_list);
    }

    private MainActivity startHome() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The pager and its adapter may only be set once home data arrives. The && order keeps
        // grid from running before the adapter exists, where it would throw.
        waitFor(() -> main.findViewById(R.id.hp_page) != null && ((ViewPager) main.findViewById(R.id.hp_page)).getAdapter() != null
                && texts(grid(main, 0)).contains("皮卡丘"));
        return main;
    }

    @Test
    public void homeShowsRoomsByTagAndOpensThem() throws Exception {
        MainActivity main = startHome();
        assertEquals("全部|热门|萌宠|动漫|", texts(main.findViewById(R.id.tabLayout)));
        RecyclerView all = grid(main, 0);
        waitFor(() -> texts(all).contains("每周二、周五统一发货"));
        // Each room tile reads status, name and price in that order. The assertion message prints
        // the whole grid if the match fails.
        assertTrue(texts(all), texts(all).contains("|空闲中|皮卡丘|10/次|空闲中|小柴犬|20/次|"));
        // Position 1 is the first room, Pikachu with machine id 1. Position 0 holds the content
        // above the rooms, which is why the banner and the bulletin button below are found inside
        // this grid.
        all.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent room = started(main, CatchDollKotlinCustomActivity.class);
        assertEquals(1, room.getIntExtra("machineId", 0));
        assertEquals("doll_pikachu.png", room.getStringExtra("imagePath"));
        assertEquals("127.0.0.1", room.getStringExtra("VideoIP"));

        ((ViewGroup) ((ViewGroup) all.findViewById(R.id.banner)).getChildAt(0)).getChildAt(0).performClick();
        // The banner's first page's first child is the tappable item. Its target picture name is
        // passed to TopDetailActivity under "parm".
        assertEquals("invite_detail.png", started(main, TopDetailActivity.class).getStringExtra("parm"));
        all.findViewById(R.id.dtl_btn).performClick();
        Intent bulletin = started(main, BrodcastDtlActivity.class);
        // The bulletin id travels inside the "data" bundle, the same shape ServerTest.open builds.
        assertEquals(11, bulletin.getBundleExtra("data").getInt("id"));
        // The detail screen is built from the intent that was actually sent, so it gets exactly
        // what home packed and loads the bulletin text from the server.
        BrodcastDtlActivity detail = Robolectric.buildActivity(BrodcastDtlActivity.class, bulletin).setup().get();
        waitFor(() -> texts(detail.findViewById(android.R.id.content)).contains("每周二、周五统一发货|"));

        main.findViewById(R.id.img_head).performClick();
        started(main, MeActivity.class);
        main.findViewById(R.id.img_wawa).performClick();
        started(main, RechargeActivity.class);

        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(2).performClick();
        // Tapping the third tab view selects 萌宠. That grid loads its own tag-filtered list, so it
        // must lack 皮卡丘 yet contain 小柴犬 and 搭邮小熊.
        waitFor(() -> texts(grid(main, 2)).contains("小柴犬"));
        assertTrue(texts(grid(main, 2)), !texts(grid(main, 2)).contains("皮卡丘") && texts(grid(main, 2)).contains("搭邮小熊"));

        // The first back press only toasts a warning. The second press, sent right after it,
        // finishes the screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出！", ShadowToast.getTextOfLatestToast());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeGridLoadsTheNextPageAtItsEndAndRefreshesToTheFirst() throws Exception {
        RecyclerView all = grid(startHome(), 0);
        // The first page holds 10 rooms. Scrolling to the end triggers load-more, which adds a
        // single 11th room, 玩偶11 at index 10.
        waitForRows(all, 10);
        end(all);
        waitForRows(all, 11);
        assertEquals("玩偶11", ((com.quareza.zhuawawa.bean.DollBean) ((DollGridAdapter) all.getAdapter()).getData().get(10)).getName());
        // The first end() starts the final load. The footer text is read on the next scroll, after
        // that load has come back.
        end(all);
        assertEquals("没有更多数据", end(all));
        // Pulling to refresh reloads page one and replaces the list rather than appending to it,
        // so the count drops from 11 back to 10.
        pull(all);
        assertEquals(10, ((DollGridAdapter) all.getAdapter()).getData().size());
    }

    @Test
    public void searchNeedsAKeywordAndOpensFoundRooms() throws Exception {
        MainActivity main = startHome();
        // With an empty keyword the click only toasts, so no started-activity intent is queued.
        main.findViewById(R.id.btn_sousuo).performClick();
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        ((EditText) main.findViewById(R.id.edt_soukey)).setText("柴犬");
        main.findViewById(R.id.btn_sousuo).performClick();
        // The search screen is built from home's intent, so the keyword 柴犬 arrives as home packed
        // it.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started(main, SearchActivity.class)).setup().get();
        RecyclerView list = search.findViewById(R.id.check_doll_list);
        waitFor(() -> texts(list).contains("小柴犬"));
        assertTrue(texts(list), !texts(list).contains("皮卡丘"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // In the results, row 0 is already a room (小柴犬, machine 2), unlike the home grid where
        // rooms start at position 1.
        assertEquals(2, started(search, CatchDollKotlinCustomActivity.class).getIntExtra("machineId", 0));
    }

    @Test
    public void newMembersDailyPopupsSignShareAndPrize() throws Exception {
        // A phone the server has no member for creates a new member, who then gets the sign-in,
        // share and prize popups in turn.
        login("13900000009");
        MainActivity main = startHome();
        // The popups come one after another: the sign dialog first, then a share dialog after
        // signing, then a prize dialog after sharing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.sign_btn).performClick();
        waitFor(() -> "签到成功，获得5钻石".equals(ShadowToast.getTextOfLatestToast()));
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.to_share).performClick();
        started(main, MyInvitationCodeActivity.class);
        // The prize dialog follows the share dialog, so the wait needs a different dialog that is
        // showing, not just any latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != share && ShadowDialog.getLatestDialog().isShowing());
        Dialog prize = ShadowDialog.getLatestDialog();
        assertEquals("钻石+30", ((TextView) prize.findViewById(R.id.diamond_count)).getText().toString());
        prize.findViewById(R.id.gain_prize).performClick();
        waitFor(() -> "恭喜你已领取钻石，可以去抓娃娃啦".equals(ShadowToast.getTextOfLatestToast()));

        // ServerTest sets the counter to 0 before each test, so 101000 was stored during this run.
        // The preference strings were likewise saved from the server's settings.
        assertEquals(101000, ResetApplication.getCounter());
        assertTrue(ResetApplication.getStringPref("wechat_official", "").startsWith("official_"));
        assertEquals("exchange_role.png", ResetApplication.getStringPref("pic_exchange_role", ""));
        assertEquals("offline_machine.png", ResetApplication.getStringPref("pic_offline_machine", ""));
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        MainActivity main = startHome();
        DownloadManager manager = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        // A newer version found at startup queues exactly one DownloadManager request.
        // DownloadUtils.downloadId holds that request's id.
        waitFor(() -> downloads.getRequestCount() == 1);
        assertEquals(server.baseUrl() + "download/zhuawawa-1.1.apk", shadowOf(downloads.getRequest(DownloadUtils.downloadId)).getUri().toString());
        // Home also starts UpdateService. Robolectric only records started services, so the
        // service is created by hand below.
        assertEquals(UpdateService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());

        Robolectric.buildService(UpdateService.class).create();
        // 512 of 2048 bytes is 25 percent. Idling the looper for a second lets the service's
        // pending check read the shadow request and post notification 145.
        shadowOf(downloads.getRequest(DownloadUtils.downloadId)).setTotalSize(2048);
        shadowOf(downloads.getRequest(DownloadUtils.downloadId)).setBytesSoFar(512);
        shadowOf(downloads.getRequest(DownloadUtils.downloadId)).setStatus(DownloadManager.STATUS_RUNNING);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification progress = shadowOf(notifications).getNotification(145);
        assertEquals("正在下载", shadowOf(progress).getContentText());
        assertEquals(25, shadowOf(progress).getProgress());

        // Marking all 2048 bytes done and the status successful makes the next check switch
        // notification 145 to the finished text with an install intent.
        shadowOf(downloads.getRequest(DownloadUtils.downloadId)).setBytesSoFar(2048);
        shadowOf(downloads.getRequest(DownloadUtils.downloadId)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Notification done = shadowOf(notifications).getNotification(145);
        assertEquals("下载已完成", shadowOf(done).getContentText());
        Intent install = shadowOf(done.contentIntent).getSavedIntent();
        // The APK is handed over as a content URI under the app's fileprovider authority, not a
        // file path, with the package-archive MIME type.
        assertTrue(install.getData().toString(), install.getData().toString().startsWith("content://com.quareza.zhuawawa.fileprovider/"));
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
