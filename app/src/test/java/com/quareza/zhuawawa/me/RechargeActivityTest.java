/*
 * Drives the recharge screen in Robolectric against the test server: the logged-in balance and the
 * package rows, an Alipay payment that is first cancelled and then completes, a WeChat payment
 * that closes the screen, and the redirect to login when nobody is signed in. Each payment test
 * logs in first and then calls open, so no click happens before the rows exist.
 */
package com.quareza.zhuawawa.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import com.alipay.sdk.app.PayTask;
import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.ServerTest;
import com.quareza.zhuawawa.splash.LoginListActiviy;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Issue 9: recharge diamonds. */
public class RechargeActivityTest extends ServerTest {
    private RechargeActivity activity;
    private RecyclerView list;
    private TextView balance;

    /**
     * Building the activity only starts the loads, so this waits for both async results: all three
     * package rows and a non-empty balance. Clicking earlier could hit a row that is not there
     * yet. It needs a prior login for the balance to arrive.
     */
    private void open() throws Exception {
        activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        list = activity.findViewById(R.id.recharge_sum_list);
        balance = activity.findViewById(R.id.balance_txt);
        waitFor(() -> list.getChildCount() == 3 && balance.length() > 0);
    }

    @Test
    public void loggedInSeesBalanceAndPackages() throws Exception {
        login();
        open();
        assertEquals("100.0", balance.getText().toString());
        View row = list.getChildAt(1);
        assertEquals("320", text(row, R.id.recharge_diamond));
        assertEquals("￥30", text(row, R.id.recharge_money));
        assertEquals("(已加送20钻石)", text(row, R.id.gifts));
        assertEquals("", text(list.getChildAt(0), R.id.gifts));
    }

    @Test
    public void alipayUnpaidShowsCancelThenPaidReloadsBalance() throws Exception {
        login();
        open();
        ((RadioButton) ((ViewGroup) activity.findViewById(R.id.recharge_type_radio)).getChildAt(1)).setChecked(true);
        list.getChildAt(0).performClick();
        waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.fl_loading).getVisibility());

        // The first click ended with a cancel toast under the default pay result; status 9000
        // makes the next payment report success.
        PayTask.setTestResultStatus("9000");
        // Clearing the shown balance makes the wait below pass only after the balance is loaded
        // again, not on the earlier text.
        balance.setText("");
        list.getChildAt(0).performClick();
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()) && "100.0".equals(balance.getText().toString()));
    }

    @Test
    public void wechatPayLaunchesMiniProgramAndCloses() throws Exception {
        login();
        open();
        list.getChildAt(0).performClick();
        // The payment type is left at its default, so the click alone has to end in the activity
        // finishing.
        waitFor(activity::isFinishing);
    }

    @Test
    public void notLoggedInGoesToLogin() {
        // No login() here, so the screen has no session when it starts.
        activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        assertEquals("请先登录再进行操作", ShadowToast.getTextOfLatestToast());
        started(activity, LoginListActiviy.class);
        assertTrue(activity.isFinishing());
    }
}
