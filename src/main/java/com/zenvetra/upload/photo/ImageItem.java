package com.zenvetra.upload.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * An image on the device: its media id, its path and its thumbnail's path.
 */
public class ImageItem {
    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    private Bitmap bitmap;

    public String getImageId() {
        return imageId;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * The image, decoded from imagePath on first use.
     */
    public Bitmap getBitmap() {
        if (bitmap == null && imagePath != null) {
            bitmap = BitmapFactory.decodeFile(imagePath);
        }
        return bitmap;
    }
}
