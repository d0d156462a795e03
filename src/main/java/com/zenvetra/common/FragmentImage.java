/*
 * Displays the media named by the key_url argument, using key_title as the action-bar title. An
 * mp4 plays in a VideoView with standard controls; anything else loads as a zoomable image.
 */
package com.zenvetra.common;

import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.zenvetra.R;
import com.zenvetra.base.BaseFragment;
import com.zenvetra.constant.InterfaceConstant;
import com.zenvetra.utils.UPaiUtils;
import com.alreza.lib.view.photoview.PhotoViewAttacher;

public class FragmentImage extends BaseFragment {

    @Override
    public void bindView(View inflate) {
        super.bindView(inflate);
        ImageView image = (ImageView) inflate.findViewById(R.id.image_iv);
        VideoView video = (VideoView) inflate.findViewById(R.id.video_vv);
        if (getArguments() != null) {
            String title = getArguments().getString("key_title");
            if (!TextUtils.isEmpty(title)) {
                setActionTVTitle(title);
            }
            String url = getArguments().getString("key_url");
            if (!TextUtils.isEmpty(url)) {
                // The match is a plain substring test, so ".mp4" anywhere in the URL, including
                // its query, selects video.
                if (url.contains(".mp4")) {
                    video.setVisibility(View.VISIBLE);
                    video.setMediaController(new MediaController(getActivity()));
                    video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // A toast is shown once playback reaches the end.
                            showToast("视频播放完成");
                        }
                    });
                    video.setVideoURI(Uri.parse(url));
                    video.start();
                } else if (UPaiUtils.CheckUrl(url)) {
                    // URLs accepted by UPaiUtils.CheckUrl get a fixed suffix appended before
                    // loading; others are loaded as given.
                    image(url + "!app.android.clickImage", image);
                } else {
                    image(url, image);
                }

            }
        }

        // The pinch-zoom attacher is added to the ImageView in every case, even when a video is
        // shown or no URL was given.
        new PhotoViewAttacher(image);
    }

    @Override
    public boolean isDisplayDefaultActionTV() {
        return true;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fg_image;
    }

    @Override
    public String getPageName() {
        return FragmentImage.class.getSimpleName();
    }

    @Override
    public void onSuccess(InterfaceConstant interfaceConstant, String json) {
    }

    @Override
    public void onFail(InterfaceConstant interfaceConstant, String msg) {

    }
}
