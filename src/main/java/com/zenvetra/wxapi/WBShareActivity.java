/*
 * Activity that takes all of its behaviour from Umeng's Weibo share callback activity.
 */
package com.zenvetra.wxapi;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity{
}
