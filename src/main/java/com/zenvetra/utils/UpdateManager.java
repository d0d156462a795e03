/*
 * Downloads a file from a URL on a background thread into the app's cache directory, then opens it
 * with the package installer view intent and finishes the activity. Call order: the constructor,
 * then startDownload, which builds the progress dialog and calls downFile. The worker thread never
 * touches views. It posts Messages to three Handlers built with the no-argument constructor, which
 * bind to the looper of the thread that constructs this object, so construction must happen on a
 * thread with a looper, normally the main thread. Any exception or a cancel during the loop
 * reaches stopdownHandler, which ends the whole process.
 */
package com.zenvetra.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 
 * http文件下载
 * 
 */
public class UpdateManager {
	private ProgressDialog progressBar;
	private String url;
	private Activity activity;
	private File file;

	/**
	 * Set by the cancel button on the UI thread and read by the download thread after every chunk
	 * and again in down.
	 */
	private boolean canceldown = false;
	private String filename;
	private String tag;

	public UpdateManager(Activity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	public void startDownload() {
		progressBar = new ProgressDialog(activity);
		// Back presses are ignored, so the cancel button is the only way to stop from the dialog.
		progressBar.setCancelable(false);
		progressBar.setButton(DialogInterface.BUTTON_NEGATIVE, "取消下载",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						progressBar.cancel();
						canceldown = true;
						// A tag of "2" also finishes the activity as soon as cancel is pressed.
						if (TextUtils.equals("2",tag)) { 
							activity.finish();
						}
					}
				});
		progressBar.setTitle("正在下载");
		progressBar.setMessage("请稍候...");
		progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Reset so that a second startDownload on the same object does not see an earlier cancel.
		canceldown = false;
		downFile(url);
	}

	/*
	 * 下载文件
	 */
	void downFile(final String url) {
		progressBar.show();
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					long length = entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {
						String state = Environment.getExternalStorageState();
						final boolean share;
						boolean w;
						if (Environment.MEDIA_MOUNTED.equals(state)) {
							share = true;
							w = true;
						} else if (Environment.MEDIA_MOUNTED_READ_ONLY
								.equals(state)) {
							share = true;
							w = false;
						} else {
							share = false;
							w = false;
						}
						// The file name is everything after the last slash, so a URL ending in
						// "a/b/app.apk" saves as "app.apk".
						filename = url.substring(url.lastIndexOf('/') + 1);
						if (share && w) {
							// The app's own cache here too: on shared storage another app could
							// replace the package before the install.
							file = new File(activity
									.getApplicationContext().getCacheDir(), filename);
						} else {
							file = new File(activity
									.getApplicationContext().getCacheDir(),
									filename);
						}
						fileOutputStream = new FileOutputStream(file);
						byte[] buf = new byte[1024];
						int ch = -1;
						int count = 0;
						// Reads up to 1024 bytes per pass and writes exactly the ch bytes read.
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							count += ch;
							// The cast to long before multiplying keeps count * 100 from
							// overflowing an int; for example, 512 of 2048 bytes gives 25.
							final long persize = (long) count * 100 / length;
							sendMessage(persize);
							// Cancel is checked after each chunk, and each check that finds it set
							// sends another stop message.
							if (canceldown) {
								stopdownHandler.sendEmptyMessage(0);
							}
						}
					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					down();
				} catch (ClientProtocolException e) {
					stopdownHandler.sendEmptyMessage(0);
				} catch (IOException e) {
					stopdownHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					stopdownHandler.sendEmptyMessage(0);
				}
			}
		}.start();
	}

	/**
	 * Runs on the download thread; the install is handed to installHandler so that it runs on that
	 * handler's thread.
	 */
	void down() {
		if (!canceldown) {
			Message message = new Message();
			installHandler.sendMessage(message);
		} else {
			activity.finish();
		}
	}
	/**
	 * Reads the "downMessage" key, which must match the key sendMessage puts in the bundle.
	 */
	Handler sendMessageHandler = new Handler() {
		public void handleMessage(Message msg) {
			progressBar.setMessage(msg.getData().getString("downMessage"));
		}
	};

	/**
	 * A value of 25 produces text ending in "25 %".
	 */
	private void sendMessage(long psize) {
		String m = "" + "已下载 " + String.valueOf(psize) + " %";
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("downMessage", m);
		message.setData(bundle);
		sendMessageHandler.sendMessage(message);
	}

	/**
	 * Every message, from an error or a cancel, kills the app's own process.
	 */
	Handler stopdownHandler = new Handler() {
		public void handleMessage(Message msg) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	};

	Handler installHandler = new Handler() {
		public void handleMessage(Message msg) {
			progressBar.cancel();
			update();
		}
	};

	/**
	 * Uses the file set by the finished download, with the APK MIME type so the system's package
	 * installer handles the view intent, and then closes the calling activity.
	 */
	void update() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		activity.startActivity(intent);
		activity.finish();
	}
}
