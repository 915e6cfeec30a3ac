/*
 * Hosts the map home page in a fragment, alongside a side drawer menu. The home page asks for the
 * drawer by posting the string "open" on the default EventBus. This activity receives that string
 * in onEvent, between registering in onCreate and unregistering in onDestroy. Each menu entry
 * closes the drawer and starts its screen, but sends the user to login instead when no user id is
 * stored.
 */
package com.jaldevo.didirepaircar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldevo.didirepaircar.R;
import com.jaldevo.didirepaircar.fragment.HomepageFragment;
import com.jaldevo.didirepaircar.utils.SharedPreferencesUtils;

import de.greenrobot.event.EventBus;

/**
 * 首页：地图首页和侧滑菜单
 */
public class MainActivity extends AppCompatActivity {

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;

    private Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // After recreation the fragment manager restores the existing fragment, so adding a
        // fragment only when there is no saved state avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, new HomepageFragment())
                    .commit();
        }
    }

    /**
     * 接收通知：首页点击“我的”打开侧滑菜单
     */
    public void onEvent(String event) {
        // Other string events are ignored; false opens the drawer without animation.
        if (event.equals("open")) {
            drawerLayout.openDrawer(llMenu, false);
        }
    }

    @OnClick({R.id.tv_menu_orders, R.id.tv_menu_coupon, R.id.tv_menu_cashback, R.id.tv_menu_car_friends,
            R.id.tv_menu_inviting, R.id.tv_menu_qr_code, R.id.tv_menu_account, R.id.tv_menu_setting})
    public void onMenuClicked(View view) {
        drawerLayout.closeDrawer(llMenu);
        Class<?> cls;
        switch (view.getId()) {
            case R.id.tv_menu_orders:
                cls = MyOrdersActivity.class;
                break;
            case R.id.tv_menu_coupon:
                cls = MyCouponActivity.class;
                break;
            case R.id.tv_menu_cashback:
                cls = MyCashBackActivity.class;
                break;
            case R.id.tv_menu_car_friends:
                cls = CarFriendsActivity.class;
                break;
            case R.id.tv_menu_inviting:
                cls = InvitingFriendsActivity.class;
                break;
            case R.id.tv_menu_qr_code:
                cls = QRCodeActivity.class;
                break;
            case R.id.tv_menu_account:
                cls = AccountAndSecurityActivity.class;
                break;
            // Only tv_menu_setting is left among the bound ids, so it falls here.
            default:
                cls = SettingActivity.class;
                break;
        }
        // An empty stored id counts as logged out, whichever entry was tapped.
        if (SharedPreferencesUtils.getString(mContext, "id", "").equals("")) {
            cls = LoginActivity.class;
        }
        startActivity(new Intent(mContext, cls));
        // Must follow startActivity so the custom enter and exit animations apply to that
        // transition.
        overridePendingTransition(R.anim.translatein, R.anim.translateout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the bus from holding and calling this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
