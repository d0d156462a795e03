/*
 * Reads each Retrofit response body as text and returns that text unchanged, after checking its
 * result_code field against the codes in Constant.TOKEN_ERROR. On a match it logs, calls
 * LoginHelper's exitApp and then opens the login flow through the application's login service.
 * JSON and other errors are only printed, so callers still get the raw body.
 */
package com.zenvetra.api.other;

import android.text.TextUtils;

import com.zenvetra.base.WLApplication;
import com.zenvetra.constant.Constant;
import com.zenvetra.helper.LoginHelper;
import com.zenvetra.utils.LogUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

public class WLResponseBodyConverter<T> implements Converter<ResponseBody,String> {

    @Override
    public String convert(ResponseBody value) throws IOException {
        // An OkHttp body can be consumed only once, so the text is kept here and returned whether
        // or not it parses.
        String result = value.string();
        try {
            JSONObject object = new JSONObject(result);
            String code = object.getString("result_code");
            if (!TextUtils.isEmpty(code)) {
                for (String errorCode : Constant.TOKEN_ERROR) {
                    if (code.equals(errorCode)) {    // token 失效 直接退出重新登录
                        LogUtil.e("token 失效了~~~ o(*≧▽≦)ツ");
                        LoginHelper.getInstance().exitApp();
                        WLApplication.app_wl().getWLService().getLoginService().actionLogin(WLApplication.app_wl());
                        // Stops at the first matching code, so one response triggers the logout
                        // and login launch once.
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
