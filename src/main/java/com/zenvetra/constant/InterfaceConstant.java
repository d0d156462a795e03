/*
 * Names each backend method once, pairing a Java constant with the wire string sent in the request
 * head. Callers such as FragmentIndentUnpaid pass the constant to RequestMap and
 * RequestUtil.callMethod. The same constant comes back to onSuccess and onFail, telling replies
 * apart.
 */
package com.zenvetra.constant;

/**
 * The backend's methods. str is the method name sent in the request head.
 */
public enum InterfaceConstant {
    Login("login"),
    Register("register"),
    ForgetPwd("forget_pwd"),
    /**
     * The Java name and the wire string differ here, so search by str, not by constant name, when
     * matching backend logs.
     */
    GetVerificationCode("query_code"),
    UserInfo("user_info"),
    UpdateUserInfo("update_user_info"),
    UserPoints("user_points"),
    PersonalSign("personal_sign"),
    PersonalSignStatus("personal_sign_status"),
    WorkerDetail("worker_detail"),
    WorkerSign("worker_sign"),
    /**
     * The wire string is sent exactly as spelled, so it must keep matching the backend's method
     * name character for character.
     */
    WorkderSignStatus("workder_sign_status"),
    WorkerStartAssessment("worker_start_assessment"),
    WorkerExperienceRecords("worker_experience_records"),
    WorkerQR("worker_qr"),
    OrderWorkerData("order_worker_data"),
    MyRecommend("my_recommend"),
    FeedBack("feed_back"),
    VersionNews("version_news"),
    Adv("adv"),
    ServiceList("service_list"),
    ServiceDetail("service_detail"),
    GoodsList("goods_list"),
    GetOrderList("get_order_list"),
    GetOrderDetail("get_order_detail"),
    OrderCountDate("order_count_date"),
    OrderPricing("order_pricing"),
    MeasureComplete("measure_complete"),
    TakeData("take_data"),
    TakeComplete("take_complete"),
    InstallComplete("install_complete"),
    OrderCancle("order_cancle"),
    OrderReturnPay("order_return_pay"),
    OrderTrack("order_track"),
    CommentAdd("comment_add"),
    OrderAdd("order_add"),
    OrderGoods("order_goods"),
    OrderPaymentList("order_payment_list"),
    OrderPayTo("order_pay_to"),
    GetAddress("get_address"),
    AddAddress("add_address"),
    UpdateAddress("update_address"),
    DelAddress("del_address");

    /**
     * Only str reaches the backend. Renaming a constant changes nothing on the wire, but editing
     * str changes which method the request calls.
     */
    public final String str;

    InterfaceConstant(String str) {
        this.str = str;
    }
}
