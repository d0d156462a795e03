/*
 * Declares one boolean query, isPersonal, that exposes the client type to callers.
 */
package com.zenvetra.service;

/**
 * 提供ClientType信息给外部用户
 */
public interface ClientTypeService {

    boolean isPersonal();
}
