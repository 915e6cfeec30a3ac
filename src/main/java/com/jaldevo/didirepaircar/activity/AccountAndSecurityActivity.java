/*
 * Account-and-security screen that shows the stored mobile number with its middle digits masked
 * and routes three row taps to other screens. The phone-number row and the cancel-account row both
 * open ModifyPhoneNumActivity, told apart only by the title and the flag extra (1 to change the
 * number, 2 to cancel the account). The password row opens ModifyPasswordActivity. Each navigation
 * uses the same slide animation pair.
 */
package com.jaldevo.didirepaircar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldevo.didirepaircar.R;
import com.jaldevo.didirepaircar.utils.SharedPreferencesUtils;

public class AccountAndSecurityActivity extends AppCompatActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_phoneNum)
    TextView tvPhoneNum;
    @BindView(R.id.tv_password_setting)
    TextView tvPasswordSetting;
    @BindView(R.id.tv_cancellation_account)
    TextView tvCancellationAccount;
    private Context mContext = AccountAndSecurityActivity.this;
    private String phoneNum = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_and_security);
        ButterKnife.bind(this);

        //获取手机号码
        phoneNum = SharedPreferencesUtils.getString(mContext, "mobile", "");
        // Keeps the first three characters and everything from index 7 on, replacing indices 3 to
        // 6 with four stars; for example 12345678901 becomes 123****8901.
        String mobile = phoneNum.substring(0, 3)+"****"+phoneNum.substring(7, phoneNum.length());
        tvPhoneNum.setText(mobile);
        tvTitle.setText(getResources().getString(R.string.account_security));
    }

    /**
     * 返回
     *
     * @param view
     */
    public void onBack(View view) {
        finish();
    }

    /**
     * One handler serves all three rows and dispatches on the id of the clicked view.
     */
    @OnClick({R.id.tv_phoneNum, R.id.tv_password_setting, R.id.tv_cancellation_account})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            //手机号码
            case R.id.tv_phoneNum:
                intent = new Intent(mContext, ModifyPhoneNumActivity.class);
                intent.putExtra("title", getResources().getString(R.string.modify_phoneNum));
                intent.putExtra("flag", 1);
                startActivity(intent);
                // Called right after startActivity, so the new screen opens with the
                // translatein/translateout animations instead of the default transition.
                overridePendingTransition(R.anim.translatein, R.anim.translateout);
                break;
            //修改密码
            case R.id.tv_password_setting:
                intent = new Intent(mContext, ModifyPasswordActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.translatein, R.anim.translateout);
                break;
            //注销账号
            case R.id.tv_cancellation_account:
                intent = new Intent(mContext, ModifyPhoneNumActivity.class);
                intent.putExtra("title", getResources().getString(R.string.cancellation_account));
                intent.putExtra("flag", 2);
                startActivity(intent);
                overridePendingTransition(R.anim.translatein, R.anim.translateout);
                break;
        }
    }
}
