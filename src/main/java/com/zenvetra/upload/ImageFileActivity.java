/*
 * Shows a grid backed by FolderAdapter, which is built with this activity as its context, and
 * closes on the cancel button. Registering in PublicWay.activityList lets code that finishes all
 * listed activities, such as the gallery's send action, close this screen too.
 */
package com.zenvetra.upload;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zenvetra.R;
import com.zenvetra.upload.photo.PublicWay;

public class ImageFileActivity extends Activity{
	private Context mContext;
	private FolderAdapter folderAdapter;
	private TextView btCancel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_image_file);
		PublicWay.activityList.add(this);
		mContext = this;
		
		btCancel = (TextView) findViewById(R.id.cancel);
		btCancel.setOnClickListener(new CancelListener());
		
		GridView gridView = (GridView)findViewById(R.id.fileGridView);
		TextView headerTitle=(TextView)findViewById(R.id.headerTitle);
		folderAdapter = new FolderAdapter(this);
		gridView.setAdapter(folderAdapter);
	}

	/**
	 * Cancel only finishes this screen and passes no result.
	 */
	private class CancelListener implements View.OnClickListener {
		public void onClick(View v) {
			finish();
		}
	}

}
