/*
 * Shows a paged, pull-to-refresh list whose rows come from an adapter the subclass supplies.
 * Swipe, scroll and start-up events become messages on a main-looper Handler, which resets or
 * reuses mPageIndex and asks the subclass for a page of 20 through onRequestOnline. The subclass
 * must call onRefreshComplete(list) when its data arrives; that call fills or extends the adapter,
 * decides isMore and advances the page index. A load-more request is only sent while isMore is
 * true, so pages are fetched one after another.
 */
package com.zenvetra.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenvetra.R;
import com.alreza.lib.base.AndRecycleAdapter;
import com.alreza.lib.utils.UIUtils;

import java.util.List;

public abstract class RecyclerFragment<T> extends BaseFragment {

    protected SwipeRefreshLayout mSwipeRefreshLayout;

    protected RecyclerView mRecyclerView;
    protected RelativeLayout mFloatLayoutRL;
    protected LinearLayout emptyLayout;

    protected AndRecycleAdapter<T> mAdapter;

    private final int FLAG_REFRESHING = 1;
    private final int FLAG_REFRESHED = 2;
    private final int FLAG_MORE = 3;

    /**
     * Zero-based index of the next page to request; it is reset on every refresh and only advanced
     * by onRefreshComplete(list) when the adapter holds at least one row.
     */
    protected int mPageIndex = 0;
    /**
     * Starts false, so scrolling cannot trigger a load-more until a first full page has come back.
     */
    protected boolean isMore = false;

    public static final int INIT_PAGE_INDEX = 0;

    @Override
    public int getContentLayoutId() {
        return R.layout.fg_recycler;
    }

    @Override
    public void bindView(View inflate) {
        super.bindView(inflate);
        mSwipeRefreshLayout = (SwipeRefreshLayout) inflate.findViewById(R.id.fg_recycler_swipe);
        mRecyclerView = (RecyclerView) inflate.findViewById(R.id.fg_recycler_recycler);
        mFloatLayoutRL = (RelativeLayout) inflate.findViewById(R.id.fg_recycler_float_rl);
        emptyLayout = (LinearLayout) inflate.findViewById(R.id.fg_recycler_empty_layout);

        mAdapter = getAndRecycleAdapter();

        mSwipeRefreshLayout.setProgressViewOffset(false, 0, UIUtils.dip2Px(getAndActivity(), 24));
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_cb_theme_red);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mMainHandler.sendEmptyMessage(FLAG_REFRESHING);
            }
        });

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getAndActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                /**
                 * 区分下滑刷新和上拉加载更多
                 */
                mSwipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);

                /**
                 * 上拉
                 */
                if (canLoadMore() && layoutManager.findLastCompletelyVisibleItemPosition() >= mAdapter.getDataCount()) {
                    // Sent on every qualifying scroll event; repeats are dropped by the handler
                    // because the first one clears isMore. The position must reach getDataCount,
                    // so with 20 rows the item at position 20, one past the last row, has to be
                    // fully visible.
                    mMainHandler.sendEmptyMessage(FLAG_MORE);
                }
            }
        });

        mRecyclerView.setAdapter(mAdapter);

        if (isInitNeedLoad()) {
            mMainHandler.sendEmptyMessage(FLAG_REFRESHING); // 一进来就表现出来刷新
        }

        initRefreshList();
    }

    /**
     * 在主线程处理刷新、刷新完成和加载更多
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FLAG_REFRESHING:
                    mSwipeRefreshLayout.setRefreshing(true);
                    // Resetting to page 0 here makes onRefreshComplete(list) replace the adapter
                    // data instead of appending to it.
                    mPageIndex = INIT_PAGE_INDEX;
                    refreshingPullDown();
                    onRequestOnline(mPageIndex, 20);
                    break;
                // Ignored while the pull-down spinner is showing, so a page request never overlaps
                // a refresh.
                case FLAG_MORE:
                    // isMore is set again by onRefreshComplete, so one page is asked for at a time.
                    if (canLoadMore() && isMore && !mSwipeRefreshLayout.isRefreshing()) {
                        isMore = false;
                        refreshingMore();
                        onRequestOnline(mPageIndex, 20);
                    }
                    break;
                case FLAG_REFRESHED:
                    mSwipeRefreshLayout.setRefreshing(false);
                    break;
            }
        }
    };

    /**
     * 必须要在网络获取的地方调用的方法
     * 功能：更新 pageIndex, isMore
     *
     * @param list
     */
    protected void onRefreshComplete(List<T> list) {

        mMainHandler.sendEmptyMessage(FLAG_REFRESHED);


        // mPageIndex still holds the page just requested, because it is only incremented at the
        // end of this method.
        if (mPageIndex == INIT_PAGE_INDEX) {
            mAdapter.setData(list);
        } else {
            mAdapter.addData(list);
        }

        if (canLoadMore()) {
            // isMore is true only when the total row count equals exactly (mPageIndex + 1) * 20:
            // after page index 1, a total of 40 keeps loading, while 35 stops it.
            isMore = mAdapter.getDataCount() != ((mPageIndex + 1) * 20) ? false : true;
        }

        // An empty adapter shows the empty layout and leaves mPageIndex unchanged, so the next
        // request asks for the same page again.
        if (mAdapter.getDataCount() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            mPageIndex++;
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only stops the spinner; data, mPageIndex and isMore stay as they were, so after a load-more
     * that ends here no further pages load until a refresh completes with a list.
     */
    protected void onRefreshComplete() {
        mMainHandler.sendEmptyMessage(FLAG_REFRESHED);
    }

    /**
     * 是否支持上拉加载更多
     *
     * @return
     */
    protected boolean canLoadMore() {
        // Returning false stops scroll-triggered loading and leaves isMore untouched in
        // onRefreshComplete(list).
        return true;
    }

    public abstract void onRequestOnline(int pageIndex, int pageSize);

    /**
     * @return
     * @note 获取数据适配器
     */
    public abstract AndRecycleAdapter<T> getAndRecycleAdapter();

    /**
     * 下拉刷新
     */
    public abstract void refreshingPullDown();

    /**
     * 上拉加载更多
     */
    public abstract void refreshingMore();

    public abstract void initRefreshList();


    protected boolean isHaveMore() {
        return isMore;
    }

    protected boolean isInitNeedLoad() {
        return false;
    }

    /**
     * Estimates the scrolled distance assuming every row is as tall as the first visible one:
     * position 3 with 100 px rows and a top of -40 gives 3 * 100 + 40 = 340.
     */
    public int getRVScrollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = layoutManager.findViewByPosition(position);
        if (firstVisibleChildView == null) {
            return 0;
        }
        int itemHeight = firstVisibleChildView.getHeight();
        return (position) * itemHeight - firstVisibleChildView.getTop();
    }

    public RelativeLayout getFloatLayoutRL() {
        return mFloatLayoutRL;
    }
}
