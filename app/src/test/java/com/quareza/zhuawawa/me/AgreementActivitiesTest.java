/*
 * Checks that both agreement screens show their expected title and close when the back icon is
 * tapped. showsPage builds and fully starts a new activity on each call, so the privacy check and
 * the user agreement check share no state.
 */
package com.quareza.zhuawawa.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import com.quareza.zhuawawa.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivitiesTest {
    private static void showsPage(Class<? extends Activity> page, String title) {
        Activity activity = Robolectric.buildActivity(page).setup().get();
        assertEquals(title, ((TextView) activity.findViewById(R.id.tv_mine_title)).getText().toString());
        // Tapping back must request finish, which isFinishing reports right after the click.
        activity.findViewById(R.id.iv_mine_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyAndUserAgreementsShowTheirPages() {
        showsPage(CatchDollAgreeActivity.class, "隐私协议");
        showsPage(CatchDollAgreeOfUserActivity.class, "用户协议");
    }
}
