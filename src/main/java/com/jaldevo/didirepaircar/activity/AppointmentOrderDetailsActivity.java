/*
 * Shows one order's details and, for an unpaid order, a pay button. The data comes either straight
 * from the intent extras or, when order_tag is 1, from a server order list searched for the
 * matching order_id. Both paths end in showOrder, which maps the numeric status to text, hides the
 * row of any empty field and decides whether the pay button shows. Tapping pay sends the stored
 * order id and total to WXPayUtils.
 */
package com.jaldevo.didirepaircar.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jaldevo.didirepaircar.R;
import com.jaldevo.didirepaircar.model.MyOrderBean;
import com.jaldevo.didirepaircar.utils.SharedPreferencesUtils;
import com.jaldevo.didirepaircar.utils.ToastUtils;
import com.jaldevo.didirepaircar.utils.ViewUtils;
import com.jaldevo.didirepaircar.utils.WXPayUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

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

    /**
     * Both are read by the pay click; orderTotal is filled only inside showOrder, so it stays
     * empty until an order has been shown.
     */
    private String orderId = "";
    private String orderTotal = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_order_details);
        ButterKnife.bind(this);

        tvTitle.setText(getResources().getString(R.string.order_details));

        orderId = getIntent().getStringExtra("order_id");
        // When order_tag is missing, the default 0 selects the extras path.
        if (getIntent().getIntExtra("order_tag", 0) == 1) {
            //刚提交的订单：从订单列表中取
            tvPay.setVisibility(View.GONE);
            getOrder();
        } else {
            showOrder(getIntent().getStringExtra("order_num"), getIntent().getStringExtra("name"),
                    getIntent().getStringExtra("time"), getIntent().getStringExtra("repair_time"),
                    getIntent().getStringExtra("order_total"), getIntent().getStringExtra("orderStatus"),
                    getIntent().getStringExtra("phoneNum"));
        }
    }

    /**
     * 获取订单列表，找出 orderId 这一单
     */
    private void getOrder() {
        // The dialog opened here is cancelled in both callbacks, on error and on response.
        ViewUtils.createLoadingDialog((Activity) mContext);
        OkHttpUtils
                .post()
                .url("http://www.carservice.example/DdxcApi/Public/Ddxc/?service=Order.OrderList")
                .addParams("u_id", SharedPreferencesUtils.getString(mContext, "id", ""))
                .addParams("status", "0")
                .addParams("page", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ViewUtils.cancelLoadingDialog();
                        MyOrderBean myOrderBean = JSON.parseObject(response, MyOrderBean.class);
                        // A non-zero msgcode leaves the screen as laid out, with no message.
                        if (myOrderBean.getMsgcode().equals("0")) {
                            for (MyOrderBean.OrderListBean order : myOrderBean.getData()) {
                                // Orders are matched by id string; when none matches, nothing is
                                // shown.
                                if (order.getId().equals(orderId)) {
                                    showOrder(order.getNumber(), order.getName(), order.getCreate_time(),
                                            order.getServer_time(), order.getPrice_total(),
                                            order.getOrder_status(), order.getS_mobile());
                                }
                            }
                        }
                    }
                });
    }

    private void showOrder(String orderNum, String name, String time, String repairTime,
                           String orderTotal, String orderStatus, String phoneNum) {
        // Kept for onViewClicked, which pays this exact total.
        this.orderTotal = orderTotal;
        // 状态 1：待支付 2：完成 3：待确认 4：维修中
        String status = null;
        String[] statuses = getResources().getStringArray(R.array.order_status);
        // Status codes are 1-based positions in the order_status array: orderStatus "3" matches i
        // = 2 and picks statuses[2]. A code outside 1..length, or null, leaves status null, so its
        // row is hidden below.
        for (int i = 0; i < statuses.length; i++) {
            if (String.valueOf(i + 1).equals(orderStatus)) {
                status = statuses[i];
            }
        }

        show(tvOrderNum, orderNum);
        show(tvName, name);
        show(tvTime, time);
        show(tvRepairTime, repairTime);
        show(tvPrice, orderTotal);
        show(tvStatus, status);
        show(tvPhone, phoneNum);

        // Any other status, null included, hides the pay button; this replaces the visibility set
        // before getOrder.
        tvPay.setVisibility("1".equals(orderStatus) ? View.VISIBLE : View.GONE);
    }

    /**
     * 有值时显示，否则隐藏整行
     */
    private void show(TextView textView, String value) {
        // Hides the TextView's parent rather than the view itself, so its label disappears too;
        // this relies on each value sitting in its own row container. This method only ever hides
        // rows and never makes a hidden row visible again.
        if (TextUtils.isEmpty(value)) {
            ((View) textView.getParent()).setVisibility(View.GONE);
        } else {
            textView.setText(value);
        }
    }

    @OnClick(R.id.tv_pay)
    public void onViewClicked() {
        // The second argument is 1 here, while FinesMoneyActivity passes 2 for the same call.
        WXPayUtils.pay(mContext, 1, orderId, orderTotal);
    }

    public void onBack(View view) {
        finish();
    }
}
