/*
 * Robolectric checks of the image and video viewer, which is opened through CommonActivity with a
 * title and a URL in its arguments bundle. The image case waits for the drawable, reads the
 * horizontal scale of the view's image matrix as a baseline, then replays a two-finger spread
 * built by touch and expects the scale to pass 1.5 times the baseline. The video case checks that
 * the VideoView is visible, started and pointed at the served .mp4, then fires its completion
 * listener by hand and expects the completion toast. open is shared by both tests; scale and touch
 * serve the pinch.
 */
package com.zenvetra.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Matrix;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.melvilio.staff.AppTestBase;
import com.melvilio.staff.R;
import com.zenvetra.base.CommonActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

/** Job 36: the viewer (96) shows an image that pinches to zoom, and plays an .mp4. */
public class FragmentImageJobTest extends AppTestBase {
    @Test
    public void showsImageThatPinchesToZoom() {
        // The URL uses the local server's port, so the viewer loads a real file over HTTP.
        CommonActivity viewer = open("评价图片", "http://127.0.0.1:" + server.getPort() + "/files/service-door.png");
        assertEquals("评价图片", text(viewer, R.id.view_action_title_tv));
        ImageView image = (ImageView) viewer.findViewById(R.id.image_iv);
        // The matrix only means something once a drawable is set, so the baseline is read after
        // loading.
        waitFor("image", () -> image.getDrawable() != null);
        // Runs the pre-draw listeners now, so any fitting they do happens before the baseline
        // scale is taken.
        image.getViewTreeObserver().dispatchOnPreDraw();
        float fitted = scale(image);

        // Every event time is derived from one start time, so down, pointer-down and the moves
        // form one ordered gesture.
        long t = SystemClock.uptimeMillis();
        touch(image, t, MotionEvent.ACTION_DOWN, 100, 100);
        // The second finger goes down at (100, 200), with pointer index 1 packed into the action's
        // index bits, as MotionEvent requires for a non-primary pointer.
        touch(image, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200);
        for (int i = 1; i <= 5; i++) {
            // The second finger walks from y=260 to y=500 in steps of 60 while the first stays at
            // (100, 100). The span grows from 100 px to 400 px, four times over, well past the 1.5
            // threshold asserted below.
            touch(image, t + 10 + 20 * i, MotionEvent.ACTION_MOVE, 100, 200 + 60 * i);
        }
        assertTrue("zoomed in", scale(image) > fitted * 1.5f);
    }

    @Test
    public void playsVideoToTheEnd() {
        // An empty title is enough here, because only the video path is checked.
        CommonActivity viewer = open("", "http://127.0.0.1:" + server.getPort() + "/files/track.mp4");
        VideoView video = (VideoView) viewer.findViewById(R.id.video_vv);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals(View.VISIBLE, video.getVisibility());
        // START means the screen called start() on the view after setting its URI.
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        assertTrue(shadow.getVideoURIString().endsWith("/files/track.mp4"));
        // The shadow never plays the video, so completion is triggered through the registered
        // listener, with null passed for the player.
        shadow.getOnCompletionListener().onCompletion(null);
        waitForToast("视频播放完成");
    }

    private CommonActivity open(String title, String url) {
        Bundle bundle = new Bundle();
        // key_title and key_url are the argument keys the viewer reads; TYPE_IMAGE selects the
        // viewer screen.
        bundle.putString("key_title", title);
        bundle.putString("key_url", url);
        return launchCommon(CommonActivity.TYPE_IMAGE, bundle);
    }

    /**
     * Reads the X scale from the 3x3 image matrix; for a matrix with only scaling and translation,
     * this is the zoom factor.
     */
    private static float scale(ImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** A touch of two fingers, the first fixed at (100, 100) and the second at (x, y). */
    private static void touch(View view, long time, int action, float x, float y) {
        // Only the initial ACTION_DOWN carries one pointer; pointer-down and every move carry
        // both, so the second finger must be down before any move is sent.
        boolean one = action == MotionEvent.ACTION_DOWN;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[one ? 1 : 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[props.length];
        for (int i = 0; i < props.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids 0 and 1 stay the same across events, so a gesture detector can follow
            // each finger.
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // Pointer 0 is pinned at (100, 100); only pointer 1 takes the given coordinates.
            coords[i].x = i == 0 ? 100 : x;
            coords[i].y = i == 0 ? 100 : y;
        }
        // Down time and event time are both the given time. Meta and button state are 0, precision
        // is 1 on both axes, and device, edge flags, source and flags are 0.
        MotionEvent event = MotionEvent.obtain(time, time, action, props.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to MotionEvent's pool after dispatch, so it must not be touched
        // afterwards.
        event.recycle();
    }
}
