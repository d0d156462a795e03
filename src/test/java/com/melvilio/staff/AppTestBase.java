package com.melvilio.staff;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvilio.server.BackendServer;
import com.zenvetra.api.MelvilioApi;
import com.zenvetra.base.CommonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against a fresh backend stand-in on a free port of 127.0.0.1,
 * pointed at by melvilio.api.url and melvilio.image.url, and drives its screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String MOBILE = "13800138000";
    protected static final String PASSWORD = "123456";
    protected BackendServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("melvilio.api.url", "http://127.0.0.1:" + server.getPort());
        System.setProperty("melvilio.image.url", "http://127.0.0.1:" + server.getPort());
        // The API client is a singleton bound to the URL it was first built with.
        Field instance = MelvilioApi.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds, for at most thirty seconds. */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Starts the activity the intent names, as Android would, and lets it settle. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    protected CommonActivity launchCommon(int type, Bundle arguments) {
        return launch(CommonActivity.getLaunchIntent(app, type, arguments));
    }

    /** The next screen the app asked to start, started. */
    protected <T extends Activity> T launchNext() {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        return launch(next);
    }

    /** Logs in through the login screen with the seeded worker account. */
    protected void logIn() {
        CommonActivity login = launchCommon(CommonActivity.TYPE_LOGIN, null);
        type(login, R.id.login_mobile_et, MOBILE);
        type(login, R.id.login_pwd_et, PASSWORD);
        login.findViewById(R.id.login_comfirm_btn).performClick();
        waitFor("login", login::isFinishing);
        shadowOf(app).clearNextStartedActivities();
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Asserts that the URL names an upload on the stand-in and fetches these bytes from it. */
    protected void assertServed(String url, byte[] bytes) throws Exception {
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.getPort() + "/files/"));
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    /** The texts of every visible TextView below the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }
}
