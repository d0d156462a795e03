/*
 * Base for activities that either supply their own layout or host one fragment in a default
 * container, chosen by whether getContentLayoutId returns 0. It owns one lazily created progress
 * dialog that its fragments share, and that can also be driven by sending messages to baseHandler.
 * On every resume, a subclass that needs login while no user is logged in is sent to the login
 * flow.
 */
package com.zenvetra.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetra.R;
import com.zenvetra.api.request.RequestCallBack;
import com.zenvetra.helper.LoginHelper;
import com.alreza.lib.base.AndActivity;

/**
 * @ClassName BaseActivity
 */
public abstract class BaseActivity extends AndActivity implements RequestCallBack {

    private ProgressDialog mProgressDialog;

    // 1: toast, 2: show progress, 3: dismiss progress
    public Handler baseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A null obj skips the toast, and any other what code is ignored.
            if (msg.what == 1) {
                if (msg.obj != null) {
                    showToast(msg.obj.toString());
                }
            } else if (msg.what == 2) {
                showProgress();
            } else if (msg.what == 3) {
                dismissProgress();
            }
        }
    };

    // activity的子类可以重写该方法，去代替getContentLayoutId()方法
    public Fragment getContainerBaseFg() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only when the subclass has no layout of its own. The fragment replaces
        // whatever sits in activity_container, which comes from activity_base.
        // commitAllowingStateLoss lets the transaction run even after state was saved.
        if (getContentLayoutId() == 0 && getContainerBaseFg() != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.activity_container, getContainerBaseFg())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public int getLayoutId() {
        // A return of 0 selects activity_base, whose activity_container then receives the fragment
        // from getContainerBaseFg.
        return getContentLayoutId() == 0 ? R.layout.activity_base : getContentLayoutId();
    }

    public abstract int getContentLayoutId();

    public TextView tv(int id) {
        return (TextView) findViewById(id);
    }

    public ImageView iv(int id) {
        return (ImageView) findViewById(id);
    }

    public Button btn(int id) {
        return (Button) findViewById(id);
    }

    public EditText et(int id) {
        return (EditText) findViewById(id);
    }

    public View view(int id) {
        return findViewById(id);
    }

    /**
     * The dialog is built on first use and then reused. A null or empty content keeps the previous
     * title. show is skipped while the dialog is visible, so repeated calls do not stack dialogs.
     */
    public void showProgress(String content) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        if (!TextUtils.isEmpty(content))
            mProgressDialog.setTitle(content);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void showProgress() {
        showProgress("加载中...");
    }

    public void dismissProgress() {
        // Does nothing if the dialog was never created or is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    public boolean isNotAvailable() {
        return isFinishing();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on each resume, so returning to a gated screen after logout reopens login.
        if (isNeedLogin() && !LoginHelper.getInstance().isLogin()) {
            ((WLApplication) WLApplication.app()).getWLService().getLoginService().actionLogin(this);
        }
    }

    /**
     * @return 子类需重写是否需要登录，true 需要； false 不需要
     */
    public boolean isNeedLogin() {
        // Defaults to true, so every subclass demands login unless it overrides this.
        return true;
    }

}
