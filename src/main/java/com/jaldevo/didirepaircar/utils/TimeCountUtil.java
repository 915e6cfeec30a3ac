/*
 * Drives a resend-code countdown on a TextView: each tick disables clicks and shows the whole
 * seconds left, and finishing restores the label and makes it clickable again.
 */
package com.jaldevo.didirepaircar.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

public class TimeCountUtil extends CountDownTimer {
    private Activity mActivity;
    private TextView textView;
    private int color;
    public TimeCountUtil(Activity activity, long millisInFuture, long countDownInterval, TextView textView, int color) {
        super(millisInFuture, countDownInterval);
        mActivity = activity;
        this.textView=textView;
        this.color=color;
    }

    @Override
    @SuppressLint("NewApi")
    public void onTick(long millisUntilFinished) {
        //防止计时过程中重复点击
        textView.setClickable(false);
        // Integer division truncates, so 59,500 ms left shows as "59s".
        textView.setText(millisUntilFinished / 1000 + "s 后重发");
        textView.setTextColor(color);
    }

    @Override
    @SuppressLint("NewApi")
    public void onFinish() {
        textView.setText("获取验证码");
        // Re-enabling the click here is what lets the user ask for a new code.
        textView.setClickable(true);
        textView.setTextColor(color);
    }
}
