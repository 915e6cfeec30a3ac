/*
 * Shows the user's cashback records and their total. On creation it sends the stored user id with
 * page 1 to the cashback service, shows the returned list through MyCashBackDetailsAdapter and
 * adds each record's money into the total. Pulling down resets the page, the list and the total,
 * then fetches again. Pulling up is not enabled by the refresh mode, and its handler is empty.
 */
package com.jaldevo.didirepaircar.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jaldevo.didirepaircar.R;
import com.jaldevo.didirepaircar.adapter.MyCashBackDetailsAdapter;
import com.jaldevo.didirepaircar.model.MyCashBackBean;
import com.jaldevo.didirepaircar.utils.SharedPreferencesUtils;
import com.jaldevo.didirepaircar.utils.ToastUtils;
import com.jaldevo.didirepaircar.utils.ViewUtils;
import com.jaldevo.didirepaircar.view.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyCashBackActivity extends AppCompatActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.refresh)
    PullToRefreshScrollView refresh;
    @BindView(R.id.tv_total_money)
    TextView tvTotalMoney;
    @BindView(R.id.myListView)
    MyListView myListView;
    private MyCashBackBean bean;
    private Context mContext = this;
    private List<MyCashBackBean.MyCashBackList> list = new ArrayList<>();
    private String uid = "";
    private MyCashBackDetailsAdapter adapter;
    /**
     * Sent as the page parameter; nothing here ever sets it to anything but 1.
     */
    private int page = 1;
    /**
     * Running total that getData adds to, so it must be zeroed before each fresh load, as the
     * pull-down handler does.
     */
    private double money = 0.00;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cash_back);
        ButterKnife.bind(this);
        uid = SharedPreferencesUtils.getString(mContext, "id", "");
        tvTitle.setText(getResources().getString(R.string.my_cashback));
        initData();
    }

    private void initData() {
        // PULL_FROM_START enables only the pull-down gesture, so onPullUpToRefresh is not
        // triggered.
        refresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        myListView.setFocusable(false);
        getData();
        refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Reset before refetching; without zeroing money, the new records would be added
                // on top of the old total.
                page = 1;
                list.clear();
                money = 0.00;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
    }


    /**
     * 获取数据
     */
    private void getData() {
        ViewUtils.createLoadingDialog((Activity) mContext);
        OkHttpUtils.post()
                .url("http://www.repair-api.example/DdxcApi/Public/Ddxc/?service=Center.ReturnMoney")
                .addParams("u_id", uid)
                .addParams("page", String.valueOf(page))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The refresh indicator is completed on both the error and the reply paths
                        // so the pull-down spinner stops.
                        refresh.onRefreshComplete();
                        ViewUtils.cancelLoadingDialog();
                        ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            ViewUtils.cancelLoadingDialog();
                            refresh.onRefreshComplete();
                            try {
                                bean = JSON.parseObject(response, MyCashBackBean.class);
                                int state = bean.getMsgcode();
                                String message = bean.getMsg();
                                if (state == 0) {
                                    // The list field is replaced by the reply's list rather than
                                    // appended to, and a new adapter is set each time.
                                    list = bean.getData();
                                    if (list.size() > 0) {
                                        adapter = new MyCashBackDetailsAdapter(mContext, list);
                                        myListView.setAdapter(adapter);
                                        // Each record's money string is parsed as a double and
                                        // summed. For records "12.5" and "3", the total is 15.5,
                                        // shown as "¥ 15.50" by the "0.00" pattern.
                                        for (int i = 0; i < list.size(); i++) {
                                            // A value that is not a number throws
                                            // NumberFormatException, which is caught below as a
                                            // request failure after the adapter has already been
                                            // set.
                                            money = money + Double.parseDouble(list.get(i).getMoney());
                                        }
                                        tvTotalMoney.setText("¥ " + new DecimalFormat("0.00").format(money));
                                    } else {
                                        // An empty list leaves the previous total text on screen
                                        // and shows the no-data toast.
                                        ToastUtils.showToast(mContext, getResources().getString(R.string.no_data));
                                    }
                                } else {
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

    public void onBack(View view) {
        finish();
    }
}
