/*
 * Static points-rules page: it inflates fg_amount_regulation, sets the title, sends no requests
 * and so leaves both callbacks empty.
 */
package com.zenvetra.my;

import com.zenvetra.R;
import com.zenvetra.base.BaseFragment;
import com.zenvetra.constant.InterfaceConstant;

public class FragmentAmountRegulation extends BaseFragment{
    @Override
    public int getContentLayoutId() {
        return R.layout.fg_amount_regulation;
    }


    @Override
    public boolean isDisplayDefaultActionTV() {
        setActionTVTitle("积分规则");
        return true;
    }

    @Override
    public String getPageName() {
        // The page name is null for this fragment.
        return null;
    }


    @Override
    public void onSuccess(InterfaceConstant type, String obj) {

    }

    @Override
    public void onFail(InterfaceConstant type, String obj) {

    }
}
