/*
 * Tests the Me screen end to end: the header filled from the server, each menu entry's target
 * activity and extras, logged-out behaviour, logout and account deletion, cache clearing and the
 * sound settings. openLoaded builds MeActivity and waits until the invitation line starts with a
 * given prefix, which tells each test the screen has loaded in the expected state. Logged-in tests
 * call login first. Logout and deletion are then checked both in UserSession and through the
 * server API.
 */
package com.quareza.zhuawawa.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.ServerTest;
import com.quareza.zhuawawa.hpage.MainActivity;
import com.quareza.zhuawawa.splash.LoginListActiviy;
import com.quareza.zhuawawa.util.PrefsUtil;
import com.quareza.zhuawawa.util.UserSession;
import com.suke.widget.SwitchButton;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class MeInfoFragmentTest extends ServerTest {
    /**
     * The prefix depends on the state: a logged-in screen shows the invited count and a logged-out
     * one shows the login prompt, so each caller passes the one it expects.
     */
    private MeActivity openLoaded(String invitationText) throws Exception {
        MeActivity a = Robolectric.buildActivity(MeActivity.class).setup().get();
        waitFor(() -> text(a, R.id.txt_invitation_number).startsWith(invitationText));
        return a;
    }

    @Test
    public void headerFromTheServerAndEachEntryOpensItsScreen() throws Exception {
        login();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.img_head).performClick();
        // MeActivity is built from the intent the home screen started when its avatar was tapped,
        // which proves that tap opens this screen.
        MeActivity a = Robolectric.buildActivity(MeActivity.class, started(home, MeActivity.class)).setup().get();
        waitFor(() -> text(a, R.id.txt_invitation_number).startsWith("已邀请"));
        assertEquals("小明", text(a, R.id.txt_nickname));
        assertEquals("ID：100001", text(a, R.id.user_id));
        assertEquals("100.0", text(a, R.id.diamond_num));
        assertEquals("已邀请0人\n获0钻石", text(a, R.id.txt_invitation_number));
        // Each row is a view id and a target activity, optionally followed by an extra key and its
        // expected value. The value's boxed type must match what the screen stores, such as 100f
        // for the float balance, because assertEquals compares objects.
        Object[][] entries = {
                {R.id.mine_order_list, MineOfferActivity.class, "type", 4},
                {R.id.offer_record_btn, MineOfferActivity.class, "type", 1},
                {R.id.catch_record_btn, CatchRecordActivity.class},
                {R.id.brodcast_msg_btn, BordeCaseMsgActivity.class},
                {R.id.share_friend_btn, ShareRePrizeActivity.class},
                {R.id.deliver_address, DelivertAdressActivity.class, "type", 1},
                {R.id.about_us, AboutUsActivity.class},
                {R.id.recharge_btn, RechargeActivity.class, "balance", 100f},
                {R.id.img_head, PerinfoActivity.class},
                {R.id.fl_my_invitation_code, MyInvitationCodeActivity.class, "invitationCode", 200001},
                {R.id.txt_input_invitation_code, InputInvitationCodeActivity.class},
                {R.id.txt_add_wechat, AddWechatActivity.class, "wechatid", 1},
                {R.id.txt_my_doll, MineDollActivity.class},
                {R.id.txt_xieyi, CatchDollAgreeActivity.class},
        };
        for (Object[] e : entries) {
            a.findViewById((int) e[0]).performClick();
            // started returns the intent that this tap launched for the given class, and the
            // extras are read from it.
            Intent next = started(a, (Class<? extends Activity>) e[1]);
            if (e.length > 2) {
                // Some screens receive their extras inside a data bundle and others directly on
                // the intent, so the lookup tries the bundle first and falls back to the plain
                // extras.
                Bundle data = next.getBundleExtra("data");
                assertEquals(e[3], (data != null ? data : next.getExtras()).get((String) e[2]));
            }
        }
    }

    @Test
    public void loggedOutHeaderOpensTheLoginChoice() throws Exception {
        MeActivity a = openLoaded("登录即可获取邀请码");
        // Waits until the avatar is no longer clickable, the sign that the logged-out state has
        // been applied.
        waitFor(() -> !a.findViewById(R.id.img_head).isClickable());
        assertEquals("点击登录", text(a, R.id.txt_nickname));
        assertEquals(View.GONE, a.findViewById(R.id.btn_login).getVisibility());
        // When logged out, the whole ll_me row leads to the login choice.
        a.findViewById(R.id.ll_me).performClick();
        started(a, LoginListActiviy.class);
        a.findViewById(R.id.txt_my_doll).performClick();
        assertEquals("您没有登录", ShadowToast.getTextOfLatestToast());
        // An entry that needs a login only shows a toast, and no activity may be started.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void logoutEndsTheSessionOnBothSides() throws Exception {
        login();
        MeActivity a = openLoaded("已邀请");
        a.findViewById(R.id.btn_login).performClick();
        // Confirms in the screen's own dialog, then waits for the header to reset to the login
        // prompt before checking the session.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "点击登录".equals(text(a, R.id.txt_nickname)));
        assertFalse(UserSession.INSTANCE.isLoggedIn());
        // The server side must also be closed: a profile request now returns error code 401.
        assertEquals("401", api().getPersonalInfo().execute().body().getErrorCtx().getErrorCode());
    }

    @Test
    public void deleteAccountRemovesTheMemberThenLogsOut() throws Exception {
        int userId = login().getUserId();
        MeActivity a = openLoaded("已邀请");
        a.findViewById(R.id.txt_zhuxiao).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "点击登录".equals(text(a, R.id.txt_nickname)));
        assertTrue(ShadowToast.showedToast("注销账号删除所有信息成功"));
        assertFalse(UserSession.INSTANCE.isLoggedIn());
        // Logging in again must produce a different user id, which shows the old member was
        // removed on the server.
        assertNotEquals(userId, login().getUserId());
    }

    @Test
    public void clearCacheEmptiesTheCacheAndTheLabel() throws Exception {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        File junk = new File(app.getCacheDir(), "junk");
        // Writes 4096 bytes, which is 4 KB, so the cache label must start with "4."; only the
        // prefix is checked, since other cache content could change the digits after the point.
        Files.write(junk.toPath(), new byte[4096]);
        MeActivity a = openLoaded("登录即可获取邀请码");
        assertTrue(text(a, R.id.cache_size).startsWith("4."));
        a.findViewById(R.id.clear_cache_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // After confirming, the label reads exactly 0.0KB and the written file is gone.
        assertEquals("0.0KB", text(a, R.id.cache_size));
        assertFalse(junk.exists());
    }

    @Test
    public void soundSwitchesAndVolumeSliderFollowTheSettings() throws Exception {
        // The preference is stored before the screen opens because the switches read it on load.
        // isPlayBgMusic is left unset, so its switch shows checked.
        PrefsUtil.putBoolean("isPlayVcr", false);
        AudioManager audio = (AudioManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Music volume 5 is set before launch so the slider starts at 5.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        MeActivity a = openLoaded("登录即可获取邀请码");
        assertFalse(((SwitchButton) a.findViewById(R.id.sb_vcr)).isChecked());
        SwitchButton music = a.findViewById(R.id.sb_bg_music);
        assertTrue(music.isChecked());
        music.toggle(false);
        assertFalse(PrefsUtil.getBoolean("isPlayBgMusic", true));

        SeekBar bar = a.findViewById(R.id.music_seek_bar);
        assertEquals(5, bar.getProgress());
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // A single DPAD_RIGHT key press moves the slider one step, raising the music stream from 5
        // to 6.
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        // The volume is changed outside the slider and the volume-changed broadcast is sent.
        // Idling the looper delivers it, and the slider must then follow to 2.
        a.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        ShadowLooper.idleMainLooper();
        assertEquals(2, bar.getProgress());
    }
}
