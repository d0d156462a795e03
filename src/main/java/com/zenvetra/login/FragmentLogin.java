/*
 * Runs the phone-and-password login screen and the requests that follow a successful login.
 * bindView reads the client type and prefills the phone field from the saved "usId" preference. It
 * also installs a watcher that shows an error label for an 11-character number failing
 * Util.checkMobile, and the confirm click later treats that label's visibility as the validity
 * flag. A Login reply stores the tokens and sends either a UserInfo or a WorkerDetail request,
 * chosen by isPersonal, whose replies come back through the same onSuccess. saveUserInfo writes
 * the profile to preferences before the login-success jump and the activity finish.
 */
package com.zenvetra.login;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetra.R;
import com.zenvetra.api.entity.WorkerDetailBean;
import com.zenvetra.base.BaseFragment;
import com.zenvetra.base.CommonActivity;
import com.zenvetra.base.WLApplication;
import com.zenvetra.constant.InterfaceConstant;
import com.zenvetra.model.TokenModel;
import com.zenvetra.oldnet.RequestMap;
import com.zenvetra.oldnet.RequestUtil;
import com.zenvetra.utils.JsonHelper;
import com.zenvetra.utils.LogUtil;
import com.zenvetra.utils.Util;
import com.alreza.lib.utils.SharedPreferencesHelper;

public class FragmentLogin extends BaseFragment implements View.OnClickListener {

    EditText mobileEt;
    EditText pwdEt;
    TextView mobileTv;
    ImageView closeBtn;
    TextView registerTv;

    /**
     * Read once in bindView; it decides which views are hidden, which profile request follows
     * Login, and how saveUserInfo stores the reply.
     */
    private boolean isPersonal;
    /**
     * Refreshed by the phone watcher on each edit and again when the confirm button sends Login.
     */
    private String mobile;

    @Override
    public int getContentLayoutId() {
        return R.layout.fg_login;
    }

    @Override
    public void bindView(View root) {
        super.bindView(root);
        isPersonal = ((WLApplication) WLApplication.app()).getWLService().getClientTypeService().isPersonal();
        mobileEt = (EditText) root.findViewById(R.id.login_mobile_et);
        pwdEt = (EditText) root.findViewById(R.id.login_pwd_et);
        mobileTv = (TextView) root.findViewById(R.id.login_mobile_tv);
        closeBtn = (ImageView) root.findViewById(R.id.login_close);
        registerTv = (TextView) root.findViewById(R.id.login_register_tv);
        // The empty default leaves the field blank until saveUserInfo has once stored the typed
        // number under "usId", after which it is prefilled here.
        mobileEt.setText(SharedPreferencesHelper.getInstance(getActivity()).getString("usId", ""));

        root.findViewById(R.id.login_close).setOnClickListener(this);
        root.findViewById(R.id.login_register_tv).setOnClickListener(this);
        root.findViewById(R.id.login_comfirm_btn).setOnClickListener(this);
        root.findViewById(R.id.login_forget_pwd_tv).setOnClickListener(this);

        // Non-personal clients get the worker logo and lose the close button and the register
        // link, so the close and register branches in onClick are reached only in personal mode.
        if (!isPersonal) {
            ImageView ivHead = (ImageView) root.findViewById(R.id.login_head_img);
            ivHead.setImageResource(R.drawable.ic_login_logo_woker);

            root.findViewById(R.id.login_close).setVisibility(View.GONE);
            registerTv.setVisibility(View.GONE);
        }

        mobileEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The label is shown only for exactly 11 characters that fail Util.checkMobile;
                // any other length hides it, so short input is caught instead by the length check
                // in onClick.
                mobile = mobileEt.getText().toString();
                if (mobile.length() == 11) {
                    if (!Util.checkMobile(mobile)) {
                        mobileTv.setVisibility(View.VISIBLE);
                        mobileTv.setText("手机号不合法");
                    } else {
                        mobileTv.setVisibility(View.INVISIBLE);
                    }
                } else {
                    mobileTv.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Must run after TokenModel.saveToken, because the session header is the access token just
        // stored; the reply returns to onSuccess as UserInfo.
        RequestMap requestMap = new RequestMap(InterfaceConstant.UserInfo);
        requestMap.changeHead("session", TokenModel.getAccessToken());
        RequestUtil.callMethod(InterfaceConstant.UserInfo, getActivity(), requestMap);
    }

    /**
     * 获取安装工信息
     */
    private void getWorkInfo() {
        // Same order rule as getUserInfo: the session header reads the token saved from the Login
        // reply, and the answer returns as WorkerDetail.
        RequestMap requestMap = new RequestMap(InterfaceConstant.WorkerDetail);
        requestMap.changeHead("session", TokenModel.getAccessToken());
        RequestUtil.callMethod(InterfaceConstant.WorkerDetail, getActivity(), requestMap);
    }

    private void saveUserInfo(String resultData) {
        String userId;

        // The typed phone number, not a server field, becomes the saved "usId" and "mobile"; in
        // personal mode "mobile" is overwritten just below with the server's value.
        userId = mobileEt.getText().toString();
        //将usId保存
        SharedPreferencesHelper.getInstance(getActivity()).removeByKey("usId");
        SharedPreferencesHelper.getInstance(getActivity()).putString("usId", userId);
        SharedPreferencesHelper.getInstance(getActivity()).putString("mobile", userId);
        // Personal fields fall back to defaults when absent: nick to the server mobile, age to
        // "20", gender to "M"; icon_url is simply left unset. Each key is looked up once for the
        // null check and again for the value.
        if (isPersonal){
            //个人C端
            String mobile = JsonHelper.getJSONValueByKey(resultData, "mobile");
            LogUtil.i(mobile);
            SharedPreferencesHelper.getInstance(getActivity()).putString("mobile", mobile);
            //当用户没有昵称时，暂时使用手机号当昵称
            if (JsonHelper.getJSONValueByKey(resultData, "nick") != null) {
                String nick = JsonHelper.getJSONValueByKey(resultData, "nick");
                SharedPreferencesHelper.getInstance(getActivity()).putString("nick", nick);
                LogUtil.i("昵称储存:" + nick);
            } else {
                LogUtil.i("昵称不存在，暂存手机号");
                SharedPreferencesHelper.getInstance(getActivity()).putString("nick", mobile);
            }

            if (JsonHelper.getJSONValueByKey(resultData, "age") != null) {
                String age = JsonHelper.getJSONValueByKey(resultData, "age");
                SharedPreferencesHelper.getInstance(getActivity()).putString("age", age);
                LogUtil.i("存储年龄:" + age);
            } else {
                LogUtil.i("年龄未设置，暂存默认值20");
                SharedPreferencesHelper.getInstance(getActivity()).putString("age", "20");
            }

            if (JsonHelper.getJSONValueByKey(resultData, "gender") != null) {
                String gender = JsonHelper.getJSONValueByKey(resultData, "gender");
                SharedPreferencesHelper.getInstance(getActivity()).putString("gender", gender);
                LogUtil.i("存储性别:" + gender);
            } else {
                LogUtil.i("性别未设置，默认男性");
                SharedPreferencesHelper.getInstance(getActivity()).putString("gender", "M");
            }

            if (JsonHelper.getJSONValueByKey(resultData, "icon_url") != null) {
                String iconUrl = JsonHelper.getJSONValueByKey(resultData, "icon_url");
                SharedPreferencesHelper.getInstance(getActivity()).putString("icon_url", iconUrl);
                LogUtil.i("存储头像url" + SharedPreferencesHelper.getInstance(getActivity()).getString("icon_url"));
            } else {
                LogUtil.i("未设置头像");
            }
        }
        else {
            // Worker mode stores the whole parsed WorkerDetailBean as one preference object under
            // "workerDetail" instead of separate keys.
            WorkerDetailBean workerDetailBean = JsonHelper.parserJson2Object(resultData,WorkerDetailBean.class);
            SharedPreferencesHelper.getInstance(getActivity()).putObject("workerDetail",workerDetailBean);
        }
    }

    @Override
    public boolean isDisplayFrame() {
        return false;
    }

    @Override
    public String getPageName() {
        return FragmentLogin.class.getSimpleName();
    }

    /**********************
     * API_Result
     **********************************************************************************************/

    @Override
    public void onSuccess(InterfaceConstant requestType, String json) {
        showToast("登录成功");
        // the login response carries the tokens, so it is not logged
        if (!requestType.equals(InterfaceConstant.Login)) {
            LogUtil.i(json);
        }
        // The payload extracted here is what every branch below reads, both for tokens and for the
        // profile.
        String data = JsonHelper.getData(json);
        if (requestType.equals(InterfaceConstant.Login)) {
            try {
                // Tokens are saved before the profile request because that request reads the
                // access token for its session header; user_id is optional and stored only when
                // present.
                String token = JsonHelper.getJSONValueByKey(data, "access_token");
                String refuseToken = JsonHelper.getJSONValueByKey(data, "refuseToken");
                TokenModel.saveToken(token, refuseToken);
                if (JsonHelper.getJSONValueByKey(data, "user_id") != null) {
                    String id = JsonHelper.getJSONValueByKey(data, "user_id");
                    TokenModel.setTokenId(id);
                }
                if (isPersonal) {
                    //获取用户信息C端
                    getUserInfo();
                } else {
                    //获取用户信息安装工B端
                    getWorkInfo();
                }

            } catch (Exception e) {
                // Any exception while reading the tokens is logged and swallowed, so no profile
                // request is sent and the screen stays open.
                LogUtil.i(e.getMessage());
            }
        }

        if (requestType.equals(InterfaceConstant.UserInfo)) {
            LogUtil.i("获取用户信息成功！");
            LogUtil.i(json);
            // saveUserInfo runs before loginSuccessJump, so the profile preferences are written
            // before the jump and the finish.
            saveUserInfo(data);
            ((WLApplication) WLApplication.app()).getWLService().getLoginService().loginSuccessJump(getAndActivity());
            getActivity().finish();
        }
        if (requestType.equals(InterfaceConstant.WorkerDetail)){
            LogUtil.e("获取安装工信息成功");
            saveUserInfo(data);
            ((WLApplication) WLApplication.app()).getWLService().getLoginService().loginSuccessJump(getAndActivity());
            getActivity().finish();
        }
    }

    @Override
    public void onFail(InterfaceConstant requestType, String json) {
        // The server's result_msg is shown for any failed request, whether Login or a profile
        // call.
        String tos = JsonHelper.getJSONValueByKey(json, "result_msg");
        showToast(tos);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_close) {
            // Close reports RESULT_CANCELED to the activity that started this one.
            getAndActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        } else if (id == R.id.login_register_tv) {
            // Registration replaces this screen; forget-password opens on top and returns here.
            CommonActivity.startCommonActivityForResult(getActivity(), CommonActivity.TYPE_REGISTER);
            getActivity().finish();
        } else if (id == R.id.login_forget_pwd_tv) {
            CommonActivity.startCommonActivityForResult(getActivity(), CommonActivity.TYPE_FORGET_PWD);
        } else if (id == R.id.login_comfirm_btn) {
            // Checks run in order and stop at the first failure: fewer than 11 characters, then
            // the watcher's error label, then an empty password; only when all pass is Login sent
            // and the progress shown.
            if (mobileEt.getText().length() < 11) {
                showToast("手机号不足11位");
            } else {
                if (mobileTv.getVisibility() == View.VISIBLE) {
                    showToast("手机号不合法");
                } else {
                    if (pwdEt.getText().length() > 0) {
                        RequestMap requestMap = new RequestMap(InterfaceConstant.Login);
                        mobile = mobileEt.getText().toString();
                        requestMap.addBody("mobile", mobile);
                        requestMap.addBody("password", pwdEt.getText().toString());
                        RequestUtil.callMethod(InterfaceConstant.Login, getActivity(), requestMap);
                        showProgress();
                    } else {
                        showToast("请输入密码");
                    }
                }
            }
        }
    }
}
