/*
 * Tests the signed-in order list and its actions: tab filtering, cancel and delete, the fine
 * screen, order details, and the WeChat pay callback. Rows are read as the order number's tail
 * plus its status and polled until they match, because each tab loads over the network. Payments
 * are simulated by feeding a PayResp straight into WXPayEntryActivity.onResp, and the list is
 * reloaded afterwards to check the new statuses.
 */
package com.jaldevo.didirepaircar;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaldevo.didirepaircar.activity.AppointmentOrderDetailsActivity;
import com.jaldevo.didirepaircar.activity.FinesMoneyActivity;
import com.jaldevo.didirepaircar.activity.MainActivity;
import com.jaldevo.didirepaircar.activity.MyOrdersActivity;
import com.jaldevo.didirepaircar.utils.SharedPreferencesUtils;
import com.jaldevo.didirepaircar.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderJobsTest extends AppTest {
    /**
     * Expected rows on the All tab. Cancelled orders 103 and 102 appear only under the cancel tab.
     */
    private static final String ALL = "106待确认,105维修中,104待支付,101已完成";

    /**
     * Greenrobot EventBus 2 finds the public onEvent method by name. The last String event posted
     * is kept in event.
     */
    public static class Subscriber {
        String event;

        public void onEvent(String e) {
            event = e;
        }
    }

    private static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.refresh_listView)).getRefreshableView();
    }

    private static View row(Activity a, int i) {
        // Adds 1 to skip the list's single header: row 0 is adapter position 1.
        return list(a).getAdapter().getView(i + 1, null, list(a));
    }

    /** The rows (between the header and footer) as "106待确认,105维修中": order number end and status. */
    private static String rows(Activity a) {
        StringBuilder s = new StringBuilder();
        ListView lv = list(a);
        // Subtracting 2 leaves out one header and one footer. A missing adapter yields no rows,
        // and so an empty string.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount() - 2; i++) {
            String number = ((TextView) row(a, i).findViewById(R.id.tv_number)).getText().toString();
            // Drops the first 18 characters of the number text and keeps its tail, such as 105.
            s.append(i > 0 ? "," : "").append(number.substring(18))
                    .append(((TextView) row(a, i).findViewById(R.id.tv_status)).getText());
        }
        return s.toString();
    }

    /**
     * Tab 0 means no click: the test only waits for the current tab's rows.
     */
    private static void tab(final Activity orders, int tab, final String rows) throws Exception {
        if (tab != 0) {
            orders.findViewById(tab).performClick();
        }
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.equals(rows(orders));
            }
        });
    }

    /**
     * Unlike an immediate check, this waits for the start, because the click launches the next
     * screen only after an answer.
     */
    private static Intent next(Activity from, Class<?> screen) throws Exception {
        final ShadowActivity shadow = shadowOf(from);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadow.peekNextStartedActivity() != null;
            }
        });
        Intent next = shadow.getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private MyOrdersActivity orders(String rows) throws Exception {
        MyOrdersActivity orders = start(MyOrdersActivity.class);
        tab(orders, 0, rows);
        return orders;
    }

    private AppointmentOrderDetailsActivity details(MyOrdersActivity orders, int position) throws Exception {
        // The position counts the header. Position 3 is the third data row (104, waiting for
        // payment), and position 2 is 105.
        list(orders).performItemClick(null, position, position);
        return start(AppointmentOrderDetailsActivity.class, next(orders, AppointmentOrderDetailsActivity.class));
    }

    /**
     * errCode 0 is a successful payment and -2 is a user cancel in the WeChat SDK.
     */
    private WXPayEntryActivity payResult(int errCode) {
        WXPayEntryActivity entry = start(WXPayEntryActivity.class);
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
        return entry;
    }

    @Test
    public void menuOpensOrdersListedByTab() throws Exception {
        login();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tv_menu_orders).performClick();
        MyOrdersActivity orders = start(MyOrdersActivity.class, next(main, MyOrdersActivity.class));
        tab(orders, 0, ALL);
        tab(orders, R.id.rb_wait_confirmed, "106待确认");
        tab(orders, R.id.rb_repairing, "105维修中");
        tab(orders, R.id.rb_wait_pay, "104待支付");
        tab(orders, R.id.rb_completed, "101已完成");
        tab(orders, R.id.rb_cancel, "103已取消,102已取消");
    }

    @Test
    public void cancelFineAndDeleteOrders() throws Exception {
        login();
        MyOrdersActivity orders = orders(ALL);
        // The action on 106, a pending order, cancels it, and it then shows under the cancel tab.
        row(orders, 0).findViewById(R.id.tv_operate).performClick();
        waitForToast("暂无数据");
        tab(orders, R.id.rb_cancel, "106已取消,103已取消,102已取消");
        // On the cancel tab, the same action deletes 106, which then disappears from every tab.
        row(orders, 0).findViewById(R.id.tv_operate).performClick();
        waitForToast("删除成功");
        tab(orders, 0, "103已取消,102已取消");

        tab(orders, R.id.rb_repairing, "105维修中");
        // The action on the order under repair opens the fine screen with its number, id and a
        // 60.00 fine.
        row(orders, 0).findViewById(R.id.tv_operate).performClick();
        Intent fine = next(orders, FinesMoneyActivity.class);
        assertEquals("20240318170000105", fine.getStringExtra("order_num"));
        assertEquals("105", fine.getStringExtra("order_id"));
        assertEquals("60.00", fine.getStringExtra("money"));
    }

    @Test
    public void rowOpensItsDetails() throws Exception {
        login();
        MyOrdersActivity orders = orders(ALL);
        AppointmentOrderDetailsActivity details = details(orders, 3);
        assertEquals("20240315083000104", text(details, R.id.tv_order_num));
        assertEquals("350.00", text(details, R.id.tv_price));
        assertEquals("待支付", text(details, R.id.tv_status));
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_pay).getVisibility());

        details = details(orders, 2);
        assertEquals("维修中", text(details, R.id.tv_status));
        assertEquals(View.GONE, details.findViewById(R.id.tv_pay).getVisibility());
    }

    @Test
    public void payOrderCancelledThenPaid() throws Exception {
        login();
        MyOrdersActivity orders = orders(ALL);
        details(orders, 3).findViewById(R.id.tv_pay).performClick();
        // Pay stores the order amount under payMoney.
        assertEquals("350.00", SharedPreferencesUtils.getString(app, "payMoney", ""));

        Subscriber subscriber = new Subscriber();
        // The subscriber is registered only around the cancelled result, so the "finish" it
        // records comes from that callback.
        EventBus.getDefault().register(subscriber);
        WXPayEntryActivity entry = payResult(-2);
        EventBus.getDefault().unregister(subscriber);
        waitForToast("取消支付!");
        assertEquals("finish", subscriber.event);
        assertTrue(entry.isFinishing());
        // A cancelled payment leaves 104 waiting for payment.
        tab(orders, R.id.rb_wait_pay, "104待支付");

        entry = payResult(0);
        waitForToast("支付完成!");
        assertTrue(entry.isFinishing());
        // A successful payment moves 104 to Completed.
        tab(orders, R.id.rb_completed, "104已完成,101已完成");
    }

    @Test
    public void payFineCancelsOrder() throws Exception {
        login();
        Intent intent = new Intent(app, FinesMoneyActivity.class).putExtra("order_num", "20240318170000105")
                .putExtra("order_id", "105").putExtra("money", "60.00");
        FinesMoneyActivity fine = start(FinesMoneyActivity.class, intent);
        assertEquals("60.00", text(fine, R.id.tv_money));
        fine.findViewById(R.id.tv_pay).performClick();
        WXPayEntryActivity entry = payResult(0);
        waitForToast("支付完成!");
        assertTrue(entry.isFinishing());
        // Paying the fine cancels 105: it leaves the All tab and appears first under the cancel
        // tab.
        tab(orders("106待确认,104待支付,101已完成"), R.id.rb_cancel, "105已取消,103已取消,102已取消");
    }
}
