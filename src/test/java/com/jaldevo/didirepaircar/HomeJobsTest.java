/*
 * Tests the home screen: the appointment-time wheel dialog, a location answer arriving after the
 * screen is destroyed, the checks before the repair plant search, the dialog for a denied location
 * permission, and the settings icon. Several tests drive the main looper by hand, or cycle the
 * activity through pause and resume with an ActivityController, to control when pending location
 * work runs.
 */
package com.jaldevo.didirepaircar;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jaldevo.didirepaircar.activity.CarSupermarketActivity;
import com.jaldevo.didirepaircar.activity.LoginActivity;
import com.jaldevo.didirepaircar.activity.MainActivity;
import com.jaldevo.didirepaircar.activity.NearbyRepairPlantActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeJobsTest extends AppTest {
    private static void waitForAddress(final MainActivity main) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The address fills in once location and geocoding have answered, so the test
                // polls for any text.
                return ((TextView) main.findViewById(R.id.tv_begin_location)).length() > 0;
            }
        });
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * NumberPicker.setValue does not notify its listener, so choose calls the listener itself,
     * passing 0 as the old value.
     */
    private static void choose(Dialog dialog, int wheel, int index) {
        NumberPicker picker = dialog.findViewById(wheel);
        picker.setValue(index);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 0, index);
    }

    @Test
    public void appointmentTimeIsPickedInTheWheelDialog() {
        MainActivity main = start(MainActivity.class);
        View times = main.findViewById(R.id.ll_appointment_time);
        // "Appointment" shows the time row and "now" hides it again.
        click(main.findViewById(R.id.tv_appointment));
        assertEquals(View.VISIBLE, times.getVisibility());
        click(main.findViewById(R.id.tv_now));
        assertEquals(View.GONE, times.getVisibility());
        click(main.findViewById(R.id.tv_appointment));

        // The current time is captured before the dialog opens, so confirming without changes
        // should give today and this hour.
        Calendar now = Calendar.getInstance();
        click(main.findViewById(R.id.tv_appointment_time));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse(dialog.isShowing());
        // The expected text is "month月day日", two spaces, "hour:00". For example, March 5 at 14h
        // gives "3月5日  14:00".
        assertEquals((now.get(Calendar.MONTH) + 1) + "月" + now.get(Calendar.DAY_OF_MONTH) + "日  "
                + now.get(Calendar.HOUR_OF_DAY) + ":00", text(main.findViewById(R.id.tv_appointment_time)));

        // A later day offers all 24 hours: its 6th hour is 5 o'clock.
        click(main.findViewById(R.id.tv_appointment_time));
        dialog = ShadowDialog.getLatestDialog();
        choose(dialog, R.id.main_wv1, 1);
        choose(dialog, R.id.main_wv2, 5);
        // Minute index 3 shows as :30, so the minute wheel steps by 10: 3 × 10 = 30.
        choose(dialog, R.id.main_wv3, 3);
        // The day label is read from the wheel's own displayed values instead of being computed.
        String day = ((NumberPicker) dialog.findViewById(R.id.main_wv1)).getDisplayedValues()[1];
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(day + "  5:30", text(main.findViewById(R.id.tv_appointment_time)));

        // Another day puts the hour wheel back on its first hour, the one confirmed.
        click(main.findViewById(R.id.tv_appointment_time));
        dialog = ShadowDialog.getLatestDialog();
        choose(dialog, R.id.main_wv1, 1);
        choose(dialog, R.id.main_wv2, 5);
        // Choosing another day must reset the hour wheel to index 0, so the confirmed time is
        // 0:00.
        choose(dialog, R.id.main_wv1, 2);
        assertEquals(0, ((NumberPicker) dialog.findViewById(R.id.main_wv2)).getValue());
        day = ((NumberPicker) dialog.findViewById(R.id.main_wv1)).getDisplayedValues()[2];
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(day + "  0:00", text(main.findViewById(R.id.tv_appointment_time)));
    }

    @Test
    public void addressArrivingAfterTheHomeScreenClosesIsDropped() {
        // setup() runs create, start and resume. The system property then supplies the fix that
        // the next resume picks up.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        System.setProperty("amap.location", "31.2317,121.4726");
        controller.pause().resume();
        // Runs main-looper tasks one at a time until the new latitude is stored, and fails after
        // 100 tasks.
        for (int i = 0; MyApplication.getLatitude() != 31.2317; i++) {
            assertTrue("no fix", i < 100);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // the reverse geocoding of that fix is still to answer
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void repairPlantSearchNeedsLoginBrandAndTime() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitForAddress(main);
        View search = main.findViewById(R.id.tv_repair_plant);
        click(search);
        // Without a session, the search leads to LoginActivity.
        assertEquals(LoginActivity.class.getName(), started(main));

        login();
        // Cycles the activity after signing in, before retrying the search.
        controller.pause().resume();
        click(search);
        assertEquals(app.getString(R.string.please_input_brand), ShadowToast.getTextOfLatestToast());
        ((EditText) main.findViewById(R.id.et_car_brand)).setText("大众");
        click(main.findViewById(R.id.tv_appointment));
        click(search);
        assertEquals(app.getString(R.string.please_select_time), ShadowToast.getTextOfLatestToast());
        // A refused search must start no activity.
        assertEquals(null, started(main));

        click(main.findViewById(R.id.tv_now));
        click(search);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NearbyRepairPlantActivity.class.getName(), next.getComponent().getClassName());
        // Type 1 follows the "now" choice. The coordinates and address are the ones the home
        // screen resolved.
        assertEquals(1, next.getIntExtra("type", 0));
        assertEquals("大众", next.getStringExtra("brand"));
        assertEquals(39.9087, next.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(116.3975, next.getDoubleExtra("lng", 0), 1e-9);
        assertEquals("北京市东城区东长安街天安门", next.getStringExtra("myLocation"));
    }

    @Test
    public void deniedLocationPromptsToOpenTheAppSettings() {
        // Denying fine location makes the home screen open a dialog at start.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = start(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.location_perssimion), text(dialog.findViewById(R.id.content)));
        dialog.findViewById(R.id.sure).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        // The dialog's button opens this app's details page in system settings.
        assertEquals("package:" + app.getPackageName(), next.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void settingIconOpensTheCarSupermarket() {
        MainActivity main = start(MainActivity.class);
        // The settings icon opens the car supermarket screen, whose title is then checked.
        click(main.findViewById(R.id.iv_setting));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CarSupermarketActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(app.getString(R.string.car_supermarket), text(start(CarSupermarketActivity.class, next).findViewById(R.id.tv_title)));
    }
}
