/*
 * Collects and submits a repair appointment order. onCreate reads the user id and mobile number
 * from shared preferences and filters the name field as it is typed. initData then fills the
 * summary from intent extras and sets the appointment time according to the flag extra. The two
 * check boxes act as a mutually exclusive pair that sets isApply. On submit, onViewClicked checks
 * the name and phone, and submitOrder posts every field plus the app's current coordinates; a "0"
 * msgcode posts an "appointFinish" event, closes this screen and opens the order details for the
 * returned order id.
 */
package com.jaldevo.didirepaircar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldevo.didirepaircar.MyApplication;
import com.jaldevo.didirepaircar.R;
import com.jaldevo.didirepaircar.utils.ButtonUtils;
import com.jaldevo.didirepaircar.utils.SharedPreferencesUtils;
import com.jaldevo.didirepaircar.utils.StringUtils;
import com.jaldevo.didirepaircar.utils.ToastUtils;
import com.jaldevo.didirepaircar.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交预约订单
 */

public class SubmitOrderActivity extends AppCompatActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_repair_point)
    TextView tvRepairPoint;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_appoint_time)
    TextView tvAppointTime;
    @BindView(R.id.tv_car_type)
    TextView tvCarType;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phoneNum)
    EditText etPhoneNum;
    @BindView(R.id.tv_yes)
    TextView tvYes;
    @BindView(R.id.ck_yes)
    CheckBox ckYes;
    @BindView(R.id.tv_no)
    TextView tvNo;
    @BindView(R.id.ck_no)
    CheckBox ckNo;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    private Context mContext = this;
    private String repairPlant = "";
    private String myLocation = "";
    private String appointTime = "";
    private String carType = "";
    private String name = "";
    private String phoneNum = "";
    private String repairLocation = "";
    private String uid = "";
    private String s_id = "";
    /**
     * Stays "0" when neither box is ever checked, so the request always carries a value.
     */
    private String isApply = "0";
    /**
     * 1 books for the current moment; 2 uses the time string passed in the "time" extra; any other
     * value leaves appointTime empty.
     */
    private int flag;
    private String timeStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_order);
        ButterKnife.bind(this);

        uid = SharedPreferencesUtils.getString(mContext, "id", "");
        // Used only to prefill the phone field; onViewClicked re-reads the field, so a user edit
        // replaces it.
        phoneNum = SharedPreferencesUtils.getString(mContext, "mobile", "");

        etName.addTextChangedListener(new TextWatcher() {
            String str;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than s, filters it, and writes back only when
                // filtering changed something. setText fires this watcher again, but the second
                // pass finds the text already filtered, so the loop stops. The cursor is moved to
                // the end because setText resets it.
                String strs = etName.getText().toString();
                str = StringUtils.filterNickname(strs);
                if (!strs.equals(str)) {
                    etName.setText(str);
                    etName.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        initData();
    }

    private void initData() {
        // The flag 1 branch relies on the pattern's literal year marker and its last colon (before
        // the seconds) when it slices the display text.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);

        tvTitle.setText("提交订单");
        repairPlant = getIntent().getStringExtra("repairPlant");
        repairLocation = getIntent().getStringExtra("repairLocation");
        myLocation = getIntent().getStringExtra("myLocation");
        carType = getIntent().getStringExtra("carType");
        timeStr = getIntent().getStringExtra("time");
        s_id = getIntent().getStringExtra("s_id");
        flag = getIntent().getIntExtra("flag", 0);

        etPhoneNum.setText(phoneNum);
        // The summary rows are filled only when a repair point name arrived; the time row is set
        // separately below.
        if (!repairPlant.equals("")) {
            tvRepairPoint.setText(repairPlant);
            tvLocation.setText(myLocation);
            tvCarType.setText(carType);
        }

        if (flag == 1) {
            //现在时间
            appointTime = StringUtils.dateToTimestamp(str);
            // For a string shaped "yyyy年MM月dd日 HH:mm:ss", the slice runs from just after the year
            // marker to just before the last colon, giving "MM月dd日 HH:mm" with the year and
            // seconds dropped.
            String time = str.substring(str.indexOf("年") + 1, str.lastIndexOf(":"));
            tvAppointTime.setText(time);
        } else if (flag == 2) {
            // The passed time string is both sent and shown unchanged.
            appointTime = timeStr;
            tvAppointTime.setText(appointTime);
        }

        // Checking one box unchecks the other. Unchecking a box by hand does not reset isApply, so
        // it reflects the most recently checked box, or "0" if none was checked.
        ckYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (ckYes.isChecked()) {
                    ckNo.setChecked(false);
                    isApply = "1";
                }
            }
        });
        ckNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (ckNo.isChecked()) {
                    ckYes.setChecked(false);
                    isApply = "0";
                }
            }
        });
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        // Continues only when ButtonUtils.isValidClick accepts the tap.
        if (ButtonUtils.isValidClick()) {

            // The values are trimmed and stored in fields because submitOrder reads the fields,
            // not the views.
            name = etName.getText().toString().trim();
            phoneNum = etPhoneNum.getText().toString().trim();
            if (name.equals("")) {
                ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_realName));
            } else if (phoneNum.equals("")) {
                ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_phoneNum));
            } else {
                submitOrder();
            }
        }
    }

    /**
     * 提交订单
     */
    private void submitOrder() {

        // The loading dialog opened here is cancelled in the error callback and in the response
        // callback when a response arrives.
        ViewUtils.createLoadingDialog((Activity) mContext);
        Log.i("SubmitOrderActivity",MyApplication.getLongitude()+"---"+MyApplication.getLatitude());
        // Sends a form POST; the longitude and latitude come from the MyApplication static getters
        // and are turned into text with String.valueOf.
        OkHttpUtils
                .post()
                .url("http://www.repairapp.example/DdxcApi/Public/Ddxc/?service=Order.OrderAdd")
                .addParams("u_id", uid)
                .addParams("s_id", s_id)
                .addParams("name", name)
                .addParams("mobile", phoneNum)
                .addParams("address", myLocation)
                .addParams("car_type", carType)
                .addParams("apply_time", appointTime)
                .addParams("is_apply", isApply)
                .addParams("lng", String.valueOf(MyApplication.getLongitude()))
                .addParams("lat", String.valueOf(MyApplication.getLatitude()))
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
                                // msgcode is compared as the string "0", and msg is toasted in
                                // both the success and the failure branch.
                                String status = j.getString("msgcode");
                                String msg = j.getString("msg");
                                // optJSONObject yields null when "data" is absent; only the
                                // success branch reads orderid from it.
                                JSONObject jsonObject = j.optJSONObject("data");
                                if (status.equals("0")) {

                                    String order_id = jsonObject.getString("orderid");

                                    // The event is a plain String, so subscribers elsewhere must
                                    // match on the String type and this exact value.
                                    EventBus.getDefault().post("appointFinish");
                                    ToastUtils.showToast(mContext, msg + "");

                                    // finish only schedules closing, so the details screen below
                                    // still starts, and this screen is no longer on the back stack
                                    // under it.
                                    finish();

                                    Intent intent = new Intent(mContext, AppointmentOrderDetailsActivity.class);
                                    intent.putExtra("order_id", order_id);
                                    // order_tag 1 is passed to the details screen alongside the
                                    // new order id.
                                    intent.putExtra("order_tag", 1);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.translatein, R.anim.translateout);
                                } else {
                                    ToastUtils.showToast(mContext, msg + "");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    public void onBack(View view) {
        finish();
    }
}
