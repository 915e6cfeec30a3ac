/*
 * Shows the signed-in user's coupons, filtered by the status passed to newInstance. onCreateView
 * binds the pull-to-refresh list and reads the stored user id and the status argument. Then
 * initData fetches the data and registers the pull-down handler. getData sends a GET request with
 * the user id, status and page. Its callback closes the loading dialog and the refresh spinner and
 * parses the JSON. On msgcode 0 with a non-empty result, it builds a fresh adapter. onDestroyView
 * releases the view binding, so the callbacks check for a null list view.
 */
package com.jaldevo.didirepaircar.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaldevo.didirepaircar.R;
import com.jaldevo.didirepaircar.adapter.MyCouponListAdapter;
import com.jaldevo.didirepaircar.model.MyCouponListBean;
import com.jaldevo.didirepaircar.utils.SharedPreferencesUtils;
import com.jaldevo.didirepaircar.utils.ToastUtils;
import com.jaldevo.didirepaircar.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyCouponListFragment extends Fragment {

    @BindView(R.id.refresh_listView)
    PullToRefreshListView refreshListView;
    Unbinder unbinder;

    /**
     * Sent as the "status" query parameter. It stays empty if the fragment has no arguments.
     */
    private String type="";
    /**
     * Read from shared preferences under the key "id". It is empty if none is stored.
     */
    private String uid = "";
    private MyCouponListAdapter adapter;

    private List<MyCouponListBean.MyCouponList> list = new ArrayList<>();
    private MyCouponListBean bean;
    /**
     * Sent with every request and starts at 1.
     */
    private int page = 1;

    public MyCouponListFragment() {

    }

    /**
     * The status goes into the arguments Bundle rather than a field, so it survives when the
     * system recreates the fragment.
     */
    public static MyCouponListFragment newInstance(String str){
        MyCouponListFragment fragment = new MyCouponListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type",str);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_coupon_list, container,
                false);
        unbinder = ButterKnife.bind(this, view);

        uid = SharedPreferencesUtils.getString(getActivity(),"id","");
        Bundle arguments = this.getArguments();
        if(arguments !=null){
            type = arguments.getString("type");
        }

        initData();
        return view;
    }

    private void initData() {
        // Only pulling from the start is enabled, so only the pull-down callback below is used.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        getData();
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clears the current items before asking the server again.
                list.clear();
                getData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    private void getData() {
        // The callbacks below close this dialog.
        ViewUtils.createLoadingDialog(getActivity());
        OkHttpUtils.get()
                .url("http://www.api-host.example/DdxcApi/Public/Ddxc/?service=Activity.MyActivityInfo")
                .addParams("u_id",uid)
                .addParams("status",type)
                .addParams("page",String.valueOf(page))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if(refreshListView!=null){//列表的视图已销毁时（切到了远处的页签）不再更新它
                            refreshListView.onRefreshComplete();
                        }
                        ViewUtils.cancelLoadingDialog();
                        ToastUtils.showToast(getActivity(),getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(response!=null){
                            ViewUtils.cancelLoadingDialog();
                            if(refreshListView==null){//列表的视图已销毁，重建时会再次请求
                                return;
                            }
                            refreshListView.onRefreshComplete();

                            try{
                                // A parse failure or a missing field lands in the catch below and
                                // shows the same toast as a network error.
                                bean = JSON.parseObject(response,MyCouponListBean.class);
                                int msgCode = bean.getMsgcode();
                                String msg = bean.getMsg();
                                if(msgCode == 0){
                                    // The field is replaced by the server's list object, so the
                                    // adapter below wraps that object directly.
                                    list = bean.getData();
                                    if(list.size()>0){
                                        // Each successful load creates a new adapter instead of
                                        // updating the old one.
                                        adapter = new MyCouponListAdapter(getActivity(),list);
                                        refreshListView.setAdapter(adapter);
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                ToastUtils.showToast(getActivity(),getResources().getString(R.string.request_server_fail));
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views to null. The request callbacks test for this before they
        // touch the list.
        unbinder.unbind();
    }
}
