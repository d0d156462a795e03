/*
 * Walks through the login screen's checks in the order it applies them: a short mobile number, a
 * missing password and a wrong password, each with its toast. The correct password finishes the
 * screen and starts MainActivity. The test then checks what login left behind: an access token,
 * the mobile under usId, and the worker profile cached under workerDetail.
 */
package com.zenvetra.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.alreza.lib.utils.SharedPreferencesHelper;
import com.melvilio.staff.AppTestBase;
import com.melvilio.staff.MainActivity;
import com.melvilio.staff.R;
import com.zenvetra.api.entity.WorkerDetailBean;
import com.zenvetra.base.CommonActivity;
import com.zenvetra.model.TokenModel;

import org.junit.Test;

/** Job 2: log in with mobile and password; the checks and a wrong password. */
public class LoginJobTest extends AppTestBase {
    @Test
    public void logsInAndOpensMain() {
        CommonActivity login = launchCommon(CommonActivity.TYPE_LOGIN, null);
        // Seven digits, short of the 11 the check requires.
        type(login, R.id.login_mobile_et, "1380013");
        click(login, R.id.login_comfirm_btn);
        waitForToast("手机号不足11位");
        type(login, R.id.login_mobile_et, MOBILE);
        click(login, R.id.login_comfirm_btn);
        waitForToast("请输入密码");
        // A wrong password gets past the local checks and is refused by the server.
        type(login, R.id.login_pwd_et, "wrong");
        click(login, R.id.login_comfirm_btn);
        waitForToast("手机号或密码错误");

        type(login, R.id.login_pwd_et, PASSWORD);
        click(login, R.id.login_comfirm_btn);
        waitFor("main screen", login::isFinishing);
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Reading the preferences straight from the helper checks what later launches will find.
        SharedPreferencesHelper sp = SharedPreferencesHelper.getInstance(app);
        assertNotNull(TokenModel.getAccessToken());
        assertEquals(MOBILE, sp.getString("usId"));
        assertEquals("张三", sp.getObject("workerDetail", WorkerDetailBean.class).worker_name);
    }
}
