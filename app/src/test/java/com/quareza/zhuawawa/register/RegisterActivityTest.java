/*
 * Registers a new phone account through RegisterActivity. It enters the number, requests an SMS
 * code, reads that code back from the test server, sets a password and submits. It then checks
 * that the phone-login screen opens and that the new credentials log in through the API. A second
 * test checks that the user-agreement link opens the agreement screen.
 */
package com.quareza.zhuawawa.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.ServerTest;
import com.quareza.zhuawawa.http.RetrofitService;
import com.quareza.zhuawawa.login.LoginActivity;
import com.quareza.zhuawawa.me.CatchDollAgreeActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends ServerTest {
    /**
     * Built in a field initializer, so JUnit's new instance for each test gets a fresh activity.
     */
    private final RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();

    @Test
    public void registersWithSmsCodeThenOpensPhoneLogin() throws Exception {
        String phone = "13900000009";
        ((EditText) activity.findViewById(R.id.edt_register_name)).setText(phone);
        activity.findViewById(R.id.txt_get_code).performClick();
        waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(R.id.edt_register_psw)).setText("secret7");
        ((EditText) activity.findViewById(R.id.edt_register_codeOrPsw)).setText(server.lastSmsCode(phone));
        activity.findViewById(R.id.btn_register).performClick();
        // Registration goes through the server, so the test waits for the next screen before
        // checking the toast.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        started(activity, LoginActivity.class);
        // Logging in directly with the chosen password proves the server stored the new account.
        assertTrue(RetrofitService.INSTANCE.createAPINoCache().login(phone, "PWD", "secret7").execute().body().isSuccess());
    }

    @Test
    public void userAgreementOpensTheAgreement() {
        activity.findViewById(R.id.txt_user_agreement).performClick();
        started(activity, CatchDollAgreeActivity.class);
    }
}
