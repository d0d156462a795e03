/*
 * Sends a prepared request through MelvilioApi and reports the outcome to the calling screen. The
 * request runs on a new thread, and the subscriber's callbacks run on the Android main thread.
 * Each callback casts the context to BaseActivity, so the context must be one. Every response or
 * error first dismisses the activity's progress dialog and then, unless the response is null, ends
 * in onSuccess or onFail for the same method constant. Both methods share this flow; they differ
 * in the request type and in what onFail receives when the result code is not "0000".
 */
package com.zenvetra.oldnet;

import android.content.Context;

import com.zenvetra.api.MelvilioApi;
import com.zenvetra.api.entity.BodyRequest;
import com.zenvetra.base.BaseActivity;
import com.zenvetra.constant.InterfaceConstant;
import com.zenvetra.utils.JsonHelper;
import com.zenvetra.utils.LogUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RequestUtil {

    public static void callMethod(final InterfaceConstant method, final Context context, HashMap<String,Object> map){
        MelvilioApi.getInstance().requestImpl(map).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.i("onCompleted：");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport and conversion errors end here, and the exception's toString
                        // goes to onFail rather than a server message.
                        LogUtil.i("API  "+method.name()+" Error："+e.getMessage());
                        e.printStackTrace();
                        ((BaseActivity)context).dismissProgress();
                        ((BaseActivity)context).onFail(method,e.toString());
                    }

                    @Override
                    public void onNext(Object json) {
                        ((BaseActivity)context).dismissProgress();
                        // A null response only dismisses progress; neither onSuccess nor onFail
                        // runs, so the screen gets no result.
                        if (json==null) return;
                        String msg = JsonHelper.getJSONValueByKey((String) json, "result_msg");
                        // The response must be a String or these casts throw; result_code decides
                        // success, and result_msg is only logged or passed on failure.
                        String code = JsonHelper.getJSONValueByKey((String) json, "result_code");
                        String data = (String) json;
                        LogUtil.i(code+":"+msg);
                        // Any code other than "0000" passes the whole raw response to onFail, not
                        // just result_msg.
                        if ("0000".equals(code)){               //返回码为 0000
                            try{
                                // Parsing only checks that the text is a JSON object; the parsed
                                // object is dropped and onSuccess gets the raw string. Text that
                                // fails to parse goes to onFail with result_msg.
                                new JSONObject(data);
                                ((BaseActivity)context).onSuccess(method, data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ((BaseActivity)context).onFail(method,msg);
                            }
                        } else {
                            ((BaseActivity)context).onFail(method,data);
                        }
                    }
                });
    }

    /**
     * Follows the same flow as callMethod for a BodyRequest sent through requestJson; here a code
     * other than "0000" passes only result_msg to onFail.
     */
    public static void callMethodJson(final InterfaceConstant method, final Context context, BodyRequest request){
        MelvilioApi.getInstance().requestJson(request).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.i("onCompleted：");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i("API  "+method.name()+" Error："+e.getMessage());
                        e.printStackTrace();
                        ((BaseActivity)context).dismissProgress();
                        ((BaseActivity)context).onFail(method,e.toString());
                    }

                    @Override
                    public void onNext(Object json) {
                        ((BaseActivity)context).dismissProgress();
                        if (json==null) return;
                        String msg = JsonHelper.getJSONValueByKey((String) json, "result_msg");
                        String code = JsonHelper.getJSONValueByKey((String) json, "result_code");
                        String data = (String) json;
                        LogUtil.i(code+":"+msg);
                        if ("0000".equals(code)){               //返回码为 0000
                            try{
                                new JSONObject(data);
                                ((BaseActivity)context).onSuccess(method, data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ((BaseActivity)context).onFail(method,msg);
                            }
                        } else {
                            ((BaseActivity)context).onFail(method,msg);
                        }
                    }
                });
    }


}
