/*
 * Queries MediaStore for every external image's id and path, and shows the paths in a
 * multiple-choice list. On 完成, it copies the ticked items into the shared Bimp.tempSelectBitmap
 * and finishes with RESULT_OK. images and the adapter's paths are filled in the same loop, so a
 * row position is also an index into images.
 */
package com.zenvetra.upload;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zenvetra.upload.photo.Bimp;
import com.zenvetra.upload.photo.ImageItem;
import com.zenvetra.upload.photo.PublicWay;

import java.util.ArrayList;

/**
 * The device's images as a list to tick, at most Bimp.max of them. "完成" puts the ticked ones in
 * Bimp.tempSelectBitmap and answers RESULT_OK.
 */
public class AlbumActivity extends Activity {
	private ListView listView;
	private ArrayList<ImageItem> images = new ArrayList<ImageItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity in PublicWay's shared activity list.
		PublicWay.activityList.add(this);
		ArrayList<String> paths = new ArrayList<String>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null, null);
		// A null cursor leaves the list empty, and 完成 then adds nothing.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.imagePath = cursor.getString(1);
				images.add(item);
				paths.add(item.imagePath);
			}
			cursor.close();
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		Button finish = new Button(this);
		finish.setText("完成");
		finish.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onFinish();
			}
		});
		listView = new ListView(this);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, paths));
		root.addView(finish);
		root.addView(listView);
		setContentView(root);
	}

	private void onFinish() {
		ArrayList<ImageItem> chosen = new ArrayList<ImageItem>();
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		for (int i = 0; i < images.size(); i++) {
			// Positions never ticked read as false, so only ticked rows are collected.
			if (checked.get(i)) {
				chosen.add(images.get(i));
			}
		}
		// The limit counts only this pick, not items already in tempSelectBitmap. Ticking one more
		// than Bimp.max shows the toast and keeps the screen open with nothing added.
		if (chosen.size() > Bimp.max) {
			Toast.makeText(this, "最多选择" + Bimp.max + "张", Toast.LENGTH_SHORT).show();
			return;
		}
		// Appends rather than replaces, so earlier selections in the shared list remain.
		Bimp.tempSelectBitmap.addAll(chosen);
		setResult(RESULT_OK);
		finish();
	}
}
