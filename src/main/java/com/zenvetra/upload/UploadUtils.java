/*
 * Shows a full-width dialog at the bottom of the screen for choosing the system gallery, the album
 * screen or the camera. Each choice calls startActivityForResult on the given fragment, and the
 * request code tells which path produced the result. showPop saves the camera output Uri in the
 * static imageUri, which doTakePhoto reads later, so showPop must run before a photo is taken.
 */
package com.zenvetra.upload;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.zenvetra.R;
import com.zenvetra.base.BaseFragment;
import com.zenvetra.upload.photo.Bimp;

public class UploadUtils {
	/**
	 * One shared dialog: each showPop call replaces it, and every handler dismisses the one
	 * created last.
	 */
	static Dialog popDialog;
	public static Uri imageUri;
	
    /**
     * Request codes passed to startActivityForResult; the album path uses the literal 102 instead.
     */
    public static final int CAMERA_WITH_DATA = 1001;
    public static final int PHOTO_PICKED_WITH_DATA = 1002;
    public static final int CAMERA_CROP_DATA = 1003;
	
    public static void showPop( final BaseFragment context,Uri imageUri,boolean isHeadUpload,final int maxCount){
    	UploadUtils.imageUri = imageUri;
    	View view = LayoutInflater.from(context.getActivity()).inflate(R.layout.photo_choose_dialog,
				null);
		popDialog = new Dialog(context.getActivity(),R.style.transparentFrameWindowStyle);
		popDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = popDialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the display height, with x at 0 and full width, pushes the window to the
		// bottom edge.
		wl.y = context.getActivity().getWindowManager().getDefaultDisplay().getHeight();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		Button openphoto ,opencamera,cancel;
		openphoto=(Button) view.findViewById(R.id.openphoto);
		opencamera=(Button) view.findViewById(R.id.opencamera);
		cancel=(Button) view.findViewById(R.id.cancel);
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		    	popDialog.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		    	popDialog.dismiss();
			}
		});
		openphoto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		    	popDialog.dismiss();
		    	// Header uploads use the system picker with PHOTO_PICKED_WITH_DATA; otherwise
		    	// maxCount goes into Bimp.max before the album screen opens with code 102.
		    	if(isHeadUpload){
					final Intent intent = new Intent(
							Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					context.startActivityForResult(intent,PHOTO_PICKED_WITH_DATA);// 直接进入手机中的照片库相册
		    	}else{
		    		Bimp.max = maxCount;
		    		Intent intent = new Intent(
							context.getActivity(), AlbumActivity.class);
					context.startActivityForResult(intent,102);
		    	}
			}
		});
		opencamera.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		    	popDialog.dismiss();
		    	doPickPhotoAction(context);
			}
		});
		// Applies the edits made to the window attributes above.
		popDialog.onWindowAttributesChanged(window
				.getAttributes());
		popDialog.setCanceledOnTouchOutside(true);
		popDialog.show();
	}
    
    /**
     * The camera is tried only when external storage is mounted; otherwise a short toast says no
     * storage card is available.
     */
    private static  void doPickPhotoAction(final BaseFragment context) {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			doTakePhoto(context); // 用户点击了从照相机获取

		} else {
			Toast.makeText(context.getActivity(), "没有可用的存储卡", Toast.LENGTH_SHORT)
					.show();
		}
	}
    /**
     * The photo is written to the imageUri saved by the latest showPop; a launch failure, such as
     * no camera app, is caught and shown as a toast.
     */
    protected static void doTakePhoto(BaseFragment context) {
		try {
			// Launch camera to take a photo into imageUri
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			context.startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (Exception e) {
			Toast.makeText(context.getActivity(), "未找到系统相机程序",
					Toast.LENGTH_SHORT).show();
		}
	}

}
