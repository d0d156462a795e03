/*
 * Points-rules page for personal clients, using the same layout as FragmentAmountRegulation but a
 * different background image. It sends no requests, so both callbacks are empty.
 */
package com.zenvetra.my;

import android.view.View;

import com.zenvetra.R;
import com.zenvetra.base.BaseFragment;
import com.zenvetra.constant.InterfaceConstant;

public class FragmentAmountRegulationPersonal extends BaseFragment{
    @Override
    public int getContentLayoutId() {
        return R.layout.fg_amount_regulation;
    }

    @Override
    public void bindView(View v) {
        super.bindView(v);
        // Swapping the container's background is the only change from the shared layout; it runs
        // after super.bindView.
        v.findViewById(R.id.layout_amount_regulation).setBackgroundResource(R.drawable.icon_regulation_personal);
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
