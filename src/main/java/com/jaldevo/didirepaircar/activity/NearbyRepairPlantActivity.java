/*
 * Shows repair plants for a car brand in one list that can be ordered two ways, praise first or
 * distance first, and passes the tapped plant on to the appointment screen. onCreate reads the
 * user id from shared preferences, and the coordinates, booking time, brand, type and location
 * text from the intent. initData then fires two GET requests whose callbacks fill list and
 * nearbyList. tag records which ordering is showing: the tab handler switches it and rebuilds the
 * adapter, and the item click uses it to pick the list that the tapped position indexes. Only the
 * praise response sets an adapter by itself, so the screen opens on that ordering.
 */
package com.jaldevo.didirepaircar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jaldevo.didirepaircar.MyApplication;
import com.jaldevo.didirepaircar.R;
import com.jaldevo.didirepaircar.adapter.NearbyRepairPlantAdapter;
import com.jaldevo.didirepaircar.model.NearbyRepairPlantBean;
import com.jaldevo.didirepaircar.utils.SharedPreferencesUtils;
import com.jaldevo.didirepaircar.utils.ToastUtils;
import com.jaldevo.didirepaircar.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**附近服务网点*/
public class NearbyRepairPlantActivity extends AppCompatActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_praise_priority)
    TextView tvPraisePriority;
    @BindView(R.id.tv_distance_priority)
    TextView tvDistancePriority;
    @BindView(R.id.myListView)
    ListView myListView;

    private Context mContext = this;
    private double latitude,longitude;//纬度、经度
    private NearbyRepairPlantAdapter adapter;
    private NearbyRepairPlantBean bean;
    private List<NearbyRepairPlantBean.NearbyRepairPlant> nearbyList = new ArrayList<>();//网点List(距离优先)
    private List<NearbyRepairPlantBean.NearbyRepairPlant> list = new ArrayList<>();//网点List(好评优先)
    private String key = "",status = "",message = "",uid = "";
    /**
     * page stays 1 throughout this class, so both requests ask only for the first page.
     */
    private int page = 1;
    /**
     * 1 means the praise-first list is on screen and 2 the distance-first list; it starts at 1 to
     * match the adapter that the praise response sets.
     */
    private int tag  = 1;
    private String time = "";
    private String carBrand = "";
    private String myLocation = "";
    /**
     * Read from the intent extra "type" (0 when absent) and forwarded unchanged as "flag" to the
     * appointment screen.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_repair_plant);
        ButterKnife.bind(this);
        // Empty string when no id is stored; it is sent as u_id in both requests.
        uid = SharedPreferencesUtils.getString(mContext,"id","");
        // Missing extras default to 0.0, and that value is then sent as the search point of the
        // distance request.
        latitude = getIntent().getDoubleExtra("lat",0.0);
        longitude = getIntent().getDoubleExtra("lng",0.0);
        type = getIntent().getIntExtra("type",0);
        // getStringExtra returns null for an absent time, brand or myLocation, which replaces the
        // empty-string defaults of these fields.
        time = getIntent().getStringExtra("time");
        carBrand = getIntent().getStringExtra("brand");
        myLocation = getIntent().getStringExtra("myLocation");
        initData();
    }

    /**初始化*/
    private void initData() {
        tvTitle.setText(getResources().getString(R.string.nearby_repair_plant));
        // Both requests are asynchronous and may finish in either order; each callback writes only
        // its own list field.
        getNearbyRepair();//请求服务器获取网点(距离优先)
        getPraisepriority();//请求服务器获取网点(好评优先)
        //条目点击事件
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext,AppointmentRepairActivity.class);
                // position indexes whichever list backs the current adapter, so tag must match the
                // list last given to setAdapter. For example, after a tap on the distance tab tag
                // is 2 and row 3 reads nearbyList.get(3).
                if(tag == 1){
                    intent.putExtra("s_id",list.get(position).getId());//网点ID
                    intent.putExtra("repairPlant",list.get(position).getName());//维修厂名称
                    intent.putExtra("repairLocation",list.get(position).getXq_site());//维修厂地址

                    intent.putExtra("lng",list.get(position).getLongitude());//维修厂经度
                    intent.putExtra("lat",list.get(position).getLatitude());//维修厂纬度
                    intent.putExtra("mobile",list.get(position).getMobile());//维修厂电话
                    intent.putExtra("time",time);
                    intent.putExtra("flag",type);
                    intent.putExtra("carType",carBrand);//车型
                    intent.putExtra("myLocation",myLocation);//我的位置
                    // Besides the extras, the plant coordinates are also stored through
                    // MyApplication's static setters.
                    MyApplication.setPlantLongitude(list.get(position).getLongitude());
                    MyApplication.setPlantLatitude(list.get(position).getLatitude());
                }else if(tag == 2){
                    intent.putExtra("s_id",nearbyList.get(position).getId());//网点ID
                    intent.putExtra("repairPlant",nearbyList.get(position).getName());//维修厂名称
                    intent.putExtra("repairLocation",nearbyList.get(position).getXq_site());//维修厂地址

                    intent.putExtra("lng",nearbyList.get(position).getLongitude());//维修厂经度
                    intent.putExtra("lat",nearbyList.get(position).getLatitude());//维修厂纬度
                    intent.putExtra("mobile",nearbyList.get(position).getMobile());//维修厂电话
                    intent.putExtra("time",time);
                    intent.putExtra("flag",type);
                    intent.putExtra("carType",carBrand);
                    intent.putExtra("myLocation",myLocation);
                    MyApplication.setPlantLongitude(nearbyList.get(position).getLongitude());
                    MyApplication.setPlantLatitude(nearbyList.get(position).getLatitude());
                }
                startActivity(intent);
                overridePendingTransition(R.anim.translatein,R.anim.translateout);
                // This screen closes once the appointment screen starts, so going back from there
                // does not return here.
                finish();
            }
        });
    }

    /**请求服务器获取网点(好评优先)*/
    private void getPraisepriority(){
        //显示加载进度条
        ViewUtils.createLoadingDialog((Activity) mContext);
        OkHttpUtils
                .get()
                .url("http://www.carservice.example/DdxcApi/Public/Ddxc/?service=Product.ProductList")
                .addParams("u_id",uid)
                .addParams("page",String.valueOf(page))
                .addParams("keyword",carBrand)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        //隐藏加载进度条
                        ViewUtils.cancelLoadingDialog();
                        ToastUtils.showToast(mContext,getResources().getString(R.string.request_server_fail));
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        if(response != null){
                            //隐藏加载进度条
                            ViewUtils.cancelLoadingDialog();
                            try{
                                // fastjson maps the body onto the bean. A parse failure, a null
                                // msgcode or null data throws inside this try and ends in the
                                // generic failure toast below.
                                bean = JSON.parseObject(response,NearbyRepairPlantBean.class);
                                status = bean.getMsgcode();
                                // "0" is the success code. Any other code, and also an empty data
                                // array, shows the no-data toast and leaves the previous list in
                                // place.
                                if(status.equals("0")){
                                    // The field is replaced by the response list rather than
                                    // filled, so later taps on the praise tab use this new object.
                                    list = bean.getData();
                                    if(list.size() > 0){
                                        adapter = new NearbyRepairPlantAdapter(mContext,list,1);
                                        myListView.setAdapter(adapter);
                                    }else{
                                        ToastUtils.showToast(mContext,getResources().getString(R.string.no_data));
                                    }
                                }else{
                                    ToastUtils.showToast(mContext,getResources().getString(R.string.no_data));
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                                ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                            }
                        }
                    }
                });
    }

    /**请求服务器获取附近网点(距离优先)*/
    private void getNearbyRepair(){
        //显示加载进度条
        ViewUtils.createLoadingDialog((Activity) mContext);
        OkHttpUtils
                .get()
                .url("http://www.carservice.example/DdxcApi/Public/Ddxc/?service=Product.NearMerchant")
                .addParams("u_id",uid)
                .addParams("t_id","")
                .addParams("lng",String.valueOf(longitude))
                .addParams("lat",String.valueOf(latitude))
                .addParams("page",String.valueOf(page))
                .addParams("keyword",carBrand)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        //隐藏加载进度条
                        ViewUtils.cancelLoadingDialog();
                        ToastUtils.showToast(mContext,getResources().getString(R.string.request_server_fail));
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        if(response != null){
                            //隐藏加载进度条
                            ViewUtils.cancelLoadingDialog();
                            try{
                                // Unlike the praise request, this one sets no adapter and shows no
                                // toast for a non-zero code; its list is only displayed once the
                                // distance tab is tapped.
                                bean = JSON.parseObject(response,NearbyRepairPlantBean.class);
                                status = bean.getMsgcode();
                                if(status.equals("0")){
                                    //附近网点
                                     nearbyList = bean.getData();
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                                ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                            }
                        }
                    }
                });
    }

    /**返回*/
    public void onBack(View view) {
        finish();
    }

    @OnClick({R.id.tv_praise_priority, R.id.tv_distance_priority, R.id.tv_cancel, R.id.iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //搜索
            case R.id.iv_search:
                break;
            //取消
            case R.id.tv_cancel:
                break;
            //好评优先
            case R.id.tv_praise_priority:
                tag =1;
                tvPraisePriority.setTextColor(Color.parseColor("#ffb728"));
                tvDistancePriority.setTextColor(Color.parseColor("#abaaaa"));
                // The adapter's third argument carries the same number as tag. The chosen tab is
                // coloured #ffb728 and the other #abaaaa.
                adapter = new NearbyRepairPlantAdapter(mContext,list,1);
                myListView.setAdapter(adapter);
                break;
            //距离优先
            case R.id.tv_distance_priority:
                tag =2;
                tvPraisePriority.setTextColor(Color.parseColor("#abaaaa"));
                tvDistancePriority.setTextColor(Color.parseColor("#ffb728"));
                // The adapter receives whatever object nearbyList holds at tap time. If the
                // distance response arrives later, it replaces the field but not this adapter's
                // list.
                adapter = new NearbyRepairPlantAdapter(mContext,nearbyList,2);
                myListView.setAdapter(adapter);
                break;
        }
    }
}
