/*
 * Signs a user in with phone number and password and caches the returned profile. onViewClicked
 * checks the two fields in order and calls login(), which posts them. On a success reply, login()
 * writes the profile fields into shared preferences before closing the screen; other screens, such
 * as InvitingFriendsActivity, read those keys back. The same handler opens the forgot-password and
 * register screens with a slide transition and toggles password visibility. phoneNum and password
 * are kept as fields so the request builder sees the values checked at tap time.
 */
package com.jaldevo.didirepaircar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jaldevo.didirepaircar.R;
import com.jaldevo.didirepaircar.model.LoginInfor;
import com.jaldevo.didirepaircar.utils.SharedPreferencesUtils;
import com.jaldevo.didirepaircar.utils.SoftInputUtils;
import com.jaldevo.didirepaircar.utils.StringUtils;
import com.jaldevo.didirepaircar.utils.ToastUtils;
import com.jaldevo.didirepaircar.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//登录
public class LoginActivity extends AppCompatActivity {

    /**
     * Bound as a TextView; onCreate sets its label to the cancel string.
     */
    @BindView(R.id.iv_back)
    TextView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_phoneNum)
    EditText etPhoneNum;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.iv_show_pwd)
    ImageView ivShowPwd;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_forgetPassword)
    TextView tvForgetPassword;
    @BindView(R.id.tv_register)
    TextView tvRegister;


    /**
     * Set when the activity is constructed and cast to Activity for the dialog and soft-input
     * helpers.
     */
    private Context mContext = LoginActivity.this;
    /**
     * True means the next tap on ivShowPwd applies PasswordTransformationMethod and the closed
     * icon; false means it applies HideReturnsTransformationMethod and the visible icon.
     */
    private boolean isCheck = true;

    private String phoneNum = "";
    private String password = "";
    /**
     * Holds the msg of the latest reply, first from org.json and then from LoginInfor when the
     * outer code is zero.
     */
    private String message="";

    /**
     * Replaced by each reply whose outer msgcode is zero.
     */
    private LoginInfor loginInfor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        tvTitle.setText(getResources().getString(R.string.login_page));
        ivBack.setText(getResources().getString(R.string.cancel));
    }


    /**
     * Public with a View parameter so a layout onClick can call it. It calls
     * SoftInputUtils.showSoftInput before finishing.
     */
    public void onBack(View view) {
        SoftInputUtils.showSoftInput((Activity) mContext);
        finish();
    }

    @OnClick({R.id.iv_show_pwd, R.id.tv_forgetPassword, R.id.tv_register, R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_show_pwd:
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
            case R.id.tv_forgetPassword:
                // ForgetPasswordActivity finishes itself after a successful reset, which returns
                // here.
                startActivity(new Intent(mContext, ForgetPasswordActivity.class));
                // Called right after startActivity so the enter and exit animations apply to this
                // transition.
                overridePendingTransition(R.anim.translatein, R.anim.translateout);
                break;
            case R.id.tv_register:
                startActivity(new Intent(mContext, RegisterActivity.class));
                overridePendingTransition(R.anim.translatein, R.anim.translateout);

                break;
            case R.id.tv_login:
                phoneNum = etPhoneNum.getText().toString().trim();
                password = etPassword.getText().toString().trim();

                // The checks stop at the first failure. For example, an invalid phone shows
                // phoneNum_error even when the password is empty.
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_phoneNum));
                } else if (!StringUtils.isPhoneNumberValid(phoneNum)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.phoneNum_error));
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_password));
                } else if (!StringUtils.isPassword(password)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_letter_num));
                } else {
                    login();
                }

                break;
        }
    }

    private void login() {
        // The dialog opened here is cancelled in onError, or in onResponse when the body is
        // non-null.
        ViewUtils.createLoadingDialog((Activity) mContext);
        OkHttpUtils
                .post()
                .url("http://www.api-host.example/DdxcApi/Public/Ddxc/?service=Login.UserLogin")
                .addParams("username", phoneNum)
                .addParams("password", password)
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
                                // The reply is parsed twice: first with org.json for msgcode as an
                                // int, then, on zero, with fastjson into LoginInfor, whose msgcode
                                // is a string. A msgcode that is missing or not convertible to an
                                // int raises JSONException here.
                                int code = jsonObject.getInt("msgcode");
                                message = jsonObject.getString("msg");

                                if (code == 0) {
                                    try {
                                        loginInfor = JSON.parseObject(response, LoginInfor.class);
                                        String status = loginInfor.getMsgcode();
                                        message = loginInfor.getMsg();

                                        // Both parses must agree on zero; if LoginInfor's msgcode
                                        // is anything but "0", the msg is shown and nothing is
                                        // saved.
                                        if (status.equals("0")) {
                                            ToastUtils.showToast(mContext, "" + message);
                                            // Other screens read these keys by name, for example
                                            // invitationCode in InvitingFriendsActivity, so
                                            // renaming a key here cuts off its reader.
                                            SharedPreferencesUtils.saveString(mContext,"id",loginInfor.getData().getId());
                                            SharedPreferencesUtils.saveString(mContext,"mobile",loginInfor.getData().getMobile());
                                            // Avatar, name and nickname are written only when
                                            // present, so an earlier stored value for those keys
                                            // stays when the reply omits them. The other fields
                                            // are written as returned.
                                            if (loginInfor.getData().getAvatar()!=null){
                                                SharedPreferencesUtils.saveString(mContext,"headImage",loginInfor.getData().getAvatar());
                                            }
                                            SharedPreferencesUtils.saveString(mContext,"invitationCode",loginInfor.getData().getFlag());
                                            if (loginInfor.getData().getName()!=null){
                                                SharedPreferencesUtils.saveString(mContext,"name",loginInfor.getData().getName());
                                            }
                                            SharedPreferencesUtils.saveString(mContext,"age",loginInfor.getData().getAge());
                                            SharedPreferencesUtils.saveString(mContext,"sex",loginInfor.getData().getSex());
                                            SharedPreferencesUtils.saveString(mContext,"work",loginInfor.getData().getWork());
                                            SharedPreferencesUtils.saveString(mContext,"address",loginInfor.getData().getXq_site());
                                            SharedPreferencesUtils.saveString(mContext,"sign",loginInfor.getData().getSign());
                                            SharedPreferencesUtils.saveString(mContext,"user_money",loginInfor.getData().getUser_money());
                                            if (loginInfor.getData().getNickname()!=null){
                                                SharedPreferencesUtils.saveString(mContext,"nickname",loginInfor.getData().getNickname());
                                            }

                                            // Closes only after all keys are saved, so the screen
                                            // underneath can read the new profile.
                                            finish();
                                        } else {
                                            ToastUtils.showToast(mContext, message);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                                    }

                                } else {
                                    ToastUtils.showToast(mContext, message);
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
