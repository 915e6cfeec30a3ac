/*
 * Collects a repair plant application (name, sex, ID card number, phone, car brand and city) and
 * submits it as one GET request. City and brand come back from SelectCityActivity and
 * CarBrandSelectorActivity through onActivityResult, sex comes from a two-choice dialog, and the
 * text fields are read only at submit time. The submit handler checks in a fixed order that each
 * value is non-empty. http then sends them and shows the server's message as a toast.
 */
package com.jaldevo.didirepaircar.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldevo.didirepaircar.R;
import com.jaldevo.didirepaircar.utils.SoftInputUtils;
import com.jaldevo.didirepaircar.utils.StringUtils;
import com.jaldevo.didirepaircar.utils.ToastUtils;
import com.jaldevo.didirepaircar.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**招募维修厂*/
public class RecruitRepairPlantActivity extends AppCompatActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_sex)
    TextView etSex;
    @BindView(R.id.et_phoneNum)
    EditText etPhoneNum;
    @BindView(R.id.et_id_card)
    EditText etIdCard;//身份证号
    @BindView(R.id.tv_city)
    TextView tvCity;//所在地
    @BindView(R.id.tv_car_brand)
    TextView tvCarBrand;//车辆品牌
    @BindView(R.id.tv_car_type)
    TextView tvCarType;//车型
    @BindView(R.id.tv_sure)
    TextView tvSure;//提交

    private Context mContext = this;
    /**
     * sex holds "1" or "2" from the dialog and city holds the address text from the city picker;
     * an empty string means not chosen yet, which the submit checks rely on.
     */
    private String name = "",phoneNum = "",carTypeId = "",carBrandId = "",idNum = "",uid = "",sex = "",city = "";
    /**
     * Set together with city by the city picker; these, not the address text, are what is sent as
     * the city parameter.
     */
    private double latitude,longitude;//纬度、经度
    private int code;
    private String cityName = "",msg = "";
    private String carBrand = "";
    private int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_repair_plant);
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.recruit_repair_plant));
        tvSure.setText(getResources().getString(R.string.submit));
        //监听姓名输入
        etName.addTextChangedListener(new TextWatcher() {
            String str;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit is run through StringUtils.filterNickname. Setting the text fires this
                // watcher again, but the comparison means a new setText happens only while
                // filtering still changes the text.
                String strs = etName.getText().toString();
                str = StringUtils.filterNickname(strs);
                if (!strs.equals(str)) {
                    etName.setText(str);
                    // Puts the cursor at the end of the filtered text so typing continues after
                    // it.
                    etName.setSelection(str.length());
               }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick({R.id.tv_city, R.id.et_sex, R.id.tv_car_brand,R.id.tv_car_type, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //所在城市
            case R.id.tv_city:
                Intent intent = new Intent(mContext, SelectCityActivity.class);
                // Both pickers use request code 101, so onActivityResult tells their results apart
                // by result code 102 or 103.
                startActivityForResult(intent, 101);
                overridePendingTransition(R.anim.translatein, R.anim.translateout);
                break;
            //性别
            case R.id.et_sex:
                selectDialog();
                break;
            //选择品牌
            case R.id.tv_car_brand:
                Intent intent1 = new Intent(mContext, CarBrandSelectorActivity.class);
                startActivityForResult(intent1, 101);
                overridePendingTransition(R.anim.translatein, R.anim.translateout);
                break;
            //车型
            case R.id.tv_car_type:
                break;
            //确定(提交)
            case R.id.tv_sure:
                // Inputs are trimmed, so whitespace-only text counts as empty. The checks run in
                // order and the first empty value shows its toast and returns. For example, with a
                // name filled in and no sex chosen, submit stops at the sex toast even if
                // everything else is also missing.
                name = etName.getText().toString().trim();
                idNum = etIdCard.getText().toString().trim();
                phoneNum = etPhoneNum.getText().toString().trim();
                if (name.equals("")) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_name));
                    return;
                } else if (sex.equals("")) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_select_sex));
                    return;
                } else if (idNum.equals("")) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_idNum));
                    return;
                } else if (carBrand.equals("")) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_select_carBrand));
                    return;
                } else if (phoneNum.equals("")) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_contact_type));
                    return;
                } else if (city.equals("")) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_select_city));
                    return;
                } else {
                    http();//请求服务器
                }
                break;
        }
    }

    /**请求服务器*/
    private void http(){
        //显示加载进度条
        ViewUtils.createLoadingDialog((Activity) mContext);
        OkHttpUtils
                .get()
                .url("http://www.carservice.example/DdxcApi/Public/Ddxc/?service=Center.ApplyService")
                .addParams("name", name)
                .addParams("sex",sex)
                .addParams("id_card",idNum)
                .addParams("car_id", carTypeId)
                .addParams("brand_id", carBrandId)
                .addParams("mobile", phoneNum)
                .addParams("city", latitude + "," + longitude)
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
                        if (response != null) {
                            //隐藏加载进度条
                            ViewUtils.cancelLoadingDialog();
                            try {
                                // A missing msgcode or msg, or a body that is not a JSON object,
                                // throws JSONException and shows the generic failure toast;
                                // otherwise the server's msg is shown whatever the code.
                                JSONObject jsonObject = new JSONObject(response);
                                code = jsonObject.getInt("msgcode");
                                msg = jsonObject.getString("msg");
                                if (code == 0) {
                                    ToastUtils.showToast(mContext,msg);
                                }else{
                                   ToastUtils.showToast(mContext,msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                            }
                        }
                    }
                });
    }

    /**性别选择*/
    private void selectDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        final View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_sex, null);
        final TextView tv_cancel, tv_man, tv_woman, tv_secrecy;
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_man = view.findViewById(R.id.tv_man);
        tv_woman = view.findViewById(R.id.tv_woman);
        tv_secrecy = view.findViewById(R.id.tv_secrecy);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Hides the third option, so only man ("1") or woman ("2") can be picked.
        tv_secrecy.setVisibility(View.GONE);
        tv_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the code sent to the server and copies the option's own label into the
                // sex field.
                sex = "1";
                etSex.setTextColor(Color.parseColor("#1b1b1b"));
                etSex.setText(tv_man.getText().toString());
                dialog.dismiss();
            }
        });
        tv_woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sex = "2";
                etSex.setTextColor(Color.parseColor("#1b1b1b"));
                etSex.setText(tv_woman.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = getResources().getDisplayMetrics();
        // The dialog is 70% of the screen width, for example 756 px on a display 1080 px wide.
        lp.width = (int) (d.widthPixels * 0.7); // 宽度
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a result passes null data, which leaves every field unchanged.
        if (data != null) {
            if (resultCode == 102) {
                Bundle bundle = data.getExtras();
                // getDouble returns 0.0 for a missing key.
                latitude = bundle.getDouble("lat");
                longitude = bundle.getDouble("lng");
                city = bundle.getString("address");
                tvCity.setText(city);
                tvCity.setTextColor(Color.parseColor("#1b1b1b"));
            } else if (resultCode == 103) {
                Bundle bundle = data.getExtras();
                // carBrand is the value the submit check tests; carBrandId is what is sent as
                // brand_id.
                carBrand = bundle.getString("carBrand");
                carBrandId = bundle.getString("carBrandId");
                tvCarBrand.setTextColor(Color.parseColor("#1b1b1b"));
                tvCarBrand.setText(carBrand);
            }
        }
    }

    /**返回*/
    public void onBack(View view) {
        SoftInputUtils.showSoftInput((Activity)mContext);
        finish();
    }
}
