/*
 * Shows a full-width order detail dialog that cannot be cancelled and is closed only through its
 * back image. The customer, date, address, mobile and service fields come from OrderCustomer and
 * ServiceBean. If the order is null, all of those fields are blank. The worker row shows a
 * placeholder when no worker is given, and isPersonal decides whether that row is shown at all.
 */
package com.zenvetra.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetra.R;
import com.zenvetra.api.entity.OrderCustomer;
import com.zenvetra.api.entity.ServiceBean;
import com.zenvetra.api.entity.WorkerBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class IndentDialog {
	private Dialog loadingDialog;

	/**
	 * 自定义订单详情 dialog
	 */
	public static void IntentDialog(Context context, String content, OrderCustomer oc, ServiceBean service, WorkerBean worker,
			boolean isPersonal) {
		LayoutInflater inflater = LayoutInflater.from(context);
		final View v = inflater.inflate(R.layout.indent_dialog, null);
		final Dialog loadingDialog = new Dialog(context, R.style.loading);
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(v);
		ImageView imageView = (ImageView) v.findViewById(R.id.iv_back);
		Window window = loadingDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		// 初始化订单参数
		TextView dgCustomer = (TextView) v
				.findViewById(R.id.dialog_indent_detail_customer);
		TextView dgServiceTime = (TextView) v
				.findViewById(R.id.dialog_indent_detail_service_time);
		TextView dgServiceAddress = (TextView) v
				.findViewById(R.id.dialog_indent_detail_service_address);
		TextView dgMobile = (TextView) v
				.findViewById(R.id.dialog_indent_detail_mobile);
		TextView dgServiceType = (TextView) v
				.findViewById(R.id.dialog_indent_detail_service_type);
		TextView dgTextInfo = (TextView) v.findViewById(R.id.text_info);
		TextView dgCreateTime = (TextView) v.findViewById(R.id.indent_create_time);
		TextView dgWorker = (TextView) v.findViewById(R.id.dialog_indent_detail_worker);
		LinearLayout layout_worker = (LinearLayout) v.findViewById(R.id.layout_worker);
		// GONE, not INVISIBLE, so a hidden worker row takes no space in the layout.
		if (isPersonal)
			layout_worker .setVisibility(View.VISIBLE);
		else 
			layout_worker .setVisibility(View.GONE);
		// The service date is read as epoch milliseconds and formatted as year-month-day in the
		// device's default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String serviceDate= oc == null ? "" : formatter.format(new Date((oc.getServiceDate())));
		
		dgTextInfo.setText(content);
		dgCreateTime.setText(oc == null ? "" : serviceDate);
		// service is dereferenced whenever oc is non-null, so a caller that passes an order must
		// also pass a service.
		dgServiceType.setText(oc == null ? "" : service.getService_name());
		// With no worker, the row shows placeholder text saying no worker is assigned yet.
		dgWorker.setText(worker == null?"暂未分配师傅":worker.getWorker_name());
		dgCustomer
				.setText(oc == null ? "" : oc.getCustomerName() + "\t\t\t");
		dgMobile.setText(oc == null ? "" : oc.getCustomerMobile());
		// The parts are joined with no separator, so area "A", address "B" and detail "C" display
		// as "ABC".
		dgServiceAddress.setText(oc == null ? "" : oc.getCustomerArea()
				+ oc.getCustomerAddress() + oc.getCustomerAddressDetail());
		dgServiceTime
				.setText(oc == null ? "" : serviceDate+" "
						+ oc.getServiceTimeScope());

		loadingDialog.show();
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingDialog.dismiss();
			}
		});

	}

}
