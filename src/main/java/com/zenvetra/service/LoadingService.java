/*
 * Declares one void method, actionLoading, that takes an Android Context.
 */
package com.zenvetra.service;

import android.content.Context;

public interface LoadingService {

    void actionLoading(Context context);
}
