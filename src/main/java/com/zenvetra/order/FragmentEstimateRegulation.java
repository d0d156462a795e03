/*
 * Shows a fixed layout under a title and sends no requests: both network callbacks are empty, and
 * the left action goes back.
 */
package com.zenvetra.order;

import com.zenvetra.R;
import com.zenvetra.base.BaseFragment;
import com.zenvetra.constant.InterfaceConstant;

public class FragmentEstimateRegulation extends BaseFragment {

    @Override
    public int getContentLayoutId() {
        return R.layout.fg_estimate_regulation;
    }

    @Override
    public String getPageName() {
        // Returns null as its page name instead of the class name that the other pages use.
        return null;
    }

    @Override
    public void onClickActionLeft() {
        super.onClickActionLeft();
        // After the base handler runs, the activity's back handling closes this page.
        getActivity().onBackPressed();
    }

    @Override
    public void onSuccess(InterfaceConstant interfaceConstant, String s) {

    }

    @Override
    public void onFail(InterfaceConstant interfaceConstant, String s) {

    }

    @Override
    public boolean isDisplayDefaultActionTV() {
        setActionTVTitle("评价规则");
        return true;
    }

}
