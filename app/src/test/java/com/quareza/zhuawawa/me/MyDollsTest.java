/*
 * Covers the My Dolls flows against the test server: choosing dolls, converting them to diamonds,
 * and shipping them with or without a fee, with no address, with too low a balance or to another
 * address. openMyDolls logs in, opens MineDollActivity and waits for its two rows. It must run
 * before choose, which reads the mine and list fields it sets. Results are read back from the
 * server through balance() and the order list, and the expected numbers follow from a 100-diamond
 * starting balance.
 */
package com.quareza.zhuawawa.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.ServerTest;
import com.quareza.zhuawawa.bean.MyDollBean;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class MyDollsTest extends ServerTest {
    /**
     * Set by openMyDolls and shared by choose and the tests; it is null until openMyDolls runs.
     */
    private MineDollActivity mine;
    private RecyclerView list;

    private void openMyDolls() throws Exception {
        login();
        mine = Robolectric.buildActivity(MineDollActivity.class).setup().get();
        list = mine.findViewById(R.id.check_doll_list);
        // The logged-in member has two dolls, and every test below relies on that count.
        waitForRows(list, 2);
    }

    /** Chooses all dolls or the newest one, then taps the button and opens the screen it starts. */
    private <T extends android.app.Activity> T choose(boolean all, int button, Class<T> screen) {
        // check_all selects every row; otherwise only the first row, the newest doll, is tapped.
        if (all) ((CheckBox) mine.findViewById(R.id.check_all)).setChecked(true);
        else row(list, 0).performClick();
        mine.findViewById(button).performClick();
        // The next screen is built from the intent the button started, so it receives the same
        // chosen dolls and extras.
        return Robolectric.buildActivity(screen, started(mine, screen)).setup().get();
    }

    private float balance() throws Exception {
        // Reads the balance from the server, not from a screen, so it shows what the server
        // actually charged or credited.
        return api().getPersonalInfo().execute().body().getResultData().getBalance();
    }

    @Test
    public void myDollsListsTheDollsAndAskForAChoice() throws Exception {
        openMyDolls();
        View newest = row(list, 0);
        assertEquals("小柴犬", text(newest, R.id.doll_name));
        assertEquals("50", text(newest, R.id.doll_num));
        // Tapping convert with nothing chosen only shows a toast and starts no screen.
        mine.findViewById(R.id.convert_doll).performClick();
        assertEquals(mine.getString(R.string.not_select_doll), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mine).getNextStartedActivity());

        newest.performClick();
        assertTrue(((CheckBox) newest.findViewById(R.id.check_doll)).isChecked());
        mine.findViewById(R.id.convert_doll).performClick();
        Bundle data = shadowOf(mine).getNextStartedActivity().getBundleExtra("data");
        // One tapped row passes a one-doll list, together with an express fee of 10 and a free
        // count of 2.
        assertEquals(1, ((List<?>) data.getSerializable("list")).size());
        assertEquals(10f, data.getFloat("expressFee"), 0);
        assertEquals(2, data.getInt("freeCount"));
    }

    @Test
    public void convertingAllDollsCreditsTheirDiamondsAndEmptiesMyDolls() throws Exception {
        openMyDolls();
        ConvertDiamonActivity convert = choose(true, R.id.convert_diamond, ConvertDiamonActivity.class);
        // The two dolls are worth 80 diamonds together, so the balance after conversion is 100 +
        // 80 = 180.0.
        assertEquals("共2件商品", text(convert, R.id.total_count));
        assertEquals("80", text(convert, R.id.total_diam));
        assertEquals("180.0", text(convert, R.id.duihuan_after));
        tap(convert.findViewById(R.id.duihuan_btn), "兑换成功");
        // Advancing the main looper one second runs the delayed work after the success toast,
        // which is expected to finish the screen.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(convert.isFinishing());
        assertEquals(180f, balance(), 0);
        // Once no doll rows remain, row(list, 0) is the view shown for the empty list, and its
        // to_home button closes My Dolls.
        waitForRows(list, 0);
        row(list, 0).findViewById(R.id.to_home).performClick();
        assertTrue(mine.isFinishing());
    }

    @Test
    public void convertShowsThreeDollsUntilExpanded() {
        ArrayList<MyDollBean.Doll> dolls = new ArrayList<>();
        // Four dolls are passed straight in through open, with no server involved.
        for (int i = 1; i <= 4; i++) dolls.add(new MyDollBean.Doll(i, "娃娃" + i, null, 10, true));
        ConvertDiamonActivity convert = open(ConvertDiamonActivity.class, "list", dolls);
        RecyclerView shown = convert.findViewById(R.id.convert_list);
        View toggle = convert.findViewById(R.id.down_btn);
        // Only three rows show at first. The toggle reveals all four and its label then reads the
        // open_more string; a second tap folds the list back to three.
        assertEquals(3, shown.getAdapter().getItemCount());
        toggle.performClick();
        assertEquals(4, shown.getAdapter().getItemCount());
        assertEquals(convert.getString(R.string.open_more), text(convert, R.id.down_btn));
        toggle.performClick();
        assertEquals(3, shown.getAdapter().getItemCount());
    }

    @Test
    public void shippingEnoughDollsIsFree() throws Exception {
        openMyDolls();
        DispatchDollActivity ship = choose(true, R.id.convert_doll, DispatchDollActivity.class);
        waitFor(() -> "小明".equals(text(ship, R.id.id_act)));
        // Two dolls reach the free count of 2, so the free label shows, the fee is hidden, and the
        // balance stays at 100 after paying.
        assertEquals(View.VISIBLE, ship.findViewById(R.id.free_fee).getVisibility());
        assertEquals(View.GONE, ship.findViewById(R.id.deliver_fee).getVisibility());
        tap(ship.findViewById(R.id.zhifupeisong_btn), "支付成功，娃娃即将到达");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(ship.isFinishing());
        assertEquals(100f, balance(), 0);
        // The newest order, first in the list, must hold both shipped dolls.
        assertEquals(2, api().getMyOrders(1, 20).execute().body()
                .getResultData().getVoList().get(0).getDollList().size());
    }

    @Test
    public void shippingFewerDollsCostsTheFee() throws Exception {
        openMyDolls();
        DispatchDollActivity ship = choose(false, R.id.convert_doll, DispatchDollActivity.class);
        assertEquals(View.GONE, ship.findViewById(R.id.free_fee).getVisibility());
        // One doll is below the free count of 2, so the 10.0 fee shows and paying lowers the
        // balance from 100 to 90.
        assertEquals("10.0", text(ship, R.id.deliver_fee));
        waitFor(() -> "小明".equals(text(ship, R.id.id_act)));
        tap(ship.findViewById(R.id.zhifupeisong_btn), "支付成功，娃娃即将到达");
        assertEquals(90f, balance(), 0);
    }

    @Test
    public void shippingWithoutAnAddressAsksForOne() throws Exception {
        openMyDolls();
        // Address 801 is cancelled before the dispatch screen loads, and the screen is then
        // expected to show the no-address state.
        api().cancelAddress(801).execute();
        DispatchDollActivity ship = choose(true, R.id.convert_doll, DispatchDollActivity.class);
        waitFor(() -> ship.findViewById(R.id.txt_no_address).getVisibility() == View.VISIBLE);
        tap(ship.findViewById(R.id.zhifupeisong_btn), "请填写收货地址");
        // Paying without an address only shows a toast, and no order is created.
        assertTrue(api().getMyOrders(1, 20).execute().body().getResultData().getVoList().isEmpty());
    }

    @Test
    public void aFeeAboveTheBalanceOffersRecharge() throws Exception {
        openMyDolls();
        row(list, 0).performClick();
        mine.findViewById(R.id.convert_doll).performClick();
        Intent intent = started(mine, DispatchDollActivity.class);
        // The balance handed to the screen is overridden to 5, below the 10 fee, so paying brings
        // up the recharge offer instead of charging.
        intent.getBundleExtra("data").putFloat("balance", 5f);
        DispatchDollActivity ship = Robolectric.buildActivity(DispatchDollActivity.class, intent).setup().get();
        waitFor(() -> "小明".equals(text(ship, R.id.id_act)));
        ship.findViewById(R.id.zhifupeisong_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        started(ship, RechargeActivity.class);
        // Accepting the offer opens RechargeActivity, and the server balance is still 100, so
        // nothing was charged.
        assertEquals(100f, balance(), 0);
    }

    @Test
    public void shippingToAnotherAddressChosenFromTheList() throws Exception {
        openMyDolls();
        // Adds a second address with another recipient, so the address list holds two rows.
        api().saveAddress("南山路2号", 440300, "小红", "13800000002", 440305, 440000, "NO").execute();
        DispatchDollActivity ship = choose(false, R.id.convert_doll, DispatchDollActivity.class);
        waitFor(() -> "小明".equals(text(ship, R.id.id_act)));
        ship.findViewById(R.id.fl_adress).performClick();
        Intent intent = started(ship, DelivertAdressActivity.class);
        // The dispatch screen opens the address list with type 2, whereas the Me screen entry
        // passes type 1.
        assertEquals(2, intent.getBundleExtra("data").getInt("type"));
        DelivertAdressActivity addresses = Robolectric.buildActivity(DelivertAdressActivity.class, intent).setup().get();
        RecyclerView rows = addresses.findViewById(R.id.adr_list);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // Tapping the second row picks the new address and closes the list. The dispatch screen
        // must then show that recipient and the address built from the region names and the
        // street.
        row(rows, 1).performClick();
        waitFor(addresses::isFinishing);
        waitFor(() -> !"小明".equals(text(ship, R.id.id_act)));
        assertEquals("小红", text(ship, R.id.id_act));
        assertEquals("广东省深圳市南山区南山路2号", text(ship, R.id.full_address));
    }
}
