/*
 * Collects a phone number, an SMS code, a password and an optional invitation code, and posts them
 * to a registration service. Tapping the obtain-code view checks the phone number, starts a
 * countdown on that view and requests an SMS code, whose value from the reply is kept in
 * messageCode. Tapping register checks each field in turn, compares the typed code with
 * messageCode and only then posts the form; a success reply closes the screen. The password icon
 * switches between masked and plain display, and the countdown timer is cancelled when the screen
 * is destroyed.
 */
package com.jaldevo.didirepaircar.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jaldevo.didirepaircar.R;
import com.jaldevo.didirepaircar.model.ObtainCodeBean;
import com.jaldevo.didirepaircar.utils.SoftInputUtils;
import com.jaldevo.didirepaircar.utils.StringUtils;
import com.jaldevo.didirepaircar.utils.TimeCountUtil;
import com.jaldevo.didirepaircar.utils.ToastUtils;
import com.jaldevo.didirepaircar.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are bound by ButterKnife in onCreate, so none of the annotated fields may be used before
 * ButterKnife.bind runs.
 */
public class RegisterActivity extends AppCompatActivity {

    /**
     * Holds the activity itself; it is cast to Activity for the timer, the loading dialog and the
     * soft input helper.
     */
    private Context mContext = this;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    TextView ivBack;
    @BindView(R.id.et_phoneNum)
    EditText etPhoneNum;
    @BindView(R.id.tv_obtain_code)
    TextView tvObtainCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.iv_show_pwd)
    ImageView ivShowPwd;
    @BindView(R.id.et_invitationCode)
    EditText etInvitationCode;
    @BindView(R.id.tv_register)
    TextView tvRegister;

    private String phoneNum = "";
    private String verificationCode = "";
    private String password = "";
    private String invitationCode = "";
    private String status = "";
    private String message = "";
    /**
     * Holds the code from the last successful SMS request; while it is still empty, any non-empty
     * typed code fails the comparison in the register branch.
     */
    private String messageCode = "";
    private TimeCountUtil timer;
    /**
     * ARGB colour handed to the countdown timer.
     */
    private int color = 0xFF1B1B1B;
    private ObtainCodeBean codeBean;
    /**
     * Records which display the toggle applied last: true after the plain-text switch, false after
     * masking, so the next tap does the opposite.
     */
    private boolean isCheck = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.register_page));
        ivBack.setText(getResources().getString(R.string.cancel));
        //实例化工具类
        //参数依次为：activity、总时间、倒计时间隔、显示倒计时的控件、颜色
        timer = new TimeCountUtil((Activity) mContext, 60000, 1000, tvObtainCode, color);

    }

    /**
     * One handler serves three views and dispatches on the clicked view's id; the validating
     * branches stop with a toast at the first failed check.
     */
    @OnClick({R.id.tv_obtain_code, R.id.iv_show_pwd, R.id.tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_obtain_code://获取验证码
                phoneNum = etPhoneNum.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_phoneNum));
                    return;
                }
                if (!StringUtils.isPhoneNumberValid(phoneNum)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.phoneNum_error));
                    return;
                }
                // The countdown starts before the request is sent, so it runs whether or not the
                // SMS request succeeds.
                timer.start();
                obtainCode();
                break;

            case R.id.iv_show_pwd:
                //切换明文显示和暗文显示
                if (isCheck) {
                    //切换成暗文显示
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivShowPwd.setImageResource(R.mipmap.ic_pass_close);
                    isCheck = false;
                } else {
                    ivShowPwd.setImageResource(R.mipmap.ic_pass_visible);
                    //切换成明文显示
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isCheck = true;
                }
                break;

            // The inputs are copied into the shared fields first because register() builds its
            // request from those fields, not from parameters.
            case R.id.tv_register:
                phoneNum = etPhoneNum.getText().toString().trim();
                verificationCode = etCode.getText().toString().trim();
                password = etPassword.getText().toString().trim();
                // The invitation code is never checked and is sent as typed, possibly empty.
                invitationCode = etInvitationCode.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_phoneNum));
                    return;
                }

                if (!StringUtils.isPhoneNumberValid(phoneNum)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.phoneNum_error));
                    return;
                }
                if (TextUtils.isEmpty(verificationCode)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_code));
                    return;
                }

                // The typed code must equal the code stored by obtainCode; for example, typing
                // 1234 after the reply carried 5678 shows the code error and stops here.
                if (!verificationCode.equals(messageCode)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.code_error));
                    return;
                }

                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_password));
                    return;
                }

                if (!StringUtils.isPassword(password)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_letter_num));
                    return;
                }

                register();

                break;
        }
    }

    /**
     * Shows a loading dialog and posts the form asynchronously, sending the same password value as
     * both password and repassword. The callback hides the dialog on error or on a non-null reply,
     * then reads msgcode and msg from the JSON into the shared status and message fields.
     */
    private void register() {
        ViewUtils.createLoadingDialog((Activity) mContext);
        OkHttpUtils
                .post()
                .url("http://www.repair-service.example/DdxcApi/Public/Ddxc/?service=Login.UserRegister")
                .addParams("mobile", phoneNum)
                .addParams("password", password)
                .addParams("repassword", password)
                .addParams("phoneCode", verificationCode)
                .addParams("invi_code", invitationCode)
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
                                JSONObject jsonObject = new JSONObject(response);
                                status = jsonObject.getString("msgcode");
                                message = jsonObject.getString("msg");
                                // A msgcode of "0" counts as success and closes the screen; any
                                // other value only shows the server message, so the user can try
                                // again.
                                if (status.equals("0")) {
                                    ToastUtils.showToast(mContext, message + "");
                                    finish();
                                } else
                                    ToastUtils.showToast(mContext, message + "");
                            } catch (JSONException e) {
                                // A reply that is not JSON, or that lacks msgcode or msg, lands
                                // here and is reported as a server failure.
                                e.printStackTrace();
                                ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                            }
                        }
                    }

                });
    }

    /*获取随机码*/
    private void obtainCode() {
        // Posts only the phone number; the reply is parsed with fastjson into ObtainCodeBean, and
        // a msgcode of 0 stores data.code in messageCode for the later comparison in the register
        // branch.
        OkHttpUtils
                .post()
                .url("http://www.repair-service.example/DdxcApi/Public/Ddxc/?service=Login.DySmsPhoneCode")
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
                                if (code == 0) {
                                    messageCode = codeBean.getData().getCode();
                                    Toast.makeText(RegisterActivity.this, message + "", Toast.LENGTH_SHORT).show();
                                } else
                                    Toast.makeText(RegisterActivity.this, message + "", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                // Catching Exception covers both parse failures and a reply whose
                                // data part is absent, which would fail when getCode is called on
                                // a null getData result.
                                e.printStackTrace();
                                ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                            }
                        }
                    }
                });
    }

    /**
     * Takes a View so it can serve as a click handler, and closes the screen without setting a
     * result.
     */
    public void onBack(View view) {
        SoftInputUtils.showSoftInput((Activity) mContext);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is cancelled before the reference is dropped, so nothing started by the
        // obtain-code tap is left running for a destroyed screen.
        timer.cancel();
        timer = null;
    }
}
