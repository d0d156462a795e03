/*
 * Declares one method that returns an app key string.
 */
package com.zenvetra.service;

/**
 * 提供各个Flavor的APPKEY
 */
public interface AppKeyService {

    String getAppKey();
}
