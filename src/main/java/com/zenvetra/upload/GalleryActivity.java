/*
 * Full-screen pager for previewing and deleting images from two sources: paths in the billImage
 * extra, loaded with Glide, followed by bitmaps from the shared selection Bimp.tempSelectBitmap.
 * Pages are PhotoViews kept in listViews, and MyPageAdapter holds that list by reference. location
 * follows the current page through the page-change listener and drives both deletion and the
 * counter text on the send button. A confirmed delete updates either the shared selection or a
 * rebuilt billImage returned through setResult, then sends a broadcast. Registering in
 * PublicWay.activityList lets the send action finish every registered screen at once.
 */
package com.zenvetra.upload;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvetra.R;
import com.zenvetra.upload.photo.Bimp;
import com.zenvetra.upload.photo.ImageItem;
import com.zenvetra.upload.photo.PublicWay;
import com.zenvetra.upload.photo.zoom.PhotoView;
import com.zenvetra.upload.photo.zoom.ViewPagerFixed;
import com.alreza.lib.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends Activity {
	private Intent intent;
	private Button sendBt;
	private TextView backBt;
	private TextView delBt;
	private Context mContext;
	private ViewPagerFixed pager;
	private MyPageAdapter adapter;
	/**
	 * Current page index, set by onPageSelected and adjusted by deletions. The counter text is
	 * location + 1 over the page count.
	 */
	private int location = 0;
	String TAG = "GalleryActivity";
	private ArrayList<View> listViews = new ArrayList<View>();
	public List<Bitmap> bmp = new ArrayList<Bitmap>();
	public List<String> drr = new ArrayList<String>();
	public List<String> del = new ArrayList<String>();
	private TextView positionTextView;
	/**
	 * Parsed from the "position" string extra and sent back as "num" in the delete broadcast.
	 */
	private int position;
	private String billImage=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_gallery);
		PublicWay.activityList.add(this);
		mContext = this;
		backBt = (TextView) findViewById(R.id.gallery_back);
		sendBt = (Button) findViewById(R.id.send_button);
		delBt = (TextView) findViewById(R.id.gallery_del);
		backBt.setOnClickListener(new BackListener());
		delBt.setOnClickListener(new DelListener());
		sendBt.setOnClickListener(new AlbumSendListener());
		intent = getIntent();
		intent.getExtras();
		// The "position" extra must be a numeric string. parseInt throws NumberFormatException
		// when it is absent or not numeric, which stops onCreate.
		position = Integer.parseInt(intent.getStringExtra("position"));
		// image paths joined by "@@"
		billImage = intent.getStringExtra("billImage");
		pager = (ViewPagerFixed) findViewById(R.id.gallery01);
	    pager.setOnPageChangeListener(pageChangeListener);
	    // When paths are present, the send button is hidden and one Glide-loaded page is made per
	    // path, placed ahead of any bitmap pages.
	    if(!TextUtils.isEmpty(billImage)){
			String[] imagepath =billImage.split("@@");
			sendBt.setVisibility(View.GONE);
			for(int i=0;i< imagepath.length;i++){
				PhotoView img = new PhotoView(this);
				img.setBackgroundColor(0xff000000);
				img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
				Glide.with(this).load(""+imagepath[i]).into(img);
				listViews.add(img);
			}
		}
	    for(int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
	    	initListViews(Bimp.tempSelectBitmap.get(i).getBitmap());
		}
		
		// The adapter keeps a reference to listViews and caches its size. Any later removal must
		// therefore be followed by setListViews before notifyDataSetChanged, or the page count
		// goes stale.
		adapter = new MyPageAdapter(listViews);
		pager.setAdapter(adapter);
		pager.setPageMargin(UIUtils.dip2Px(this,10));
	    // The "ID" extra picks the starting page and defaults to the first page.
	    int id = intent.getIntExtra("ID", 0);
	    pager.setCurrentItem(id);
	    isShowOkBt();
	}

	@Override
	protected void onDestroy() {
		PublicWay.activityList.remove(this);
		super.onDestroy();
	}

	/**
	 * Wraps one bitmap in a black, full-size PhotoView and appends it to listViews. The list is
	 * recreated if it is null.
	 */
	private void initListViews(Bitmap bm) {
		if(listViews == null)
			listViews = new ArrayList<View>();
		PhotoView img = new PhotoView(this);
		img.setBackgroundColor(0xff000000);
		img.setImageBitmap(bm);
		img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
		listViews.add(img);
	}
	
	private class BackListener implements View.OnClickListener {
		public void onClick(View v) {
			finish();
		}
		
	}
    
    /**
     * Asks for confirmation before deleting the current page. The negative button does nothing.
     */
    private class DelListener implements View.OnClickListener {
    	public void onClick(View v) {
    		AlertDialog.Builder build=new AlertDialog.Builder(GalleryActivity.this);
    		build.setTitle("提示");
    		build.setMessage("您确定要删除该图片吗？");
    		build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    				  // This broadcast is sent at the end of every confirmed delete. It carries
    				  // "num" only when the sole page is removed while the selection is non-empty.
    				  Intent intentup = new Intent(
           	 	    		"data.broadcast.action");
    				// Deleting the only page ends the screen. The selection is emptied and, when
    				// paths were passed, an empty billImage is returned as the result.
    				if (listViews.size() == 1) {
    					 if (Bimp.tempSelectBitmap!= null && Bimp.tempSelectBitmap.size() > 0) {
        					    Bimp.tempSelectBitmap.clear();
            	 				sendBt.setText("(0/0)");
            	 	    	    intentup.putExtra("num",position );
    					 }
               	 
            	 	    	if(!TextUtils.isEmpty(billImage)){
     	        					Intent in = new Intent();
     	        					in.putExtra("billImage", "");
     	        					setResult(RESULT_OK,in);
     	        				}
        				finish();
    				} else {
    					// Path pages come first, then the selection's bitmaps: a page at or past the path
    					// count is bitmap location - paths, and only one of the two blocks below deletes it.
    					int paths = TextUtils.isEmpty(billImage) ? 0 : billImage.split("@@").length;
    					// Example with two paths and three bitmaps: location 4 removes bitmap 2
    					// and listViews shrinks to 4. location then equals the size, so it becomes
    					// 3 and the counter reads (4/4).
    					if (location >= paths && Bimp.tempSelectBitmap!= null && Bimp.tempSelectBitmap.size() > 0) {
     	 	    	          Bimp.tempSelectBitmap.remove(location - paths);
     	 	    	          // Detaching every page, together with getItemPosition returning
     	 	    	          // POSITION_NONE, makes notifyDataSetChanged rebuild the pages from
     	 	    	          // the shortened list.
     	 	    	          pager.removeAllViews();
     	 	    	          listViews.remove(location);
     	 	    	          adapter.setListViews(listViews);
         	 	    	      if(location==listViews.size()) location--;
         	 	    	      	sendBt.setText("("+(location+1)+"/"+listViews.size()+")");
     	 	    	          adapter.notifyDataSetChanged();
     					}
    					// Rebuilds billImage without the deleted index, and every kept path gets a
    					// trailing "@@". String.split drops the trailing empty piece, so the path
    					// count stays right: "a@@b@@c" at location 1 becomes "a@@c@@", which
    					// splits into two paths.
    					if(location < paths){
 	        					Intent in = new Intent();
 	        					String[] imagepath = billImage.split("@@");
 	        					StringBuffer buffer = new StringBuffer();
 	        					for(int i=0;i<imagepath.length;i++){
 	        						if(i==location){
 	        						}else{
 	        							buffer.append(imagepath[i]);
 	        							buffer.append("@@");
 	        						}
 	        					}
 	        					
 	        					billImage = buffer.toString();
 	        					// The shortened string becomes the result, so the caller receives
 	        					// it when this screen finishes.
 	        					in.putExtra("billImage", billImage);
 	        					setResult(RESULT_OK,in);
 	        					pager.removeAllViews();
 	        					listViews.remove(location);
 	        					adapter.setListViews(listViews);
 	        					 if(location==listViews.size()){ 
 	        						 location--; 
 	        					 }
     	 	    	      sendBt.setText("("+(location+1)+"/"+listViews.size()+")");
 	        					adapter.notifyDataSetChanged();
 	        				}
    					
    				}
    				sendBroadcast(intentup);
    			}
				
    		});
    		build.setNegativeButton("取消", new DialogInterface.OnClickListener() {
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    			}
    		});
    		build.show();
		}
		
	}
    
    private class AlbumSendListener implements View.OnClickListener {
    	public void onClick(View v) {
    		ArrayList<ImageItem> allImageItem = Bimp.tempSelectBitmap;
    		if(allImageItem.size() > 0) {
    			// Removes later items whose image id matches an earlier one and keeps the first
    			// occurrence. j counts down, so each removal only shifts indices that were already
    			// compared. Example: ids a,b,a,a become a,b.
    			for(int i = 0; i < allImageItem.size() - 1; i++) {
        			for(int j = allImageItem.size() - 1; j > i; j--) {
        				if(allImageItem.get(j).getImageId().equals(allImageItem.get(i).getImageId())) {
        					allImageItem.remove(j);
        				}
        			}
        		}
    			Bimp.tempSelectBitmap = allImageItem;
    		}
    		if(Bimp.tempSelectBitmap.size() > 0) {
    			ArrayList<ImageItem> allselect = Bimp.tempSelectBitmap;
    			for(int i = 0; i < allselect.size(); i++) {
    				ImageItem imgitem = allselect.get(i);
    				Log.v(TAG, imgitem.toString());
    				String imageId = imgitem.getImageId();
    				String thumbnailPath = imgitem.getThumbnailPath();
    				String imagePath = imgitem.getImagePath();
    				Log.v(TAG, "imageId  "+imageId);
    				Log.v(TAG, "thumbnailPath  "+thumbnailPath);
    				Log.v(TAG, "imagePath  "+imagePath);
    			}
    		}
    		// Finishes every activity registered in PublicWay.activityList, this one included.
    		for(int i=0; i<PublicWay.activityList.size();i++){
    			PublicWay.activityList.get(i).finish();
    		}
		}
	}
	
	
	private class GallerySendListener implements View.OnClickListener {
	public void onClick(View v) {
		finish();
	}
		
	}
	
	 /**
	  * When the selection has items, shows the page counter and enables the send button. Otherwise
	  * it disables the button, greys its text and leaves the counter text unchanged.
	  */
	 public void isShowOkBt() {
		if (Bimp.tempSelectBitmap.size() >0){
			sendBt.setText("("+(location+1)+"/"+listViews.size()+")");
			sendBt.setPressed(true);
			sendBt.setClickable(true);
			sendBt.setTextColor(Color.WHITE);
		}else{
			sendBt.setPressed(false);
			sendBt.setClickable(false);
			sendBt.setTextColor(Color.parseColor("#E1E0DE"));
		}
	}
	
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener(){
		public void onPageScrollStateChanged(int arg0) {
		}
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		// Records the selected page and refreshes the counter. For example, page index 2 of 5
		// shows (3/5).
		public void onPageSelected(int arg0) {
			location = arg0;
			sendBt.setText("("+(location+1)+"/"+listViews.size()+")");
			Log.v(TAG, "OnPageChangeListener   location  "+location);
		}
	};
	
	/**
	 * Pager adapter over a shared list of page views. Its count is the size cached at construction
	 * or in setListViews.
	 */
	class  MyPageAdapter extends PagerAdapter{
		private ArrayList<View> listViews;
		private int size;
		public MyPageAdapter(ArrayList<View> listViews) {
			this.listViews = listViews;
			size =listViews==null ? 0 : listViews.size();
		}

		public void setListViews(ArrayList<View> listViews) {
			this.listViews = listViews;
			size = listViews==null ? 0 : listViews.size();
		}

		public int getCount() {
			return size;
		}

		/**
		 * Returning POSITION_NONE makes every notifyDataSetChanged destroy and re-create all
		 * pages, since views can be removed from the middle of the list.
		 */
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		/**
		 * The modulo keeps the index within the current list size after the list has shrunk.
		 */
		public void destroyItem(View container, int position, Object object) {
			((ViewPagerFixed)container).removeView(listViews.get(position % size));
		}

		public void finishUpdate(View container) {
		}

		/**
		 * An exception from addView, such as the one thrown when the view still has a parent, is
		 * swallowed. The view is returned anyway as the page key.
		 */
		public Object instantiateItem(View container, int position) {
			try {
				((ViewPagerFixed)container).addView(listViews.get(position % size), 0);
			}catch (Exception e){
			}
			return  listViews.get(position % size);
		}

		/**
		 * Pages are keyed by the view itself, because instantiateItem returns that view.
		 */
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0==arg1;
		}
	}
}
