/*
 * Lets a signed-in user change their password after proving their phone number with an SMS code.
 * Tapping the obtain-code button checks the phone field, starts the countdown on that button and
 * posts the number to the SMS service; a successful reply stores the returned code in messageCode.
 * Tapping confirm reads all four fields and checks them in a fixed order, including a comparison
 * of the typed code with messageCode. Only when every check passes does it post uid, phone and
 * both passwords to the change-password service. The activity finishes once that service answers
 * msgcode "0".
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
import com.jaldevo.didirepaircar.utils.SharedPreferencesUtils;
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

public class ModifyPasswordActivity extends AppCompatActivity {
    @BindView(R.id.iv_back)
    TextView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_phoneNum)
    EditText etPhoneNum;
    @BindView(R.id.tv_obtain_code)
    TextView tvObtainCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_old_password)
    EditText etOldPassword;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.iv_show_pwd)
    ImageView ivShowPwd;
    @BindView(R.id.iv_show_pwd1)
    ImageView ivShowPwd1;
    private Context mContext = this;
    private String phoneNum = "";
    private String verificationCode = "";
    private String oldPassword = "";
    private String newPassword = "";
    /**
     * Filled from server replies: status is set only by the password-change reply, while message
     * is overwritten by whichever reply, code or password, arrives last.
     */
    private String status = "";
    private String message = "";
    private String uid = "";
    /**
     * Code returned by the SMS service; it stays empty until a code request succeeds, and each
     * later successful request replaces it.
     */
    private String messageCode = "";
    private int color = 0xFF1B1B1B;
    private boolean isCheck = true;//true表示显示  false表示隐藏
    private boolean isCheck1 = true;//新密码：true表示显示  false表示隐藏
    private TimeCountUtil timer;
    private ObtainCodeBean codeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        ButterKnife.bind(this);
        // Stored user id, or an empty string when none is saved; sent as u_id with the change
        // request.
        uid = SharedPreferencesUtils.getString(this, "id", "");
        tvTitle.setText(getResources().getString(R.string.modify_password));
        // Countdown spanning 60 * 1000 = 60 000 ms in 1 000 ms steps, tied to the obtain-code
        // button and the colour above.
        timer = new TimeCountUtil((Activity) mContext, 60 * 1000, 1000, tvObtainCode, color);
    }

    @OnClick({R.id.tv_confirm, R.id.tv_obtain_code, R.id.iv_show_pwd, R.id.iv_show_pwd1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_show_pwd://点击按钮切换密码是否可见
                // Each tap flips isCheck and the old-password field's transformation together:
                // from true it switches to masked text and the closed icon, from false to plain
                // text and the visible icon.
                if (isCheck) {
                    //密码不可见
                    etOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

                    ivShowPwd.setImageResource(R.mipmap.ic_pass_close);

                    isCheck = false;
                } else {
                    ivShowPwd.setImageResource(R.mipmap.ic_pass_visible);
                    //密码可见
                    etOldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isCheck = true;

                }
                break;

            // Same toggle for the new-password field, with its own flag isCheck1, so the two
            // fields switch independently.
            case R.id.iv_show_pwd1://点击按钮切换密码是否可见
                if (isCheck1) {
                    //密码不可见
                    etNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivShowPwd1.setImageResource(R.mipmap.ic_pass_close);
                    isCheck1 = false;
                } else {
                    ivShowPwd1.setImageResource(R.mipmap.ic_pass_visible);
                    //密码可见
                    etNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isCheck1 = true;
                }
                break;

            case R.id.tv_confirm:
                // Every field is trimmed, so a field of only spaces counts as empty and
                // surrounding spaces never reach the request.
                phoneNum = etPhoneNum.getText().toString().trim();
                verificationCode = etCode.getText().toString().trim();
                oldPassword = etOldPassword.getText().toString().trim();
                newPassword = etNewPassword.getText().toString().trim();
                // Checks stop at the first failure, each with its own toast: phone present, phone
                // format, code present, code equal to messageCode, old password present and
                // well-formed, new password present and well-formed.
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_phoneNum));
                } else if (!StringUtils.isPhoneNumberValid(phoneNum)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.phoneNum_error));
                } else if (TextUtils.isEmpty(verificationCode)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_code));
                } else if (!verificationCode.equals(messageCode)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.code_error));
                } else if (TextUtils.isEmpty(oldPassword)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_oldPassword));
                } else if (!StringUtils.isPassword(oldPassword)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_letter_num));
                } else if (TextUtils.isEmpty(newPassword)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_newPassword));
                } else if (!StringUtils.isPassword(newPassword)) {
                    // Old and new passwords share one format rule and one error text.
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
                    // The countdown starts before the request is sent, so it keeps running even if
                    // the request fails.
                    timer.start();
                    obtainCode();
                }
                break;
        }
    }

    /**
     * 修改密码
     */
    private void http() {
        // The loading dialog is closed by the error path or by a non-null reply.
        ViewUtils.createLoadingDialog((Activity) mContext);
        OkHttpUtils.post()
                .url("http://www.repair-api.example/DdxcApi/Public/Ddxc/?service=Login.UserChangePassword")
                .addParams("u_id", uid)
                .addParams("phone", phoneNum)
                .addParams("oldPassword", oldPassword)
                .addParams("newPassword", newPassword)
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
                                // getString throws JSONException when msgcode or msg is missing,
                                // which reaches the catch below and shows the request-failed
                                // toast.
                                status = jsonObject.getString("msgcode");
                                message = jsonObject.getString("msg");
                                // msgcode is compared as a string here; only "0" closes the
                                // screen, and any other value leaves it open with the server's
                                // message shown.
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
     * 获取验证码
     */
    private void obtainCode() {
        // Posts only the trimmed phone number, without a loading dialog.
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
                                // fastjson maps the reply onto ObtainCodeBean; a parse failure, or
                                // a null bean or data object, throws inside the try and is
                                // reported as a request failure.
                                codeBean = JSON.parseObject(response, ObtainCodeBean.class);
                                int code = codeBean.getMsgcode();
                                message = codeBean.getMsg();
                                // Here msgcode is read as an int, so success is 0; only then is
                                // the returned code kept for the confirm check, while the server's
                                // message is shown either way.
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

    public void onBack(View view) {
        // Calls SoftInputUtils.showSoftInput before closing; the View parameter lets it serve as a
        // click handler.
        SoftInputUtils.showSoftInput((Activity) mContext);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown once the activity is destroyed; the reference is then
        // dropped.
        timer.cancel();
        timer = null;
    }
}
