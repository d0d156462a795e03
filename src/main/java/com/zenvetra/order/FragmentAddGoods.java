/*
 * Lists the goods of one service, fetched from the server, as rows with a checkbox, and returns
 * the ticked goods to the calling activity. bindView reads the service id from the arguments and
 * builds the adapter over an empty list. It then sends the GoodsList request, and onSuccess swaps
 * in the parsed reply. checkedGoods is shared by the row listeners, which add and remove items,
 * and the save action, which puts the list into the result intent.
 */
package com.zenvetra.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.google.gson.reflect.TypeToken;
import com.zenvetra.R;
import com.zenvetra.api.entity.GoodsBean;
import com.zenvetra.base.BaseFragment;
import com.zenvetra.constant.InterfaceConstant;
import com.zenvetra.oldnet.RequestMap;
import com.zenvetra.oldnet.RequestUtil;
import com.zenvetra.utils.JsonHelper;
import com.zenvetra.utils.LogUtil;
import com.zenvetra.view.MyListView;
import com.alreza.lib.base.AndAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FragmentAddGoods extends BaseFragment {
    /**
     * Read from the "service_id" argument in bindView and sent as the only body field of the goods
     * request.
     */
    private String serviceId;
    private ArrayList<GoodsBean> goodsBeans;
    private MyListView listViewGoods;
    private AndAdapter<GoodsBean> goodsAdapter;
    /**
     * Goods ticked in the list, in tick order; the save action returns exactly this list.
     */
    private ArrayList<GoodsBean> checkedGoods;

    @Override
    public int getContentLayoutId() {
        return R.layout.fg_add_goods;
    }

    @Override
    public String getPageName() {
        return FragmentAddGoods.class.getSimpleName();
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        listViewGoods = (MyListView) view.findViewById(R.id.shop_goods);
        Bundle bundle = getArguments();
        // Precondition: the fragment must be created with arguments holding "service_id", since
        // getArguments() is dereferenced directly.
        serviceId = bundle.getString("service_id");
        // Must run before setAdapter, because initData is what creates goodsAdapter.
        initData();
        listViewGoods.setAdapter(goodsAdapter);
        requestShopGoods();
    }

    private void requestShopGoods() {
        RequestMap requestMap = new RequestMap(InterfaceConstant.GoodsList);
        requestMap.addBody("service_id", serviceId);
        RequestUtil.callMethod(InterfaceConstant.GoodsList, getActivity(), requestMap);
    }

    private void initData() {
        goodsBeans = new ArrayList<>();
        checkedGoods = new ArrayList<>();
        goodsAdapter = new AndAdapter<GoodsBean>(getActivity(), R.layout.items_choose_goods) {
            @Override
            protected void update(final GoodsBean item, View root, int position) {
                if (item != null) {
                    findText(root, R.id.choose_goods_name).setText(item == null ? "" : item.goods_name);
                    findText(root, R.id.choose_goods_price).setText("¥" + (item == null ? "" : item.goods_price));
                    CheckBox checkBox = (CheckBox) root.findViewById(R.id.choose_checkbox);
                    // A recycled row still holds the listener of its previous item: drop it before
                    // the row shows whether this item is ticked.
                    checkBox.setOnCheckedChangeListener(null);
                    // The tick is recomputed from checkedGoods on every bind, so a row shows the
                    // right state after scrolling.
                    checkBox.setChecked(checkedGoods.contains(item));
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            if (isChecked) {
                                // A ticked item's goods_id is overwritten with its service_part_id
                                // before it is kept, so returned goods carry that id as goods_id;
                                // unticking does not restore the old value.
                                item.goods_id = item.service_part_id;
                                checkedGoods.add(item);
                            } else {
                                checkedGoods.remove(item);
                            }
                        }
                    });
                }
            }

        };
        goodsAdapter.setAll(goodsBeans);
    }

    @Override
    public void setActionTVRight(String content) {
        super.setActionTVRight(content);
    }

    @Override
    public boolean isDisplayDefaultActionTV() {
        setActionTVTitle("选择");
        setActionRightTVHideIcon("保存");
        return true;
    }

    @Override
    public void onClickActionRight() {
        Intent intent = new Intent();
        // An ArrayList goes through the Serializable overload of putExtra, so GoodsBean must be
        // serializable for the extra to be delivered.
        intent.putExtra("newGoods", checkedGoods);
        // The caller receives result code 2001 together with the "newGoods" extra.
        getActivity().setResult(2001, intent);
        getActivity().finish();
    }

    @Override
    public void onSuccess(InterfaceConstant interfaceConstant, String s) {
        if (interfaceConstant == InterfaceConstant.GoodsList) {
            LogUtil.i(s);
            // A reply that arrives after the fragment is no longer available is dropped before any
            // parsing.
            if (isNotAvailable()) {
                return;
            }
            // Only the "result_data" value of the reply is parsed as the goods array.
            String goodList = JsonHelper.getJSONValueByKey(s, "result_data");
            Type goodListType = new TypeToken<ArrayList<GoodsBean>>() {
            }.getType();
            goodsBeans = JsonHelper.parserJson2List(goodList, goodListType);
            for (GoodsBean goodsBean : goodsBeans) {
                // Every fetched item gets goods_num 1 before it is shown.
                goodsBean.goods_num = 1;
            }
            // The adapter switches to the new list, while checkedGoods keeps whatever was ticked
            // before.
            goodsAdapter.setAll(goodsBeans);
        }
    }

    @Override
    public void onFail(InterfaceConstant interfaceConstant, String s) {

    }
}
