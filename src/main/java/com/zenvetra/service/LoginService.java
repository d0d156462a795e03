/*
 * Declares two void methods that take a Context: actionLogin and loginSuccessJump.
 */
package com.zenvetra.service;

import android.content.Context;

public interface LoginService {

    void actionLogin(Context context);

    void loginSuccessJump(Context context);
}
