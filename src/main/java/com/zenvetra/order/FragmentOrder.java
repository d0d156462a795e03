/*
 * Shows the signed-in user's orders as a paged pull-to-refresh list split into status tabs, with
 * one row layout and set of row actions for personal customers and another for service workers.
 * bindView picks the mode, builds the matching adapter, wires the tabs and loads the first tab to
 * show. Every list load goes through getOrder or searchOrder, which post a GetOrderList request
 * whose answer arrives in onSuccess or onFail. The paging state (mOrderStatus, mSearch, mIndex,
 * isLoadingMore) is written before each request and read when the answer and the next pull arrive.
 * Row buttons start other screens or send cancel, refund or install requests, and some success
 * handlers then reload a list.
 */
package com.zenvetra.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.alreza.lib.utils.LogUtils;
import com.alreza.lib.utils.SharedPreferencesHelper;
import com.alreza.lib.view.library.PullToRefreshBase;
import com.alreza.lib.view.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import static com.zenvetra.constant.OrderConstant.COMMENTED;
import static com.zenvetra.constant.OrderConstant.FOR_ASSIGN;
import static com.zenvetra.constant.OrderConstant.FOR_PAY;
import static com.zenvetra.constant.OrderConstant.FOR_PRICE;
import static com.zenvetra.constant.OrderConstant.PAYED;
import static com.zenvetra.constant.OrderConstant.PAY_PRICED;
import static com.zenvetra.constant.OrderConstant.PRICED;
import static com.zenvetra.constant.OrderConstant.TO_BE_INSTALLED;
import static com.zenvetra.constant.OrderConstant.TO_BE_TAKE;

public class FragmentOrder extends BaseFragment
    implements View.OnClickListener, AdapterView.OnItemClickListener,
    PullToRefreshBase.OnRefreshListener2 {
  /**
   * Two status codes joined by a comma and sent as one order_status value for the personal second
   * tab; requestOrder and onClick both use it, so the two tab mappings stay alike.
   */
  private final String FOR_SERVER = PAYED.str + "," + FOR_ASSIGN.str;
  /**
   * Tab numbers as stored in choice: personal users have tabs 1 to 4, other users tabs 1 to 3.
   */
  private final int NUMBER_1 = 1;
  private final int NUMBER_2 = 2;
  private final int NUMBER_3 = 3;
  private final int NUMBER_4 = 4;
  /**
   * These hold resource ids, not colour values, and are resolved through getResources() wherever a
   * personal row's pay button is styled.
   */
  private final int WHITE = R.color.color_white;
  private final int BLACK = R.color.color_black;
  /**
   * Drawable ids for the pay button: most statuses use the pay shape with white text, and
   * FOR_ASSIGN rows switch to the close-order shape with black text.
   */
  private final int SHAPEPAYORDER = R.drawable.shape_button_pay;
  private final int SHAPECLOSEORDER = R.drawable.shape_button_close_order;
  /**
   * Holds the same rows in the same order as mAdapter. The row and click handlers read
   * indents.get(position), so onSuccess must change both lists together or taps would act on the
   * wrong order.
   */
  private ArrayList<Indent> indents;//订单list
  private RelativeLayout indent_unpaid;    // 待处理订单
  private RelativeLayout indent_unserve;   // 待服务订单
  private RelativeLayout indent_unadjust;  // 待结算订单
  private RelativeLayout indent_unassess;  // 待评价订单
  private ImageView orderType;
  /**
   * Built by initData, with one anonymous adapter for each user type, and attached to the list in
   * bindView.
   */
  AndAdapter<Indent> mAdapter;
  PullToRefreshListView mListView;
  /**
   * Comma-joined status codes last requested; pull-down, pull-up and onResume send the same value
   * again.
   */
  private String mOrderStatus;//当前订单状态
  private String mSearch;   // the search term of the list shown, null for the whole status list
  private boolean isPersonal;
  private SearchView orderSearch;
  /**
   * Static, so the selected tab is shared by every instance of this fragment. changeView, the
   * search listener and requestOrder all read it to decide which tab and which status list apply.
   */
  public static int choice = 1;   //查询订单标识（1，2，3，4）
  private int mIndex = 0;   //页码
  private LinearLayout noIndent;
  private LinearLayout handerLayout;
  private boolean isLoadingMore = true;   //是否可以加载更多数据
  /**
   * Always two decimals, e.g. 12.5 becomes 12.50 and 0 becomes 0.00; the PAYED row check in the
   * personal adapter relies on that exact form.
   */
  DecimalFormat df = new DecimalFormat("0.00");

  public FragmentOrder() {
  }

  @Override //是否需要缓存
  public boolean canCacheFgRootView() {
    return true;
  }

  @Override
  public int getContentLayoutId() {
    return R.layout.fg_order;
  }

  @Override
  public void bindView(View root) {
    super.bindView(root);
    // isPersonal must be set before initData, because it decides which adapter is built, and that
    // adapter must exist before setAdapter below.
    isPersonal = ((WLApplication) WLApplication.app()).getWLService()
                              .getClientTypeService().isPersonal();
    initData();
    mListView = (PullToRefreshListView) root.findViewById(R.id.indent_unpaid_lv);
    mListView.setAdapter(mAdapter);
    mListView.setOnRefreshListener(this);
    // BOTH turns on pull-down, which reloads page 0, and pull-up, which loads the next page; they
    // reach onPullDownToRefresh and onPullUpToRefresh.
    mListView.setMode(PullToRefreshBase.Mode.BOTH);
    noIndent = (LinearLayout) root.findViewById(R.id.LinearLayout_no_indent);
    // The tab to open comes from the "position" argument and defaults to the first. requestOrder
    // ignores numbers outside the user's range, e.g. 4 for a worker, in which case no list is
    // requested here.
    int position = NUMBER_1;
    if (getArguments() != null) {
      position = getArguments().getInt("position", NUMBER_1);
    }
    // Personal layout: four tab views, each routed to this fragment's onClick.
    if (isPersonal) {
      orderType = (ImageView) root.findViewById(R.id.order_type);
      indent_unpaid = (RelativeLayout) root.findViewById(R.id.indent_unpaid);
      indent_unserve = (RelativeLayout) root.findViewById(R.id.indent_unserve);
      indent_unadjust = (RelativeLayout) root.findViewById(R.id.indent_unadjust);
      indent_unassess = (RelativeLayout) root.findViewById(R.id.indent_unassess);
      indent_unpaid.setOnClickListener(this);
      indent_unserve.setOnClickListener(this);
      indent_unadjust.setOnClickListener(this);
      indent_unassess.setOnClickListener(this);
      requestOrder(position);
    } else {
      // Worker layout: the header container is cleared and filled with the worker header before
      // the tab views are looked up, so the lookups also cover views of that header. Only three
      // tabs are wired, and changeView's worker branch touches only those three.
      orderType = (ImageView) root.findViewById(R.id.order_type1);
      handerLayout = (LinearLayout) root.findViewById(R.id.indent_hander);
      handerLayout.removeAllViews();
      LinearLayout.LayoutParams hp = new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
      LayoutInflater inflater = LayoutInflater.from(getActivity());
      orderSearch = (SearchView) root.findViewById(R.id.order_search);
      View workerhanderview = inflater.inflate(R.layout.indent_worker_hander, null);
      handerLayout.addView(workerhanderview);
      indent_unpaid = (RelativeLayout) root.findViewById(R.id.indent_unpaid);
      indent_unserve = (RelativeLayout) root.findViewById(R.id.indent_unserve);
      indent_unadjust = (RelativeLayout) root.findViewById(R.id.indent_unadjust);
      indent_unpaid.setOnClickListener(this);
      indent_unserve.setOnClickListener(this);
      indent_unadjust.setOnClickListener(this);
      orderSearch.clearFocus();
      // Scrolling past the first row hides the search box; onPullDownToRefresh makes it visible
      // again.
      mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
        @Override public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
          if (firstVisibleItem > 0) {
            orderSearch.setVisibility(View.GONE);
          }
        }
      });
      //查询待处理订单
      choice = 1;
      LogUtil.i("查询待处理订单");
      requestOrder(position);
      int id = orderSearch.getContext().getResources().getIdentifier("android:id/search_src_text",
                                                                     null, null);
      EditText searchEditText = (EditText) orderSearch.findViewById(id);
      // A submitted search sends the current tab's status list together with the typed order
      // number. The mapping matches the worker branch of requestOrder, and a choice outside 1 to 3
      // sends nothing.
      orderSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
        @Override public boolean onQueryTextSubmit(String order_sn) {
          if (choice == 1) {
            searchOrder(FOR_PRICE.str + "," + FOR_ASSIGN.str + ","
                            + TO_BE_TAKE.str + "," + TO_BE_INSTALLED.str, true, order_sn);
            orderSearch.clearFocus();
          } else if (choice == 2) {
            searchOrder(PRICED.str, true, order_sn);
            orderSearch.clearFocus();
          } else if (choice == 3) {
            searchOrder(COMMENTED.str + "," + PAY_PRICED.str, true, order_sn);
            orderSearch.clearFocus();
          }
          // Returning false lets SearchView go on with its own default handling of the submit.
          return false;
        }

        @Override public boolean onQueryTextChange(String newText) {
          return false;
        }


      });
    }
  }

  @Override public void onResume() {
    super.onResume();
    // Each resume reloads page 0 of the current status list. Because getOrder clears mSearch, a
    // search that was showing before leaving is replaced by the plain status list.
    getOrder(mOrderStatus, true);
  }

  @Override public void onPause() {
    super.onPause();
  }

  //更换视图显示
  public void changeView() {
    // Marks the tab whose number equals choice and unmarks the others; e.g. choice 3 gives img[2]
    // the selected image and the rest the plain one. The personal branch reads indent_unassess, so
    // it depends on bindView having found the fourth tab.
    if (((WLApplication) WLApplication.app()).getWLService().getClientTypeService().isPersonal()) {
      ImageView[] img = new ImageView[] {
          (ImageView) indent_unpaid.findViewById(R.id.ima1),
          (ImageView) indent_unserve.findViewById(R.id.ima2),
          (ImageView) indent_unadjust.findViewById(R.id.ima3),
          (ImageView) indent_unassess.findViewById(R.id.ima4) };
      for (int i = NUMBER_1; i <= NUMBER_4; i++) {
        if (choice == i) {
          img[i - NUMBER_1].setImageResource(R.drawable.round2);
        } else {
          img[i - NUMBER_1].setImageResource(R.drawable.round1);
        }
      }
    } else {
      ImageView[] img = new ImageView[] {
          (ImageView) indent_unpaid.findViewById(R.id.ima1),
          (ImageView) indent_unserve.findViewById(R.id.ima2),
          (ImageView) indent_unadjust.findViewById(R.id.ima3) };
      for (int i = NUMBER_1; i <= NUMBER_3; i++) {
        if (choice == i) {
          img[i - NUMBER_1].setImageResource(R.drawable.round22);
        } else {
          img[i - NUMBER_1].setImageResource(R.drawable.round11);
        }
      }
    }
  }

  //获取订单数据
  public void getOrder(String os, boolean init) {
    // With init true, paging restarts at page 0 with no search term. With init false it asks for
    // page mIndex + 1, unless the last page was short, in which case it only ends the pull
    // animation and sends nothing.
    if (init) {
      isLoadingMore = true;
      mIndex = 0;
      mSearch = null;
    } else {
      if (!isLoadingMore) {
        // Posted to the list's message queue, so onRefreshComplete runs after the current pull
        // callback has returned.
        mListView.post(new Runnable() {
          @Override public void run() {
            mListView.onRefreshComplete();
          }
        });
        return;
      }
      mIndex++;
    }
    showProgress();
    // Stored before the request so that onSuccess, later pulls and onResume all repeat the same
    // filter.
    mOrderStatus = os;
    RequestMap requestmap = new RequestMap(InterfaceConstant.GetOrderList);
    // The saved access token goes in the session header of every list request.
    requestmap.changeHead("session",
                          SharedPreferencesHelper.getInstance(getActivity())
                                                 .getString("accessToken"));
    requestmap.addBody("order_status", mOrderStatus);
    // Page index counted from 0; onSuccess treats page 0 as a replacement of the list and any
    // later page as an append.
    requestmap.addPage(mIndex);
    RequestUtil.callMethod(InterfaceConstant.GetOrderList, getActivity(),
                           requestmap);
  }

  /**
   * Same paging state as getOrder, but the search term goes in the body as "order_smn".
   * mOrderStatus is overwritten here, so a later pull-down repeats the status query without the
   * search term, while a pull-up pages the search.
   */
  public void searchOrder(String os, boolean init, String order_sn) {
    if (init) {
      isLoadingMore = true;
      mIndex = 0;
    } else {
      if (!isLoadingMore) {
        mListView.post(new Runnable() {
          @Override public void run() {
            mListView.onRefreshComplete();
          }
        });
        return;
      }
      mIndex++;
    }
    showProgress();
    mOrderStatus = os;
    RequestMap requestmap = new RequestMap(InterfaceConstant.GetOrderList);
    requestmap.changeHead("session",
        SharedPreferencesHelper.getInstance(getActivity())
            .getString("accessToken"));
    requestmap.addBody("order_status", mOrderStatus);
    requestmap.addBody("order_smn", order_sn);
    // mSearch is set only after the body is built, and the next getOrder with init sets it back to
    // null.
    mSearch = order_sn;
    requestmap.addPage(mIndex);
    RequestUtil.callMethod(InterfaceConstant.GetOrderList, getActivity(),
        requestmap);
  }
  //初始化数据
  public void initData() {
    // indents is replaced with a new empty list each time, before the adapter that reads it is
    // built.
    indents = new ArrayList<Indent>();
    if (indents != null) {
      if (isPersonal) {
        initPersonData();
      } else {
        initWorkerData();
      }
    }
  }

  //如果用户为服务人员，获取数据方式修改
  private void initWorkerData() {
    // Rows for workers. update fills one row from an Indent: client badge, change marker, status
    // text, customer and service details, a price line, and an action label that depends on the
    // status; onClick handles that label and the three contact views.
    mAdapter = new AndAdapter<Indent>(getActivity(), R.layout.item_worker_order) {
      @Override protected void update(final Indent indent, View root, final int position) {

        if (indent != null) {
          String orderStatus = indent.getOrder_status();
          // Views passed to clicked are the ones onClick below tells apart by view id.
          clicked(position, R.id.indent_unpaid_call_cus, root);

          if (!TextUtils.isEmpty(orderStatus)) {
            // getChanged is called on order_customer before the null checks further down, so each
            // worker row needs a customer record.
            boolean isChanged = indent.getOrder_customer().getChanged();
            String client = indents.get(position).getClient_id();
            if (client == null) {
              client = "";
            } else {
              client = indents.get(position).getClient_id();
            }
            // WL_B2B and WL_B2C each show their own badge; any other or missing client id hides
            // it.
            if (client.equals("WL_B2B")) {
              findImage(root, R.id.order_type1).setVisibility(View.VISIBLE);
              findImage(root, R.id.order_type1).setImageResource(R.drawable.icon_wl_order);
            } else if (client.equals("WL_B2C")) {
              findImage(root, R.id.order_type1).setVisibility(View.VISIBLE);
              findImage(root, R.id.order_type1).setImageResource(R.drawable.icon_b2b_order);
            } else {
              findImage(root, R.id.order_type1).setVisibility(View.GONE);
            }
            if (isChanged) {
              findImage(root, R.id.im_changer).setVisibility(View.VISIBLE);
            } else {
              findImage(root, R.id.im_changer).setVisibility(View.GONE);
            }

            OrderConstant os = OrderConstant.getStatus(orderStatus);
            findText(root, R.id.indent_status).setText(os.desc);
            findText(root, R.id.indent_unpaid_num).setText(indent.getOrder_sn());
            // When CheckUrl accepts the image URL, the "!app.android.zoom" suffix is appended
            // before loading; otherwise the URL is loaded as it is.
            if (UPaiUtils.CheckUrl(indent.getOrder_service().getService_img_url())) {
              image(indent.getOrder_service().getService_img_url()
                            + "!app.android.zoom", findImage(root, R.id.indent_unpaid_image));
            } else {
              image(indent.getOrder_service().getService_img_url(),
                       findImage(root, R.id.indent_unpaid_image));
            }
            findText(root, R.id.indent_custumer_name).setText(
                indent.getOrder_customer() == null ? "" : indent.getOrder_customer()
                                                                .getCustomer_name());
            findText(root, R.id.indent_custumer_phone).setText(
                indent.getOrder_customer() == null ? "" : indent.getOrder_customer()
                                                                .getCustomer_mobile());
            // The date part is the first ten characters of the service date, so a non-empty date
            // needs at least ten characters; a null date leaves only the tab and the time range.
            String timebegin = indent.getOrder_customer().getService_date();
            String date = "";
            if (timebegin == null) {
              timebegin = "";
            } else {
              timebegin = indent.getOrder_customer().getService_date();
            }
            if (!"".equals(timebegin)) {
              date = timebegin.substring(0, 10);
            }
            findText(root, R.id.indent_service_time).setText(indent.getOrder_customer() == null ? ""
                                                                 : (date + "\t" + indent.getOrder_customer()
                                                                                      .getService_time_scope()));
            // The address line is area, then address, then detail, with each null part shown as
            // empty.
            String address;
            String area;
            String detailed;
            if (indent.getOrder_customer() == null) {
              address = "";
            } else {
              address = indent.getOrder_customer().getCustomer_address();
            }
            if (indent.getOrder_customer().getCustomer_area() == null) {
              area = "";
            } else {
              area = indent.getOrder_customer().getCustomer_area();
            }
            if (indent.getOrder_customer().getCustomer_address_detail() == null) {
              detailed = "";
            } else {
              detailed = indent.getOrder_customer().getCustomer_address_detail();
            }
            findText(root, R.id.tv_sevice_address).setText(area + address + detailed);

            // A null pricing amount counts as "0", so the row shows ¥0.00; e.g. "128.5" shows
            // ¥128.50. For rows in the assign, price, take or install statuses this text is
            // replaced below by the advance amount, which is not run through df.
            Double pricingAmount = Double.parseDouble(indent.getOrder_pricing().getPricing_amount() == null
                                                ? "0"
                                                : indent.getOrder_pricing().getPricing_amount());
            String pricingText = df.format(pricingAmount);
            findText(root, R.id.indent_retainage).setText("¥" + pricingText);
            findText(root, R.id.indent_unpaid_way).setText(indent.getOrder_service().getService_name());
            clicked(position, R.id.indent_custumer_name, root);
            clicked(position, R.id.indent_custumer_phone, root);
            // The action label and deposit line depend on the status. B2B rows in the first two
            // statuses get a measure label, other clients a price-check label, PRICED a re-price
            // label, finished statuses no label, and TO_BE_TAKE and TO_BE_INSTALLED their own
            // labels.
            if (os == FOR_ASSIGN || os == FOR_PRICE) {
              if ("WL_B2B".equals(indent.getClient_id())) {
                findText(root, R.id.indent_price).setVisibility(View.VISIBLE);
                findText(root, R.id.indent_price).setText("测量尺寸");
                findText(root, R.id.indent_unpaid_pay2).setVisibility(View.VISIBLE);
                findText(root, R.id.indent_retainage).setVisibility(View.VISIBLE);
                findText(root, R.id.indent_unpaid_pay2).setText("已付定金：");
                String advanceText =
                    String.valueOf(indent.getOrder_service().getService_advance_amount());
                findText(root, R.id.indent_retainage).setText("¥" + advanceText);
              } else {
                findText(root, R.id.indent_price).setVisibility(View.VISIBLE);
                clicked(position, R.id.indent_price, root);
                findText(root, R.id.indent_price).setText("核算价格");
                clicked(position, R.id.indent_unpaid_call_cus, root);
                findText(root, R.id.indent_unpaid_pay2).setVisibility(View.VISIBLE);
                findText(root, R.id.indent_unpaid_pay2).setText("已付订金：");
                findText(root, R.id.indent_retainage).setVisibility(View.VISIBLE);
                String advanceText =
                    String.valueOf(indent.getOrder_service().getService_advance_amount());
                findText(root, R.id.indent_retainage).setText("¥" + advanceText);
              }
              clicked(position, R.id.indent_price, root);
            } else if (os == PRICED) {
              findText(root, R.id.indent_price).setVisibility(View.VISIBLE);
              clicked(position, R.id.indent_price, root);
              findText(root, R.id.indent_price).setText("再次核价");
              findText(root, R.id.indent_unpaid_pay2).setVisibility(View.VISIBLE);
              findText(root, R.id.indent_unpaid_pay2).setText("待付尾款：");
              clicked(position, R.id.indent_price, root);
            } else if (os == PAY_PRICED || os == COMMENTED) {
              findText(root, R.id.indent_price).setVisibility(View.GONE);
              findText(root, R.id.indent_unpaid_pay2).setVisibility(View.VISIBLE);
              findText(root, R.id.indent_unpaid_pay2).setText("已付尾款：");
              clicked(position, R.id.indent_price, root);
            } else if (os == TO_BE_TAKE) {
              findText(root, R.id.indent_price).setVisibility(View.VISIBLE);
              findText(root, R.id.indent_price).setText("提货验证");
              findText(root, R.id.indent_unpaid_pay2).setVisibility(View.VISIBLE);
              findText(root, R.id.indent_retainage).setVisibility(View.VISIBLE);
              findText(root, R.id.indent_unpaid_pay2).setText("已付定金：");
              String advanceText =
                  String.valueOf(indent.getOrder_service().getService_advance_amount());
              findText(root, R.id.indent_retainage).setText("¥" + advanceText);
              clicked(position, R.id.indent_price, root);
            } else if (os == TO_BE_INSTALLED) {
              findText(root, R.id.indent_price).setVisibility(View.VISIBLE);
              findText(root, R.id.indent_price).setText("安装完成");
              findText(root, R.id.indent_unpaid_pay2).setVisibility(View.VISIBLE);
              findText(root, R.id.indent_retainage).setVisibility(View.VISIBLE);
              findText(root, R.id.indent_unpaid_pay2).setText("已付定金：");
              String advanceText =
                  String.valueOf(indent.getOrder_service().getService_advance_amount());
              findText(root, R.id.indent_retainage).setText("¥" + advanceText);
              clicked(position, R.id.indent_price, root);
            }
          }
        }
      }

      // Handles taps on views registered in update; position indexes indents, which holds the
      // adapter's rows in the same order.
      @Override protected void onClick(final int position, View v) {
        int id = v.getId();
        if (id == R.id.indent_price) {
          // A null client id counts as another client, as in update. Status codes are compared as
          // raw strings, and each code leads to its own request code or to the install
          // confirmation.
          if ("WL_B2B".equals(indents.get(position).getClient_id())) {
            if (indents.get(position).getOrder_status()
                       .equals("3")) {   //测量完成后
              // The order id goes to the screen opened for this B2B status code; the next code
              // uses the same bundle shape with a different screen type.
              Bundle bundle = new Bundle();
              bundle.putSerializable("id", indents.get(position).getOrder_id());
              CommonActivity.startCommonActivityForResult(
                  getActivity(),
                  CommonActivity.TYPE_MEASURE,
                  bundle
              );
            } else if (indents.get(position).getOrder_status()
                              .equals("21")) {   //提货验证
              Bundle bundle = new Bundle();
              bundle.putSerializable("id", indents.get(position).getOrder_id());
              CommonActivity.startCommonActivityForResult(
                  getActivity(),
                  CommonActivity.TYPE_EXTRACT_CARGO,
                  bundle
              );
            } else if (indents.get(position).getOrder_status()
                              .equals("22")) {   //确认安装完成
              // The InstallComplete request, carrying the order id, is sent only after the user
              // confirms in this dialog.
              AlertDialog.Builder builder =
                  new AlertDialog.Builder(getActivity());
              builder.setTitle("温馨提示！");
              builder.setMessage("是否确认安装完成");
              builder.setNegativeButton("取消", null);
              builder.setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                          @Override
                                          public void onClick(
                                              DialogInterface arg0,
                                              int arg1) {
                                            RequestMap requestMap = new RequestMap(
                                                InterfaceConstant.InstallComplete);
                                            requestMap.addBody("order_id", indents.get(position).getOrder_id());
                                            RequestUtil.callMethod(
                                                InterfaceConstant.InstallComplete,
                                                getActivity(), requestMap);
                                          }
                                        });
              AlertDialog dialog = builder.create();
              dialog.show();
            }
          } else {
            if (indents.get(position).getOrder_status()
                       .equals("3")
                    || indents.get(position).getOrder_status()
                              .equals("4")
                    || indents.get(position).getOrder_status()
                              .equals("5")) {
              // The price screen receives the service name, the order number, the customer's
              // contact and a date-and-time line built the same way as in update.
              Bundle bundle = new Bundle();
              bundle.putSerializable("service_type", indents.get(position)
                                                            .getOrder_service()
                                                            .getService_name());
              bundle.putSerializable("order_sn", indents.get(position)
                                                        .getOrder_sn());
              String mobile = indents.get(position)
                                     .getOrder_customer()
                                     .getCustomer_mobile();
              String name = indents.get(position)
                                   .getOrder_customer()
                                   .getCustomer_name();
              bundle.putSerializable("customer_mobile", mobile);
              bundle.putSerializable("customer_name", name);
              // substring(0, 10) needs a service date of at least ten characters. A null or empty
              // date stays blank, as in update.
              String service_date =
                  indents.get(position)
                         .getOrder_customer()
                         .getService_date();
              service_date = TextUtils.isEmpty(service_date) ? "" : service_date.substring(0, 10);
              bundle.putSerializable("service_date", service_date + "\t"
                  + indents.get(position)
                           .getOrder_customer()
                           .getService_time_scope());
              CommonActivity.startCommonActivityForResult(getActivity(),
                                                          CommonActivity.TYPE_ORDER_PRICE,
                                                          bundle);
            }
          }
        } else if (id == R.id.indent_unpaid_call_cus
            || id == R.id.indent_custumer_phone
            || id == R.id.indent_custumer_name) {
          // The number is read when the tap happens and is final so the dialog's listener can use
          // it.
          final String phoneNumber =
              indents.get(position).getOrder_customer().getCustomer_mobile();
          new AlertDialog.Builder(getActivity()).setMessage(
              "是否拨打电话\n" + phoneNumber)
                                                .setPositiveButton("确定",
                                                                   new DialogInterface.OnClickListener() {
                                                                     @Override public void onClick(
                                                                         DialogInterface dialog,
                                                                         int which) {
                                                                       // ACTION_DIAL opens the dialer with the number
                                                                       // filled in and does not place the call itself.
                                                                       Intent phoneIntent = new Intent();
                                                                       phoneIntent.setAction(
                                                                           Intent.ACTION_DIAL);
                                                                       Uri uri = Uri.parse(
                                                                           "tel:" + phoneNumber);
                                                                       phoneIntent.setData(uri);
                                                                       startActivity(
                                                                           phoneIntent);
                                                                     }
                                                                   })
                                                .setNegativeButton("取消",
                                                                   null)
                                                .create()
                                                .show();
        }
      }
    };
  }

  //获取登陆用户为个人用户的数据
  private void initPersonData() {
    // Rows for personal customers. update shows the order, its worker or store contact, deposit
    // and balance amounts, and one action button whose label, colour and visibility follow the
    // status; onClick acts on that button, the cancel view and the contact views.
    mAdapter = new AndAdapter<Indent>(getActivity(),
                                      R.layout.indent_unpai_more1) {
      @Override
      protected void update(Indent indent, View root, final int position) {
        String orderStatus = indent.getOrder_status();
        // Only rows with a non-empty status are filled.
        if (!TextUtils.isEmpty(orderStatus)) {
          boolean isChanged =
              indent.getOrder_customer().getChanged();
          if (isChanged) {
            findImage(root, R.id.im_changer).setVisibility(
                View.VISIBLE);
          } else {
            findImage(root, R.id.im_changer).setVisibility(View.GONE);
          }
          String client = indents.get(position).getClient_id();
          if (client == null) {
            client = "";
          } else {
            client = indents.get(position).getClient_id();
          }
          if (client.equals("WL_B2B")) {
            findImage(root, R.id.order_type).setVisibility(View.VISIBLE);
            findImage(root, R.id.order_type).setImageResource(R.drawable.icon_wl_order);
          } else if (client.equals("WL_B2C")) {
            findImage(root, R.id.order_type).setVisibility(View.VISIBLE);
            findImage(root, R.id.order_type).setImageResource(R.drawable.icon_b2b_order);
          } else {
            findImage(root, R.id.order_type).setVisibility(View.GONE);
          }
          // getStatus maps the raw code to an OrderConstant. The branches below compare by
          // identity in one if-else chain, so each row takes exactly one branch, and statuses that
          // match none fall into the last.
          OrderConstant os = OrderConstant.getStatus(orderStatus);
          findText(root, R.id.indent_status).setText(os.desc);
          if (UPaiUtils.CheckUrl(indent.getOrder_service().getService_img_url())) {
            image(indent.getOrder_service()
                           .getService_img_url()
                      + "!app.android.zoom",
                     findImage(root, R.id.indent_unpaid_image));
          } else {
            image(indent.getOrder_service()
                           .getService_img_url(),
                     findImage(root, R.id.indent_unpaid_image));
          }
          findText(root, R.id.indent_unpaid_num).setText(
              indent.getOrder_sn());
          findText(root, R.id.indent_unpaid_way).setText(
              indent.getOrder_service()
                    .getService_name());
          findText(root, R.id.indent_unpaid_phone).setText(
              indent.getOrder_worker()
                    .getMobile());
          findText(root, R.id.indent_unpaid_name).setText(
              indent.getOrder_worker()
                    .getWorker_name());
          String time =
              indent.getOrder_customer().getService_date();
          String date = "";
          // A missing or empty service date leaves the date blank, and the time range is still
          // shown after the tab.
          if (!TextUtils.isEmpty(time)) {
            date = time.substring(0, 10);
          }
          findText(root, R.id.indent_unpaid_time).setText(
              date
                  + "\t"
                  + indent.getOrder_customer()
                          .getService_time_scope());
          // The advance amount is formatted as a number here. For PAYED, FOR_ASSIGN and PRICED
          // rows, it is replaced below by the string field parsed with a "0" default, and for
          // PAY_PRICED rows by that field parsed without one.
          String advanceText =
              df.format(indent.getOrder_service()
                              .getService_advance_amount());
          findText(root, R.id.indent_unpaid_pay11).setText(
              "¥" + advanceText);
          // The balance text is set only when a payment record exists, and is shown as received,
          // without df.
          if (indent.getOrder_payment() != null) {
            findText(root, R.id.indent_unpaid_pay21).setText(
                indent.getOrder_payment()
                      .getRetainage_amount());
          }
          // All five action and contact views are registered on every update; the branches below
          // change only their text, colour and visibility.
          clicked(position, R.id.indent_unpaid_call, root);
          clicked(position, R.id.indent_unpaid_name, root);
          clicked(position, R.id.indent_unpaid_phone, root);
          clicked(position, R.id.indent_unpaid_pay, root);
          clicked(position, R.id.indent_unpaid_cancel, root);
          // Return and refund statuses show the store in place of the worker and hide the remark,
          // both buttons and the balance line.
          if (os == OrderConstant.FOR_RETURN
              || os == OrderConstant.RUTURNING
              || os == OrderConstant.APPLY_REFUND_AGREE) {
            findImage(root, R.id.indent_unpaid_call).setVisibility(View.VISIBLE);
            findText(root, R.id.tv_remark).setVisibility(View.GONE);
            findText(root, R.id.indent_unpaid_cancel).setVisibility(View.GONE);
            findText(root, R.id.indent_unpaid_pay).setVisibility(View.GONE);
            findText(root, R.id.indent_unpaid_pay2).setVisibility(View.GONE);
            findText(root, R.id.indent_unpaid_pay21).setVisibility(View.GONE);
            findText(root, R.id.indent_unpaid_tv1).setText("服务网点:");
            findText(root, R.id.indent_unpaid_name).setText(
                indent.getOrder_store() == null ? ""
                    : indent.getOrder_store()
                            .getStore_name());
            findText(root, R.id.indent_unpaid_phone).setText(
                indent.getOrder_store() == null ? ""
                    : indent.getOrder_store()
                            .getStore_tel());
            findText(root, R.id.indent_unpaid_pay1).setText("订金：");
          } else if (os == OrderConstant.FOR_PAY) { //待支付
            // Awaiting the deposit: the pay button is labelled for deposit payment and the cancel
            // view is shown; onClick sends FOR_PAY rows to the payment flow.
            findImage(root, R.id.indent_unpaid_call).setVisibility(View.VISIBLE);
            findText(root, R.id.indent_unpaid_cancel).setVisibility(View.VISIBLE);
            findText(root, R.id.indent_unpaid_pay).setTextColor(
                getResources().getColor(WHITE));
            findText(root, R.id.indent_unpaid_pay).setBackground(
                getResources().getDrawable(SHAPEPAYORDER));
            findText(root, R.id.indent_unpaid_pay).setText("支付订金");
            findText(root, R.id.tv_remark).setVisibility(View.GONE);
            findText(root, R.id.indent_unpaid_pay).setVisibility(
                View.VISIBLE);
            findText(root, R.id.indent_unpaid_pay2).setVisibility(
                View.GONE);
            findText(root, R.id.indent_unpaid_pay21).setVisibility(
                View.GONE);
            findText(root, R.id.indent_unpaid_tv1).setText("服务网点:");
            findText(root, R.id.indent_unpaid_name).setText(
                indent.getOrder_store() == null ? ""
                    : indent.getOrder_store()
                            .getStore_name());
            findText(root, R.id.indent_unpaid_phone).setText(
                indent.getOrder_store() == null ? ""
                    : indent.getOrder_store()
                            .getStore_tel());
            findText(root, R.id.indent_unpaid_pay1).setText("待付订金:");
          }
          else if (os == OrderConstant.PAYED
              || os == OrderConstant.FOR_ASSIGN
          ) { //已支付，待指派
            findText(root, R.id.tv_remark).setVisibility(View.GONE);
            // A null advance counts as "0"; e.g. "80" shows ¥80.00, while null or "0" shows ¥0.00.
            Double orderAdvance =
                Double.parseDouble(indent.getOrder_advance_amount() == null ? "0"
                    : indent.getOrder_advance_amount());
            String orderAdvanceText = df.format(orderAdvance);
            findText(root, R.id.indent_unpaid_pay11).setText(
                "¥" + orderAdvanceText);
            findText(root, R.id.indent_unpaid_pay2).setVisibility(
                View.GONE);
            findText(root, R.id.indent_unpaid_pay21).setVisibility(
                View.GONE);
            if (os == OrderConstant.PAYED) {
              findText(root, R.id.indent_unpaid_tv1).setText("服务网点:");
              findText(root, R.id.indent_unpaid_phone).setText(
                  indent.getOrder_store() == null ? ""
                      : indent.getOrder_store()
                              .getStore_tel());
              findText(root, R.id.indent_unpaid_pay)
                  .setTextColor(getResources().getColor(
                      WHITE));
              findText(root, R.id.indent_unpaid_pay)
                  .setBackground(
                      getResources().getDrawable(SHAPEPAYORDER));
              // This reads back the text just set, so it depends on df's "0.00" pattern: ¥0.00
              // means no deposit was paid and offers cancelling, while any other amount offers a
              // refund through the pay button, which onClick turns into an OrderReturnPay request.
              String advanceShown = findText(root, R.id.indent_unpaid_pay11).getText().toString();
              if("¥0.00".equals(advanceShown)) {
                findText(root, R.id.indent_unpaid_pay).setVisibility(View.GONE);
                findText(root, R.id.indent_unpaid_cancel).setVisibility(View.VISIBLE);
                clicked(position, R.id.indent_unpaid_cancel, root);
              } else{
                findText(root, R.id.indent_unpaid_cancel).setVisibility(View.GONE);
                findText(root, R.id.indent_unpaid_pay).setText("申请退款");
                findText(root, R.id.indent_unpaid_pay).setVisibility(View.VISIBLE);
              }
              findText(root, R.id.indent_unpaid_pay1).setText(
                  "已付订金：");
              findText(root, R.id.indent_unpaid_pay)
                  .setTextColor(getResources().getColor(
                      WHITE));
              findText(root, R.id.indent_unpaid_pay)
                  .setBackground(
                      getResources().getDrawable(SHAPEPAYORDER));
              findText(root, R.id.indent_unpaid_name).setText(
                  indent.getOrder_store() == null ? ""
                      : indent.getOrder_store()
                              .getStore_name());
            }
            // FOR_ASSIGN rows show the worker label and hide the action button and the balance
            // line.
            if (os == OrderConstant.FOR_ASSIGN) {
              findText(root, R.id.tv_remark).setVisibility(View.GONE);
              findText(root, R.id.indent_unpaid_tv1).setText(
                  "服务人员:");

              findImage(root, R.id.indent_unpaid_call).setVisibility(
                  View.VISIBLE);
              findText(root, R.id.indent_unpaid_cancel).setVisibility(
                  View.GONE);
              findText(root, R.id.indent_unpaid_pay).setTextColor(
                  getResources().getColor(BLACK));
              findText(root, R.id.indent_unpaid_pay).setBackground(
                  getResources().getDrawable(SHAPECLOSEORDER));
              findText(root, R.id.indent_unpaid_pay).setVisibility(
                  View.GONE);
              findText(root, R.id.indent_unpaid_pay2).setVisibility(
                  View.GONE);
              findText(root, R.id.indent_unpaid_pay21).setVisibility(
                  View.GONE);
              findText(root, R.id.indent_unpaid_pay1).setText(
                  "已付订金：");
            }
          }
          else if (os == OrderConstant.PRICED) {//待结算
            findText(root, R.id.tv_remark).setVisibility(View.GONE);
            findImage(root, R.id.indent_unpaid_call).setVisibility(
                View.VISIBLE);
            findText(root, R.id.indent_unpaid_cancel).setVisibility(
                View.GONE);
            findText(root, R.id.indent_unpaid_pay).setTextColor(
                getResources().getColor(WHITE));
            findText(root, R.id.indent_unpaid_pay).setBackground(
                getResources().getDrawable(SHAPEPAYORDER));
            findText(root, R.id.indent_unpaid_pay).setText("支付尾款");
            findText(root, R.id.indent_unpaid_pay).setVisibility(
                View.VISIBLE);
            findText(root, R.id.indent_unpaid_pay2).setVisibility(
                View.VISIBLE);
            findText(root, R.id.indent_unpaid_pay21).setVisibility(
                View.VISIBLE);
            findText(root, R.id.indent_unpaid_pay2)
                .setText("待付尾款:");
            findText(root, R.id.indent_unpaid_pay1)
                .setText("已付定金:");
            // The pricing amount is the balance due; e.g. "300" shows ¥300.00 next to the paid
            // deposit.
            Double pricingAmount =
                Double.parseDouble(indent.getOrder_pricing()
                                         .getPricing_amount());
            String pricingText = df.format(pricingAmount);
            findText(root, R.id.indent_unpaid_pay21).setText(
                "¥" + pricingText);
            Double orderAdvance =
                Double.parseDouble(indent.getOrder_advance_amount() == null ? "0"
                    : indent.getOrder_advance_amount());
            String orderAdvanceText = df.format(orderAdvance);
            findText(root, R.id.indent_unpaid_pay11).setText(
                "¥" + orderAdvanceText);
            findText(root, R.id.indent_unpaid_tv1).setText("服务人员:");

          }
          else if (os == OrderConstant.PAY_PRICED) {//待评价
            // Paid in full: the pay button becomes the rate-service action, and this is the only
            // branch that makes tv_remark visible.
            findImage(root, R.id.indent_unpaid_call).setVisibility(
                View.VISIBLE);
            findText(root, R.id.indent_unpaid_cancel).setVisibility(
                View.GONE);
            findText(root, R.id.indent_unpaid_pay).setTextColor(
                getResources().getColor(WHITE));
            findText(root, R.id.indent_unpaid_pay).setBackground(
                getResources().getDrawable(SHAPEPAYORDER));
            findText(root, R.id.indent_unpaid_pay).setText("评价服务");
            findText(root, R.id.indent_unpaid_pay1).setText("已付尾款：");
            findText(root, R.id.tv_remark).setVisibility(View.VISIBLE);
            findText(root, R.id.indent_unpaid_pay).setVisibility(
                View.VISIBLE);
            findText(root, R.id.indent_unpaid_pay21).setVisibility(
                View.VISIBLE);
            findText(root, R.id.indent_unpaid_pay2).setVisibility(View.VISIBLE);
            findText(root, R.id.indent_unpaid_pay2)
                .setText("已付尾款:");
            findText(root, R.id.indent_unpaid_pay1)
                .setText("已付定金:");
            Double orderAdvance =
                Double.parseDouble(indent.getOrder_advance_amount());
            String orderAdvanceText = df.format(orderAdvance);
            findText(root, R.id.indent_unpaid_pay11).setText(
                "¥" + orderAdvanceText);
            findText(root, R.id.indent_unpaid_tv1).setText("服务人员：");
          }
          else if (os == OrderConstant.FOR_PRICE) { //待核算
            // Awaiting pricing: neither the action button nor the balance line is shown, only the
            // paid deposit and the worker label.
            findText(root, R.id.tv_remark).setVisibility(View.GONE);
            findImage(root, R.id.indent_unpaid_call).setVisibility(
                View.VISIBLE);
            findText(root, R.id.indent_unpaid_cancel).setVisibility(
                View.GONE);

            findText(root, R.id.indent_unpaid_pay).setTextColor(
                getResources().getColor(WHITE));
            findText(root, R.id.indent_unpaid_pay).setBackground(
                getResources().getDrawable(SHAPEPAYORDER));
            findText(root, R.id.indent_unpaid_pay).setVisibility(
                View.GONE);
            findText(root, R.id.indent_unpaid_pay2).setVisibility(
                View.GONE);
            findText(root, R.id.indent_unpaid_pay21).setVisibility(
                View.GONE);
            findText(root, R.id.indent_unpaid_pay1).setText(
                "已付订金：");

            findText(root, R.id.indent_unpaid_tv1).setText("服务人员:");
          } else {//订单取消及其他状态
            if (os == OrderConstant.CANCELED) {
            }
            // Any other status, cancelled included, shows only the call icon and hides the cancel
            // view; the other views are not set in this branch.
            findText(root, R.id.tv_remark).setVisibility(View.GONE);
            findImage(root, R.id.indent_unpaid_call).setVisibility(
                View.VISIBLE);
            findText(root, R.id.indent_unpaid_cancel).setVisibility(
                View.GONE);
          }
        }
      }




      @Override
      protected void onClick(final int position, View v) {
        // Dispatches by view id: the contact views dial, the cancel view cancels, and the pay view
        // acts on the raw status code compared with OrderConstant strings.
        int id = v.getId();
        if (id == R.id.indent_unpaid_call
            || id == R.id.indent_unpaid_name
            || id == R.id.indent_unpaid_phone) {
          // The worker's mobile is dialled, or the store phone when the worker has none; e.g. a
          // row with no worker mobile but a store phone dials the store.
          String phoneNumber = indents.get(position).getOrder_worker()
                                      .getMobile() == null ? indents.get(position).getOrder_store().getStore_tel()
              : indents.get(position).getOrder_worker()
                       .getMobile();
          new AlertDialog.Builder(getActivity()).setMessage(
              "是否拨打电话\n" + phoneNumber)
                                                .setPositiveButton("确定",
                                                                   new AlertDialog.OnClickListener() {
                                                                     @Override public void onClick(
                                                                         DialogInterface dialog,
                                                                         int which) {
                                                                       Intent phoneIntent = new Intent();
                                                                       phoneIntent.setAction(
                                                                           Intent.ACTION_DIAL);
                                                                       Uri uri = Uri.parse(
                                                                           "tel:" + phoneNumber);
                                                                       phoneIntent.setData(uri);
                                                                       startActivity(
                                                                           phoneIntent);
                                                                     }
                                                                   })
                                                .setNegativeButton("取消",
                                                                   null)
                                                .create()
                                                .show();
        } else if (id == R.id.indent_unpaid_cancel) {
          new AlertDialog.Builder(getActivity()).setMessage("是否取消订单？")
                                                .setPositiveButton("确定",
                                                                   new AlertDialog.OnClickListener() {
                                                                     @Override public void onClick(
                                                                         DialogInterface dialog,
                                                                         int which) {
                                                                       // After confirming, the cancel request goes out and
                                                                       // the first tab is marked at once; onSuccess for
                                                                       // OrderCancle then reloads the FOR_PAY list, which
                                                                       // is the first tab's list for personal users.
                                                                       showProgress();
                                                                       cancelOrder(
                                                                           indents.get(position).getOrder_sn());
                                                                       choice = 1;
                                                                       changeView();
                                                                     }
                                                                   })
                                                .setNegativeButton("取消",
                                                                   null)
                                                .create()
                                                .show();
        } else if (id == R.id.indent_unpaid_pay) {
          String orderstatus = indents.get(position).getOrder_status();
          // Each branch compares the raw status with an OrderConstant string, so a row whose
          // status matches none of them does nothing on tap.
          if (orderstatus.equals(FOR_PAY.str)) {//待支付
            LogUtil.e("支付定金" + position);
            BusinessSimpleModel.goPayOrder(getAndActivity(), indents.get(position));
          } else if (orderstatus.equals(PAY_PRICED.str)) {//待评价
            LogUtil.e("评价订单" + position);
            // The rating screen receives the service name, worker number and name, store name and
            // order number.
            Bundle bundle = new Bundle();
            bundle.putSerializable("service_type", indents.get(position)
                                                          .getOrder_service()
                                                          .getService_name());
            bundle.putSerializable("service_sn", indents.get(position)
                                                        .getOrder_worker()
                                                        .getWorker_sn());
            bundle.putSerializable("service_worker", indents.get(position)
                                                            .getOrder_worker()
                                                            .getWorker_name());
            bundle.putSerializable("service_store", indents.get(position)
                                                           .getOrder_store()
                                                           .getStore_name());
            bundle.putSerializable("order_sn", indents.get(position)
                                                      .getOrder_sn());
            CommonActivity.startCommonActivityForResult(getActivity(),
                                                        CommonActivity.TYPE_INDENT_COMMENT,
                                                        bundle);
          } else if (orderstatus.equals(PAYED.str)
                  || orderstatus.equals(FOR_ASSIGN.str)
                  || orderstatus.equals(FOR_PRICE.str)) {//申请退款
            // The refund is requested only after confirming; onSuccess for OrderReturnPay then
            // shows a notice and reloads the PAYED list from page 0.
            new AlertDialog.Builder(getActivity()).setMessage("是否申请退款？")
                                                  .setPositiveButton("确定",
                  new AlertDialog.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                      RequestMap requestMap = new RequestMap(InterfaceConstant.OrderReturnPay);
                      requestMap.addBody("order_id", indents.get(position).getOrder_id());
                      RequestUtil.callMethod(InterfaceConstant.OrderReturnPay, getActivity(),
                          requestMap);
                    }
                  })
                                                  .setNegativeButton("取消", null)
                                                  .create()
                                                  .show();
          }
          else if (orderstatus.equals(PRICED.str)) {//支付尾款
            LogUtil.e("支付尾款" + position);
            // Balance payment: payment_type "retainage" marks the balance payment, and
            // retainage_amount is added only when the payment record has a non-empty one. When the
            // payment screen returns, onActivityResult moves to the fourth tab.
            Bundle bundle = new Bundle();
            bundle.putSerializable("order_type", 1);
            //订单状态
            bundle.putSerializable("order_status", indents.get(position).getOrder_status());
            bundle.putSerializable("order_sn", indents.get(position)
                                                      .getOrder_sn());
            bundle.putSerializable("service_remark", indents.get(position)
                                                            .getOrder_service()
                                                            .getService_remark());
            bundle.putSerializable("worker_sn", indents.get(position).getOrder_worker().getWorker_sn());
            bundle.putSerializable("advance_amount",indents.get(position).getOrder_amount());
            if(indents.get(position).getOrder_payment()!=null &&
                !TextUtils.isEmpty(indents.get(position).getOrder_payment()
                .getRetainage_amount())) {
              bundle.putSerializable("retainage_amount",
                  indents.get(position).getOrder_payment().getRetainage_amount());
            }
            bundle.putSerializable("mobile", indents.get(position)
                                                    .getOrder_worker()
                                                    .getMobile());
            bundle.putSerializable("service_name",indents.get(position).getOrder_service().getService_name());
            bundle.putSerializable("payment_type",
                "retainage");//payment_type为retainage时 付尾款
            CommonActivity.startCommonActivityForResult(getActivity(),
                                                        CommonActivity.TYPE_INDENT_PAYMENT,
                                                        bundle);
          }
        }
      }
    };
  }

  @Override public String getPageName() {
    // Page name used by the base class is the simple class name, FragmentOrder.
    return FragmentOrder.class.getSimpleName();
  }

  @Override public boolean isDisplayFrame() {
    return true;
  }


  //成功后返回数据
  @Override
  public void onSuccess(InterfaceConstant ic, String result) {
    LogUtil.e("成功");
    LogUtil.e(ic.str);
    // Once isNotAvailable reports true, responses are dropped after logging, so no views are
    // touched.
    if (isNotAvailable()) {
      return;
    }
    // The order list sits at result_data.content in the response JSON.
    String data = JsonHelper.getJSONValueByKey(result, "result_data");
    if (ic.equals(InterfaceConstant.GetOrderList)) {
      mListView.onRefreshComplete();
      String content = JsonHelper.getJSONValueByKey(data, "content");
      Type listType = new TypeToken<ArrayList<Indent>>() {
      }.getType();
      List<Indent> ldata = JsonHelper.parserJson2List(content, listType);
      // A missing or unparsable list counts as empty, so the page-size check and the empty-view
      // switch below still work.
      if (ldata == null) {
        ldata = new ArrayList<Indent>();
      }
      if (indents == null) {
        indents = new ArrayList<Indent>();
      }
      // A full page of 10 means another page may follow; e.g. 10 rows keep pull-up paging on,
      // while 7 rows stop it and the next pull-up only ends the animation.
      if (ldata.size() == 10) {
        isLoadingMore = true;
      } else {
        isLoadingMore = false;
      }
      // Page 0 replaces both lists and later pages append to both, so indents and the adapter keep
      // the same rows in the same order.
      if (mIndex == 0) {
        indents.clear();
        mAdapter.setAll(ldata);
      } else {
        mAdapter.addAll(ldata);
      }
      indents.addAll(ldata);
      // noIndent shows when the adapter holds no rows after this page.
      if (mAdapter.getCount() == 0) {
        noIndent.setVisibility(View.VISIBLE);
      } else {
        noIndent.setVisibility(View.GONE);
      }
      // The item listener is set again on each list response. position counts header rows, so it
      // is shifted by the header count; e.g. with one header, position 1 opens the first order's
      // detail screen.
      mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
          int pos = position
              - mListView.getRefreshableView().getHeaderViewsCount();
          Bundle bundle = new Bundle();
          bundle.putSerializable("order_sn", mAdapter.getItem(pos)
                                                     .getOrder_sn());
          CommonActivity.startCommonActivityForResult(getActivity(),
                                                      CommonActivity.TYPE_INDENT_UNPAID,
                                                      bundle);
          LogUtils.d("点击了" + pos + "个布局");
        }
      });
      mAdapter.notifyDataSetChanged();
    }
    // After a cancel, the FOR_PAY list is loaded from page 0 whatever tab was showing.
    if (ic.equals(InterfaceConstant.OrderCancle)) {
      showToast("取消订单成功");
      getOrder(FOR_PAY.str, true);
    }
    //申请退款
    if (ic.equals(InterfaceConstant.OrderReturnPay)) {
      showToast("后台已受理，请注意您的账户资金变化");
      getOrder(PAYED.str, true);
    }

  }

  @Override
  public void onFail(InterfaceConstant ic, String message) {
    // Only list requests leave the pull-to-refresh view waiting, so only they need
    // onRefreshComplete here; a failed next page is asked again on the next pull-up. Every failure
    // shows the server message.
    if (ic.equals(InterfaceConstant.GetOrderList)) {
      mListView.onRefreshComplete();
      // e.g. a failed page 3 sets mIndex back to 2, and the next pull-up asks for page 3 again.
      if (mIndex > 0) {
        mIndex--;
      }
    }
    showToast(message);
  }

  //下拉刷新
  @Override
  public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    // Pull-down shows the search box the scroll listener may have hidden; only the worker layout
    // has one.
    if (!isPersonal) {
      orderSearch.setVisibility(View.VISIBLE);
    }
    // getOrder with init drops any search term, so pull-down always shows the plain status list
    // from page 0.
    getOrder(mOrderStatus, true);
  }

  //上拉加载
  @Override
  public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    // Loads the next page with the same filter and search. getOrder and searchOrder stop here once
    // a short page has been seen.
    if (mSearch != null) {
      searchOrder(mOrderStatus, false, mSearch);
    } else {
      getOrder(mOrderStatus, false);
    }
  }

  //取消订单
  private void cancelOrder(String orderSn) {
    // Sends OrderCancle for the given order number with the session header; the answer arrives in
    // onSuccess or onFail.
    showProgress();
    RequestMap requestmap = new RequestMap(InterfaceConstant.OrderCancle);
    requestmap.changeHead("session", SharedPreferencesHelper.getInstance(getActivity())
                                                            .getString(
                                                                "accessToken"));
    requestmap.addBody("order_sn", orderSn);
    RequestUtil.callMethod(InterfaceConstant.OrderCancle, getActivity(), requestmap);
  }

  //顶部标题
  @Override
  public boolean isDisplayDefaultActionTV() {
    // Sets the action bar title, hides the left action and shows the right action labelled for all
    // orders, which onClickActionRight opens.
    setActionTVTitle("订单");
    hideActionTVLeft();
    setActionRightTVHideIcon("全部订单");
    showActionTVRight();
    return true;
  }

  /**
   * Selects a tab from outside this fragment; choice is written before requestOrder checks whether
   * the number is in range.
   */
  public void jumpOrder(int number) {
    choice = number;
    requestOrder(number);
  }

  /**
   * Maps a tab number to its status list, marks the tab and loads page 0. Valid numbers are 1 to 4
   * for personal users and 1 to 3 for others, and anything else leaves choice and the list
   * unchanged. These mappings must stay equal to those in onClick and the search listener.
   */
  private void requestOrder(int number) {
    if (number >= 1) {
      // The user type is queried from the application service here rather than read from
      // isPersonal.
      final boolean personal = WLApplication.app_wl().getWLService().getClientTypeService().isPersonal();
      if ((personal)? number <= 4 : number <= 3){
        choice = number;
        String orderStatus = null;
        if (personal) {
          switch (choice) {//待付款 待服务 待结算 待评价
            case 1:
              orderStatus = FOR_PAY.str;
              break;
            case 2:
              orderStatus = FOR_SERVER;
              break;
            case 3:
              orderStatus = PRICED.str + "," + FOR_PRICE.str;
              break;
            case 4:
              orderStatus = PAY_PRICED.str;
              break;

          }
        } else {//待处理 已核算 已完成
          switch (choice) {
            case 1:
              orderStatus = FOR_PRICE.str + "," + FOR_ASSIGN.str + ","
                  + TO_BE_TAKE.str + "," + TO_BE_INSTALLED.str;
              break;
            case 2:
              orderStatus = PRICED.str;
              break;
            case 3:
              orderStatus = COMMENTED.str + ","
                  + PAY_PRICED.str;
              break;
          }
        }
        // Every number that passes the range check hits a case, so the status is non-empty here;
        // the check keeps a null status from being sent.
        if (!TextUtils.isEmpty(orderStatus)) {
          changeView();
          getOrder(orderStatus, true);
        }
      }
    }
  }

  /**
   * Tab taps: each sets choice, redraws the markers and loads page 0 of that tab's statuses, using
   * the same mapping as requestOrder.
   */
  @Override
  public void onClick(View view) {       //个人用户选择订单  待付款，待服务，待结算，待评价
    if (isPersonal) {
      ImageView[] views = new ImageView[] {
          (ImageView) indent_unpaid.findViewById(R.id.ima1),
          (ImageView) indent_unserve.findViewById(R.id.ima2),
          (ImageView) indent_unadjust.findViewById(R.id.ima3),
          (ImageView) indent_unassess.findViewById(R.id.ima4) };
      int id = view.getId();
      if (id == R.id.indent_unpaid) {
        choice = 1;
        LogUtil.i("查询待付款订单");
        changeView();
        getOrder(FOR_PAY.str, true);
      } else if (id == R.id.indent_unserve) {
        LogUtil.i("查询待服务订单");
        choice = 2;
        changeView();
        getOrder(FOR_SERVER, true);
      } else if (id == R.id.indent_unadjust) {
        choice = 3;
        changeView();
        LogUtil.i("查询待结算订单");
        getOrder(PRICED.str + "," + FOR_PRICE.str, true);
      } else if (id == R.id.indent_unassess) {
        LogUtil.i("查询待评价订单");
        choice = 4;
        changeView();
        getOrder(PAY_PRICED.str, true);
      }
      LogUtils.d("点击了" + choice + "个布局");
    }
    //非个人用户
    else {
      // Worker tabs: pending, priced and finished lists, matching the worker branch of
      // requestOrder and the search listener.
      ImageView[] views = new ImageView[] {
          (ImageView) indent_unpaid.findViewById(R.id.ima1),
          (ImageView) indent_unserve.findViewById(R.id.ima2),
          (ImageView) indent_unadjust.findViewById(R.id.ima3) };
      int id = view.getId();
      if (id == R.id.indent_unpaid) {
        choice = 1;
        LogUtil.i("查询待处理订单");
        changeView();
        getOrder(FOR_PRICE.str + "," + FOR_ASSIGN.str + ","
                         + TO_BE_TAKE.str + "," + TO_BE_INSTALLED.str, true);
      } else if (id == R.id.indent_unserve) {
        LogUtil.i("查询已核算订单");
        choice = 2;
        changeView();
        getOrder(PRICED.str, true);
      } else if (id == R.id.indent_unadjust) {
        choice = 3;
        changeView();
        LogUtil.i("查询已完成订单");
        getOrder(COMMENTED.str + "," + PAY_PRICED.str, true);
      }
      LogUtils.d("点击了" + choice + "个布局");
    }
  }

  /*
  * 当前fragment获取activity返回的值做出相应
  * */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only the payment screen's request code is acted on, whatever the result code; it switches to
    // tab 4, which requestOrder accepts only for personal users.
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == CommonActivity.TYPE_INDENT_PAYMENT) {
      jumpOrder(4);
    }
  }

  @Override public void onClickActionRight() {
    // Opens the all-orders screen without passing any bundle.
    CommonActivity.startCommonActivityForResult(getActivity(), CommonActivity.TYPE_INDENT_ALL);
  }

  //点击事件
  @Override
  public void onItemClick(AdapterView<?> adapterView, View view,
      int position, long l) {

  }

}
