/*
 * Covers the invitation features: showing and sharing the user's own code, entering a friend's
 * code, the invite-friends grid and the add-WeChat screen. Each share is checked through
 * ShareSDK's last recorded platform and parameters, and assertSharesFrom is reused for both the
 * popup and the grid screen. Rewards are verified three ways: the toast, the balance held in
 * UserSession, and events posted on the default EventBus.
 */
package com.quareza.zhuawawa.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.ResetApplication;
import com.quareza.zhuawawa.ServerTest;
import com.quareza.zhuawawa.me.event.AddressUtils;
import com.quareza.zhuawawa.splash.LoginListActiviy;
import com.quareza.zhuawawa.util.UserSession;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Issue 10: my invitation code, entering a code, inviting friends, the official WeChat. */
public class InvitationTest extends ServerTest {

    /** Each share button sends to its platform. */
    private static void assertSharesFrom(View root) {
        // ids and platforms are parallel arrays: entry i of one must match entry i of the other,
        // so reordering only one breaks the assertions.
        int[] ids = {R.id.weixin_share, R.id.pyou_share, R.id.qq_share};
        String[] platforms = {Wechat.NAME, WechatMoments.NAME, QQ.NAME};
        for (int i = 0; i < ids.length; i++) {
            root.findViewById(ids[i]).performClick();
            // Only the latest share is recorded, so the platform is checked right after each tap,
            // before the next button replaces it.
            assertEquals(platforms[i], ShareSDK.getLastSharePlatform());
        }
    }

    @Test
    public void myCodeShownAndSharedFromThePopup() throws Exception {
        login();
        MyInvitationCodeActivity a = Robolectric.buildActivity(MyInvitationCodeActivity.class).setup().get();
        // Waits for both the code line and a non-empty reward line, because the two texts are
        // filled separately and the assertions below need both.
        waitFor(() -> text(a, R.id.txt_invitation_code).equals("我的邀请码：200001") && text(a, R.id.txt_reward).length() > 0);
        // The code shown, 200001, must equal ResetApplication's counter once loading is done.
        assertEquals(200001, ResetApplication.getCounter());
        assertEquals("好友注册并填写邀请码，双方各得20钻石", text(a, R.id.txt_reward));
        assertEquals("好友充值，双方各得奖励", text(a, R.id.txt_maxThreshold));
        // These share buttons live in the content view of the latest popup window, not in the
        // activity's own layout.
        assertSharesFrom(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        assertEquals(Platform.SHARE_IMAGE, ShareSDK.getLastShareParams().getShareType());
        assertTrue(ShareSDK.getLastShareParams().getImagePath().endsWith("/share.png"));
    }

    @Test
    public void myCodeWithoutLoginGoesToLogin() throws Exception {
        MyInvitationCodeActivity a = Robolectric.buildActivity(MyInvitationCodeActivity.class).setup().get();
        // Without a session the screen finishes itself, and started then confirms it opened the
        // login choice.
        waitFor(a::isFinishing);
        started(a, LoginListActiviy.class);
    }

    public static class Hub {
        int reloads;

        @Subscribe
        public void onBound(AddressUtils event) {
            reloads++;
        }
    }

    @Test
    public void enteredCodeRewardsAndCloses() throws Exception {
        login();
        Hub hub = new Hub();
        // The hub is registered before the activity starts and unregistered only after it
        // finishes, so reloads counts just the events posted during this code entry.
        EventBus.getDefault().register(hub);
        InputInvitationCodeActivity a = Robolectric.buildActivity(InputInvitationCodeActivity.class).setup().get();
        waitFor(() -> text(a, R.id.txt_invitation_msg).equals("输入好友的邀请码，双方各得20钻石"));
        ((EditText) a.findViewById(R.id.edt_input_invitation)).setText("200002");
        a.findViewById(R.id.txt_confirm).performClick();
        waitFor(a::isFinishing);
        EventBus.getDefault().unregister(hub);
        assertEquals("恭喜你获得奖励20钻石", ShadowToast.getTextOfLatestToast());
        // 120 is the 100-diamond balance this login starts with plus the 20 diamonds named in the
        // toast.
        assertEquals(120f, UserSession.INSTANCE.getUser().getBalance(), 0f);
        // Exactly one event is expected, so a second post during binding would fail here.
        assertEquals(1, hub.reloads);
    }

    @Test
    public void emptyCodeAsksForOneAndAlreadyBoundSaysSo() throws Exception {
        login();
        InputInvitationCodeActivity a = Robolectric.buildActivity(InputInvitationCodeActivity.class).setup().get();
        a.findViewById(R.id.txt_confirm).performClick();
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        // The empty-code toast must leave the screen open.
        assertFalse(a.isFinishing());

        // A bindCode extra marks the user as already bound, so the screen shows the
        // already-rewarded text and disables the input.
        Intent bound = new Intent(RuntimeEnvironment.getApplication(), InputInvitationCodeActivity.class).putExtra("bindCode", 200002);
        InputInvitationCodeActivity b = Robolectric.buildActivity(InputInvitationCodeActivity.class, bound).setup().get();
        assertEquals("你已经获得过邀请奖励啦！", text(b, R.id.txt_status_describe));
        assertFalse(b.findViewById(R.id.edt_input_invitation).isEnabled());
    }

    @Test
    public void inviteFriendsGridTogglesAndShares() {
        // The counter is set directly, with no login, so the shared text can be compared with a
        // known code.
        ResetApplication.setCounter(200001);
        ShareRePrizeActivity a = Robolectric.buildActivity(ShareRePrizeActivity.class).setup().get();
        RecyclerView grid = a.findViewById(R.id.share_friend_list);
        View more = a.findViewById(R.id.more_btn);
        // The grid starts with 5 items. The more button expands it to 9, and a second tap
        // collapses it back to 5.
        assertEquals(5, grid.getAdapter().getItemCount());
        more.performClick();
        assertEquals(9, grid.getAdapter().getItemCount());
        more.performClick();
        assertEquals(5, grid.getAdapter().getItemCount());
        assertSharesFrom(a.getWindow().getDecorView());
        // The share text carries the counter value set at the start of this test.
        assertEquals("我的邀请码：200001", ShareSDK.getLastShareParams().getText());
    }

    @Test
    public void addWechatShowsAServerQrAndRecordsTheMember() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddWechatActivity.class).putExtra("wechatid", 1);
        AddWechatActivity a = Robolectric.buildActivity(AddWechatActivity.class, intent).setup().get();
        ImageView qr = a.findViewById(R.id.img_qr_code);
        waitFor(() -> qr.getTag() != null);
        // Reads the field named model from the image view's tag object by reflection and turns it
        // into the URL string, so the URL can be checked without fetching the image.
        String url = String.valueOf(ReflectionHelpers.<Object>getField(qr.getTag(), "model"));
        // Either of the two QR image names is accepted, so the test holds whichever one the server
        // returns.
        assertTrue(url, url.matches("http://images\\.example/kefu_qrcode[12]\\.png"));
        // Polls the server until queryWechatMember for id 1 returns no error context, which shows
        // the screen recorded the member. The IOException is wrapped because the lambda cannot
        // throw checked exceptions.
        waitFor(() -> {
            try {
                return api().queryWechatMember("1").execute().body().getErrorCtx() == null;
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        });
    }
}
