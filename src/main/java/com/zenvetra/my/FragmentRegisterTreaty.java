/*
 * Shows the service agreement as a static layout with a fixed title and no network calls; the left
 * title-bar action leaves the page through the activity's back handling.
 */
package com.zenvetra.my;

import android.view.View;

import com.zenvetra.R;
import com.zenvetra.base.BaseFragment;
import com.zenvetra.constant.InterfaceConstant;

public class FragmentRegisterTreaty extends BaseFragment {
	@Override
	public int getContentLayoutId() {
		return R.layout.fg_regiter_treaty;
	}

	@Override
	public void bindView(View root) {
		super.bindView(root);
	}
	@Override
	public boolean isDisplayDefaultActionTV() {
		setActionTVTitle("示例公司服务协议");
		return true;
	}
	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public void onClickActionLeft() {
		super.onClickActionLeft();
		// Runs after the base handler, then closes the page the same way the system back key
		// would.
		getActivity().onBackPressed();
	}

	@Override
	public void onSuccess(InterfaceConstant type, String json) {

	}

	@Override
	public void onFail(InterfaceConstant type, String msg) {

	}
}
