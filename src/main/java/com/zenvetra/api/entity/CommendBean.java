package com.zenvetra.api.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * serviceType uses the codes 0 to 5 listed above but is stored as a String.
 */
public class CommendBean {


    /**
     * "serviceNo": "",//服务单号
     "serviceType": 2,//服务类型,0-初级保姆，用做保姆抽成 1-高级保姆 2-家政阿姨 3-月嫂 4-育儿嫂 5-保洁
     "city": "苏州",//服务城市
     "name": "",
     "imgList": [],//图片
     "content": "保姆说阿姨态度很好",//评论内容
     "date": "2017/2/28 9:58:40"//评论时间
     */

    public String serviceNo;
    public String serviceType;
    public String city;
    public String name;
    public String content;
    public String date;

    /**
     * Starts as an empty list rather than null, so it can be iterated without a check.
     */
    public List<String> imgList = new ArrayList<String>();
}
