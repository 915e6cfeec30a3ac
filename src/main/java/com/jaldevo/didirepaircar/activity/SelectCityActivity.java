/*
 * Lets the user pick a place on a map and returns its address and coordinates to the caller with
 * result code 102. It starts from the latitude, longitude and city held by MyApplication, drops a
 * marker there and runs a nearby POI search whose results fill the list. Submitting text in the
 * search box runs a city-limited input-tips search that replaces the list. flag records which list
 * is showing (1 for nearby POIs, 2 for tips) and POSITION records which row was last tapped.
 * Tapping a row moves the marker, and the confirm view returns the chosen entry, or the first row
 * if none was tapped.
 */
package com.jaldevo.didirepaircar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.jaldevo.didirepaircar.MyApplication;
import com.jaldevo.didirepaircar.R;
import com.jaldevo.didirepaircar.adapter.InputPoiSearchListAdapter;
import com.jaldevo.didirepaircar.adapter.PoiSearchListAdapter;
import com.jaldevo.didirepaircar.utils.SoftInputUtils;
import com.jaldevo.didirepaircar.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself with the map as location source and camera listener, but the callbacks from
 * these interfaces perform no work.
 */
public class SelectCityActivity extends AppCompatActivity implements AMap.OnCameraChangeListener, LocationSource,
        AMapLocationListener {

    private Context mContext = this;
    /*地图控件*/
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.listView)
    ListView listView;
    private AMap aMap;
    /*地址相关*/
    private PoiSearch poiSearch;
    private List<PoiItem> poi_list = new ArrayList<>();
    private PoiSearchListAdapter adapter;
    /**
     * Current target point; set from MyApplication, then from each tapped row, and read by
     * addMarkersToMap and the nearby search.
     */
    private double latitude, longitude;
    /**
     * Page number for the nearby POI query, which stays at 1.
     */
    private int page = 1;
    /**
     * 1 while nearby POIs are listed, 2 once a tips search has returned at least one place.
     */
    private int flag = 1;
    /*模糊搜索*/
    private InputPoiSearchListAdapter search_adapter;
    private List<Tip> data = new ArrayList<>();
    private String keywords = "";
    private String city = "";
    private String address = "";
    private Tip tip;
    private PoiItem poiItem;
    /**
     * Static, so its value survives between instances; onCreate resets it to 0 so a row tapped on
     * an earlier visit is not taken as the current choice.
     */
    public static int POSITION = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        ButterKnife.bind(this);
        POSITION = 0;
        // initData must run before addMarkersToMap and initPoiSearch, which both read latitude and
        // longitude, and after ButterKnife.bind, because it writes to bound views.
        initData();
        mapView.onCreate(savedInstanceState);// 此方法必须调用
        aMap = mapView.getMap();
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//是否显示定位按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);//隐藏缩放按钮
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);//显示定位层并适应用户位置
        aMap.setOnCameraChangeListener(this);
        addMarkersToMap(latitude, longitude);
        initPoiSearch();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped index is stored before the list is refreshed, and the map is cleared
                // so that only the new marker remains.
                POSITION = position;
                // The row is read from whichever list flag marks as showing; for example, after a
                // tips search flag is 2 and row 3 of data supplies the point.
                if (flag == 1) {
                    adapter.notifyDataSetChanged();
                    aMap.clear();
                    poiItem = poi_list.get(position);
                    latitude = poiItem.getLatLonPoint().getLatitude();
                    longitude = poiItem.getLatLonPoint().getLongitude();
                } else if (flag == 2) {
                    search_adapter.notifyDataSetChanged();
                    aMap.clear();
                    tip = data.get(position);
                    latitude = tip.getPoint().getLatitude();
                    longitude = tip.getPoint().getLongitude();
                }
                addMarkersToMap(latitude, longitude);
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftInputUtils.showSoftInput((Activity) mContext);
                Intent intent = new Intent();
                if (flag == 1) {
                    // Under flag 1, nothing happens while the list is empty, so the screen stays
                    // open.
                    if (poi_list.size() > 0) {
                        // POSITION 0 means either that no row was tapped or that the first row
                        // was, so the first entry is taken; this also covers poiItem still being
                        // null before any tap.
                        if (POSITION == 0) {
                            poiItem = poi_list.get(0);
                        }
                        // The returned address joins the item's ad name and snippet with no
                        // separator.
                        intent.putExtra("address", poiItem.getAdName() + poiItem.getSnippet());
                        intent.putExtra("lat", poiItem.getLatLonPoint().getLatitude());
                        intent.putExtra("lng", poiItem.getLatLonPoint().getLongitude());
                        setResult(102, intent);
                        finish();
                    }
                } else if (flag == 2) {
                    if (data.size() > 0) {
                        if (POSITION == 0) {
                            tip = data.get(0);
                        }
                        intent.putExtra("address", tip.getAddress());
                        intent.putExtra("lat", tip.getPoint().getLatitude());
                        intent.putExtra("lng", tip.getPoint().getLongitude());
                    }
                    // Under flag 2, the result is sent even when data is empty, in which case the
                    // intent carries no extras.
                    setResult(102, intent);
                    finish();
                }
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the keyboard's send action or an Enter key event; returning true
                // consumes it, while any other action falls through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    keywords = etSearch.getText().toString();
                    if (keywords.length() == 0) {
                        ToastUtils.showToast(mContext, "请输入搜索内容");
                        return true;
                    }
                    getSearchData();
                    return true;
                } else
                    return false;
            }
        });

    }

    private void initPoiSearch() {
        // Empty keyword, type and city leave the query bounded only by the circle set below: page
        // 1 of up to 25 results within radius 800 of the starting point.
        PoiSearch.Query query = new PoiSearch.Query("", "", "");
        query.setPageSize(25);
        query.setPageNum(page);
        poiSearch = new PoiSearch(mContext, query);
        LatLonPoint lp = new LatLonPoint(latitude, longitude);
        poiSearch.setBound(new PoiSearch.SearchBound(lp, 800));//设置周边搜索的中心点以及半径
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int rCode) {
                // 1000 is the success code, also checked by the tips search; other codes, a null
                // result or an empty page leave the list unchanged.
                if (rCode == 1000) {
                    if (poiResult != null && poiResult.getPois().size() > 0) {
                        // Clearing data drops any earlier tips; poi_list is then replaced by the
                        // result list itself, with a fresh adapter bound to it.
                        data.clear();
                        poi_list.clear();
                        poi_list = poiResult.getPois();
                        adapter = new PoiSearchListAdapter(mContext, poi_list);
                        listView.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        poiSearch.searchPOIAsyn();
    }

    private void getSearchData() {
        // Without a city from MyApplication, the tips search is skipped with no message to the
        // user.
        if (city.equals("")) {
            return;
        }
        InputtipsQuery inputtipsQuery = new InputtipsQuery(keywords, city);
        inputtipsQuery.setCityLimit(true);//是否限制在当前城市
        Inputtips inputTips = new Inputtips(mContext, inputtipsQuery);//上下文，输入类
        inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> list, int rCode) {
                if (rCode == 1000) {// 正确返回
                    // Rows without a point are removed walking from the end, so a removal never
                    // shifts an index still to be visited; for three tips where only index 1 lacks
                    // a point, i=2 stays, i=1 is removed and i=0 stays.
                    for (int i = list.size() - 1; i >= 0; i--) {
                        if (list.get(i).getPoint() == null) {//无坐标的提示（如公交线路）不是地点
                            list.remove(i);
                        }
                    }
                    if (list.size() > 0) {
                        // Switching to tips resets POSITION and empties poi_list, so row taps and
                        // the confirm view read data from now on.
                        flag = 2;
                        POSITION = 0;
                        poi_list.clear();
                        data = list;
                        search_adapter = new InputPoiSearchListAdapter(mContext, data);
                        listView.setAdapter(search_adapter);
                    } else {
                        ToastUtils.showToast(mContext, "您搜索的地点不存在!");
                    }

                }
            }
        });
        inputTips.requestInputtipsAsyn();
    }

    /**
     * Each call adds a marker without removing earlier ones, which is why the row handler clears
     * the map first.
     */
    private void addMarkersToMap(double latitude, double longitude) {
        LatLng marker1 = new LatLng(latitude, longitude);
        //设置中心点和缩放比例
        aMap.animateCamera(  CameraUpdateFactory.newLatLngZoom(marker1, 16));
        MarkerOptions markerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory //加载本地显示的图标
                        .fromResource(R.mipmap.icon_location))
                .position(marker1)  //指定位置
                .draggable(true);  //拖拽
        aMap.addMarker(markerOptions); //添加
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {

            }

    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    public void deactivate() {

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    /**
     * Reads the starting point and city from MyApplication; the city later limits every tips
     * search.
     */
    private void initData() {
        tvTitle.setText("选择位置");
        tvSure.setText("确认");
        latitude = MyApplication.getLatitude();
        longitude = MyApplication.getLongitude();
        city = MyApplication.getCity();
    }

    /**
     * Each lifecycle callback here is forwarded to the MapView, which needs them to manage its own
     * map state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Finishes without setResult, so the caller receives a cancelled result with no extras.
     */
    public void onBack(View view) {
        SoftInputUtils.showSoftInput((Activity) mContext);
        finish();
    }
}
