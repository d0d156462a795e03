/*
 * Lets the user price an order. Order number, service type and date come from the fragment
 * arguments, and a GetOrderDetail request fills in order_id, serviceId and the customer line.
 * Goods picked on another screen join a list whose quantity buttons rebuild the total in
 * freshTotalPrice, which also overwrites the price field. The foot button sends an OrderPricing
 * JSON request with order_id, the price, the goods and the remark, but only when the entered price
 * is not below that total. A successful reply closes the screen.
 */
package com.zenvetra.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetra.R;
import com.zenvetra.api.entity.BodyRequest;
import com.zenvetra.api.entity.CustomerBean;
import com.zenvetra.api.entity.GoodsBean;
import com.zenvetra.api.entity.body.BodyOrderPricing;
import com.zenvetra.base.BaseFragment;
import com.zenvetra.base.CommonActivity;
import com.zenvetra.constant.InterfaceConstant;
import com.zenvetra.oldnet.RequestMap;
import com.zenvetra.oldnet.RequestUtil;
import com.zenvetra.utils.JsonHelper;
import com.zenvetra.utils.LogUtil;
import com.zenvetra.view.MyListView;
import com.alreza.lib.base.AndAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;

public class FragmentPrice extends BaseFragment {
    private TextView txtServiceType;
    private TextView txtServiceTime;
    private TextView txtOrderNumber;
    private TextView txtPhoneNumber;
    private EditText editTotalPrice,priceRemark;
    private String order_sn;
    private Button goodAdd;
    private Button goodSub;
    private LinearLayout lineLayoutaddGoods;
    private MyListView myListView;
    private AndAdapter<GoodsBean> goodAdapter;
    /**
     * Goods on the order; the adapter shows this list and freshTotalPrice sums it.
     */
    private ArrayList<GoodsBean> goods;
    /**
     * Null until freshTotalPrice first runs; orderPricing treats null as 0.0.
     */
    private Double total;
    /**
     * Filled from the GetOrderDetail reply and null until that reply arrives.
     */
    private String order_id;
    /**
     * 绑定layout中view
     */
    @Override
    public void bindView(View mainView) {
        super.bindView(mainView);
        txtServiceType = (TextView) mainView.findViewById(R.id.order_sevice_type);
        priceRemark = (EditText) mainView.findViewById(R.id.price_remark);
        txtPhoneNumber = (TextView) mainView.findViewById(R.id.order_phone_number);
        txtServiceTime = (TextView) mainView.findViewById(R.id.order_sevice_time);
        txtOrderNumber = (TextView) mainView.findViewById(R.id.order_num);
        editTotalPrice = (EditText) mainView.findViewById(R.id.edit_total_price);
        myListView = (MyListView) mainView.findViewById(R.id.goods_list);
        lineLayoutaddGoods = (LinearLayout) mainView.findViewById(R.id.add_goods);
        lineLayoutaddGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // serviceId comes from the GetOrderDetail reply, so it is null if this is tapped
                // before that reply arrives.
                bundle.putSerializable("service_id",serviceId);
                CommonActivity.startCommonActivityForResult(getActivity(), CommonActivity.TYPE_ADD_GOODS,bundle);
            }
        });
        // Arguments must be present, because initData reads them without a null check.
        Bundle bundle = getArguments();
        initData(bundle);

        // The detail reply supplies order_id, which the pricing request needs, and the customer
        // shown in txtPhoneNumber.
        RequestMap requestMap = new RequestMap(InterfaceConstant.GetOrderDetail);
        requestMap.addBody("order_sn",order_sn);
        RequestUtil.callMethod(InterfaceConstant.GetOrderDetail,getActivity(),requestMap);
    }
    private void freshTotalPrice(){
        // The total is rebuilt from scratch each time and overwrites the price field, replacing
        // any hand-typed value. It is summed in decimal, so 3 × "0.1" gives 0.3. For example,
        // 2 × "15.5" plus 1 × "4" gives 35.0. A non-numeric goods_price throws here.
        BigDecimal sum = BigDecimal.ZERO;
        for (GoodsBean good : goods) {
            sum = sum.add(new BigDecimal(good.goods_price).multiply(BigDecimal.valueOf(good.goods_num)));
        }
        total = sum.doubleValue();
        editTotalPrice.setText("" + total);
    }
    private void initData(Bundle bundle) {
        order_sn = bundle.getString("order_sn");//订单号
        txtOrderNumber.setText(order_sn);
        txtServiceType.setText(bundle.getString("service_type"));
        txtServiceTime.setText(bundle.getString("service_date"));
        //商品清单
        goods = new ArrayList<>();
        // Each row shows the name, unit price and quantity; onClick below tells the plus and minus
        // buttons apart by view id.
        goodAdapter = new AndAdapter<GoodsBean>(getAndActivity(), R.layout.item_good_list) {
            EditText editTextGoodsAmount;
            int amount;

            @Override
            protected void update(GoodsBean data, View root, int pos) {
                TextView goodName = findText(root, R.id.good_name);
                goodName.setText(data.goods_name);
                TextView goodPrice = findText(root, R.id.good_price);
                goodPrice.setText(data.goods_price);
                TextView amount = findText(root, R.id.edit_amount);
                amount.setText(data.goods_num + "");
                clicked(pos, R.id.good_add_amount, root);
                clicked(pos, R.id.good_sub_amount, root);
            }

            @Override
            protected void onClick(int position, View v) {
                int viewId = v.getId();
                if (viewId == R.id.good_add_amount) {
                    goods.get(position).goods_num += 1;
                    goodAdapter.notifyDataSetChanged();
                } else if (viewId == R.id.good_sub_amount && goods.get(position).goods_num > 0) {
                    goods.get(position).goods_num -= 1;
                    goodAdapter.notifyDataSetChanged();
                }
                // Runs after any button tap, even a minus at zero that changed nothing.
                freshTotalPrice();
            }
        };
        myListView.setAdapter(goodAdapter);
        // The list starts empty; rows arrive through onActivityResult.
        goodAdapter.setAll(goods);
    }

    /**
     * 页面layoutid
     */
    @Override
    public int getContentLayoutId() {
        return R.layout.fg_price;
    }

    @Override
    public String getPageName() {
        return FragmentPrice.class.getSimpleName();
    }

    @Override
    public boolean isDisplayDefaultActionTV() {
        setActionTVTitle("核算价格");
        return true;
    }

    @Override
    public boolean isDisplayDefaultFoot(){
        setFootBtnText("核算");
        return true;
    }

    @Override
    public void onClickFootBtn() {
        LogUtil.e("核算价格");
        orderPricing();
    }

    //核算
    private void orderPricing() {
        String price = editTotalPrice.getText().toString();
        // An empty price field counts as 0.0, and so does text that holds no number, such as ".".
        if(editTotalPrice.getText().toString() == null || TextUtils.isEmpty(editTotalPrice.getText().toString())){
            price = "0.0";
        }
        Double checkPrice;
        try {
            checkPrice = Double.valueOf(price);
        } catch (NumberFormatException e) {
            price = "0.0";
            checkPrice = 0.0;
        }
        // With no goods added the total is 0.0, so any non-negative price passes.
        if(total == null){
            total = 0.0;
        }
        // For example, with a total of 35.0, the field "30" shows the toast with 35.0, while "40"
        // sends the request.
        if(checkPrice < total){
            showToast("核价金额不能低于" + total + "元");
        }else {
            // The price is sent as the field text, or "0.0" when the field is empty or holds no
            // number, not as the parsed number.
            BodyRequest<BodyOrderPricing> request = new BodyRequest<>(new BodyOrderPricing(order_id,price,goods,priceRemark.getText().toString()), InterfaceConstant.OrderPricing);
            RequestUtil.callMethodJson(InterfaceConstant.OrderPricing, getActivity(), request);
        }

    }

    @Override
    public void onSuccess(InterfaceConstant type, String json) {
        // Both replies carry their payload under result_data.
        String resultData = JsonHelper.getJSONValueByKey(json,"result_data");
        if(type == InterfaceConstant.GetOrderDetail){
            order_id = JsonHelper.getJSONValueByKey(resultData,"order_id");
            serviceId = JsonHelper.getJSONValueByKey(resultData,"service_id");
            String orderCustomer = JsonHelper.getJSONValueByKey(resultData, "order_customer");
            // The customer line is set only when the reply has an order_customer entry; it shows
            // name and mobile separated by two tabs.
            if (!TextUtils.isEmpty(orderCustomer)) {
                CustomerBean customerBean = JsonHelper.parserJson2Object(orderCustomer, CustomerBean.class);
                String name = customerBean.getCustomer_name();
                String mobile = customerBean.getCustomer_mobile();
                txtPhoneNumber.setText(name + "\t\t" + mobile);
            }
        }else if(type == InterfaceConstant.OrderPricing){
            // A successful pricing closes the screen.
            showToast("核价成功");
            getActivity().finish();
        }
    }

    private String serviceId;
    /**
     * Failures of both requests are ignored here: no message shows and the screen stays open.
     */
    @Override
    public void onFail(InterfaceConstant type, String msg) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2001 is handled; it carries the added goods under "newGoods".
        if (resultCode == 2001) {
            if (data != null) {
                ArrayList<GoodsBean> newGoods = (ArrayList<GoodsBean>) data.getSerializableExtra("newGoods");
                // New goods are appended, so picking the same item twice gives two rows. The total
                // is then rebuilt, which overwrites the price field.
                goods.addAll(newGoods);
                goodAdapter.setAll(goods);
                freshTotalPrice();
            }
        }
    }
}
