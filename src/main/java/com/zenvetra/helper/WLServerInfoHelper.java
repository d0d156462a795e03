/*
 * Caches the list of service types as a JSON string in shared preferences under one key.
 * requestPostServerList sends the ServiceList request through RequestUtil for the given activity,
 * and onRequestPostServerList takes a response string, parses it and overwrites the cache only
 * when a non-empty list results. getServerListBean parses the cached string back into beans.
 */
package com.zenvetra.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zenvetra.api.entity.ServiceTypeBean;
import com.zenvetra.constant.InterfaceConstant;
import com.zenvetra.oldnet.RequestMap;
import com.zenvetra.oldnet.RequestUtil;
import com.alreza.lib.base.AndActivity;
import com.alreza.lib.base.AndApplication;
import com.alreza.lib.utils.SharedPreferencesHelper;

import java.util.List;

public class WLServerInfoHelper {
    public static final String SP_SERVER_LIST_STR = "share_pre_server_list_str";

    public static List<ServiceTypeBean> getServerListBean() {
        String contentStr = SharedPreferencesHelper.getInstance(AndApplication.app()).getString(SP_SERVER_LIST_STR);
        // An empty or absent cache gives null rather than an empty list.
        if (TextUtils.isEmpty(contentStr)) return null;
        return JSON.parseArray(contentStr, ServiceTypeBean.class);
    }

    public static void setServerListBean(List<ServiceTypeBean> list) {
        // A null list leaves the existing cache untouched; an empty list would still be written.
        if (list != null)
            SharedPreferencesHelper.getInstance(AndApplication.app()).putString(SP_SERVER_LIST_STR, JSON.toJSONString(list));
    }

    public static void requestPostServerList(AndActivity activity) {
        RequestMap requestMap = new RequestMap(InterfaceConstant.ServiceList);
        RequestUtil.callMethod(InterfaceConstant.ServiceList, activity, requestMap);
    }

    public static void onRequestPostServerList(String result) {
        List<ServiceTypeBean> list = JSONArray.parseArray(result, ServiceTypeBean.class);
        // An empty or null parse keeps whatever list was cached before.
        if (list == null || list.size() == 0) return;

        setServerListBean(list);
    }
}
