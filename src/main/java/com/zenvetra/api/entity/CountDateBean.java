package com.zenvetra.api.entity;

import java.io.Serializable;

/**返回态格式
service_date	    String	阿姨请假日期  eg:2016-09-10
count	    int	阿姨在这个日期请了多少订单
assigned_time   String	本次请假可请几次单，每名阿姨每月一共有两次请假，每次请假0.5天，不足0.5天按0.5天计
*/

public class CountDateBean implements Serializable{
    /**
     * service_date has the form yyyy-MM-dd, as in the sample above.
     */
    public String service_date;
    public int count;
    /**
     * Each worker has two leaves a month of 0.5 day each, and anything shorter counts as 0.5 day.
     */
    public String assigned_time;
}
