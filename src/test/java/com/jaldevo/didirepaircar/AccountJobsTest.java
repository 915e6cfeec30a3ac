/*
 * Drives the account flows end to end through real activities: logging in and out, registering
 * with an SMS code and an invitation code, resetting a forgotten password, and changing the
 * password and phone number. Each test starts screens with AppTest's helpers, fills fields,
 * clicks, then waits for the toast a screen shows once ApiServer answers. Robolectric only records
 * an activity launch, so a test checks the recorded intent with started() and then builds the next
 * screen itself. Results are checked in the shared preferences the app writes and by logging in
 * again with the new credentials.
 */
package com.jaldevo.didirepaircar;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jaldevo.didirepaircar.activity.AccountAndSecurityActivity;
import com.jaldevo.didirepaircar.activity.ForgetPasswordActivity;
import com.jaldevo.didirepaircar.activity.LoginActivity;
import com.jaldevo.didirepaircar.activity.MainActivity;
import com.jaldevo.didirepaircar.activity.ModifyPasswordActivity;
import com.jaldevo.didirepaircar.activity.ModifyPhoneNumActivity;
import com.jaldevo.didirepaircar.activity.RegisterActivity;
import com.jaldevo.didirepaircar.activity.SettingActivity;
import com.jaldevo.didirepaircar.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends AppTest {
    /**
     * A missing key comes back as the given default, so asserts can check whether a login value is
     * still stored.
     */
    private String pref(String key) {
        return SharedPreferencesUtils.getString(app, key, "");
    }

    /** Types the mobile, asks for the SMS code and types the one the server sent. */
    private void smsCode(Activity screen, int phoneId, String mobile) throws Exception {
        type(screen, phoneId, mobile);
        screen.findViewById(R.id.tv_obtain_code).performClick();
        waitForToast("验证码已发送");
        type(screen, R.id.et_code, server.smsCode(mobile));
    }

    @Test
    public void logInAndLogOut() throws Exception {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tv_menu_account).performClick();
        // With no stored login, the account menu leads to LoginActivity; accountAndSecurity stores
        // a login first and gets AccountAndSecurityActivity instead.
        assertEquals(LoginActivity.class.getName(), started(main));
        LoginActivity login = logIn("13800138000", "abc123");
        waitForToast("登录成功");
        assertTrue(login.isFinishing());
        // LoginActivity stores the seed user's id, mobile and invitation code, the same three
        // values that login() in AppTest writes.
        assertEquals("1", pref("id"));
        assertEquals("13800138000", pref("mobile"));
        assertEquals("A2B3C4", pref("invitationCode"));

        // This second click on main is accepted because waitForToast ran the main looper, which
        // executed the Runnable ButterKnife posts to re-enable clicks.
        main.findViewById(R.id.tv_menu_setting).performClick();
        assertEquals(SettingActivity.class.getName(), started(main));
        // started() only reads the recorded intent, so the settings screen is built here to carry
        // on.
        SettingActivity setting = start(SettingActivity.class);
        setting.findViewById(R.id.tv_logout).performClick();
        // Logout asks for confirmation, and the dialog's sure button carries it out.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sure).performClick();
        assertEquals("", pref("id"));
        assertEquals(LoginActivity.class.getName(), started(setting));
        // After logout the settings screen finishes and the login screen is opened.
        assertTrue(setting.isFinishing());
    }

    @Test
    public void registerWithSmsAndInvitationCode() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.tv_register).performClick();
        assertEquals(RegisterActivity.class.getName(), started(login));
        RegisterActivity register = start(RegisterActivity.class);
        smsCode(register, R.id.et_phoneNum, "13700137000");
        type(register, R.id.et_password, "new123");
        // An unknown invitation code is rejected first. Only that field is retyped before the
        // second attempt, so the SMS code and password entered once are used for both tries.
        type(register, R.id.et_invitationCode, "ZZZZZZ");
        register.findViewById(R.id.tv_register).performClick();
        waitForToast("邀请码不存在");
        type(register, R.id.et_invitationCode, "A2B3C4");
        register.findViewById(R.id.tv_register).performClick();
        waitForToast("注册成功");
        assertTrue(register.isFinishing());

        // Logging in with the new number and password shows that the registration reached the
        // server.
        login = logIn("13700137000", "new123");
        waitForToast("登录成功");
        assertTrue(login.isFinishing());
        assertEquals("13700137000", pref("mobile"));
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.tv_forgetPassword).performClick();
        assertEquals(ForgetPasswordActivity.class.getName(), started(login));
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class);
        smsCode(forget, R.id.et_phoneNum, "13800138000");
        type(forget, R.id.et_password, "new456");
        forget.findViewById(R.id.tv_confirm).performClick();
        waitForToast("密码重置成功");
        assertTrue(forget.isFinishing());

        // The old password must now fail and leave the login screen open, while the new one
        // succeeds.
        login = logIn("13800138000", "abc123");
        waitForToast("密码错误");
        assertFalse(login.isFinishing());
        login = logIn("13800138000", "new456");
        waitForToast("登录成功");
        assertTrue(login.isFinishing());
    }

    @Test
    public void accountAndSecurity() throws Exception {
        // login() stores a login so the account menu opens account settings rather than the login
        // screen.
        login();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.tv_menu_account).performClick();
        assertEquals(AccountAndSecurityActivity.class.getName(), started(main));
        AccountAndSecurityActivity account = start(AccountAndSecurityActivity.class);
        // The screen hides the middle four digits of the stored mobile and keeps the first three
        // and the last four.
        assertEquals("138****8000", ((TextView) account.findViewById(R.id.tv_phoneNum)).getText().toString());

        account.findViewById(R.id.tv_password_setting).performClick();
        assertEquals(ModifyPasswordActivity.class.getName(), started(account));
        ModifyPasswordActivity password = start(ModifyPasswordActivity.class);
        smsCode(password, R.id.et_phoneNum, "13800138000");
        // Changing the password needs both an SMS code and the current password.
        type(password, R.id.et_old_password, "abc123");
        type(password, R.id.et_new_password, "abc456");
        password.findViewById(R.id.tv_confirm).performClick();
        waitForToast("密码修改成功");
        assertTrue(password.isFinishing());

        // Tapping the number opens ModifyPhoneNumActivity with flag 1. The intent is kept and
        // passed to start so the new screen receives that extra.
        account.findViewById(R.id.tv_phoneNum).performClick();
        Intent intent = shadowOf(account).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("flag", 0));
        ModifyPhoneNumActivity phone = start(ModifyPhoneNumActivity.class, intent);
        // This screen's phone field is et_phone rather than et_phoneNum, hence the id passed to
        // smsCode.
        smsCode(phone, R.id.et_phone, "13600136000");
        phone.findViewById(R.id.tv_submit).performClick();
        waitForToast("修改成功");
        assertTrue(phone.isFinishing());
        assertEquals("13600136000", pref("mobile"));
        // Logging in with the new number and the changed password confirms that both updates took
        // effect on the server.
        LoginActivity login = logIn("13600136000", "abc456");
        waitForToast("登录成功");
        assertTrue(login.isFinishing());

        // Account cancellation reuses ModifyPhoneNumActivity with flag 2, and with that flag the
        // screen is titled 注销账号.
        account.findViewById(R.id.tv_cancellation_account).performClick();
        intent = shadowOf(account).getNextStartedActivity();
        assertEquals(ModifyPhoneNumActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("flag", 0));
        TextView title = start(ModifyPhoneNumActivity.class, intent).findViewById(R.id.tv_title);
        assertEquals("注销账号", title.getText().toString());
    }
}
