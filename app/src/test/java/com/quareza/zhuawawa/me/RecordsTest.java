/*
 * Checks the "me" record screens against the test server. MineOfferActivity lists diamond gains
 * and spending when its "type" extra is 1 and orders with their nested doll lists when it is 4.
 * CatchRecordActivity splits catch records over three tabs, and every list loads a further page
 * when scrolled to its end. Tests that need a spend or an order create it with sendDoll through
 * the API first. Rows are read only after waitForRows has seen the expected count.
 */
package com.quareza.zhuawawa.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.ServerTest;
import org.junit.Test;
import org.robolectric.Robolectric;

public class RecordsTest extends ServerTest {
    @Test
    public void diamondRecordsShowGainsAndSpending() throws Exception {
        login();
        // This request makes the -10 postage entry that the diamond list shows as its newest row,
        // above the earlier +60 gain.
        api().sendDoll("801", "903").execute();
        // The title check below confirms that type 1 picked the offer-record view of the shared
        // screen.
        MineOfferActivity records = open(MineOfferActivity.class, "type", 1);
        assertEquals(records.getString(R.string.offer_record), text(records, R.id.tv_mine_title));
        RecyclerView list = records.findViewById(R.id.order_list);
        waitForRows(list, 2);
        assertEquals("邮费", text(row(list, 0), R.id.type));
        assertEquals("-10", text(row(list, 0), R.id.diamond_count));
        assertEquals("+60", text(row(list, 1), R.id.diamond_count));
    }

    @Test
    public void ordersShowTheirStatusExpressNumberAndDolls() throws Exception {
        login();
        // Two dolls sent in one request form a single order, so the list has one row whose nested
        // record_list holds two dolls.
        api().sendDoll("801", "901,903").execute();
        MineOfferActivity orders = open(MineOfferActivity.class, "type", 4);
        assertEquals(orders.getString(R.string.my_order), text(orders, R.id.tv_mine_title));
        RecyclerView list = orders.findViewById(R.id.order_list);
        waitForRows(list, 1);
        View order = row(list, 0);
        assertEquals("待发货", text(order, R.id.order_status));
        assertEquals("快递单号：暂无", text(order, R.id.deliveryNo));
        RecyclerView dolls = order.findViewById(R.id.record_list);
        assertEquals(2, dolls.getAdapter().getItemCount());
        assertEquals("皮卡丘", text(row(dolls, 0), R.id.doll_name));
    }

    @Test
    public void catchRecordsListEachTabsRecords() throws Exception {
        login();
        CatchRecordActivity records = Robolectric.buildActivity(CatchRecordActivity.class).setup().get();
        assertEquals(3, ((TabLayout) records.findViewById(R.id.catch_record_tabLayout)).getTabCount());
        ViewPager pages = records.findViewById(R.id.record_page);
        // Expected rows per tab: the first tab's 3 equals the other two tabs' 2 + 1, and below it
        // shows both a success and a failure.
        int[] counts = {3, 2, 1};
        for (int tab = 0; tab < 3; tab++) {
            // Selecting the tab first lets the pager create that page, so the fragment returned
            // next already has a view to search.
            pages.setCurrentItem(tab);
            RecyclerView list = ((CatchRecordFragment) pages.getAdapter().instantiateItem(pages, tab))
                    .getView().findViewById(R.id.catch_record_list);
            waitForRows(list, counts[tab]);
        }
        RecyclerView all = ((CatchRecordFragment) pages.getAdapter().instantiateItem(pages, 0)).getView().findViewById(R.id.catch_record_list);
        View newest = row(all, 0);
        assertEquals("小柴犬", text(newest, R.id.doll_name));
        assertEquals("抓取成功", text(newest, R.id.catch_status));
        assertEquals("编号：903", text(newest, R.id.catch_no));
        // Only the shape of the catch time is checked, since its exact value depends on when the
        // server made the record.
        assertTrue(text(newest, R.id.catch_time).matches("2025-12-0[789] \\d\\d:\\d\\d"));
        assertEquals("抓取失败", text(row(all, 1), R.id.catch_status));
    }

    @Test
    public void meListsLoadTheNextPageAtTheirEnd() throws Exception {
        // Logs in as an account whose records run past one page, unlike the default login used
        // above.
        login("13800000003");
        RecyclerView dolls = Robolectric.buildActivity(MineDollActivity.class).setup().get().findViewById(R.id.check_doll_list);
        ViewPager pages = Robolectric.buildActivity(CatchRecordActivity.class).setup().get().findViewById(R.id.record_page);
        RecyclerView catches = ((CatchRecordFragment) pages.getAdapter().instantiateItem(pages, 0)).getView().findViewById(R.id.catch_record_list);
        RecyclerView diamonds = open(MineOfferActivity.class, "type", 1).findViewById(R.id.order_list);
        // For each list the first page holds 20 rows. Reaching the end loads the 21st, and the
        // next end finds nothing and shows the no-more-data footer, so the account has exactly 21
        // of each.
        for (RecyclerView list : new RecyclerView[]{dolls, catches, diamonds}) {
            waitForRows(list, 20);
            end(list);
            waitForRows(list, 21);
            end(list);
            assertEquals("没有更多数据", end(list));
        }
        // A pull to refresh reloads from the first page, so the catch list drops back from 21 rows
        // to 20.
        pull(catches);
        assertEquals(20, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) catches.getAdapter()).getData().size());
    }
}
