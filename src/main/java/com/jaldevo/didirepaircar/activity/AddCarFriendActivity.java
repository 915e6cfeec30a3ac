/*
 * Form for adding a member to a team. onCreate reads the user id from shared preferences and the
 * team id from the t_id extra, then installs a filter on the name field. A confirm tap trims the
 * fields and checks them in a fixed order. Only when every check passes does http send them as
 * query parameters in one GET request. A reply with msgcode 0 shows the server message and closes
 * the screen; any other code shows the message and keeps the form open for correction.
 */
package com.jaldevo.didirepaircar.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldevo.didirepaircar.R;
import com.jaldevo.didirepaircar.utils.SharedPreferencesUtils;
import com.jaldevo.didirepaircar.utils.StringUtils;
import com.jaldevo.didirepaircar.utils.ToastUtils;
import com.jaldevo.didirepaircar.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCarFriendActivity extends AppCompatActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phoneNum)
    EditText etPhoneNum;
    @BindView(R.id.et_car_type)
    EditText etCarType;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_id_card)
    EditText etIdCard;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    private Context mContext = AddCarFriendActivity.this;
    private String name = "";
    private String phoneNum = "";
    private String carType = "";
    private String idNum = "";
    /**
     * Read once in onCreate and sent as the u_id parameter.
     */
    private String uid = "";
    /**
     * Team id from the launching intent, sent as the id parameter; it is null when the extra is
     * absent.
     */
    private String t_id = "";
    private int code;
    private String msg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_car_friend);
        ButterKnife.bind(this);

        //获取用户id
        uid = SharedPreferencesUtils.getString(mContext, "id", "");
        //获取车队id
        t_id = getIntent().getStringExtra("t_id");

        tvTitle.setText(getResources().getString(R.string.add_car_friend));

        //姓名，过滤输入内容
        etName.addTextChangedListener(new TextWatcher() {
            String validName;
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Reads the whole field rather than only the changed range, so after each edit,
                // pastes included, the filter runs over the full text.
                String strs = etName.getText().toString();
                validName = StringUtils.filterNickname(strs);
                // setText fires this watcher again. Rewriting only when the filter changed the
                // text stops that re-entry on any pass where the filter leaves the text as it is.
                if (!strs.equals(validName)) {
                    etName.setText(validName);
                    // Moves the cursor to the end, because replacing the text moves it.
                    etName.setSelection(validName.length());
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }

        });
    }

    /**
     * 返回
     *
     * @param view
     */
    public void onBack(View view) {
        finish();
    }

    @OnClick(R.id.tv_confirm)
    public void onViewClicked() {

        name = etName.getText().toString().trim();
        phoneNum = etPhoneNum.getText().toString().trim();
        carType = etCarType.getText().toString().trim();
        idNum = etIdCard.getText().toString().trim();

        // Checks run in this order and stop at the first failure, each with its own toast: name,
        // car type, empty phone, phone format, id card. For example, a form with an empty name and
        // an empty phone reports only the name.
        if (name.equals("")) {
            ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_name));
        } else if (carType.equals("")) {
            ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_brand));
        } else if (phoneNum.equals("")) {
            ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_phoneNum));
        } else if (!StringUtils.isPhoneNumberValid(phoneNum)) {
            ToastUtils.showToast(mContext, getResources().getString(R.string.phoneNum_error));
        } else if (idNum.equals("")) {
            ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_idNum));
        } else {
            // Reached only when every checked field is non-empty and the phone passes
            // isPhoneNumberValid.
            http();
        }
    }

    /**
     * 添加车友请求
     */
    private void http() {
        ViewUtils.createLoadingDialog((Activity) mContext);

        OkHttpUtils.get().
                url("http://www.repair-service.example/DdxcApi/Public/Ddxc/?service=Team.AddTeam").
                addParams("u_id", uid).
                addParams("name", name).
                addParams("id", t_id).
                addParams("car_type", carType).
                addParams("mobile", phoneNum).
                addParams("id_card", idNum).
                build().
                execute(new StringCallback() {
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
                                JSONObject jsonObject = new JSONObject(response);
                                // msgcode and msg are stored in fields. A reply that is not JSON,
                                // or that lacks either key, lands in the catch and shows the
                                // generic failure toast.
                                code = jsonObject.getInt("msgcode");
                                msg = jsonObject.getString("msg");
                                if (code == 0) {
                                    ToastUtils.showToast(mContext, "" + msg);
                                    // Closing after the success toast returns the user to the
                                    // screen that opened the form.
                                    finish();
                                } else {
                                    ToastUtils.showToast(mContext, "" + msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                            }
                        }
                    }
                });
    }
}
