/*
 * Shows a web page whose URL and title arrive as the fragment arguments key_url and key_title,
 * with pull-to-refresh, a loading indicator and back navigation through the page history.
 * shouldOverrideUrlLoading routes link taps: an invite marker opens the share sheet, one host
 * closes the screen, the starting page's host stays in the WebView and anything else opens
 * externally. Page scripts can read the app key and access token through the WLJSServer bridge
 * registered as rhino.
 */
package com.zenvetra.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenvetra.R;
import com.zenvetra.base.BaseFragment;
import com.zenvetra.base.WLApplication;
import com.zenvetra.constant.InterfaceConstant;
import com.zenvetra.helper.ShareHelper;
import com.zenvetra.model.TokenModel;
import com.alreza.lib.utils.SharedPreferencesHelper;

public class CommonH5Fragment extends BaseFragment {

    public WebView mWebView;

    public String mUrl;

    public String mTitle;

    public TextView mLeftTv;

    public SwipeRefreshLayout swipeContainer;

    @Override
    public void bindView(View inflate) {
        super.bindView(inflate);

        mWebView = (WebView) inflate.findViewById(R.id.fg_common_h5_wb);
        swipeContainer = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe_container);
        // Without arguments mUrl stays null; mUrl's host is also what later link taps are compared
        // against.
        if (getArguments() != null) {
            mTitle = getArguments().getString("key_title");
            mUrl = getArguments().getString("key_url");
        }

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 2000 ms before reloading the currently shown URL and hiding the spinner;
                // the Handler uses the looper of the thread that runs onRefresh.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl(mWebView.getUrl());
                        swipeContainer.setRefreshing(false);
                    }
                }, 2000);
            }
        });


        setActionTVTitle(mTitle);

        WebSettings set = mWebView.getSettings();
        // 设置允许JS打开新窗口
        set.setJavaScriptCanOpenWindowsAutomatically(true);
        set.setJavaScriptEnabled(true);
        // 设置不出现缩放工具
        set.setBuiltInZoomControls(false);
        // 扩大比例的缩放
        set.setUseWideViewPort(true);

        // 默认缓存模式
        set.setCacheMode(WebSettings.LOAD_DEFAULT);

        set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // 自适应屏幕
        set.setLoadWithOverviewMode(true);

        // 开启 DOM storage API 功能
        set.setAppCacheEnabled(true);
        set.setDomStorageEnabled(true);

        // Dismissed in onPageFinished of the client set below.
        showProgress();

        mWebView.loadUrl(mUrl);
        // 重写此方法表明点击网页里面同一站点的链接还是在当前的webview里跳转，其他站点的链接跳到浏览器那边
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissProgress();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView wv, String url) {
                // The checks run in order and the first match wins, so a URL containing both
                // markers only triggers sharing.
                if (!TextUtils.isEmpty(url) && url.contains("InviteFriendOnClick")) {
                    // The stored mobile number becomes a path segment of the invite link.
                    String mob = SharedPreferencesHelper.getInstance(getAndActivity()).getString("mobile");
                    ShareHelper.getInstance().openSharePlatform(getAndActivity(),
                            "我正在使用优居服务APP，方便快捷，你也来试试吧。",
                            "邀请好友",
                            "http://invite.example/wx/#/be_invited/" + mob + "/1",
                            R.drawable.icon_share_app1);
                } else if (!TextUtils.isEmpty(url) && url.contains("www.baidu.com")) {
                    getActivity().finish();
                } else if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mUrl).getHost())) {
                    wv.loadUrl(url);
                } else {
                    // Another site goes to the browser, so that its scripts never reach the "rhino" bridge.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                // Returning true in every branch means the WebView never loads a tapped URL on its
                // own; only the loadUrl in the same-host branch does.
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient());

        mWebView.addJavascriptInterface(new WLJSServer(), "rhino");
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.fg_common_h5;
    }

    @Override
    public boolean isDisplayFrame() {
        return true;
    }


    @Override
    public String getPageName() {
        return CommonH5Fragment.class.getSimpleName();
    }

    @Override
    public void onSuccess(InterfaceConstant interfaceConstant, String json) {
    }

    @Override
    public void onFail(InterfaceConstant interfaceConstant, String msg) {
    }

    @Override
    public boolean onBackPressed() {
        boolean state;
        // Back steps through the web history first and only falls back to the fragment's default
        // once there is none.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            state = true;
        } else {
            state = super.onBackPressed();
        }
        return state;
    }

    /**
     * Each method can be called from page JavaScript; the QR variants return the same values as
     * getAppKey and getToken.
     */
    public class WLJSServer {
        @JavascriptInterface
        public String getAppKey() {
            return WLApplication.app_wl().getWLService().getAppKeyService().getAppKey();
        }

        @JavascriptInterface
        public String getToken() {
            return TokenModel.getAccessToken();
        }

        @JavascriptInterface
        public String getAppKeyQR() {
            return WLApplication.app_wl().getWLService().getAppKeyService().getAppKey();
        }

        @JavascriptInterface
        public String getTokenQR() {
            return TokenModel.getAccessToken();
        }
    }

    @Override
    public boolean isDisplayDefaultActionTV() {
        return true;
    }
}
