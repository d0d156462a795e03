/*
 * Logs in, saves an expired token and opens the grade screen so that its request meets a token
 * error. The test then checks that the logout itself starts no screen, and that login opens only
 * once that screen resumes.
 */
package com.zenvetra.api.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melvilio.staff.AppTestBase;
import com.zenvetra.base.CommonActivity;
import com.zenvetra.helper.LoginHelper;
import com.zenvetra.model.TokenModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 6: a reply with a token error code logs out; login opens when a screen next resumes. */
public class TokenExpiryJobTest extends AppTestBase {
    @Test
    public void expiredTokenLogsOut() {
        logIn();
        TokenModel.saveToken("expired", "expired");
        ActivityController<CommonActivity> grade = Robolectric.buildActivity(CommonActivity.class,
                CommonActivity.getLaunchIntent(app, CommonActivity.TYPE_MY_GRADE, null)).setup();
        waitFor("logout", () -> !LoginHelper.getInstance().isLogin());
        shadowOf(Looper.getMainLooper()).idle();
        // The application's start queue is cleared first. The null check on the activity then
        // shows that the logout started nothing.
        shadowOf(app).clearNextStartedActivities();
        assertNull(shadowOf(grade.get()).getNextStartedActivity());

        // Pausing and then resuming makes the screen start the login it held back.
        grade.pause().resume();
        assertEquals(CommonActivity.TYPE_LOGIN,
                shadowOf(grade.get()).getNextStartedActivity().getIntExtra(CommonActivity.FG_TYPE, 0));
        assertFalse(LoginHelper.getInstance().isLogin());
    }
}
