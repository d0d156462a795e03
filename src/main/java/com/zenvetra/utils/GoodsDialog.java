/*
 * Builds and shows a full-width dialog that lists the goods of an order. Each row shows the name,
 * the price prefixed with a yen sign and the quantity prefixed with X. The dialog cannot be
 * cancelled, so tapping the back image is the only way to close it.
 */
package com.zenvetra.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvetra.R;
import com.zenvetra.api.entity.order.OrderGoodsBean;
import com.alreza.lib.base.AndAdapter;

import java.util.List;

public class GoodsDialog {
	
	
	
	/**
	 * 自定义商品明细 dialog
	 */
	public static void GoodsDialog(Context context,String content,List<OrderGoodsBean> orderGoodsList){
		LayoutInflater inflater = LayoutInflater.from(context);
		final View v = inflater.inflate(R.layout.goods_dialog, null);
		final Dialog loadingDialog = new Dialog(context, R.style.loading);
		// Back presses and outside taps do nothing; only the iv_back listener below dismisses.
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(v);
		ImageView imageView = (ImageView) v.findViewById(R.id.iv_back);
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams  lp = window.getAttributes();
        lp.width  = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
		//订单明细
		ListView goodsList = (ListView) v.findViewById(R.id.list_goods);
		
		// A null or empty list leaves the ListView without an adapter, so the dialog shows no
		// rows.
		if(orderGoodsList!=null && orderGoodsList.size()>0){
			
			// AndAdapter takes an Activity, so the context passed in must be an Activity or the
			// cast throws ClassCastException.
			AndAdapter<OrderGoodsBean>  adapter = new AndAdapter<OrderGoodsBean>((Activity) context, R.layout.item_goods) {

				@Override
				protected void update(OrderGoodsBean item, View root, int position) {
					TextView tvGoodsName = (TextView) root.findViewById(R.id.goods_name);
					TextView tvGoodsPrice = (TextView) root.findViewById(R.id.goods_price);
					TextView tvGoodsNum = (TextView) root.findViewById(R.id.goods_num);
					String name = item.getGoodsName();
					tvGoodsName .setText(name );
					// Values go through String.valueOf, so a price of 12.5 shows as "￥12.5" and a
					// quantity of 3 shows as "X3".
					String price = String.valueOf(item.getGoodsPrice());
					tvGoodsPrice.setText("￥"+price);
					String num = String.valueOf(item.getGoodsNum());
					tvGoodsNum.setText("X"+num);
				}
			};
			adapter.setAll(orderGoodsList);
			goodsList.setAdapter(adapter);
		}

		loadingDialog.show();
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingDialog.dismiss();
			}
		});
	
	}
	
	
}
