/*
 * Lists one kind of choice, picked by the FG_TYPE extra of the hosting activity's Intent, and
 * returns the tapped item to the caller. Service types come at once from WLServerInfoHelper's
 * cached list. Nearby stores arrive later through PresenterOnlineStore's refreshOnlineStore
 * callback into mStoreAdapter. Service times are built locally. onItemClick reads mItems for types
 * and times but mStoreAdapter for stores, so each source must stay in the same order as the rows
 * its ListView shows.
 */
package com.zenvetra.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alreza.lib.base.AndAdapter;
import com.alreza.lib.utils.SharedPreferencesHelper;
import com.melvilio.staff.R;
import com.melvilio.staff.presenter.PresenterOnlineStore;
import com.zenvetra.api.entity.NearServiceBean;
import com.zenvetra.api.entity.ServiceTypeBean;
import com.zenvetra.base.BaseFragment;
import com.zenvetra.base.CommonActivity;
import com.zenvetra.constant.InterfaceConstant;
import com.zenvetra.helper.WLServerInfoHelper;
import com.zenvetra.model.BusinessSimpleModel;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The pickers FragmentEditOrder opens: service type (83, from the cached service list), service
 * network (84, the nearby stores) and service time (85, the next seven days). A tap answers
 * RESULT_OK with the chosen item under the extra FragmentEditOrder reads.
 */
public class FragmentServicePicker extends BaseFragment implements AdapterView.OnItemClickListener,
        PresenterOnlineStore.LocationOnlineStoreView {
    /**
     * Decides both what bindView lists and which extra key onItemClick uses. Any value other than
     * the two named types, including the default 0, is treated as the time picker.
     */
    private int mType;
    /**
     * Items in row order for the type and time pickers; it stays empty for the store picker.
     * Elements are Serializable so putExtra can carry them.
     */
    private List<? extends Serializable> mItems = new ArrayList<Serializable>();
    private AndAdapter<NearServiceBean> mStoreAdapter;
    private PresenterOnlineStore mPresenterOnlineStore;

    @Override
    public int getContentLayoutId() {
        return R.layout.fg_service_picker;
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        mType = getActivity().getIntent().getIntExtra(CommonActivity.FG_TYPE, 0);
        ListView listView = (ListView) view.findViewById(R.id.service_picker_list);
        listView.setOnItemClickListener(this);
        ArrayList<String> titles = new ArrayList<String>();
        if (mType == CommonActivity.TYPE_SERVICE_TYPE) {
            setActionTVTitle("服务类型");
            List<ServiceTypeBean> list = WLServerInfoHelper.getServerListBean();
            // With no cached list, mItems stays empty and the picker shows no rows.
            if (list != null) {
                mItems = list;
                for (ServiceTypeBean bean : list) {
                    titles.add(bean.getService_title());
                }
            }
        } else if (mType == CommonActivity.TYPE_SERVICE_NETWORK) {
            setActionTVTitle("服务网点");
            mStoreAdapter = BusinessSimpleModel.getNearServiceAdapter(getAndActivity());
            listView.setAdapter(mStoreAdapter);
            mPresenterOnlineStore = new PresenterOnlineStore(this);
            // Searches stores in the city stored under LocationCity. Results reach
            // refreshOnlineStore asynchronously.
            mPresenterOnlineStore.requestOnlineStore(getActivity(),
                    SharedPreferencesHelper.getInstance(getActivity()).getString("LocationCity"), "network");
            // Returning here keeps the ArrayAdapter below from replacing the store adapter.
            return;
        } else {
            setActionTVTitle("服务时间");
            ArrayList<ServiceTime> times = new ArrayList<ServiceTime>();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            for (int i = 0; i < 7; i++) {
                ServiceTime time = new ServiceTime();
                // Each day gets its own Calendar so the stored entries differ. i + 1 starts from
                // tomorrow, and add rolls across months: on the 30th of a 30-day month, the first
                // entry is the 1st of the next month.
                time.calendar = Calendar.getInstance();
                time.calendar.add(Calendar.DAY_OF_MONTH, i + 1);
                time.serviceTime = format.format(time.calendar.getTime());
                // The row index, 0 to 6, matching the entry's place in mItems.
                time.position = i;
                times.add(time);
                titles.add(time.serviceTime);
            }
            mItems = times;
        }
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        if (mType == CommonActivity.TYPE_SERVICE_TYPE) {
            // Indexing mItems by row position works because titles were added in the same loop and
            // order as mItems.
            data.putExtra("key_object_service_type", mItems.get(position));
        } else if (mType == CommonActivity.TYPE_SERVICE_NETWORK) {
            data.putExtra("key_object_service_network", mStoreAdapter.getItem(position));
        } else {
            data.putExtra("key_object_service_time", mItems.get(position));
        }
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public void refreshOnlineStore(List<NearServiceBean> list, int allCount, int pageCount) {
        // Replaces the adapter's rows with the search results. The total and page counts are not
        // used.
        mStoreAdapter.setAll(list);
    }

    /**
     * The presenter's location and loading callbacks do nothing here; the list simply fills when
     * results arrive.
     */
    @Override
    public void locationCity(String city) {
    }

    @Override
    public void showLoadingDialog() {
    }

    @Override
    public void dismissLoadingDialog() {
    }

    @Override
    public boolean isDisplayDefaultActionTV() {
        return true;
    }

    @Override
    public String getPageName() {
        return FragmentServicePicker.class.getSimpleName();
    }

    @Override
    public void onSuccess(InterfaceConstant interfaceConstant, String s) {
    }

    @Override
    public void onFail(InterfaceConstant interfaceConstant, String s) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter exists only for the store picker, hence the null check before releasing
        // it.
        if (mPresenterOnlineStore != null) {
            mPresenterOnlineStore.onDestroy();
        }
    }
}
