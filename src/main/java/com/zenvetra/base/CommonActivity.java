/*
 * A single host activity that shows one fragment, chosen by an int type stored in the launch
 * intent under FG_TYPE, with optional arguments under FG_ARGUMENTS. Static helpers build these
 * intents, open the web and image screens, and route push message URLs to an order screen or a web
 * page. onCreate reads the type before the base class asks getContainerBaseFg for the fragment.
 * Results, permission results, back presses and network callbacks are then forwarded to that
 * fragment. Login is required on resume for every type except a fixed list of public screens.
 */
package com.zenvetra.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.zenvetra.common.CommonH5Fragment;
import com.zenvetra.common.FragmentImage;
import com.zenvetra.constant.InterfaceConstant;
import com.zenvetra.login.FragmentForgetPwd;
import com.zenvetra.login.FragmentLogin;
import com.zenvetra.login.FragmentModifyPwd;
import com.zenvetra.login.FragmentRegister;
import com.zenvetra.my.FragmentAboutUs;
import com.zenvetra.my.FragmentAmountRegulation;
import com.zenvetra.my.FragmentAmountRegulationPersonal;
import com.zenvetra.my.FragmentFeedback;
import com.zenvetra.my.FragmentGrade;
import com.zenvetra.my.FragmentMyCertificate;
import com.zenvetra.my.FragmentMyQR;
import com.zenvetra.my.FragmentRegisterTreaty;
import com.zenvetra.my.FragmentServeTreaty;
import com.zenvetra.my.FragmentWorkerRecommend;
import com.zenvetra.order.FragmentAddGoods;
import com.zenvetra.order.FragmentAllIndent;
import com.zenvetra.order.FragmentEditOrder;
import com.zenvetra.order.FragmentEstimateRegulation;
import com.zenvetra.order.FragmentExtractCargo;
import com.zenvetra.order.FragmentExtractFinish;
import com.zenvetra.order.FragmentIndentUnpaid;
import com.zenvetra.order.FragmentMeasure;
import com.zenvetra.order.FragmentMeasureFinish;
import com.zenvetra.order.FragmentOrderComment;
import com.zenvetra.order.FragmentOrderTrack;
import com.zenvetra.order.FragmentPayment;
import com.zenvetra.order.FragmentPrice;
import com.zenvetra.order.FragmentUsualAddress;
import com.zenvetra.utils.LogUtil;

/**
 * @ClassName CommonActivity  common activity
 */
public class CommonActivity extends BaseActivity {
    /**
     * These intent extra keys are shared by every launch helper and read back in onCreate.
     */
    public static final String FG_TYPE = "fg_type";
    public static final String FG_ARGUMENTS = "fg_arguments";

    /**
     * startCommonActivityForResult also uses type values as request codes. So a cancelled result
     * for request code 2, TYPE_LOGIN, finishes this activity in onActivityResult.
     */
    public static final int TYPE_TEST = 1;
    public static final int TYPE_LOGIN = 2;
    public static final int TYPE_REGISTER = 3;
    public static final int TYPE_FORGET_PWD = 4;
    public static final int TYPE_TREATY = 5; // 注册协议

    /**
     * 我的
     */
    public static final int TYPE_MINE_PERSON_INFO = 16;
    /**
     * Types such as 16, 17, 20 and 22, and the shop group below, have no case in
     * getContainerBaseFg, so the application's common fragment service resolves them.
     */
    public static final int TYPE_MINE_MY_POINT = 17;
    public static final int TYPE_MODIFY_PWD = 18;  // 修改密码
    public static final int TYPE_ABOUT_US = 19;
    public static final int TYPE_MY_RECOMMEND = 20;
    public static final int TYPE_MY_GRADE = 21;
    public static final int TYPE_MY_SHARE = 22;
    public static final int TYPE_MY_QR = 23;
    public static final int TYPE_MY_CERTIFICATE = 24; // 我的资格证
    public static final int TYPE_AMOUNT_REGULATION = 25;// 金额调节
    public static final int TYPE_AMOUNT_REGULATION_PERSONAL = 32;
    public static final int TYPE_FEEDBACK = 33;  // 投诉维权
    public static final int TYPE_SERVICE_TREATY = 34;  // 服务协议
    public static final int TYPE_WORKER_RECOMMEND = 35;  // 推荐师傅

    /**
     * 订单
     */
    public static final int TYPE_ORDER_EDIT = 48;   // 提交订单
    /**
     * 订单列表
     */
    public static final int TYPE_USUAL_ADDRESS = 49; // 常用地址
    public static final int TYPE_INDENT_UNPAID = 50; // 未支付订单
    public static final int TYPE_INDENT_PAYMENT = 51; // 处理中或者未出货
    public static final int TYPE_INDENT_ALL = 52; // 全部订单
    public static final int TYPE_INDENT_COMMENT = 53;  // 订单评价
    public static final int TYPE_ORDER_TRACK = 54;  // 干货订单轨迹
    public static final int TYPE_ORDER_PRICE = 55;  // 订单明细
    public static final int TYPE_ADD_GOODS = 56;   // 添加商品
    public static final int TYPE_ESTIMATE_REGULATION = 57; // 评价金额调节

    public static final int TYPE_MEASURE = 69;   // 待丈量
    public static final int TYPE_MEASURE_FINISH = 70;
    public static final int TYPE_EXTRACT_CARGO = 71;   // 提货中
    public static final int TYPE_EXTRACT_FINISH = 72;   // 已出货

    /**
     * 商店
     */
    public static final int TYPE_NEAR_MAP = 65;
    public static final int TYPE_SHOP_DETAIL = 64;
    public static final int TYPE_COMMON_H5 = 80;
    public static final int TYPE_HOME_INSTALLER_INFO = 81;
    public static final int TYPE_COMMON_AD = 86; // 限时特惠
    public static final int TYPE_EXCHANGE_DOOR = 82;
    public static final int TYPE_SERVICE_TYPE = 83;
    public static final int TYPE_SERVICE_NETWORK = 84;
    public static final int TYPE_SERVICE_TIME = 85;
    public static final int TYPE_IMAGE = 96;// 选择图片&texture


    /**
     * The hosted fragment, set by getContainerBaseFg and the target of every forwarded callback.
     * It stays null until the base onCreate asks for it.
     */
    private BaseFragment mCurFragment;

    public static Intent getLaunchIntent(Context context, int type) {
        return getLaunchIntent(context, type, null);
    }

    public static void startCommonActivityForResult(Context context, int type) {
        startCommonActivityForResult(context, type, null);
    }

    /**
     * Arguments are attached only when given; otherwise mBundle stays null and the fragment gets
     * no arguments.
     */
    public static Intent getLaunchIntent(Context context, int type, Bundle arguments) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra(FG_TYPE, type);
        if (arguments != null) {
            intent.putExtra(FG_ARGUMENTS, arguments);
        }
        // A push tap starts screens from the application context, which needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * context must be an Activity or the cast throws. No new-task flag is added here, and the type
     * comes back as requestCode in onActivityResult.
     */
    public static void startCommonActivityForResult(Context context, int type, Bundle arguments) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra(FG_TYPE, type);
        if (arguments != null) {
            intent.putExtra(FG_ARGUMENTS, arguments);
        }
        ((Activity) context).startActivityForResult(intent, type);
    }

    /**
     * Packs title and url under key_title and key_url for the TYPE_COMMON_H5 screen.
     */
    public static void jumpCommonH5(Context context, String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("key_title", title);
        bundle.putString("key_url", url);
        context.startActivity(CommonActivity.getLaunchIntent(context, CommonActivity.TYPE_COMMON_H5, bundle));
    }

    /**
     * 推送消息跳转
     *
     * @param url
     */
    public static void jumpBusinessUrl(Context context, String url) {
        // Null or empty URLs are ignored. Any URL not handled as an order link opens in the web
        // screen with an empty title.
        if (!TextUtils.isEmpty(url)) {
            LogUtil.e("push message :" + url);
            if (!checkBusinessUrl(context, url)) {
                jumpCommonH5(context, "", url);
            }
        }
    }

    /**
     * Two prefix strips isolate the order number. For example, the app prefix plus
     * order/detail/123 leaves 123, which goes to the unpaid order screen as order_sn. True is
     * returned only in that case. A URL that ends right after order/detail/ leaves an empty
     * remainder and falls back to the web page.
     */
    private static boolean checkBusinessUrl(Context context, String url) {
        boolean jumpToSpecialPage = false;
        if (url.startsWith("http://app.company.example/")) {
            String remainUrl = getStringSubKey(url, "http://app.company.example/");
            if (!TextUtils.isEmpty(remainUrl)) {
                if (remainUrl.startsWith("order/detail/")) {
                    String orderSn = getStringSubKey(remainUrl, "order/detail/");
                    if (!TextUtils.isEmpty(orderSn)) {
                        jumpToSpecialPage = true;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("order_sn", orderSn);
                        context.startActivity(CommonActivity.getLaunchIntent(context, CommonActivity.TYPE_INDENT_UNPAID, bundle));
                    }
                }
            }
        }
        return jumpToSpecialPage;
    }

    /**
     * Returns res without its leading key, or null when either string is null or empty or res does
     * not start with key. For example, order/detail/A1 with key order/detail/ gives A1, and res
     * equal to key gives an empty string.
     */
    private static String getStringSubKey(String res, String key) {
        String subKey = null;
        boolean checkSourceKeyRight = false;
        if (TextUtils.isEmpty(res)) {
            checkSourceKeyRight = false;
        } else if (TextUtils.isEmpty(key)) {
            checkSourceKeyRight = false;
        } else if (res.length() >= key.length()) {
            if (res.startsWith(key)) {
                checkSourceKeyRight = true;
            }
        }
        if (checkSourceKeyRight) {  // 检查
            subKey = res.substring(key.length());
        }
        return subKey;
    }

    /**
     * Uses the same bundle shape as jumpCommonH5 but opens the TYPE_IMAGE screen.
     */
    public static void jumpPhotoImage(Context context, String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("key_title", title);
        bundle.putString("key_url", url);
        context.startActivity(CommonActivity.getLaunchIntent(context, CommonActivity.TYPE_IMAGE, bundle));
    }

    /**
     * Read from the launch intent. The default 0 matches no case and goes to the common fragment
     * service.
     */
    private int mFgType;
    private Bundle mBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must run before super.onCreate. BaseActivity.onCreate calls getContainerBaseFg,
        // which switches on mFgType.
        if (getIntent() != null) {
            mFgType = getIntent().getIntExtra(FG_TYPE, 0);
            mBundle = getIntent().getBundleExtra(FG_ARGUMENTS);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentLayoutId() {
        // Always 0, so BaseActivity uses activity_base and inserts the fragment built below.
        return 0;
    }

    /**
     * Nothing to bind here, because the hosted fragment owns all content views.
     */
    @Override
    public void initBindView() {

    }

    /**
     * BaseActivity.onCreate calls this twice, and each call builds a new fragment. mCurFragment
     * ends up holding the second one, which is the one actually added.
     */
    @Override
    public Fragment getContainerBaseFg() {
        //commonActivity 事件分发到自fragment
        switch (mFgType) {
            case TYPE_LOGIN:
                mCurFragment = new FragmentLogin();
                break;
            case TYPE_REGISTER:
                mCurFragment = new FragmentRegister();
                break;
            case TYPE_FORGET_PWD:
                mCurFragment = new FragmentForgetPwd();
                break;
            case TYPE_TREATY:
                mCurFragment = new FragmentRegisterTreaty();
                break;
            case TYPE_MY_CERTIFICATE:
                mCurFragment = new FragmentMyCertificate();
                break;
            case TYPE_AMOUNT_REGULATION:
                mCurFragment = new FragmentAmountRegulation();
                break;
            case TYPE_AMOUNT_REGULATION_PERSONAL:
                mCurFragment = new FragmentAmountRegulationPersonal();
                break;
            case TYPE_MY_QR:
                mCurFragment = new FragmentMyQR();
                break;
            case TYPE_WORKER_RECOMMEND:
                mCurFragment = new FragmentWorkerRecommend();
                break;
            case TYPE_MY_GRADE:
                mCurFragment = new FragmentGrade();
                break;
            case TYPE_ABOUT_US:
                mCurFragment = new FragmentAboutUs();
                break;
            case TYPE_MODIFY_PWD:
                mCurFragment = new FragmentModifyPwd();
                break;
            case TYPE_USUAL_ADDRESS:
                mCurFragment = new FragmentUsualAddress();
                break;
            case TYPE_ORDER_EDIT:
                mCurFragment = new FragmentEditOrder();
                break;
            case TYPE_INDENT_UNPAID:
                mCurFragment = new FragmentIndentUnpaid();
                break;
            case TYPE_INDENT_PAYMENT:
                mCurFragment = new FragmentPayment();
                break;
            case TYPE_INDENT_ALL:
                mCurFragment = new FragmentAllIndent();
                break;
            case TYPE_ORDER_TRACK:
                mCurFragment = new FragmentOrderTrack();
                break;
            case TYPE_FEEDBACK:
                mCurFragment = new FragmentFeedback();
                break;
            case TYPE_SERVICE_TREATY:
                mCurFragment = new FragmentServeTreaty();
                break;
            case TYPE_INDENT_COMMENT:
                mCurFragment = new FragmentOrderComment();
                break;
            case TYPE_ORDER_PRICE:
                mCurFragment = new FragmentPrice();
                break;
            case TYPE_ADD_GOODS:
                mCurFragment = new FragmentAddGoods();
                break;
            case TYPE_ESTIMATE_REGULATION:
                mCurFragment = new FragmentEstimateRegulation();
                break;
            case TYPE_MEASURE:
                mCurFragment = new FragmentMeasure();
                break;
            case TYPE_MEASURE_FINISH:
                mCurFragment = new FragmentMeasureFinish();
                break;
            case TYPE_EXTRACT_CARGO:
                mCurFragment = new FragmentExtractCargo();
                break;
            case TYPE_EXTRACT_FINISH:
                mCurFragment = new FragmentExtractFinish();
                break;
            case TYPE_COMMON_H5:
                mCurFragment = new CommonH5Fragment();
                break;
            case TYPE_IMAGE:
                mCurFragment = new FragmentImage();
                break;
            //根据类型在子类去求
            default:
                // Any type without a case, including 0, is resolved by the common fragment
                // service.
                mCurFragment = ((WLApplication) WLApplication.app()).getWLService().getCommonFgService().getContainerBaseFg(mFgType);
        }
        if (mCurFragment == null) {
            // Failing here makes an unresolved type crash at creation instead of showing an empty
            // container.
            throw new RuntimeException("common fragment is null, please check your type is right");
        }
        // Arguments are set before the fragment is returned and added to the transaction.
        if (mBundle != null) {
            mCurFragment.setArguments(mBundle);
        }
        return mCurFragment;
    }

    @Override
    public void onSuccess(InterfaceConstant subject, String result) {
        // Network callbacks reach the activity as a RequestCallBack and are passed on to the
        // hosted fragment.
        if (mCurFragment != null) {
            mCurFragment.onSuccess(subject, result);
        }
    }

    @Override
    public void onFail(InterfaceConstant subject, String result) {
        if (mCurFragment != null) {
            mCurFragment.onFail(subject, result);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled login result closes this screen, so a login-gated screen is not left open
        // without a user. All other results go to the fragment.
        if (requestCode == TYPE_LOGIN && resultCode == RESULT_CANCELED) {
            finish();
        } else {
            if (mCurFragment != null) {
                mCurFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runtime permission results requested through the activity are forwarded so the fragment
        // can act on them.
        if (mCurFragment != null) {
            mCurFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean isNeedLogin() {
        // These screens can be reached without an account: login, treaty, register, password
        // reset, about, door exchange, shop detail, web page and ad.
        return mFgType != TYPE_LOGIN &&
                mFgType != TYPE_TREATY &&
                mFgType != TYPE_REGISTER &&
                mFgType != TYPE_FORGET_PWD &&
                mFgType != TYPE_ABOUT_US &&
                mFgType != TYPE_EXCHANGE_DOOR &&
                mFgType != TYPE_SHOP_DETAIL &&
                mFgType != TYPE_COMMON_H5 &&
                mFgType != TYPE_COMMON_AD;
    }

    @Override
    public void onBackPressed() {
        // The fragment handles back first; returning true stops the default back behaviour.
        if (mCurFragment != null && mCurFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
