package com.zenvetra.api.entity.body;

import com.zenvetra.constant.InterfaceConstant;
import com.zenvetra.model.TokenModel;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 构造phead头信息
 */
public class BodyHeaders {
    public String format;//返回的格式，默认为 json
    public boolean full_request;//false表示返回的是签名校验需要的字段和错误信息，true表示返回完整的业务响应
    public String partner_id;//接入方标志
    public String sign_method;//签名方法，支持md5校验
    public String sign;
    public boolean simplify;//为true时将去掉输出结果中的result字段
    public String timestamp;//时间戳，如：2012-09-07 16:00:00
    public String v;//版本号，当前为1.0
    public String app_key;//分配给第三方的app_key
    public String method;//Api接口名称
    public String session;//权限码，可以通过身份验证接口获取
    /**
     * A null _method throws NullPointerException. The session token and the timestamp are read
     * once here, so later token changes do not reach this instance. sign stays null until set.
     */
    public BodyHeaders(String _appKey, InterfaceConstant _method){
        format="json";
        full_request=true;
        partner_id="1";
        sign_method="md5";
        simplify=false;
        timestamp=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        v="1.0";
        app_key=_appKey;
        method=_method.str;
        session= TokenModel.getAccessToken();
    }
}
