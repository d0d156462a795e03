/*
 * Sends push taps through the push SDK's click path and calls jumpBusinessUrl directly to see
 * where each link leads. An order-detail link with a number opens the order screen, an empty link
 * starts nothing, and every other link tried opens the web page screen with the link as its url.
 */
package com.zenvetra.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melvilio.staff.AppTestBase;
import com.melvilio.staff.R;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;

/** Job 7: a tapped push opens the order detail for an order link, else the web page; the link rules. */
public class PushTapJobTest extends AppTestBase {
    @Test
    public void tapOpensOrderDetailOrWebPage() {
        logIn();
        // The detail screen's order number text appears once its order reply arrives, so it is
        // waited for.
        PushAgent.getInstance(app).clickNotification(app, new UMessage("http://app.company.example/order/detail/SN1003"));
        CommonActivity detail = launchNext();
        waitFor("order detail", () -> "订单号：SN1003".equals(text(detail, R.id.indent_detail_sn)));

        PushAgent.getInstance(app).clickNotification(app, new UMessage("http://h5.example/news/1"));
        assertWebPage("http://h5.example/news/1", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void onlyAnOrderLinkWithItsNumberOpensTheDetail() {
        CommonActivity.jumpBusinessUrl(app, "");
        assertNull(shadowOf(app).getNextStartedActivity());
        // These all fall back to the web page: https instead of http, no path, a list path, and a
        // detail path with nothing after it.
        for (String url : new String[]{"https://app.company.example/order/detail/A1", "http://app.company.example/",
                "http://app.company.example/order/list/A1", "http://app.company.example/order/detail/"}) {
            CommonActivity.jumpBusinessUrl(app, url);
            assertWebPage(url, shadowOf(app).getNextStartedActivity());
        }
        // Everything after /order/detail/ becomes the order number, slash included. NEW_TASK is
        // set because the start comes from an application context.
        CommonActivity.jumpBusinessUrl(app, "http://app.company.example/order/detail/A1/2");
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonActivity.TYPE_INDENT_UNPAID, detail.getIntExtra(CommonActivity.FG_TYPE, 0));
        assertEquals("A1/2", detail.getBundleExtra(CommonActivity.FG_ARGUMENTS).getSerializable("order_sn"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, detail.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Checks that the intent targets the web page screen and carries the link under key_url.
     */
    private static void assertWebPage(String url, Intent intent) {
        assertEquals(CommonActivity.TYPE_COMMON_H5, intent.getIntExtra(CommonActivity.FG_TYPE, 0));
        assertEquals(url, intent.getBundleExtra(CommonActivity.FG_ARGUMENTS).getString("key_url"));
    }
}
