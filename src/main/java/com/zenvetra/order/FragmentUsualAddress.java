/*
 * Shows the user's saved addresses in a list fetched from the server, and lets each row be edited,
 * deleted or picked. bindView builds the adapter, requests the list with the stored access token,
 * and reads the tag argument. onSuccess parses the result_data array into addressBeanList and
 * hands that list to the adapter, so the row positions the click handlers use index the same
 * entries. Deleting asks for confirmation, sends the delete request and refetches on success.
 * Editing opens UpdateAddressActivity with request code 1003, and a 2002 result replaces the
 * edited entry in place; tapping a row returns the address with result 2001 unless tag is 1.
 */
package com.zenvetra.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenvetra.R;
import com.zenvetra.api.entity.AddressBean;
import com.zenvetra.base.BaseFragment;
import com.zenvetra.constant.InterfaceConstant;
import com.zenvetra.oldnet.RequestMap;
import com.zenvetra.oldnet.RequestUtil;
import com.zenvetra.utils.JsonHelper;
import com.zenvetra.utils.LogUtil;
import com.alreza.lib.base.AndAdapter;
import com.alreza.lib.utils.SharedPreferencesHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：常用地址列表
 */
public class FragmentUsualAddress extends BaseFragment {

    ListView                listView;
    private AndAdapter<AddressBean>    addressAdapter;
    /**
     * Every position-based lookup in the click handlers reads this list, so it must hold the same
     * entries, in the same order, as the adapter.
     */
    private List<AddressBean> addressBeanList;
    /**
     * Set from the "tag" argument; 1 makes row taps do nothing, and any other value (0 by default)
     * makes a tap return the address to the caller.
     */
    int tag = 0;


    @Override
    public int getContentLayoutId() {
        return R.layout.fg_usual_address;
    }


    //解析数据
    public void resolveData(String json) {
        // The anonymous TypeToken subclass captures ArrayList<AddressBean> as a Type, which
        // erasure would otherwise lose, so the parser can build AddressBean elements.
        Type type = new TypeToken<ArrayList<AddressBean>>() {
        }.getType();
        // Replaces the list outright rather than adding to it, so a refetch after a delete drops
        // the removed row; onSuccess then pushes this list into the adapter.
        this.addressBeanList = JsonHelper.parserJson2List(json, type);
        for (AddressBean addressBean : addressBeanList) {
            LogUtil.i(addressBean.toString());
        }
        listView.setAdapter(addressAdapter);
    }

    //访问网络数据
    public void getAddressFromNet() {
        // Asks for the list sorted by address_id descending; the session header carries the access
        // token kept in shared preferences, and the reply arrives in onSuccess as GetAddress.
        RequestMap requestMap = new RequestMap(InterfaceConstant.GetAddress);
        requestMap.changeHead("session", SharedPreferencesHelper.getInstance(getActivity()).getString("accessToken"));
        requestMap.addBody("order_by", "address_id desc");
        RequestUtil.callMethod(InterfaceConstant.GetAddress, getActivity(), requestMap);
    }


    @Override
    public void bindView(View view) {
        super.bindView(view);
        listView = (ListView) view.findViewById(R.id.usual_address_list_view);
        // initData must run before the fetch, because onSuccess calls addressAdapter.setAll, which
        // needs the adapter to exist when the reply comes.
        initData();
        getAddressFromNet();
        //是否是跳过来的
        Bundle bundle = getArguments();
        // tag is read by the item listener at tap time, so setting it after the request starts
        // still takes effect.
        if (bundle != null) {
            tag = bundle.getInt("tag");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initData() {
        addressBeanList = new ArrayList<>();
        // Each row shows city and area joined by a space and address followed directly by
        // address_detail with no separator; clicked is called for the edit and delete areas, and
        // onClick below tells them apart by view id.
        addressAdapter = new AndAdapter<AddressBean>(getActivity(), R.layout.item_usual_address_list) {
            @Override
            protected void update(AddressBean item, View view, int position) {
                TextView name = (TextView) view.findViewById(R.id.name);
                name.setText(item.name);
                TextView mobile = (TextView) view.findViewById(R.id.mobile);
                mobile.setText(item.mobile);
                TextView city = (TextView) view.findViewById(R.id.city);
                city.setText(item.city + " " + item.area);
                TextView detail = (TextView) view.findViewById(R.id.detail);
                detail.setText(item.address + item.address_detail);
                clicked(position, R.id.edit_layout, view);
                clicked(position, R.id.delete_layout, view);
            }

            @Override
            protected void onClick(int position, View view) {
                int id = view.getId();
                if (id == R.id.delete_layout) {
                    final AddressBean addressBean = addressBeanList.get(position);
                    // The id is fixed before the dialog opens, so the confirm button deletes the
                    // row that was tapped even if the list changes while the dialog is shown.
                    final String address_id = addressBean.getAddress_id();
                    LogUtil.i("id" + address_id);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    // Cancel only dismisses; confirm sends the delete request, and onSuccess then
                    // toasts and refetches the list.
                    builder.setTitle("删除地址信息").setMessage("是否确认删除此项？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RequestMap requestMap = new RequestMap(InterfaceConstant.DelAddress);
                            requestMap.changeHead("session", SharedPreferencesHelper.getInstance(getActivity()).getString("accessToken"));
                            requestMap.addBody("address_id", address_id);
                            RequestUtil.callMethod(InterfaceConstant.DelAddress, getActivity(), requestMap);
                        }
                    }).show();
                } else if (id == R.id.edit_layout) {
                    Intent intent = new Intent(getActivity(), UpdateAddressActivity.class);
                    Bundle bundle = new Bundle();
                    // position is stored boxed as a Serializable; UpdateAddressActivity reads it
                    // with getInt and sends it back so the edited entry lands at the same index.
                    bundle.putSerializable("Address", addressBeanList.get(position));
                    LogUtil.i(addressBeanList.get(position).toString());
                    bundle.putSerializable("position", position);
                    intent.putExtra("Address", bundle);
                    // Started from the host activity with request code 1003, which
                    // onActivityResult pairs with result code 2002.
                    getActivity().startActivityForResult(intent, 1003);
                }
            }
        };
        listView.setAdapter(addressAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: opened with tag 1, a tap does nothing; opened without arguments, tag
                // stays 0, so the tapped address goes back with result 2001 and the activity
                // closes.
                if (tag != 1) {
                    Intent intent = new Intent();
                    intent.putExtra("address", addressBeanList.get(position));
                    getActivity().setResult(2001, intent);
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public boolean isDisplayDefaultActionTV() {
        setActionTVTitle("常用地址");
        setActionRightTVHideIcon("添加地址");
        return true;
    }

    @Override
    public void onClickActionLeft() {
        super.onClickActionLeft();
    }

    @Override
    public void onClickActionRight() {
        Intent intent = new Intent(getActivity(), AddAddressActivity.class);
        // Request code 1002; onActivityResult reloads the whole list when this comes back with
        // 2001 and non-null data.
        getActivity().startActivityForResult(intent, 1002);
    }


    @Override
    public String getPageName() {
        return FragmentUsualAddress.class.getSimpleName();
    }

    @Override
    public void onSuccess(InterfaceConstant interfaceConstant, String data) {
        LogUtil.i("请求成功：" + data);
        // The two checks are independent; only GetAddress and DelAddress replies are handled, and
        // any other success is only logged.
        if (interfaceConstant.equals(InterfaceConstant.GetAddress)) {
            String json = JsonHelper.getJSONValueByKey(data, "result_data");
            resolveData(json);
            addressAdapter.setAll(addressBeanList);
        }
        if (interfaceConstant.equals(InterfaceConstant.DelAddress)) {
            showToast("删除成功！");
            getAddressFromNet();
        }

    }

    @Override
    public void onFail(InterfaceConstant interfaceConstant, String info) {
        // Failures are only logged, so the list keeps its previous content.
        LogUtil.i("请求失败：" + info);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002 && resultCode == 2001) {
            if (data != null) {
                // Same request as getAddressFromNet; nothing is read from data, only its presence
                // matters.
                RequestMap requestMap = new RequestMap(InterfaceConstant.GetAddress);
                requestMap.changeHead("session", SharedPreferencesHelper.getInstance(getActivity()).getString("accessToken"));
                requestMap.addBody("order_by", "address_id desc");
                RequestUtil.callMethod(InterfaceConstant.GetAddress, getActivity(), requestMap);
            }
        }
        if (requestCode == 1003 && resultCode == 2002) {
            if (data != null) {
                LogUtil.i("修改地址回调成功！");
                showToast("地址编辑成功！");
                // Replaces the entry at the returned index with the edited bean instead of
                // refetching; e.g. editing row 2 overwrites element 2 and re-sends the whole list
                // to the adapter.
                addressBeanList.set((Integer) data.getSerializableExtra("position"), (AddressBean) data.getSerializableExtra("upDateAddress"));
                addressAdapter.setAll(addressBeanList);
            }
        }
    }
}
