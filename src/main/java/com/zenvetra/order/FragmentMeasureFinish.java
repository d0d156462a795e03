/*
 * Closing page after measurements are submitted: its one button opens the main screen intent from
 * WLApplication's service chain with key_home_position 2 and finishes the current activity, and it
 * sends no requests.
 */
package com.zenvetra.order;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.zenvetra.R;
import com.zenvetra.base.BaseFragment;
import com.zenvetra.base.WLApplication;
import com.zenvetra.constant.InterfaceConstant;

public class FragmentMeasureFinish extends BaseFragment {

    /**
     * Kept as a field only so bindView can attach the click listener.
     */
    private Button btnFinish;

    @Override
    public int getContentLayoutId() {
        return R.layout.fg_measure_finish;
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        btnFinish = (Button) view.findViewById(R.id.btn_finish);
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires WLApplication.app() to return a WLApplication, whose service
                // chain builds the main screen intent.
                Intent intent = ((WLApplication) WLApplication.app()).getWLService().getMainService().getMainService(getAndActivity());
                intent.putExtra("key_home_position", 2);
                startActivity(intent);
                // Finishing after startActivity leaves the main screen on top, so back does not
                // return to this page.
                getAndActivity().finish();

            }
        });
    }

    @Override
    public String getPageName() {
        return FragmentMeasureFinish.class.getSimpleName();
    }

    @Override
    public void onSuccess(InterfaceConstant interfaceConstant, String s) {

    }

    @Override
    public void onFail(InterfaceConstant interfaceConstant, String s) {

    }

    @Override
    public boolean isDisplayDefaultActionTV() {
        setActionTVTitle("提交数据");
        return true;
    }
}
