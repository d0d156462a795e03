/*
 * Closing page after a pickup is confirmed: its one button opens the main screen intent from the
 * app's service chain with key_home_position 2 and finishes the current activity.
 */
package com.zenvetra.order;

import android.content.Intent;
import android.view.View;

import com.zenvetra.R;
import com.zenvetra.base.BaseFragment;
import com.zenvetra.base.WLApplication;
import com.zenvetra.constant.InterfaceConstant;

public class FragmentExtractFinish extends BaseFragment {


    @Override
    public int getContentLayoutId() {
        return R.layout.fg_extract_finish;
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        View btnFinish = view.findViewById(R.id.btn_finish);
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The cast requires WLApplication.app() to return a WLApplication, which supplies
                // the intent for the main screen.
                Intent intent = ((WLApplication) WLApplication.app()).getWLService().getMainService().getMainService(getAndActivity());
                intent.putExtra("key_home_position", 2);
                startActivity(intent);
                // Finishing after startActivity leaves the main screen on top instead of this
                // page.
                getAndActivity().finish();
            }
        });
    }

    @Override
    public String getPageName() {
        return FragmentExtractFinish.class.getSimpleName();
    }

    @Override
    public void onSuccess(InterfaceConstant interfaceConstant, String s) {

    }


    @Override
    public void onFail(InterfaceConstant interfaceConstant, String s) {

    }

    @Override
    public boolean isDisplayDefaultActionTV() {
        setActionTVTitle("提货验证");
        return true;
    }
}
