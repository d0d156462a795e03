package com.alreza.lib.view.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout around one scrollable view T. A drag down that starts while T shows its first
 * row, or a drag up that starts while T shows its last row, pulls an indicator out of that edge.
 * Let go once the pull passes REFRESH_DP and the listener hears onPullDownToRefresh or
 * onPullUpToRefresh; the indicator then stays until onRefreshComplete. Mode says which edges pull.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean pullsFromStart() {
            return this != PULL_FROM_END;
        }

        boolean pullsFromEnd() {
            return this != PULL_FROM_START;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int REFRESH_DP = 60;
    /** The indicator follows the finger at this fraction of the drag. */
    private static final float FRICTION = 0.5f;

    private final T mRefreshableView;
    private final TextView mHeader;
    private final TextView mFooter;
    private final int mTouchSlop;
    private final int mRefreshDistance;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mListener;
    private float mDownY;
    /** The edge being pulled: the header, the footer, or null. */
    private TextView mPulling;
    private boolean mRefreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshDistance = (int) (REFRESH_DP * context.getResources().getDisplayMetrics().density);
        mHeader = createIndicator(context);
        mFooter = createIndicator(context);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeader);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooter);
    }

    private TextView createIndicator(Context context) {
        TextView indicator = new TextView(context);
        indicator.setGravity(Gravity.CENTER);
        indicator.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        indicator.setVisibility(GONE);
        return indicator;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view shows its first row at its top edge. */
    protected abstract boolean isReadyForPullStart();

    /** True when the view shows its last row at its bottom edge. */
    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    /**
     * Hides the indicator, so that the next pull can refresh again.
     */
    public void onRefreshComplete() {
        mRefreshing = false;
        mPulling = null;
        showIndicator(mHeader, 0, null);
        showIndicator(mFooter, 0, null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mPulling = null;
                break;
            case MotionEvent.ACTION_MOVE:
                choosePull(event);
                break;
            default:
                break;
        }
        return mPulling != null;
    }

    private void choosePull(MotionEvent event) {
        float dy = event.getY() - mDownY;
        if (dy > mTouchSlop && mMode.pullsFromStart() && isReadyForPullStart()) {
            mPulling = mHeader;
        } else if (dy < -mTouchSlop && mMode.pullsFromEnd() && isReadyForPullEnd()) {
            mPulling = mFooter;
        }
    }

    /**
     * Takes the drag that the view lets through (such as on an empty list) or that
     * onInterceptTouchEvent took from it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRefreshing) {
            return false;
        }
        if (mPulling == null && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            choosePull(event);
        }
        if (mPulling == null) {
            return true;
        }
        boolean down = mPulling == mHeader;
        int pull = (int) (Math.max(0f, down ? event.getY() - mDownY : mDownY - event.getY()) * FRICTION);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                showIndicator(mPulling, pull, pull < mRefreshDistance
                        ? (down ? "下拉刷新" : "上拉加载更多") : "松开刷新");
                return true;
            case MotionEvent.ACTION_UP:
                if (pull >= mRefreshDistance) {
                    mRefreshing = true;
                    showIndicator(mPulling, mRefreshDistance, down ? "正在刷新..." : "正在加载...");
                    if (mListener != null) {
                        if (down) {
                            mListener.onPullDownToRefresh(this);
                        } else {
                            mListener.onPullUpToRefresh(this);
                        }
                    }
                    return true;
                }
                onRefreshComplete();
                return true;
            case MotionEvent.ACTION_CANCEL:
                onRefreshComplete();
                return true;
            default:
                return true;
        }
    }

    private void showIndicator(TextView indicator, int height, String text) {
        indicator.setText(text);
        indicator.getLayoutParams().height = height;
        indicator.setVisibility(height > 0 ? VISIBLE : GONE);
        indicator.requestLayout();
    }
}
