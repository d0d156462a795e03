/*
 * Changes the logged-in worker's password through the modify screen, whose mobile field arrives
 * filled with the login number. The test checks the empty-password toast, an invalid number on
 * send-code, then a valid send and the server's code. The screen finishes itself after the success
 * toast.
 */
package com.zenvetra.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvilio.staff.AppTestBase;
import com.melvilio.staff.R;
import com.zenvetra.base.CommonActivity;

import org.junit.Test;

/** Job 5: change the password of the logged-in worker with an SMS code. */
public class ModifyPwdJobTest extends AppTestBase {
    @Test
    public void changesPassword() {
        logIn();
        CommonActivity modify = launchCommon(CommonActivity.TYPE_MODIFY_PWD, null);
        assertEquals(MOBILE, text(modify, R.id.modify_pwd_mobile_et));
        click(modify, R.id.view_foot_btn);
        waitForToast("请输入密码");
        type(modify, R.id.modify_pwd_pwd_et, "abcdef");
        type(modify, R.id.modify_pwd_pwd2_et, "abcdef");
        type(modify, R.id.modify_pwd_mobile_et, "1380013");
        click(modify, R.id.modify_pwd_send_code_btn);
        waitForToast("手机号格式不合法");
        // A refused number must not start the resend countdown, so the button stays clickable.
        assertTrue(modify.findViewById(R.id.modify_pwd_send_code_btn).isClickable());
        type(modify, R.id.modify_pwd_mobile_et, MOBILE);
        click(modify, R.id.modify_pwd_send_code_btn);
        waitForToast("验证码已发送");
        // lastCode reads the code the server generated for this number.
        type(modify, R.id.modify_pwd_code_et, server.lastCode(MOBILE));
        click(modify, R.id.view_foot_btn);
        waitForToast("密码修改成功");
        waitFor("closed", modify::isFinishing);
    }
}
