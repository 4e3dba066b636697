/*
 * Walks a QQ third-party login through binding a phone. The third-party login call first registers
 * account qq-42 with the server. The screen then requests an SMS code, the code the server
 * recorded for that phone is typed in, and the form is submitted. Success opens home, finishes the
 * bind screen and leaves the server reporting the account as bound.
 */
package com.quareza.zhuawawa.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.ServerTest;
import com.quareza.zhuawawa.hpage.MainActivity;
import com.quareza.zhuawawa.http.RetrofitService;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BindPhoneActivityTest extends ServerTest {
    @Test
    public void qqUserBindsAPhoneAndGoesHome() throws Exception {
        // Runs before the screen is built, so the server already knows qq-42 when the bind request
        // arrives.
        RetrofitService.INSTANCE.createAPINoCache().thirdLogin("", "qq-42", "QQ", "", "qq user").execute();
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        String phone = "13900000002";
        ((EditText) activity.findViewById(R.id.edt_login_name)).setText(phone);
        activity.findViewById(R.id.get_verification_code).performClick();
        waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(R.id.edt_login_psw)).setText(server.lastSmsCode(phone));
        activity.findViewById(R.id.btn_login).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        started(activity, MainActivity.class);
        assertEquals(true, RetrofitService.INSTANCE.createAPI().isBindPhone("qq-42", "QQ").execute().body().getResultData());
        assertTrue(activity.isFinishing());
    }
}
