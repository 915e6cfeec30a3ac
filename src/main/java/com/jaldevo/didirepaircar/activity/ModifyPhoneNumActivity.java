/*
 * Lets a user change the phone number on their account after confirming it with an SMS code. The
 * caller supplies the screen title and a flag through the intent, and flag 1, which is also the
 * default, swaps in the new-phone hint. The obtain-code button checks the number, starts the
 * countdown and requests a code, and a successful reply's code is stored in messageCode. Submit
 * checks the number and the code, compares the code with messageCode, then posts the stored user
 * id with the number. On msgcode "0", the reply's mobile is saved to preferences and the screen
 * finishes.
 */
package com.jaldevo.didirepaircar.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jaldevo.didirepaircar.R;
import com.jaldevo.didirepaircar.model.LoginInfor;
import com.jaldevo.didirepaircar.model.ObtainCodeBean;
import com.jaldevo.didirepaircar.utils.SharedPreferencesUtils;
import com.jaldevo.didirepaircar.utils.SoftInputUtils;
import com.jaldevo.didirepaircar.utils.StringUtils;
import com.jaldevo.didirepaircar.utils.TimeCountUtil;
import com.jaldevo.didirepaircar.utils.ToastUtils;
import com.jaldevo.didirepaircar.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ModifyPhoneNumActivity extends AppCompatActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_obtain_code)
    TextView tvObtainCode;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    private Context mContext = this;
    private String phoneNum = "";
    private String verificationCode = "";
    private String status = "";
    private String message = "";
    /**
     * Empty until a code request succeeds, so submit fails the code check until then.
     */
    private String messageCode = "";
    private int color = 0xFF1B1B1B;
    private TimeCountUtil timer;
    /**
     * Read from the intent in onCreate and used only to choose the hint.
     */
    private int flag;
    private ObtainCodeBean codeBean;
    private String uid = "";
    private LoginInfor loginInfor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone_num);
        ButterKnife.bind(this);
        tvTitle.setText(getIntent().getStringExtra("title"));
        // Defaults to 1 when the extra is absent, so the new-phone hint is then used.
        flag = getIntent().getIntExtra("flag", 1);
        uid = SharedPreferencesUtils.getString(mContext, "id", "");
        if (flag == 1) {
            etPhone.setHint(getResources().getString(R.string.input_new_phone));
        }
        // Countdown of 60 000 ms in 1 000 ms steps on the obtain-code button.
        timer = new TimeCountUtil((Activity) mContext, 60 * 1000, 1000, tvObtainCode, color);
    }

    public void onBack(View view) {
        SoftInputUtils.showSoftInput((Activity) mContext);
        finish();
    }

    @OnClick({R.id.tv_submit, R.id.tv_obtain_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                phoneNum = etPhone.getText().toString().trim();
                verificationCode = etCode.getText().toString().trim();

                // Checks stop at the first failure in this order: number present, number format,
                // code present, code equal to messageCode. For example, a typed "123456" passes
                // only if the last successful code request returned "123456".
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_phoneNum));
                } else if (!StringUtils.isPhoneNumberValid(phoneNum)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.phoneNum_error));
                } else if (TextUtils.isEmpty(verificationCode)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_code));
                } else if (!verificationCode.equals(messageCode)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.code_error));
                } else {
                    submit();
                }
                break;
            case R.id.tv_obtain_code:
                phoneNum = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_phoneNum));
                } else if (!StringUtils.isPhoneNumberValid(phoneNum)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.phoneNum_error));
                } else {
                    // The countdown starts before the request, so it keeps running if the request
                    // fails.
                    timer.start();
                    obtainCode();
                }
                break;
        }
    }

    /**
     * 提交
     */
    private void submit() {
        // The loading dialog is closed by the error path or by a non-null reply.
        ViewUtils.createLoadingDialog((Activity) mContext);
        OkHttpUtils.post()
                .url("http://www.repair-api.example/DdxcApi/Public/Ddxc/?service=Login.UserInfoEdit")
                .addParams("id", uid)
                .addParams("mobile", phoneNum)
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
                                // fastjson maps the reply onto LoginInfor, whose msgcode is a
                                // string here; any failure while parsing or reading data reaches
                                // the catch and shows the request-failed toast.
                                loginInfor = JSON.parseObject(response, LoginInfor.class);
                                status = loginInfor.getMsgcode();
                                message = loginInfor.getMsg();
                                if (status.equals("0")) {
                                    // The saved "mobile" value comes from the reply's data, not
                                    // from the typed field, and it is written before the screen
                                    // closes.
                                    SharedPreferencesUtils.saveString(mContext, "mobile", loginInfor.getData().getMobile());
                                    ToastUtils.showToast(mContext, "" + message);
                                    finish();
                                } else {
                                    ToastUtils.showToast(mContext, "" + message);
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
     * 获取验证码
     */
    private void obtainCode() {
        // Same code request as on the password screen: only the trimmed number is posted, without
        // a loading dialog.
        OkHttpUtils.post()
                .url("http://www.repair-api.example/DdxcApi/Public/Ddxc/?service=Login.DySmsPhoneCode")
                .addParams("mobile", phoneNum)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            try {
                                codeBean = JSON.parseObject(response, ObtainCodeBean.class);
                                int code = codeBean.getMsgcode();
                                message = codeBean.getMsg();
                                // Success here is the int 0; only then is the returned code kept
                                // for submit, and the server's message is shown either way.
                                if (code == 0) {
                                    messageCode = codeBean.getData().getCode();
                                    Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, "" + message, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown once the activity is destroyed, then drops the reference.
        timer.cancel();
        timer = null;
    }
}
