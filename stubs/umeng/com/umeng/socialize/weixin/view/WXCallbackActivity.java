/*
 * Stand-in for the Umeng share SDK's WeChat callback screen (not served by any registry here):
 * a plain Activity for WXEntryActivity to extend.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
