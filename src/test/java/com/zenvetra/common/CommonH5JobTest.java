/*
 * Opens the common web page screen with a title and url, then works its WebViewClient and the JS
 * interface named rhino. The interface hands out the access token and the app key. A link on the
 * page's host loads in place, a link to another host goes to a browser intent, and back walks the
 * history before leaving. Pull-down reloads after a delay, and two special urls start a share
 * chooser or finish the screen.
 */
package com.zenvetra.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;

import com.melvilio.staff.AppTestBase;
import com.melvilio.staff.R;
import com.zenvetra.base.CommonActivity;
import com.zenvetra.model.TokenModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/** Job 35: the web page (80) with its links, history, reload and the JS object "rhino". */
public class CommonH5JobTest extends AppTestBase {
    private static final String PAGE = "http://127.0.0.1/invite.html";
    private static final String NEXT = "http://127.0.0.1/next.html";
    private static final String OUTSIDE = "http://other.example/page.html";

    @Test
    public void showsPageAndFollowsItsLinks() throws Exception {
        logIn();
        CommonActivity page = open();
        assertEquals("邀请好友", text(page, R.id.view_action_title_tv));
        WebView web = (WebView) page.findViewById(R.id.fg_common_h5_wb);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(PAGE, shadow.getLastLoadedUrl());

        CommonH5Fragment.WLJSServer rhino = (CommonH5Fragment.WLJSServer) shadow.getJavascriptInterface("rhino");
        // Both token getters return the saved access token, so logIn must run before open.
        assertEquals(TokenModel.getAccessToken(), rhino.getToken());
        assertEquals(TokenModel.getAccessToken(), rhino.getTokenQR());
        assertEquals("WL_ANDROID_WORKER", rhino.getAppKey());
        assertEquals("WL_ANDROID_WORKER", rhino.getAppKeyQR());

        // A plain link stays in the page; back walks the history, then leaves.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, NEXT));
        assertEquals(NEXT, shadow.getLastLoadedUrl());
        // Pushing both pages gives the left button a one-step history to walk.
        shadow.pushEntryToHistory(PAGE);
        shadow.pushEntryToHistory(NEXT);
        // A link to another site opens in the browser, away from the bridge that hands out the token.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, OUTSIDE));
        // The last loaded url is still NEXT, so the outside link never reached the web view.
        assertEquals(NEXT, shadow.getLastLoadedUrl());
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + OUTSIDE, browser.getAction() + " " + browser.getDataString());

        // With history present, back returns to PAGE instead of finishing the activity.
        click(page, R.id.view_action_left_tv);
        assertEquals(PAGE, web.getUrl());
        assertFalse(page.isFinishing());

        // Pull down reloads the page shown, after its delay.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) page.findViewById(R.id.swipe_container);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Setting refreshing first copies the drag's state, so the test can see the reload clear
        // it.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Two seconds of looper time cover the reload delay. After that the spinner is off and
        // PAGE, the page shown after back, is loaded again.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(swipe.isRefreshing());
        assertEquals(PAGE, shadow.getLastLoadedUrl());

        // This url is taken as the invite action. It starts a chooser wrapping a send intent whose
        // text ends with the invite path built from the logged-in mobile number.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/InviteFriendOnClick");
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/be_invited/" + MOBILE + "/1"));

        // Loading this url makes the page finish its screen.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://www.baidu.com/");
        assertTrue(page.isFinishing());
    }

    /**
     * key_title and key_url are the bundle keys the screen reads for its title and its start url.
     */
    private CommonActivity open() {
        Bundle bundle = new Bundle();
        bundle.putString("key_title", "邀请好友");
        bundle.putString("key_url", PAGE);
        return launchCommon(CommonActivity.TYPE_COMMON_H5, bundle);
    }
}
