/*
 * BaseAdapter that shows Indent items, inflating indent_unpai_more1 rows and caching their child
 * views in a viewHolder stored as the row tag. For each row it binds only the order number text
 * and the image's selected state. The list passed to the constructor is held by reference, so the
 * count follows later changes to that list.
 */
package com.zenvetra.upload;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetra.R;
import com.zenvetra.api.entity.Indent;
import com.zenvetra.view.SelectButton;

import java.util.ArrayList;
import java.util.List;

public class IndentAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater layoutInflater;
	private List<Indent> indents = new ArrayList<>();
	private int position = -1;
	public IndentAdapter(Context context, List<Indent> indents) {
		super();
		this.indents = indents;
		this.context = context;
		this.layoutInflater = layoutInflater;
		// getView depends on the inflater obtained here from the given context.
		layoutInflater = LayoutInflater.from(context);
		
	}

	@Override
	public int getCount() {
		return indents.size();
	}
	
	@Override
	public Object getItem(int i )  {
	return indents.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder holder;
		// A recycled row reuses its holder from the tag and skips inflation and lookups. A new row
		// is inflated without attaching it to parent, as list adapters require.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.indent_unpai_more1, parent,false);
			holder = new viewHolder();
			holder.indent_unpaid_num = (TextView) convertView.findViewById(R.id.indent_unpaid_num);
			holder.indent_unpaid_way = (TextView) convertView.findViewById(R.id.indent_unpaid_way);
			holder.indent_unpaid_name = (TextView) convertView.findViewById(R.id.indent_unpaid_name);
			holder.indent_unpaid_phone = (TextView) convertView.findViewById(R.id.indent_unpaid_phone);
			holder.indent_unpaid_time = (TextView) convertView.findViewById(R.id.indent_unpaid_time);
			holder.indent_unpaid_pay11 = (TextView) convertView.findViewById(R.id.indent_unpaid_pay11);
			holder.indent_unpaid_pay21 = (TextView) convertView.findViewById(R.id.indent_unpaid_pay21);
			holder.indent_unpaid_image = (ImageView) convertView.findViewById(R.id.indent_unpaid_image);
			holder.indent_unpaid_bt1 = (SelectButton) convertView.findViewById(R.id.indent_unpaid_cancel);
			holder.indent_unpaid_bt2 = (SelectButton) convertView.findViewById(R.id.indent_unpaid_pay);
			convertView.setTag(holder);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		Indent indent = indents.get(position);
		holder.indent_unpaid_num.setText(indent.getOrder_sn());
		// The position field stays -1 in this class, so no row's image is marked selected.
		holder.indent_unpaid_image.setSelected(this.position == position);
		return convertView;
	}
	
	private static class viewHolder{
		TextView indent_unpaid_num;
		TextView indent_unpaid_way;
		TextView indent_unpaid_name;
		TextView indent_unpaid_phone;
		TextView indent_unpaid_time;
		TextView indent_unpaid_pay11;
		TextView indent_unpaid_pay21;
		ImageView indent_unpaid_image;
		SelectButton indent_unpaid_bt1;
		SelectButton indent_unpaid_bt2;
	}
	
}
