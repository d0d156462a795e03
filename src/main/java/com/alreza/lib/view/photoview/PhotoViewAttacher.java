/*
 * Adds zoom and pan to an ImageView by driving its image matrix. Three matrices work together:
 * mBaseMatrix fits the drawable into the view, mSuppMatrix holds the user's zoom and pan, and
 * mDrawMatrix is base followed by supp. onPreDraw refits whenever the drawable or view size
 * changes. Touches go to a scale detector and then a gesture detector, and every change passes
 * through apply, which clamps the image to the view before setting the matrix.
 */
package com.alreza.lib.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Pinch zoom on an ImageView: the image is fitted to the view, two fingers zoom it between 1x and
 * MAX_SCALE, one finger moves a zoomed image, and a double tap zooms in or back to the fit.
 */
public class PhotoViewAttacher implements View.OnTouchListener, ViewTreeObserver.OnPreDrawListener {
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final ImageView mImageView;
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private Drawable mFittedDrawable;
    private int mFittedWidth;
    private int mFittedHeight;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        // The MATRIX scale type is needed for setImageMatrix to take effect.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.getViewTreeObserver().addOnPreDrawListener(this);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                        return true;
                    }
                });
        mGestureDetector = new GestureDetector(imageView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                        // Scroll distances are the old position minus the new one, so they are
                        // negated to move the image with the finger.
                        mSuppMatrix.postTranslate(-dx, -dy);
                        apply();
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        float scale = getScale();
                        // Below 2x it zooms to 2x, for example from 1x by a factor of 2; at 2x or
                        // more the factor 1/scale returns to the fit.
                        zoomBy(scale < DOUBLE_TAP_SCALE ? DOUBLE_TAP_SCALE / scale : 1f / scale, e.getX(), e.getY());
                        return true;
                    }
                });
    }

    /**
     * The zoom over the fitted image, 1 when not zoomed.
     */
    public float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        // Only uniform scales and translations go into mSuppMatrix, so its x scale is the zoom.
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        // Clamps the factor so the zoom ends within 1 to MAX_SCALE: at 3x a factor of 2 becomes
        // 4/3, ending at 4x; at 1.5x a factor of 0.5 becomes 2/3, ending at 1x.
        factor = Math.max(1f / scale, Math.min(factor, MAX_SCALE / scale));
        mSuppMatrix.postScale(factor, factor, focusX, focusY);
        apply();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // Panning is skipped during a pinch so that a two-finger move does not also scroll the
        // image.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // Consumes every event so the detectors receive the whole gesture.
        return true;
    }

    /**
     * Fits again whenever the drawable or the view's size has changed, such as when an image load
     * ends.
     */
    @Override
    public boolean onPreDraw() {
        Drawable d = mImageView.getDrawable();
        if (d != mFittedDrawable || mImageView.getWidth() != mFittedWidth
                || mImageView.getHeight() != mFittedHeight) {
            mFittedDrawable = d;
            mFittedWidth = mImageView.getWidth();
            mFittedHeight = mImageView.getHeight();
            mBaseMatrix.reset();
            // A drawable without an intrinsic size keeps the identity base matrix.
            if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
                mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                        new RectF(0, 0, mFittedWidth, mFittedHeight), Matrix.ScaleToFit.CENTER);
            }
            // A refit drops any zoom and pan.
            mSuppMatrix.reset();
            apply();
        }
        return true;
    }

    /**
     * Keeps a zoomed image over the view: no gap opens at an edge while the image is larger than
     * the view, and a smaller image stays centred.
     */
    private void apply() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        Drawable d = mImageView.getDrawable();
        if (d != null) {
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mDrawMatrix.mapRect(rect);
            float dx = shift(rect.left, rect.right, mImageView.getWidth());
            float dy = shift(rect.top, rect.bottom, mImageView.getHeight());
            // The correction also goes into mSuppMatrix so it persists into the next gesture.
            mSuppMatrix.postTranslate(dx, dy);
            mDrawMatrix.postTranslate(dx, dy);
        }
        mImageView.setImageMatrix(mDrawMatrix);
    }

    private static float shift(float start, float end, int size) {
        // A side that fits is centred: with a size of 100 and an image spanning 0..60, the shift
        // is 20, moving it to 20..80.
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        // A larger side is pushed back to the edge: 10..210 in 100 gives -10, and -150..50 gives
        // 50.
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }
}
