/*
 * Shows a fixed self-service web page as a cached fragment, with a left action that steps back
 * through the page history. The title and url are assigned before super.bindView so they are in
 * place when the base binding runs.
 */
package com.melvilio.staff.activity.home;

import android.view.View;
import android.widget.TextView;

import com.melvilio.staff.R;
import com.zenvetra.common.CommonH5Fragment;
import com.zenvetra.constant.InterfaceConstant;

public class FragmentSchedule extends CommonH5Fragment{

    @Override
    public void bindView(final View rootView) {
        mTitle = "自助服务";
        mUrl = "http://service.example/wx/#/knowledge/1";
        super.bindView(rootView);

        hideActionTVRight();

        mLeftTv = (TextView) rootView.findViewById(R.id.view_action_left_tv);
        mLeftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the first page there is no history, so the tap does nothing.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
        });
    }

    @Override
    public String getPageName() {
        return FragmentSchedule.class.getSimpleName();
    }

    @Override
    public void onSuccess(InterfaceConstant type, String json) {

    }

    @Override
    public void onFail(InterfaceConstant type, String msg) {

    }

    @Override
    public boolean canCacheFgRootView() {
        // Returning true allows the root view, and with it the web view's history, to be kept.
        return true;
    }

}
