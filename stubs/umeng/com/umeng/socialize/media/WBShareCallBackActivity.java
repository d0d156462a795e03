/*
 * Stand-in for the Umeng share SDK's Weibo callback screen (not served by any registry here):
 * a plain Activity for WBShareActivity to extend.
 */
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
