/*
 * Shows a pull-to-refresh list of orders and the actions on each one, with one row layout and set
 * of actions for personal clients and another for workers, chosen in bindView from the client type
 * service. Each request goes through RequestUtil.callMethod with an InterfaceConstant type, and
 * its reply is handled in onSuccess or onFail, which branch on that type to fill or page the
 * adapter. Paging state lives in mIndex, isLoadingMore and phNum, which the load, search and pull
 * handlers share. When the fragment has arguments, their "TYPE" switches the list to a date- or
 * status-filtered request instead. The indents list mirrors the adapter rows so that row clicks
 * and button handlers can look up an order by position.
 */
package com.zenvetra.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;

import com.google.gson.reflect.TypeToken;
import com.zenvetra.R;
import com.zenvetra.api.entity.Indent;
import com.zenvetra.base.BaseFragment;
import com.zenvetra.base.CommonActivity;
import com.zenvetra.base.WLApplication;
import com.zenvetra.constant.InterfaceConstant;
import com.zenvetra.constant.OrderConstant;
import com.zenvetra.model.BusinessSimpleModel;
import com.zenvetra.oldnet.RequestMap;
import com.zenvetra.oldnet.RequestUtil;
import com.zenvetra.utils.JsonHelper;
import com.zenvetra.utils.LogUtil;
import com.zenvetra.utils.UPaiUtils;
import com.alreza.lib.base.AndAdapter;
import com.alreza.lib.utils.SharedPreferencesHelper;
import com.alreza.lib.view.library.PullToRefreshBase;
import com.alreza.lib.view.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Receives both pull callbacks because bindView sets Mode.BOTH on the list: pull-down reloads the
 * current mode and pull-up asks for the next page or repeats the filtered request.
 */
public class FragmentAllIndent extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {

    PullToRefreshListView listView;
    /**
     * Built by initPersonData or initWorkerData before bindView hands it to the list; its row
     * positions are the positions that update and onClick receive.
     */
    AndAdapter<Indent> adapter ;
    /**
     * Holds the orders in adapter order. onSuccess clears or extends it in step with the adapter,
     * and every click handler reads indents.get(position), so the two must hold the same rows in
     * the same order.
     */
    private ArrayList<Indent> indents;
    /**
     * The search term of the list shown, or null for the unfiltered list; pull-up pages it.
     */
    private String phNum;
    /**
     * Shown by onSuccess when the adapter holds no rows after a list reply, and hidden otherwise.
     */
    private LinearLayout no_indent;
    /**
     * Looked up only in worker mode and left null for personal clients, so each use is behind an
     * isPersonal check.
     */
    private SearchView all_order_search;
    /**
     * Zero-based page number sent with addPage. A reply that arrives while it is 0 replaces the
     * list; any higher value appends.
     */
    private int mIndex = 0;
    /**
     * True while the last list reply was a full page of 10 rows; when false, pull-up in the
     * unfiltered list only closes the spinner and sends nothing.
     */
    private boolean isLoadingMore = true;
    /**
     * Formats amounts with exactly two decimals, so 12.5 becomes "12.50" and 0 becomes "0.00"; the
     * personal rows compare against "¥0.00" built from this pattern.
     */
    DecimalFormat df=new DecimalFormat("0.00");
    /**
     * Set in bindView before initData, which picks the row layout and click actions from it.
     */
    private boolean isPersonal;
    private ImageView order_type;
    /**
     * Fragment arguments from bindView; when non-null, their "TYPE" string picks the filtered
     * request in onResume and both pull handlers.
     */
    private Bundle bundle;
    /**
     * Colour and drawable resource ids used to restyle the pay button in personal rows; they are
     * resolved through getResources at each use.
     */
    private final int WHITE=R.color.color_white;
    private final int BLACK = R.color.color_black;
    private final int SHAPEPAYORDER=R.drawable.shape_button_pay;
    private final int SHAPECLOSEORDER=R.drawable.shape_button_close_order;

    /**
     * 获取全部订单
     */
    private void getAllOrder(boolean isInit) {
        // A fresh load restarts from page 0, reopens paging and ends any search.
        if (isInit) {
            isLoadingMore = true;
            mIndex = 0;
            phNum = null;
        } else {
            // With isLoadingMore false the previous reply was a short page, so there is nothing to
            // fetch; the spinner the pull started is still closed, through post so it runs after
            // this pull callback has returned.
            if (!isLoadingMore) {
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                    }
                });
                return;
            }
            // Moves to the next page before sending, e.g. after pages 0 and 1 the next pull-up
            // asks for page 2; onFail steps it back if that request fails.
            mIndex++;
        }

        RequestMap requestmap = new RequestMap(InterfaceConstant.GetOrderList);
        // Every list, search and cancel request carries the saved accessToken as its "session"
        // header.
        requestmap
                .changeHead("session", SharedPreferencesHelper
                        .getInstance(getActivity()).getString("accessToken"));
        requestmap.addPage(mIndex);
        RequestUtil.callMethod(InterfaceConstant.GetOrderList, getActivity(),
                requestmap);
        // Only the unfiltered load and the search show the progress indicator; getPartOrder sends
        // its request without it.
        this.showProgress();
    }

    /**
     * 搜索所有订单
     */
    private void searchAllOrder(boolean isInit,String mobile){
        // Same paging rules as getAllOrder, except that phNum is set rather than cleared, so later
        // pull-ups keep paging the search.
        if (isInit) {
            isLoadingMore = true;
            mIndex = 0;
        } else {
            // A finished search stops paging here the same way a finished full list does.
            if (!isLoadingMore) {
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                    }
                });
                return;
            }
            mIndex++;
        }
        RequestMap requestmap = new RequestMap(InterfaceConstant.GetOrderList);
        requestmap
                .changeHead("session", SharedPreferencesHelper
                        .getInstance(getActivity()).getString("accessToken"));
        // isInit resets mIndex to 0, so the response replaces the list rather than appending to
        // it; later pages append.
        phNum = mobile;
        // The typed text goes in the body under "order_smn", and the page number is added after
        // it.
        requestmap.addBody("order_smn",mobile);
        requestmap.addPage(mIndex);
        RequestUtil.callMethod(InterfaceConstant.GetOrderList, getActivity(),
                requestmap);
        this.showProgress();
    }

    /**
     * 获取部分订单
     */
    private void getPartOrder(String argument,String date){
        // Used by the filtered modes. It leaves mIndex, isLoadingMore and phNum untouched and
        // shows no progress indicator. In those modes only getAllOrder(true) or
        // searchAllOrder(true) ever reset mIndex, and nothing raises it, so it stays 0 and each
        // reply replaces the whole list.
        RequestMap requestmap = new RequestMap(InterfaceConstant.GetOrderList);
        requestmap
                .changeHead("session", SharedPreferencesHelper
                        .getInstance(getActivity()).getString("accessToken"));
        // argument is the body key and date its value, e.g. "service_date" with a yyyy-MM-dd day,
        // or "order_status" with a comma-joined pair of status codes.
        requestmap.addBody(argument,date);
        requestmap.addPage(mIndex);
        RequestUtil.callMethod(InterfaceConstant.GetOrderList, getActivity(),
                requestmap);
    }

    /**
     * 取消订单
     */
    private void cancelOrder(String order_sn){
        // A successful cancel reaches onSuccess as OrderCancle, which reloads the full list from
        // page 0.
        RequestMap requestmap = new RequestMap(InterfaceConstant.OrderCancle);
        requestmap
                .changeHead("session", SharedPreferencesHelper
                        .getInstance(getActivity()).getString("accessToken"));
        requestmap.addBody("order_sn", order_sn);
        RequestUtil.callMethod(InterfaceConstant.OrderCancle, getActivity(),
                requestmap);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fg_all_indent;
    }
    @Override
    public String getPageName() {
        return FragmentAllIndent.class.getSimpleName();
    }
    @Override
    public void bindView(View root) {
        super.bindView(root);

        // Arguments and client type are read before initData, because initData chooses the adapter
        // from isPersonal and the list needs that adapter a few lines later.
        bundle = getArguments();
        isPersonal = ((WLApplication) WLApplication
                .app()).getWLService().getClientTypeService().isPersonal();

        // Must run before setAdapter; otherwise the list would be given a null adapter.
        initData();
        no_indent = (LinearLayout) root.findViewById(R.id.LinearLayout_no_indent);
        order_type = (ImageView) root.findViewById(R.id.order_type);
        listView = (PullToRefreshListView) root.findViewById(R.id.list_indent_all);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        // BOTH makes the list call onPullDownToRefresh and onPullUpToRefresh.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // The search box and the scroll listener that hides it are wired only for workers; in
        // personal mode the box is never looked up.
        if (!isPersonal) {
            all_order_search = (SearchView) root.findViewById(R.id.all_order_search);
            all_order_search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    // A submitted query starts a new search at page 0. Returning false leaves the
                    // SearchView free to do its own default handling as well.
                    searchAllOrder(true,s);
                    all_order_search.clearFocus();
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    return false;
                }
            });
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    // Once the list scrolls past its first row, the
                    // search box is hidden until the next pull-down.
                    if (firstVisibleItem > 0) {
                        all_order_search.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void onSuccess(InterfaceConstant type, String resultJson) {
        // Returns at once when isNotAvailable reports true, so no view of this fragment is
        // touched.
        if (isNotAvailable()) {
            return;
        }
        Type listType;
        List<Indent> result;

        // Results sit under "result_data" and then "content"; a reply with empty result_data goes
        // through neither branch below.
        String resultData = JsonHelper.getJSONValueByKey(resultJson, "result_data");
        if (!TextUtils.isEmpty(resultData)) {

            String content = JsonHelper.getJSONValueByKey(resultData, "content");
            if (type.equals(InterfaceConstant.GetOrderList)) {
                // The anonymous TypeToken subclass keeps the ArrayList<Indent> element type, so
                // the parser builds Indent objects rather than untyped maps.
                listType = new TypeToken<ArrayList<Indent>>() {
                }
                        .getType();
                listView.onRefreshComplete();

                result = JsonHelper.parserJson2List(content,
                        listType);

                // A missing or unparsable list is treated as an empty page, so the size test and
                // addAll below still work.
                if (result == null) {
                    result = new ArrayList<>();
                }
                if (indents == null) {
                    indents = new ArrayList<>();
                }
                // A page of exactly 10 rows means more may follow: 10 rows keeps paging on, while
                // 7 or 0 rows ends it until the next fresh load.
                if (result.size() == 10) {
                    isLoadingMore = true;
                } else {
                    isLoadingMore = false;
                }
                // Page 0 replaces both the adapter and indents; later pages append to both, e.g. a
                // 10-row page 1 after a 10-row page 0 gives 20 rows.
                if (mIndex == 0) {
                    indents.clear();
                    adapter.setAll(result);
                } else {
                    adapter.addAll(result);
                }
                indents.addAll(result);
                // The empty view reflects the adapter after the merge, so an empty later page does
                // not show it while earlier rows remain.
                if (adapter.getCount() == 0) {
                    no_indent.setVisibility(View.VISIBLE);
                } else {
                    no_indent.setVisibility(View.GONE);
                }
                // Set again on every list reply. The list position counts header views, so it is
                // shifted by the header count first; with one header, a tap at position 1 opens
                // indents.get(0).
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        position=position-listView.getRefreshableView().getHeaderViewsCount();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("order_sn",indents.get(position).getOrder_sn());
                        CommonActivity.startCommonActivityForResult(getActivity(), CommonActivity.TYPE_INDENT_UNPAID, bundle);
                    }
                });
                adapter.notifyDataSetChanged();
            }
            // A successful cancel reloads from page 0, which also ends any active search.
            if (type.equals(InterfaceConstant.OrderCancle)) {
                getAllOrder(true);
            }

        }

    }
    /**
     * Starts with an empty indents list, then builds the adapter that matches the client type.
     */
    private void initData() {
        indents = new ArrayList<>();
        if (indents != null) {
            if (isPersonal) {
                initPersonData();
            } else {
                initWorkerData();
            }
        }
    }

    private void initWorkerData(){
        // Worker rows: update fills each row from its order and registers the row's buttons, and
        // onClick acts on them by view id and position.
        adapter = new AndAdapter<Indent>(this.getActivity(), R.layout.item_worker_order) {

            protected void update(Indent indent, View view, int position) {
                // Kept final so the dialog listeners in onClick's pattern can use it; it also
                // indexes indents, relying on indents matching the adapter's positions.
                final int i = position;
                String status = indent.getOrder_status();
                // The ids registered with clicked here and below are the ones onClick branches on.
                this.clicked(i, R.id.indent_unpaid_call_cus, view);
                // A row whose order has an empty status gets none of the fields below set.
                if (!TextUtils.isEmpty(status)) {

                    boolean isChanged= indent.getOrder_customer().getChanged();
                    if(isChanged==true){
                        findImage(view,R.id.im_changer).setVisibility(view.VISIBLE);
                    }else{
                        findImage(view,R.id.im_changer).setVisibility(view.GONE);
                    }
                    String id;
                    // A null client id becomes "" so the equals tests below cannot throw.
                    if(indents.get(i).getClient_id()==null){
                        id="";
                    }else{
                        id=indents.get(i).getClient_id();
                    }

                    // "WL_B2B" and "WL_B2C" each show their own badge image; any other client id
                    // hides the badge.
                    if(id.equals("WL_B2B")){
                        findImage(view,R.id.order_type1).setVisibility(view.VISIBLE);
                        findImage(view,R.id.order_type1).setImageResource(R.drawable.icon_wl_order);
                    }else if(id.equals("WL_B2C")){
                        findImage(view,R.id.order_type1).setVisibility(view.VISIBLE);
                        findImage(view,R.id.order_type1).setImageResource(R.drawable.icon_b2b_order);
                    }else{
                        findImage(view,R.id.order_type1).setVisibility(view.GONE);
                    }

                    // OrderConstant.getStatus maps the raw status string to the constant whose
                    // desc is shown and whose identity picks the buttons below.
                    OrderConstant os = OrderConstant.getStatus(status);
                    findText(view, R.id.indent_status).setText(os.desc);

                    findText(view, R.id.indent_unpaid_num).setText(indent.getOrder_sn());
                    // When UPaiUtils.CheckUrl accepts the URL, "!app.android.zoom" is appended
                    // before loading; otherwise the URL is loaded as it is.
                    if(UPaiUtils.CheckUrl(indent.getOrder_service().getService_img_url())){
                        image(indent.getOrder_service().getService_img_url()+"!app.android.zoom",findImage(view, R.id.indent_unpaid_image));
                    }else{
                        image(indent.getOrder_service().getService_img_url(),findImage(view, R.id.indent_unpaid_image));
                    }
                    findText(view, R.id.indent_custumer_name).setText(indent.getOrder_customer()==null?"":indent.getOrder_customer().getCustomer_name());
                    findText(view, R.id.indent_custumer_phone).setText(indent.getOrder_customer()==null?"":indent.getOrder_customer().getCustomer_mobile());
                    String time = indent.getOrder_customer().getService_date();
                    // Keeps the first 10 characters, the yyyy-MM-dd part of a longer timestamp; a
                    // missing date stays blank. substring throws StringIndexOutOfBoundsException
                    // if a non-empty value is shorter than 10 characters.
                    String date = TextUtils.isEmpty(time) ? "" : time.substring(0, 10);
                    // The date and the time scope are joined with a tab.
                    findText(view, R.id.indent_service_time).setText(indent.getOrder_customer()==null?"":date + "\t" + indent.getOrder_customer().getService_time_scope());
                    String add;
                    if(indent.getOrder_customer()==null){
                        add = "";
                    }else{
                        add = indent.getOrder_customer().getCustomer_address();
                    }
                    // Area, address and address detail each fall back to "" when null, then appear
                    // in that order separated by tabs.
                    String area;
                    if (indent.getOrder_customer().getCustomer_area() == null) {
                        area = "";
                    } else {
                        area = indent.getOrder_customer().getCustomer_area();
                    }
                    String address;
                    if(indent.getOrder_customer().getCustomer_address_detail()==null){
                        address = "";
                    }else{
                        address = indent.getOrder_customer().getCustomer_address_detail();
                    }
                    findText(view, R.id.tv_sevice_address).setText(area + "\t" + add + "\t" + address);

                    // A null pricing amount is read as "0", so the row shows "¥0.00"; a value of
                    // "88" shows "¥88.00".
                    Double pricingAmount = Double.parseDouble(indent.getOrder_pricing().getPricing_amount()==null?"0" :indent.getOrder_pricing().getPricing_amount());
                    String pricingText = df.format(pricingAmount);
                    findText(view, R.id.indent_retainage).setText("¥"+pricingText);
                    findText(view, R.id.indent_unpaid_way).setText(indent.getOrder_service().getService_name());
                    this.clicked(i, R.id.indent_custumer_name, view);
                    this.clicked(i, R.id.indent_custumer_phone, view);

                    // Orders waiting for assignment or for pricing show the price button and the
                    // advance already paid; "WL_B2B" orders get the measuring label, other clients
                    // the pricing label.
                    if (os == OrderConstant.FOR_ASSIGN||os==OrderConstant.FOR_PRICE) {
                        if("WL_B2B".equals(indent.getClient_id())){
                            findText(view, R.id.indent_price).setVisibility(view.VISIBLE);
                            findText(view, R.id.indent_price).setText("测量尺寸");
                            findText(view, R.id.indent_unpaid_pay2).setVisibility(view.VISIBLE);
                            findText(view, R.id.indent_retainage).setVisibility(view.VISIBLE);
                            findText(view, R.id.indent_unpaid_pay2).setText("已付定金：");
                            // The advance here goes through String.valueOf rather than df, so it
                            // shows however that value prints, not fixed at two decimals.
                            String advanceText = String.valueOf(indent.getOrder_service().getService_advance_amount());
                            findText(view, R.id.indent_retainage).setText("¥"+ advanceText);
                        }else{
                            findText(view, R.id.indent_price).setVisibility(view.VISIBLE);
                            this.clicked(i, R.id.indent_price, view);
                            findText(view, R.id.indent_price).setText("核算价格");
                            this.clicked(i, R.id.indent_unpaid_call_cus, view);
                            findText(view, R.id.indent_unpaid_pay2).setVisibility(view.VISIBLE);
                            findText(view, R.id.indent_unpaid_pay2).setText("已付订金：");
                            findText(view, R.id.indent_retainage).setVisibility(view.VISIBLE);
                            String advanceText = String.valueOf(indent.getOrder_service().getService_advance_amount());
                            findText(view, R.id.indent_retainage).setText("¥"+ advanceText);
                        }
                        this.clicked(i, R.id.indent_price, view);
                    } else if (os == OrderConstant.PRICED) {
                        findText(view, R.id.indent_price).setVisibility(view.VISIBLE);
                        this.clicked(i, R.id.indent_price, view);
                        findText(view, R.id.indent_price).setText("再次核价");
                        findText(view, R.id.indent_unpaid_pay2).setVisibility(view.VISIBLE);
                        findText(view, R.id.indent_unpaid_pay2).setText("待付尾款：");
                    } else if (os == OrderConstant.PAY_PRICED||os==OrderConstant.COMMENTED) {
                        findText(view, R.id.indent_price).setVisibility(view.GONE);
                        findText(view, R.id.indent_unpaid_pay2).setVisibility(view.VISIBLE);
                        findText(view, R.id.indent_unpaid_pay2).setText("已付尾款：");
                    } else if(os==OrderConstant.TO_BE_TAKE){
                        findText(view, R.id.indent_price).setVisibility(view.VISIBLE);
                        findText(view, R.id.indent_price).setText("提货验证");
                        findText(view, R.id.indent_unpaid_pay2).setVisibility(view.VISIBLE);
                        findText(view, R.id.indent_retainage).setVisibility(view.VISIBLE);
                        findText(view, R.id.indent_unpaid_pay2).setText("已付定金：");
                        String advanceText = String.valueOf(indent.getOrder_service().getService_advance_amount());
                        findText(view, R.id.indent_retainage).setText("¥"+ advanceText);
                        this.clicked(i, R.id.indent_price, view);
                    }
                }
            }

            @Override
            protected void onClick(int i, View view) {
                // Dispatches on the clicked view's id; i is the row position, used to index
                // indents.
                int id = view.getId();
                if (id == R.id.indent_price) {
                    // For "WL_B2B" orders the action depends on the raw status code: "3" opens the
                    // measuring screen, "21" the cargo screen, "22" a confirmation dialog. Any
                    // other code does nothing.
                    if("WL_B2B".equals(indents.get(i).getClient_id())){
                        if(indents.get(i).getOrder_status().equals("3")) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("id", indents.get(i).getOrder_id());
                            CommonActivity.startCommonActivityForResult(getActivity(), CommonActivity.TYPE_MEASURE, bundle);
                        }else if(indents.get(i).getOrder_status().equals("21")){
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("id", indents.get(i).getOrder_id());
                            CommonActivity.startCommonActivityForResult(getActivity(), CommonActivity.TYPE_EXTRACT_CARGO, bundle);
                        }else if(indents.get(i).getOrder_status().equals("22")){
                            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                            dialog.setTitle("温馨提示！");
                            dialog.setMessage("是否确认安装完成");
                            dialog.setNegativeButton("取消",null);
                            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Sent only after the positive button of the dialog is tapped;
                                    // the request carries the order id in its body.
                                    RequestMap requestMap = new RequestMap(InterfaceConstant.InstallComplete);
                                    requestMap.addBody("order_id",indents.get(i).getOrder_id());
                                    RequestUtil.callMethod(InterfaceConstant.InstallComplete, getActivity(), requestMap);
                                }
                            });
                            AlertDialog alertDialog = dialog.create();
                            alertDialog.show();
                        }
                    }else{
                        // For other clients, statuses "3", "4" and "5" open request code 55 with
                        // the customer and service slot. This uses the same 10-character date cut
                        // as the row, and a missing date stays blank there too.
                        if (indents.get(i).getOrder_status().equals("3")||indents.get(i).getOrder_status().equals("4")||indents.get(i).getOrder_status().equals("5")) {

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("service_type",indents.get(i).getOrder_service().getService_name());
                            bundle.putSerializable("order_sn", indents.get(i).getOrder_sn());
                            String customer_mobile=indents.get(i).getOrder_customer().getCustomer_mobile();
                            String customer_name=indents.get(i).getOrder_customer().getCustomer_name();
                            bundle.putSerializable("customer_mobile",customer_mobile);
                            bundle.putSerializable("customer_name",customer_name);
                            String date= indents.get(i).getOrder_customer().getService_date();
                            date = TextUtils.isEmpty(date) ? "" : date.substring(0, 10);
                            bundle.putSerializable("service_date",date +"\t"+ indents.get(i).getOrder_customer().getService_time_scope());
                            CommonActivity.startCommonActivityForResult(getActivity(), CommonActivity.TYPE_ORDER_PRICE, bundle);
                        }
                    }
                } else if (id == R.id.indent_unpaid_call_cus || id == R.id.indent_custumer_phone
                        || id == R.id.indent_custumer_name) {
                    // The customer's mobile is read at tap time and shown in the confirmation
                    // dialog before dialling.
                    String phoneNumber = indents.get(i).getOrder_customer().getCustomer_mobile();
                    new AlertDialog.Builder(getActivity())
                            .setMessage(
                                    "是否拨打电话\n" + phoneNumber)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // ACTION_DIAL with a tel: URI opens the dialer with the number
                                    // filled in; the user still places the call.
                                    Intent phoneIntent = new Intent();
                                    phoneIntent.setAction("android.intent.action.DIAL");
                                    String uriString = "tel:" + phoneNumber;
                                    Uri uri = Uri.parse(uriString);
                                    phoneIntent.setData(uri);
                                    startActivity(phoneIntent);
                                }

                            }).setNegativeButton("取消", null).create().show();
                }

            }
        };
    }
    private void initPersonData() {
        // Personal-client rows: update fills the row and chooses which of the pay, cancel and call
        // controls show by status, and onClick acts on them. The list is filled afterwards through
        // onSuccess.
        adapter = new AndAdapter<Indent>(this.getActivity(), R.layout.indent_unpai_more1) {
            protected void update(Indent indent, View view, int position) {
                final int i = position;
                String status = indent.getOrder_status();
                if (!TextUtils.isEmpty(status)) {

                      boolean isChanged= indent.getOrder_customer().getChanged();
                     if(isChanged==true){
                         findImage(view,R.id.im_changer).setVisibility(view.VISIBLE);
                     }else{
                         findImage(view,R.id.im_changer).setVisibility(view.GONE);
                     }

                    OrderConstant os = OrderConstant.getStatus(status);
                    // A null client id becomes "" here too, so the badge tests cannot throw.
                    String id;
                    if(indents.get(i).getClient_id()==null){
                        id="";
                    }else{
                        id=indents.get(i).getClient_id();
                    }
                    if(id.equals("WL_B2B")){
                        findImage(view,R.id.order_type).setVisibility(view.VISIBLE);
                        findImage(view,R.id.order_type).setImageResource(R.drawable.icon_wl_order);
                    }else if(id.equals("WL_B2C")){
                        findImage(view,R.id.order_type).setVisibility(view.VISIBLE);
                        findImage(view,R.id.order_type).setImageResource(R.drawable.icon_b2b_order);

                    }else{
                        findImage(view,R.id.order_type).setVisibility(view.GONE);
                    }

                    findText(view, R.id.indent_status).setText(os.desc);
                    if(UPaiUtils.CheckUrl(indent.getOrder_service().getService_img_url())){
                        image(indent.getOrder_service().getService_img_url()+"!app.android.zoom",findImage(view, R.id.indent_unpaid_image));
                    }else{
                        image(indent.getOrder_service().getService_img_url(),findImage(view, R.id.indent_unpaid_image));
                    }
                    findText(view, R.id.indent_unpaid_num).setText(indent.getOrder_sn());
                    findText(view, R.id.indent_unpaid_way).setText(indent.getOrder_service().getService_name());
                    findText(view, R.id.indent_unpaid_phone).setText(indent.getOrder_worker().getMobile());
                    findText(view, R.id.indent_unpaid_name).setText(indent.getOrder_worker().getWorker_name());
                    String time;
                    String date;
                    // A null date, an empty one or the literal text "null" gives a blank date;
                    // anything else keeps its first 10 characters.
                    if(indent.getOrder_customer().getService_date()==null){
                        time = "";
                    }else{
                        time=indent.getOrder_customer().getService_date();
                    }
                    if(time==null|time.equals("")|time.equals("null")){
                        date = "";
                    }else{
                        date = time.substring(0, 10);
                    }
                    findText(view, R.id.indent_unpaid_time).setText(date + "\t" + indent.getOrder_customer().getService_time_scope());
                    // The service's advance amount goes through df, so it always shows two
                    // decimals; some status branches below overwrite it.
                    String advanceText = df.format(indent.getOrder_service().getService_advance_amount());
                    findText(view, R.id.indent_unpaid_pay11).setText("¥"+advanceText);
                    // With no payment object the retainage field is not set for this row.
                    if(indent.getOrder_payment()!=null){
                        findText(view, R.id.indent_unpaid_pay21).setText(indent.getOrder_payment().getRetainage_amount());
                    }

                    // The ids registered here are the ones onClick branches on.
                    this.clicked(i, R.id.indent_unpaid_call, view);
                    this.clicked(i, R.id.indent_unpaid_name, view);
                    this.clicked(i, R.id.indent_unpaid_phone, view);
                    this.clicked(i, R.id.indent_unpaid_pay, view);
                    this.clicked(i,R.id.indent_unpaid_cancel,view);
                    // Cancelled, returning and refund-agreed orders show the store as the contact
                    // and hide the cancel, pay and second amount fields.
                    if (os ==OrderConstant.CANCELED || os== OrderConstant.FOR_RETURN||os== OrderConstant.RUTURNING||os== OrderConstant.APPLY_REFUND_AGREE) {
                        findImage(view, R.id.indent_unpaid_call).setVisibility(view.VISIBLE);
                        findText(view,R.id.indent_unpaid_cancel).setVisibility(view.GONE);
                        findText(view,R.id.indent_unpaid_pay).setVisibility(view.GONE);
                        findText(view,R.id.indent_unpaid_pay2).setVisibility(view.GONE);
                        findText(view,R.id.indent_unpaid_tv1).setText("服务网点:");
                        findText(view, R.id.indent_unpaid_name).setText(indent.getOrder_store()==null?"":indent.getOrder_store().getStore_name());
                        findText(view, R.id.indent_unpaid_phone).setText(indent.getOrder_store()==null?"":indent.getOrder_store().getStore_tel());
                        findText(view,R.id.indent_unpaid_pay1).setText("订金：");
                    } else if (os == OrderConstant.PAYED || os == OrderConstant.FOR_ASSIGN) {
                        Double advance = Double.parseDouble(indent.getOrder_advance_amount()==null?"0":indent.getOrder_advance_amount());
                        String orderAdvanceText = df.format(advance);
                        findText(view, R.id.indent_unpaid_pay11).setText("¥"+orderAdvanceText);
                        findText(view,R.id.indent_unpaid_pay2).setVisibility(view.GONE);
                        if (os == OrderConstant.PAYED) {
                            findText(view,R.id.indent_unpaid_tv1).setText("服务网点:");
                            findText(view, R.id.indent_unpaid_phone).setText(indent.getOrder_store()==null?"":indent.getOrder_store().getStore_tel());
                            findText(view,R.id.indent_unpaid_pay).setTextColor(getResources().getColor(WHITE));
                            findText(view,R.id.indent_unpaid_pay).setBackground(getResources().getDrawable(SHAPEPAYORDER));
                            // Reads back the text just written: "¥0.00" means no advance was paid,
                            // so pay is hidden and cancel shown; any other amount, e.g. "¥30.00",
                            // shows the pay button with the refund label.
                            if("¥0.00".equals(findText(view, R.id.indent_unpaid_pay11).getText().toString())){
                                  findText(view,R.id.indent_unpaid_pay).setVisibility(view.GONE);
                                  findText(view, R.id.indent_unpaid_cancel).setVisibility(view.VISIBLE);
                            }else{
                                findText(view, R.id.indent_unpaid_cancel).setVisibility(view.GONE);
                                findText(view,R.id.indent_unpaid_pay).setText("申请退款");
                                findText(view,R.id.indent_unpaid_pay).setVisibility(view.VISIBLE);
                            }

                            findText(view,R.id.indent_unpaid_pay1).setText("已付订金：");
                            findText(view,R.id.indent_unpaid_pay).setTextColor(getResources().getColor(WHITE));
                            findText(view,R.id.indent_unpaid_pay).setBackground(getResources().getDrawable(SHAPEPAYORDER));
                            findText(view, R.id.indent_unpaid_name).setText(indent.getOrder_store()==null?"":indent.getOrder_store().getStore_name());
                        }
                        // Orders awaiting assignment show the worker label and the call icon, and
                        // hide the pay and cancel buttons.
                        if (os == OrderConstant.FOR_ASSIGN) {
                            findText(view,R.id.indent_unpaid_tv1).setText("服务人员:");
                            findImage(view, R.id.indent_unpaid_call).setVisibility(view.VISIBLE);
                            findText(view,R.id.indent_unpaid_cancel).setVisibility(view.GONE);
                            findText(view,R.id.indent_unpaid_pay).setTextColor(getResources().getColor(BLACK));
                            findText(view,R.id.indent_unpaid_pay).setBackground(getResources().getDrawable(SHAPECLOSEORDER));
                            findText(view,R.id.indent_unpaid_pay).setVisibility(view.GONE);
                            findText(view,R.id.indent_unpaid_pay2).setVisibility(view.GONE);
                            findText(view,R.id.indent_unpaid_pay1).setText("已付订金：");
                        }
                    } else if (os == OrderConstant.FOR_PAY) {
                        findImage(view, R.id.indent_unpaid_call).setVisibility(view.VISIBLE);
                        findText(view,R.id.indent_unpaid_cancel).setVisibility(view.VISIBLE);
                        findText(view,R.id.indent_unpaid_pay).setTextColor(getResources().getColor(WHITE));
                        findText(view,R.id.indent_unpaid_pay).setBackground(getResources().getDrawable(SHAPEPAYORDER));
                        findText(view,R.id.indent_unpaid_pay).setText("支付订金");
                        findText(view,R.id.indent_unpaid_pay).setVisibility(view.VISIBLE);
                        findText(view,R.id.indent_unpaid_pay2).setVisibility(view.GONE);
                        findText(view,R.id.indent_unpaid_tv1).setText("服务网点:");
                        findText(view, R.id.indent_unpaid_name).setText(indent.getOrder_store()==null?"":indent.getOrder_store().getStore_name());
                        findText(view, R.id.indent_unpaid_phone).setText(indent.getOrder_store()==null?"":indent.getOrder_store().getStore_tel());
                        findText(view,R.id.indent_unpaid_pay1).setText("待付订金：");
                    } else if (os == OrderConstant.PRICED) {
                        findImage(view, R.id.indent_unpaid_call).setVisibility(view.VISIBLE);
                        findText(view,R.id.indent_unpaid_cancel).setVisibility(view.GONE);
                        findText(view,R.id.indent_unpaid_pay).setTextColor(getResources().getColor(WHITE));
                        findText(view,R.id.indent_unpaid_pay).setBackground(getResources().getDrawable(SHAPEPAYORDER));
                        findText(view,R.id.indent_unpaid_pay).setText("支付尾款");
                        findText(view,R.id.indent_unpaid_pay).setVisibility(view.VISIBLE);
                        findText(view,R.id.indent_unpaid_pay2).setVisibility(view.GONE);
                        findText(view,R.id.indent_unpaid_pay1).setText("待付尾款：");
                        Double pricing= Double.parseDouble(indent.getOrder_pricing().getPricing_amount());
                        String pricingText = df.format(pricing);
                        findText(view, R.id.indent_unpaid_pay11).setText("¥"+pricingText);
                        findText(view,R.id.indent_unpaid_tv1).setText("服务人员:");
                    } else if (os == OrderConstant.MEASURE_COMPLETE) {

                        findText(view,R.id.indent_unpaid_pay).setVisibility(view.GONE);
                        findText(view,R.id.indent_unpaid_cancel).setVisibility(view.GONE);

                    } else if (os == OrderConstant.TO_BE_TAKE) {

                        findText(view,R.id.indent_unpaid_pay).setVisibility(view.GONE);
                        findText(view,R.id.indent_unpaid_cancel).setVisibility(view.GONE);

                    } else if (os ==  OrderConstant.FOR_PRICE) {
                        findText(view,R.id.indent_unpaid_pay1).setText("已付订金：");
                        findImage(view, R.id.indent_unpaid_call).setVisibility(view.VISIBLE);
                        findText(view,R.id.indent_unpaid_cancel).setVisibility(view.GONE);
                        findText(view,R.id.indent_unpaid_pay).setTextColor(getResources().getColor(WHITE));
                        findText(view,R.id.indent_unpaid_pay).setBackground(getResources().getDrawable(SHAPEPAYORDER));
                        findText(view,R.id.indent_unpaid_pay).setVisibility(view.GONE);
                        findText(view,R.id.indent_unpaid_pay2).setVisibility(view.GONE);
                        findText(view,R.id.indent_unpaid_tv1).setText("服务人员:");
                    } else if (os == OrderConstant.COMMENTED) {
                        findText(view,R.id.indent_unpaid_pay).setVisibility(view.GONE);
                        findText(view,R.id.indent_unpaid_cancel).setVisibility(view.GONE);
                    } else if (os == OrderConstant.PAY_PRICED) {
                        findImage(view, R.id.indent_unpaid_call).setVisibility(view.VISIBLE);
                        findText(view,R.id.indent_unpaid_cancel).setVisibility(view.GONE);
                        findText(view,R.id.indent_unpaid_pay).setTextColor(getResources().getColor(WHITE));
                        findText(view,R.id.indent_unpaid_pay).setBackground(getResources().getDrawable(SHAPEPAYORDER));
                        findText(view,R.id.indent_unpaid_pay).setText("评价服务");
                        findText(view,R.id.indent_unpaid_pay1).setText("已付尾款：");
                        findText(view,R.id.indent_unpaid_pay).setVisibility(view.VISIBLE);
                        findText(view,R.id.indent_unpaid_pay2).setVisibility(view.GONE);
                        findText(view,R.id.indent_unpaid_tv1).setText("服务人员:");
                    }else {
                        findImage(view, R.id.indent_unpaid_call).setVisibility(view.VISIBLE);
                        findText(view,R.id.indent_unpaid_cancel).setVisibility(view.GONE);
                    }
                }
            }

            @Override
            protected void onClick(int i, View view) {
                // Dispatches on the clicked view's id, with i the row position in indents.
                int id = view.getId();
                if (id == R.id.indent_unpaid_call
                        || id == R.id.indent_unpaid_name || id == R.id.indent_unpaid_phone) {

                    String phoneNumber;
                    // The worker's mobile is dialled when present; otherwise the store's telephone
                    // is used.
                    if(indents.get(i).getOrder_worker().getMobile()==null){
                        phoneNumber = indents.get(i).getOrder_store().getStore_tel();
                    }else{
                        phoneNumber = indents.get(i).getOrder_worker().getMobile();
                    }

                    new AlertDialog.Builder(getActivity())
                            .setMessage(
                                    "是否拨打电话\n" + phoneNumber)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Intent phoneIntent = new Intent();
                                    phoneIntent.setAction("android.intent.action.DIAL");
                                    String uriString = "tel:" + phoneNumber;
                                    Uri uri = Uri.parse(uriString);
                                    phoneIntent.setData(uri);
                                    startActivity(phoneIntent);
                                }

                            }).setNegativeButton("取消", null).create().show();

                } else if (id == R.id.indent_unpaid_cancel) {

                    // After confirmation, the progress indicator is shown and the cancel request
                    // is sent; its success reloads the list from page 0.
                    new AlertDialog.Builder(getActivity())
                            .setMessage(
                                    "是否取消订单？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    showProgress();
                                    cancelOrder(indents.get(i).getOrder_sn());

                                }
                            }).setNegativeButton("取消", null).create().show();
                } else if (id == R.id.indent_unpaid_pay) {
                    // The raw status string is compared with each constant's str, so the pay
                    // button's action matches the label update gave it.
                    String status=indents.get(i).getOrder_status();
                    if (status.equals(OrderConstant.FOR_PAY.str)) {
                      LogUtil.e("支付定金"+i);
                      // Orders waiting for the advance go to the payment flow with the whole
                      // order.
                      BusinessSimpleModel.goPayOrder(getAndActivity(),indents.get(i));

                    } else if (status.equals(OrderConstant.PAY_PRICED.str)) {
                        LogUtil.e("评价订单"+i);
                        // Paid-balance orders open the comment screen with the service, worker,
                        // store and order number.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("service_type",indents.get(i).getOrder_service().getService_name());
                        bundle.putSerializable("service_sn",indents.get(i).getOrder_worker().getWorker_sn());
                        bundle.putSerializable("service_worker",indents.get(i).getOrder_worker().getWorker_name());
                        bundle.putSerializable("service_store",indents.get(i).getOrder_store().getStore_name());
                        bundle.putSerializable("order_sn",indents.get(i).getOrder_sn());
                        CommonActivity.startCommonActivityForResult(getActivity(),CommonActivity.TYPE_INDENT_COMMENT,bundle);
                    } else if(status.equals(OrderConstant.PAYED.str)||status.equals(OrderConstant.FOR_ASSIGN.str)||status.equals(OrderConstant.FOR_PRICE.str)){
                        // Paid, awaiting-assignment and awaiting-pricing orders ask for
                        // confirmation and then send a refund request with the order id.
                        new AlertDialog.Builder(getActivity())
                                .setMessage(
                                        "是否申请退款？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        RequestMap requestmap = new RequestMap(InterfaceConstant.OrderReturnPay);
                                        requestmap.addBody("order_id",indents.get(i).getOrder_id());
                                        RequestUtil.callMethod(InterfaceConstant.OrderReturnPay, getActivity(), requestmap);
                                    }
                                }).setNegativeButton("取消", null).create().show();
                    }else if (status.equals(OrderConstant.PRICED.str)){
                        LogUtil.e("支付尾款"+i);
                        // Priced orders open the payment screen for the balance; retainage_amount
                        // is added only when a payment object with a non-empty amount exists, and
                        // payment_type is "retainage".
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("order_sn",indents.get(i).getOrder_sn());
                        bundle.putSerializable("service_remark",indents.get(i).getOrder_service().getService_remark());
                        bundle.putSerializable("worker_sn",indents.get(i).getOrder_worker().getWorker_sn());
                        bundle.putSerializable("advance_amount",indents.get(i).getOrder_amount());
                        if (indents.get(i).getOrder_payment() != null && !TextUtils.isEmpty(indents.get(i).getOrder_payment().getRetainage_amount())){
                            bundle.putSerializable("retainage_amount",indents.get(i).getOrder_payment().getRetainage_amount());}
                        bundle.putSerializable("mobile",indents.get(i).getOrder_worker().getMobile());
                        bundle.putSerializable("service_name",indents.get(i).getOrder_service().getService_name());
                        bundle.putSerializable("payment_type", "retainage");
                        CommonActivity.startCommonActivityForResult(getActivity(), CommonActivity.TYPE_INDENT_PAYMENT, bundle);
                    }

                }

            }
        };
        // Gives the adapter the empty indents list created in initData; rows arrive later through
        // onSuccess.
        adapter.setAll(indents);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume sends a fresh request for the current mode, so the list is reloaded each
        // time the fragment comes back into view.
        if (bundle != null) {
            switch (bundle.getString("TYPE")) {
                case "new":
                    // Today's date in the device's default time zone, formatted yyyy-MM-dd as the
                    // request body expects.
                    SimpleDateFormat dd = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = new Date();
                    setActionTVTitle("新的订单");
                    // "new" filters on the assigned time and "today" on the service date, both for
                    // today.
                    getPartOrder("assigned_time", dd.format(date));
                    break;
                case "today":
                    SimpleDateFormat dd1 = new SimpleDateFormat("yyyy-MM-dd");
                    Date date1 = new Date();
                    setActionTVTitle("当日订单");
                    getPartOrder("service_date", dd1.format(date1));
                    break;
                case "tomorrow":
                    SimpleDateFormat dd2 = new SimpleDateFormat("yyyy-MM-dd");
                    Date date2 = new Date();
                    setActionTVTitle("明日订单");
                    // Adding one day through the calendar rolls over month and year ends, so the
                    // last day of a month gives the first day of the next.
                    Calendar calendar=new GregorianCalendar();
                    calendar.setTime(date2);
                    calendar.add(Calendar.DATE, 1);
                    date2 = calendar.getTime();
                    String s = dd2.format(date2);
                    getPartOrder("service_date", s);
                    break;
                case "finish":
                    setActionTVTitle("完成订单");
                    // "finish" asks for the two status codes joined by a comma.
                    getPartOrder("order_status", OrderConstant.COMMENTED.str+","+ OrderConstant.PAY_PRICED.str);
                    break;
                default:
                    break;
            }
        } else {
            // Without arguments the full list is loaded from page 0, which also clears any search,
            // so a resumed fragment shows the unfiltered list again.
            getAllOrder(true);
        }
    }
    @Override
    public void onFail(InterfaceConstant type, String message) {
        if (isNotAvailable()) {
            return;
        }
        // A failed list request closes the spinner, and a failed next page is asked again on the
        // next pull-up.
        if (type.equals(InterfaceConstant.GetOrderList)) {
            listView.onRefreshComplete();
            // e.g. a failed page-3 request leaves mIndex at 2, so the next pull-up raises it back
            // to 3 and sends the same page again.
            if (mIndex > 0) {
                mIndex--;
            }
        }
        showToast(message);
    }
    @Override
    public boolean isDisplayDefaultActionTV() {
        // Sets the default title; in the filtered modes onResume and the pull handlers overwrite
        // it with the mode's own title.
        setActionTVTitle("所有订单");
        return true;
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Brings back the search box that the scroll listener hides once the list scrolls past its
        // first row.
        if (!isPersonal) {
            all_order_search.setVisibility(View.VISIBLE);
        }
        // Pull-down sends the same request as onResume for the current mode.
        if (bundle != null) {
            switch (bundle.getString("TYPE")) {
                case "new":
                    SimpleDateFormat dd = new SimpleDateFormat(
                            "yyyy-MM-dd");
                    Date date = new Date();
                    String time = dd.format(date);
                    setActionTVTitle("新的订单");
                    getPartOrder("assigned_time", time);
                    break;
                case "today":
                    SimpleDateFormat dd1 = new SimpleDateFormat(
                            "yyyy-MM-dd");
                    Date date1 = new Date();
                    String t = dd1.format(date1);
                    setActionTVTitle("当日订单");
                    getPartOrder("service_date", t);
                    break;
                case "tomorrow":
                    SimpleDateFormat dd2 = new SimpleDateFormat("yyyy-MM-dd");
                    Date date2 = new Date();
                    setActionTVTitle("明日订单");
                    Calendar calendar=new GregorianCalendar();
                    calendar.setTime(date2);
                    calendar.add(Calendar.DATE, 1);
                    date2 = calendar.getTime();
                    String s = dd2.format(date2);
                    getPartOrder("service_date", s);
                    break;
                case "finish":
                    setActionTVTitle("完成订单");
                    getPartOrder("order_status", OrderConstant.COMMENTED.str + "," + OrderConstant.PAY_PRICED.str);
                    break;
                default:
                    break;
            }
        } else {
            getAllOrder(true);
        }

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // In a filtered mode pull-up repeats the pull-down request; since mIndex stays 0 there,
        // the reply replaces the list instead of adding a page.
        if(bundle != null){
            switch (bundle.getString("TYPE")) {
                case "new":
                    SimpleDateFormat dd = new SimpleDateFormat(
                            "yyyy-MM-dd");
                    Date date = new Date();
                    String time = dd.format(date);
                    setActionTVTitle("新的订单");
                    getPartOrder("assigned_time", time);
                    break;
                case "today":
                    SimpleDateFormat dd1 = new SimpleDateFormat(
                            "yyyy-MM-dd");
                    Date date1 = new Date();
                    String t = dd1.format(date1);
                    setActionTVTitle("当日订单");
                    getPartOrder("service_date", t);
                    break;
                case "tomorrow":
                    SimpleDateFormat dd2 = new SimpleDateFormat("yyyy-MM-dd");
                    Date date2 = new Date();
                    setActionTVTitle("明日订单");
                    Calendar calendar=new GregorianCalendar();
                    calendar.setTime(date2);
                    calendar.add(Calendar.DATE, 1);
                    date2 = calendar.getTime();
                    String s = dd2.format(date2);
                    getPartOrder("service_date", s);
                    break;
                case "finish":
                    setActionTVTitle("完成订单");
                    getPartOrder("order_status", OrderConstant.COMMENTED.str + "," + OrderConstant.PAY_PRICED.str);
                    break;
                default:
                    break;
            }
        }else{
            // false requests the next page of the list shown, or just closes the spinner once a
            // short page has been seen.
            if (phNum != null) {
                // A non-null phNum means the list shown is a search result, so its next page is
                // requested with the same term.
                searchAllOrder(false, phNum);
            } else {
                getAllOrder(false);
            }
        }

    }

}
