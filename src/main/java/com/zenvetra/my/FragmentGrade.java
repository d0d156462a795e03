/*
 * Shows the worker's grade page. bindView sets up the record list and sends two requests, worker
 * detail and experience records, and each reply comes back through onSuccess keyed by its
 * InterfaceConstant type. The detail reply fills the avatar, the "job_number-worker_name" label,
 * the experience text and the grade icons. The records reply fills the list in reversed order. The
 * requests are sent only after every view field and the adapter exist, because both reply handlers
 * write to them.
 */
package com.zenvetra.my;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenvetra.R;
import com.zenvetra.api.entity.ExperienceRecord;
import com.zenvetra.api.entity.WorkerDetailBean;
import com.zenvetra.base.BaseFragment;
import com.zenvetra.base.CommonActivity;
import com.zenvetra.constant.InterfaceConstant;
import com.zenvetra.oldnet.RequestMap;
import com.zenvetra.oldnet.RequestUtil;
import com.zenvetra.utils.JsonHelper;
import com.alreza.lib.base.AndAdapter;

import java.util.Collections;
import java.util.List;

public class FragmentGrade extends BaseFragment {

	private TextView mNameTV;								// 名字
	/**
	 * The five icon views form a left-to-right row; generateGrade shows the first one to five of
	 * them and gives the visible ones the same drawable.
	 */
	private ImageView mGrade01IV;
	private ImageView mGrade02IV;
	private ImageView mGrade03IV;
	private ImageView mGrade04IV;
	private ImageView mGrade05IV;
	
	private TextView mJiFenTV;								// 经验值
	
	private ListView mListView;
	/**
	 * Holds one row per ExperienceRecord; a records reply with rows replaces all of them at once
	 * through setAll.
	 */
	private AndAdapter<ExperienceRecord> mAdapter;
	 
	@Override
	public int getContentLayoutId() {
		return R.layout.fg_grade;
	}

	@Override
	public void bindView(View root) {
		super.bindView(root);
		
		mNameTV = tv(R.id.head_grade_name_tv);
		mJiFenTV = tv(R.id.fg_grade_jifen_tv);
		mGrade01IV = iv(R.id.fg_grade_01_iv);
		mGrade02IV = iv(R.id.fg_grade_02_iv);
		mGrade03IV = iv(R.id.fg_grade_03_iv);
		mGrade04IV = iv(R.id.fg_grade_04_iv);
		mGrade05IV = iv(R.id.fg_grade_05_iv);
		
		mListView = (ListView) root.findViewById(R.id.fg_grade_lv);
		mAdapter = new AndAdapter<ExperienceRecord>(getAndActivity(), R.layout.item_grade) {
			@Override
			protected void update(ExperienceRecord item, View root, int pos) {
				// Keeps the first ten characters of the time's string form, so a value shaped like
				// yyyy-MM-dd HH:mm:ss shows as yyyy-MM-dd; a string shorter than ten characters
				// makes substring throw.
				String time = item.getTrade_time().toString().substring(0, 10);  
				findText(root, R.id.tv_time).setText(time);
				// The amount is turned into a String so setText gets text; if it is an int,
				// passing it directly would pick setText(int) and treat it as a resource id.
				String amount = String.valueOf(item.getAmount());
				findText(root, R.id.amount_type).setText(item.getTrade_desc());
				findText(root, R.id.tv_amount).setText(amount);
			}
		};

		mListView.setAdapter(mAdapter);
		// Both requests go out without waiting on each other, so their replies can arrive in
		// either order and are handled independently.
		requestWorkerDetail();
		requestWorkerExperienceRecords();
	}
	
	
	// 请求用户信息
	private void requestWorkerDetail() {
		RequestMap requestmap = new RequestMap(InterfaceConstant.WorkerDetail);
		RequestUtil.callMethod(InterfaceConstant.WorkerDetail, getActivity(), requestmap);
	}
	// 解析用户信息
	private void onRequestWorkerDetail(WorkerDetailBean bean) {
		// A null bean leaves the header views as the layout drew them.
		if (null != bean) {
			image(bean.gravatar_img_url,R.id.head_grade_iv);
			mNameTV.setText(bean.job_number+"-"+bean.worker_name);
			mJiFenTV.setText(bean.worker_experiences);
			// The grade arrives as a string; generateGrade shows no icons when it is not numeric.
			generateGrade(bean.working_grade);
		}
	}
	
	
	
	
	
	
	@Override
	public String getPageName() {
		return FragmentGrade.class.getSimpleName();
	}

	public void onSuccess(InterfaceConstant type, String json) {
		
		// The two checks are independent, so each reply type runs only its own handler.
		if (type.equals(InterfaceConstant.WorkerDetail)) {
			// The envelope is unwrapped before parsing, and any parse or display exception is
			// swallowed, which leaves the header unchanged.
			String data = JsonHelper.getData(json);
			try {
				onRequestWorkerDetail(JSON.parseObject(data, WorkerDetailBean.class));
			} catch (Exception e) {}
		}
		
		if (type.equals(InterfaceConstant.WorkerExperienceRecords)) {
			// This handler gets the whole reply and unwraps the data itself.
			onRequestWorkerExperienceRecords(json);
		}
	}

	/**
	 * Failures are ignored, so the views keep whatever they last showed.
	 */
	@Override
	public void onFail(InterfaceConstant type, String msg) {	
	}

	@Override
	public boolean isDisplayFrame() {
		return false;
	}

	
	// 生成等级
	private void generateGrade(String grade) {
		// All five views are hidden first, so a later call with a lower grade leaves no extra
		// icons from an earlier one.
		mGrade01IV.setVisibility(View.GONE);
		mGrade02IV.setVisibility(View.GONE);
		mGrade03IV.setVisibility(View.GONE);
		mGrade04IV.setVisibility(View.GONE);
		mGrade05IV.setVisibility(View.GONE);
		
		// gd stays 0 when the grade is null or not a number, and then no icon is shown.
		int gd =0;
		try {
			gd = Integer.valueOf(grade);
		} catch (Exception e) {}
		
		
		if (gd>0) {
			
			// 按等级区间选择图标
			int resId = 0;
			// Each band of five grades selects one drawable; a grade above 20 keeps resId 0 and
			// matches none of the count branches below, so every view stays hidden.
			if (gd>=1 && gd<=5) {
				resId = R.drawable.icon_grade_heart;
			} else if (gd>=6 && gd<=10) {
				resId = R.drawable.icon_grade_zuanshi;
			} else if (gd>=11 && gd<=15) {
				resId = R.drawable.icon_grade_huangguan;
			} else if (gd>=16 && gd<=20) {
				resId = R.drawable.icon_grade_jinguan;
			}
			
			// 按区间内的位置显示图标个数
			if (gd==1 || gd==6 || gd==11 || gd==16) {
				mGrade01IV.setVisibility(View.VISIBLE);
				mGrade01IV.setImageResource(resId);
			} 
			
			if (gd==2 || gd==7 || gd==12 || gd==17) {
				mGrade01IV.setVisibility(View.VISIBLE);
				mGrade02IV.setVisibility(View.VISIBLE);
				mGrade01IV.setImageResource(resId);
				mGrade02IV.setImageResource(resId);
			} 

			if (gd==3 || gd==8 || gd==13 || gd==18) {
				mGrade01IV.setVisibility(View.VISIBLE);
				mGrade02IV.setVisibility(View.VISIBLE);
				mGrade03IV.setVisibility(View.VISIBLE);
				mGrade01IV.setImageResource(resId);
				mGrade02IV.setImageResource(resId);
				mGrade03IV.setImageResource(resId);
			} 
			
			if (gd==4 || gd==9 || gd==14 || gd==19) {
				mGrade01IV.setVisibility(View.VISIBLE);
				mGrade02IV.setVisibility(View.VISIBLE);
				mGrade03IV.setVisibility(View.VISIBLE);
				mGrade04IV.setVisibility(View.VISIBLE);
				mGrade01IV.setImageResource(resId);
				mGrade02IV.setImageResource(resId);
				mGrade03IV.setImageResource(resId);
				mGrade04IV.setImageResource(resId);
			}

			if (gd==5 || gd==10 || gd==15 || gd==20) {
				mGrade01IV.setVisibility(View.VISIBLE);
				mGrade02IV.setVisibility(View.VISIBLE);
				mGrade03IV.setVisibility(View.VISIBLE);
				mGrade04IV.setVisibility(View.VISIBLE);
				mGrade05IV.setVisibility(View.VISIBLE);
				mGrade01IV.setImageResource(resId);
				mGrade02IV.setImageResource(resId);
				mGrade03IV.setImageResource(resId);
				mGrade04IV.setImageResource(resId);
				mGrade05IV.setImageResource(resId);
			}
		} 
	}
	
	private void requestWorkerExperienceRecords() {
		RequestMap requestmap = new RequestMap(InterfaceConstant.WorkerExperienceRecords);
		// Unlike the detail request, this one adds an app_key parameter.
		requestmap.put("app_key", "WL_ANDROID_WORKER");
		RequestUtil.callMethod(InterfaceConstant.WorkerExperienceRecords, getActivity(), requestmap);
	}

	private void onRequestWorkerExperienceRecords(String ret) {
		
		String data = JsonHelper.getData(ret);
		// Empty data or an empty array leaves the rows already in the list.
		if (!TextUtils.isEmpty(data)) {
			List<ExperienceRecord> list = JSON.parseArray(data, ExperienceRecord.class);
			if (null != list && list.size()>0) {
				// Reverses the parsed list in place, so rows show in the opposite order to the
				// reply.
				Collections.reverse(list);
				mAdapter.setAll(list);
			}
		}
	}
	
	//————————————————————————————————————————————————————||
	//														||
	//													 	||
	//							标题栏 Start				||
	//														||
	//														||
	//————————————————————————————————————————————————————||
	@Override
	public boolean isDisplayDefaultActionTV() {
		// The title, its size and the right-hand text are set as a side effect before returning
		// true.
		setActionTVTitle("我的等级");
		setActionTVTitleSize(22);
		setActionRightTVHideIcon("积分规则");
		setActionRightTVSize(16);
		return true;
	}
	@Override
	public void onClickActionRight() {
		super.onClickActionRight();
		// Opens the rules page in the common H5 screen, with "积分规则" as its title.
		CommonActivity.jumpCommonH5(getActivity(), "积分规则", "http://rules.example/wx/#/integralrule");
	}
	//————————————————————————————————————————————————————||
	//														||
	//													 	||
	//							标题栏 Stop				||
	//														||
	//														||
	//————————————————————————————————————————————————————||
}
