/*
 * Tests the failure paths of sign-in, registration, SMS codes, network access and empty lists.
 * Most tests click a control and assert the toast that follows. refused additionally lets pending
 * work run first, so a request that slipped through and got an answer would replace the refusal
 * toast and fail the check. Other tests check that stored preferences and the finishing state stay
 * unchanged after a failure.
 */
package com.jaldevo.didirepaircar;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaldevo.didirepaircar.activity.LoginActivity;
import com.jaldevo.didirepaircar.activity.ModifyPhoneNumActivity;
import com.jaldevo.didirepaircar.activity.MyOrdersActivity;
import com.jaldevo.didirepaircar.activity.RegisterActivity;
import com.jaldevo.didirepaircar.activity.UserNoticeActivity;
import com.jaldevo.didirepaircar.utils.SharedPreferencesUtils;
import com.jaldevo.didirepaircar.utils.ViewUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ErrorPathsTest extends AppTest {
    /** Clicks and checks the refusal toast stays the last one: no answer from the server replaced it. */
    private void refused(Activity screen, int button, int toast) throws Exception {
        // The sleep and the main-looper idle give any background answer time to post and run
        // before the toast is read.
        screen.findViewById(button).performClick();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFieldsAndInvalidPhoneAreRefusedBeforeAnyRequest() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        // The login checks run in this order: empty phone, a 10-digit phone, empty password, then
        // a password with a space and "!".
        refused(login, R.id.tv_login, R.string.please_input_phoneNum);
        type(login, R.id.et_phoneNum, "1380013800");
        refused(login, R.id.tv_login, R.string.phoneNum_error);
        type(login, R.id.et_phoneNum, "13800138000");
        refused(login, R.id.tv_login, R.string.please_input_password);
        type(login, R.id.et_password, "abc 12!");
        refused(login, R.id.tv_login, R.string.please_input_letter_num);

        RegisterActivity register = start(RegisterActivity.class);
        refused(register, R.id.tv_obtain_code, R.string.please_input_phoneNum);
        type(register, R.id.et_phoneNum, "12800138000");
        refused(register, R.id.tv_obtain_code, R.string.phoneNum_error);
        // The server has no SMS code for the rejected number, which shows the invalid phone never
        // reached it.
        assertNull(server.smsCode("12800138000"));
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        login();
        ModifyPhoneNumActivity phone = start(ModifyPhoneNumActivity.class,
                new Intent(app, ModifyPhoneNumActivity.class).putExtra("flag", 1));
        type(phone, R.id.et_phone, "13600136000");
        phone.findViewById(R.id.tv_obtain_code).performClick();
        waitForToast("验证码已发送");
        // Appending "0" to the issued code makes it wrong but still non-empty.
        type(phone, R.id.et_code, server.smsCode("13600136000") + "0");
        refused(phone, R.id.tv_submit, R.string.code_error);
        assertFalse(phone.isFinishing());
        // The stored mobile stays the signed-in number, so a refused code changes nothing.
        assertEquals("13800138000", SharedPreferencesUtils.getString(app, "mobile", ""));
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        LoginActivity login = logIn("13800138000", "abc999");
        waitForToast("密码错误");
        assertFalse(login.isFinishing());
        // A failed login must leave no user id in preferences.
        assertEquals("", SharedPreferencesUtils.getString(app, "id", ""));
    }

    @Test
    public void unreachableServerShowsRequestFailure() throws Exception {
        // Binding port 0 takes a free port. Closing it leaves a port nothing listens on, so
        // requests sent through the proxy fail to connect.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        start(UserNoticeActivity.class, new Intent(app, UserNoticeActivity.class).putExtra("flag", 1));
        waitForToast(app.getString(R.string.request_server_fail));

        // Clears toasts so the second wait needs a new failure toast, not the one already shown.
        ShadowToast.reset();
        LoginActivity login = logIn("13800138000", "abc123");
        waitForToast(app.getString(R.string.request_server_fail));
        assertFalse(login.isFinishing());
        // The loading dialog must be closed again after a failed request.
        assertFalse(ViewUtils.loadingDialog.isShowing());
    }

    @Test
    public void emptyOrderListShowsNoData() throws Exception {
        // User id "2" has one order on the All tab and none under Completed.
        SharedPreferencesUtils.saveString(app, "id", "2");
        MyOrdersActivity orders = start(MyOrdersActivity.class);
        final ListView list = ((PullToRefreshListView) orders.findViewById(R.id.refresh_listView)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for exactly one row; -1 (no adapter yet) keeps the poll going.
                return rows(list) == 1;
            }
        });
        orders.findViewById(R.id.rb_completed).performClick();
        waitForToast(app.getString(R.string.no_data));
        assertEquals(0, rows(list));
    }

    /**
     * Returns -1 when there is no adapter, so "not loaded" differs from "loaded and empty" (0).
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? -1
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
