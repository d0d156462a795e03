/*
 * Serializable envelope of code, data and message; unlike HttpResult, the data is always a String.
 */
package com.zenvetra.api.entity;

import java.io.Serializable;

public class BaseBean implements Serializable{

    public String result_code;//状态码,0000 代表正常返回
    public String result_data;//返回参数
    public String result_msg;//响应消息，服务端返回的提示信息

}
