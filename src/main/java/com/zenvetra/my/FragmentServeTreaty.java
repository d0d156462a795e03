/*
 * Shows the service agreement page with the same title as the registration agreement. It binds a
 * WebView from the layout, makes no network calls, and goes back through the activity when the
 * left title-bar action is pressed.
 */
package com.zenvetra.my;

import android.view.View;
import android.webkit.WebView;

import com.zenvetra.R;
import com.zenvetra.base.BaseFragment;
import com.zenvetra.constant.InterfaceConstant;

public class FragmentServeTreaty extends BaseFragment {
	/**
	 * Stays null until bindView runs.
	 */
	WebView webView;

	@Override
	public int getContentLayoutId() {
		return R.layout.fg_serve_treaty;
	}

	@Override
	public void bindView(View root) {
		super.bindView(root);
		webView= (WebView) root.findViewById(R.id.web_view);
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public void onSuccess(InterfaceConstant type, String json) {

	}

	@Override
	public void onFail(InterfaceConstant type, String msg) {

	}
	@Override
	public boolean isDisplayDefaultActionTV() {
		setActionTVTitle("示例公司服务协议");
		return true;
	}

	@Override
	public void onClickActionLeft() {
		super.onClickActionLeft();
		// Runs after the base left-action handling and leaves the page the same way the system
		// back key would.
		getActivity().onBackPressed();
	}
}
