/*
 * Covers the delivery-address screens against the local GameServer after logging in as the seeded
 * member, who starts with one address, 小明's. openList opens DelivertAdressActivity with type 1 and
 * polls until the adapter holds the expected number of rows. row lays the list out so that rows
 * exist to tap. Each change made through the screens is then checked on the server with
 * getDefAddress, so the tests verify what was saved, not only what was shown.
 */
package com.quareza.zhuawawa.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.ServerTest;
import com.quareza.zhuawawa.hpage.bean.PersonAddress;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class AddressTest extends ServerTest {
    private DelivertAdressActivity list;
    private RecyclerView rows;

    /** Opens the address list as the "me" hub does (type 1) and waits for its rows. */
    private void openList(int count) throws Exception {
        // The list reads its mode from the "data" bundle. Type 1 is the mode in which tapping a
        // row toggles the default address.
        list = open(DelivertAdressActivity.class, "type", 1);
        rows = list.findViewById(R.id.adr_list);
        waitFor(() -> rows.getAdapter().getItemCount() == count);
    }

    private static PersonAddress defaultAddress() throws Exception {
        return api().getDefAddress().execute().body().getResultData();
    }

    @Test
    public void tappingAnAddressSetsOrCancelsTheDefault() throws Exception {
        login();
        // A second address, for 小红, is saved with YES, so it becomes the default: row 1 shows the
        // default mark while 小明 stays in row 0.
        api().saveAddress("南山路2号", 440300, "小红", "13800000002", 440305, 440000, "YES").execute();
        openList(2);
        assertEquals("小明", text(row(rows, 0), R.id.acct_name));
        assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.defual_acct).getVisibility());

        // Tapping a non-default row makes it the default. Here the default moves from 小红 to 小明,
        // then back.
        tap(row(rows, 0), "恭喜你，设置默认地址成功了");
        assertEquals("小明", defaultAddress().getConsigneeName());
        tap(row(rows, 1), "恭喜你，设置默认地址成功了");
        assertEquals("小红", defaultAddress().getConsigneeName());
        // Tapping the row that is already the default cancels it, leaving no default on the
        // server, so getDefAddress returns null.
        tap(row(rows, 1), "亲，你需要设置默认地址哦");
        assertNull(defaultAddress());
    }

    @Test
    public void deletingTheLastAddressAfterConfirmingOffersToAddOne() throws Exception {
        login();
        openList(1);
        // The delete icon only opens a confirmation dialog. The address is removed when its
        // confirm button is tapped.
        row(rows, 0).findViewById(R.id.delete_acct_status).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.btn_confirm), "删除地址成功");
        // With no addresses left, the empty view shows and the title switches to the add-address
        // string.
        waitFor(() -> list.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE);
        assertEquals(list.getString(R.string.add_address), text(list, R.id.tv_mine_title));
        list.findViewById(R.id.add_address_btn).performClick();
        started(list, PushAddressActivity.class);
    }

    @Test
    public void editingAnAddressSavesItAndReloadsTheList() throws Exception {
        login();
        openList(1);
        row(rows, 0).findViewById(R.id.edit_acct_status).performClick();
        Intent intent = started(list, PushAddressActivity.class);
        // The edit screen is built from the list's intent and fills its fields after a reply, so
        // the name field is polled until it holds 小明.
        PushAddressActivity edit = Robolectric.buildActivity(PushAddressActivity.class, intent).setup().get();
        EditText name = edit.findViewById(R.id.addr_et_name);
        waitFor(() -> "小明".equals(name.getText().toString()));
        assertEquals("广东省广州市天河区", text(edit, R.id.tv_address_choose));
        // The set-default checkbox is hidden when editing, so the default is changed from the list
        // instead.
        assertEquals(View.GONE, edit.findViewById(R.id.set_def_check).getVisibility());

        name.setText("小明明");
        tap(edit.findViewById(R.id.mine_tv_loginout), "亲，恭喜你修改成功喽");
        // Advancing the looper a second lets the screen's pending finish run before isFinishing is
        // checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(edit.isFinishing());
        // The list reloads after the edit and shows the new name, while the street line on the
        // server stays 体育西路1号.
        waitFor(() -> "小明明".equals(text(row(rows, 0), R.id.acct_name)));
        assertEquals("体育西路1号", defaultAddress().getAddress());
    }

    @Test
    public void addingAnAddressChecksTheFormPicksTheRegionAndSaves() throws Exception {
        login();
        PushAddressActivity add = Robolectric.buildActivity(PushAddressActivity.class).setup().get();
        View save = add.findViewById(R.id.mine_tv_loginout);
        EditText phone = add.findViewById(R.id.addr_et_phone);
        // Each save attempt stops at the first missing or invalid field and toasts its string: no
        // name, then a ten-digit phone, then no detail address.
        tap(save, add.getString(R.string.input_name));
        ((EditText) add.findViewById(R.id.addr_et_name)).setText("小红");
        phone.setText("1380000000");
        tap(save, add.getString(R.string.input_phone));
        phone.setText("13800000002");
        tap(save, add.getString(R.string.detail_address));
        ((EditText) add.findViewById(R.id.addr_et_address)).setText("越秀路3号");

        View choose = add.findViewById(R.id.tv_address_choose);
        // The region picker may not open until its data is ready, so the tap is repeated until a
        // dialog appears.
        waitFor(() -> {
            choose.performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) picker.findViewWithTag("options3")).setValue(1);
        picker.findViewWithTag("submit").performClick();
        assertEquals("广东省 广州市 越秀区", text(add, R.id.tv_address_choose));
        ((CheckBox) add.findViewById(R.id.set_defualt_acct)).setChecked(true);

        tap(save, "亲，恭喜你添加成功喽");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(add.isFinishing());
        // The saved full address joins province, city, district and street with no spaces, while
        // the chooser label puts spaces between the region parts.
        assertEquals("广东省广州市越秀区越秀路3号", defaultAddress().getFullAddress());
    }
}
