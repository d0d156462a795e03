package com.zenvetra.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;

import com.alreza.lib.view.library.PullToRefreshListView;
import com.melvilio.staff.AppTestBase;
import com.melvilio.staff.R;
import com.zenvetra.base.CommonActivity;

import org.junit.Test;

/** Job 21: all orders, searched by order sn or phone; a row opens its detail, a row button its action. */
public class AllIndentJobTest extends AppTestBase {
    @Test
    public void listsSearchesAndOpensOrders() {
        logIn();
        CommonActivity all = launchCommon(CommonActivity.TYPE_INDENT_ALL, null);
        ListView list = ((PullToRefreshListView) all.findViewById(R.id.list_indent_all)).getRefreshableView();
        waitFor("first page", () -> list.getAdapter().getCount() == 10 + list.getHeaderViewsCount() + list.getFooterViewsCount());

        SearchView search = all.findViewById(R.id.all_order_search);
        search.setQuery("13900000099", true);
        waitFor("empty view", () -> all.findViewById(R.id.LinearLayout_no_indent).isShown());
        search.setQuery("13900000003", true);
        waitFor("one row", () -> !all.findViewById(R.id.LinearLayout_no_indent).isShown());
        ListAdapter adapter = list.getAdapter();
        int row = list.getHeaderViewsCount();
        android.view.View view = adapter.getView(row, null, list);
        assertTrue(texts(view).toString(), texts(view).contains("SN1003"));
        assertTrue(texts(view).contains("提货验证"));

        view.findViewById(R.id.indent_price).performClick();
        Intent pickup = shadowOf(all).getNextStartedActivity();
        assertEquals(CommonActivity.TYPE_EXTRACT_CARGO, pickup.getIntExtra(CommonActivity.FG_TYPE, 0));

        list.performItemClick(view, row, row);
        Intent detail = shadowOf(all).getNextStartedActivity();
        assertEquals(CommonActivity.TYPE_INDENT_UNPAID, detail.getIntExtra(CommonActivity.FG_TYPE, 0));
        CommonActivity shown = launch(detail);
        waitFor("detail", () -> "订单号：SN1003".equals(text(shown, R.id.indent_detail_sn)));
    }
}
