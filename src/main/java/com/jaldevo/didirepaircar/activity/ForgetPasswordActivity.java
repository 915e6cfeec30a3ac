/*
 * Lets a user reset a forgotten password in two network steps. A tap on the obtain-code button
 * checks the phone number, starts a 60-second countdown on that button and posts the number to the
 * SMS code service; a successful reply stores the returned code in messageCode. A tap on confirm
 * re-reads all three fields and checks them in a fixed order, including that the typed code equals
 * messageCode. Only then does it post the reset request, closing the screen when the server
 * answers msgcode "0". The fields phoneNum, verificationCode and password are shared by the click
 * handler and the two request methods, so each request sends the values read at the latest tap.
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

//忘记密码 重新设置
public class ForgetPasswordActivity extends AppCompatActivity {

    /**
     * Bound as a TextView; onCreate sets its label to the back string.
     */
    @BindView(R.id.iv_back)
    TextView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_phoneNum)
    EditText etPhoneNum;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_obtain_code)
    TextView tvObtainCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.iv_show_pwd)
    ImageView ivShowPwd;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;


    /**
     * Set when the activity is constructed, so it always refers to this screen; it is cast to
     * Activity for the dialog, countdown and soft-input helpers.
     */
    private Context mContext = ForgetPasswordActivity.this;

    /**
     * Holds the state the next tap on ivShowPwd switches to. True means the next tap applies
     * PasswordTransformationMethod and the closed icon; false means it applies
     * HideReturnsTransformationMethod and the visible icon.
     */
    private boolean isCheck = true;

    /**
     * Trimmed field values written by onViewClicked and read when http() or obtainCode() builds
     * its post parameters.
     */
    private String phoneNum = "";
    private String verificationCode = "";
    private String password = "";
    /**
     * Written by the request callbacks from the msgcode and msg keys of the latest reply.
     */
    private String status = "";
    private String message = "";
    /**
     * Filled only by a successful obtainCode reply. The confirm check rejects an empty typed code
     * before comparing against this, so confirm cannot pass the code check until a code request
     * has succeeded.
     */
    private String messageCode = "";

    private ObtainCodeBean codeBean;

    /**
     * Created in onCreate, started on each valid obtain-code tap, and cancelled and cleared in
     * onDestroy.
     */
    private TimeCountUtil timer;

    private int color = 0xff1b1b1b;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        ButterKnife.bind(this);

        tvTitle.setText(getResources().getString(R.string.retrieve_password));
        ivBack.setText(getResources().getString(R.string.back));

        // 60000 ms in total with 1000 ms ticks gives 60 ticks driven on tvObtainCode; color is
        // passed to the timer as its last argument.
        timer = new TimeCountUtil((Activity) mContext, 60000L, 1000L, tvObtainCode, color);

    }

    @OnClick({R.id.tv_confirm, R.id.tv_obtain_code, R.id.iv_show_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                // The fields are re-read on every tap, so edits made after an earlier request are
                // picked up.
                phoneNum = etPhoneNum.getText().toString().trim();
                verificationCode = etCode.getText().toString().trim();
                password = etPassword.getText().toString().trim();

                // The checks run in this order and stop at the first failure with a single toast.
                // For example, a valid phone with an empty code stops at please_input_code without
                // looking at the password.
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_phoneNum));
                } else if (!StringUtils.isPhoneNumberValid(phoneNum)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.phoneNum_error));
                } else if (TextUtils.isEmpty(verificationCode)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_code));
                } else if (!verificationCode.equals(messageCode)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.code_error));
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_password));
                } else if (!StringUtils.isPassword(password)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_letter_num));
                } else {
                    http();
                }

                break;
            case R.id.tv_obtain_code:
                phoneNum = etPhoneNum.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_phoneNum));
                } else if (!StringUtils.isPhoneNumberValid(phoneNum)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.phoneNum_error));
                } else {
                    // The countdown starts as soon as the code request is sent, whatever the
                    // outcome of that request.
                    timer.start();
                    obtainCode();
                }
                break;
            case R.id.iv_show_pwd:
                // Each tap flips isCheck, so the transformation and the icon alternate on every
                // tap.
                if (isCheck) {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivShowPwd.setImageResource(R.mipmap.ic_pass_close);
                    isCheck = false;
                } else {
                    ivShowPwd.setImageResource(R.mipmap.ic_pass_visible);
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isCheck = true;
                }

                break;
        }
    }

    /**
     * 重设密码
     */

    private void http() {
        // The dialog opened here is cancelled in onError, or in onResponse when the body is
        // non-null.
        ViewUtils.createLoadingDialog((Activity) mContext);
        OkHttpUtils
                .post()
                .url("http://www.api-host.example/DdxcApi/Public/Ddxc/?service=Login.UserResetPass")
                .addParams("mobile", phoneNum)
                .addParams("phoneCode", verificationCode)
                .addParams("new_pass", password)
                .addParams("repassword", password)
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
                                // msgcode is read as a string and compared with "0". Only that
                                // value closes the screen; any other value just shows the server's
                                // msg.
                                status = jsonObject.getString("msgcode");
                                message = jsonObject.getString("msg");
                                if (status.equals("0")) {
                                    ToastUtils.showToast(mContext, "" + message);
                                    finish();
                                } else {
                                    ToastUtils.showToast(mContext, "" + message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                            }

                        }
                    }
                });
    }

    /**
     * 获取手机验证码
     */

    private void obtainCode() {

        // No loading dialog is shown for this request; the countdown on tvObtainCode is the only
        // feedback while it runs.
        OkHttpUtils
                .post()
                .url("http://www.api-host.example/DdxcApi/Public/Ddxc/?service=Login.DySmsPhoneCode")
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
                                // Parsed with fastjson into ObtainCodeBean, where msgcode is an
                                // int, unlike the string comparison in http().
                                codeBean = JSON.parseObject(response, ObtainCodeBean.class);
                                int code = codeBean.getMsgcode();
                                message = codeBean.getMsg();

                                if (code == 0) {
                                    // Only a zero code stores the returned code, replacing any
                                    // earlier one. A non-zero reply leaves messageCode as it was.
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
        // Cancels the countdown started from onViewClicked before the reference is dropped.
        timer.cancel();
        timer = null;
    }

    /**
     * Public and taking a View so a layout onClick can call it; it is not bound through
     * ButterKnife. It calls SoftInputUtils.showSoftInput and then finishes.
     */
    public void onBack(View view) {
        SoftInputUtils.showSoftInput((Activity) mContext);
        finish();
    }
}
