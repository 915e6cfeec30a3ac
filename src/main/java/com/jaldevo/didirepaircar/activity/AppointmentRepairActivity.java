/*
 * Appointment screen for a chosen repair shop. initData copies the shop name, address, time,
 * coordinates, car type, user location, shop id and phone from the launching intent into fields,
 * then drops a marker at the shop's coordinates. Taps dial the shop, open map navigation, cancel,
 * or forward the same extras plus flag to SubmitOrderActivity. The activity registers with
 * EventBus in onCreate, unregisters in onDestroy, and closes itself when an "appointFinish" string
 * event arrives. The MapView is passed the create, resume, pause, save and destroy calls the map
 * needs to manage its state.
 */
package com.jaldevo.didirepaircar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.jaldevo.didirepaircar.R;
import com.jaldevo.didirepaircar.utils.SoftInputUtils;

import de.greenrobot.event.EventBus;

public class AppointmentRepairActivity extends AppCompatActivity implements LocationSource, AMapLocationListener {

    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_repair_plant)
    TextView tvRepairPlant;
    @BindView(R.id.tv_begin_location)
    TextView tvBeginLocation;
    @BindView(R.id.tv_appointment_time)
    TextView tvAppointmentTime;
    @BindView(R.id.tv_immediately_appointment)
    TextView tvImmediatelyAppointment;
    @BindView(R.id.tv_navigation)
    TextView tvNavigation;
    @BindView(R.id.tv_call)
    TextView tvCall;

    private Context mContext = AppointmentRepairActivity.this;

    /**
     * Shop coordinates from the lat and lng extras. They stay 0.0 when the extras are missing,
     * which puts the marker at 0,0.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    private String repairPlant = "";
    private String repairLocation = "";
    private String appointTime = "";
    private String carType = "";
    private String myLocation = "";
    private String s_id = "";
    private String mobile = "";
    private AMap aMap;

    // 声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;

    // 声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;

    // 声明定位回调监听器
    LocationSource.OnLocationChangedListener mListener;

    // 自定义定位蓝点图标
    MyLocationStyle myLocationStyle;

    /**
     * Appointment mode from the launching intent: 1 hides the time row and 2 shows it. The value
     * is passed on to SubmitOrderActivity unchanged.
     */
    private int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointmentr_repair);
        ButterKnife.bind(this);

        // Registered during creation, so an appointFinish string posted while this screen exists
        // reaches onEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        initLocation();
        //创建地图
        mapView.onCreate(savedInstanceState);

        aMap = mapView.getMap();
        // 设置为普通地图
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        // Initial zoom is 18; addMarkersToMap later animates to the shop at zoom 16.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18f));
        aMap.setMyLocationStyle(myLocationStyle);
        //设置默认定位按钮是否显示
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        //设置默认缩放按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // 设置定位监听
        aMap.setLocationSource(this);
        // 显示定位层
        aMap.setMyLocationEnabled(true);

        flag = getIntent().getIntExtra("flag", 0);
        // Any other value, including the default 0 when the extra is absent, leaves the time row
        // as the layout defines it.
        if (flag == 1) {
            tvAppointmentTime.setVisibility(View.GONE);
        } else if (flag == 2) {
            tvAppointmentTime.setVisibility(View.VISIBLE);
        }
        initData();
    }

    private void initLocation() {
    }

    /**
     * 初始化数据
     */
    private void initData() {

        tvTitle.setText(getResources().getString(R.string.appointment));

        repairPlant = getIntent().getStringExtra("repairPlant");
        repairLocation = getIntent().getStringExtra("repairLocation");
        carType = getIntent().getStringExtra("carType");
        appointTime = getIntent().getStringExtra("time");
        longitude = getIntent().getDoubleExtra("lng", 0);
        latitude = getIntent().getDoubleExtra("lat", 0);
        myLocation = getIntent().getStringExtra("myLocation");
        s_id = getIntent().getStringExtra("s_id");
        mobile = getIntent().getStringExtra("mobile");

        tvRepairPlant.setText(repairPlant);
        tvBeginLocation.setText(repairLocation);
        tvAppointmentTime.setText(appointTime);

        // Runs after the fields are filled, so the marker uses the intent's coordinates rather
        // than the initial zeros.
        addMarkersToMap(latitude, longitude);
    }

    /**
     * 在地图上添加marker
     */
    private void addMarkersToMap(double lat, double lng) {
        //经纬度点
        LatLng latlng = new LatLng(lat, lng);

        //地图定位到此处
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 16));
        //画一个图标到地点 标记
        MarkerOptions markerOption = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location))
                .position(latlng)
                .draggable(true);// 如果要可拖放，必须设置
        // Each call adds another marker; initData calls it once per creation of the activity.
        aMap.addMarker(markerOption);
    }

    @OnClick({R.id.tv_call, R.id.tv_navigation, R.id.tv_immediately_appointment,R.id.tv_cancel_appointment})
    public void onViewClicked(View view) {

        Intent intent;
        switch (view.getId()) {
            case R.id.tv_call:
                // ACTION_DIAL opens the dialer with the shop number filled in and needs no call
                // permission; the user still places the call.
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;

            case R.id.tv_navigation:
                //高德地图
                intent = new Intent(mContext, MapNavigationActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.translatein, R.anim.translateout);
                break;
            // Forwards the shop, address, time, flag, car type, location and shop id to order
            // submission. This screen stays on the back stack until an appointFinish event arrives
            // or the user backs out.
            case R.id.tv_immediately_appointment:
                intent = new Intent(mContext, SubmitOrderActivity.class);
                intent.putExtra("repairPlant", repairPlant);
                intent.putExtra("repairLocation", repairLocation);
                intent.putExtra("time", appointTime);
                intent.putExtra("flag", flag);
                intent.putExtra("carType", carType);
                intent.putExtra("myLocation", myLocation);
                intent.putExtra("s_id", s_id);
                startActivity(intent);
                overridePendingTransition(R.anim.translatein, R.anim.translateout);
                break;
            case R.id.tv_cancel_appointment:
                onBack(view);
                break;
        }
    }

    /**
     * 接收通知
     * @param event
     */
    public void onEvent(String event) {
        // The greenrobot EventBus in this package finds subscriber methods by the name onEvent, so
        // renaming the method stops delivery. Any other string event is ignored.
        if (event.equals("appointFinish")) {
            finish();
        }
    }

    /**
     * 返回
     *
     * @param view
     */
    public void onBack(View view) {
        SoftInputUtils.showSoftInput((Activity) mContext);
        finish();
    }

    /**
     * 激活定位
     * @param onLocationChangedListener
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    /**
     * 销毁定位
     */
    @Override
    public void deactivate() {

    }

    // 定位回调
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mapView.onDestroy()，销毁地图
        mapView.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mapView.onResume ()，重新绘制加载地图
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mapView.onPause ()，暂停地图的绘制
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState (outState)，保存地图当前的状态
        mapView.onSaveInstanceState(outState);
    }
}
