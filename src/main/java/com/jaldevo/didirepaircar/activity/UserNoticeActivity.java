/*
 * Displays an HTML document fetched from the server. The caller's "flag" extra picks the notice
 * endpoint (1) or the terms endpoint (2), and the "title" extra sets the header. initData shows a
 * loading dialog, sends a GET, parses the reply into UserNoticeBean with fastjson, and renders the
 * data content through Html.fromHtml when msgcode is 0.
 */
package com.jaldevo.didirepaircar.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.jaldevo.didirepaircar.R;
import com.jaldevo.didirepaircar.model.UserNoticeBean;
import com.jaldevo.didirepaircar.utils.ToastUtils;
import com.jaldevo.didirepaircar.utils.ViewUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 用户协议
 */
public class UserNoticeActivity extends AppCompatActivity {

    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private Context mContext = this;
    /**
     * Stays empty for any flag other than 1 or 2.
     */
    private String url = "";
    /**
     * Holds the most recently parsed response.
     */
    private UserNoticeBean bean;
    private int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_notice);
        ButterKnife.bind(this);

        tvTitle.setText(getIntent().getStringExtra("title"));
        flag = getIntent().getIntExtra("flag", 0);
        initData();
    }

    private void initData() {
        // SettingActivity sends 1 for the user notice and 2 for the terms of service.
        if (flag == 1) {
            url = "http://www.repairapp.example/DdxcApi/Public/Ddxc/?service=Center.NoticeIndex";
        } else if (flag == 2) {
            url = "http://www.repairapp.example/DdxcApi/Public/Ddxc/?service=Center.ServerIndex";
        }
        ViewUtils.createLoadingDialog((Activity) mContext);
        OkHttpUtils
                .get()
                .url(url)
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
                                bean = JSON.parseObject(response,UserNoticeBean.class);
                                int code = bean.getMsgcode();

                                // A nonzero code leaves the content blank and shows no message.
                                if (code == 0) {
                                    tvContent.setText(Html.fromHtml(bean.getData().getContent()));
                                }
                            } catch (Exception e) {
                                ToastUtils.showToast(mContext, getResources().getString(R.string.request_server_fail));
                            }
                        }
                    }
                });
    }

    public void onBack(View view) {
        finish();
    }
}
