/*
 * Shows the about-us text. onCreate binds the views, sets the title and calls getData, which shows
 * a loading dialog and sends one GET request. On a non-null reply the callback closes the dialog
 * and, when the parsed reply carries msgcode 0, renders its content as HTML in tvText. A failed
 * request closes the dialog and shows a toast instead.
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

public class AboutOurActivity extends AppCompatActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_phoneNum)
    TextView tvPhoneNum;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.tv_version_update)
    TextView tvVersionUpdate;

    /**
     * Refers to the activity itself; it serves as the Context for toasts and is cast back to
     * Activity for the loading dialog.
     */
    private Context mContext = AboutOurActivity.this;
    private UserNoticeBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_our);
        ButterKnife.bind(this);

        tvTitle.setText(getResources().getString(R.string.about_our));

        getData();
    }

    private void getData() {
        // Opened before the request goes out; onError and a non-null onResponse each close it.
        ViewUtils.createLoadingDialog((Activity) mContext);

        OkHttpUtils.get().
                url("http://www.repair-service.example/DdxcApi/Public/Ddxc/?service=Center.AboutUs").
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
                            // The reply is parsed into UserNoticeBean and kept in the bean field.
                            // Only msgcode 0 changes the screen; any other code leaves the text as
                            // the layout set it.
                            bean = JSON.parseObject(response, UserNoticeBean.class);
                            int code = bean.getMsgcode();
                            if (code == 0) {
                                // Html.fromHtml turns the server's markup into styled text, so
                                // tags are rendered rather than shown literally.
                                tvText.setText(Html.fromHtml(bean.getData().getContent()));
                            }
                        }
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

}
