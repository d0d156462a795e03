/*
 * Stand-in for the Umeng push SDK (not served by any registry here): the callback that
 * PushAgent.register answers.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
