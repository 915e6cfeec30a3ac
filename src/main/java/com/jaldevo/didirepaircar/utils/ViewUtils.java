/*
 * Keeps one static loading dialog for the whole app: a create call builds and shows a new dialog
 * only when none is showing, and cancelling dismisses whichever one is showing.
 */
package com.jaldevo.didirepaircar.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaldevo.didirepaircar.R;

/**
 * 一些常用View 公有方法
 */
public class ViewUtils {
    public static Dialog loadingDialog;
    /**
     * 创建加载中对话框
     */
    public static void createLoadingDialog(Activity mActivity, boolean isCancel) {
        if (mActivity == null) {
            return;
        }
        View view = LayoutInflater.from(mActivity).inflate(
                R.layout.view_loading_dialog, null);
        RelativeLayout dialogView = view.findViewById(R.id.dialog_view);

        // A visible dialog is kept, so repeated calls do not stack dialogs, and the view just
        // inflated is thrown away.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            // For an activity embedded in a parent activity, the dialog is built on the parent
            // instead.
            if (mActivity.getParent() != null) {
                loadingDialog = new Dialog(mActivity.getParent(),
                        R.style.loading_dialog);
            } else {
                loadingDialog = new Dialog(mActivity,
                        R.style.loading_dialog);
            }
            loadingDialog.setCancelable(isCancel);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setContentView(dialogView,
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            loadingDialog.setContentView(dialogView);
            // While the activity is finishing, the dialog is still stored in loadingDialog but is
            // not shown.
            if (!mActivity.isFinishing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * Default overload: the back key can cancel the dialog.
     */
    public static void createLoadingDialog(Activity mActivity) {
        createLoadingDialog(mActivity, true);
    }

    /**
     * 取消弹出框
     */
    public static void cancelLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
