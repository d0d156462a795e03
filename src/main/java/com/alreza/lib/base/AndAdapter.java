/*
 * Base list adapter that inflates one row layout, reuses recycled rows and passes each row to the
 * subclass's update with its item and position. Clicks are wired by tagging a child view with its
 * row position. The adapter itself is the listener, and it routes each click to onClick(position,
 * view), which subclasses override. setAll replaces the whole contents.
 */
package com.alreza.lib.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alreza.lib.R;

import java.util.ArrayList;
import java.util.Collection;

public abstract class AndAdapter<T> extends ArrayAdapter<T> implements
		View.OnClickListener {

	private Activity mContext;
	private int resId;
	/**
	 * ArrayAdapter keeps this same list as its data, so adds and clears made through the adapter
	 * show up here.
	 */
	protected ArrayList<T> items;

	public AndAdapter(Activity context, int resId, ArrayList<T> items) {
		super(context, resId, items);

		mContext = context;
		this.items = items;
		this.resId = resId;
	}

	public AndAdapter(Activity context, int resId) {
		this(context, resId, new ArrayList<T>());
	}

	public ArrayList<T> getItems() {
		return items;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A new row is inflated only when none is recycled; reused rows still go through update,
		// so update must set every field of the row.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(resId, null);
		}
		update(getItem(position), view, position);
		return view;
	}

	/**
	 * Call this from update; the tag is reset on each bind, so a recycled row reports its current
	 * position.
	 */
	public void clicked(int position, int id, View root) {
		root.findViewById(id).setTag(R.id.id_andadapter_item, position);
		root.findViewById(id).setOnClickListener(this);
	}

	/**
	 * 针对 position 更新 view
	 * 
	 * @param item
	 * @param view
	 * @param position
	 */
	protected abstract void update(T item, View view, int position);

	protected void onClick(int position, View v) {

	}

	public void onClick(View v) {
		// Reads the position that clicked stored; a view without that tag gives null and the
		// unboxing throws.
		onClick((Integer) v.getTag(R.id.id_andadapter_item), v);
	}

	public void setAll(Collection<? extends T> collection) {
		// Clears first, so a null argument leaves the adapter empty.
		clear();
		if (collection != null) {
			addAll(collection);
		}
	}

	public void setAll(T... items) {
		clear();
		if (items != null) {
			addAll(items);
		}
	}

	public TextView findText(View v, int id) {
		return (TextView) v.findViewById(id);
	}

	public ImageView findImage(View v, int id) {
		return (ImageView) v.findViewById(id);
	}
}
