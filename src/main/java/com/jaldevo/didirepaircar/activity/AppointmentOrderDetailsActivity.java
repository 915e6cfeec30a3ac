package com.jaldevo.didirepaircar.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldevo.didirepaircar.R;
import com.jaldevo.didirepaircar.utils.WXPayUtils;

/**
 * 订单详情
 */
public class AppointmentOrderDetailsActivity extends AppCompatActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_repair_time)
    TextView tvRepairTime;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_pay)
    TextView tvPay;

    private Context mContext = this;

    private String orderId = "";
    private String orderTotal = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_order_details);
        ButterKnife.bind(this);

        tvTitle.setText(getResources().getString(R.string.order_details));

        orderId = getIntent().getStringExtra("order_id");
        orderTotal = getIntent().getStringExtra("order_total");
        String orderStatus = getIntent().getStringExtra("orderStatus");

        // 状态 1：待支付 2：完成 3：待确认 4：维修中
        String status = null;
        String[] statuses = getResources().getStringArray(R.array.order_status);
        for (int i = 0; i < statuses.length; i++) {
            if (String.valueOf(i + 1).equals(orderStatus)) {
                status = statuses[i];
            }
        }

        show(tvOrderNum, getIntent().getStringExtra("order_num"));
        show(tvName, getIntent().getStringExtra("name"));
        show(tvTime, getIntent().getStringExtra("time"));
        show(tvRepairTime, getIntent().getStringExtra("repair_time"));
        show(tvPrice, orderTotal);
        show(tvStatus, status);
        show(tvPhone, getIntent().getStringExtra("phoneNum"));

        tvPay.setVisibility("1".equals(orderStatus) ? View.VISIBLE : View.GONE);
    }

    /**
     * 有值时显示，否则隐藏整行
     */
    private void show(TextView textView, String value) {
        if (TextUtils.isEmpty(value)) {
            ((View) textView.getParent()).setVisibility(View.GONE);
        } else {
            textView.setText(value);
        }
    }

    @OnClick(R.id.tv_pay)
    public void onViewClicked() {
        WXPayUtils.pay(mContext, 1, orderId, orderTotal);
    }

    public void onBack(View view) {
        finish();
    }
}
