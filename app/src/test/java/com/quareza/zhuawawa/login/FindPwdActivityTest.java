/*
 * Checks the password-recovery screen's first input rule without starting any server: confirming
 * with the account field empty only shows the 请输入账号 toast.
 */
package com.quareza.zhuawawa.login;

import static org.junit.Assert.assertEquals;

import com.quareza.zhuawawa.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FindPwdActivityTest {
    @Test
    public void emptyAccountIsToasted() {
        FindPwdActivity activity = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        // The toast is asserted straight after the click because the empty check needs no reply.
        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
    }
}
