/*
 * Base fragment that inflates a subclass layout, lets the subclass bind its views and can keep one
 * root view across view recreations. On resume and pause it reports page start and end to Umeng
 * under getPageName. It also forwards the lifecycle to AndHttpUtil image request handling for the
 * host activity, and the image helpers delegate to AndHttpUtil the same way. The host must be an
 * AndActivity, because getAndActivity casts to it.
 */
package com.alreza.lib.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.alreza.lib.network.AndHttpUtil;

public abstract class AndFragment extends Fragment {
    private View mRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        // Without caching, every call inflates and binds a fresh view.
        if (!canCacheFgRootView()) {
            view = inflater.inflate(getLayoutId(), null);
            bindView(view);
        } else {

            // The cached view is inflated and bound only once, so bindView runs once per fragment
            // instance and later calls get the same view.
            if (mRootView == null) {
                mRootView = inflater.inflate(getLayoutId(), null);
                bindView(mRootView);
            }

            // The cached view may still sit in its old container, and a view that has a parent
            // cannot be added to another, so it is detached first.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
            view = mRootView;
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getPageName());
        AndHttpUtil.getInstance().onResumeRequestImageServer(getAndActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageName());
        AndHttpUtil.getInstance().onPauseRequestImageServer(getAndActivity());
    }

    /**
     * Override to return true to keep and reuse the root view.
     */
    public boolean canCacheFgRootView() {
        return false;
    }

    public AndActivity getAndActivity() {
        return (AndActivity) getActivity();
    }

    public abstract int getLayoutId();


    public abstract void bindView(View v);

    public abstract String getPageName();

    public void image(String url, ImageView imageView) {
        AndHttpUtil.getInstance().image(getAndActivity(), url, imageView, 0);
    }

    public void image(String url, int imageId) {
        // Searches the whole activity layout for the id, not this fragment's own root view.
        AndHttpUtil.getInstance().image(getAndActivity(), url, (ImageView) getAndActivity().findViewById(imageId), 0);
    }

    public void image(String url, ImageView imageView, int placeholder) {
        AndHttpUtil.getInstance().image(getAndActivity(), url, imageView, placeholder);
    }

    public void image(String url, ImageView imageView, int placeholder, int round) {
        AndHttpUtil.getInstance().image(getAndActivity(), url, imageView, placeholder, round);
    }
}
