/*
 * Shows the payment page for one order and lets the user spend points against either the advance
 * or the balance payment before paying with Alipay or WeChat. bindView reads the launch arguments,
 * builds the footer and then asks for the order detail. onSuccess routes each network reply by its
 * InterfaceConstant. The detail reply loads the point rules, then requests the user's points and
 * the order's goods. The points watcher and the pay button both go through refreshTotalPrice,
 * which keeps the point deduction in advance and the cash still owed in mPayTotal. orderpayTo
 * sends that cash amount, and its reply carries the parameters passed to PayHelper.
 */
package com.zenvetra.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.google.gson.reflect.TypeToken;
import com.zenvetra.R;
import com.zenvetra.api.entity.PaymentWayBean;
import com.zenvetra.api.entity.ServiceBean;
import com.zenvetra.api.entity.order.OrderGoodsBean;
import com.zenvetra.api.entity.order.OrderPricingBean;
import com.zenvetra.api.entity.order.WeChatPayParamsBean;
import com.zenvetra.base.BaseFragment;
import com.zenvetra.base.WLApplication;
import com.zenvetra.constant.InterfaceConstant;
import com.zenvetra.helper.PayHelper;
import com.zenvetra.oldnet.RequestMap;
import com.zenvetra.oldnet.RequestUtil;
import com.zenvetra.utils.GoodsDialog;
import com.zenvetra.utils.JsonHelper;
import com.zenvetra.utils.LogUtil;
import com.alreza.lib.utils.SharedPreferencesHelper;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FragmentPayment extends BaseFragment {

    ImageView imgAdvanceChecked, imgRetainageChecked;
    TextView tvAdvance, tvRetainage, tvDesc, tvServicename;
    LinearLayout linearLayout, layoutAmount, layoutRemarkInfo;
    private ImageView imageArrow;
    /**
     * 1 when the page was opened for the advance payment and 2 for the balance. Set in initData
     * and later used to pick the home tab to return to.
     */
    int type = 1;
    int orderType;
    private String orderAmount;

    String orderStatus;
    private String order_sn;
    TextView tvTotalPayment, tvAdvanceMark, tvRetainageMark, tvNotice;
    TextView tvId, tvWorkId, tvPaymentPoint, tvServiceMobile, paymentServiceTime, paymentServiceAdress, tvGoods;
    private ImageView imgChoose;
    RelativeLayout footLayout;
    private Button btnGoPay;
    private String payWay;
    private final String WECHAT = "weixin";
    private final String ALIPAY = "alipay";
    /**
     * Values of paymentType; every pricing and request branch compares against these two.
     */
    final int ADVANCE = 0;
    final int RETAINAGE = 1;
    private String order_id;
    PopupWindow popupWindow;
    RelativeLayout paymentGoods;
    private List<OrderGoodsBean> orderGoodsList;
    TextView tvRemark, tvremarkDisplay;
    private LinearLayout mPayLayoutLL, mFixLayoutLL, mJiFenLayoutLL;
    private int paymentType;
    private String payment_code;
    EditText editUsePoint;
    /**
     * The user's point balance from the UserPoints reply. It is the second cap the watcher applies
     * after mOrderServiceMax.
     */
    long mPointsAmount;
    /**
     * mOrderServiceMin and mOrderServiceMax stay 0 until the detail reply copies the service's
     * point rules for the current payment type.
     */
    private int mOrderServiceMin = 0;
    private int mOrderServiceMax = 0;
    /**
     * Points currently entered. Only the watcher writes it, so it stays 0 until the field holds a
     * valid value.
     */
    private int mUsedPointNumber;
    /**
     * Number of points that equal the whole advance amount. Only the advance branch of the detail
     * reply sets it.
     */
    private long mOrderServicePoints;
    /**
     * Advance amount from the service for an advance payment, or the parsed pricing amount for a
     * balance payment.
     */
    private double mOrderServiceAmount;
    /**
     * Cash value of one point for a balance payment.
     */
    private double mOrderDiscountAmount;
    /**
     * Cash still owed after the point deduction, floored at 0 by refreshTotalPrice.
     */
    private double mPayTotal;
    private TextView mJiFenStepTV;
    private int mOrderServiceStep = 0;
    /**
     * Cash value of the points used, not the advance amount. refreshTotalPrice resets it to 0 and
     * recomputes it on every call.
     */
    private double advance;
    String status;
    String availableAmount;
    View footView;
    TextView tvGoodsDisplay;

    /**
     * 积分输入校验:
     * 超过积分使用最大值时取最大值，超过当前积分时取当前积分，
     * 然后刷新应付金额
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Setting the text from inside afterTextChanged calls this method again with the clamped
        // value, which then lands in the last branch and is stored. The maximum is checked before
        // the balance. For example, with a maximum of 500, a balance of 300 and an input of 600,
        // the field becomes 500, then 300, and 300 is stored in mUsedPointNumber. A number too
        // long for an int is above any maximum.
        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s.toString())) {
                // Both bounds start at 0, so this check also passes before the detail reply
                // arrives; the input is then capped to 0 by the maximum.
                if (mOrderServiceMin >= 0 && mOrderServiceMax >= 0) {
                    int num;
                    try {
                        num = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        num = Integer.MAX_VALUE;
                    }
                    if (num > mOrderServiceMax) {//超积分使用的最大范围
                        showToast("当前积分使用不可超过" + mOrderServiceMax + "分");
                        editUsePoint.setText(String.valueOf(mOrderServiceMax));
                    } else if (num > mPointsAmount) {//积分不足
                        showToast("积分不足");
                        editUsePoint.setText(String.valueOf(mPointsAmount));
                    } else {
                        mUsedPointNumber = num;
                    }
                }
            } else {
                // Clearing the field resets the used points, so the total goes back to the full
                // amount.
                if (TextUtils.isEmpty(s.toString())) {
                    mUsedPointNumber = 0;
                }
            }
            // Runs on every edit, including the nested edits caused by clamping, so the total line
            // always matches the field.
            refreshTotalPrice();
        }
    };

    /**
     * Turns mUsedPointNumber into the deduction advance and the owed cash mPayTotal, and writes
     * both to tvTotalPayment. The advance case prices a point as mOrderServiceAmount /
     * mOrderServicePoints; for example 100 / 200 = 0.5, so 40 points at step 1 deduct 20 and leave
     * 80. The balance case uses the per-point discount; for example 300 points × 0.1 × step 2
     * deduct 60. A step below 1 is raised to 1 and stored back in the field.
     */
    private void refreshTotalPrice() {
        advance = 0;
        if (paymentType == ADVANCE) {                   //Advance预付款

            // Requiring both values to be positive avoids dividing by zero points; otherwise
            // nothing is deducted.
            if (mOrderServicePoints > 0 && mOrderServiceAmount > 0) {
                if (mOrderServiceStep < 1) {
                    mOrderServiceStep = 1;
                }
                double step = mOrderServiceAmount / mOrderServicePoints;
                advance = mUsedPointNumber * step * mOrderServiceStep;
            }
        } else {
            // The balance case needs only a positive pricing amount; a zero discount still yields
            // a deduction of 0.
            if (mOrderServiceAmount > 0) {
                if (mOrderServiceStep < 1) {
                    mOrderServiceStep = 1;
                }
                double step = mOrderDiscountAmount;
                advance = mUsedPointNumber * step * mOrderServiceStep;
            }
        }

        if (paymentType == ADVANCE) {                   //Advance预付款
            // Floored at 0 so points worth more than the amount never give a negative cash total.
            // The pay button compares advance itself to detect that case.
            mPayTotal = mOrderServiceAmount - advance;
            DecimalFormat df = new DecimalFormat("0.00");
            if (mPayTotal < 0) {
                mPayTotal = 0;
            }
            String amount = df.format(mPayTotal);
            String advanceFormat = df.format(advance);
            // Shows the raw amount minus the deduction on the first line and the cash to pay on
            // the second. Both figures use two decimals, for example 80.00.
            tvTotalPayment.setText("" + mOrderServiceAmount + "-" + advanceFormat + "\n" + " 实付现金:" + amount);
        } else {
            // The balance amount is read back from the tvRetainage text, which the detail reply
            // sets from pricing_amount. That text has to parse as a number.
            double mPricingAmount = Double.parseDouble(tvRetainage.getText().toString());
            mPayTotal = mPricingAmount - advance;
            if (mPayTotal < 0) {
                mPayTotal = 0;
            }
            DecimalFormat df = new DecimalFormat("0.00");
            String amount = df.format(mPayTotal);
            String advanceFormat = df.format(advance);
            tvTotalPayment.setText("" + mOrderServiceAmount + "-" + advanceFormat + "\n" + " 实付现金:" + amount);
        }
    }

    /**
     * Asks for the user's point balance, sending the stored access token as the session header.
     * The reply is handled in the UserPoints branch of onSuccess.
     */
    private void getAvailablePoint() {
        RequestMap requestMap = new RequestMap(
                InterfaceConstant.UserPoints);
        requestMap.changeHead("session", SharedPreferencesHelper.getInstance(getActivity()).getString("accessToken"));
        RequestUtil.callMethod(InterfaceConstant.UserPoints, getActivity(), requestMap);
    }

    /**
     * Requests the order detail by the order_sn from the launch arguments. Its reply fills the
     * point rules and starts the points and goods requests.
     */
    private void getDetail() {
        RequestMap requestMap = new RequestMap(
                InterfaceConstant.GetOrderDetail);
        requestMap.changeHead("session", SharedPreferencesHelper.getInstance(getActivity()).getString("accessToken"));
        requestMap.addBody("order_sn", order_sn);
        RequestUtil.callMethod(InterfaceConstant.GetOrderDetail, getActivity(), requestMap);
    }

    /**
     * Sends only order_id, which comes from the detail reply, so this must not run before that
     * reply.
     */
    public void requestGetOrderGoods() {
        RequestMap requestMap = new RequestMap(InterfaceConstant.OrderGoods);
        requestMap.addBody("order_id", order_id);
        RequestUtil.callMethod(InterfaceConstant.OrderGoods, getActivity(), requestMap);

    }

    /**
     * Requests payment parameters for the current cash amount and points. The reply comes back as
     * OrderPayTo in onSuccess, which launches the chosen payment SDK.
     */
    private void orderpayTo() {
        RequestMap requestMap = new RequestMap(InterfaceConstant.OrderPayTo);
        requestMap.addBody("order_id", order_id);
        String payment_amount;
        // Recomputing first makes the amount sent match the points in the field at the moment of
        // paying.
        refreshTotalPrice();
        if (paymentType == ADVANCE) {
            payment_amount = mPayTotal + "";
        } else {
            payment_amount = mPayTotal + "";
        }
        double amountDouble = Double.parseDouble(payment_amount);
        // Sends the cash with two decimals, for example 79.5 becomes "79.50".
        DecimalFormat df = new DecimalFormat("0.00");
        String amount = df.format(amountDouble);
        requestMap.addBody("payment_amount", amount + "");
        requestMap.addBody("payment_points", mUsedPointNumber);
        if (paymentType == ADVANCE) {
            requestMap.addBody("payment_type", "Advance");
        } else if (paymentType == RETAINAGE) {
            requestMap.addBody("payment_type", "Balance");
        }
        // payWay is set to ALIPAY in initData and changed only by the picker, so one of the two
        // branches sets payment_code.
        if (payWay.equals(ALIPAY)) {
            payment_code = "alipay";
        } else if (payWay.equals(WECHAT)) {
            payment_code = "weixin";
        }
        requestMap.addBody("payment_code", payment_code);
        RequestUtil.callMethod(InterfaceConstant.OrderPayTo, getActivity(), requestMap);
    }

    /**
     * Asks the server for the payment ways; the reply goes to the OrderPaymentList branch of
     * onSuccess.
     */
    private void orderPaymentList() {
        RequestMap requestMap = new RequestMap(InterfaceConstant.OrderPaymentList);
        RequestUtil.callMethod(InterfaceConstant.OrderPaymentList, getActivity(), requestMap);
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);

        tvGoodsDisplay = tv(R.id.tv_goods_dislay);
        tvremarkDisplay = tv(R.id.payment_tv_service_remark_display);
        tvId = tv(R.id.payment_indent_id);
        tvRemark = tv(R.id.payment_service_remark);
        tvWorkId = tv(R.id.payment_work_id);
        tvPaymentPoint = tv(R.id.payment_point);
        tvServiceMobile = tv(R.id.payment_service_mobile);
        paymentServiceTime = tv(R.id.payment_service_time);
        paymentServiceAdress = tv(R.id.payment_service_adress);
        linearLayout = (LinearLayout) view.findViewById(R.id.layout_payment);
        tvAdvance = tv(R.id.payment_advance);
        tvRetainage = tv(R.id.pricing_amount);
        footLayout = (RelativeLayout) view.findViewById(R.id.view_foot_layout);
        imgAdvanceChecked = iv(R.id.img_advance_checked);
        imgRetainageChecked = iv(R.id.img_retainage_checked);
        tvServicename = tv(R.id.payment_service_name);
        imageArrow = (ImageView) view.findViewById(R.id.image_arrow);
        editUsePoint = (EditText) view.findViewById(R.id.edit_use_pointedit_use_point);
        tvGoods = tv(R.id.goods);
        tvTotalPayment = tv(R.id.tv_total_payment);
        tvAdvanceMark = tv(R.id.advance_mark);
        tvRetainageMark = tv(R.id.retainage_mark);
        tvNotice = tv(R.id.tv_notice);
        layoutAmount = (LinearLayout) view.findViewById(R.id.layout_amount);
        layoutRemarkInfo = (LinearLayout) view.findViewById(R.id.layout_remark_info);
        mPayLayoutLL = (LinearLayout) view.findViewById(R.id.pay_in_advance__layout_ll);
        mFixLayoutLL = (LinearLayout) view.findViewById(R.id.pay_fix_layout_ll);
        mJiFenLayoutLL = (LinearLayout) view.findViewById(R.id.pay_jifen_layout_ll);
        paymentGoods = (RelativeLayout) view.findViewById(R.id.payment_goods);
        mJiFenStepTV = (TextView) view.findViewById(R.id.jifen_step_tv);
        // Opens the goods dialog with orderGoodsList, which onRequestOrderGoods fills once the
        // goods reply arrives.
        paymentGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodsDialog.GoodsDialog(getActivity(), "配件列表", orderGoodsList);
            }
        });
        // Pans the window instead of resizing it when the keyboard opens for the points field, so
        // the footer layout stays in place.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        Bundle bundle = getArguments();
        // initData must run before getDetail: the detail reply branches on paymentType and uses
        // imgChoose and btnGoPay, which initData sets up.
        initData(bundle);
        this.getDetail();
    }

    /**
     * Fills the page from the launch arguments and fixes paymentType, which every later
     * calculation and request depends on. The "payment_type" argument must be present; any value
     * other than "advance" is treated as a balance payment.
     */
    private void initData(Bundle bundle) {
        replaceFootView();
        // Alipay is the default until the user picks another way in the popup.
        payWay = ALIPAY;
        orderStatus = bundle.getString("order_status");
        orderType = bundle.getInt("order_type", 0);
        order_sn = bundle.getString("order_sn");
        tvId.setText(order_sn);
        tvServicename.setText(bundle.getString("service_name"));
        // Shows the worker number and phone when a worker is assigned, and the store's name and
        // phone otherwise. The detail reply later replaces both texts.
        if (!TextUtils.isEmpty(bundle.getString("worker_sn"))) {
            tvWorkId.setText(bundle.getString("worker_sn"));
            tvServiceMobile.setText(bundle.getString("mobile"));
        } else {
            tvWorkId.setText(bundle.getString("store_name"));
            tvServiceMobile.setText(bundle.getString("store_tel"));
        }
        // Numeric input keeps the field within what the watcher can parse as an integer.
        editUsePoint.setInputType(InputType.TYPE_CLASS_NUMBER);
        /** 订单支付类型 */
        if (bundle.getString("payment_type").equals("advance")) {
            type = 1;
            paymentType = ADVANCE;
            imgAdvanceChecked.setImageResource(R.drawable.ic_selected);

            String advance = bundle.getString("advance_amount");
            tvAdvance.setText(advance == null ? "0.00" : advance);
            layoutRemarkInfo.setVisibility(View.GONE);
            mFixLayoutLL.setVisibility(View.GONE);
        } else {
            type = 2;
            paymentType = RETAINAGE;

            // getDetail runs only after initData, so on the first bind orderAmount is still null
            // here and "0.00" is shown.
            tvAdvance.setText(orderAmount == null ? "0.00" : orderAmount);

            imgRetainageChecked.setImageResource(R.drawable.ic_selected);
            if (bundle.getString("retainage_amount") != null) {
                tvRetainage.setText(bundle.getString("retainage_amount"));
            }
        }
    }

    /**
     * Rebuilds the footer from payment_detail_foot and wires its two controls. The controls are
     * looked up through footLayout, so the inflated view must be added before the lookups.
     */
    private void replaceFootView() {

        footLayout.removeAllViews();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        footView = inflater.inflate(R.layout.payment_detail_foot, null);

        footLayout.addView(footView, params);

        imgChoose = ((ImageView) footLayout.findViewById(R.id.choose_payment_type));
        // The payment-way icon opens the picker at once and also requests the payment list from
        // the server.
        imgChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<PaymentWayBean> testList = new ArrayList<>();                               //模拟数据
                PaymentWayBean testBean = new PaymentWayBean();
                testBean.payment_name = "支付宝";
                testBean.payment_image = "https://ss0.bdstatic.com/5aV1bjqh_Q23odCf/static/superman/img/logo_top_ca79a146.png";

                initPopWindow(testList);
                orderPaymentList();
            }
        });

        btnGoPay = ((Button) footLayout.findViewById(R.id.view_pay_btn));
        // Checks the entered points against the minimum, then takes one of three paths. If the
        // deduction exceeds the amount, it asks for confirmation. If nothing is owed, it pays with
        // points only and leaves the page. Otherwise it sends the pay request and waits for its
        // reply to launch the payment SDK.
        btnGoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                refreshTotalPrice();
                String pointText = editUsePoint.getText().toString();
                // An empty field counts as 0 points, so with a positive minimum the pay button
                // refuses an empty field.
                if (pointText.equals("")) {
                    pointText = "0";
                }
                int usedPoints = Integer.parseInt(pointText);
                if (usedPoints < mOrderServiceMin) {
                    showToast("积分使用不能低于" + mOrderServiceMin);
                } else {
                    // mPayTotal is never below 0; points worth more than the amount due take the
                    // warning.
                    if (advance > mOrderServiceAmount) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("温馨提示!");
                        builder.setMessage("当前使用积分已超出应付款金额，继续支付会对您造成直接的积分损失!是否确认支付？");
                        builder.setPositiveButton("支付", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                orderpayTo();
                                showToast("支付成功");
                                // Returns to the main screen. The tab extras are 2 for an advance
                                // payment and 4 for a balance payment.
                                Intent intent = ((WLApplication) WLApplication.app()).getWLService().getMainService().getMainService(getAndActivity());
                                if (type == 1) {
                                    intent.putExtra("key_home_position_order", 2);
                                    intent.putExtra("key_home_position", 2);
                                } else {
                                    intent.putExtra("key_home_position_order", 4);
                                    intent.putExtra("key_home_position", 4);
                                }
                                intent.putExtra("key_home_position", 2);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        });
                        // Cancel only closes the dialog; no request has been sent at that point.
                        builder.setNegativeButton("取消", null);
                        builder.show();
                    } else if (mPayTotal == 0) {
                        // With nothing owed there is no SDK step. The page moves on right after
                        // sending the request, without waiting for its reply.
                        orderpayTo();

                        // For orderType 1 the page hands result code 51 back to its caller.
                        // jumpStatus is 2 when the order status was "1" and 4 when it was "5";
                        // other statuses send no jumpStatus.
                        if (orderType == 1) {
                            Intent intent = new Intent();
                            if (orderStatus.equals("1")) {
                                intent.putExtra("jumpStatus", 2);
                            } else if (orderStatus.equals("5")) {
                                intent.putExtra("jumpStatus", 4);
                            }
                            getActivity().setResult(51, intent);
                            getActivity().finish();
                        } else {
                            showToast("支付成功");
                            Intent intent = ((WLApplication) WLApplication.app()).getWLService().getMainService().getMainService(getAndActivity());
                            if (type == 1) {
                                intent.putExtra("key_home_position_order", 2);
                                intent.putExtra("key_home_position", 2);
                            } else {
                                intent.putExtra("key_home_position_order", 4);
                                intent.putExtra("key_home_position", 4);
                            }
                            startActivity(intent);
                            getActivity().finish();
                        }
                    } else {
                        // Only the request is sent here; the OrderPayTo branch of onSuccess starts
                        // Alipay or WeChat with the returned parameters.
                        orderpayTo();
                    }
                }
            }
        });
    }

    /**
     * Starts the Alipay payment with the decoded order string. Both callbacks return early when
     * isNotAvailable reports true, before they touch the activity. On success the page returns
     * result 51 with jumpStatus 2 for order status "1" or 4 for "3"; on failure it closes and
     * shows the error message.
     */
    private void goAlipay(String orderInfo) {
        PayHelper.getInstance().payAliOrder(getAndActivity(), orderInfo, new PayHelper.MyPayListener() {
            @Override
            public void paySuccess(String success) {
                if (isNotAvailable()) {
                    return;
                }
                showToast("支付成功！");
                Intent intent = new Intent();
                if (orderStatus.equals("1")) {
                    intent.putExtra("jumpStatus", 2);
                } else if (orderStatus.equals("3")) {
                    intent.putExtra("jumpStatus", 4);
                }
                getActivity().setResult(51, intent);
                getActivity().finish();
            }

            @Override
            public void payFail(String errMsg) {
                if (isNotAvailable()) {
                    return;
                }
                getActivity().finish();
                showToast(errMsg);
            }
        });
    }

    /**
     * Hands the WeChat parameters to PayHelper; no result callback is registered from this method.
     */
    private void goWeChatPay(WeChatPayParamsBean params) {
        PayHelper.getInstance().PayWeChat(getAndActivity(), params);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fg_payment_detail;
    }

    @Override
    public String getPageName() {
        return FragmentPayment.class.getSimpleName();
    }

    @Override
    public void onSuccess(InterfaceConstant type, String json) {
        if (isNotAvailable()) {
            return;
        }
        String resultData = JsonHelper.getJSONValueByKey(json,
                "result_data");
        if (!resultData.isEmpty()) {
            if (type.equals(InterfaceConstant.UserPoints)) {
                // Stores the balance that the watcher caps input at. The notice stays visible
                // unless status is "1".
                mPointsAmount =  JsonHelper.getLongByJson(resultData, "amount");
                tvPaymentPoint.setText(String.valueOf(mPointsAmount));
                status = JsonHelper.getJSONValueByKey(resultData, "status");
                availableAmount = JsonHelper.getJSONValueByKey(resultData, "availableAmount");
                if (status != null) {
                    if (status.equals("1")) {
                        tvNotice.setVisibility(View.GONE);
                    }
                }
                // The points field is editable, and the watcher is attached, only when the user
                // has points to spend.
                if (mPointsAmount > 0) {
                    editUsePoint.setEnabled(true);
                    editUsePoint.addTextChangedListener(textWatcher);
                } else {
                    editUsePoint.setEnabled(false);
                }
            }

            // Fills the customer, time, address and store rows, then loads the point rules for the
            // current paymentType. It then requests the user's points and the order goods, in that
            // order, after order_id is taken from this reply.
            if (type.equals(InterfaceConstant.GetOrderDetail)) {
                LogUtil.e("订单详情返回结果");
                JsonHelper.getJSONValueByKey(resultData, "order_details");
                String orderPricing = JsonHelper.getJSONValueByKey(resultData, "order_pricing");
                orderAmount = JsonHelper.getJSONValueByKey(resultData, "order_advance_amount");
                String orderCustomer = JsonHelper.getJSONValueByKey(resultData, "order_customer");
                String customerName = JsonHelper.getJSONValueByKey(orderCustomer, "customer_name");
                String customerMob = JsonHelper.getJSONValueByKey(orderCustomer, "customer_mobile");
                tvServiceMobile.setText(customerName + "\t" + customerMob);
                String serviceDate = JsonHelper.getJSONValueByKey(orderCustomer, "service_date");
                // Keeps the first ten characters of service_date, so the value must be at least
                // ten characters long.
                String date = serviceDate.substring(0, 10);
                String serviceTimeScope = JsonHelper.getJSONValueByKey(orderCustomer, "service_time_scope");
                paymentServiceTime.setText(date + "\t" + serviceTimeScope);
                String customerArea = JsonHelper.getJSONValueByKey(orderCustomer, "customer_area");
                String customerAddress = JsonHelper.getJSONValueByKey(orderCustomer, "customer_address");
                String customerAddressDetail = JsonHelper.getJSONValueByKey(orderCustomer, "customer_address_detail");
                paymentServiceAdress.setText(customerArea + "\t" + customerAddress + "\t" + customerAddressDetail);
                String orderStore = JsonHelper.getJSONValueByKey(resultData, "order_store");
                tvWorkId.setText(JsonHelper.getJSONValueByKey(orderStore, "store_name"));
                if (orderPricing != null) {
                    JsonHelper.getJSONValueByKey(orderPricing, "pricing_amount");
                }
                String orderService = JsonHelper.getJSONValueByKey(resultData, "order_service");
                tvServicename.setText(JsonHelper.getJSONValueByKey(orderService, "service_name"));

                if (paymentType == ADVANCE) {
                    ServiceBean serviceBean = JsonHelper.parserJson2Object(orderService, ServiceBean.class);
                    // If reading the rules throws, the fields keep their previous values, which
                    // are 0 on first load. The checks below then hide the points row.
                    try {
                        mOrderServiceMax = serviceBean.getService_advance_points_max();
                        mOrderServiceStep = serviceBean.getService_advance_points_step();
                        mOrderServiceMin = serviceBean.getService_advance_points_min();
                        mOrderServicePoints = serviceBean.getService_advance_points();
                        mOrderServiceAmount = serviceBean.getService_advance_amount();
                    } catch (Exception e) {

                    }

                    tvAdvance.setText(String.valueOf(mOrderServiceAmount));
                    tvTotalPayment.setText(String.valueOf(mOrderServiceAmount));
                    // A step of 1 shows a plain points label; for example, a step of 5 shows "x5"
                    // before it.
                    if (mOrderServiceStep == 1) {
                        mJiFenStepTV.setText("积分");
                    } else {
                        mJiFenStepTV.setText("x" + mOrderServiceStep + "积分");
                    }
                    tvRetainageMark.setVisibility(View.GONE);
                    tvRetainage.setVisibility(View.GONE);
                    // With no maximum or no point value configured, points cannot be used. The
                    // points and amount rows are hidden and the notice is shown.
                    if (mOrderServiceMax == 0 || mOrderServicePoints == 0) {
                        mJiFenLayoutLL.setVisibility(View.GONE);
                        layoutAmount.setVisibility(View.GONE);
                        tvNotice.setVisibility(View.VISIBLE);
                    } else if (mOrderServiceMin == mOrderServiceMax && mOrderServiceMax == mOrderServicePoints) {
                        mPayLayoutLL.setVisibility(View.GONE);
                        imgChoose.setVisibility(View.GONE);
                        imageArrow.setVisibility(View.GONE);
                        // The points reply is asked for only below, so it has not arrived yet.
                        Double mAvailableAmount = Double.parseDouble(availableAmount == null ? "0" : availableAmount);
                        if (mAvailableAmount < mOrderServicePoints) {
                        }
                        btnGoPay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showToast("您的积分使用不合法！");
                            }
                        });
                    } else if (mOrderServiceMin <= mOrderServiceMax && mOrderServiceStep <= mOrderServiceMax) {
                        mJiFenLayoutLL.setVisibility(View.VISIBLE);
                    } else {
                        mJiFenLayoutLL.setVisibility(View.GONE);
                    }
                    // Requested after the rules are stored, so the watcher attached by the points
                    // reply sees the real minimum and maximum.
                    getAvailablePoint();
                } else if (paymentType == RETAINAGE) {

                    String pricing = JsonHelper.getJSONValueByKey(resultData, "order_pricing");
                    String remark = JsonHelper.getJSONValueByKey(pricing, "content");
                    // The server may return the text "null" for a missing remark, so that string
                    // is treated like a missing one.
                    tvRemark.setText(remark == null || remark.equals("null") ? "暂无备注信息" : remark);
                    OrderPricingBean pricingBean = JsonHelper.parserJson2Object(orderPricing, OrderPricingBean.class);
                    ServiceBean serviceBean = JsonHelper.parserJson2Object(orderService, ServiceBean.class);
                    // This text is what refreshTotalPrice parses as the balance amount, so it must
                    // hold a number.
                    tvRetainage.setText(pricingBean.getPricing_amount());
                    try {
                        mOrderDiscountAmount = serviceBean.getService_balance_points_discount_amount();
                        mOrderServiceMin = serviceBean.getService_balance_points_min();
                        mOrderServiceMax = serviceBean.getService_balance_points_max();
                        mOrderServiceStep = serviceBean.getService_balance_points_step();
                        mOrderServiceAmount = Double.parseDouble(pricingBean.getPricing_amount());

                    } catch (Exception e) {

                    }
                    tvTotalPayment.setText(String.valueOf(mOrderServiceAmount));
                    if (mOrderServiceStep == 1) {
                        mJiFenStepTV.setText("积分");
                    } else {
                        mJiFenStepTV.setText("x" + mOrderServiceStep + "积分");

                    }

                    // A zero maximum means points cannot be used for the balance, which hides the
                    // points and amount rows and shows the notice.
                    if (mOrderServiceMax == 0) {
                        mJiFenLayoutLL.setVisibility(View.GONE);
                        layoutAmount.setVisibility(View.GONE);
                        tvNotice.setVisibility(View.VISIBLE);
                    } else if (paymentType == ADVANCE) {
                        if (mOrderServicePoints == 0) {
                            mJiFenLayoutLL.setVisibility(View.GONE);
                            layoutAmount.setVisibility(View.GONE);
                            tvNotice.setVisibility(View.VISIBLE);
                        }
                    } else if (mOrderServiceMin == mOrderServiceMax && mOrderServiceMax == mOrderServicePoints) {
                        mPayLayoutLL.setVisibility(View.GONE);
                        imgChoose.setVisibility(View.GONE);
                        imageArrow.setVisibility(View.GONE);
                        Double mAvailableAmount = Double.parseDouble(availableAmount);
                        if (mAvailableAmount < mOrderServicePoints) {

                        }
                        btnGoPay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showToast("您的积分使用不合法！");
                            }
                        });
                    } else if (mOrderServiceMin <= mOrderServiceMax && mOrderServiceStep <= mOrderServiceMax) {
                        mJiFenLayoutLL.setVisibility(View.VISIBLE);
                    } else {
                        mJiFenLayoutLL.setVisibility(View.GONE);
                    }
                    getAvailablePoint();
                }
                // order_id is known only from this reply, so the goods request must be sent after
                // it is stored.
                order_id = JsonHelper.getJSONValueByKey(resultData, "order_id");
                requestGetOrderGoods();
            }
            if (type.equals(InterfaceConstant.OrderGoods)) {
                onRequestOrderGoods(resultData);
            }
            // payment_params arrives URL-encoded and is decoded as UTF-8. payment_code in the
            // reply, not the local payWay, decides which SDK runs.
            if (type.equals(InterfaceConstant.OrderPayTo)) {
                LogUtil.e("支付返回信息" + resultData);
                String orderInfo = JsonHelper.getJSONValueByKey(resultData, "payment_params");
                String paymentWay = JsonHelper.getJSONValueByKey(resultData, "payment_code");
                try {
                    orderInfo = URLDecoder.decode(orderInfo, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (paymentWay.equals(ALIPAY)) {
                    goAlipay(orderInfo);
                } else if (paymentWay.equals(WECHAT)) {
                    WeChatPayParamsBean bean = JsonHelper.parserJson2Object(orderInfo, WeChatPayParamsBean.class);
                    // The JSON key "package" is a Java keyword and cannot be a field name, so it
                    // is copied into packageValue by hand.
                    bean.setPackageValue(JsonHelper.getJSONValueByKey(orderInfo, "package"));
                    goWeChatPay(bean);
                }
            }
            if (type.equals(InterfaceConstant.OrderPaymentList)) {
                LogUtil.e("支付列表返回信息" + resultData);
                List<PaymentWayBean> list = JSONArray.parseArray(resultData, PaymentWayBean.class);

                if (list != null && list.size() == 0) {
                }
            }
        }
    }

    /**
     * Parses the goods list with a Gson TypeToken, which keeps the generic element type. Only the
     * first item is shown, as name, price and count separated by tabs, for example "screw ￥2.0
     * X3". An empty list shows the no-parts text; empty result_data leaves the row untouched.
     */
    private void onRequestOrderGoods(String resultData) {
        if (TextUtils.isEmpty(resultData)) {
            return;
        }
        Type listType = new TypeToken<ArrayList<OrderGoodsBean>>() {
        }.getType();
        orderGoodsList = JsonHelper.parserJson2List(resultData, listType);
        if (orderGoodsList != null && orderGoodsList.size() > 0) {
            String goodsName = orderGoodsList.get(0).getGoodsName();
            String goodsPrice = String.valueOf(orderGoodsList.get(0).getGoodsPrice());
            String goodsNum = String.valueOf(orderGoodsList.get(0).getGoodsNum());
            tvGoods.setText(goodsName + "\t\t\t\t\t\t￥" + goodsPrice + "\t\t\t\t\t\tX" + goodsNum);
        } else {
            tvGoods.setText("未添加配件");
        }

    }

    /**
     * Builds a full-size picker from the fixed Alipay and WeChat rows of its layout and marks the
     * current payWay. Each choice sets payWay, closes the popup, clears popupWindow and swaps the
     * footer icon. Cancel only closes the popup.
     */
    private void initPopWindow(List<PaymentWayBean> list) {
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_paymentway, null);

        final TextView button = (TextView) view.findViewById(R.id.btn_cancle);
        RelativeLayout aliBtn = (RelativeLayout) view.findViewById(R.id.type1);
        RelativeLayout weChatBtn = (RelativeLayout) view.findViewById(R.id.type2);
        ImageView imgWeChat = (ImageView) view.findViewById(R.id.img_wechat_select);
        ImageView imgAliPay = (ImageView) view.findViewById(R.id.img_ali_select);
        if (payWay == WECHAT) {
            imgAliPay.setImageResource(R.drawable.ic_noselected);
            imgWeChat.setImageResource(R.drawable.ic_selected);
        } else {
            imgAliPay.setImageResource(R.drawable.ic_selected);
            imgWeChat.setImageResource(R.drawable.ic_noselected);
        }
        aliBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payWay = ALIPAY;
                popupWindow.dismiss();
                popupWindow = null;
                showToast("选择了支付宝");
                imgChoose.setImageResource(R.drawable.ic_alipay_small);
            }
        });
        weChatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payWay = WECHAT;
                popupWindow.dismiss();
                popupWindow = null;
                imgChoose.setImageResource(R.drawable.ic_wechat_small);
                showToast("选择了微信");
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                popupWindow = null;
                showToast("点击了取消");
            }
        });
        // The popup takes the width of the page's main layout and is shown at the window's
        // top-left corner through footLayout.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int width = linearLayout.getWidth();
        popupWindow.setWidth(width);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        popupWindow.showAtLocation(footLayout, Gravity.NO_GRAVITY, 0, 0);

    }

    @Override
    public void onFail(InterfaceConstant type, String msg) {
        showToast(msg);
    }

    @Override
    public boolean isDisplayDefaultActionTV() {
        setActionTVTitle("付款详情");
        return true;
    }

    /**
     * On back, an orderType 1 caller gets result 51 with jumpStatus 1 for order status "1" or 3
     * for "3". These values are one lower than the ones sent after a payment.
     */
    @Override
    public void onClickActionLeft() {
        super.onClickActionLeft();
        if (orderType == 1) {
            Intent intent = new Intent();
            if (orderStatus.equals("1")) {
                intent.putExtra("jumpStatus", 1);
            } else if (orderStatus.equals("3")) {
                intent.putExtra("jumpStatus", 3);
            }
            getActivity().setResult(51, intent);
        }
    }

    @Override
    public boolean isDisplayDefaultFoot() {
        return true;
    }
}
