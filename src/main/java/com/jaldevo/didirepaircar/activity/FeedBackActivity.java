/*
 * Collects a phone number and feedback text, checks them and posts them to the server together
 * with the stored user id. Clicking submit trims both fields, stops at the first failing check
 * (phone empty, phone invalid, content empty) with a toast, and otherwise calls http. The server's
 * msg is always shown as a toast, and the screen closes only when msgcode is "0".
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldevo.didirepaircar.R;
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

public class FeedBackActivity extends AppCompatActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_phoneNum)
    EditText etPhoneNum;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    private Context mContext = this;
    private String phoneNum = "";
    private String content = "";
    private String status = "";
    private String message = "";
    private String uid="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);
        // Read from shared preferences under "id"; it is sent as-is, an empty default included.
        uid = SharedPreferencesUtils.getString(this,"id","");
        initData();
    }

    private void initData() {
        tvTitle.setText(getResources().getString(R.string.feedBack));
    }

    public void onBack(View view) {
        SoftInputUtils.showSoftInput((Activity) mContext);
        finish();
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        // Both values are trimmed and stored in fields because http reads them from there, not
        // from the views.
        content = etContent.getText().toString().trim();
        phoneNum = etPhoneNum.getText().toString().trim();
        // The checks run in this order, so only the first failing one is reported.
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.showToast(mContext, getResources().getString(R.string.please_input_phoneNum));
        } else if (!StringUtils.isPhoneNumberValid(phoneNum)) {
            ToastUtils.showToast(mContext, getResources().getString(R.string.phoneNum_error));
        } else if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(mContext, getResources().getString(R.string.please_feedBack_content));
        } else {
            http();
        }
    }
    private void http() {
        ViewUtils.createLoadingDialog((Activity) mContext);
        // The loading dialog is cancelled in onError, and in onResponse only when the body is
        // non-null.
        OkHttpUtils.post().url("http://www.service-host.example/Api/Public/Main/?service=Center.FeedbackOpinion")
                .addParams("u_id", uid)
                .addParams("content", content)
                .addParams("mobile", phoneNum)
                .build().execute(new StringCallback() {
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
                        // Android's org.json getString also turns a numeric msgcode into text, so
                        // a 0 sent as a number still matches "0"; a missing msgcode or msg throws
                        // and leads to the failure toast.
                        status = jsonObject.getString("msgcode");
                        message = jsonObject.getString("msg");
                        if (status.equals("0")){
                            // Prefixing "" turns a null message into the text "null" instead of
                            // passing null to the toast.
                            ToastUtils.showToast(mContext, ""+message);
                            finish();
                        }else {
                            ToastUtils.showToast(mContext,  ""+message);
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
