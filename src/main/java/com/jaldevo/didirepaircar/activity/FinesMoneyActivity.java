/*
 * Shows a cancelled order's number and fine amount from the intent extras, and pays that amount
 * through WXPayUtils when the pay view is tapped.
 */
package com.jaldevo.didirepaircar.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldevo.didirepaircar.R;
import com.jaldevo.didirepaircar.utils.WXPayUtils;

/**
 * 取消订单罚款
 */
public class FinesMoneyActivity extends AppCompatActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_money)
    TextView tvMoney;

    private Context mContext = this;

    private String orderId = "";
    /**
     * Holds the same string shown in tvMoney, so the amount paid is exactly the amount displayed.
     */
    private String money = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fines_money);
        ButterKnife.bind(this);

        tvTitle.setText(getResources().getString(R.string.fines_money));

        orderId = getIntent().getStringExtra("order_id");
        money = getIntent().getStringExtra("money");

        tvOrderNum.setText(getIntent().getStringExtra("order_num"));
        tvMoney.setText(money);
    }

    @OnClick(R.id.tv_pay)
    public void onViewClicked() {
        // Passes 2 as the second argument, where the order details screen passes 1. orderId and
        // money are whatever the starting intent supplied, possibly null.
        WXPayUtils.pay(mContext, 2, orderId, money);
    }

    public void onBack(View view) {
        finish();
    }
}
