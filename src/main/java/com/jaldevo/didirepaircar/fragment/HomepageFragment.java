/*
 * Home screen that shows the user's position on an AMap map, turns it into an address and city,
 * and collects a car brand plus an immediate or scheduled visit time before opening the nearby
 * repair plant search. A continuous AMapLocationClient feeds onLocationChanged, which recenters
 * the map, passes the fix to the map's location layer through mListener, stores the coordinates
 * here and in MyApplication, and starts a RegeocodeTask search. The geocode callback fills the
 * address and city labels and installs the repair plant click handler, which reads the shared
 * fields uid, type, time, carBrand, latitude and longitude. uid is reloaded on every resume; type
 * and time are set by the mode buttons and the time picker dialog.
 */
package com.jaldevo.didirepaircar.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.jaldevo.didirepaircar.MyApplication;
import com.jaldevo.didirepaircar.R;
import com.jaldevo.didirepaircar.activity.CarSupermarketActivity;
import com.jaldevo.didirepaircar.activity.LoginActivity;
import com.jaldevo.didirepaircar.activity.NearbyRepairPlantActivity;
import com.jaldevo.didirepaircar.activity.RecruitRepairPlantActivity;
import com.jaldevo.didirepaircar.map.OnLocationGetListener;
import com.jaldevo.didirepaircar.map.PositionEntity;
import com.jaldevo.didirepaircar.map.RegeocodeTask;
import com.jaldevo.didirepaircar.permission.PermissionsManager;
import com.jaldevo.didirepaircar.utils.SettingUtil;
import com.jaldevo.didirepaircar.utils.SharedPreferencesUtils;
import com.jaldevo.didirepaircar.utils.SoftInputUtils;
import com.jaldevo.didirepaircar.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts both as the map's LocationSource, so the map asks this fragment for positions, and as the
 * listener of its own location client; the camera callbacks are registered but have empty bodies.
 */
public class HomepageFragment extends Fragment implements LocationSource, AMapLocationListener, AMap.OnCameraChangeListener {
    @BindView(R.id.et_car_brand)
    EditText etCarBrand;
    @BindView(R.id.iv_my)
    ImageView ivMy;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.tv_begin_location)
    TextView tvBeginLocation;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_now)
    TextView tvNow;
    @BindView(R.id.tv_appointment)
    TextView tvAppointment;
    @BindView(R.id.tv_appointment_time)
    TextView tvAppointmentTime;
    @BindView(R.id.ll_appointment_time)
    LinearLayout llAppointmentTime;
    @BindView(R.id.tv_repair_plant)
    TextView tvRepairPlant;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.tv_recruit)
    TextView tvRecruit;
    @BindView(R.id.mapView)
    MapView mMapView;
    /**
     * Holds the ButterKnife binding made in onCreateView; it is released in onDestroyView after
     * the map and client are torn down.
     */
    Unbinder unbinder;
    private AMap aMap;
    MyLocationStyle myLocationStyle;
    /**
     * Supplied by the map through activate; onLocationChanged forwards each successful fix to it
     * so the map draws the position marker.
     */
    LocationSource.OnLocationChangedListener mListener;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view=inflater.inflate(R.layout.fragment_homepage,container,false);
        unbinder= ButterKnife.bind(this,view);
        // Location updates start before the map exists; onLocationChanged uses aMap and mListener,
        // which are set later in this method and in activate.
        initLocation();
        // The MapView must get onCreate with the saved state before getMap is used, and every
        // later lifecycle event is forwarded to it below.
        mMapView.onCreate(savedInstanceState);
        aMap=mMapView.getMap();
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        // Zoom level 20 is a close street view; onLocationChanged re-applies the same level on
        // every fix.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(20));
        myLocationStyle=new MyLocationStyle();
        myLocationStyle.interval(5000);
        // Accuracy circle fill and outline share one partly transparent color given as an
        // eight-digit ARGB string.
        myLocationStyle.radiusFillColor(Color.parseColor("#588ed2f4"));
        myLocationStyle.strokeColor(Color.parseColor("#588ed2f4"));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // The source is set before enabling the layer, because enabling it makes the map call
        // activate on this fragment to obtain the listener.
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);
        aMap.setOnCameraChangeListener(this);
        // RegeocodeTask turns coordinates into a PositionEntity and reports the result through the
        // listener set next.
        regeocodeTask=new RegeocodeTask(getActivity());
        regeocodeTask.setOnLocationGetListener(new OnLocationGetListener() {
            // Left empty; only the reverse-geocode result is used.
            @Override
            public void onLocationGet(PositionEntity entity) {

            }

            // Runs for each geocode answer, so every successful fix replaces the repair plant
            // click handler with one that captures the newest entity; its address becomes the
            // myLocation extra.
            @Override
            public void onRegecodeGet(final PositionEntity entity) {
                tvBeginLocation.setText(entity.getDetails());
                tvCity.setText(entity.getCity());
                // Stores the city application-wide next to the coordinates set in
                // onLocationChanged.
                MyApplication.setCity(entity.getCity());
                tvRepairPlant.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty uid means no id was found in preferences at the last onResume,
                        // so the user is sent to log in instead.
                        if (!uid.equals("")){
                            carBrand=etCarBrand.getText().toString();
                            // Immediate mode needs only a brand; time is still sent and may be
                            // empty. Appointment mode also needs a confirmed time. No other type
                            // value is assigned in this class.
                            if (type==1){
                                if (carBrand.equals("")){
                                    ToastUtils.showToast(getActivity(),getResources().getString(R.string.please_input_brand));
                                }else {
                                    Intent intent=new Intent(getActivity(),NearbyRepairPlantActivity.class);
                                    intent.putExtra("time",time);
                                    intent.putExtra("type",type);
                                    // Coordinates of the last successful fix; they stay 0.0 if no
                                    // fix has succeeded yet.
                                    intent.putExtra("lng",longitude);
                                    intent.putExtra("lat",latitude);
                                    intent.putExtra("brand",carBrand);
                                    intent.putExtra("myLocation",entity.getDetails());
                                    startActivity(intent);
                                    // Called right after startActivity so the slide animation
                                    // applies to this transition.
                                    getActivity().overridePendingTransition(R.anim.translatein,R.anim.translateout);
                                }
                            }else if (type==2){
                                if (carBrand.equals("")){
                                    ToastUtils.showToast(getActivity(),getResources().getString(R.string.please_input_brand));
                                }else if (time.equals("")){
                                    ToastUtils.showToast(getActivity(),getResources().getString(R.string.please_select_time));
                                }else {
                                    Intent intent=new Intent(getActivity(),NearbyRepairPlantActivity.class);
                                    intent.putExtra("time",time);
                                    intent.putExtra("type",type);
                                    intent.putExtra("lng",longitude);
                                    intent.putExtra("lat",latitude);
                                    intent.putExtra("brand",carBrand);
                                    intent.putExtra("myLocation",entity.getDetails());
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.translatein,R.anim.translateout);
                                }
                            }
                        }else {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().overridePendingTransition(R.anim.translatein,R.anim.translateout);
                        }
                    }
                });
            }
        });
        return view;
    }
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    private RegeocodeTask regeocodeTask;
    /**
     * Last successful fix, copied in onLocationChanged and sent with the search intent.
     */
    private double latitude=0.0;
    private double longitude=0.0;
    /**
     * Login id read from preferences key "id" in onResume; empty means logged out.
     */
    private String uid="";
    /**
     * Confirmed appointment text shown in tvAppointmentTime, for example a day label followed by
     * two spaces and "14:20".
     */
    private String time="";
    private String carBrand="";
    /**
     * 1 for an immediate visit, 2 for an appointment; switched by tv_now and tv_appointment.
     */
    private int type=1;
    /**
     * Never reassigned in this class, so every iv_my tap posts the "open" event.
     */
    private boolean isOpen=true;
    private void initLocation(){
        mLocationClient = new AMapLocationClient(getActivity());
        //设置定位参数
        mLocationOption = getDefaultOption();
        mLocationClient.setLocationListener(this);
        //参数传递
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }
    /**
     * High-accuracy mode combines GPS with network positioning; fixes repeat every 10000 ms
     * because once-location is off, and each network request times out after 30000 ms.
     */
    private AMapLocationClientOption getDefaultOption(){
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mOption.setHttpTimeOut(30000);
        mOption.setInterval(10000);
        // Each fix carries address data, though the labels are filled from the RegeocodeTask
        // answer instead.
        mOption.setNeedAddress(true);
        mOption.setOnceLocation(false);
        // The protocol setter is static, so it applies to every location client in the process,
        // not just this option.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        mOption.setWifiScan(true);
        return mOption;
    }
    /**
     * Picker state shared between timeDialog's listeners: the day label plus the bare hour and
     * minute digits; dayIndex tells which hour list backs the hour wheel.
     */
    String dayText="";
    String hourText="";
    String minuteText="";
    int dayIndex=0;
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // AMap reports success with error code 0; on failure the stored coordinates keep their
        // previous values.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                LatLng latLng=new LatLng(amapLocation.getLatitude(),amapLocation.getLongitude());
                // The camera is recentered at zoom 20 on every fix, so a manual pan lasts only
                // until the next update about 10 seconds later.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,20));
                // Depends on activate having run; it draws the fix on the map's location layer.
                mListener.onLocationChanged(amapLocation);
                MyApplication.setLatitude(amapLocation.getLatitude());
                MyApplication.setLongitude(amapLocation.getLongitude());
                longitude=amapLocation.getLongitude();
                latitude=amapLocation.getLatitude();
                // Asynchronous; the answer arrives in onRegecodeGet and updates the labels and
                // click handler.
                regeocodeTask.search(amapLocation.getLatitude(), amapLocation.getLongitude());
            } else {
                //如果定位失败
                Log.e("HomepageFragment",amapLocation.getErrorInfo());
                tvBeginLocation.setText(getResources().getString(R.string.location_obtain_failure));
                tvCity.setText("定位失败");
            }
        }
    }
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mLocationClient.startLocation();
        mListener=onLocationChangedListener;
    }

    /**
     * Left empty, so updates keep running until onPause stops the client or onDestroyView destroys
     * it.
     */
    @Override
    public void deactivate() {

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // Paired with stopLocation in onPause so updates run only while the fragment is visible.
        mLocationClient.startLocation();
        // Runtime permissions exist from API 23; below that the location permission is granted at
        // install time.
        if (Build.VERSION.SDK_INT >= 23) {
            //如果权限被禁止了就做出提示，让用户自己开启权限
            if (!PermissionsManager.getInstance().hasPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                settingDialog();
            }
        }
        // Reread on each resume so a login finished in LoginActivity takes effect when the user
        // returns here.
        uid=SharedPreferencesUtils.getString(getActivity(),"id","");

    }
    /**
     * Reuses the logout dialog layout with the cancel button hidden; outside taps do not close it,
     * so the settings button is its only on-screen exit.
     */
    private void settingDialog(){
        View view= LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_logout,null);
        TextView title=view.findViewById(R.id.title);
        TextView content=view.findViewById(R.id.content);
        TextView cancel=view.findViewById(R.id.cancel);
        TextView sure=view.findViewById(R.id.sure);
        title.setText(R.string.prompt);
        content.setText(R.string.location_perssimion);
        cancel.setVisibility(View.GONE);
        sure.setText(R.string.setting);
        final AlertDialog  dialog=new AlertDialog.Builder(getActivity()).setView(view).show();
        dialog.setCanceledOnTouchOutside(false);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system details page for this app, where the location permission can be
                // switched on.
                SettingUtil.showInstalledAppDetails(getActivity(),getActivity().getPackageName());
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
    @Override
    public void onPause() {
        super.onPause();
        // Stops updates while paused; onResume starts them again.
        mMapView.onPause();
        mLocationClient.stopLocation();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map restore its state when onCreate receives this bundle.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // The map and the location client are destroyed before super, while the views are still
        // bound, and a reverse-geocode answer still on its way no longer reaches them. Unbinding
        // comes last.
        mMapView.onDestroy();
        mLocationClient.onDestroy();
        regeocodeTask.setOnLocationGetListener(null);
        super.onDestroyView();
        unbinder.unbind();
    }


    /**
     * ButterKnife sets these listeners at bind time; the tv_repair_plant listener is later
     * replaced in onRegecodeGet, and until then a tap reaches this switch, which has no case for
     * it, nor for the location and city labels.
     */
    @OnClick({R.id.iv_my, R.id.iv_setting, R.id.tv_begin_location, R.id.tv_city, R.id.tv_now, R.id.tv_appointment,
            R.id.tv_appointment_time, R.id.tv_repair_plant, R.id.tv_recruit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_appointment_time:
                timeDialog();

                break;
            case R.id.iv_my:
                // Shows the soft keyboard and posts the string "open" on the default EventBus for
                // any subscriber.
                SoftInputUtils.showSoftInput(getActivity());
                if (isOpen){
                    EventBus.getDefault().post("open");
                }
                break;
            case R.id.iv_setting:
                startActivity(new Intent(getActivity(), CarSupermarketActivity.class));
                getActivity().overridePendingTransition(R.anim.translatein,R.anim.translateout);
                break;
            case R.id.tv_now:
                tvNow.setBackgroundResource(R.drawable.shape_now);
                tvAppointment.setBackgroundResource(R.drawable.shape_now_normal);
                // Hiding the time row leaves any chosen time in place; immediate mode still sends
                // it.
                llAppointmentTime.setVisibility(View.GONE);
                type=1;
                break;
            case R.id.tv_appointment:
                type=2;
                tvNow.setBackgroundResource(R.drawable.shape_now_normal);
                tvAppointment.setBackgroundResource(R.drawable.shape_now);
                llAppointmentTime.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_recruit:
                if (uid.equals("")){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.translatein,R.anim.translateout);
                }else {
                    startActivity(new Intent(getActivity(), RecruitRepairPlantActivity.class));
                    getActivity().overridePendingTransition(R.anim.translatein,R.anim.translateout);
                }


                break;
        }
    }

    /**
     * Shows a full-width bottom sheet with day, hour and minute wheels; the choice is written to
     * time and tvAppointmentTime only when confirm is pressed.
     */
    private void timeDialog(){
        final Dialog dialog=new Dialog(getActivity(),R.style.ActionSheetDialogStyle);
        View view=LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_time,null);
        TextView cancel=view.findViewById(R.id.tv_cancel);
        TextView sure=view.findViewById(R.id.tv_confirm);
        cancel.setText("取消");
        sure.setText("确定");
        dialog.setContentView(view);
        Window dialogWindow =dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        dialogWindow.setAttributes(lp);
        dialog.show();
        // The clock is read once when the dialog opens; hours and second come from that instant
        // and are not refreshed.
        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        final int year=calendar.get(Calendar.YEAR);
        int month=calendar.get(Calendar.MONTH);
        int day=calendar.get(Calendar.DAY_OF_MONTH);
        final int hours=calendar.get(Calendar.HOUR_OF_DAY);
        final int second=calendar.get(Calendar.SECOND);
        Log.i("HomepageFragment", String.valueOf(hours));
        final ArrayList<String> days=new ArrayList<>();
        // Calendar.MONTH counts from 0, so 1 is added before forming labels such as "3月5日".
        days.add((month+1)+"月"+day+"日");
        // Two more days are appended, giving three entries: today, tomorrow and the day after.
        for (int i=1;i<3;i++){
            // Calendar rolls past the month's last day into the next month.
            calendar.add(Calendar.DAY_OF_MONTH,1);
            days.add((calendar.get(Calendar.MONTH)+1)+"月"+calendar.get(Calendar.DAY_OF_MONTH)+"日");
        }
        WheelView wvDay=view.findViewById(R.id.main_wv1);
        wvDay.setAdapter(new ArrayWheelAdapter<String>(days));
        wvDay.setCyclic(false);
        final ArrayList<String> todayHours=new ArrayList<>();
        // Today's hours run from the current hour to 23; at 14 o'clock this gives ten entries,
        // "14点" to "23点".
        for (int i =0;i<24-hours;i++){
            todayHours.add((hours+i)+"点");
        }
        final ArrayList<String> allHours=new ArrayList<>();
        for (int i =0;i<24;i++){
            allHours.add(i+"点");
        }
        final WheelView wvHour=view.findViewById(R.id.main_wv2);
        wvHour.setAdapter(new ArrayWheelAdapter<String>(todayHours));
        wvHour.setCyclic(false);
        final ArrayList<String> minutes=new ArrayList<>();
        // Minutes are offered in fixed 10-minute steps, the same for every day and hour.
        minutes.add("00分");
        minutes.add("10分");
        minutes.add("20分");
        minutes.add("30分");
        minutes.add("40分");
        minutes.add("50分");
        WheelView wvMinute=view.findViewById(R.id.main_wv3);
        wvMinute.setAdapter(new ArrayWheelAdapter<String>(minutes));
        wvMinute.setCyclic(false);
        wvDay.setCurrentItem(0);
        wvHour.setCurrentItem(0);
        wvMinute.setCurrentItem(0);

        // Initial values match item 0 of each wheel, so confirming without scrolling gives today,
        // the current hour and minute "00".
        dayText=days.get(0);
        // The "点" suffix is stripped so hourText holds only the hour digits.
        hourText=todayHours.get(0).substring(0,todayHours.get(0).indexOf("点"));
        minuteText=minutes.get(0).substring(0,minutes.get(0).indexOf("分"));

        wvDay.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                dayText=days.get(index);
                // dayIndex records which day is selected, so the hour wheel's listener reads from the
                // list that currently backs it.
                dayIndex=index;
                // Both hour lists are cleared each time, so only the list just installed on the
                // hour wheel holds entries.
                if (index==0){
                    todayHours.clear();
                    allHours.clear();
                    for (int i =0;i<24-hours;i++){
                        todayHours.add((hours+i)+"点");
                    }
                    wvHour.setAdapter(new ArrayWheelAdapter<String>(todayHours));
                    wvHour.setCyclic(false);
                    wvHour.setCurrentItem(0);
                    // The hour wheel and hourText go back to the first hour of the newly installed
                    // list: the current hour for today, and "0" for later days.
                    hourText=String.valueOf(hours);
                }else if (index==1){
                    todayHours.clear();
                    allHours.clear();
                    for (int i =0;i<24;i++){
                        allHours.add(i+"点");
                    }
                    wvHour.setAdapter(new ArrayWheelAdapter<String>(allHours));
                    wvHour.setCyclic(false);
                    wvHour.setCurrentItem(0);
                    hourText="0";
                }else if (index==2){
                    todayHours.clear();
                    allHours.clear();
                    for (int i =0;i<24;i++){
                        allHours.add(i+"点");
                    }
                    wvHour.setAdapter(new ArrayWheelAdapter<String>(allHours));
                    wvHour.setCyclic(false);
                    wvHour.setCurrentItem(0);
                    hourText="0";
                }
            }
        });
        wvHour.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The entry is read from the list matching the day chosen on the first wheel. dayIndex
                // 0 uses today's shortened list; 1 and 2 use the full 0–23 list.
                if (dayIndex==0){
                    String str=todayHours.get(index);
                    hourText=str.substring(0,str.indexOf("点"));
                }else if (dayIndex==1){
                    String str=allHours.get(index);
                    hourText=str.substring(0,str.indexOf("点"));
                }else if (dayIndex==2){
                    String str=allHours.get(index);
                    hourText=str.substring(0,str.indexOf("点"));
                }

            }
        });
        wvMinute.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Only the digits before "分" are kept, for example "20" from "20分".
                String str=minutes.get(index);
                minuteText=str.substring(0,str.indexOf("分"));
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With day label D, hourText "14", minuteText "20" and second 7, str is the year,
                // "年", D, two spaces and "14:20:7"; cutting after "年" and before the last colon
                // leaves D plus "  14:20", so year and seconds never reach time.
                String str=year+"年"+dayText+"  "+hourText+":"+minuteText+":"+second;
                time=str.substring(str.indexOf("年")+1,str.lastIndexOf(":"));
                tvAppointmentTime.setText(time);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

}
