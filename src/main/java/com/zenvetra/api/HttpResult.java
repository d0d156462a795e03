package com.zenvetra.api;

/**返回态格式
 result_code	String	状态码,0000 代表正常返回
 result_data	String	返回参数
 result_msg	    String	响应消息，服务端返回的提示信息
 */
public class HttpResult<T>{
    /**
     * "0000" marks a normal response. Any other code is treated as a failure.
     */
    public String result_code;
	public String result_msg;
	public T result_data;
}
