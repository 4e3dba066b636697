/*
 * Exercises the SMS login screen against the local GameServer. It covers a full code request and
 * login that opens home and saves the user, back navigation to the login choice, and the local
 * format checks that reject input before any request goes out. The activity is built in a field
 * initializer, so it is created before ServerTest's @Before method runs, for every test.
 */
package com.quareza.zhuawawa.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.ServerTest;
import com.quareza.zhuawawa.hpage.MainActivity;
import com.quareza.zhuawawa.splash.LoginListActiviy;
import com.quareza.zhuawawa.util.UserSession;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ServerTest {
    private final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void smsCodeLogsInAndOpensHome() throws Exception {
        type(R.id.edt_login_name, PHONE);
        // The bot question asks for the phone's second digit. For 13800000001 that is 3, which is
        // why 8 fails in the format test below.
        type(R.id.edt_login_question, "3");
        click(R.id.get_verification_code);
        waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful send the code button is no longer clickable, so it cannot be tapped
        // again straight away.
        assertFalse(activity.findViewById(R.id.get_verification_code).isClickable());
        type(R.id.edt_login_psw, server.lastSmsCode(PHONE));
        click(R.id.btn_login);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        started(activity, MainActivity.class);
        assertEquals(PHONE, UserSession.INSTANCE.getUser().getMobile());
    }

    @Test
    public void backReturnsToTheLoginChoice() {
        activity.onBackPressed();
        started(activity, LoginListActiviy.class);
    }

    @Test
    public void codeRequestChecksPhoneFormatAndTheBotQuestion() {
        // Seven digits fail the phone-number check, so the question answer is never reached.
        type(R.id.edt_login_name, "1380000");
        click(R.id.get_verification_code);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(R.id.edt_login_name, PHONE);
        type(R.id.edt_login_question, "8");
        click(R.id.get_verification_code);
        assertEquals("请输入手机号中第二个数字", ShadowToast.getTextOfLatestToast());
        // No code was recorded for PHONE, so neither rejected request reached the server.
        assertNull(server.lastSmsCode(PHONE));
    }

    @Test
    public void loginChecksAccountAndCodeFormat() throws Exception {
        type(R.id.edt_login_name, "13a");
        type(R.id.edt_login_psw, "123456");
        click(R.id.btn_login);
        assertEquals("账号格式不正确", ShadowToast.getTextOfLatestToast());
        type(R.id.edt_login_name, PHONE);
        type(R.id.edt_login_psw, "12ab");
        click(R.id.btn_login);
        assertEquals("验证码格式不正确", ShadowToast.getTextOfLatestToast());
        // An account must be a phone number or a plain name, and the code must be digits.
        // player_01 with a six-digit code passes both local checks and reaches the server, which
        // rejects the code.
        type(R.id.edt_login_name, "player_01");
        type(R.id.edt_login_psw, "123456");
        click(R.id.btn_login);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
    }
}
