/*
 * Drives the repair-plant flow end to end under Robolectric: the nearby-plant list and its two
 * sort orders, one plant's page with its map, call and navigation buttons, and an order submitted
 * for that plant that then shows in the order list and on its details page. Each next screen is
 * started from the intent the previous one handed to getNextStartedActivity, so the tests follow
 * the same hand-offs the app makes. plant() also writes the user and plant coordinates into
 * MyApplication, and the navigation markers checked later match those values. Screens that load
 * after they start are polled with waitFor.
 */
package com.jaldevo.didirepaircar;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaldevo.didirepaircar.activity.AppointmentOrderDetailsActivity;
import com.jaldevo.didirepaircar.activity.AppointmentRepairActivity;
import com.jaldevo.didirepaircar.activity.MapNavigationActivity;
import com.jaldevo.didirepaircar.activity.MyOrdersActivity;
import com.jaldevo.didirepaircar.activity.NearbyRepairPlantActivity;
import com.jaldevo.didirepaircar.activity.SubmitOrderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlantJobsTest extends AppTest {
    /**
     * Address passed as myLocation to both the nearby list and the repair page.
     */
    private static final String HERE = "北京市东城区东长安街天安门";

    /**
     * Builds a fresh row view for the position, with no recycled view and no parent, and reads one
     * TextView from it, so any row can be checked without scrolling the ListView.
     */
    private static String row(ListAdapter adapter, int position, int id) {
        View row = adapter.getView(position, null, null);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The 1e-9 degree tolerance only absorbs double round-off, so the marker must sit at exactly
     * the given point.
     */
    private static void assertAt(double lat, double lng, Marker marker) {
        LatLng at = marker.getPosition();
        assertEquals(lat, at.latitude, 1e-9);
        assertEquals(lng, at.longitude, 1e-9);
    }

    /** Plant 1 as NearbyRepairPlantActivity hands it on, for repair now. */
    private Intent plant() {
        // The user is at (39.9087, 116.3975) and plant 1 is at (39.912, 116.402);
        // plantOnTheMapCallsAndNavigates expects its two navigation markers at exactly these two
        // points.
        MyApplication.setLatitude(39.9087);
        MyApplication.setLongitude(116.3975);
        MyApplication.setPlantLatitude(39.912);
        MyApplication.setPlantLongitude(116.402);
        // s_id, repairPlant, lat and lng are the extras plantsListByPraiseOrDistanceAndOpen checks
        // the list passes on, and mobile is the number the call button must dial.
        return new Intent(app, AppointmentRepairActivity.class).putExtra("s_id", "1")
                .putExtra("repairPlant", "东华门汽修厂").putExtra("repairLocation", "北京市东城区东华门大街12号")
                .putExtra("lng", 116.402).putExtra("lat", 39.912).putExtra("mobile", "010-65120001")
                .putExtra("time", "").putExtra("flag", 1).putExtra("carType", "大众").putExtra("myLocation", HERE);
    }

    @Test
    public void plantsListByPraiseOrDistanceAndOpen() throws Exception {
        login();
        final NearbyRepairPlantActivity nearby = start(NearbyRepairPlantActivity.class,
                new Intent(app, NearbyRepairPlantActivity.class).putExtra("time", "").putExtra("type", 1)
                        .putExtra("lng", 116.3975).putExtra("lat", 39.9087).putExtra("brand", "大众")
                        .putExtra("myLocation", HERE));
        final ListView list = nearby.findViewById(R.id.myListView);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        // Before a sort tab is tapped, the three plants come in the order the test name calls
        // praise order. The same three plants appear again below in distance order.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("前门汽车维修中心", row(list.getAdapter(), 0, R.id.tv_name));
        assertEquals("西单快修店", row(list.getAdapter(), 1, R.id.tv_name));
        assertEquals("东华门汽修厂", row(list.getAdapter(), 2, R.id.tv_name));
        // The distance list comes in its own answer: the user taps again until it shows.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                click(nearby.findViewById(R.id.tv_distance_priority));
                return list.getAdapter().getCount() == 3;
            }
        });
        // 东华门汽修厂 moves from last to first because it is the closest plant to the user.
        assertEquals("东华门汽修厂", row(list.getAdapter(), 0, R.id.tv_name));
        assertEquals("前门汽车维修中心", row(list.getAdapter(), 1, R.id.tv_name));
        assertEquals("西单快修店", row(list.getAdapter(), 2, R.id.tv_name));
        // Worked example: from (39.9087, 116.3975) to (39.912, 116.402) is 0.0033° of latitude,
        // about 0.37 km, and 0.0045° of longitude, about 0.38 km at this latitude. The
        // great-circle distance is therefore about 0.53 km, which reaches the row through the
        // row_distance format with two decimals.
        assertEquals(app.getString(R.string.row_distance, "0.53"), row(list.getAdapter(), 0, R.id.tv_info));

        // In distance order, position 1 is 前门汽车维修中心. Tapping it must open the repair page for
        // plant 2, store that plant's coordinates in MyApplication and finish the list.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent next = shadowOf(nearby).getNextStartedActivity();
        assertEquals(AppointmentRepairActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("s_id"));
        assertEquals("前门汽车维修中心", next.getStringExtra("repairPlant"));
        assertEquals(39.899, next.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(116.398, next.getDoubleExtra("lng", 0), 1e-9);
        assertEquals(39.899, MyApplication.getPlantLatitude(), 1e-9);
        assertEquals(116.398, MyApplication.getPlantLongitude(), 1e-9);
        assertTrue(nearby.isFinishing());
    }

    @Test
    public void plantOnTheMapCallsAndNavigates() {
        AppointmentRepairActivity repair = start(AppointmentRepairActivity.class, plant());
        List<Marker> markers = ((MapView) repair.findViewById(R.id.mapView)).getMap().getMapScreenMarkers();
        assertEquals(1, markers.size());
        assertAt(39.912, 116.402, markers.get(0));

        // The dial intent's data is "tel:" followed by the mobile extra unchanged, dash included.
        click(repair.findViewById(R.id.tv_call));
        Intent call = shadowOf(repair).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:010-65120001", call.getDataString());

        // The navigation intent is started on its own so its map can be read. The marker order is
        // user first, then plant, matching the two coordinate pairs set in plant().
        click(repair.findViewById(R.id.tv_navigation));
        Intent next = shadowOf(repair).getNextStartedActivity();
        assertEquals(MapNavigationActivity.class.getName(), next.getComponent().getClassName());
        markers = ((MapView) start(MapNavigationActivity.class, next).findViewById(R.id.mapView)).getMap()
                .getMapScreenMarkers();
        assertEquals(2, markers.size());
        assertAt(39.9087, 116.3975, markers.get(0));
        assertAt(39.912, 116.402, markers.get(1));

        // Cancel is tapped last, on the same repair page that the call and navigation taps left
        // open.
        click(repair.findViewById(R.id.tv_cancel_appointment));
        assertTrue(repair.isFinishing());
    }

    @Test
    public void orderIsSubmittedForThePlantAndListed() throws Exception {
        login();
        AppointmentRepairActivity repair = start(AppointmentRepairActivity.class, plant());
        click(repair.findViewById(R.id.tv_immediately_appointment));
        Intent next = shadowOf(repair).getNextStartedActivity();
        assertEquals(SubmitOrderActivity.class.getName(), next.getComponent().getClassName());
        SubmitOrderActivity submit = start(SubmitOrderActivity.class, next);
        // The first submit is made with the name field still empty and is expected to be refused
        // with the please_input_realName toast.
        click(submit.findViewById(R.id.tv_submit));
        assertEquals(app.getString(R.string.please_input_realName), ShadowToast.getTextOfLatestToast());

        Thread.sleep(1000);
        ((EditText) submit.findViewById(R.id.et_name)).setText("李雷");
        click(submit.findViewById(R.id.tv_submit));
        // After the success toast, both the submit page and the repair page that opened it finish.
        // The details page is then opened with the new order's id.
        waitForToast("下单成功");
        assertTrue(submit.isFinishing());
        assertTrue(repair.isFinishing());
        next = shadowOf(submit).getNextStartedActivity();
        assertEquals(AppointmentOrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        final String orderId = next.getStringExtra("order_id");
        final AppointmentOrderDetailsActivity details = start(AppointmentOrderDetailsActivity.class, next);

        MyOrdersActivity orders = start(MyOrdersActivity.class);
        final ListView list = ((PullToRefreshListView) orders.findViewById(R.id.refresh_listView)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count must exceed 1 because position 0 of the pull-to-refresh ListView is
                // the header it adds. Position 1 is then the first order, which is clicked below
                // with a null view.
                return list.getAdapter() != null && list.getAdapter().getCount() > 1;
            }
        });
        list.performItemClick(null, 1, 1);
        next = shadowOf(orders).getNextStartedActivity();
        // The first order row must be the order just placed: same id and name, and order status
        // "3", which the details page is expected to show as 待确认.
        assertEquals(orderId, next.getStringExtra("order_id"));
        assertEquals("李雷", next.getStringExtra("name"));
        assertEquals("3", next.getStringExtra("orderStatus"));

        final String orderNum = next.getStringExtra("order_num");
        // The details page started earlier fills its fields later. Waiting until its order number
        // equals the list's order_num ties both pages to the same order before the status is read.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return orderNum.equals(text(details, R.id.tv_order_num));
            }
        });
        assertEquals("待确认", text(details, R.id.tv_status));
    }
}
