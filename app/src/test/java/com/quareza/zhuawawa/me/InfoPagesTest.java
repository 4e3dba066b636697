/*
 * Drives the About, feedback, online service and broadcast message screens against the server that
 * ServerTest provides. Each test asserts what a screen shows and what its taps do: clipboard text,
 * saved files, toasts, started activities and permission requests. Several tests log in first.
 * Before acting, they use waitFor until server data reaches a view, because the loads finish later
 * than setup.
 */
package com.quareza.zhuawawa.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.ServerTest;
import java.io.File;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class InfoPagesTest extends ServerTest {
    /**
     * Reads the text of the first item in the primary clip, which is what a copy action last put
     * on the system clipboard.
     */
    private static String clipboard(Context c) {
        return ((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void aboutUsCopiesTheAccountSavesTheQrAndOpensThePolicy() throws Exception {
        AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The long click waits until the account text has loaded, so the copy takes the server's
        // value and not what the view held before.
        waitFor(() -> "official_zhuawawa".equals(text(a, R.id.wechat_num)));
        a.findViewById(R.id.wechat_num).performLongClick();
        assertEquals("official_zhuawawa", clipboard(a));
        a.findViewById(R.id.img_wxQRCode).performLongClick();
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        // Exactly one file is expected in Pictures/doll after a single save, so the check relies
        // on that folder starting empty.
        assertEquals(1, new File(Environment.getExternalStoragePublicDirectory("Pictures"), "doll").list().length);
        a.findViewById(R.id.zhengce_btn).performClick();
        // FaqActivity is built from the intent that AboutUs actually started, so it gets the same
        // extras and loads the policy URL under the test server's base URL.
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class, started(a, FaqActivity.class)).setup().get();
        assertEquals(server.baseUrl() + "front/message/getPolicy", shadowOf((WebView) faq.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void feedbackAsksForBothFieldsThenSends() throws Exception {
        login();
        AboutUsMoreActivity a = Robolectric.buildActivity(AboutUsMoreActivity.class).setup().get();
        // With both fields empty, the advice prompt comes first, and the contact prompt appears
        // only once advice is filled in, so the checks follow that order.
        a.findViewById(R.id.mine_tv_loginout).performClick();
        assertEquals("请输入你的宝贵意见和遇到的问题", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.advice_txt)).setText("夹子太松");
        a.findViewById(R.id.mine_tv_loginout).performClick();
        assertEquals("输入你的手机或邮箱，方便后续沟通", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.phone_mail_txt)).setText(PHONE);
        a.findViewById(R.id.select_resource).performClick();
        // Picking the second option in the source dialog must copy that option's label into
        // select_resource.
        ShadowDialog.getLatestDialog().findViewById(R.id.case2).performClick();
        assertEquals(a.getString(R.string.case2), text(a, R.id.select_resource));
        a.findViewById(R.id.mine_tv_loginout).performClick();
        waitFor(() -> "亲，提交成功了".equals(ShadowToast.getTextOfLatestToast()));
        // Advancing the main looper by one second runs the delayed work queued after the success
        // toast, and the test expects that work to finish the screen.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(a.isFinishing());
    }

    @Test
    public void onlineServiceShowsContactsCopiesThemAndAsksToCall() throws Exception {
        login();
        ServiceOnLineActivity a = Robolectric.buildActivity(ServiceOnLineActivity.class).setup().get();
        waitFor(() -> "kefu_zhuawawa".equals(text(a, R.id.customer_wechat)));
        assertEquals("400-000-0000", text(a, R.id.customer_phone));
        a.findViewById(R.id.copy_qq).performClick();
        assertEquals("10000", clipboard(a));
        a.findViewById(R.id.copy_wechat).performClick();
        assertEquals("kefu_zhuawawa", clipboard(a));
        a.findViewById(R.id.telphone).performClick();
        // The call button asks for CALL_PHONE instead of dialling; the test reads the first
        // permission in the last request.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void broadcastMessagesShowTheEmptyView() {
        BordeCaseMsgActivity a = Robolectric.buildActivity(BordeCaseMsgActivity.class).setup().get();
        assertEquals(a.getString(R.string.broadcast_msg), text(a, R.id.tv_mine_title));
        RecyclerView list = a.findViewById(R.id.order_msg_list);
        // Idling the main looper lets the list lay out, and the adapter's empty view must then be
        // its only child.
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getChildCount());
        assertEquals(((BaseQuickAdapter<?, ?>) list.getAdapter()).getEmptyView(), list.getChildAt(0));
    }
}
