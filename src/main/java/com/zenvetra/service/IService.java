/*
 * Groups accessors for six service interfaces so callers can reach each one through a single
 * object.
 */
package com.zenvetra.service;

public interface IService {

    ClientTypeService getClientTypeService();

    AppKeyService getAppKeyService();

    LoginService getLoginService();

    LoadingService getLoadingService();

    CommonFgService getCommonFgService();

    MainService getMainService();
}
