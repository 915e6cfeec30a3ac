/*
 * Shows a fixed-layout screen titled with the car_supermarket string, with a back handler that
 * just finishes it.
 */
package com.jaldevo.didirepaircar.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevo.didirepaircar.R;

/**
 * 汽车超市
 */
public class CarSupermarketActivity extends AppCompatActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_supermarket);
        ButterKnife.bind(this);

        tvTitle.setText(getResources().getString(R.string.car_supermarket));
    }

    /**
     * Takes a View so it matches the signature a layout onClick attribute needs.
     */
    public void onBack(View view) {
        finish();
    }
}
