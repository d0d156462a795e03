/*
 * Tests the all-orders screen opened by launchCommon with TYPE_INDENT_ALL, against the backend and
 * helpers of OrdersTabTest. It covers four things: searching by phone or order sn with the empty
 * view, the intents a row and its price button start, row binding and view reuse, and paging. The
 * paging checks cover how a search pages and how a failed page is asked again. Only the openAll
 * tests set the all field; pullList, and so pullUp, read it.
 */
package com.zenvetra.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.alreza.lib.view.library.PullToRefreshListView;
import com.melvilio.server.BackendServer;
import com.melvilio.staff.R;
import com.zenvetra.base.CommonActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 21: all orders, searched by order sn or phone; a row opens its detail, a row button its action. */
public class AllIndentJobTest extends OrdersTabTest {
    /**
     * Set by openAll. listsSearchesAndOpensOrders uses a local variable of the same name instead.
     */
    private CommonActivity all;

    @Test
    public void listsSearchesAndOpensOrders() {
        logIn();
        CommonActivity all = launchCommon(CommonActivity.TYPE_INDENT_ALL, null);
        ListView list = ((PullToRefreshListView) all.findViewById(R.id.list_indent_all)).getRefreshableView();
        // The adapter count includes header and footer views, so a full first page of ten rows
        // shows up as 10 plus both counts.
        waitFor("first page", () -> list.getAdapter().getCount() == 10 + list.getHeaderViewsCount() + list.getFooterViewsCount());

        SearchView search = all.findViewById(R.id.all_order_search);
        // Passing true submits the query. A phone with no order brings up the empty-list layout; a
        // matching phone hides it again.
        search.setQuery("13900000099", true);
        waitFor("empty view", () -> all.findViewById(R.id.LinearLayout_no_indent).isShown());
        search.setQuery("13900000003", true);
        waitFor("one row", () -> !all.findViewById(R.id.LinearLayout_no_indent).isShown());
        ListAdapter adapter = list.getAdapter();
        // The first data row sits just after the header views in the adapter.
        int row = list.getHeaderViewsCount();
        android.view.View view = adapter.getView(row, null, list);
        assertTrue(texts(view).toString(), texts(view).contains("SN1003"));
        assertTrue(texts(view).contains("提货验证"));

        // On a pickup-pending row the price button starts the pickup check screen, not the detail
        // screen.
        view.findViewById(R.id.indent_price).performClick();
        Intent pickup = shadowOf(all).getNextStartedActivity();
        assertEquals(CommonActivity.TYPE_EXTRACT_CARGO, pickup.getIntExtra(CommonActivity.FG_TYPE, 0));

        // A row click opens the detail screen under the unpaid type. The started intent is then
        // launched so the detail can load SN1003.
        list.performItemClick(view, row, row);
        Intent detail = shadowOf(all).getNextStartedActivity();
        assertEquals(CommonActivity.TYPE_INDENT_UNPAID, detail.getIntExtra(CommonActivity.FG_TYPE, 0));
        CommonActivity shown = launch(detail);
        waitFor("detail", () -> "订单号：SN1003".equals(text(shown, R.id.indent_detail_sn)));
    }

    /** A row with no client id or service date binds and prices; a row view reused for a priced order shows its repricing button. */
    @Test
    public void everyRowBindsAndKeepsItsButton() throws Exception {
        addOrderWithoutClientOrDate("SN3001");
        openAll();
        assertTrue(texts(row("SN3001")).contains("核算价格"));
        CommonActivity price = openFromRow("SN3001", CommonActivity.TYPE_ORDER_PRICE);
        assertEquals("\t09:00-12:00", text(price, R.id.order_sevice_time));

        View paid = row("SN1007");
        assertEquals(View.GONE, paid.findViewById(R.id.indent_price).getVisibility());
        // Passes SN1007's view, whose button is gone, as the convertView for SN1006. Binding must
        // make the button visible again and reset its text to 再次核价.
        View priced = list().getAdapter().getView(position("SN1006") + list().getHeaderViewsCount(), paid, list());
        assertEquals(View.VISIBLE, priced.findViewById(R.id.indent_price).getVisibility());
        assertEquals("再次核价", ((TextView) priced.findViewById(R.id.indent_price)).getText().toString());
    }

    /** A pull-up after a search adds the search's next page and no other orders. */
    @Test
    public void aSearchPagesItsOwnOrders() throws Exception {
        // Twelve SN2 copies fill a first search page of ten and leave two for the next page.
        addCopies("SN2", 12);
        openAll();
        ((SearchView) all.findViewById(R.id.all_order_search)).setQuery("SN2", true);
        waitFor("the search's first page", () -> rows() == 10 && sn(0).startsWith("SN2"));
        pullUp();
        waitFor("the search's next page", () -> rows() == 12);
        for (int i = 0; i < rows(); i++) {
            assertTrue(sn(i), sn(i).startsWith("SN2"));
        }
    }

    /** A next page that fails shows the error and closes the spinner; the next pull-up asks that page again. */
    @Test
    public void aFailedPageIsShownAndAskedAgain() {
        openAll();
        // The port is kept so the backend can be restarted at the same address the app already
        // uses.
        int port = server.getPort();
        server.stop();
        // Cleared so that only a toast raised by the failed page can end the wait.
        ShadowToast.reset();
        pullUp();
        waitFor("the error", () -> ShadowToast.getTextOfLatestToast() != null);
        // 正在加载... is the loading footer's text. It must be gone once the failure has been shown.
        assertFalse(texts(pullList()).contains("正在加载..."));
        server = BackendServer.start(port);
        logIn();
        pullUp();
        // Twelve rows means the ten already shown plus the two on the page asked again.
        waitFor("the page asked again", () -> rows() == 12);
    }

    @Override
    protected PullToRefreshListView pullList() {
        // Points OrdersTabTest's pull helpers at this screen's list instead of the orders tab's.
        return all.findViewById(R.id.list_indent_all);
    }

    private void openAll() {
        logIn();
        all = launchCommon(CommonActivity.TYPE_INDENT_ALL, null);
        waitFor("first page", () -> rows() == 10);
    }

    private int rows() {
        // Counts only data rows, leaving out header and footer views.
        return list().getAdapter().getCount() - list().getHeaderViewsCount() - list().getFooterViewsCount();
    }

    private String sn(int position) {
        // Reads the order number label of the row at the given data position.
        return ((TextView) row(position).findViewById(R.id.indent_unpaid_num)).getText().toString();
    }

    private void pullUp() {
        // Scrolls to the last row and idles the main looper so the scroll is laid out. It then
        // drags from 300 to 20, which is upward, to ask for the next page.
        list().setSelection(rows() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        drag(pullList(), 300, 20);
    }
}
