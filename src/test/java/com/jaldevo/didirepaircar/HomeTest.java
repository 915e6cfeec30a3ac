/*
 * Checks the home screen without signing in: the resolved address and city fill in, the profile
 * icon opens the side drawer, and the orders entry leads to LoginActivity because there is no
 * session.
 */
package com.jaldevo.didirepaircar;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.TextView;

import com.jaldevo.didirepaircar.activity.LoginActivity;
import com.jaldevo.didirepaircar.activity.MainActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class HomeTest extends AppTest {
    @Test
    public void launcherShowsAddressAndMenuOpensScreens() throws Exception {
        MainActivity main = start(MainActivity.class);
        final TextView address = main.findViewById(R.id.tv_begin_location);
        // The address arrives asynchronously, so the test polls for any text before comparing it
        // exactly.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return address.getText().length() > 0;
            }
        });
        assertEquals("北京市东城区东长安街天安门", address.getText().toString());
        assertEquals("北京市", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());

        main.findViewById(R.id.iv_my).performClick();
        final DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opening the drawer is not immediate, so its state is polled.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return drawer.isDrawerOpen(Gravity.START);
            }
        });
        main.findViewById(R.id.tv_menu_orders).performClick();
        assertEquals(LoginActivity.class.getName(), started(main));
    }
}
