/*
 * Groups the device's images, as MediaStore lists them, into folders and serves those folders to a
 * list widget. The constructor queries every image once, newest first, through loadBuckets, which
 * keys each image by its folder name in a LinkedHashMap. The folders therefore keep the order in
 * which they first appear, so the folder holding the newest image comes first. getView shows each
 * folder's first image, which is its newest, above its name and count. The list is fixed once
 * construction ends.
 */
package com.zenvetra.upload;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvetra.upload.photo.ImageBucket;
import com.zenvetra.upload.photo.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The folders that hold the device's images (MediaStore), each shown by its first image and its
 * name with the number of images.
 */
public class FolderAdapter extends BaseAdapter {
    private final Context context;
    private final List<ImageBucket> buckets;

    public FolderAdapter(Context context) {
        this.context = context;
        this.buckets = loadBuckets(context);
    }

    /**
     * Worked example: rows a (Camera), c (Pictures) and b (Camera), in that order, give Camera
     * with [a, b] and count 2, then Pictures with [c] and count 1. A null cursor gives an empty
     * list.
     */
    private static List<ImageBucket> loadBuckets(Context context) {
        Map<String, ImageBucket> byName = new LinkedHashMap<String, ImageBucket>();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // The indexes follow the order of columns: 0 is the id, 1 the path and 2 the
                    // folder name; images with a null folder name share one bucket, since
                    // LinkedHashMap accepts a null key.
                    String name = cursor.getString(2);
                    ImageBucket bucket = byName.get(name);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        bucket.bucketName = name;
                        bucket.imageList = new ArrayList<ImageItem>();
                        byName.put(name, bucket);
                    }
                    ImageItem item = new ImageItem();
                    item.imageId = cursor.getString(0);
                    item.imagePath = cursor.getString(1);
                    bucket.imageList.add(item);
                    bucket.count++;
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<ImageBucket>(byName.values());
    }

    @Override
    public int getCount() {
        return buckets.size();
    }

    @Override
    public Object getItem(int position) {
        return buckets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it stands; the lines below rely on its cover being child 0
        // and its label child 1.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            ImageView cover = new ImageView(context);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // 100 density-independent pixels in real pixels, e.g. 200 at a density of 2.0.
            int side = (int) (100 * context.getResources().getDisplayMetrics().density);
            row.addView(cover, new LinearLayout.LayoutParams(side, side));
            row.addView(new TextView(context));
        }
        ImageBucket bucket = buckets.get(position);
        // get(0) always has an image, because a bucket is created only while a row is being added
        // to it.
        Glide.with(context).load(bucket.imageList.get(0).getImagePath()).into((ImageView) row.getChildAt(0));
        ((TextView) row.getChildAt(1)).setText(bucket.bucketName + "(" + bucket.count + ")");
        return row;
    }
}
