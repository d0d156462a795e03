/*
 * Pairs a typed request body with a header built from the application's app key and the given
 * action.
 */
package com.zenvetra.api.entity;

import com.zenvetra.api.entity.body.BodyHeaders;
import com.zenvetra.base.WLApplication;
import com.zenvetra.constant.InterfaceConstant;

public class BodyRequest<T> {

    public T body;
    public BodyHeaders head;

    public BodyRequest(T body, InterfaceConstant action) {
        this.body = body;
        // Needs the application to be a WLApplication with its services ready; otherwise the cast
        // or the lookup fails during construction.
        String app_key = ((WLApplication)WLApplication.app()).getWLService().getAppKeyService().getAppKey();
        head = new BodyHeaders(app_key, action);
    }
}
