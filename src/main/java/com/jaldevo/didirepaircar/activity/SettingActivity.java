/*
 * Shows the settings screen and routes each row tap through onViewClicked. The two document rows
 * open UserNoticeActivity, and the flag and title extras they pass decide which text that screen
 * loads and what header it shows. The feedback and about rows open their own screens. The cache
 * and logout rows share one confirmation dialog: the switch passes a mode (1 or 2) to
 * logoutDialog, which fills in the dialog text and then binds the confirm button either to
 * clearing the cache or to clearing stored preferences and returning to login.
 */
package com.jaldevo.didirepaircar.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldevo.didirepaircar.R;
import com.jaldevo.didirepaircar.utils.DataCleanManager;
import com.jaldevo.didirepaircar.utils.SharedPreferencesUtils;
import com.jaldevo.didirepaircar.utils.ToastUtils;

public class SettingActivity extends AppCompatActivity {

    @BindView(R.id.tv_user_notice)
    TextView tvUserNotice;
    @BindView(R.id.tv_terms_service)
    TextView tvTermsService;
    @BindView(R.id.tv_feedBack)
    TextView tvFeedBack;
    @BindView(R.id.tv_cache_manager)
    TextView tvCacheManager;
    @BindView(R.id.tv_about_our)
    TextView tvAboutOur;
    @BindView(R.id.tv_logout)
    TextView tvLogout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * The activity itself, used as the Context for every intent, inflater, dialog and toast on
     * this screen.
     */
    private Context mContext = this;
    /**
     * Last dialog mode chosen (1 cache, 2 logout); logoutDialog works from its own parameter, so
     * this field is only a record of the most recent choice.
     */
    private int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding has to come after setContentView, because ButterKnife finds the annotated views
        // in the inflated layout; initData would otherwise touch a null tvTitle.
        ButterKnife.bind(this);

        initData();
    }

    private void initData() {
        tvTitle.setText(getResources().getString(R.string.setting));
    }

    /**
     * Public and takes a View so a layout onClick attribute can reach it; it simply closes the
     * screen.
     */
    public void onBack(View view) {
        finish();
    }

    @OnClick({R.id.tv_user_notice, R.id.tv_terms_service, R.id.tv_feedBack,
            R.id.tv_cache_manager, R.id.tv_about_our, R.id.tv_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_user_notice:
                Intent intent = new Intent(mContext, UserNoticeActivity.class);
                // flag 1 makes UserNoticeActivity request the notice text, and the title extra
                // becomes its header.
                intent.putExtra("flag", 1);
                intent.putExtra("title", getResources().getString(R.string.user_notice));
                startActivity(intent);
                overridePendingTransition(R.anim.translatein, R.anim.translateout);
                break;
            case R.id.tv_terms_service:
                Intent intent2 = new Intent(mContext, UserNoticeActivity.class);
                // flag 2 makes UserNoticeActivity request the terms-of-service text instead.
                intent2.putExtra("flag", 2);
                intent2.putExtra("title", getResources().getString(R.string.terms_service));
                startActivity(intent2);
                overridePendingTransition(R.anim.translatein, R.anim.translateout);
                break;
            case R.id.tv_feedBack:
                startActivity(new Intent(mContext, FeedBackActivity.class));
                break;
            case R.id.tv_cache_manager:
                flag = 1;
                logoutDialog(flag);
                break;
            case R.id.tv_about_our:
                Intent intent3 = new Intent(mContext, AboutOurActivity.class);
                startActivity(intent3);
                overridePendingTransition(R.anim.translatein, R.anim.translateout);
                break;
            case R.id.tv_logout:
                flag = 2;
                logoutDialog(flag);
                break;
        }
    }

    /**
     * @param flag 1清除弹框 2退出登录弹框
     */
    private void logoutDialog(int flag) {
        // The parent is null because the AlertDialog supplies the container through setView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_logout, null);
        TextView title = view.findViewById(R.id.title);
        TextView content = view.findViewById(R.id.content);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView sure = view.findViewById(R.id.sure);
        if (flag == 1) {
            content.setGravity(Gravity.CENTER);
            title.setText("缓存清除");
            // Reading the cache size can throw; the exception is only printed, the content line
            // keeps its layout text, and the dialog still opens.
            try {
                content.setText("确定清除缓存数据吗？" + "\n" + DataCleanManager.getTotalCacheSize(mContext));
            } catch (Exception e) {
                e.printStackTrace();
            }

            cancel.setText(R.string.cancel);
            sure.setText(R.string.sure);
        } else if (flag == 2) {
            content.setGravity(Gravity.CENTER);
            title.setText("提示");
            content.setText("确定退出登录吗？");

            cancel.setText(R.string.cancel);
            sure.setText(R.string.sure);
        }
        // show() returns the dialog, so the button listeners below can dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setView(view)
                .show();

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In mode 1 the dialog closes first, then the cache is cleared and a toast
                // confirms it. In mode 2 all shared preferences are cleared, which includes the id
                // and mobile values that SubmitOrderActivity reads.
                if (flag == 1) {
                    dialog.dismiss();
                    DataCleanManager.clearAllCache(mContext);
                    ToastUtils.showToast(mContext, "清除缓存成功！");
                } else if (flag == 2) {
                    SharedPreferencesUtils.clear(mContext);
                    dialog.dismiss();
                    startActivity(new Intent(mContext, LoginActivity.class));
                    overridePendingTransition(R.anim.translatein, R.anim.translateout);
                    // Finishing removes settings from the back stack, so pressing back on the
                    // login screen does not return here.
                    finish();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
