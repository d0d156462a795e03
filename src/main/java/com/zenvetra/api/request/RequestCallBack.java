/*
 * A pair of callbacks through which request outcomes reach screens, each tagged with the
 * InterfaceConstant subject of the request.
 */
package com.zenvetra.api.request;

import com.zenvetra.constant.InterfaceConstant;

/**
 * @Description  interface return to baseFragment
 */
public interface RequestCallBack {
    void onSuccess(InterfaceConstant subject, String result);

    void onFail(InterfaceConstant subject, String result);

}
