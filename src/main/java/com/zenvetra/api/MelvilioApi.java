/*
 * Lazily builds one Retrofit-backed client and exposes three POST calls to the same gateway path,
 * each typed as an RxJava Observable of String. The base URL comes from the system property
 * melvilio.api.url, with a default when the property is unset. The form-map and JSON-body calls
 * differ only in how parameters are sent.
 */
package com.zenvetra.api;

import com.zenvetra.api.entity.BodyRequest;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class MelvilioApi extends BaseApi {
    /**
     * Volatile is needed for the double-checked locking in getInstance, so no thread sees a partly
     * built instance.
     */
    private static volatile MelvilioApi _instance = null;
    private MelvilioService mService;

    @Override
    public String getBaseApiServerUrl() {
        return System.getProperty("melvilio.api.url", "http://api.service.example");
    }

    public static MelvilioApi getInstance() {
        /** 单例 **/
        if (_instance == null) {
            synchronized (MelvilioApi.class) {
                if (_instance == null) {
                    _instance = new MelvilioApi();
                }
            }
        }
        return _instance;
    }

    /**
     * The Retrofit service is created once here and shared by every request method.
     */
    protected MelvilioApi() {
        mService = getRetrofit().create(MelvilioService.class);
    }

    public Observable<String> requestImpl(HashMap<String, Object> values) {
        return mService.postRequest(values);
    }

    public Observable<String> requestJson(BodyRequest request) {
        return mService.postRequestTypeJson(request);
    }

    public Observable<String> calInt(int... val) {
        return mService.postRequest2(val);
    }

    @Override
    protected HashMap<String, String> getSettingHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        return headers;
    }

    private interface MelvilioService {

        @Headers(value = "Content-Type: application/x-www-form-urlencoded")
        @POST("/gw_server/router/rest")
        Observable<String> postRequest(
                @QueryMap HashMap<String, Object> maps);

        @Headers(value = "Content-Type: application/json")
        @POST("/gw_server/router/rest")
        Observable<String> postRequestTypeJson(
                @Body BodyRequest json);

        @POST("/gw_server/router/rest")
        Observable<String> postRequest2(int... values);


    }

}
