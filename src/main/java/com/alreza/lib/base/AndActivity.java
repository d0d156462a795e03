/*
 * Base activity that adds itself to the application's activity stack on creation, inflates the
 * layout a subclass names and then has the subclass bind its views. On resume and pause it
 * forwards the lifecycle to Umeng analytics and to the shared AndHttpUtil image request handling.
 * On destroy it removes itself from the stack. The image and toast helpers pass this activity as
 * the context to AndHttpUtil and Toast.
 */
package com.alreza.lib.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alreza.lib.network.AndHttpUtil;

public abstract class AndActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires the app's Application to be an AndApplication whose onCreate has run; otherwise
        // app() returns null here.
        AndApplication.app().addActivity(this);

        setContentView(getLayoutId());

        // Runs after setContentView, so subclasses can find views in the inflated layout.
        initBindView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AndApplication.app().finishActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        AndHttpUtil.getInstance().onResumeRequestImageServer(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        AndHttpUtil.getInstance().onPauseRequestImageServer(this);
    }

    public void image(String url, ImageView imageView) {
        AndHttpUtil.getInstance().image(this, url, imageView, 0);
    }

    /**
     * Looks the view up in this activity's layout; a view of another type fails the cast.
     */
    public void image(String url, int imageId) {
        AndHttpUtil.getInstance().image(this, url, (ImageView) findViewById(imageId), 0);
    }

    public void image(String url, ImageView imageView, int placeholder) {
        AndHttpUtil.getInstance().image(this, url, imageView, placeholder);
    }

    public void image(String url, ImageView imageView, int placeholder, int round) {
        AndHttpUtil.getInstance().image(this, url, imageView, placeholder, round);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public abstract int getLayoutId();

    public abstract void initBindView();
}
