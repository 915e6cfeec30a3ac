/*
 * Shows a map with two markers, one at the phone position and one at the repair plant position,
 * both read from the static fields of MyApplication. The camera is centred on the plant. Each
 * lifecycle call of the activity is forwarded to the MapView, as the AMap map view needs.
 */
package com.jaldevo.didirepaircar.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.jaldevo.didirepaircar.MyApplication;
import com.jaldevo.didirepaircar.R;

/**
 * 导航：地图上标出我的位置和维修厂位置
 */
public class MapNavigationActivity extends AppCompatActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.mapView)
    MapView mapView;

    private AMap aMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_navigation);
        ButterKnife.bind(this);

        tvTitle.setText(getResources().getString(R.string.map_navigation));

        // Must run before getMap so the map view is created with the saved state.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();

        addMarker(new LatLng(MyApplication.getLatitude(), MyApplication.getLongitude()));
        LatLng plant = new LatLng(MyApplication.getPlantLatitude(), MyApplication.getPlantLongitude());
        addMarker(plant);
        // Zoom level 14 around the plant; the phone marker can fall outside the view when it is
        // far from the plant.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(plant, 14));
    }

    /**
     * Both markers use the same icon, so they differ only by position.
     */
    private void addMarker(LatLng latLng) {
        aMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location)));
    }

    public void onBack(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
