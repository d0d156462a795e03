/*
 * Builds the envelope that every old-style request sends: a map whose "head" holds the common
 * parameters (app key, method name, session token, timestamp, and fixed format and signing fields)
 * and whose "body" holds the call's own fields. A caller builds one for a single method, adds body
 * fields, an optional page and head overrides, and then hands it to RequestUtil.callMethod.
 * jsonApplication makes the same shape from plain maps around a body the caller supplies.
 */
package com.zenvetra.oldnet;

import com.zenvetra.base.WLApplication;
import com.zenvetra.constant.InterfaceConstant;
import com.zenvetra.model.TokenModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求公共参数
 */
public class RequestMap extends HashMap<String,Object> {

    /**
     * The constructor stores these same objects under "head" and "body", so later addBody and
     * changeHead calls change what the map sends.
     */
    private JSONObject headObject;
    private JSONObject bodyObject;
    private JSONObject pageObject;

    public RequestMap(InterfaceConstant method) {
        headObject = new JSONObject();
        String app_key = ((WLApplication) WLApplication.app()).getWLService().getAppKeyService().getAppKey();
        try {
            headObject.put("app_key",app_key);
            headObject.put("format","json");
            headObject.put("full_request", true);
            headObject.put("method",method.str);
            headObject.put("partner_id","1");
            headObject.put("session", TokenModel.getAccessToken());
            headObject.put("sign","");
            headObject.put("sign_method","md5");
            headObject.put("simplify",false);
            // Every head value is fixed when the object is built, not when it is sent, and that
            // includes the timestamp; the time uses the device's default time zone.
            headObject.put("timestamp",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            headObject.put("v","1.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bodyObject = new JSONObject();
        put("head", headObject);
        put("body", bodyObject);
    }

    /**
     * The body map is stored as given rather than converted to JSON, so a null body is sent as a
     * null "body" entry.
     */
    public static HashMap<String,Object> jsonApplication(InterfaceConstant method, HashMap<String,Object> body){
        HashMap<String,Object> map = new HashMap<>();
        HashMap<String,Object> header = new HashMap<String, Object>();
        String app_key = ((WLApplication) WLApplication.app()).getWLService().getAppKeyService().getAppKey();
        try {
            header.put("app_key",app_key);
            header.put("format","json");
            header.put("full_request", true);
            header.put("method",method.str);
            header.put("partner_id","1");
            header.put("session", TokenModel.getAccessToken());
            header.put("sign","");
            header.put("sign_method","md5");
            header.put("simplify",false);
            header.put("timestamp",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            header.put("v","1.0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("head", header);
        map.put("body", body);
        return map;
    }

    public void addBody(String key,Object value){
        try {
            bodyObject.put(key,value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 含有分页获取列表接口请求参数
     */
    public void addPage(int pageIndex){
        // The page object is created on first use and reused, so a second call overwrites the
        // page. For example, addPage(3) sets the body's "page" to {"page":"3","size":10}, with the
        // number as a string and the size always 10.
        if (pageObject == null) pageObject = new JSONObject();
        try {
            pageObject.put("page", String.valueOf(pageIndex));
            pageObject.put("size", 10);
            bodyObject.put("page", pageObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public void changeHead(String key,Object value){
        try {
            headObject.put(key,value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
