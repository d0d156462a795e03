/*
 * Drives the forgot-password screen end to end against the local server: an empty submit, a code
 * request, a wrong code, then the real code read back from the server. After the reset it opens
 * the login screen, checks that the old PASSWORD is refused, and checks that the new one starts
 * MainActivity. Order matters, because server.lastCode is only non-null after the send-code click.
 */
package com.zenvetra.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.melvilio.staff.AppTestBase;
import com.melvilio.staff.MainActivity;
import com.melvilio.staff.R;
import com.zenvetra.base.CommonActivity;

import org.junit.Test;

/** Job 4: reset the password with an SMS code; afterwards only the new password logs in. */
public class ForgetPwdJobTest extends AppTestBase {
    @Test
    public void resetsPassword() {
        CommonActivity forget = launchCommon(CommonActivity.TYPE_FORGET_PWD, null);
        // Submitting with every field empty must stop at the mobile check first.
        click(forget, R.id.forget_pwd_comfirm_btn);
        waitForToast("请输入手机号");
        type(forget, R.id.forget_pwd_mobile_et, MOBILE);
        type(forget, R.id.forget_pwd_pwd_et, "abcdef");
        type(forget, R.id.forget_pwd_pwd2_et, "abcdef");
        click(forget, R.id.forget_pwd_send_code_btn);
        // The code is sent asynchronously, so the test waits until the server has recorded one for
        // MOBILE.
        waitFor("code", () -> server.lastCode(MOBILE) != null);
        // Picks a code that surely differs from the sent one: if the server sent 000000, it types
        // 111111, and otherwise 000000.
        type(forget, R.id.forget_pwd_code_et, "000000".equals(server.lastCode(MOBILE)) ? "111111" : "000000");
        click(forget, R.id.forget_pwd_comfirm_btn);
        waitForToast("请输入正确的验证码");
        type(forget, R.id.forget_pwd_code_et, server.lastCode(MOBILE));
        click(forget, R.id.forget_pwd_comfirm_btn);
        waitForToast("重置密码成功！");
        // The screen closes itself after the success toast.
        waitFor("closed", forget::isFinishing);

        CommonActivity login = launchCommon(CommonActivity.TYPE_LOGIN, null);
        type(login, R.id.login_mobile_et, MOBILE);
        type(login, R.id.login_pwd_et, PASSWORD);
        click(login, R.id.login_comfirm_btn);
        // The old password is now rejected.
        waitForToast("手机号或密码错误");
        type(login, R.id.login_pwd_et, "abcdef");
        click(login, R.id.login_comfirm_btn);
        waitFor("main screen", login::isFinishing);
        // getNextStartedActivity on the application reads the activity that the successful login
        // started.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
