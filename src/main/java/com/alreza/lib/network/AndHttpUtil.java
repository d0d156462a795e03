package com.alreza.lib.network;

import android.content.Context;
import android.widget.ImageView;

import com.alreza.lib.model.GlideRoundTransform;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

/**
 * Loads images (urls or local file paths) into views through Glide, and pauses and resumes a
 * screen's image requests with its lifecycle.
 */
public class AndHttpUtil {
    private static AndHttpUtil _instance;

    public static synchronized AndHttpUtil getInstance() {
        if (_instance == null) {
            _instance = new AndHttpUtil();
        }
        return _instance;
    }

    /**
     * A placeholder of 0 shows nothing while loading. A null context, url or view is ignored.
     */
    public void image(Context context, String url, ImageView imageView, int placeholder) {
        image(context, url, imageView, placeholder, 0);
    }

    /**
     * As above, with the corners rounded by round dp when round is above 0.
     */
    public void image(Context context, String url, ImageView imageView, int placeholder, int round) {
        if (context == null || url == null || imageView == null) {
            return;
        }
        DrawableRequestBuilder<String> request = Glide.with(context).load(url);
        if (placeholder != 0) {
            request = request.placeholder(placeholder).error(placeholder);
        }
        if (round > 0) {
            request = request.transform(new GlideRoundTransform(context, round));
        }
        request.into(imageView);
    }

    public void onResumeRequestImageServer(Context context) {
        if (context != null) {
            Glide.with(context).resumeRequests();
        }
    }

    public void onPauseRequestImageServer(Context context) {
        if (context != null) {
            Glide.with(context).pauseRequests();
        }
    }
}
