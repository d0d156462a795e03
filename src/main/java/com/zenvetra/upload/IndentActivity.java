/*
 * ListActivity screen for a list of Indent entries, with call, cancel and pay buttons that the
 * activity handles in onClick. indents starts empty and the shown code only clears it. As a
 * result, getListItems, which makes one map per indent, returns an empty list when onCreate calls
 * it. The refresh listener clears indents and moves a page counter in a cycle.
 */
package com.zenvetra.upload;

import android.app.ListActivity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvetra.R;
import com.zenvetra.api.entity.Indent;
import com.zenvetra.oldnet.RequestMap;
import com.zenvetra.utils.LogUtil;
import com.zenvetra.view.SelectButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

 public class IndentActivity extends ListActivity implements View.OnClickListener{
	 private ArrayList<Indent> indents = new ArrayList<Indent>();
	 private List<Map<String, Object>> listItems;
	 private IndentAdapter adapter;
	 private LayoutInflater listContainer;
	 private SwipeRefreshLayout refreshLayout;
	 private RequestMap requestMap;
	 private SelectButton sBtn;
	 private TextView indent_unpaid_num;
	 private TextView indent_unpaid_way;
	 private TextView indent_unpaid_name;
	 private TextView indent_unpaid_phone;
	 private TextView indent_unpaid_time;
	 private TextView indent_unpaid_pay11;
	 private TextView indent_unpaid_pay21;
	 private ImageView indent_unpaid_image;
	 private ListView listView;
	 private LinearLayout linearLayout;
	 private int page = 0;
	 private Integer[] imageIDs = {
			 R.drawable.icon_huanmen,R.drawable.icon_huanmen,R.drawable.icon_xiumen,R.drawable.icon_huansuo,
			 R.drawable.icon_huansuo,R.drawable.icon_xiusuo,R.drawable.icon_baoyang,R.drawable.icon_kaisuo
			 
	 };
	 
		private String[] Names = {
				 "换门","修门","装门","换锁","修锁","装锁","保养","开锁"
	    };
		private TextView textView;
	 /**
	  * Built during field initialization, before any view is looked up. Each entry is
	  * String.valueOf of a null reference, which is the text "null".
	  */
	 private String[] str = {
			 		String.valueOf(indent_unpaid_num),String.valueOf(indent_unpaid_way),String.valueOf(indent_unpaid_name),
			 		String.valueOf(indent_unpaid_phone),String.valueOf(indent_unpaid_time),String.valueOf(indent_unpaid_pay11),
			 		String.valueOf(indent_unpaid_pay21),String.valueOf(indent_unpaid_image)  
	 };
	 /**
	  * page cycles from 1 to 6: starting at 0, refreshes give 1 through 6, and at 6 it resets to 0
	  * before incrementing back to 1.
	  */
	 private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		 @Override
		 public void onRefresh() {
			 indents.clear();
			 if (page > 5) {
				 page = 0;
			 }
			 page++;
		 }
	 };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.indent_unpaid_more);
		sBtn = (SelectButton) findViewById(R.id.indent_unpaid_cancel);
		 
			// The pay button's empty listener set here is replaced below by the activity itself,
			// because a view keeps only one click listener.
			sBtn =(SelectButton)findViewById(R.id.indent_unpaid_pay);
			sBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					
					
				}
				
			});
			listItems = getListItems();
		findViewById(R.id.indent_unpaid_call).setOnClickListener(this);
		findViewById(R.id.indent_unpaid_cancel).setOnClickListener(this);
		findViewById(R.id.indent_unpaid_pay).setOnClickListener(this);
	}
	 
	 /**
	  * Each map stores the whole imageIDs array under "image" and the label Names[i] under "info".
	  * Names has eight entries, so rows are limited to eight indents.
	  */
	 public List<Map<String, Object>> getListItems(){
		 List<Map<String, Object>> listItems = new ArrayList<>();
		 for (int i = 0; i < indents.size(); i++) {
			 Map<String, Object> map = new HashMap<String, Object>();
			 map.put("image", imageIDs);
			 map.put("info", Names[i]);
			 listItems.add(map);
		 }
		return listItems;
	 }


	/**
	 * Call and cancel only log a message. Pay has no action.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.indent_unpaid_call) {
			LogUtil.i("打电话事件");
		} else if (id == R.id.indent_unpaid_cancel) {
			LogUtil.i("取消");
		} else if (id == R.id.indent_unpaid_pay) {
		}
	}
 }
