/*
 * Exercises the register screen in three runs. The first opens the terms page, checks the
 * empty-number toast and the resend countdown, fails with a code that differs from the sent one,
 * then registers NEW_MOBILE with the real code. The second tries MOBILE, which already has an
 * account, and is sent on to the login screen. The third stops the server before submitting and
 * expects the waiting dialog to close, the screen to stay open and nothing to start.
 */
package com.zenvetra.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melvilio.staff.AppTestBase;
import com.melvilio.staff.R;
import com.zenvetra.base.CommonActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 3: register with an SMS code; the terms page, a wrong code and a taken number. */
public class RegisterJobTest extends AppTestBase {
    /**
     * A number with no account yet, unlike MOBILE.
     */
    private static final String NEW_MOBILE = "13900139000";

    @Test
    public void registersWithCode() {
        CommonActivity register = launchCommon(CommonActivity.TYPE_REGISTER, null);
        click(register, R.id.tv_treaty);
        // The terms link starts a web page screen, titled through key_title in the FG_ARGUMENTS
        // bundle.
        Intent terms = shadowOf(register).getNextStartedActivity();
        assertEquals(CommonActivity.TYPE_COMMON_H5, terms.getIntExtra(CommonActivity.FG_TYPE, 0));
        assertEquals("注册协议", terms.getBundleExtra(CommonActivity.FG_ARGUMENTS).getString("key_title"));
        // Launching the intent checks that the terms page itself opens without error.
        launch(terms);

        click(register, R.id.register_send_code_btn);
        waitForToast("手机号不能为空");
        type(register, R.id.register_mobile_et, NEW_MOBILE);
        click(register, R.id.register_send_code_btn);
        waitForToast("获取验证码成功");
        // The countdown may already have ticked once when the text is read, so both 60 and 59
        // seconds are accepted.
        waitFor("countdown", () -> text(register, R.id.register_send_code_btn).matches("(60|59)秒后重发"));
        // While the countdown runs, the send button is not clickable.
        assertFalse(register.findViewById(R.id.register_send_code_btn).isClickable());
        type(register, R.id.register_pwd_et, "654321");
        type(register, R.id.register_pwd2_et, "654321");
        // The same mismatch as in the forgot-password test: 111111 if the sent code is 000000, and
        // otherwise 000000.
        type(register, R.id.register_code_et, "000000".equals(server.lastCode(NEW_MOBILE)) ? "111111" : "000000");
        // The terms box must be ticked before submitting.
        click(register, R.id.check_treaty);
        click(register, R.id.register_comfirm_btn);
        waitForToast("验证码输入错，请重新输入");
        type(register, R.id.register_code_et, server.lastCode(NEW_MOBILE));
        click(register, R.id.register_comfirm_btn);
        waitForToast("注册成功");
        assertTrue(register.isFinishing());

        CommonActivity again = launchCommon(CommonActivity.TYPE_REGISTER, null);
        type(again, R.id.register_mobile_et, MOBILE);
        click(again, R.id.register_send_code_btn);
        waitFor("code", () -> server.lastCode(MOBILE) != null);
        type(again, R.id.register_pwd_et, "654321");
        type(again, R.id.register_pwd2_et, "654321");
        type(again, R.id.register_code_et, server.lastCode(MOBILE));
        click(again, R.id.check_treaty);
        click(again, R.id.register_comfirm_btn);
        // The server reports the number as taken, and the screen then starts the login screen.
        waitForToast("手机号码已存在，请登录");
        assertEquals(CommonActivity.TYPE_LOGIN, shadowOf(again).getNextStartedActivity().getIntExtra(CommonActivity.FG_TYPE, 0));

        CommonActivity offline = launchCommon(CommonActivity.TYPE_REGISTER, null);
        type(offline, R.id.register_mobile_et, "13700137000");
        type(offline, R.id.register_pwd_et, "654321");
        type(offline, R.id.register_pwd2_et, "654321");
        // Any code will do, because the server is stopped before the submit and never checks it.
        type(offline, R.id.register_code_et, "123456");
        click(offline, R.id.check_treaty);
        server.stop();
        click(offline, R.id.register_comfirm_btn);
        // The latest dialog is the waiting dialog opened by the submit; once it closes, the failed
        // request has ended.
        waitFor("no answer", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(offline.isFinishing());
        assertNull(shadowOf(offline).getNextStartedActivity());
    }
}
