/*
 * Shows one order's details. bindView reads the order_sn argument, wires the tracking button and
 * sends GetOrderDetail. onSuccess parses the reply into mOrder and fills the text views. The
 * button then opens the tracking screen with that order's id and sn. Until a reply arrives mOrder
 * is null, so taps before then do nothing.
 */
package com.zenvetra.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.melvilio.staff.R;
import com.zenvetra.api.entity.CustomerBean;
import com.zenvetra.api.entity.OrderDetailBean;
import com.zenvetra.base.BaseFragment;
import com.zenvetra.base.CommonActivity;
import com.zenvetra.constant.InterfaceConstant;
import com.zenvetra.constant.OrderConstant;
import com.zenvetra.oldnet.RequestMap;
import com.zenvetra.oldnet.RequestUtil;
import com.zenvetra.utils.JsonHelper;

/**
 * Order detail for the "order_sn" argument (row taps, push taps and the tracking record open it),
 * with a button that opens the order's tracking record.
 */
public class FragmentIndentUnpaid extends BaseFragment {
    private String orderSn;
    private OrderDetailBean mOrder;

    @Override
    public int getContentLayoutId() {
        return R.layout.fg_indent_unpaid;
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        // The argument is read as a Serializable and cast, so it must have been stored as a
        // String. Without an arguments bundle this line throws.
        orderSn = (String) getArguments().getSerializable("order_sn");
        view.findViewById(R.id.indent_detail_track_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrder == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("orderId", mOrder.getOrder_id());
                bundle.putString("orderSn", mOrder.getOrder_sn());
                CommonActivity.startCommonActivityForResult(getActivity(), CommonActivity.TYPE_ORDER_TRACK, bundle);
            }
        });
        RequestMap requestMap = new RequestMap(InterfaceConstant.GetOrderDetail);
        requestMap.addBody("order_sn", orderSn);
        RequestUtil.callMethod(InterfaceConstant.GetOrderDetail, getActivity(), requestMap);
    }

    @Override
    public boolean isDisplayDefaultActionTV() {
        setActionTVTitle("订单详情");
        return true;
    }

    @Override
    public String getPageName() {
        return FragmentIndentUnpaid.class.getSimpleName();
    }

    @Override
    public void onSuccess(InterfaceConstant interfaceConstant, String s) {
        String data = JsonHelper.getData(s);
        // Replies with no data, or arriving while isNotAvailable reports true, are dropped. mOrder
        // keeps its previous value and the views their previous text.
        if (isNotAvailable() || TextUtils.isEmpty(data)) {
            return;
        }
        mOrder = JsonHelper.parserJson2Object(data, OrderDetailBean.class);
        tv(R.id.indent_detail_sn).setText("订单号：" + mOrder.getOrder_sn());
        // getStatus turns a null or unlisted code into UNKNOWN, whose desc is empty, so the label
        // is blanked instead of failing. For example, "7" shows 已评价.
        tv(R.id.indent_detail_status).setText(OrderConstant.getStatus(mOrder.getOrder_status()).desc);
        // The service and customer blocks are optional. When absent, their views keep whatever
        // text they already had.
        if (mOrder.getOrder_service() != null) {
            tv(R.id.indent_detail_service).setText("服务：" + mOrder.getOrder_service().getService_name());
        }
        CustomerBean customer = mOrder.getOrder_customer();
        if (customer != null) {
            tv(R.id.indent_detail_customer).setText("客户：" + customer.getCustomer_name() + "  " + customer.getCustomer_mobile());
            tv(R.id.indent_detail_address).setText("地址：" + customer.getCustomer_address() + customer.getCustomer_address_detail());
        }
        tv(R.id.indent_detail_amount).setText("金额：" + mOrder.getOrder_amount() + "元");
        // A null remark prints as an empty suffix instead of the text "null".
        tv(R.id.indent_detail_remark).setText("备注：" + (mOrder.getOrder_remark() == null ? "" : mOrder.getOrder_remark()));
    }

    @Override
    public void onFail(InterfaceConstant interfaceConstant, String s) {
        // The failure text from the request layer is shown unchanged as a toast.
        showToast(s);
    }
}
