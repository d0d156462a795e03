/*
 * Shows an online certificate with the worker's name, working years and job number. It reads these
 * from a WorkerDetailBean stored in SharedPreferences under "workerDetail" and sends no request of
 * its own, so both network callbacks are empty.
 */
package com.zenvetra.my;

import android.view.View;
import android.widget.TextView;

import com.zenvetra.R;
import com.zenvetra.api.entity.WorkerDetailBean;
import com.zenvetra.base.BaseFragment;
import com.zenvetra.constant.InterfaceConstant;
import com.zenvetra.utils.LogUtil;
import com.alreza.lib.utils.SharedPreferencesHelper;

public class FragmentMyCertificate extends BaseFragment {
	TextView tvName,tvNum,tvAge;

	@Override
	public int getContentLayoutId() {
		return R.layout.fg_my_certificate_item;
	}

	@Override
	public void bindView(View root) {
		super.bindView(root);
		// The bean is read once when the view is bound; if nothing is stored under "workerDetail"
		// and the helper returns null, the field reads below throw.
		WorkerDetailBean workerDetailBean= SharedPreferencesHelper.getInstance(getActivity()).getObject("workerDetail",WorkerDetailBean.class);
		LogUtil.e("work"+workerDetailBean);

		tvName= (TextView) root.findViewById(R.id.tv_username);
		tvNum= (TextView) root.findViewById(R.id.tv_number);
		tvAge= (TextView) root.findViewById(R.id.tv_work_age);
		tvName.setText(workerDetailBean.worker_name);
		tvAge.setText(workerDetailBean.working_years);
		tvNum.setText(workerDetailBean.job_number);
	}

	@Override
	public boolean isDisplayDefaultActionTV() {
		setActionTVTitle("在线证书");
		return true;
	}

	@Override
	public boolean isDisplayFrame() {
		return false;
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
}
