/*
 * Shows the car-friends screen, which depends on the user's team status returned by the server.
 * getMyTeamInfo posts the stored user id, then branches on msgcode: 1 hides tvExamine and calls
 * getData for the general list, 2 shows tvExamine, and 0 parses the same response as a member list
 * and shows it. It runs once from initData and again on each pull-down, which clears both lists
 * first. The code field is shared and overwritten by each response.
 */
package com.jaldevo.didirepaircar.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaldevo.didirepaircar.R;
import com.jaldevo.didirepaircar.adapter.CarFriendsAdapter;
import com.jaldevo.didirepaircar.adapter.MyCarFriendsAdapter;
import com.jaldevo.didirepaircar.model.CarFriendsList;
import com.jaldevo.didirepaircar.model.MyCarFriendsList;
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

public class CarFriendsActivity extends AppCompatActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.refresh_listView)
    PullToRefreshListView refreshListView;
    @BindView(R.id.tv_examine)
    TextView tvExamine;
    private Context mContext = this;
    private CarFriendsList carFriendsList;
    private List<CarFriendsList.CarFriendsBean> list = new ArrayList<>();
    /**
     * Read from shared preferences under "id" in onCreate, before any request is sent; the default
     * is an empty string.
     */
    private String uid = "";
    /**
     * Overwritten by every response, first with the team-info status and then with the msgcode of
     * the parsed list.
     */
    private int code;
    private CarFriendsAdapter adapter;
    /**
     * Sent with each TeamList request; nothing in this class changes it, so every request asks for
     * page 1.
     */
    private int page = 1;
    private MyCarFriendsList myCarFriendsList;
    private String msg = "";
    private List<MyCarFriendsList.MyCarFriendsBean> memberList = new ArrayList<>();
    private MyCarFriendsAdapter memberAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_friends);
        ButterKnife.bind(this);
        uid = SharedPreferencesUtils.getString(mContext, "id", "");
        tvTitle.setText(getResources().getString(R.string.car_friend));
        initData();
    }

    private void initData() {
        // Only pull-from-start is enabled, so the pull-up handler below has no work to do.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        getMyTeamInfo();
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Both lists are emptied before the refetch; each successful response then
                // replaces them with the server's new lists.
                list.clear();
                memberList.clear();
                getMyTeamInfo();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    /****判断用户是不是会员****/
    private void getMyTeamInfo() {
        OkHttpUtils.post().url("http://www.service-host.example/Api/Public/Main/?service=Team.MyTeamInfo").addParams("u_id",uid).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The refresh indicator is stopped on failure as well, otherwise the pull-down
                // spinner would keep running.
                refreshListView.onRefreshComplete();
                ToastUtils.showToast(mContext,getResources().getString(R.string.request_server_fail));
            }

            @Override
            public void onResponse(String response, int id) {
                if (response!=null){
                    refreshListView.onRefreshComplete();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        code = jsonObject.getInt("msgcode");
                        // Codes 1, 2 and 0 each lead somewhere; any other value only ends the
                        // refresh and leaves the screen as it was.
                        if (code == 1) {
                            tvExamine.setVisibility(View.GONE);
                            getData();
                        }else if (code==2){
                            tvExamine.setVisibility(View.VISIBLE);
                        }else if (code==0){
                            try {
                                // The same body is parsed a second time with fastjson into typed
                                // member beans, and msgcode is read again from the bean.
                                myCarFriendsList = JSON.parseObject(response, MyCarFriendsList.class);
                                code = myCarFriendsList.getMsgcode();
                                msg = myCarFriendsList.getMsg();
                                if (code==0){
                                    tvText.setText("会员列表");
                                    memberList = myCarFriendsList.getData();
                                    // An empty member list only shows a toast, so whatever adapter
                                    // the list already had stays in place.
                                    if (memberList.size()>0){
                                        memberAdapter = new MyCarFriendsAdapter(mContext,memberList);
                                        refreshListView.setAdapter(memberAdapter);
                                    }else {
                                        ToastUtils.showToast(mContext,getResources().getString(R.string.no_data));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                    }
                }
            }
        });
    }

    /****常规车友圈的****/
    private void getData() {
        // Unlike getMyTeamInfo, this request shows the loading dialog, which is cancelled in
        // onError and in a non-null onResponse.
        ViewUtils.createLoadingDialog((Activity) mContext);
        OkHttpUtils.post().url("http://www.service-host.example/Api/Public/Main/?service=Team.TeamList").addParams("u_id", uid).addParams("page", String.valueOf(page)).build().execute(new StringCallback() {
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
                        carFriendsList = JSON.parseObject(response, CarFriendsList.class);
                        code = carFriendsList.getMsgcode();
                        if (code == 0) {
                            // Replaces the field with the server's list; if data is missing, the
                            // size check below throws and the catch shows the failure toast.
                            list = carFriendsList.getData();
                            if (list.size() > 0) {
                                adapter = new CarFriendsAdapter(mContext, list);
                                refreshListView.setAdapter(adapter);
                            } else {
                                ToastUtils.showToast(mContext, getResources().getString(R.string.no_data));
                            }
                        } else {
                            // Any non-zero msgcode is shown as "no data" rather than as a request
                            // failure.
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
