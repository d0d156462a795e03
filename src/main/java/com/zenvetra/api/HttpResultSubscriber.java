package com.zenvetra.api;

import com.alreza.lib.utils.LogUtils;

import rx.Subscriber;

/**
 * 说明：订阅器基类
 */
public abstract class HttpResultSubscriber<T> extends Subscriber<HttpResult<T>> {

    @Override
    public void onCompleted() {
    }


    /**
     * Transport errors reach onFailed with code "-1" and the exception message.
     */
    @Override
    public void onError(Throwable e) {
        LogUtils.e("Http Error:" + e.getMessage());
        onFailed("-1", e.getMessage());
    }

    @Override
    public void onNext(HttpResult<T> hr) {
        // A null response is reported as code "-2".
        if (hr == null) {
            onFailed("-2", "result is null");
            return;
        }
        // Any code other than "0000", including a null code, goes to onFailed together with the
        // server's message; "0000" hands result_data to onSuccess.
        if (!"0000".equals(hr.result_code)) {
            LogUtils.e("Http Error:" +hr.result_msg+" ErrorCode:"+ hr.result_code);
            onFailed(hr.result_code,hr.result_msg);
        } else {
            onSuccess(hr.result_data);
        }
    }


    public abstract void onSuccess(T data);


    public abstract void onFailed(String errCode, String errMsg);
}
