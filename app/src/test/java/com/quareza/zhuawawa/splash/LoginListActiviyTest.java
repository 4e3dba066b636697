/*
 * Checks the sign-in chooser. WeChat login is refused until the agreement is ticked, then it saves
 * the user and opens home. The phone-login and user-agreement buttons open their own screens. The
 * sharesdk.* system properties give the WeChat account the login reads, and signOut clears them so
 * no later test sees that account.
 */
package com.quareza.zhuawawa.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.ServerTest;
import com.quareza.zhuawawa.hpage.MainActivity;
import com.quareza.zhuawawa.login.LoginActivity;
import com.quareza.zhuawawa.me.CatchDollAgreeOfUserActivity;
import com.quareza.zhuawawa.util.UserSession;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginListActiviyTest extends ServerTest {
    private final LoginListActiviy activity = Robolectric.buildActivity(LoginListActiviy.class).setup().get();

    @After
    public void signOut() {
        System.clearProperty("sharesdk.userId");
        System.clearProperty("sharesdk.userName");
    }

    @Test
    public void wechatLoginNeedsTheAgreementThenSavesTheUserAndOpensHome() throws Exception {
        System.setProperty("sharesdk.userId", "wx-openid-7");
        System.setProperty("sharesdk.userName", "小明");
        activity.findViewById(R.id.wechat_login_btn).performClick();
        // Without the agreement ticked, the first click only asks for it.
        assertEquals("请仔细阅读协议，并接受协议", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tongyi_btn).performClick();
        activity.findViewById(R.id.wechat_login_btn).performClick();
        // The login round-trip to the server is async, so the test waits for the next screen
        // before checking it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        started(activity, MainActivity.class);
        // The WeChat name set above is the one kept in the session.
        assertEquals("小明", UserSession.INSTANCE.getUser().getUserName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void phoneLoginAndUserAgreementOpenTheirScreens() {
        // The agreement is ticked first, as the WeChat test shows login needs.
        activity.findViewById(R.id.tongyi_btn).performClick();
        activity.findViewById(R.id.mobil_login_btn).performClick();
        started(activity, LoginActivity.class);
        activity.findViewById(R.id.user_protocol_btn).performClick();
        started(activity, CatchDollAgreeOfUserActivity.class);
    }
}
