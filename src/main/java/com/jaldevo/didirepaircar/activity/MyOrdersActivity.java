/*
 * Shows the orders of the user whose id is stored under the "id" preference, in a pull-to-refresh
 * list split into tabs by a RadioGroup. The checked button sets the shared `type` field. Types 0
 * to 4 are fetched by getData, which posts the type as "status", and type 5 loads cancelled orders
 * through getCancelOrder. Both loaders replace `list` with the parsed server data and build a new
 * adapter. Row clicks open AppointmentOrderDetailsActivity with the row's fields as extras, and
 * adapter button callbacks send cancel, fine or delete requests that reload a tab on success.
 * onResume reloads the current tab each time the screen comes to the foreground.
 */
package com.jaldevo.didirepaircar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaldevo.didirepaircar.R;
import com.jaldevo.didirepaircar.adapter.MyOrdersAdapter;
import com.jaldevo.didirepaircar.model.MyOrderBean;
import com.jaldevo.didirepaircar.utils.SharedPreferencesUtils;
import com.jaldevo.didirepaircar.utils.ToastUtils;
import com.jaldevo.didirepaircar.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单
 */

public class MyOrdersActivity extends AppCompatActivity {

    /**
     * Refers to the activity itself; it is cast back to Activity for the loading dialog and is
     * also used for intents, toasts and adapters.
     */
    private Context mContext = this;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.refresh_listView)
    PullToRefreshListView refreshListView;

    /**
     * Replaced by a new instance on every completed load rather than updated in place, so the
     * click listener set on the previous adapter goes with it.
     */
    private MyOrdersAdapter adapter;
    //订单列表实体类
    private MyOrderBean myOrderBean;
    /**
     * Shared by the row click listener, the adapter and the loaders. A successful load assigns the
     * server's list object here and hands the same object to the adapter, so `list.clear()` also
     * empties what the adapter holds.
     */
    private List<MyOrderBean.OrderListBean> list = new ArrayList<MyOrderBean.OrderListBean>();

    /**
     * Sent as the "page" parameter. It is only ever set to 1 here, at declaration and on
     * pull-down, so every request asks for page 1.
     */
    private int page = 1;

    /**
     * The current tab. The radio handler maps rb_appointment to 0, rb_wait_confirmed to 3,
     * rb_repairing to 4, rb_wait_pay to 1, rb_completed to 2 and rb_cancel to 5; pull-down and
     * onResume read it to pick the loader.
     */
    private int type = 0;

    /**
     * Read once in onCreate. If no id is stored, the empty default is what every request sends as
     * u_id.
     */
    private String uid = "";

    /**
     * Written by the JSON handlers of the fine, delete and cancel requests; `msg` is the server
     * text shown in their toasts.
     */
    private int code;
    private String msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        // Binding must happen before initData, because initData dereferences tvTitle, radioGroup
        // and refreshListView.
        ButterKnife.bind(this);
        uid = SharedPreferencesUtils.getString(mContext, "id", "");
        // initData only wires listeners and loads nothing; the first load comes from onResume,
        // which runs after onCreate.
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        tvTitle.setText(getResources().getString(R.string.my_order));
        // Only pull-down is enabled, which is why onPullUpToRefresh has no body.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clears the rows and resets the page before the reload, so a failed request
                // leaves an empty list rather than stale rows.
                list.clear();
                page = 1;
                // Type 5 uses the cancelled-orders endpoint. Types 0 to 4 go to getData with the
                // type as status, and any other value loads nothing.
                if (type == 5) {
                    getCancelOrder();
                } else if (type == 0 || type == 2 || type == 3 || type == 4 || type == 1) {
                    getData(type);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is one ahead of the index into `list`: position 1 reads list
                // element 0, so every extra below uses position - 1.
                Intent intent = new Intent(mContext, AppointmentOrderDetailsActivity.class);
                // When the list is empty the intent is built but never started, so a click does
                // nothing.
                if (list.size() > 0) {
                    intent.putExtra("order_id", list.get(position - 1).getId());
                    intent.putExtra("order_total", list.get(position - 1).getPrice_total());
                    intent.putExtra("order_num", list.get(position - 1).getNumber());
                    intent.putExtra("name", list.get(position - 1).getName());
                    intent.putExtra("time", list.get(position - 1).getCreate_time());
                    intent.putExtra("confirm_time", list.get(position - 1).getY_confirm_time());
                    intent.putExtra("pay_time", list.get(position - 1).getPay_time());
                    intent.putExtra("complete_time", list.get(position - 1).getYwc_time());
                    intent.putExtra("phoneNum", list.get(position - 1).getS_mobile());
                    intent.putExtra("s_id", list.get(position - 1).getS_id());
                    // Status, comment, apply and cancel flags travel with the intent, so the
                    // detail screen works from this row's values rather than a fresh query.
                    intent.putExtra("orderStatus", list.get(position - 1).getOrder_status());
                    intent.putExtra("repair_time", list.get(position - 1).getServer_time());
                    intent.putExtra("isComment", list.get(position - 1).getIs_comment());
                    intent.putExtra("isApply", list.get(position - 1).getIs_apply());
                    intent.putExtra("original_money", list.get(position - 1).getOriginal_money());
                    intent.putExtra("cancel_status", list.get(position - 1).getCancel_status());
                    startActivity(intent);
                    overridePendingTransition(R.anim.translatein, R.anim.translateout);
                }
            }
        });
        // Called before the change listener is attached, so this initial check does not trigger a
        // load; onResume performs it.
        radioGroup.check(R.id.rb_appointment);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case sets `type`, clears the list, then loads. For example, tapping
                // rb_completed sets type 2 and posts status "2", while rb_cancel sets 5 and calls
                // getCancelOrder instead.
                switch (checkedId) {
                    case R.id.rb_appointment:
                        type = 0;
                        list.clear();
                        getData(type);
                        break;
                    case R.id.rb_wait_confirmed:
                        type = 3;
                        list.clear();
                        getData(type);
                        break;
                    case R.id.rb_repairing:
                        type = 4;
                        list.clear();
                        getData(type);
                        break;
                    case R.id.rb_wait_pay:
                        type = 1;
                        list.clear();
                        getData(type);
                        break;
                    case R.id.rb_completed:
                        type = 2;
                        list.clear();
                        getData(type);
                        break;
                    case R.id.rb_cancel:
                        type = 5;
                        list.clear();
                        getCancelOrder();
                        break;
                }
            }
        });
    }

    /**
     * 获取预约信息列表
     * status 2：完成 1：待支付 3：待确认	4：维修中
     */
    private void getData(int type) {
        // Shows the loading dialog, then posts u_id, status and page. The callbacks run later on
        // the activity, so `type` may have changed by the time the response is applied.
        ViewUtils.createLoadingDialog((Activity) mContext);
        OkHttpUtils
                .post()
                .url("http://www.carservice.example/DdxcApi/Public/Ddxc/?service=Order.OrderList")
                .addParams("u_id", uid)
                .addParams("status", String.valueOf(type))
                .addParams("page", String.valueOf(page))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Ends both the pull-down indicator and the dialog, so a failed refresh
                        // does not leave either showing.
                        refreshListView.onRefreshComplete();
                        ViewUtils.cancelLoadingDialog();
                        ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Both the dialog and the refresh indicator are dismissed only inside this
                        // non-null branch.
                        if (response != null) {
                            ViewUtils.cancelLoadingDialog();
                            refreshListView.onRefreshComplete();
                            try {
                                // fastjson maps the whole response onto MyOrderBean. Here msgcode
                                // is compared as the string "0", whereas the other handlers read
                                // it with getInt.
                                myOrderBean = JSON.parseObject(response, MyOrderBean.class);
                                if (myOrderBean.getMsgcode().equals("0")) {
                                    // Takes the server's list object itself, so later clears and
                                    // row clicks act on it.
                                    list = myOrderBean.getData();
                                    if (list.size() > 0) {
                                        // A fresh adapter is set on each load instead of notifying
                                        // the old one, which also resets the scroll position.
                                        adapter = new MyOrdersAdapter(mContext, list);
                                        refreshListView.setAdapter(adapter);
                                        Log.i("MyOrdersActivity", list.get(0).toString());
                                        adapter.setOnEvaluateClickListener(new MyOrdersAdapter.OnEvaluateClickListener() {
                                            @Override
                                            public void onEvaluateClick(View view, String orderId, String orderNum, int tag) {
                                                // The adapter reports which button was pressed
                                                // through `tag`: 1 cancels the order, 2 requests the
                                                // fine. Other tags are ignored on these tabs.
                                                if (tag == 1) {
                                                    cancelOrder(orderId);
                                                } else if (tag == 2) {
                                                    punishOrder(orderId, orderNum);
                                                }
                                            }
                                        });
                                    } else {
                                        // An empty result still installs an adapter, so rows from
                                        // the previous tab disappear before the "no data" toast.
                                        adapter = new MyOrdersAdapter(mContext, list);
                                        refreshListView.setAdapter(adapter);
                                        ToastUtils.showToast(mContext, getResources().getString(R.string.no_data));
                                    }
                                } else {
                                    // With a non-zero msgcode, the adapter is built over the
                                    // current `list`. Every caller clears it just before calling
                                    // getData, so this normally shows an empty list.
                                    adapter = new MyOrdersAdapter(mContext, list);
                                    refreshListView.setAdapter(adapter);
                                    ToastUtils.showToast(mContext, getResources().getString(R.string.no_data));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                            }
                        }
                    }
                });
    }

    /**
     * 只罚款，取消订单
     * @param orderId
     */
    private void punishOrder(final String orderId, final String orderNum) {
        // Sends u_id and o_id as GET parameters. On msgcode 0 it opens FinesMoneyActivity with the
        // fine amount from the response and the order number passed in by the adapter callback.
        OkHttpUtils
                .get()
                .url("http://www.carservice.example/DdxcApi/Public/Ddxc/?service=Order.PunishOrder")
                .addParams("u_id", uid)
                .addParams("o_id", orderId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            ViewUtils.cancelLoadingDialog();
                            try {
                                JSONObject j = new JSONObject(response);
                                // getInt and getString throw JSONException when the field is
                                // absent, which lands in the catch below and shows the generic
                                // failure toast.
                                code = j.getInt("msgcode");
                                msg = j.getString("msg");
                                if (code == 0) {
                                    // The amount is read as a string from data.fk_money. A missing
                                    // data object also throws into the catch, so the fine screen
                                    // is not opened.
                                    JSONObject jsonObject = j.getJSONObject("data");
                                    Intent intent = new Intent(mContext, FinesMoneyActivity.class);
                                    intent.putExtra("order_num", orderNum);
                                    intent.putExtra("order_id", orderId);
                                    intent.putExtra("money", jsonObject.getString("fk_money"));
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.translatein, R.anim.translateout);
                                } else {
                                    ToastUtils.showToast(mContext, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                            }
                        }
                    }
                });
    }

    //删除订单
    private void deleteOrder(String orderId) {
        // Reached only from the cancelled tab, through adapter tag 3. It uses o_id for the order,
        // while cancelOrder sends the same value as id.
        ViewUtils.createLoadingDialog((Activity) mContext);
        OkHttpUtils
                .get()
                .url("http://www.carservice.example/DdxcApi/Public/Ddxc/?service=order.OrderDelete")
                .addParams("u_id", uid)
                .addParams("o_id", orderId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            ViewUtils.cancelLoadingDialog();
                            try {
                                JSONObject j = new JSONObject(response);
                                code = j.getInt("msgcode");
                                msg = j.getString("msg");
                                if (code == 0) {
                                    ToastUtils.showToast(mContext, msg);
                                    // Sets `type` explicitly before reloading, so a later
                                    // pull-down or onResume keeps showing the cancelled list.
                                    type = 5;
                                    list.clear();
                                    getCancelOrder();
                                } else {
                                    ToastUtils.showToast(mContext, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                            }
                        }
                    }
                });
    }


    //取消订单,修改订单状态
    private void cancelOrder(String orderId) {
        // Sends the order as "id" with an empty "remark". On msgcode 0 it shows a fixed success
        // text instead of the server's msg.
        ViewUtils.createLoadingDialog((Activity) mContext);
        OkHttpUtils
                .get()
                .url("http://www.carservice.example/DdxcApi/Public/Ddxc/?service=Order.OrderRemove")
                .addParams("u_id", uid)
                .addParams("id", orderId)
                .addParams("remark", "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViewUtils.cancelLoadingDialog();
                        ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            ViewUtils.cancelLoadingDialog();
                            try {
                                JSONObject j = new JSONObject(response);
                                code = j.getInt("msgcode");
                                msg = j.getString("msg");
                                if (code == 0) {
                                    ToastUtils.showToast(mContext, "取消成功");
                                    // After a cancel, the list reloads with type 3, the value
                                    // bound to rb_wait_confirmed. The checked radio button is not
                                    // changed, so the highlighted tab can differ from the rows
                                    // shown.
                                    type = 3;
                                    list.clear();
                                    getData(type);
                                } else {
                                    ToastUtils.showToast(mContext, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                            }
                        }
                    }
                });
    }

    //获取 已取消的订单列表
    private void getCancelOrder() {
        // Works like getData but posts no status, because the endpoint itself selects cancelled
        // orders. Its adapter listener only reacts to the delete tag.
        ViewUtils.createLoadingDialog((Activity) mContext);
        OkHttpUtils
                .post()
                .url("http://www.carservice.example/DdxcApi/Public/Ddxc/?service=Order.CancelOrderList")
                .addParams("u_id", uid)
                .addParams("page", String.valueOf(page))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ViewUtils.cancelLoadingDialog();
                        refreshListView.onRefreshComplete();
                        ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Unlike getData, the refresh indicator is ended before the null check, so
                        // it stops even when the response is null.
                        refreshListView.onRefreshComplete();
                        if (response != null) {
                            ViewUtils.cancelLoadingDialog();
                            try {
                                myOrderBean = JSON.parseObject(response, MyOrderBean.class);
                                if (myOrderBean.getMsgcode().equals("0")) {
                                    list = myOrderBean.getData();
                                    if (list.size() > 0) {
                                        adapter = new MyOrdersAdapter(mContext, list);
                                        refreshListView.setAdapter(adapter);
                                        adapter.setOnEvaluateClickListener(new MyOrdersAdapter.OnEvaluateClickListener() {
                                            @Override
                                            public void onEvaluateClick(View view, String orderId, String orderNum, int tag) {
                                                // Only tag 3 is handled on this tab; it deletes the
                                                // order, and the cancel and fine tags are ignored
                                                // here.
                                                if (tag == 3) {
                                                    deleteOrder(orderId);
                                                }
                                            }
                                        });
                                    } else {
                                        adapter = new MyOrdersAdapter(mContext, list);
                                        refreshListView.setAdapter(adapter);
                                        ToastUtils.showToast(mContext, getResources().getString(R.string.no_data));
                                    }
                                } else {
                                    adapter = new MyOrdersAdapter(mContext, list);
                                    refreshListView.setAdapter(adapter);
                                    ToastUtils.showToast(mContext, getResources().getString(R.string.no_data));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                            }
                        }
                    }
                });
    }

    /**
     * 返回
     * @param view
     */
    public void onBack(View view) {
        // Takes a View so it can act as a click handler; it only finishes the activity, without
        // the slide transition used when opening screens.
        finish();
    }

    @Override
    protected void onResume() {
        // Runs on first start and whenever the user returns from the detail or fine screens, so
        // status changes made there show up after reloading the current tab.
        list.clear();
        if (type == 5) {
            getCancelOrder();
        } else if (type == 0 || type == 2 || type == 3 || type == 4 || type == 1) {
            getData(type);
        }
        super.onResume();
    }
}
